/*
 * Ties logging to the web application lifecycle: logging is initialized from the servlet context
 * at startup and shut down with the same context when it is destroyed.
 */
package com.inet.base.web.listener;

import com.inet.base.service.Log4jWebConfigurerService;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * 该监听器主要用来支持使用log4j的输出.
 */
public class LoggerConfigListener implements ServletContextListener {

	public void contextInitialized(ServletContextEvent event) {
		Log4jWebConfigurerService.initLogging(event.getServletContext());
	}

	public void contextDestroyed(ServletContextEvent event) {
		Log4jWebConfigurerService.shutdownLogging(event.getServletContext());
	}

}
