/*
 * Wraps a lazily built SSLContext behind the socket factory calls. Each createSocket and
 * cipher-suite method fetches the context through getContext, which asks the subclass's
 * createSecureContext for one and caches it in the shared context field. When no context can be
 * built, every such method returns null instead of a socket or suite list. getInstance picks the
 * concrete subclass from a SecureService value, and equality follows that service.
 */
package com.inet.base.ssl;

import com.inet.base.ssl.impl.INetSSLSecureProtocolSocketFactory;
import com.inet.base.ssl.impl.INetTLSSecureProtocolSocketFactory;
import com.inet.base.util.IoUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public abstract class AbstractSecureProtocolSocketFactory implements SecureProtocolSocketFactory{
	// constants
	protected static final String SECURE_RANDOM_ALG = "SHA1PRNG";
	
	// members
	protected SSLContext context;
	/**
	 * The protocol choice is fixed per instance by the subclass constructor. Subclasses pass its
	 * name() to SSLContext.getInstance, and equals and hashCode are built on it.
	 */
	protected SecureService service;
	
	protected AbstractSecureProtocolSocketFactory(SecureService service){
		super();
		
		this.service = service;
	}
	
	protected abstract SSLContext createSecureContext();
	/**
	 * Only a non-null result is cached, so if createSecureContext returns null the next call tries
	 * again. A subclass may also assign context directly, and this method then returns that
	 * context without building a new one.
	 */
	protected final SSLContext getContext(){
		if(context==null){
			context = createSecureContext();
		}
		return context;
	}

	public Socket createSocket() throws IOException{
		SSLContext ctx = getContext();
		// A context that could not be built yields null rather than an exception, so callers must
		// check the returned socket.
		if(ctx == null){
			return null;
		}
		return ctx.getSocketFactory().createSocket();
	}

	public Socket createSocket(String host, int port) throws IOException, UnknownHostException{
		SSLContext ctx = getContext();
		if(ctx == null){
			return null;
		}
		return ctx.getSocketFactory().createSocket(host,port);
	}

	public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException, UnknownHostException{
		SSLContext ctx = getContext();
		if(ctx == null){
			return null;
		}
		return ctx.getSocketFactory().createSocket(s,host,port,autoClose);
	}

	public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException, UnknownHostException{
		SSLContext ctx = getContext();
		if(ctx == null){
			return null;
		}
		return ctx.getSocketFactory().createSocket(host,port,localAddress,localPort);
	}

	public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException, UnknownHostException{
		SSLContext ctx = getContext();
		if(ctx == null){
			return null;
		}
		return ctx.getSocketFactory().createSocket(address,port,localAddress,localPort);
	}

	public Socket createSocket(String host, int port, InetAddress localAddress, int localPort, int timeout) throws IOException, UnknownHostException{
		SSLContext ctx = getContext();
		if(ctx == null){
			return null;
		}
		
		SSLSocketFactory factory = ctx.getSocketFactory();
		// A timeout of 0 takes the factory's connecting call, which waits with no limit. Any other
		// value, such as 5000, goes through an unconnected socket so that connect gives up after
		// 5000 ms.
		if(timeout==0){
			return factory.createSocket(host,port,localAddress,localPort);
		}
		
		Socket s = factory.createSocket();
		InetSocketAddress localaddr = new InetSocketAddress(localAddress,localPort);
		InetSocketAddress remoteaddr = new InetSocketAddress(host,port);
		try{
			// Binding has to happen before connect so the local address and port are fixed first;
			// a local port of 0 lets the system pick one.
			s.bind(localaddr);
			s.connect(remoteaddr,timeout);
		}catch(IOException e){
			// The unconnected socket is closed before the exception is passed on, so a failed bind
			// or connect does not hand a socket back to the caller.
			IoUtils.close(s);
			throw e;
		}
		
		return s;
	}

	public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort, int timeout) throws IOException, UnknownHostException{
		SSLContext ctx = getContext();
		if(ctx == null){
			return null;
		}
		
		SSLSocketFactory factory = ctx.getSocketFactory();
		// Same rule as the host-name variant: a timeout of 0 means connect at once with no time
		// limit.
		if(timeout==0){
			return factory.createSocket(address,port,localAddress,localPort);
		}
		
		Socket s = factory.createSocket();
		InetSocketAddress localaddr = new InetSocketAddress(localAddress,localPort);
		InetSocketAddress remoteaddr = new InetSocketAddress(address,port);
		try{
			s.bind(localaddr);
			s.connect(remoteaddr,timeout);
		}catch(IOException e){
			IoUtils.close(s);
			throw e;
		}
		
		return s;
	}
	
	public String[] getDefaultCipherSuites(){
		SSLContext ctx = getContext();
		if(ctx == null){
			return null;
		}
		
		SSLSocketFactory factory = ctx.getSocketFactory();
		// A missing context or a missing factory both yield null rather than an empty array.
		if(factory==null){
			return null;
		}
		return factory.getDefaultCipherSuites();
	}
	
	public String[] getSupportedCipherSuites(){
		SSLContext ctx = getContext();
		if(ctx == null){
			return null;
		}
		
		SSLSocketFactory factory = ctx.getSocketFactory();
		if(factory==null){
			return null;
		}
		return factory.getSupportedCipherSuites();
	}
	
	/**
	 * obtain a concrete instance.
	 * 
	 * @param service the type of secure service
	 * @return an {@link AbstractSecureProtocolSocketFactory}
	 */
	public static final AbstractSecureProtocolSocketFactory getInstance(SecureService service) throws RuntimeException{
		// A null service is rejected, and NONE is rejected too. SSL gets the SSL factory, and
		// every other value falls through to the TLS factory. Each call builds a new factory with
		// its own context.
		if(service == null){
			throw new RuntimeException("The secure service must not be null.");
		}
		
		if(SecureService.NONE.equals(service)){
			throw new RuntimeException("The secure service has not been supported yet.");
		}else if(SecureService.SSL.equals(service)){
			return new INetSSLSecureProtocolSocketFactory();
		}else{
			return new INetTLSSecureProtocolSocketFactory();
		}
	}
	
	
	@Override
	public boolean equals(Object object){
		// Two factories are equal when their services are equal, whatever their class; the
		// argument's service is compared against this one's.
		if(object!=null&&object instanceof AbstractSecureProtocolSocketFactory){
			return ((AbstractSecureProtocolSocketFactory)object).service.equals(this.service);
		}else{
			return false;
		}
	}
	
	@Override
	public int hashCode(){
		// Tolerates a null service to match the service-based equality; both subclasses override
		// this with a per-class hash.
		return service==null ? 0 : service.hashCode();
	}
}
