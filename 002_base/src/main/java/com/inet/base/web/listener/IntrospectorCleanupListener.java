/*
 * Flushes the JavaBeans Introspector caches when the servlet context is destroyed, so cached bean
 * information for application classes is dropped; startup does nothing.
 */
package com.inet.base.web.listener;

import java.beans.Introspector;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * 该监听器须在其他所有清理监听器之前被调用。该监听器用来清除应用中由于使用了JavaBeans Introspector
 * 而产生的缓存。
 */
public class IntrospectorCleanupListener implements ServletContextListener {

	public void contextInitialized(ServletContextEvent event) {
	}

	public void contextDestroyed(ServletContextEvent event) {
		Introspector.flushCaches();
	}

}
