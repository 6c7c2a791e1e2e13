/*
 * Resolves JavaBean-style accessor methods for a property by reflection and wraps them in
 * BasicGetter and BasicSetter, which call the method and turn reflective exceptions into
 * BaseRuntimeException. The public lookups delegate to recursive private searches. Each search
 * scans the class's own declared methods, then its superclass chain, then its interfaces in
 * declaration order, and stops at Object or null. The searches return null when nothing matches,
 * and the public methods turn that null into an exception. A found method that
 * ReflectionService.isPublic rejects is made accessible before it is wrapped.
 */
package com.inet.base.property;

import com.inet.base.exception.BaseRuntimeException;
import com.inet.base.service.Assert;
import com.inet.base.service.ErrorService;
import com.inet.base.service.FieldService;
import com.inet.base.service.ReflectionService;

import java.beans.Introspector;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Method-based metadata access. All {@link Getter} and {@link Setter} returned by this accessor will be absolutely correct or an exception is throwed. No <code>null</code> will be returned.
 *
 * @see Getter
 * @see Setter
 */
public class BasicPropertyAccessor implements PropertyAccessor {

    /**
     * A null from getGetterOrNull means no qualifying get or is method exists anywhere in the
     * hierarchy, and it becomes a BaseRuntimeException naming the property and the class.
     */
    @Override
    public Getter getGetter(Class<?> clazz, String propertyName) throws BaseRuntimeException {
        BasicGetter getter = getGetterOrNull(clazz, propertyName);
        if (getter == null) {
            throw new BaseRuntimeException("Could not find the getter for property: " + propertyName + " in class: " + clazz.getName());
        }
        return getter;
    }

    @Override
    public Setter getSetter(Class<?> clazz, String propertyName) throws BaseRuntimeException {
        BasicSetter setter = getSetterOrNull(clazz, propertyName);
        if (setter == null) {
            throw new BaseRuntimeException("Could not find setter for property: " + propertyName + " in class: " + clazz.getName());
        }
        return setter;
    }

    /**
     * Accepts a one-argument method named "set" plus the property, matching either the exact
     * suffix or its Introspector.decapitalize form. For fooBar, setFooBar gives matchName FooBar
     * and uncap fooBar, which matches; for URL, setURL matches on matchName, since decapitalize
     * leaves URL unchanged.
     */
    private static BasicSetter getSetterOrNull(Class<?> clazz, String propertyName) {
        // Base case of the recursion: Object, and the null superclass of an interface or of
        // Object, end the search with no result.
        if (Object.class.equals(clazz) || clazz == null) {
            return null;
        }
        // When FieldService.find succeeds, the field's type limits candidates to setters whose
        // parameter type equals it. If find throws, the error is logged and fieldType stays null,
        // so at this level any matching name is accepted.
        Class<?> fieldType = null;
        try {
            fieldType = FieldService.find(clazz, propertyName).getType();
        } catch (BaseRuntimeException e) {
            ErrorService.logError(e.getMessage(), BasicPropertyAccessor.class, e);
        }

        // getDeclaredMethods covers only this class, includes non-public methods and returns them
        // in no particular order. So when several setters pass the filters, which is possible when
        // fieldType is null, the one picked is not fixed.
        Method[] methods = clazz.getDeclaredMethods();
        Method setter = null;
        for (Method method : methods) {
            String methodName = method.getName();

            // validate setter method
            if (method.getParameterTypes().length != 1 || !methodName.startsWith("set")) {
                continue;
            }

            String matchName = method.getName().substring("set".length());
            String uncap = Introspector.decapitalize(matchName);
            if (!matchName.equals(propertyName) && !uncap.equals(propertyName)) {
                continue;
            }

            // Uses equals, not assignability: a field of type int rejects setFoo(Integer), and a
            // List field rejects setFoo(ArrayList).
            if (fieldType != null && !fieldType.equals(method.getParameterTypes()[0])) {
                continue;
            }

            // setter found
            setter = method;
            break;
        }

        if (setter != null) {
            // found, return it.
            if (!ReflectionService.isPublic(clazz, setter)) {
                // Suppressing access checks here lets BasicSetter.setValue call a non-public
                // setter without an IllegalAccessException.
                setter.setAccessible(true);
            }
            return new BasicSetter(clazz, setter, propertyName);
        }

        // goto parent class.
        BasicSetter sup = getSetterOrNull(clazz.getSuperclass(), propertyName);
        if (sup == null) {
            // go through interface.
            Class<?>[] intfs = clazz.getInterfaces();
            int i = 0;
            // Interfaces are tried in getInterfaces order, and the first non-null result ends the
            // loop. A method found on an interface is abstract, but Method.invoke still dispatches
            // it to the owner's implementation.
            while (sup == null && i < intfs.length) {
                sup = getSetterOrNull(intfs[i], propertyName);
                i++;
            }
        }
        return sup;
    }

