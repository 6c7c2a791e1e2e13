package com.inet.base.web.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.inet.base.conf.HibernateConfiguration;
import com.inet.base.hibernate.Person;
import com.inet.base.util.HibernateUtils;
import com.inet.base.util.HibernateUtilsTest;
import com.inet.base.web.TestWebapp;
import com.inet.base.web.listener.HibernateConfigListener;
import com.inet.base.web.listener.HibernateSessionConversationListener;

import java.io.File;

import org.apache.catalina.Engine;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Session per request and per conversation around TestWebapp's /probe servlet, on the class-path
 * hibernate.cfg.xml (H2).
 */
public class HibernateFiltersTest {

    @Before
    @After
    public void clean() throws Exception {
        HibernateUtilsTest.reset();
    }

    /**
     * Session per request; a failing request and a commit that fails on a stale version are rolled back, so the next
     * request on the one worker thread gets a new session.
     */
    @Test
    public void requestFilterCommitsEachRequest() throws Exception {
        try (TestWebapp web = TestWebapp.start(ctx -> {
            TestWebapp.addFilter(ctx, "tx", HibernateSessionRequestFilter.class);
            ((Engine) ctx.getParent().getParent()).getService().findConnectors()[0].setProperty("maxThreads", "1");
        })) {
            assertEquals("200 1", web.get("/probe/save?name=Ann"));
            assertTrue(web.get("/probe/fail?name=Bob").startsWith("500"));
            assertEquals("200 Ann", web.get("/probe/read"));
            assertTrue(web.get("/probe/stale?id=1&name=Cy").startsWith("500"));
            assertEquals("200 Cy", web.get("/probe/read"));
        }
    }

    /**
     * Session per conversation, flushed at end-of-conversation, which rolls back and ends the conversation when the
     * flush fails; both session listeners.
     */
    @Test
    public void conversationFilterFlushesAtTheEndOfTheConversation() throws Exception {
        HibernateUtils.getSessionFactory();
        HibernateUtils.getConfiguration().setProperty("hibernate.current_session_context_class", "managed");
        HibernateUtils.rebuildSessionFactory();
        SessionFactory factory = HibernateUtils.getSessionFactory();
        Person ann = new Person();
        ann.setName("Ann");
        Session session = factory.openSession();
        session.beginTransaction();
        Long id = (Long) session.save(ann);
        session.getTransaction().commit();
        session.close();

        Session last;
        try (TestWebapp web = TestWebapp.start(ctx -> {
            TestWebapp.addFilter(ctx, "conversation", HibernateSessionConversationFilter.class);
            ctx.addApplicationListener(HibernateConfigListener.class.getName());
            ctx.addApplicationListener(HibernateSessionConversationListener.class.getName());
        })) {
            assertEquals("200 Bea", web.get("/probe/rename?id=" + id + "&name=Bea"));
            assertEquals("Ann", name(factory, id));
            assertEquals("200 Bea", web.get("/probe/read?end-of-conversation"));
            assertEquals("Bea", name(factory, id));
            // HibernateConfigListener stored the file URL of the hibernateLocation context-param
            assertEquals("file://" + new File(TestWebapp.root(), "WEB-INF/hibernate.cfg.xml").getPath(),
                    HibernateConfiguration.getHibernateConfigurationLocation());
            String tooLong = "x".repeat(300);
            assertEquals("200 " + tooLong, web.get("/probe/rename?id=" + id + "&name=" + tooLong));
            assertTrue(web.get("/probe/read?end-of-conversation").startsWith("500"));
            assertFalse(TestWebapp.lastSession.isOpen());
            // a new conversation keeps its session in the HTTP session
            assertEquals("200 Bea", web.get("/probe/read"));
            last = TestWebapp.lastSession;
            assertTrue(last.isOpen());
        }
        // closed when the HTTP session ends, although no transaction is active
        assertFalse(last.isOpen());
    }

    private static String name(SessionFactory factory, Long id) {
        Session session = factory.openSession();
        try {
            return ((Person) session.get(Person.class, id)).getName();
        } finally {
            session.close();
        }
    }
}
