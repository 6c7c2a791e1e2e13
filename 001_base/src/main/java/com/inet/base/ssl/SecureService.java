package com.inet.base.ssl;

public enum SecureService
{
	/**
	 * not supported
	 */
	NONE,
	/**
	 * Secure Socket Layer enabled.
	 */
	SSL,
	/**
	 * Tansport Layer Security enabled.
	 */
	TLS;
}
