package com.inet.base.property;

import com.inet.base.exception.BaseRuntimeException;
import com.inet.base.service.Assert;
import com.inet.base.service.ErrorService;
import com.inet.base.service.FieldService;
import com.inet.base.service.ReflectionService;

import java.beans.Introspector;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.sf.cglib.reflect.FastClass;
import net.sf.cglib.reflect.FastMethod;

/**
 * This class provides an fast implementation of the getter and setter access. It use the code
 * generator library CGLib.
 * 
 */
public class FastPropertyAccessor implements PropertyAccessor {

    /**
     * {@inheritDoc}
     */
    @Override
    public Getter getGetter(Class<?> clazz, String property) throws BaseRuntimeException {
        // Every failure, including the not-found case below, leaves this method as a
        // BaseRuntimeException, so callers need to catch only that one type.
        try {
            FastGetter getter = getGetterOrNull(clazz, property);
            if (getter == null) {
                throw new BaseRuntimeException("Could not found the getter for property: " + property
                    + " in class: " + clazz.getName());
            }
            return getter;
        } catch (Throwable e) {
            throw new BaseRuntimeException("Exception occur: " + e.getMessage(), e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Setter getSetter(Class<?> clazz, String property) throws BaseRuntimeException {
        // Same contract as getGetter: any failure, including no matching setter, surfaces as a
        // BaseRuntimeException.
        try {
            FastSetter setter = getSetterOrNull(clazz, property);
            if (setter == null) {
                throw new BaseRuntimeException("Could not found the setter for property: " + property
                    + " in class: " + clazz.getName());
            }
            return setter;
        } catch (Throwable e) {
            throw new BaseRuntimeException("Exception occur: " + e.getMessage(), e);
        }
    }

    /**
     * Get a FastSetter (setter is made by CGLib). Return null if no suitable Method can be found.
     * 
     * @param clazz the class to check
     * @param property the property name of the desired method
     * @return a FastSetter or null
     */
    private static FastSetter getSetterOrNull(Class<?> clazz, String property) {
        // Stops the recursion. Object ends the superclass chain, and null is reached from an
        // interface, whose getSuperclass() is null.
        if (Object.class.equals(clazz) || clazz == null) {
            return null;
        }
        // first test the class for the setter method
        Class<?> fieldType = null;
        // Knowing the field type lets overloaded setters be told apart. When no field is found the
        // error is logged and any setter whose name matches is accepted.
        try {
            fieldType = FieldService.find(clazz, property).getType();
        } catch (BaseRuntimeException e) {
            ErrorService.logError(e.getMessage(), BasicPropertyAccessor.class, e);
        }
        // getDeclaredMethods covers private and protected methods of this class only. Inherited
        // ones are reached by the superclass and interface recursion below.
        Method[] methods = clazz.getDeclaredMethods();
        Method result = null;
        for (Method m : methods) {
            String methodName = m.getName();
            if (!(m.getParameterTypes().length == 1 && methodName.startsWith("set"))) {
                continue;
            }
            String methodProperty = m.getName().substring("set".length());
            // Both spellings match. "setName" and "setname" both fit property "name". Introspector
            // keeps "URL" as "URL", because the first two letters are upper case.
            String decapitalized = Introspector.decapitalize(methodProperty);
            if (!(methodProperty.equals(property) || decapitalized.equals(property))) {
                continue;
            }
            // if there is the field and the type do not match, ignore this method
            if (fieldType != null && !fieldType.equals(m.getParameterTypes()[0])) {
                continue;
            }
            result = m;
            break;
        }
        if (result != null) {
            // Non-public methods can only be invoked after setAccessible(true).
            if (!ReflectionService.isPublic(clazz, result)) {
                result.setAccessible(true);
            }
            // A new FastClass is generated on every lookup. Callers should keep the returned
            // setter rather than look it up again.
            FastClass fastClass = FastClass.create(clazz);
            FastMethod fastMethod = fastClass.getMethod(result);
            // build the matching FastSetter object
            return new FastSetter(fastClass, fastMethod, property);
        }
        // not found; search parent class
        FastSetter result1 = getSetterOrNull(clazz.getSuperclass(), property);
        // if still not found; search interfaces
        if (result1 == null) {
            Class<?>[] interfaces = clazz.getInterfaces();
            for (int i = 0; result1 == null && i < interfaces.length; i++) {
                result1 = getSetterOrNull(interfaces[i], property);
            }
        }
        return result1;
    }

    /**
     * Get a FastGetter (getter is made by CGLib). Return null if no suitable method can be found.
     * 
     * @param clazz the class to check
     * @param property the property name of the desired method
     * @return a FastGetter or null
     */
    private static FastGetter getGetterOrNull(Class<?> clazz, String property) {
        if (Object.class.equals(clazz) || clazz == null) {
            return null;
        }
        Class<?> fieldType = null;
        try {
            // As in getSetterOrNull, a missing field is logged and only turns off the return type
            // check for "get" methods.
            fieldType = FieldService.find(clazz, property).getType();
        } catch (BaseRuntimeException e) {
            ErrorService.logError(e.getMessage(), BasicPropertyAccessor.class, e);
        }
        // first test the class for the getter methods
        Method[] methods = clazz.getDeclaredMethods();
        Method result = null;
        for (Method m : methods) {
            String methodName = m.getName();
            if (m.getParameterTypes().length == 0 && methodName.startsWith("get")) {
                String methodProperty = methodName.substring("get".length());
                String decapitalized = Introspector.decapitalize(methodProperty);
                if ((methodProperty.equals(property) || decapitalized.equals(property))
                    && (fieldType == null || fieldType.equals(m.getReturnType()))) {
                    result = m;
                    break;
                }
            }
            // An "is" accessor needs a primitive boolean return, whatever the field type. A
            // Boolean wrapper return is not matched here.
            if (m.getParameterTypes().length == 0 && methodName.startsWith("is")) {
                String methodProperty = methodName.substring("is".length());
                String decapitalized = Introspector.decapitalize(methodProperty);
                if ((methodProperty.equals(property) || decapitalized.equals(property))
                    && m.getReturnType().equals(boolean.class)) {
                    result = m;
                    break;
                }
            }
        }
        if (result != null) {
            if (!ReflectionService.isPublic(clazz, result)) {
                result.setAccessible(true);
            }
            // Each lookup generates a new FastClass, so keep and reuse the returned getter.
            FastClass fastClass = FastClass.create(clazz);
            FastMethod fastMethod = fastClass.getMethod(result);
            // build the matching FastGetter object
            return new FastGetter(fastClass, fastMethod, property);
        }
        // not found; search parent class
        FastGetter result1 = getGetterOrNull(clazz.getSuperclass(), property);
        // if still not found; search interfaces
        if (result1 == null) {
            Class<?>[] interfaces = clazz.getInterfaces();
            for (int i = 0; result1 == null && i < interfaces.length; i++) {
                result1 = getGetterOrNull(interfaces[i], property);
            }
        }
        return result1;
    }

    /**
     * This class provides an getter for properties based on methods of the class. It use the code
     * generator library CGLib.
     */
    public static final class FastGetter implements Getter {

        private static final long serialVersionUID = 4824651207615415154L;

        private final FastClass clazz;

        /**
         * Only the method is transient. The class and the property name still serialize, so
         * toString keeps working.
         */
        private final transient FastMethod method;

        private final String property;

        /**
         * Creates a FastGetter with the given FastClass and the given method name.
         * 
         * @param clazz the FastClass to user
         * @param method the FastMethod to use
         * @param property the property name the getter is build for
         */
        public FastGetter(FastClass clazz, FastMethod method, String property) {
            Assert.isNotNull(clazz, "The class instance must not be null.");
            Assert.isNotNull(method, "The method instance must not be null.");
            Assert.hasLength(property, "The property name must not be null or empty.");
            this.clazz = clazz;
            this.method = method;
            this.property = property;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Method getMethod() {
            return method.getJavaMethod();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public String getMethodName() {
            return method.getName();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Class<?> getType() {
            return method.getReturnType();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Object getValue(Object owner) throws BaseRuntimeException {
            Assert.isNotNull(owner, "The owner object must not be null.");
            try {
                // A primitive return value comes back boxed. An exception thrown by the getter
                // itself is wrapped with its cause.
                return method.invoke(owner, null);
            } catch (InvocationTargetException e) {
                throw new BaseRuntimeException("Error occurs inside", e);
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public <T> T getValue(Object owner, Class<T> clazz) throws BaseRuntimeException {
            Assert.isNotNull(owner, "The owner object must not be null.");
            Assert.isNotNull(clazz, "The clazz instance must not be null.");
            try {
                // no primitiv values possible
                @SuppressWarnings("unchecked")
                T value = (T)method.invoke(owner, null);
                // A null result skips the cast, so null is returned for any requested type.
                if (value == null)
                    return null;
                return clazz.cast(value);
            } catch (InvocationTargetException e) {
                throw new BaseRuntimeException("Error occurs inside", e);
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public String toString() {
            return "FastGetter(" + clazz.getName() + '.' + property + ')';
        }

    } // class FastGetter

    /**
     * This class provides an setter for properties based on methods of the class. It use the code
     * generator library CGLib.
     */
    public static final class FastSetter implements Setter {

        private static final long serialVersionUID = -3674792023130628428L;

        private final FastClass clazz;

        private final transient FastMethod method;

        private final String property;

        /**
         * Creates the FastSetter with the given FastClass and the given method name.
         * 
         * @param clazz the FastClass to user
         * @param method the FastMethod to use
         * @param property the property name the setter is build for
         */
        public FastSetter(FastClass clazz, FastMethod method, String property) {
            Assert.isNotNull(clazz, "The class instance must not be null.");
            Assert.isNotNull(method, "The method instance must not be null.");
            Assert.hasLength(property, "The property name must not be null or empty.");
            this.clazz = clazz;
            this.method = method;
            this.property = property;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Method getMethod() {
            return method.getJavaMethod();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public String getMethodName() {
            return method.getName();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void setValue(Object target, Object value) throws BaseRuntimeException {
            Assert.isNotNull(target, "The target object must not be null.");
            try {
                // The single argument is wrapped in an array, as FastMethod.invoke expects.
                // Exceptions thrown by the setter are wrapped with their cause.
                method.invoke(target, new Object[] { value });
            } catch (InvocationTargetException e) {
                throw new BaseRuntimeException("Error occurs inside", e);
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public String toString() {
            return "FastSetter(" + clazz.getName() + '.' + property + ')';
        }

    } // class FastSetter

} // class FastPropertyAccessor
