/*
 * Resolves a property's getter or setter Method by name and wraps it in a cglib FastMethod, which
 * calls it through a generated FastClass rather than through Method.invoke. The two private
 * lookups walk the class, its superclasses and then its interfaces with the same prefix and
 * decapitalize rules as BasicPropertyAccessor. The setter search takes field types from
 * getDeclaredField and the getter search from getField. FastGetter and FastSetter serialize the
 * class and property name and keep the FastMethod transient. readObject rebuilds it and turns
 * cglib failures into ClassNotFoundException, so deserialization fails. Both wrappers require a
 * non-null owner when invoked.
 */
package com.inet.base.property;

import com.inet.base.exception.BaseRuntimeException;
import com.inet.base.util.Assert;
import org.apache.commons.lang.reflect.FieldUtils;
import com.inet.base.util.ReflectionUtils;

import java.beans.Introspector;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.sf.cglib.reflect.FastClass;
import net.sf.cglib.reflect.FastMethod;

/**
 * Accesses the property data through cglib fast methods.
 *
 */
public class FastPropertyAccessor implements PropertyAccessor {

    /**
     * A null from getGetterOrNull becomes BaseRuntimeException here. The FastGetter constructor
     * can still fail afterwards with IllegalStateException when cglib cannot build the fast
     * method.
     */
    @Override
    public Getter getGetter( Class<?> clazz, String property ) {
        Method method = getGetterOrNull( clazz, property );
        if( method == null ) {
            throw new BaseRuntimeException( "Could not found the getter for property {" + property//$NON-NLS-1$
                + "} in class {" + clazz.getName() + "}." ); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return new FastGetter( clazz, method, property );
    }

    /**
     * Same pattern as getGetter, using the setter search and FastSetter.
     */
    @Override
    public Setter getSetter( Class<?> clazz, String property ) {
        Method method = getSetterOrNull( clazz, property );
        if( method == null ) {
            throw new BaseRuntimeException( "Could not found the setter for property {" + property//$NON-NLS-1$
                + "} in class {" + clazz.getName() + "}" ); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return new FastSetter( clazz, method, property );
    }

    /**
     * Same matching rules as the setter lookup in BasicPropertyAccessor, except that the field
     * type comes from FieldUtils.getDeclaredField rather than FieldUtils.getField. A setter is returned
     * when its suffix matches property, as written or decapitalized, and its single parameter
     * equals that field type. With no field, any parameter type is accepted. Returns null when
     * nothing matches.
     */
    private static Method getSetterOrNull( Class<?> clazz, String property ) {
        // Stops at Object and at the null superclass of an interface. getDeclaredField below only
        // sees fields declared on this exact class, so the type check depends on which level of
        // the hierarchy is being scanned.
        if( Object.class.equals( clazz ) || clazz == null ) {
            return null;
        }
        // Suppose a String field name is declared on Base and setName(Object) is declared on a
        // subclass Sub. At the Sub level no field is found, so setName(Object) is accepted,
        // whereas the getField lookup in BasicPropertyAccessor would see the inherited field and
        // skip it.
        Field field = FieldUtils.getDeclaredField( clazz, property, true );
        Class<?> fieldType = field != null ? field.getType() : null;

        // The first match in getDeclaredMethods order is returned, and that order is unspecified.
        Method[] declared = clazz.getDeclaredMethods();
        for( Method m : declared ) {
            String mName = m.getName();
            if( m.getParameterTypes().length == 1 ) {
                if( mName.startsWith( Setter.SETTER_PREFIX ) ) {
                    String subProperty = m.getName().substring( Setter.SETTER_PREFIX.length() );
                    String beanSubProperty = Introspector.decapitalize( subProperty );
                    // "setX" yields "X" and its decapitalized form "x", so properties "X" and "x"
                    // both match.
                    if( subProperty.equals( property ) || beanSubProperty.equals( property ) ) {
                        if( fieldType == null || fieldType.equals( m.getParameterTypes()[0] ) ) {
                            // Non-public setters are made accessible before being wrapped.
                            if( !ReflectionUtils.isPublic( clazz, m ) ) {
                                m.setAccessible( true );
                            }
                            return m;
                        }
                    }
                }
            }
        }

        // The superclass chain is tried before any interface, and interfaces are tried in
        // getInterfaces order.
        Method m = getSetterOrNull( clazz.getSuperclass(), property );
        if( m == null ) {
            Class<?>[] cc = clazz.getInterfaces();
            for( int i = 0; i < cc.length; i++ ) {
                m = getSetterOrNull( cc[i], property );
                if( m != null ) {
                    return m;
                }
            }
        } else {
            return m;
        }

        return null;
    }

    /**
     * Same rules as getGetterMethod in BasicPropertyAccessor, including the field lookup through
     * getField. A "get" method must return exactly the field type when a field named property is
     * found anywhere above, and an "is" method must return primitive boolean.
     */
    private static Method getGetterOrNull( Class<?> clazz, String property ) {
        if( Object.class.equals( clazz ) || clazz == null ) {
            return null;
        }
        Field field = FieldUtils.getField( clazz, property, true );
        Class<?> fieldType = field != null ? field.getType() : null;

        Method[] declared = clazz.getDeclaredMethods();
        for( Method m : declared ) {
            String mName = m.getName();
            if( m.getParameterTypes().length == 0 ) {
                if( mName.startsWith( Getter.GETTER_PREFIX ) ) {
                    String subProperty = mName.substring( Getter.GETTER_PREFIX.length() );
                    String beanSubProperty = Introspector.decapitalize( subProperty );
                    if( subProperty.equals( property ) || beanSubProperty.equals( property ) ) {
                        if( fieldType == null || fieldType.equals( m.getReturnType() ) ) {
                            if( !ReflectionUtils.isPublic( clazz, m ) ) {
                                m.setAccessible( true );
                            }
                            return m;
                        }
                    }
                } else if( mName.startsWith( Getter.BOOLEAN_GETTER_PREFIX ) ) {
                    String subProperty = mName.substring( Getter.BOOLEAN_GETTER_PREFIX.length() );
                    String beanSubProperty = Introspector.decapitalize( subProperty );
                    if( subProperty.equals( property ) || beanSubProperty.equals( property ) ) {
                        // There is no field check for "is" methods, so isValid() returning Boolean
                        // is never chosen.
                        if( m.getReturnType().equals( Boolean.TYPE ) ) {
                            if( !ReflectionUtils.isPublic( clazz, m ) ) {
                                m.setAccessible( true );
                            }
                            return m;
                        }
                    }
                }
            }
        }

        // A getter declared in the superclass chain takes precedence over one declared in an
        // interface.
        Method m = getGetterOrNull( clazz.getSuperclass(), property );
        if( m == null ) {
            Class<?>[] cc = clazz.getInterfaces();
            for( int i = 0; i < cc.length; i++ ) {
                m = getGetterOrNull( cc[i], property );
                if( m != null ) {
                    return m;
                }
            }
        } else {
            return m;
        }

        return null;
    }

    /**
     * Fast Java-Reflection Based Getter implementation. Differs from Basic Java getter by not using the
     * {@link Method#invoke(Object, Object[])} method but create an object cglib {@link FastMethod} instead.
     *
     */
    public static final class FastGetter implements Getter {

        private static final long serialVersionUID = 4824651207615415154L;

        /**
         * Serialized with property; both are needed to rebuild the fast method.
         */
        private final Class<?> clazz;

        /**
         * Transient and rebuilt in readObject. It stays null after deserialization if no getter
         * matches, which getValue checks.
         */
        private transient FastMethod fastMethod;

        private final String property;

        /**
         * Create new instance.
         *
         * @param clazz of the property.
         * @param method of the property.
         * @param property property name.
         */
        public FastGetter( Class<?> clazz, Method method, String property ) {
            Assert.isNotNull( clazz, "The class instance must not be null." );
            Assert.isNotNull( method, "The method instance must not be null." );
            Assert.hasLength( property, "The property name must not be null or empty." ); //$NON-NLS-1$

            this.clazz = clazz;
            this.property = property;

            // The FastClass is generated for this.clazz, which may be a subclass of the class that
            // declares the method, because the lookup can return a superclass method. Any cglib
            // RuntimeException becomes IllegalStateException naming the method and class.
            try {
                fastMethod = FastClass.create( this.clazz ).getMethod( method );
            } catch( RuntimeException ex ) {
                throw new IllegalStateException( "Could not create fast method of method {" + method.getName()//$NON-NLS-1$
                    + "} in class {" + clazz.getName() + "}.", ex ); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }

        /**
         * Returns the Method held by the FastMethod, that is, the one given to the constructor or
         * found again by readObject.
         */
        @Override
        public Method getMethod() {
            return fastMethod.getJavaMethod();
        }

        @Override
        public String getMethodName() {
            return fastMethod.getName();
        }

        @Override
        public Class<?> getType() {
            return fastMethod.getReturnType();
        }

        /**
         * A null argument array is passed for the no-argument call. Only
         * InvocationTargetException, which wraps an exception thrown inside the getter, is
         * converted; other runtime exceptions from FastMethod.invoke pass through.
         */
        @Override
        public Object getValue( Object owner ) {
            Assert.isNotNull( owner, "The owner object must not be null." ); //$NON-NLS-1$

            if( fastMethod == null ) {
                throw new BaseRuntimeException( "Could not get the fast method of property {" + property//$NON-NLS-1$
                    + "} in class {" + clazz.getName() + "}." ); //$NON-NLS-1$ //$NON-NLS-2$
            }

            try {
                return fastMethod.invoke( owner, null );
            } catch( InvocationTargetException ex ) {
                throw new BaseRuntimeException( "Could not invoke the method {" + fastMethod.getName()//$NON-NLS-1$
                    + "} on target {" + owner + "} to retrive value.", ex ); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }

        /**
         * A null value is returned uncast. Otherwise Class.cast may throw ClassCastException, and
         * boxed primitives need the wrapper class, such as Integer.class and not int.class.
         * this.clazz is used in the message because the parameter hides the field.
         */
        @Override
        public <T> T getValue( Object owner, Class<T> clazz ) {
            Assert.isNotNull( owner, "The owner object must not be null." ); //$NON-NLS-1$
            Assert.isNotNull( clazz, "The clazz instance must not be null." ); //$NON-NLS-1$

            if( fastMethod == null ) {
                throw new BaseRuntimeException( "Could not get the fast method of property {" + property//$NON-NLS-1$
                    + "} in class {" + this.clazz.getName() + "}." ); //$NON-NLS-1$ //$NON-NLS-2$
            }
            try {
                Object retVal = fastMethod.invoke( owner, null );
                if( retVal == null )
                    return null;
                return clazz.cast( retVal );
            } catch( InvocationTargetException ex ) {
                throw new BaseRuntimeException( "Could not invoke the method {" + fastMethod.getName()//$NON-NLS-1$
                    + "} on the target {" + owner + "} to retrieve value.", ex ); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }

        @Override
        public String toString() {
            return "FastGetter(" + clazz.getName() + "." + property + ")"; //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
        }

        /**
         * A RuntimeException from cglib becomes ClassNotFoundException so that it can leave
         * through readObject's declared exceptions. A getter that no longer matches is not an
         * error here: fastMethod is left null and getValue reports it later.
         */
        @SuppressWarnings("nls")
        private void readObject( ObjectInputStream in ) throws IOException, ClassNotFoundException {
            in.defaultReadObject();
            try {
                Method m = getGetterOrNull( clazz, property );
                FastClass fc = FastClass.create( clazz );
                fastMethod = m != null ? fc.getMethod( m ) : null;
            } catch( RuntimeException ex ) {
                throw new ClassNotFoundException( "Could not create the fast method of property {" + property//$NON-NLS-1$
                    + "} in class {" + clazz.getName() + "}.", ex ); //$NON-NLS-1$//$NON-NLS-2$
            }
        }
    }

    /**
     * Fast Java-Reflection Based Setter implementation. Differs from Basic Java setter by not using the
     * {@link Method#invoke(Object, Object[])} method but create an object cglib {@link FastMethod} instead.
     *
     */
    public static final class FastSetter implements Setter {
        private static final long serialVersionUID = -3674792023130628428L;

        private final Class<?> clazz;

        /**
         * Transient and rebuilt in readObject; setValue checks for null.
         */
        private transient FastMethod fastMethod;

        private final String property;

        /**
         * create new instance
         *
         * @param clazz of the property.
         * @param method of the property.
         * @param property property name.
         */
        public FastSetter( Class<?> clazz, Method method, String property ) {
            Assert.isNotNull( clazz, "The class instance must not be null." );
            Assert.isNotNull( method, "The method instance must not be null." );
            Assert.hasLength( property, "The property name must not be null or empty." ); //$NON-NLS-1$

            this.clazz = clazz;
            this.property = property;

            // Same construction as FastGetter: cglib failures become IllegalStateException, so a
            // FastSetter never holds a null fastMethod straight after construction.
            try {
                fastMethod = FastClass.create( clazz ).getMethod( method );
            } catch( RuntimeException ex ) {
                throw new IllegalStateException( "Could not create the fast method from the method {" + method.getName()//$NON-NLS-1$
                    + "} in class {" + clazz.getName() + "}.", ex ); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }

        @Override
        public Method getMethod() {
            return fastMethod.getJavaMethod();
        }

        @Override
        public String getMethodName() {
            return fastMethod.getName();
        }

        /**
         * value is wrapped in a one-element array as the setter's single argument. Only exceptions
         * thrown inside the setter body, delivered as InvocationTargetException, are wrapped, with
         * owner and value in the message.
         */
        @Override
        public void setValue( Object owner, Object value ) {
            Assert.isNotNull( owner, "The target object must not be null." ); //$NON-NLS-1$

            if( fastMethod == null ) {
                throw new BaseRuntimeException( "Could not create the fast method from property {" + property//$NON-NLS-1$
                    + "} in class {" + clazz.getName() + "}." ); //$NON-NLS-1$ //$NON-NLS-2$
            }
            try {
                fastMethod.invoke( owner, new Object[] { value } );
            } catch( InvocationTargetException e ) {
                throw new BaseRuntimeException( "Could not invoke the method {" + fastMethod.getName()//$NON-NLS-1$
                    + "} in the given object {" + owner + "} to set value {" + value + "}.", e ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            }
        }

        @Override
        public String toString() {
            return "FastSetter(" + clazz.getName() + "." + property + ")"; //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
        }

        /**
         * The FastClass is built before the lookup, so a cglib failure raises
         * ClassNotFoundException even when no setter matches. A missing setter leaves fastMethod
         * null, and setValue reports it.
         */
        @SuppressWarnings("nls")
        private void readObject( ObjectInputStream in ) throws IOException, ClassNotFoundException {
            in.defaultReadObject();
            try {
                FastClass fc = FastClass.create( clazz );
                Method m = getSetterOrNull( clazz, property );
                fastMethod = m != null ? fc.getMethod( m ) : null;
            } catch( RuntimeException ex ) {
                throw new ClassNotFoundException( "Could not create fast method of the property {" + property//$NON-NLS-1$
                    + "} in class {" + clazz.getName() + "}.", ex ); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
    }

}
