package com.inet.base.web.filter;

import com.inet.base.service.Assert;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Base filter that runs doFilterInternal at most once per request. A request attribute marks that
 * this filter already ran, so when the same request passes through the chain again (for example
 * after a forward), later passes go straight to the chain.
 */
public abstract class OncePerRequestFilter implements Filter {

	/**
	 * Suffix that gets appended to the filter name for the "already filtered" request attribute.
	 */
	public static final String ALREADY_FILTERED_SURFIX = ".FILTERED";

	/**
	 * Set by init. While it is null, getFilterName returns null and the marker name falls back to
	 * the class name.
	 */
	protected FilterConfig config = null;

	/*
	 * (non-Javadoc)
	 * @see javax.servlet.Filter#destroy()
	 */
	public void destroy() {
	}

	/**
	 * This doFilter implementation stores a request attribute for "already filtered", proceeding without
	 * filtering again if the attribute is already there.
	 * @see #getAlreadyFilteredAttributeName
	 * @see #shouldNotFilter
	 * @see #doFilterInternal
	 */
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain filterChain) throws IOException,
			ServletException {

		// Only HTTP pairs are handled. Any other request or response type fails with a
		// ServletException rather than being passed on.
		if (request instanceof HttpServletRequest && response instanceof HttpServletResponse) {
			HttpServletRequest httpRequest = (HttpServletRequest) request;
			HttpServletResponse httpResponse = (HttpServletResponse) response;
			String alreadyFilteredAttributeName = getAlreadyFilteredAttributeName();

			// The marker is set before doFilterInternal runs, so nested passes inside it already
			// see it. When shouldNotFilter returns true no marker is set, so a later pass of the
			// same request can still be filtered. The marker is never removed during the request.
			if (request.getAttribute(alreadyFilteredAttributeName) == null && !shouldNotFilter(httpRequest)) {
				// 同一次请求中只执行过滤一次
				request.setAttribute(alreadyFilteredAttributeName, Boolean.TRUE);
				doFilterInternal(httpRequest, httpResponse, filterChain);
			} else {
				// Proceed without invoking this filter...
				filterChain.doFilter(request, response);
			}
		} else {
			throw new ServletException("OncePerRequestFilter just support HTTP requests and responses.");
		}
	}

	/*
	 * (non-Javadoc)
	 * @see javax.servlet.Filter#init(javax.servlet.FilterConfig)
	 */
	public void init(FilterConfig filterConfig) throws ServletException {

		// The config is stored before initInternal, so subclasses can already use getFilterName
		// during their own setup.
		Assert.isNotNull(filterConfig, "FilterConfig must not be null.");
		this.config = filterConfig;
		initInternal();
	}

	/**
	 * Return the name of the request attribute that identifies that a request is already filtered.
	 * <p>The default implementation is taking the configured filter name (or the class name if there is none)
	 * and appending ".FILTERED": <code>getFilterName() + ".FILTERED"</code>.
	 * @see #getFilterName
	 * @see #ALREADY_FILTERED_SURFIX
	 */
	protected String getAlreadyFilteredAttributeName() {
		// For a filter configured as "auth" the marker is "auth.FILTERED". Two instances that
		// share a filter name also share one marker.
		String name = getFilterName();
		if (name == null) {
			name = getClass().getName();
		}
		return name + ALREADY_FILTERED_SURFIX;
	}

	/**
	 * Return the name of this filter as configured in <code>web.xml</code>.
	 */
	protected final String getFilterName() {
		return (this.config != null ? this.config.getFilterName() : null);
	}

	/**
	 * 初始化该过滤器.
	 */
	protected abstract void initInternal() throws ServletException;

	/**
	 * Can be overridden in subclasses for custom filtering control, returning <code>true</code> to avoid
	 * filtering of the given request. The default implementation always returns <code>false</code>.
	 * @param request current HTTP request
	 * @return whether the given request should <i>not</i> be filtered
	 * @throws ServletException in case of errors
	 */
	protected boolean shouldNotFilter(HttpServletRequest request) throws ServletException {
		// By default every HTTP request is filtered.
		return false;
	}

	/**
	 * 实现过滤器逻辑.
	 */
	protected abstract void doFilterInternal(HttpServletRequest request, HttpServletResponse response,
			FilterChain filterChain) throws ServletException, IOException;

}
