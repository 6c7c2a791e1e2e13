package com.inet.base.util;

import com.inet.base.exception.BaseRuntimeException;

import java.lang.reflect.InvocationTargetException;

import net.sf.cglib.beans.BulkBean;
import net.sf.cglib.reflect.FastClass;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * CgLib&#160;代理对象创建工具类
 * </p>
 * 
 */
public final class CgLibUtils {

	private static final Logger LOG = LoggerFactory.getLogger(CgLibUtils.class);

	/**
	 * <p>
	 * 创建{@link FastClass}实例, 该实例包含对提供的Java类字节码的初始化
	 * </p>
	 * 
	 * @param type 待分析的JAVA {@link Class}
	 * @return {@link FastClass} 得到的 {@link FastClass}的实例
	 */
	public static FastClass create(Class<?> type) {
		Assert.isNotNull(type, "The given java class must not be null.");
		return FastClass.create(type);
	}
	
	/**
	 * <p>
	 * 根据指定的Java类的完整类名（包括包名如test.demo.TestDemo）加载Java类
	 * </p>
	 * <p>
	 * 使用当前线程的上下文类加载器加载Java类
	 * </p>
	 * 
	 * @param className Java类的完整类名（包括包名如test.demo.TestDemo）
	 * @return {@link FastClass} 加载得到的Java类的{@link FastClass}实例
	 * @throws ClassNotFoundException 若无法加载指定的Java类
	 */
	public static FastClass forName(String className) throws  ClassNotFoundException {
		return forName(className, null);
	}

	/**
	 * <p>
	 * 根据指定的Java类的完整类名（包括包名如test.demo.TestDemo）加载Java类
	 * </p>
	 *
	 * <p>若提供了classLoader则使用classLoader加载类,否则使用当前线程的上下文类加载器加载</p>
	 *
	 * @param className Java类的完整类名（包括包名如test.demo.TestDemo）
	 * @return {@link FastClass} 加载得到的Java类的{@link FastClass}实例
	 * @param classLoader Java类加载器
	 * @throws ClassNotFoundException 若无法加载指定的Java类
	 */
	public static FastClass forName(String className, ClassLoader classLoader)
			throws  ClassNotFoundException {
		// A null classLoader falls back to the thread context class loader. The one-argument
		// overload relies on this by passing null.
		Assert.hasLength(className, "The java class must not be null or empty.");
		try {
			ClassLoader loader = classLoader;
			if (loader == null) {
				loader = Thread.currentThread().getContextClassLoader();
			}
			return FastClass.create(loader, ReflectionUtils.forName(className, loader));
		} catch (ClassNotFoundException e) {
			// Logs and rethrows, so the caller still receives the ClassNotFoundException.
			LOG.warn("Could not load class {} from context by class loader", className);
			throw e;
		}
	}

	/**
	 * <p>
	 * 調用cglib创建实例
	 * </p>
	 *
	 * @param className class name
	 * @return the instance
	 * @throws ClassNotFoundException if class not found.
	 */
	public static Object makeInstance(String className) throws ClassNotFoundException {
		return makeInstance(className, null);
	}

	/**
	 * <p>
	 * 調用cglib创建实例
	 * </p>
	 *
	 * @param className class name
	 * @param classLoader class loader, or null for the context class loader
	 * @return the instance
	 * @throws ClassNotFoundException if class not found.
	 */
	public static Object makeInstance(String className, ClassLoader classLoader) throws ClassNotFoundException {
		// Reflection failures are wrapped in BaseRuntimeException, and only ClassNotFoundException
		// stays checked. The class needs an accessible no-argument constructor.
		Assert.hasLength(className, "The class name must not be null or empty.");
		try {
			FastClass fastClass = forName(className, classLoader);
			return  (fastClass != null) ? fastClass.newInstance() : ReflectionUtils.forName(className, classLoader).newInstance();
		} catch (InvocationTargetException e) {
			String message = "Could not invoke the default constructor to initial class instance of class {" + className
					+ "}.";
			throw new BaseRuntimeException(message, e);
		} catch (InstantiationException e) {
			String message = "Could not instance abstract class or interface {" + className + "}.";
			throw new BaseRuntimeException(message, e);
		} catch (IllegalAccessException e) {
			String message = "Could not access the default constructor in class {" + className + "}.";
			throw new BaseRuntimeException(message, e);
		}
	}
	
	/**
	 * <p>
	 * 创建{@link BulkBean}实例,该实例包含对提供的Java类字节码的解析信息
	 * </p>
	 * 
	 * <p>
	 * 注：{@link BulkBean}提供了对提供Java类实例快速设值及取值方式(使用&quot;{@code get}/{@code set}&quot;+&#60;成员变量名&#62;
	 * 的方式)
	 * </p>
	 * 
	 * @param type Java类的字节码
	 * @param getters 该Java类需进行快速执行的getter方法名集合
	 * @param setters 该Java类需进行快速执行的setter方法名集合
	 * @param types 该Java类需进行快速执行的方法所使用参数类型集合
	 * @return BulkBean 得到的BulkBean的实例
	 * @throws BaseRuntimeException 若在创建{@link BulkBean}的实例过程中抛出异常
	 */
	public static BulkBean create(Class<?> type, String[] getters, String[] setters, Class<?>[] types) {
		Assert.isNotNull(type, "The class instance must not be null.");
		Assert.isNotNull(getters, "The class's getters must not be null.");
		Assert.isNotNull(setters, "The class's setters must not be null.");
		Assert.isNotNull(types, "The class's types must not be null.");
		// Index i of getters, setters and types describes the same property, so the three arrays
		// must line up one to one.
		Assert.isTrue((getters.length == setters.length) && (setters.length == types.length),
				"The getters size, setters size and types size must equals.");
		try {
			return BulkBean.create(type, getters, setters, types);
		} catch (NoClassDefFoundError e) {
			String message = "No definition class found when JVM loading class {" + type.getName() + "}.";
			throw new BaseRuntimeException(message, e);
		} catch (Exception e) {
			String message = "Unknow exception when JVM loading class {" + type.getName()
					+ "} and create bulk bean from it.";
			throw new BaseRuntimeException(message, e);
		}
	}

	private CgLibUtils() {
		// NO CODE.
	}
}
