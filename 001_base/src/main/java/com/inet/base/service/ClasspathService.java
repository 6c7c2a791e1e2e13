package com.inet.base.service;

import com.inet.base.util.MethodUtils;
import com.inet.base.exception.BaseRuntimeException;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Class Service for the classpath.
 */
public abstract class ClasspathService {

	/** The parameter types of URLClassLoader.addURL */
	private static final Class<?>[] PARAMETERS = new Class[] { URL.class };

	/**
	 * Register the classpath where the given URL point to.
	 * 
	 * @param url
	 *            the given URL
	 */
	public static void register(URL url) {
		// The system class loader must be a URLClassLoader. Otherwise the cast throws
		// ClassCastException, which is not caught here.
		final URLClassLoader sysloader = (URLClassLoader) ClassLoader
				.getSystemClassLoader();
		final Class<?> sysClass = URLClassLoader.class;
		try {
			// addURL is protected, so it is found and called reflectively. A failure is
			// logged and passed on to the caller.
			MethodUtils.invoke(MethodUtils.find(sysClass, "addURL", PARAMETERS), sysloader, url);
		} catch (BaseRuntimeException e) {
			ErrorService.logError(e.getMessage(), ClasspathService.class, e);
			throw e;
		}
	}

	/**
	 * Register the classpath where the given File point to.
	 * 
	 * @param jarFile
	 *            the given File
	 */
	public static void register(File jarFile) {
		try {
			// toURI escapes characters such as spaces before the URL is built.
			register(jarFile.toURI().toURL());
		} catch (MalformedURLException e) {
			ErrorService.logError(e.getMessage(), ClasspathService.class, e);
		}
	}

	/**
	 * Register the classpath where the given path point to.
	 * 
	 * @param jarFilePath
	 *            jar file path
	 */
	public static void register(String jarFilePath) {
		register(new File(jarFilePath));
	}
}