    /**
     * Mirrors getSetterOrNull for readers. It accepts a zero-argument get method whose return type
     * equals the field type when that type is known, or a zero-argument is method returning
     * primitive boolean. It then falls back to the superclass and interfaces in the same order.
     */
    private static BasicGetter getGetterOrNull(Class<?> clazz, String propertyName) {
        if (Object.class.equals(clazz) || clazz == null) {
            return null;
        }
        Class<?> fieldType = null;
        try {
            fieldType = FieldService.find(clazz, propertyName).getType();
        } catch (BaseRuntimeException e) {
            ErrorService.logError(e.getMessage(), BasicPropertyAccessor.class, e);
        }

        Method[] methods = clazz.getDeclaredMethods();
        Method getter = null;
        for (Method method : methods) {
            String methodName = method.getName();

            // validate getter method
            if (method.getParameterTypes().length == 0 && methodName.startsWith("get")) {
                String matchName = methodName.substring("get".length());
                String uncap = Introspector.decapitalize(matchName);
                if (!matchName.equals(propertyName) && !uncap.equals(propertyName)) {
                    continue;
                }
                // Same exact-type rule as for setters: with a long field, a getFoo returning Long
                // is skipped.
                if (fieldType != null && !fieldType.equals(method.getReturnType())) {
                    continue;
                }

                // getter found
                getter = method;
                break;
            }

            // The is form ignores fieldType but requires Boolean.TYPE, so an isActive returning
            // the wrapper Boolean is rejected. A get method that failed its checks never reaches
            // here, because its name cannot also start with "is".
            if (method.getParameterTypes().length == 0 && methodName.startsWith("is")) {
                String matchName = methodName.substring("is".length());
                String uncap = Introspector.decapitalize(matchName);
                if (!matchName.equals(propertyName) && !uncap.equals(propertyName)) {
                    continue;
                } else if (!method.getReturnType().equals(Boolean.TYPE)) {
                    continue;
                }

                // qualified getter found
                getter = method;
                break;
            }
        }

        if (getter != null) {
            // qualified getter found, return it.
            if (!ReflectionService.isPublic(clazz, getter)) {
                getter.setAccessible(true);
            }
            return new BasicGetter(clazz, getter, propertyName);
        }

        // goto parent class.
        BasicGetter sup = getGetterOrNull(clazz.getSuperclass(), propertyName);
        if (sup == null) {
            // scan interface.
            Class<?>[] intfs = clazz.getInterfaces();
            int i = 0;
            while (sup == null && i < intfs.length) {
                sup = getGetterOrNull(intfs[i], propertyName);
                i++;
            }
        }
        return sup;
    }

    /**
     * Method-Based Getter
     */
    public static final class BasicGetter implements Getter {

        /** Serial UID */
        private static final long serialVersionUID = 691001210100308707L;

        /** The class where the getter comes from. */
        private Class<?> clazz;

        /** The getter. */
        private final transient Method method;

        /** The property's name. */
        private final String propertyName;

        /**
         * Constructor
         *
         * @param clazz
         *            the class.
         * @param getter
         *            the getter method.
         * @param propertyName
         *            the property name.
         */
        public BasicGetter(Class<?> clazz, Method getter, String propertyName) {
            // Rejects a null class or method and an empty property name. clazz and propertyName
            // are used only by toString.
            Assert.isNotNull(clazz, "The class must not be null.");
            Assert.isNotNull(getter, "The method must not be null.");
            Assert.hasLength(propertyName, "The property name must not be null or empty.");

            this.clazz = clazz;
            this.method = getter;
            this.propertyName = propertyName;
        }

        /**
         * {@inheritDoc}
         */
        public Method getMethod() {
            return this.method;
        }

        /**
         * {@inheritDoc}
         */
        public String getMethodName() {
            return this.method.getName();
        }

        /**
         * The type is always the return type of the getter method.
         *
         * {@inheritDoc}
         */
        public Class<?> getType() {
            // For a primitive getter this is the primitive class, e.g. int.class, while getValue
            // returns the boxed Integer.
            return this.method.getReturnType();
        }

