/*
 * Gives every new HTTP session a serializable lock object under Spring's session mutex attribute,
 * so code that synchronizes on the session mutex locks this object; the object is removed when the
 * session is destroyed.
 */
package com.inet.base.web.listener;

import java.io.Serializable;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.springframework.web.util.WebUtils;

/**
 * 一般用来做session的互斥锁。
 */
public class HttpSessionMutexListener implements HttpSessionListener {

	public void sessionCreated(HttpSessionEvent event) {
		event.getSession().setAttribute(WebUtils.SESSION_MUTEX_ATTRIBUTE, new Mutex());
	}

	public void sessionDestroyed(HttpSessionEvent event) {
		event.getSession().removeAttribute(WebUtils.SESSION_MUTEX_ATTRIBUTE);
	}

	private static final class Mutex implements Serializable {
		private static final long serialVersionUID = -7749450436827711096L;
	}
}
