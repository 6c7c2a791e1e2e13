package com.inet.base.util;

import com.inet.base.exception.BaseRuntimeException;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * CLASSPATH操作原子工具类
 * </p>
 * 
 */
public final class ClasspathUtils {

	private static final Class<?>[] PARAMETERS = new Class[] {URL.class};

	/** LOGGER **/
	private static final Logger LOG = LoggerFactory.getLogger(ClasspathUtils.class);

	/**
	 * <p>
	 * 注册URL到系统的URLClassLoader中
	 * </p>
	 * <p>
	 * 注：注册完毕后即可直接加载注册的URL内的Java类
	 * </p>
	 * 
	 * @param url 待注册的URL
	 */
	public static void register(URL url) {
		// Requires the system class loader to be a URLClassLoader. Otherwise this cast throws
		// ClassCastException, which the catch below does not cover.
		URLClassLoader loader = (URLClassLoader) ClassLoader.getSystemClassLoader();
		Class<?> sysclass = URLClassLoader.class;
		// 是否可以使用增加class path注入方式
		try {
			// 获取并调用方法addURL
			MethodUtils.invoke(MethodUtils.find(sysclass, "addURL", PARAMETERS), loader, url);
		} catch (BaseRuntimeException e) {
			// Failure is logged and rethrown, so callers know the URL was not added.
			LOG.warn("The method addURL could not exist or could not execute this function.");
			throw e;
		}
	}

	/**
	 * <p>
	 * 注册{@link File}到系统的URLClassLoader中
	 * </p>
	 * <p>
	 * 注：注册完毕后即可直接加载注册的URL内的Java类
	 * </p>
	 * 
	 * @param file 待注册的{@link File}
	 */
	public static void register(File file) {
		try {
			register(file.toURI().toURL());
		} catch (MalformedURLException e) {
			LOG.warn("The given file name: [{}] is invalid", file.getAbsolutePath());
		}
	}

	/**
	 * <p>
	 * 注册文件路径到系统的URLClassLoader中
	 * </p>
	 * <p>
	 * 注：注册完毕后即可直接加载注册的URL内的Java类
	 * </p>
	 * 
	 * @param filePath 待注册的文件路径
	 */
	public static void register(String filePath) {
		register(new File(filePath));
	}

	private ClasspathUtils() {
		// NO CODE.
	}

}
