package com.inet.base.util;

import com.inet.base.conf.HibernateConfiguration;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Hibernate helper utility for hibernate session factory instance management.
 *
 */
public final class HibernateUtils {

	/**
	 * Retrieve the session factory instance of the given hibernate configuration file.
	 *
	 * @param hibernateConfig
	 *            hibernate configuration file location, must not be null
	 * @return session factory instance of the given hibernate configuration file location
	 */
	public static synchronized SessionFactory getSessionFactory(String hibernateConfig) {

		LOG.info("Builing the hibernate session factory from the given hibernate configuration location...");
		// A null location falls back to the default lookup, which reads HibernateConfiguration.
		if (hibernateConfig == null) {
			return getSessionFactory();
		}
		// The configuration is built only once. Later calls with another location reuse the first
		// configuration and ignore their argument.
		if (configuration == null) {
			try {
				if (LOG.isInfoEnabled()) {
					LOG.info("Initializing hiberante...");
				}
				configuration = new Configuration();
				configure(configuration, hibernateConfig);
				rebuildSessionFactory(configuration);
				if (LOG.isInfoEnabled()) {
					LOG.info("Hibernate initilized.");
				}
			} catch (Throwable exception) {
				// Every failure, including an Error, is rethrown as ExceptionInInitializerError.
				configuration = null;
				throw new ExceptionInInitializerError(exception);
			}
		}
		// When a session factory name is configured, the factory is looked up through JNDI under
		// that name on every call.
		String jndiSession = configuration.getProperty("hibernate.session_factory_name");
		if (jndiSession != null) {
			LOG.info("Lookup session factory in the JNDI");
			if (sessionFactory == null) {
				rebuildSessionFactory();
			}
			try {
				return (SessionFactory)new InitialContext().lookup(jndiSession);
			} catch (NamingException e) {
				throw new RuntimeException(e);
			}
		}
		// This is null after shutdown(). The factory is then rebuilt from the retained
		// configuration.
		if (sessionFactory == null) {
			rebuildSessionFactory();
		}
		return sessionFactory;
	}

	/**
	 * Retrieve the session factory instance from the default hibernate configuration initialization
	 * file.
	 *
	 * @return retrieve the session factory instance from the default hibernate configuration
	 *         initialization file
	 */
	public static synchronized SessionFactory getSessionFactory() {

		if (configuration == null) {
			try {
				LOG.info("BEGIN Initializing hibernate...");
				configuration = new Configuration();
				// If no location is set, Configuration.configure() uses Hibernate's default
				// hibernate.cfg.xml resource.
				String hibernateConfigFile = HibernateConfiguration.getHibernateConfigurationLocation();
				if (StringUtils.hasLength(hibernateConfigFile)) {
					configure(configuration, hibernateConfigFile);
				} else {
					configuration.configure();
				}
				rebuildSessionFactory(configuration);
				LOG.info("END Hibernate initialized...");
			} catch (Throwable exception) {
				configuration = null;
				throw new ExceptionInInitializerError(exception);
			}
		}
		String jndiSession = configuration.getProperty("hibernate.session_factory_name");
		if (jndiSession != null) {
			LOG.info("Lookup session factory in the JNDI");
			if (sessionFactory == null) {
				rebuildSessionFactory();
			}
			try {
				return (SessionFactory)new InitialContext().lookup(jndiSession);
			} catch (NamingException e) {
				throw new RuntimeException(e);
			}
		}
		if (sessionFactory == null) {
			rebuildSessionFactory();
		}
		return sessionFactory;
	}

	/**
	 * Retrieve the current configuration file.
	 *
	 * @return the current Hibernate configuration
	 */
	public static Configuration getConfiguration() {

		return configuration;
	}

	/**
	 * Close the session factory instance and release all allocated resources.
	 */
	public static synchronized void shutdown() {

		LOG.info("BEGIN Shutting down the hibernate session factory...");
		if (sessionFactory != null) {
			sessionFactory.close();
			// Only the factory is dropped; the configuration is kept so the next getSessionFactory
			// call can rebuild.
			sessionFactory = null;
		}
		LOG.info("END Shutting down the Hibernate session factory.");
	}

	/**
	 * Create a new session factory instance from the original configuration.
	 *
	 */
	public static synchronized void rebuildSessionFactory() {

		rebuildSessionFactory(configuration);
	}

	/**
	 * Create a new session factory instance from the given configuration.
	 *
	 * @param configuration
	 *            hibernate configuration must not be null
	 */
	public static synchronized void rebuildSessionFactory(Configuration configuration) {

		LOG.info("Rebuilding session factory from the given configuration");
		// The previous factory is closed before it is replaced so its connections and caches are
		// released.
		if (sessionFactory != null && !sessionFactory.isClosed()) {
			sessionFactory.close();
		}
		if (configuration.getProperty("hibernate.session_factory_name") != null) {
			LOG.info("Managing session in JNDI");
			// The factory is kept so it can be closed; callers reach it by its JNDI name.
			sessionFactory = configuration.buildSessionFactory();
		} else {
			LOG.info("Holding the session factory in static variable");
			sessionFactory = configuration.buildSessionFactory();
		}
	}

	/**
	 * Configures from a location: URL text (e.g. the file URL set by HibernateConfigListener) is read
	 * as a URL, an existing file as a file, and anything else as a class-path resource.
	 */
	private static void configure(Configuration configuration, String location) {
		try {
			configuration.configure(new URL(location));
			return;
		} catch (MalformedURLException e) {
			// not a URL: a file or a class-path resource
		}
		File file = new File(location);
		if (file.isFile()) {
			configuration.configure(file);
		} else {
			configuration.configure(location);
		}
	}

	private HibernateUtils() {

	}

	private static final Logger LOG = LoggerFactory.getLogger(HibernateUtils.class);

	private static Configuration configuration = null;

	private static SessionFactory sessionFactory = null;
}
