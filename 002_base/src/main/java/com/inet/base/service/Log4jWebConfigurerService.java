package com.inet.base.service;

import com.inet.base.conf.Configuration;

import java.io.FileNotFoundException;

import javax.servlet.ServletContext;

import org.apache.log4j.LogManager;
import org.springframework.web.util.WebUtils;

/**
 * Configures log4j for a web application from the servlet context parameters.
 * 
 */
public final class Log4jWebConfigurerService {

    /**
     * Parameter specifying the location of the log4j default config file.
     */
    public static final String LOG4J_CONFIG_LOCATION_PARAM = "log4jConfigurationLocation";

    /**
     * Parameter specifying the location of the log4j additional user config file.
     */
    public static final String LOG4J_USER_CONFIG_LOCATION_PARAM = "log4jUserConfigurationLocation";

    /**
     * Parameter specifying if Log4j should expose the web app root system property, for use in log
     * file names.
     * 
     * @see WebUtils#setWebAppRootSystemProperty
     */
    public static final String LOG4J_EXPOSE_WEB_APP_ROOT_PARAM = "log4jExposeWebAppRoot";

    /**
     * Initialize log4j, including setting the web app root system property.
     * 
     * @param servletContext the current ServletContext
     * @see WebUtils#setWebAppRootSystemProperty
     */
    public static void initLogging(final ServletContext servletContext) {
        // The system property is set before log4j is configured, so the config files can use it in
        // log file names.
        if (exposeWebAppRoot(servletContext)) {
            WebUtils.setWebAppRootSystemProperty(servletContext);
        }
        final String defaultLocation = servletContext.getInitParameter(LOG4J_CONFIG_LOCATION_PARAM);
        final String userLocation = servletContext.getInitParameter(LOG4J_USER_CONFIG_LOCATION_PARAM);
        // Both parameters are required. If either is missing, log4j is left unconfigured and no
        // message is logged.
        if (defaultLocation != null && userLocation != null) {
            try {
                String loc = defaultLocation;
                if (!IOService.isUrl(loc)) {
                    // Convert the location into a file URL.
                    loc = WebUtils.getRealPath(servletContext, IOService.resolvePlaceholders(defaultLocation));
                    loc = IOService.convert2URL(loc, "file://");
                }
                String locUser = userLocation;
                if (!IOService.isUrl(locUser)) {
                    // Convert the location into a file URL.
                    locUser = WebUtils.getRealPath(servletContext, IOService.resolvePlaceholders(userLocation));
                    locUser = IOService.convert2URL(locUser, "file://");
                }
                // Write log message to server log.
                servletContext.log("Initializing Log4j from [" + loc + "] with user [" + locUser + "]");
                // Perform actual log4j initialization.
                Configuration.setLog4jConfig(loc, null);
                Configuration.setLog4jUserConfig(locUser, null);
            } catch (FileNotFoundException e) {
                // A missing config file is reported as an invalid parameter. The original
                // exception is not attached as the cause.
                throw new IllegalArgumentException("Invalid log4jConfiguration parameter: " + e.getMessage());
            }
        }
    }

    /**
     * Shut down log4j, properly releasing all file locks and resetting the web app root system
     * property.
     * 
     * @param servletContext the current ServletContext
     * @see WebUtils#removeWebAppRootSystemProperty
     */
    public static void shutdownLogging(final ServletContext servletContext) {
        servletContext.log("Shutting down log4j");
        try {
            // Shut down log4j, properly releasing all file locks.
            LogManager.shutdown();
        } finally {
            // Runs in finally so the system property is reset even if the log4j shutdown throws.
            if (exposeWebAppRoot(servletContext)) {
                WebUtils.removeWebAppRootSystemProperty(servletContext);
            }
        }
    }

    /**
     * Checks whether the web app root system property should be exposed; defaults to true.
     * 
     * @param servletContext the current ServletContext
     * @return true if the web app root should be exposed
     */
    private static boolean exposeWebAppRoot(final ServletContext servletContext) {
        String exposeWebAppRootParam = servletContext.getInitParameter(LOG4J_EXPOSE_WEB_APP_ROOT_PARAM);
        // Missing parameter means true. Any value other than "true", ignoring case, turns exposing
        // off.
        return (exposeWebAppRootParam == null || Boolean.valueOf(exposeWebAppRootParam).booleanValue());
    }

    /**
     * Private constructor to prevent instances. Only the static method should be used.
     */
    private Log4jWebConfigurerService() {
        super();
    }

}
