/*
 * Supplies the SSL-protocol SSLContext for the base socket factory and lets callers plug in their
 * own key and trust managers. createSecureContext is the lazy default path and uses the platform's
 * default managers. setKeyManager and setTrustManager each build a whole new context from the new
 * manager plus the one remembered from the other setter. They store it in the inherited context
 * field, so sockets created later use it. Errors are printed to standard error rather than thrown.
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

public class INetSSLSecureProtocolSocketFactory extends AbstractSecureProtocolSocketFactory{
	/**
	 * Remembered so that a later setTrustManager can rebuild the context with it; stays null until
	 * setKeyManager succeeds.
	 */
	private KeyManager keyManager;
	private TrustManager trustManager;
	
	public INetSSLSecureProtocolSocketFactory(){
		super(SecureService.SSL);
	}
	
	@Override
	protected SSLContext createSecureContext(){
		try{
			// The service is SSL here, so its name selects the SSL protocol from the installed
			// providers.
			SSLContext context = SSLContext.getInstance(service.name());
			SecureRandom random = null;
			try{
				random = SecureRandom.getInstance(SECURE_RANDOM_ALG);
			}catch(NoSuchAlgorithmException e){
				System.err.println("*****ERROR ["+INetSSLSecureProtocolSocketFactory.class.getSimpleName()+"] "+e.getMessage());
			}
			// Null key and trust managers make the context use the installed default ones, not the
			// managers held by this class.
			context.init(null, null, random);
			return context;
		}catch(NoSuchAlgorithmException e){
			System.err.println("*****ERROR ["+INetSSLSecureProtocolSocketFactory.class.getSimpleName()+"] "+e.getMessage());
		}catch(KeyManagementException e){
			System.err.println("*****ERROR ["+INetSSLSecureProtocolSocketFactory.class.getSimpleName()+"] "+e.getMessage());
		}
		
		// Reached only after an exception. getContext then gets null and tries to build again on
		// its next call.
		return null;
	}

	/**
	 * set the key manager.
	 * 
	 * @param manager
	 */
	public void setKeyManager(KeyManager manager){
		// A null manager is ignored and leaves the current context unchanged.
		if(manager==null){
			return;
		}
		
		try{
			// Builds a fresh context holding this key manager and the trust manager set before, or
			// the default trust managers if none was set. On failure the previous context and
			// managers stay, and sockets already created keep their old context.
			SSLContext ctx = SSLContext.getInstance(service.name());
			SecureRandom random = null;
			try{
				random = SecureRandom.getInstance(SECURE_RANDOM_ALG);
			}catch(NoSuchAlgorithmException e){
				System.err.println("*****ERROR ["+INetSSLSecureProtocolSocketFactory.class.getSimpleName()+"] "+e.getMessage());
			}
			ctx.init(new KeyManager[]{manager}, trustManager==null ? null : new TrustManager[]{trustManager}, random);
			// The manager is stored only after init has succeeded, so the remembered value matches
			// the context that is built here.
			keyManager = manager;
			this.context = ctx;
		}catch(NoSuchAlgorithmException e){
			System.err.println("*****ERROR ["+INetSSLSecureProtocolSocketFactory.class.getSimpleName()+"] "+e.getMessage());
		}catch(KeyManagementException e){
			System.err.println("*****ERROR ["+INetSSLSecureProtocolSocketFactory.class.getSimpleName()+"] "+e.getMessage());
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
			// Like setKeyManager, this replaces the whole context and keeps the key manager set
			// before.
			SSLContext ctx = SSLContext.getInstance(service.name());
			SecureRandom random = null;
			try{
				random = SecureRandom.getInstance(SECURE_RANDOM_ALG);
			}catch(NoSuchAlgorithmException e){
				System.err.println("*****ERROR ["+INetSSLSecureProtocolSocketFactory.class.getSimpleName()+"] "+e.getMessage());
			}
			ctx.init(keyManager==null ? null : new KeyManager[]{keyManager}, new TrustManager[]{manager}, random);
			trustManager = manager;
			this.context = ctx;
		}catch(NoSuchAlgorithmException e){
			System.err.println("*****ERROR ["+INetSSLSecureProtocolSocketFactory.class.getSimpleName()+"] "+e.getMessage());
		}catch(KeyManagementException e){
			System.err.println("*****ERROR ["+INetSSLSecureProtocolSocketFactory.class.getSimpleName()+"] "+e.getMessage());
		}
	}
	
	
	@Override
	public int hashCode(){
		// All instances share the class hash, which fits the base equals, since that compares only
		// the service.
		return INetSSLSecureProtocolSocketFactory.class.hashCode();
	}
}
