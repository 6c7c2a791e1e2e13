/*
 * Supplies the TLS-protocol SSLContext for the base socket factory and lets callers replace the
 * key and trust managers. The lazy default path, createSecureContext, relies on the platform's
 * default managers. Each setter instead builds a complete new context from its new manager and the
 * one kept from the other setter, then writes it into the inherited context field for sockets
 * created afterwards. Failures are only printed to standard error.
 */
package com.inet.base.ssl.impl;

import com.inet.base.ssl.AbstractSecureProtocolSocketFactory;

import com.inet.base.ssl.SecureService;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class INetTLSSecureProtocolSocketFactory extends AbstractSecureProtocolSocketFactory{
	/**
	 * Kept so that setTrustManager can rebuild with it; null until a setKeyManager call succeeds.
	 */
	private KeyManager keyManager;
	private TrustManager trustManager;
	
	public INetTLSSecureProtocolSocketFactory() {
		super(SecureService.TLS);
	}
	
	@Override
	protected SSLContext createSecureContext(){
		try{
			// The service is TLS here, so its name selects the TLS protocol from the installed
			// providers.
			SSLContext context = SSLContext.getInstance(service.name());
			SecureRandom random = null;
			try{
				random = SecureRandom.getInstance(SECURE_RANDOM_ALG);
			}catch(NoSuchAlgorithmException e){
				System.err.println("*****ERROR ["+INetTLSSecureProtocolSocketFactory.class.getSimpleName()+"] "+e.getMessage());
			}
			// Passing null for both manager arrays makes the context use the installed defaults.
			context.init(null, null, random);
			return context;
		}catch(NoSuchAlgorithmException e){
			System.err.println("*****ERROR ["+INetTLSSecureProtocolSocketFactory.class.getSimpleName()+"] "+e.getMessage());
		}catch(KeyManagementException e){
			System.err.println("*****ERROR ["+INetTLSSecureProtocolSocketFactory.class.getSimpleName()+"] "+e.getMessage());
		}
		
		// Only reached after an exception; the base getContext keeps no null result and retries on
		// its next call.
		return null;
	}

	/**
	 * set the key manager.
	 * 
	 * @param manager
	 */
	public void setKeyManager(KeyManager manager){
		// Null is ignored, so the current context and managers remain.
		if(manager==null){
			return;
		}
		
		try{
			// A new context is built with this key manager and the trust manager set before, or
			// the default trust managers if none was set. If building fails, the old context and
			// managers stay, and existing sockets are unaffected.
			SSLContext ctx = SSLContext.getInstance(service.name());
			SecureRandom random = null;
			try{
				random = SecureRandom.getInstance(SECURE_RANDOM_ALG);
			}catch(NoSuchAlgorithmException e){
				System.err.println("*****ERROR ["+INetTLSSecureProtocolSocketFactory.class.getSimpleName()+"] "+e.getMessage());
			}
			ctx.init(new KeyManager[]{manager}, trustManager==null ? null : new TrustManager[]{trustManager}, random);
			// Assigned only after init succeeded, so a later setTrustManager reuses a key manager
			// that has already worked.
			keyManager = manager;
			this.context = ctx;
		}catch(NoSuchAlgorithmException e){
			System.err.println("*****ERROR ["+INetTLSSecureProtocolSocketFactory.class.getSimpleName()+"] "+e.getMessage());
		}catch(KeyManagementException e){
			System.err.println("*****ERROR ["+INetTLSSecureProtocolSocketFactory.class.getSimpleName()+"] "+e.getMessage());
		}
	}
	
	/**
	 * set the trust manager.
	 * 
	 * @param manager
	 */
	public void setTrustManager(TrustManager manager){
		if(manager==null){
			return;
		}
		
		try{
			// Replaces the whole context as setKeyManager does, keeping the key manager set
			// before.
			SSLContext ctx = SSLContext.getInstance(service.name());
			SecureRandom random = null;
			try{
				random = SecureRandom.getInstance(SECURE_RANDOM_ALG);
			}catch(NoSuchAlgorithmException e){
				System.err.println("*****ERROR ["+INetTLSSecureProtocolSocketFactory.class.getSimpleName()+"] "+e.getMessage());
			}
			ctx.init(keyManager==null ? null : new KeyManager[]{keyManager}, new TrustManager[]{manager}, random);
			trustManager = manager;
			this.context = ctx;
		}catch(NoSuchAlgorithmException e){
			System.err.println("*****ERROR ["+INetTLSSecureProtocolSocketFactory.class.getSimpleName()+"] "+e.getMessage());
		}catch(KeyManagementException e){
			System.err.println("*****ERROR ["+INetTLSSecureProtocolSocketFactory.class.getSimpleName()+"] "+e.getMessage());
		}
	}
	
	@Override
	public int hashCode(){
		// Every instance returns the same class hash, which is consistent with the base equals
		// comparing only the service.
		return INetTLSSecureProtocolSocketFactory.class.hashCode();
	}
}
