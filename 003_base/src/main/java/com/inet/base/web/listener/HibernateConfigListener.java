package com.inet.base.web.listener;

import com.inet.base.conf.HibernateConfiguration;
import com.inet.base.util.IoUtils;
import com.inet.base.util.StringUtils;

import java.io.FileNotFoundException;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.springframework.web.util.WebUtils;

public class HibernateConfigListener implements HttpSessionListener {

	public static final String HIBERNATE_LOCATION_PARAM = "hibernateLocation";

	@Override
	public void sessionCreated(HttpSessionEvent evt) {
		HttpSession session = evt.getSession();

		String hibernateConfigFile = session.getServletContext()
				.getInitParameter(HIBERNATE_LOCATION_PARAM);
		// When the parameter is absent or not set according to StringUtils.isset, no location is
		// set and nothing is logged.
		if (StringUtils.isset(hibernateConfigFile)) {
			String hibernateLocation = null;
			try {
				hibernateConfigFile = IoUtils
						.resolvePlaceHolders(hibernateConfigFile);
				hibernateLocation = IoUtils.convert2Url(
						WebUtils.getRealPath(session.getServletContext(),
								hibernateConfigFile), "file://");
			} catch (FileNotFoundException e) {
				// A FileNotFoundException from resolving or converting the path is rethrown
				// unchecked, with the original exception kept as its cause.
				throw new IllegalArgumentException(
						"The hibernate configuration file was not found.", e);
			}

			session.getServletContext().log(
					"Initilizing hibernate from [" + hibernateLocation + "]");
			HibernateConfiguration
					.setHibernateConfigurationLocation(hibernateLocation);
		}
	}

	@Override
	public void sessionDestroyed(HttpSessionEvent evt) {

	}
}
