package com.inet.base.util;

import com.inet.base.exception.BaseRuntimeException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Method helper utility.
 *
 */
public final class MethodUtils {

	/**
	 * Retrieve the object class method specified by method name and method parameter types.
	 * 
	 * @param clazz
	 *            object class to be searched for the method, must not be null
	 * @param methodName
	 *            method name id of the expected method, must not be null or empty
	 * @param parameterTypes
	 *            optional parameter types or no values for method without parameters
	 * @return retrieve the object class method specified by method name and method parameter types
	 */
	public static Method find(Class<?> clazz, String methodName, Class<?>... parameterTypes) {

		Assert.isNotNull(clazz, "The class must not be null.");
		Assert.hasLength(methodName, "The method must not be null or empty.");
		// getDeclaredMethod sees only methods declared on clazz itself. Inherited methods end in
		// NoSuchMethodException, reported below.
		try {
			/* look up the declared method with the given signature */
			Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
			// Without this, invoking a non-public method fails with IllegalAccessException.
			if (!ReflectionUtils.isPublic(clazz, method)) {
				method.setAccessible(true);
			}
			return method;
		} catch (SecurityException exception) {
			throw new BaseRuntimeException("Could not access method from the none security environment.", exception);
		} catch (NoSuchMethodException exception) {
			// The count is 0 when the caller passes an explicit null array.
			throw new BaseRuntimeException("The method {" + methodName + "} with {" +
				((parameterTypes != null) ? parameterTypes.length : 0) + "} parameter(s) was not found in class {" +
				clazz.getName() + "}.", exception);
		}
	}

	/**
	 * Invoke the given method with the specified parameters. In case the target object is null the
	 * method is assumend as static method, thus the method must be declared as static.
	 *
	 * @param method
	 *            object class method to be invoked on the target object, must not be null
	 * @param object
	 *            the original target object or null for static method invocation
	 * @param parameters
	 *            no or optional parameter values according to the expected object method signature
	 * @return return value of the invoked object method
	 */
	public static Object invoke(Method method, Object object, Object... parameters) {

		Assert.isNotNull(method, "The method must not be null.");
		try {
			// A null target works only for static methods. For an instance method, Method.invoke
			// throws NullPointerException, which is not wrapped here.
			return method.invoke(object, parameters);
		} catch (IllegalArgumentException exception) {
			throw new BaseRuntimeException("The given method parameters are invalid", exception);
		} catch (IllegalAccessException exception) {
			throw new BaseRuntimeException("Could not access the method {" + method.getName() +
				"} in the target object {" + object + "}.", exception);
		} catch (InvocationTargetException exception) {
			// The exception thrown by the invoked method itself is the cause of the
			// InvocationTargetException kept as this exception's cause.
			throw new BaseRuntimeException("Could not invoke the method {" + method.getName() +
				"} on the target object {" + object + "}.", exception);
		}
	}

	/**
	 * Invoke the given method with the specified parameters. Additionally, cast the result value of
	 * the method into the expected class type and return the value as an object instance of the
	 * given type. In case the target object is null the method is assumend as static method, thus
	 * the method must be declared as static.
	 *
	 * @param method
	 *            object class method to be invoked on the target object, must not be null
	 * @param object
	 *            the original target object or null for static method invocation
	 * @param returnType
	 *            the expected return value instance for the method result, must not be null
	 * @param parameters
	 *            no or optional parameter values according to the expected object method signature
	 * @return return value of the invoked object method
	 */
	@SuppressWarnings("unchecked")
	public static <T> T invoke(Method method, Object object, Class<T> returnType, Object... parameters) {

		Assert.isNotNull(method, "The method must not be null.");
		Assert.isNotNull(returnType, "The return value type must not be null.");
		try {
			Object value = method.invoke(object, parameters);
			// Void methods and null results return null without a cast.
			if (value == null) {
				return null;
			}
			// Class.cast is never true for primitive classes, so returnType must be a wrapper such
			// as Integer.class. A mismatch throws ClassCastException, which escapes unwrapped.
			return (T)returnType.cast(value);
		} catch (IllegalArgumentException exception) {
			throw new BaseRuntimeException("The given method parameters are invalid", exception);
		} catch (IllegalAccessException exception) {
			throw new BaseRuntimeException("Could not access the method {" + method.getName() +
				"} in the target object {" + object + "}.", exception);
		} catch (InvocationTargetException exception) {
			throw new BaseRuntimeException("Could not invoke the method {" + method.getName() +
				"} on the target object {" + object + "}.", exception);
		}
	}

	private MethodUtils() {

	}
}
