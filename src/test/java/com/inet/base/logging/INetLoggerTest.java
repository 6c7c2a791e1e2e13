package com.inet.base.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.inet.base.service.Log4jWebConfigurerService;
import com.inet.base.web.TestWebapp;
import com.inet.base.web.listener.LoggerConfigListener;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.ServletContext;

import org.junit.Test;

/**
 * Logging with a level per user role, configured by LoggerConfigListener from the context-params of the test web app
 * (WEB-INF/log4j.xml: logger com.inet.base.logging at INFO into ${webapp.root}/WEB-INF/logs/roles.log;
 * WEB-INF/log4j-user.properties: clerk=WARN, admin=DEBUG).
 */
public class INetLoggerTest {

    /** Role levels filter the messages; the /WEB-INF/... locations resolve as web app paths, not as URLs. */
    @Test
    public void roleLevelsFromTheWebAppFilterMessages() throws Exception {
        TestWebapp web = TestWebapp.start(ctx -> ctx.addApplicationListener(LoggerConfigListener.class.getName()));
        try {
            INetLogger log = INetLogger.getLogger(INetLoggerTest.class);
            log.warning("clerk", "tx1", "clerk warning");
            log.info("clerk", "tx2", "clerk info"); // below the role's level
            log.info("admin", "tx3", "admin info");
            log.debug("admin", "tx4", "admin debug"); // a role level cannot go below the logger's level
            log.info("guest", "tx5", "guest info"); // no entry: the logger's level
            // a category that is no class name can log too (outside com.inet.base.logging, so not into the file)
            INetLogger.getLogger("some.category").info("guest", "tx6", "category info");
        } finally {
            web.close(); // shuts log4j down, which flushes the file
        }
        String text = new String(Files.readAllBytes(new File(TestWebapp.root(), "WEB-INF/logs/roles.log").toPath()), "UTF-8");
        assertEquals(Arrays.asList("WARN [clerk] [tx1] clerk warning", "INFO [admin] [tx3] admin info",
                "INFO [guest] [tx5] guest info"),
                Arrays.stream(text.split("\n")).filter(s -> !s.trim().isEmpty()).collect(Collectors.toList()));
    }

    @Test
    public void initLoggingNeedsBothLocationsAndAnExpandedWebApp() {
        Map<String, String> params = new HashMap<>();
        params.put(Log4jWebConfigurerService.LOG4J_EXPOSE_WEB_APP_ROOT_PARAM, "false");
        params.put(Log4jWebConfigurerService.LOG4J_CONFIG_LOCATION_PARAM, "/WEB-INF/log4j.xml");
        // getRealPath gives null, as for a web app that is not expanded
        ServletContext ctx = (ServletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { ServletContext.class },
                (proxy, method, args) -> "getInitParameter".equals(method.getName()) ? params.get(args[0]) : null);
        Log4jWebConfigurerService.initLogging(ctx); // no user location: nothing is configured
        params.put(Log4jWebConfigurerService.LOG4J_USER_CONFIG_LOCATION_PARAM, "/WEB-INF/log4j-user.properties");
        try {
            Log4jWebConfigurerService.initLogging(ctx);
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Invalid log4jConfiguration parameter: "));
        }
    }
}
