package com.inet.base.service;

import com.inet.base.util.ReflectionUtils;
import com.inet.base.util.Assert;
import com.inet.base.exception.BaseRuntimeException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.cglib.beans.BulkBean;
import net.sf.cglib.reflect.FastClass;

/**
 * CGLibService.
 * 
 */
public abstract class CGLibService {

	/**
	 * Create FastClass.
	 * 
	 * @param clazz
	 *            class
	 * @return FastClass
	 * @throws BaseRuntimeException
	 *             BaseRuntimeException
	 */
	public static FastClass create(Class<?> clazz) throws BaseRuntimeException {
		// Null is rejected before the try, so it is reported by Assert rather than wrapped. Any
		// Throwable from FastClass.create, Errors included, is rethrown as BaseRuntimeException
		// with the cause kept.
		Assert.isNotNull(clazz, "The java class must not be null.");
		try {
			return FastClass.create(clazz);
		} catch (Throwable e) {
			throw new BaseRuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * Create FastClass from java class's name.
	 * 
	 * @param className
	 *            java class's name
	 * @return FastClass
	 * @throws ClassNotFoundException
	 *             if the class could not be found
	 */
	public static FastClass forName(String className) throws ClassNotFoundException {
		// The thread context class loader is tried first. If it is null, or loading through it
		// fails for any reason, the failure is only logged and the lookup falls back to
		// Class.forName with this class's loader. Only a ClassNotFoundException from that fallback
		// reaches the caller.
		Assert.hasLength(className, "The class name must not be null or empty.");
		try {
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			if (loader != null) {
				return FastClass.create(loader.loadClass(className));
			}
		} catch (Throwable e) {
			ErrorService.logError("Error message : " + e.getMessage(), CGLibService.class, e);
		}
		return FastClass.create(Class.forName(className));
	}

	/**
	 * Create FastClass from java class's name.
	 * 
	 * @param className
	 *            java class's name
	 * @param callerClass
	 *            class's caller
	 * @return FastClass
	 * @throws ClassNotFoundException
	 *             if the class could not be found
	 */
	public static FastClass forName(String className, Class<?> callerClass) throws ClassNotFoundException {
		Assert.hasLength(className, "The java class must not be null or empty.");
		Assert.isNotNull(callerClass, "The caller class must not be null or empty.");
		try {
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			if (loader != null) {
				return FastClass.create(loader.loadClass(className));
			}
		} catch (Throwable e) {
			ErrorService.logError("Error message : " + e.getMessage(), CGLibService.class, e);
		}
		// The fallback loads through the caller's class loader and initializes the class, so its
		// static initializers run here.
		return FastClass.create(Class.forName(className, true, callerClass.getClassLoader()));
	}

	/**
	 * Load and create an instance of java class by its name use FastClass.
	 * 
	 * @param className
	 *            java class's name
	 * @return object instance
	 * @throws BaseRuntimeException
	 *             BaseRuntimeException
	 */
	public static Object makeInstance(String className) throws BaseRuntimeException {
		Assert.hasLength(className, "The class name must not be null or empty.");

		try {
			FastClass fClass = forName(className);
			// FastClass.newInstance calls the public no-arg constructor. An exception thrown
			// inside that constructor arrives wrapped in InvocationTargetException and is reported
			// with its message below.
			return fClass != null ? fClass.newInstance() : ReflectionUtils.forName(className).newInstance();
		} catch (ClassNotFoundException e) {
			throw new BaseRuntimeException("Could not create instance from class: " + className, e);
		} catch (InvocationTargetException e) {
			throw new BaseRuntimeException("Error occur inside: " + e.getMessage(), e);
		} catch (InstantiationException e) {
			throw new BaseRuntimeException("Could not instantiation class: " + className, e);
		} catch (IllegalAccessException e) {
			throw new BaseRuntimeException("Could not access the class: " + className, e);
		}
	}

	/**
	 * Load and create an instance of java class by its name use FastClass.
	 * 
	 * @param className
	 *            java class's name
	 * @param callerClass
	 *            class's caller
	 * @return object instance
	 * @throws BaseRuntimeException
	 *             BaseRuntimeException
	 */
	public static Object makeInstance(String className, Class<?> callerClass) throws BaseRuntimeException {
		Assert.hasLength(className, "The class name must not be null or empty.");

		try {
			FastClass fClass = forName(className, callerClass);
			// Same as the one-argument form, except that the fallback lookup uses the class loader
			// of callerClass.
			return fClass != null ? fClass.newInstance() : ReflectionUtils.forName(className, callerClass.getClassLoader()).newInstance();
		} catch (ClassNotFoundException e) {
			throw new BaseRuntimeException("Could not create instance from class: " + className, e);
		} catch (InvocationTargetException e) {
			throw new BaseRuntimeException("Error occur inside: " + e.getMessage(), e);
		} catch (InstantiationException e) {
			throw new BaseRuntimeException("Could not instantiation class: " + className, e);
		} catch (IllegalAccessException e) {
			throw new BaseRuntimeException("Could not access the class: " + className, e);
		}
	}

	/**
	 * Create instance of BulkBean.
	 * 
	 * @param clazz
	 *            java class
	 * @param getters
	 *            the given getter's names
	 * @param setters
	 *            the given setter's names
	 * @param types
	 *            the given class's fields
	 * @return instance of BulkBean
	 * @throws BaseRuntimeException
	 *             BaseRuntimeException
	 */
	public static BulkBean create(Class<?> clazz, String[] getters, String[] setters, Class<?>[] types)
			throws BaseRuntimeException {
		// All three arrays must be non-empty. BulkBean pairs getters[i], setters[i] and types[i]
		// by index, so the arrays are expected to have the same length.
		Assert.isNotNull(clazz, "The class instance must not be null.");
		Assert.isNotEmpty(getters, "The class's getters must not be null or empty.");
		Assert.isNotEmpty(setters, "The class's setters must not be null or empty.");
		Assert.isNotEmpty(types, "The class's types must not be null or empty.");
		try {
			BulkBean bean = BulkBean.create(clazz, getters, setters, types);
			// Interfaces and abstract classes cannot be instantiated, so only concrete classes get
			// this check. Values read from a fresh instance are written straight back. An accessor
			// that fails on a default-constructed object then shows up here as
			// BaseRuntimeException instead of on first use.
			if (!clazz.isInterface() && !Modifier.isAbstract(clazz.getModifiers())) {
				Object obj = create(clazz).newInstance();
				bean.setPropertyValues(obj, bean.getPropertyValues(obj));
			}
			return bean;
		} catch (Throwable e) {
			throw new BaseRuntimeException("Could not create bulkbean: " + e.getMessage(), e);
		}
	}

	/**
	 * Create object of java class which its name is given.
	 * 
	 * @param className
	 *            the given class's name
	 * @param fields
	 *            the given map of fields data
	 * @return java object
	 * @throws BaseRuntimeException
	 *             BaseRuntimeException
	 */
	public static Object makeObject(String className, Map<String, Object> fields) throws BaseRuntimeException {
		Assert.hasLength(className, "The class name must not be null or empty.");
		Assert.isNotEmpty(fields, "The given fields must not be null or empty.");
		try {
			// The class is loaded through ReflectionUtils rather than FastClass and needs an
			// accessible no-arg constructor.
			Class<?> commandCls = ReflectionUtils.forName(className);
			Object obj = commandCls.newInstance();
			String keys = null;
			// Each map key names a property that has a setter. Entries are applied in the map's
			// iteration order. The first unknown key or failing setter aborts the call, so no
			// partly filled object is returned.
			for (Iterator<String> i = fields.keySet().iterator(); i.hasNext();) {
				keys = i.next();
				ReflectionUtils.getSetter(commandCls, keys).setValue(obj, fields.get(keys));
			}
			return obj;
		} catch (Throwable e) {
			throw new BaseRuntimeException("Exception occurs while calling makeObject: " + e.getMessage(), e);
		}
	}

	/**
	 * Make a list of java object (java class which its name is given).
	 * 
	 * @param className
	 *            java class's name
	 * @param fieldsList
	 *            the given data of list
	 * @return list of java object
	 * @throws BaseRuntimeException
	 *             BaseRuntimeException
	 */
	public static List<Object> makeObjects(String className, List<Map<String, Object>> fieldsList)
			throws BaseRuntimeException {
		Assert.hasLength(className, "The class name must not be null or empty.");
		Assert.isNotEmpty(fieldsList, "The given fields must not be null or empty.");
		try {
			// The class is resolved once and reused for every entry.
			Class<?> commandCls = ReflectionUtils.forName(className);
			Object obj = null;
			List<Object> objects = new ArrayList<Object>();
			String keys = null;
			Map<String, Object> fields = null;
			// One new instance is made per map and added in list order. A failure on any entry
			// aborts the whole call and no partial list is returned. An empty list is rejected
			// above, so the result always has at least one element.
			for (Iterator<Map<String, Object>> i = fieldsList.iterator(); i.hasNext();) {
				fields = i.next();
				obj = commandCls.newInstance();
				for (Iterator<String> j = fields.keySet().iterator(); j.hasNext();) {
					keys = j.next();
					ReflectionUtils.getSetter(commandCls, keys).setValue(obj, fields.get(keys));
				}
				objects.add(obj);
			}
			return objects;
		} catch (Throwable e) {
			throw new BaseRuntimeException("Exception occurs while calling makeObject: " + e.getMessage(), e);
		}
	}

}
