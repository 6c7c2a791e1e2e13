/*
 * Hands out SSL or TLS sockets that are all built from one lazily created SSLContext. Every socket
 * method and both cipher-suite getters go through getContext, which calls the subclass hook
 * createSecureContext and caches the result in the shared context field. Subclasses may also
 * replace that field directly. When no context can be made, these methods return null instead of
 * throwing. getInstance picks the subclass for a SecureService, and equality follows that service.
 */
package com.inet.base.ssl;

import com.inet.base.ssl.impl.INetSSLSecureProtocolSocketFactory;
import com.inet.base.ssl.impl.INetTLSSecureProtocolSocketFactory;
import com.inet.base.util.IoUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public abstract class AbstractSecureProtocolSocketFactory implements SecureProtocolSocketFactory
{

	/** The random number algorithm used for creating the security context. */
	protected static final String	SECURE_RANDOM_ALG	= "SHA1PRNG";

	/** The secure service used */
	protected SecureService			service;

	/** The ssl context */
	protected SSLContext			context;

	/**
	 * Creates a new instance of AbstractSecureProtocolSocketFactory.
	 * 
	 * @param service the secure service
	 */
	protected AbstractSecureProtocolSocketFactory(SecureService service)
	{
		this.service = service;
	}

	/**
	 * Checks and returnd the security context.
	 * 
	 * @return the initialized context or null if and error occured
	 */
	protected final SSLContext getContext()
	{
		// A null result from createSecureContext is not cached, so each later call tries again to
		// build the context.
		if( context == null )
		{
			this.context = createSecureContext();
		}
		return context;
	}

	/* (non-Javadoc)
	 * @see com.inet.base.ssl.SecureProtocolSocketFactory#createSocket()
	 */
	@Override
	public Socket createSocket() throws IOException
	{
		SSLContext context = getContext();
		if( context == null )
		{
			// Every createSocket overload returns null like this when no context could be built,
			// so callers must check the result.
			return null;
		}
		return context.getSocketFactory().createSocket();
	}

	/* (non-Javadoc)
	 * @see com.inet.base.ssl.SecureProtocolSocketFactory#createSocket(java.lang.String, int)
	 */
	@Override
	public Socket createSocket(String host, int port) throws IOException, UnknownHostException
	{
		SSLContext context = getContext();
		if( context == null )
		{
			return null;
		}
		return context.getSocketFactory().createSocket(host, port);
	}

	/* (non-Javadoc)
	 * @see com.inet.base.ssl.SecureProtocolSocketFactory#createSocket(java.net.Socket, java.lang.String, int, boolean)
	 */
	@Override
	public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException, UnknownHostException
	{
		SSLContext context = getContext();
		if( context == null )
		{
			return null;
		}
		// Layers SSL over the already connected socket s; autoClose decides whether closing the
		// returned socket also closes s.
		return context.getSocketFactory().createSocket(s, host, port, autoClose);
	}

	/* (non-Javadoc)
	 * @see com.inet.base.ssl.SecureProtocolSocketFactory#createSocket(java.lang.String, int, java.net.InetAddress, int)
	 */
	@Override
	public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException
	{
		SSLContext context = getContext();
		if( context == null )
		{
			return null;
		}
		return context.getSocketFactory().createSocket(host, port, localHost, localPort);
	}

	/* (non-Javadoc)
	 * @see com.inet.base.ssl.SecureProtocolSocketFactory#createSocket(java.net.InetAddress, int, java.net.InetAddress, int)
	 */
	@Override
	public Socket createSocket(InetAddress host, int port, InetAddress localAddress, int localPort) throws IOException, UnknownHostException
	{
		SSLContext context = getContext();
		if( context == null )
		{
			return null;
		}
		return context.getSocketFactory().createSocket(host, port, localAddress, localPort);
	}

	/* (non-Javadoc)
	 * @see com.inet.base.ssl.SecureProtocolSocketFactory#createSocket(java.lang.String, int, java.net.InetAddress, int, int)
	 */
	@Override
	public Socket createSocket(String host, int port, InetAddress localAddress, int localPort, int timeout) throws IOException, UnknownHostException
	{
		SSLContext context = getContext();
		if( context == null )
		{
			return null;
		}
		SSLSocketFactory factory = context.getSocketFactory();
		// A timeout of zero means no connect timeout, so the factory connects at once just as the
		// four-argument overload does.
		if( timeout == 0 )
		{
			return factory.createSocket(host, port, localAddress, localPort);
		}
		else
		{
			// Otherwise an unconnected socket is made so that the timeout can be applied: it is
			// bound to the local address, then connect waits at most timeout milliseconds, so 5000
			// gives up with an exception after five seconds.
			Socket socket = factory.createSocket();

			SocketAddress localaddr = new InetSocketAddress(localAddress, localPort);
			// The host name is resolved here; if it cannot be resolved, the address stays
			// unresolved and connect throws UnknownHostException.
			SocketAddress remoteaddr = new InetSocketAddress(host, port);
			try
			{
				socket.bind(localaddr);
				socket.connect(remoteaddr, timeout);
			}
			catch( IOException e )
			{
				// Closing before rethrowing releases the socket when bind or connect fails.
				IoUtils.close(socket);
				throw e;
			}

			return socket;
		}
	}

	/* (non-Javadoc)
	 * @see com.inet.base.ssl.SecureProtocolSocketFactory#createSocket(java.net.InetAddress, int, java.net.InetAddress, int, int)
	 */
	@Override
	public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort, int timeout) throws IOException, UnknownHostException
	{
		SSLContext context = getContext();
		if( context == null )
		{
			return null;
		}
		SSLSocketFactory factory = context.getSocketFactory();
		// Takes the same steps as the host-name overload, but the remote address is already
		// resolved.
		if( timeout == 0 )
		{
			return factory.createSocket(address, port, localAddress, localPort);
		}
		else
		{
			Socket socket = factory.createSocket();

			SocketAddress localaddr = new InetSocketAddress(localAddress, localPort);
			SocketAddress remoteaddr = new InetSocketAddress(address, port);
			try
			{
				socket.bind(localaddr);
				socket.connect(remoteaddr, timeout);
			}
			catch( IOException e )
			{
				IoUtils.close(socket);
				throw e;
			}

			return socket;
		}
	}

	/* (non-Javadoc)
	 * @see com.inet.base.ssl.SecureProtocolSocketFactory#getDefaultCipherSuites()
	 */
	@Override
	public String[] getDefaultCipherSuites()
	{
		SSLContext context = getContext();
		if( context == null )
		{
			return null;
		}
		SSLSocketFactory factory = context.getSocketFactory();
		if( factory == null )
		{
			return null;
		}
		return factory.getDefaultCipherSuites();
	}

	/* (non-Javadoc)
	 * @see com.inet.base.ssl.SecureProtocolSocketFactory#getSupportedCipherSuites()
	 */
	@Override
	public String[] getSupportedCipherSuites()
	{
		SSLContext context = getContext();
		if( context == null )
		{
			return null;
		}
		SSLSocketFactory factory = context.getSocketFactory();
		if( factory == null )
		{
			return null;
		}
		return factory.getSupportedCipherSuites();
	}

	/**
	 * Null and NONE raise RuntimeException, SSL gives the SSL subclass, and any other value, which
	 * is TLS, gives the TLS subclass. Each call returns a new instance with its own context.
	 */
	public final static AbstractSecureProtocolSocketFactory getInstance(SecureService service) throws RuntimeException
	{
		if( service == null )
		{
			throw new RuntimeException("The secure service must not be null.");
		}
		if( SecureService.NONE.equals(service) )
		{
			throw new RuntimeException("The secure service has not been supported yet.");
		}
		if( SecureService.SSL.equals(service) )
		{
			return new INetSSLSecureProtocolSocketFactory();
		}
		return new INetTLSSecureProtocolSocketFactory();
	}

	/**
	 * Constructs the security context.
	 * 
	 * @return the security ssl context, or null if it could not be created
	 */
	protected abstract SSLContext createSecureContext();

	/**
	 * @param	obj		Compared objekt
	 * @return	true if the objects are equal else false
	 */
	@Override
	public boolean equals(Object obj)
	{
		// Two factories are equal when they were built for the same service, so two separately
		// created TLS factories compare equal even though their contexts may differ.
		if( obj != null && obj instanceof AbstractSecureProtocolSocketFactory )
		{
			return ((AbstractSecureProtocolSocketFactory)obj).service.equals(this.service);
		}
		return false;
	}

	/**
	 * @return	the hash code based on the secure service
	 */
	@Override
	public int hashCode()
	{
		// Both subclasses override this with a per-class hash; since each subclass always uses one
		// fixed service, equal factories still hash alike.
		return service == null ? 0 : service.hashCode();
	}
}
