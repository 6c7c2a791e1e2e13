/*
 * Configures log4j from an XML configuration and loads per-user log levels into the shared table
 * that INetLogger checks before logging. It also serves as the factory that INetLogger passes to
 * Logger.getLogger. The constructor first applies the XML configuration under a static lock. It
 * then reads a properties resource whose keys are user roles and whose values are level names, and
 * registers each recognized level through INetLogger.setUserLevel.
 */
package com.inet.base.logging;

import com.inet.base.conf.Configuration;
import com.inet.base.service.ErrorService;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.PropertyResourceBundle;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggerFactory;
import org.apache.log4j.xml.DOMConfigurator;

/**
 * Configure the logger
 */
public class INetLoggerFactory implements LoggerFactory
{

    /**
     * true if the logger factory is initialized.
     * 
     */
    private boolean initialized = false;

    /**
     * Shared by all instances, so two factories built at once cannot configure log4j or fill the
     * user table at the same time.
     */
    private static Object guard = new Object();

    /**
     * The empty, parameterless constructor
     * 
     */
    public INetLoggerFactory()
    {
        // The flag is per instance and starts false, so every new factory runs the configuration
        // below.
        if (!initialized)
        {
            synchronized (guard)
            {
                try
                {
                    initialized = true;

                    // configure log4j
                    DOMConfigurator J4logconf = new DOMConfigurator();
                    J4logconf.doConfigure(Configuration.getLog4jConfig(), LogManager.getLoggerRepository());
                }
                catch (Throwable t)
                {
                    // The flag stays false when the XML configuration fails, but user levels are
                    // still loaded below.
                    initialized = false;
                    ErrorService.logError(System.err, (t != null ? t.getMessage() : ""), INetLoggerFactory.class, t);
                }
                // Load the Log4j user log property file to determine whether
                // user wants special setting
                InputStream in = null;
                try
                {
                    // set the user log level
                    in = Configuration.getLog4jUserConfig();

                    // A null stream makes this constructor throw, and the catch at the end then
                    // logs the error.
                    PropertyResourceBundle properties = new PropertyResourceBundle(in);
                    Enumeration<?> e = properties.getKeys();
                    String user = null;
                    String level = null;

                    while (e.hasMoreElements())
                    {
                        user = (String)e.nextElement();
                        level = properties.getString(user);

                        if (level == null || user == null)
                            continue;
                        else
                        {
                            // Values match level names exactly and case-sensitively. For example,
                            // "DEBUG" maps to Level.DEBUG and "NONE" maps to Level.OFF, while
                            // "debug" or any other text leaves that user unregistered.
                            if (Level.ALL.toString().equals(level))
                                INetLogger.setUserLevel(user, Level.ALL);

                            else if (Level.FATAL.toString().equals(level))
                                INetLogger.setUserLevel(user, Level.FATAL);

                            else if (Level.ERROR.toString().equals(level))
                                INetLogger.setUserLevel(user, Level.ERROR);

                            else if (Level.DEBUG.toString().equals(level))
                                INetLogger.setUserLevel(user, Level.DEBUG);

                            else if (Level.WARN.toString().equals(level))
                                INetLogger.setUserLevel(user, Level.WARN);

                            else if (Level.INFO.toString().equals(level))
                                INetLogger.setUserLevel(user, Level.INFO);

                            else if ("NONE".equals(level))
                                INetLogger.setUserLevel(user, Level.OFF);
                        }
                    }
                }
                catch (Throwable t)
                {
                    ErrorService.logError(System.err, (t != null ? t.getMessage() : ""), INetLoggerFactory.class, t);
                }
                finally
                {
                    // Runs after both a normal read and a failed one; errors from close are
                    // dropped.
                    if (in != null)
                    {
                        try
                        {
                            in.close();
                        }
                        catch (Exception ex)
                        {
                            // ignore
                        }
                    }
                }
            }
        }
    }

    /**
     * Makes a new instance of the org.apache.log4j.Logger class corresponding
     * to the typical usage paradigm that "one class - one logger"
     * 
     * @return logger
     */
    @Override
    public Logger makeNewLoggerInstance(String name)
    {
        // The logger comes from log4j's default repository for that name, not from this factory.
        return Logger.getLogger(name);
    }

}
