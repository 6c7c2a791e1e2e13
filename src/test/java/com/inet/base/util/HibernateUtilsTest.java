package com.inet.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.inet.base.conf.HibernateConfiguration;
import com.inet.base.hibernate.Person;
import com.inet.base.web.TestWebapp;

import java.io.File;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * HibernateUtils on H2: the class-path hibernate.cfg.xml, a location set in HibernateConfiguration (the test web
 * app's WEB-INF/hibernate.cfg.xml, which names the factory "hibernate/sf" for JNDI) and a missing location.
 */
public class HibernateUtilsTest {

    private static final String[] NAMING = { "java.naming.factory.initial", "java.naming.factory.url.pkgs" };

    /** Drops the factory and the configuration HibernateUtils keeps for the class loader, and the location. */
    public static void reset() throws Exception {
        HibernateUtils.shutdown();
        java.lang.reflect.Field configuration = HibernateUtils.class.getDeclaredField("configuration");
        configuration.setAccessible(true);
        configuration.set(null, null);
        HibernateConfiguration.setHibernateConfigurationLocation(null);
    }

    @Before
    @After
    public void clean() throws Exception {
        reset();
        for (String key : NAMING) {
            System.clearProperty(key);
        }
    }

    /** The factory is built once from the class-path hibernate.cfg.xml, and from a file URL set as the location. */
    @Test
    public void buildsTheFactoryFromClassPathAndFromTheConfiguredLocation() throws Exception {
        SessionFactory factory = HibernateUtils.getSessionFactory();
        assertEquals("jdbc:h2:mem:t;DB_CLOSE_DELAY=-1", HibernateUtils.getConfiguration().getProperty("connection.url"));
        assertSame(factory, HibernateUtils.getSessionFactory());
        Session session = factory.openSession();
        try {
            Person p = new Person();
            p.setName("Ann");
            session.save(p);
            assertEquals(1, session.createQuery("from Person").list().size());
        } finally {
            session.close();
        }
        // later calls ignore their argument
        assertSame(factory, HibernateUtils.getSessionFactory("/no-such.cfg.xml"));

        // a file URL, as HibernateConfigListener stores it, is read from that file, not looked up on the class path
        reset();
        System.setProperty(NAMING[0], "org.apache.naming.java.javaURLContextFactory");
        System.setProperty(NAMING[1], "org.apache.naming");
        File cfg = new File(TestWebapp.root(), "WEB-INF/hibernate.cfg.xml");
        HibernateConfiguration.setHibernateConfigurationLocation(cfg.toURI().toURL().toString());
        factory = HibernateUtils.getSessionFactory();
        assertEquals("jdbc:h2:mem:web;DB_CLOSE_DELAY=-1", HibernateUtils.getConfiguration().getProperty("connection.url"));
        assertSame(new InitialContext().lookup("hibernate/sf"), factory);
        factory.close();
    }

    @Test
    public void failuresOfConfigurationAndLookup() throws Exception {
        try {
            HibernateUtils.getSessionFactory("/no-such.cfg.xml");
            fail();
        } catch (ExceptionInInitializerError e) {
            assertTrue(e.getCause().getMessage(), e.getCause().getMessage().contains("/no-such.cfg.xml not found"));
        }
        // the failed configuration is not kept: the next call builds from the class-path hibernate.cfg.xml
        HibernateUtils.getSessionFactory();
        assertEquals("jdbc:h2:mem:t;DB_CLOSE_DELAY=-1", HibernateUtils.getConfiguration().getProperty("connection.url"));
        // a JNDI name without a naming provider: the factory is built but cannot be found
        reset();
        HibernateConfiguration.setHibernateConfigurationLocation(
                new File(TestWebapp.root(), "WEB-INF/hibernate.cfg.xml").getPath());
        try {
            HibernateUtils.getSessionFactory();
            fail();
        } catch (RuntimeException e) {
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof NamingException);
        }
    }
}
