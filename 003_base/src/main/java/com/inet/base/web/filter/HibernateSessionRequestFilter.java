package com.inet.base.web.filter;

import com.inet.base.util.HibernateUtils;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.SingleThreadModel;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.hibernate.SessionFactory;
import org.hibernate.StaleObjectStateException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Ensures that all requests are wrapped in a single database transaction and thus have a consistent view of the data.
 * <br>
 * Note that there is an alternative <code>HibernateSessionConversationFilter</code> that also wraps each
 * request in a transaction, but additionally keeps the <code>Session</code> open for conversations with multiple steps
 * either automatically or in event-driven fashion.
 */
public class HibernateSessionRequestFilter extends OncePerRequestFilter implements SingleThreadModel
{

    private static final Logger LOG = LoggerFactory.getLogger( HibernateSessionRequestFilter.class );

    private SessionFactory sessionFactory;

    @Override
    protected void doFilterInternal( HttpServletRequest request, HttpServletResponse response, FilterChain chain )
                    throws ServletException, IOException
    {
        try
        {
            // Start a database transaction
            if( LOG.isInfoEnabled() )
            {
                LOG.info( "Starting a database transaction... " );
            }
            // The transaction spans the whole rest of the chain, and the session comes from the
            // factory's current-session context.
            sessionFactory.getCurrentSession().beginTransaction();

            // Call the next filter in the chain
            chain.doFilter( request, response );

            // Commit
            if( LOG.isInfoEnabled() )
            {
                LOG.info( "Comminting the database transaction..." );
            }
            // The commit is reached only if the chain returned normally; any throwable skips it.
            sessionFactory.getCurrentSession().getTransaction().commit();
        }
        catch( StaleObjectStateException staleEx )
        {
            LOG.error( "This interceptor does not implement optimistic concurrency control!" );
            LOG.error( "Your application will not work until you add compensation actions!" );
            // Roll back so the thread-bound session does not keep an active transaction.
            try
            {
                if( sessionFactory.getCurrentSession().getTransaction().isActive() )
                {
                    sessionFactory.getCurrentSession().getTransaction().rollback();
                }
            }
            catch( Throwable rbEx )
            {
                LOG.warn( "Could not rollback transaction after exception!." );
            }
            throw staleEx;
        }
        catch( Throwable ex )
        {
            // Rollback only
            try
            {
                // The isActive check keeps a transaction that was already committed or never begun
                // from being rolled back.
                if( sessionFactory.getCurrentSession().getTransaction().isActive() )
                {
                    if( LOG.isInfoEnabled() )
                    {
                        LOG.info( "Trying to rollback database transaction after exception" );
                    }
                    sessionFactory.getCurrentSession().getTransaction().rollback();
                }
            }
            catch( Throwable rbEx )
            {
                // A failed rollback is only logged, so the exception rethrown below is still the
                // original one.
                LOG.warn( "Could not rollback transaction after exception!." );
            }

            // Let others handle it
            throw new ServletException( ex );
        }
    }

    @Override
    protected void initInternal() throws ServletException
    {
        if( LOG.isInfoEnabled() )
        {
            LOG.info( "Initializing the session factory..." );
        }
        // This runs once from init, so sessionFactory is set before any request reaches
        // doFilterInternal.
        this.sessionFactory = HibernateUtils.getSessionFactory();
        if( LOG.isInfoEnabled() )
        {
            LOG.info( "Initialized the session factory..." );
        }
    }
}
