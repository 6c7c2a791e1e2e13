/*
 * Sets a system property for the web application root when the servlet context starts, and removes
 * it when the context is destroyed, both through WebService.
 */
package com.inet.base.web.listener;

import com.inet.base.service.WebService;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * 该监听器主要用来为系统设置web应用根目录的系统变量.
 */
public class WebAppRootListener implements ServletContextListener {

	public void contextInitialized(ServletContextEvent event) {
		WebService.setWebAppRootSystemProperty(event.getServletContext());
	}

	public void contextDestroyed(ServletContextEvent event) {
		WebService.removeWebAppRootSystemProperty(event.getServletContext());
	}
}
