package com.inet.base.web.filter;

import com.inet.base.util.HibernateUtils;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.SingleThreadModel;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.hibernate.FlushMode;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.StaleObjectStateException;
import org.hibernate.context.ManagedSessionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provide automatic <code>Session</code> propagation for a conversation with multiple requests, as well as
 * purely event-driven conversations.<br>
 * Ensures that all requests are wrapped in a single database transaction and thus have a consistent view of the data.
 * Also manages a <code>Session</code> per <code>HttpSession</code>.
 */
public class HibernateSessionConversationFilter extends OncePerRequestFilter implements SingleThreadModel
{

    private static final Logger LOG = LoggerFactory.getLogger( HibernateSessionConversationFilter.class );

    public static final String HIBERNATE_SESSION_KEY = "hibernate-session";

    public static final String END_OF_CONVERSATION_FLAG = "end-of-conversation";

    private SessionFactory sessionFactory;

    @Override
    protected void doFilterInternal( HttpServletRequest request, HttpServletResponse response, FilterChain chain )
                    throws ServletException, IOException
    {
        // getSession() creates an HttpSession when none exists, so the Hibernate session can
        // always be kept between requests.
        HttpSession httpSession = request.getSession();

        Session httpSessionObj = (Session)httpSession.getAttribute( HIBERNATE_SESSION_KEY );

        org.hibernate.classic.Session sessionObj = null;
        try
        {
            // The Hibernate session lives in the HttpSession across requests, so its absence marks
            // the start of a conversation.
            if( httpSessionObj == null )
            {
                // New conversation, but no Hibernate session, so start one
                if( LOG.isInfoEnabled() )
                {
                    LOG.info( "> New conversation" );
                    LOG.info( "> Opening Session, disabling automatic flushing" );
                }

                sessionObj = sessionFactory.openSession();

                // Don't flush automatically, not even queries
                sessionObj.setFlushMode( FlushMode.MANUAL );
            }
            else
            {
                // We continue a conversation - the Session is already prepared
                if( LOG.isInfoEnabled() )
                {
                    LOG.info( "> Continuing conversation" );
                }
                sessionObj = (org.hibernate.classic.Session)httpSessionObj;
            }

            // Bind to manager, which makes Session available for the application
            if( LOG.isInfoEnabled() )
            {
                LOG.info( "Binding the current session" );
            }
            // Binding makes sessionFactory.getCurrentSession() return this session during the
            // chain.
            ManagedSessionContext.bind( sessionObj );

            // Start the transaction
            if( LOG.isInfoEnabled() )
            {
                LOG.info( "Starting the database transaction..." );
            }
            // Each request runs in its own database transaction on the session shared by the
            // conversation.
            sessionObj.beginTransaction();

            // Execute the application logic
            chain.doFilter( request, response );

            // Unbind Session from the manager
            if( LOG.isInfoEnabled() )
            {
                LOG.info( "Unbinding Session after processing..." );
            }
            // On the normal path the session is unbound before commit or close, so the thread does
            // not keep it past this request.
            sessionObj = ManagedSessionContext.unbind( sessionFactory );

            // Is this a request marked as end of conversation? Flush session and commit database transaction.
            // Event-driven conversations do this typically.
            if( ( request.getAttribute( END_OF_CONVERSATION_FLAG ) != null )
                            || ( request.getParameter( END_OF_CONVERSATION_FLAG ) != null ) )
            {
                if( LOG.isInfoEnabled() )
                {
                    LOG.info( "Flushing session..." );
                }
                // The flag counts when present as a request attribute or parameter, whatever its
                // value. Under FlushMode.MANUAL nothing reached the database before this flush,
                // which writes all changes gathered over the conversation.
                sessionObj.flush();

                if( LOG.isInfoEnabled() )
                {
                    LOG.info( "Commiting the database transaction..." );
                }
                sessionObj.getTransaction().commit();

                if( LOG.isInfoEnabled() )
                {
                    LOG.info( "Closing the session..." );
                }
                sessionObj.close();

                if( LOG.isInfoEnabled() )
                {
                    LOG.info( "Cleaning Session from HttpSession" );
                }
                // Setting null removes the attribute, so the next request starts a new
                // conversation.
                httpSession.setAttribute( HIBERNATE_SESSION_KEY, null );

                if( LOG.isInfoEnabled() )
                {
                    LOG.info( "> End of conversation" );
                }
            }
            else
            {
                // Not end of conversation, leave session open, commit transaction
                if( LOG.isInfoEnabled() )
                {
                    LOG.info( "Committing database transaction..." );
                }
                // Under FlushMode.MANUAL this commit does not flush, so pending changes stay in
                // the session until the end-of-conversation request.
                sessionObj.getTransaction().commit();

                if( LOG.isInfoEnabled() )
                {
                    LOG.info( "Storing Session in the HttpSession" );
                }
                // The session is stored again so the next request of this HttpSession continues
                // it.
                httpSession.setAttribute( HIBERNATE_SESSION_KEY, sessionObj );
                if( LOG.isInfoEnabled() )
                {
                    LOG.info( "> Returning to user in conversation" );
                }
            }

        }
        catch( StaleObjectStateException staleEx )
        {
            LOG.error( "This interceptor does not implement optimistic concurrency control!" );
            LOG.error( "Your application will not work until you add compensation actions!" );
            // Don't close session!
            throw staleEx;
        }
        catch( Throwable ex )
        {
            // "Rollback"
            try
            {
                // The rollback works on the request's session, bound or already unbound; if it
                // fails, the error is only logged and the cleanup below still runs.
                if( sessionObj != null && sessionObj.getTransaction().isActive() )
                {
                    if( LOG.isInfoEnabled() )
                    {
                        LOG.info( "Trying to rollback database transaction after exception" );
                    }
                    sessionObj.getTransaction().rollback();
                }
            }
            catch( Throwable trbEx )
            {
                LOG.warn( "Could not rollback transaction after exception! " );
            }
            finally
            {

                LOG.warn( "Cleanup after exception!" );

                // Unbind Session from the manager
                if( LOG.isInfoEnabled() )
                {
                    LOG.info( "Unbinding Session after exception" );
                }
                ManagedSessionContext.unbind( sessionFactory );

                // Close Session
                if( LOG.isInfoEnabled() )
                {
                    LOG.info( "Closing Session after exception" );
                }
                if( sessionObj != null )
                {
                    sessionObj.close();
                }

                if( LOG.isInfoEnabled() )
                {
                    LOG.info( "Removing Session from HttpSession" );
                }
                // Removing the session ends the conversation, so the next request opens a fresh
                // session.
                httpSession.setAttribute( HIBERNATE_SESSION_KEY, null );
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
