package com.inet.base.web.filter;

import com.inet.base.util.Assert;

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
 * A filter that guarantees to be just executed once per request.<br>
 * Implement the methods {@link #doFilterInternal(HttpServletRequest, HttpServletResponse, FilterChain)} and
 * {@link #initInternal()} to define the filter working; the methods called by the servlet container are final. They
 * store the filter config and test if the filter should be executed for the current request.
 * @see Filter#doFilter(ServletRequest, ServletResponse, FilterChain)
 */
public abstract class OncePerRequestFilter implements Filter
{
    /** Suffix of the request attribute name that marks the request as already filtered. */
    public static final String ALREADY_FILTERED_SURFIX = ".FILTERED";

    /** The config for this filter, null if the filter is not initialized. */
    private FilterConfig config = null;

    /*
     * (non-Javadoc)
     * @see javax.servlet.Filter#destroy()
     */
    @Override
    public void destroy()
    {
        // do nothing
    }

    /*
     * (non-Javadoc)
     * @see javax.servlet.Filter#doFilter(javax.servlet.ServletRequest, javax.servlet.ServletResponse,
     * javax.servlet.FilterChain)
     */
    @Override
    public final void doFilter( ServletRequest request, ServletResponse response, FilterChain filterChain )
                    throws IOException, ServletException
    {
        // Requests or responses that are not HTTP get an exception instead of passing down the
        // chain.
        if( !(request instanceof HttpServletRequest) || !(response instanceof HttpServletResponse) )
            throw new ServletException( "OncePerRequestFilter just support HTTP requests and responses." );

        HttpServletRequest httpRequest = (HttpServletRequest)request;
        HttpServletResponse httpResponse = (HttpServletResponse)response;
        // The marker name is derived from the filter name, so instances configured under the same
        // name share one marker.
        String alreadyFilteredAttributeName = getAlreadyFilteredAttributeName();

        // The marker is never removed, so any later pass of the same request through this filter
        // goes straight down the chain. A request skipped by shouldNotFilter gets no marker and is
        // tested again on a later pass.
        if( request.getAttribute( alreadyFilteredAttributeName ) == null && !shouldNotFilter( httpRequest ) )
        {
            // Set the value to prevent double filtering
            request.setAttribute( alreadyFilteredAttributeName, Boolean.TRUE );

            // Call internal method
            doFilterInternal( httpRequest, httpResponse, filterChain );

        }
        else
        {
            // Skip this filter and continue with the chain
            filterChain.doFilter( request, response );
        }
    }

    /**
     * @param request input request
     * @param response the output response
     * @param chain the rest filter
     * @throws ServletException an error in the filter
     * @throws IOException the write or read exception to stream
     * @see Filter#doFilter(ServletRequest, ServletResponse, FilterChain )
     */
    protected abstract void doFilterInternal( HttpServletRequest request, HttpServletResponse response, FilterChain chain )
                    throws ServletException, IOException;

    /*
     * (non-Javadoc)
     * @see javax.servlet.Filter#init(javax.servlet.FilterConfig)
     */
    @Override
    public final void init( FilterConfig filterConfig ) throws ServletException
    {
        Assert.isNotNull( filterConfig, "FilterConfig must not be null." );
        // The config is stored before initInternal so subclasses can already read getConfig()
        // during their initialization.
        this.config = filterConfig;
        initInternal();
    }

    /**
     * Internal initialization method called from {@link #init(FilterConfig)}. Subclasses implement this method to
     * perform a custom initialization. The FilterConfig of this filter can be retrieved via {@code this.getConfig()}.
     * @throws ServletException if subclass initialization fails.
     * @see #getConfig()
     */
    protected abstract void initInternal() throws ServletException;

    /**
     * @return the config of this filter or null if not initialized.
     */
    protected FilterConfig getConfig()
    {
        return config;
    }

    /**
     * Returns the request attribute name that marks the request as filtered by this filter. The filter name, or the
     * class name if no filter name is available, is used as prefix with the ending {@link #ALREADY_FILTERED_SURFIX}.
     * @return the attribute name
     */
    protected String getAlreadyFilteredAttributeName()
    {
        // The name is null before init or when the container supplies none; then the class name is
        // used, e.g. "com.inet.base.web.filter.HibernateSessionRequestFilter.FILTERED".
        String filterName = getFilterName();
        if( filterName == null )
            filterName = this.getClass().getName();

        return filterName + ALREADY_FILTERED_SURFIX;
    }

    /**
     * @return the name of this filter defined in the {@link FilterConfig}, or null if not initialized
     */
    protected final String getFilterName()
    {
        return config != null ? config.getFilterName() : null;
    }

    /**
     * Tests whether the filter should be skipped for the given request. The <code>doFilterInternal</code> method of the
     * Filter will be called at most once per request per filter instance, see
     * {@link #getAlreadyFilteredAttributeName()}.<br>
     * The default implementation returns false.
     * @param request the incoming request
     * @return <strong>true</strong> the filter should not be executed, <strong>false</strong> the filter must be
     *         executed if was not executed until this request.
     * @throws ServletException throw by the test implementation.
     */
    protected boolean shouldNotFilter( HttpServletRequest request ) throws ServletException
    {
        return false;
    }
}
