/*
 * TLS variant of the secure socket factory. Its first context uses an INetX509TrustManager and no
 * key managers. Each setter wraps its manager in a one-element array, keeps that array and builds
 * a fresh context from both kept arrays. It then swaps the new context into the shared context
 * field. Failures are printed to standard error rather than thrown.
 */
package com.inet.base.ssl.impl;

import com.inet.base.ssl.AbstractSecureProtocolSocketFactory;
import com.inet.base.ssl.INetX509TrustManager;
import com.inet.base.ssl.SecureService;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class INetTLSSecureProtocolSocketFactory extends AbstractSecureProtocolSocketFactory
{
	/**
	 * Both arrays are passed to SSLContext.init; each stays null until its setter runs, and a null
	 * array tells init to use the provider defaults.
	 */
	private KeyManager[] currentKeyManagers;

	private TrustManager[] currentTrustManagers;

	public INetTLSSecureProtocolSocketFactory()
	{
		super(SecureService.TLS);
	}

	/**
	 * @see com.inet.base.ssl.AbstractSecureProtocolSocketFactory#createSecureContext()
	 */
	@Override
	protected SSLContext createSecureContext()
	{
		try
		{
			// service.name() is "TLS" for this class and is used as the protocol name.
			SSLContext context = SSLContext.getInstance(service.name());
			SecureRandom rand = null;
			try
			{
				rand = SecureRandom.getInstance(SECURE_RANDOM_ALG);
			}
			catch( NoSuchAlgorithmException e )
			{
				System.err.println("*****ERROR [" + INetTLSSecureProtocolSocketFactory.class.getSimpleName() + "] " + e.getMessage());
			}

			// Until a setter runs, sockets are created from this context with the
			// INetX509TrustManager.
			context.init(null, new TrustManager[]{new INetX509TrustManager()}, rand);

			return context;
		}
		catch( NoSuchAlgorithmException e )
		{
			System.err.println("*****ERROR [" + INetTLSSecureProtocolSocketFactory.class.getSimpleName() + "] " + e.getMessage());
		}
		catch( KeyManagementException e )
		{
			System.err.println("*****ERROR [" + INetTLSSecureProtocolSocketFactory.class.getSimpleName() + "] " + e.getMessage());
		}
		return null;
	}

	/**
	 * @see com.inet.base.ssl.SecureProtocolSocketFactory#setKeyManager(javax.net.ssl.KeyManager)
	 */
	@Override
	public void setKeyManager(KeyManager keyManager)
	{
		if( keyManager == null )
		{
			return;
		}
		try
		{
			SSLContext context = SSLContext.getInstance(service.name());
			SecureRandom rand = null;
			try
			{
				rand = SecureRandom.getInstance(SECURE_RANDOM_ALG);
			}
			catch( NoSuchAlgorithmException e )
			{
				System.err.println("*****ERROR [" + INetTLSSecureProtocolSocketFactory.class.getSimpleName() + "] " + e.getMessage());
			}
			// The array is stored before init runs, and every later setTrustManager passes it
			// again.
			currentKeyManagers = new KeyManager[]{keyManager};
			// If setTrustManager has not been called, currentTrustManagers is null and init uses
			// the default trust managers, not the INetX509TrustManager from createSecureContext.
			context.init(currentKeyManagers, currentTrustManagers, rand);

			// Once the field is non-null, getContext returns it and no longer calls
			// createSecureContext for this instance.
			this.context = context;
		}
		catch( NoSuchAlgorithmException e )
		{
			System.err.println("*****ERROR [" + INetTLSSecureProtocolSocketFactory.class.getSimpleName() + "] " + e.getMessage());
		}
		catch( KeyManagementException e )
		{
			System.err.println("*****ERROR [" + INetTLSSecureProtocolSocketFactory.class.getSimpleName() + "] " + e.getMessage());
		}
	}

	/**
	 * @see com.inet.base.ssl.SecureProtocolSocketFactory#setTrustManager(javax.net.ssl.TrustManager)
	 */
	@Override
	public void setTrustManager(TrustManager trustManager)
	{
		if( trustManager == null )
		{
			return;
		}
		try
		{
			SSLContext context = SSLContext.getInstance(service.name());
			SecureRandom rand = null;
			try
			{
				rand = SecureRandom.getInstance(SECURE_RANDOM_ALG);
			}
			catch( NoSuchAlgorithmException e )
			{
				System.err.println("*****ERROR [" + INetTLSSecureProtocolSocketFactory.class.getSimpleName() + "] " + e.getMessage());
			}
			// Mirrors setKeyManager: the array is kept first, then combined with any stored key
			// managers.
			currentTrustManagers = new TrustManager[]{trustManager};
			context.init(currentKeyManagers, currentTrustManagers, rand);

			this.context = context;
		}
		catch( NoSuchAlgorithmException e )
		{
			System.err.println("*****ERROR [" + INetTLSSecureProtocolSocketFactory.class.getSimpleName() + "] " + e.getMessage());
		}
		catch( KeyManagementException e )
		{
			System.err.println("*****ERROR [" + INetTLSSecureProtocolSocketFactory.class.getSimpleName() + "] " + e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode()
	{
		// Returns the class's hash, which matches equals because every instance has the TLS
		// service.
		return INetTLSSecureProtocolSocketFactory.class.hashCode();
	}
}
