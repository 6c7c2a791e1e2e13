/*
 * When an HTTP session ends, finds any Hibernate Session stored under the "hibernate-session"
 * attribute. It commits the active transaction on that Session, or rolls it back if the commit
 * throws, then closes the Session. Finally it removes the attribute. Session creation only logs.
 */
package com.inet.base.web.listener;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.hibernate.Session;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HibernateSessionConversationListener implements HttpSessionListener {

	private static final Logger LOG = LoggerFactory
			.getLogger(HibernateSessionConversationListener.class);

	@Override
	public void sessionCreated(HttpSessionEvent evt) {
		LOG.info("Begin the session.");
	}

	@Override
	public void sessionDestroyed(HttpSessionEvent evt) {
		LOG.info("Session is destroying... ");
		HttpSession session = evt.getSession();

		// getting the hibernate session from current session request.
		if (session != null
				&& session.getAttribute("hibernate-session") != null) {

			// The cast assumes the attribute holds a Hibernate Session; any other type raises
			// ClassCastException before commit or close.
			Session hibernateSession = (Session) session
					.getAttribute("hibernate-session");

			// commit hibernate transaction.
			if (hibernateSession != null
					&& hibernateSession.getTransaction() != null
					&& hibernateSession.getTransaction().isActive()) {

				// A commit that throws falls back to rollback, and a failed rollback is only
				// logged, so the close below still runs in every case.
				try {
					hibernateSession.getTransaction().commit();
				} catch (Throwable e) {
					LOG.warn("first, trying rollback the session.", e);

					try {
						hibernateSession.getTransaction().rollback();
					} catch (Throwable e1) {
						LOG.warn("second, trying rollback the session...", e1);
					}
				}
			}

			// closing hibernate session, also when no transaction is active.
			hibernateSession.close();

		}// end if.

		// clear the hibernate-session.
		if (session != null) {
			try {
				// This runs whether or not a Hibernate Session was found. A failure here is logged
				// rather than thrown, so sessionDestroyed always completes.
				session.removeAttribute("hibernate-session");
			} catch (Throwable e) {
				LOG.warn("Could not remove session", e);
			}
		}

		LOG.info("Session is destroyed !");
	}
}
