/*
 * Declares the socket-creation and cipher-suite calls of a secure socket factory, matching the
 * SSLSocketFactory overloads, plus setters that install a key manager and a trust manager. The
 * implementations build every socket from one SSLContext and the setters replace that context.
 * Sockets made before a setter runs keep the old settings, so call the setters first.
 */
package com.inet.base.ssl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.KeyManager;
import javax.net.ssl.TrustManager;

public interface SecureProtocolSocketFactory
{

	public Socket createSocket() throws IOException;

	public Socket createSocket(String host, int port) throws IOException, UnknownHostException;

	public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException, UnknownHostException;

	public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException;

	public Socket createSocket(InetAddress host, int port, InetAddress localAddress, int localPort) throws IOException, UnknownHostException;

	public Socket createSocket(String host, int port, InetAddress localAddress, int localPort, int timeout) throws IOException, UnknownHostException;

	public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort, int timeout) throws IOException, UnknownHostException;

	/**
	 * Both implementations here ignore a null argument and leave the factory unchanged.
	 */
	public void setTrustManager(TrustManager trustmanager);

	public void setKeyManager(KeyManager keymanager);

	/**
	 * @see javax.net.SocketFactory#getDefaultCipherSuites()
	 */
	public String[] getDefaultCipherSuites();

	/**
	 * @see javax.net.SocketFactory#getSupportedCipherSuites()
	 */
	public String[] getSupportedCipherSuites();

}
