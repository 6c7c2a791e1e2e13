/*
 * Uses Spring's WebUtils to set the web-app-root system property from the servlet context at
 * startup and to remove it at shutdown.
 */
package com.inet.base.web.listener;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.springframework.web.util.WebUtils;

public class WebAppRootListener implements ServletContextListener {

	@Override
	public void contextDestroyed(ServletContextEvent event) {
		WebUtils.removeWebAppRootSystemProperty(event.getServletContext());
	}

	@Override
	public void contextInitialized(ServletContextEvent event) {
		WebUtils.setWebAppRootSystemProperty(event.getServletContext());
	}
}