        /**
         * {@inheritDoc}
         */
        public Object getValue(Object owner) throws BaseRuntimeException {
            try {
                // Casting null to Object[] passes it as the whole argument array rather than as
                // one null argument. Method.invoke treats that array as no arguments for a
                // zero-parameter method.
                return this.method.invoke(owner, (Object[]) null);
            } catch (IllegalArgumentException e) {
                throw new BaseRuntimeException("IllegalArgumentException occurs while calling getter method.", e);
            } catch (IllegalAccessException e) {
                throw new BaseRuntimeException("IllegalAccessException occurs while calling getter method.", e);
            } catch (InvocationTargetException e) {
                // InvocationTargetException means the getter itself threw; that exception is its
                // cause.
                throw new BaseRuntimeException("Exception occurs inside", e);
            }
        }

        /**
         * {@inheritDoc}
         */
        public <T> T getValue(Object owner, Class<T> targetClass) throws BaseRuntimeException {
            try {
                Object returnValue = this.method.invoke(owner, (Object[]) null);

                // bypass if null.
                if (returnValue == null) {
                    return null;
                }

                // A null result skips the cast. A wrong type makes cast throw ClassCastException,
                // which is not caught and propagates unwrapped. Because invoke boxes primitives,
                // pass Integer.class rather than int.class for an int getter.
                return targetClass.cast(returnValue);
            } catch (IllegalArgumentException e) {
                throw new BaseRuntimeException("IllegalArgumentException occurs while calling getter method.", e);
            } catch (IllegalAccessException e) {
                throw new BaseRuntimeException("IllegalAccessException occurs while calling getter method.", e);
            } catch (InvocationTargetException e) {
                throw new BaseRuntimeException("Exception occurs inside", e);
            }
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            // Produces for example BasicGetter(com.example.Person.name).
            sb.append("BasicGetter(").append(this.clazz.getName());
            sb.append(".").append(this.propertyName).append(")");
            return sb.toString();
        }

    }

    /**
     * BasicSetter
     */
    public static final class BasicSetter implements Setter {

        /** Serial UID */
        private static final long serialVersionUID = 3734413420363794160L;

        /** the class of field */
        private Class<?> clazz;

        /** The settter. */
        private final transient Method method;

        /** The property's name. */
        private final String propertyName;

        /**
         * Constructor
         *
         * @param clazz
         *            the class.
         * @param setter
         *            the setter method.
         * @param propertyName
         *            the property name.
         */
        public BasicSetter(Class<?> clazz, Method setter, String propertyName) {
            Assert.isNotNull(clazz, "The class must not be null.");
            Assert.isNotNull(setter, "The method must not be null.");
            Assert.hasLength(propertyName, "The property name must not be null or empty.");

            this.clazz = clazz;
            this.method = setter;
            this.propertyName = propertyName;
        }

        @Override
        public Method getMethod() {
            return this.method;
        }

        @Override
        public String getMethodName() {
            return this.method.getName();
        }

        @Override
        public void setValue(Object owner, Object value) throws BaseRuntimeException {
            // owner is checked before the call; value may be null for a reference parameter.
            Assert.isNotNull(owner, "The target object must not be null.");

            try {
                // invoke converts value to the single parameter type, unboxing wrappers for
                // primitive parameters; a value of an incompatible type surfaces as
                // IllegalArgumentException.
                this.method.invoke(owner, value);
            } catch (NullPointerException e) {
                // try to find error.
                if (value == null) {
                    // Only a null value for a primitive parameter gets the specific message; any
                    // other NullPointerException falls through to the generic one.
                    Class<?> paramType = this.method.getParameterTypes()[0];
                    if (paramType.isPrimitive()) {
                        throw new BaseRuntimeException("Null value was assigned to a property of primitive value.", e);
                    }
                }
                throw new BaseRuntimeException("NullPointerException occurs while calling setter method.", e);
            } catch (IllegalArgumentException e) {
                throw new BaseRuntimeException("IllegalArgumentException occurs while calling setter method.", e);
            } catch (IllegalAccessException e) {
                throw new BaseRuntimeException("IllegalAccessException occurs while calling setter method.", e);
            } catch (InvocationTargetException e) {
                throw new BaseRuntimeException("Exception occurs inside", e);
            }
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            // Produces for example BasicSetter(com.example.Person.age).
            sb.append("BasicSetter(").append(this.clazz.getName());
            sb.append(".").append(this.propertyName).append(")");
            return sb.toString();
        }

    }
}
