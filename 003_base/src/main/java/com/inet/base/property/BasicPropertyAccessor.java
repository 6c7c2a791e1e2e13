/*
 * Resolves a property name on a class to a getter or setter Method and wraps it in a serializable
 * object that calls it by reflection. getGetter and getSetter run a recursive search through the
 * class, its superclasses and then its interfaces. They turn a failed search into
 * BaseRuntimeException and hand the found Method to BasicGetter or BasicSetter. Each wrapper
 * serializes only the class and property name and keeps the Method transient. readObject rebuilds
 * the Method with the same search, so a deserialized wrapper works only while the class still
 * declares a matching method.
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

/**
 * Basic property accessor. Using Java Reflection api.
 *
 */
public class BasicPropertyAccessor implements PropertyAccessor {

    /**
     * getGetterMethod returns null rather than throwing, so this is where a missing getter becomes
     * an error. BasicGetter.readObject later repeats the same search after deserialization.
     */
    @Override
    public Getter getGetter( Class<?> clazz, String property ) {
        Method method = getGetterMethod( clazz, property );
        if( method == null ) {
            throw new BaseRuntimeException( "Could not find the getter for property {" + property//$NON-NLS-1$
                + "} in class {" + clazz.getName() + "}." ); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return new BasicGetter( clazz, method, property );
    }

    /**
     * Mirrors getGetter. A property that has a field but no matching setter fails here, when the
     * setter is requested, rather than later in setValue.
     */
    @Override
    public Setter getSetter( Class<?> clazz, String property ) {
        Method method = getSetterMethod( clazz, property );
        if( method == null ) {
            throw new BaseRuntimeException( "Could not find setter for property {" + property//$NON-NLS-1$
                + "} in class {" + clazz.getName() + "}." ); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return new BasicSetter( clazz, method, property );
    }

    /**
     * Finds a one-argument setter declared on clazz, then on its superclasses, then on its
     * interfaces. The name after "set" must equal property as written or after
     * Introspector.decapitalize, so setFirstName matches both "FirstName" and "firstName". When
     * FieldUtils.getField finds a field named property, the parameter type must equal the
     * field type exactly. With a String field, setFirstName(Object) is skipped. Returns null when
     * nothing matches.
     */
    private static Method getSetterMethod( Class<?> clazz, String property ) {
        // Ends the recursion. An interface's getSuperclass is null, so the walk through an
        // interface's hierarchy stops here. Methods on Object are never scanned, so getClass
        // cannot match a property named "class".
        if( Object.class.equals( clazz ) || clazz == null ) {
            return null;
        }

        // Only narrows matches. With forceAccess true, FieldUtils.getField also finds non-public
        // and inherited fields, so a field declared in a superclass still fixes the parameter type
        // for setters declared in a subclass.
        Field field = FieldUtils.getField( clazz, property, true );
        Class<?> fieldType = field == null ? null : field.getType();

        // Only methods declared at this level are scanned, non-public ones included; inherited
        // ones are reached through the recursion below. The first match in getDeclaredMethods
        // order wins, and that order is unspecified when two overloads both pass the checks.
        Method[] declared = clazz.getDeclaredMethods();

        for( Method m : declared ) {
            String mName = m.getName();
            if( m.getParameterTypes().length == 1 ) {
                if( mName.startsWith( Setter.SETTER_PREFIX ) ) {
                    String subProperty = m.getName().substring( Setter.SETTER_PREFIX.length() );
                    String beanSubProperty = Introspector.decapitalize( subProperty );
                    // For "setURL", subProperty is "URL", and decapitalize leaves it as "URL"
                    // because its first two letters are upper case, so only property "URL"
                    // matches. "setName" gives "Name" and "name".
                    if( subProperty.equals( property ) || beanSubProperty.equals( property ) ) {
                        if( fieldType == null || fieldType.equals( m.getParameterTypes()[0] ) ) {
                            // A non-public setter is made accessible here so that the invoke in
                            // BasicSetter does not fail with IllegalAccessException.
                            if( !ReflectionUtils.isPublic( clazz, m ) ) {
                                m.setAccessible( true );
                            }
                            return m;
                        }
                    }
                }
            }
        }

        // Matches in the superclass chain take precedence over interfaces. Interfaces are tried in
        // getInterfaces order, and only when the whole superclass chain yields nothing.
        Method m = getSetterMethod( clazz.getSuperclass(), property );
        if( m == null ) {
            Class<?>[] cc = clazz.getInterfaces();
            for( int i = 0; i < cc.length; i++ ) {
                m = getSetterMethod( cc[i], property );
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
     * Finds a no-argument getter with the same name rules and search order as getSetterMethod. A
     * "get" method must return exactly the field type when a field named property exists. When
     * getActive() and isActive() both pass, whichever getDeclaredMethods lists first is returned.
     */
    private static Method getGetterMethod( Class<?> clazz, String property ) {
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
                        // An "is" method is never checked against the field. It only has to return
                        // primitive boolean, so isValid() returning Boolean is rejected even when
                        // the field is a Boolean.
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

        // Same precedence as in getSetterMethod: the superclass chain first, then interfaces.
        Method m = getGetterMethod( clazz.getSuperclass(), property );
        if( m == null ) {
            Class<?>[] cc = clazz.getInterfaces();
            for( int i = 0; i < cc.length; i++ ) {
                m = getGetterMethod( cc[i], property );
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
     * Java Reflection getter implementation.
     *
     */
    public static final class BasicGetter implements Getter {
        private static final long serialVersionUID = 691001210100308707L;

        /**
         * Together with propertyName, this is all that is written on serialization, and readObject
         * needs both to find the method again.
         */
        private final Class<?> clazz;

        /**
         * Method is not Serializable, so this field is transient. readObject rebuilds it and
         * leaves it null when the class no longer has a matching getter, which getValue checks
         * before invoking.
         */
        private transient Method method;

        private final String propertyName;

        /**
         * create new instance
         *
         * @param clazz of the property
         * @param method of the property
         * @param propertyName property name
         */
        public BasicGetter( Class<?> clazz, Method method, String propertyName ) {
            Assert.isNotNull( clazz, "The class must not be null." );
            Assert.isNotNull( method, "The method must not be null." );
            Assert.hasLength( propertyName, "The property name must not be null or empty." ); //$NON-NLS-1$

            this.clazz = clazz;
            this.method = method;
            this.propertyName = propertyName;
        }

        @Override
        public Method getMethod() {
            return method;
        }

        @Override
        public String getMethodName() {
            return method.getName();
        }

        @Override
        public Class<?> getType() {
            return method.getReturnType();
        }

        /**
         * Method.invoke returns primitive results boxed. An exception thrown inside the getter
         * arrives as InvocationTargetException and is wrapped with the method name and owner. A
         * null owner for an instance getter makes Method.invoke throw NullPointerException, which
         * is not caught here.
         */
        @Override
        public Object getValue( Object owner ) {
            if( method == null ) {
                throw new BaseRuntimeException( "Could not found the getter method of {" + propertyName//$NON-NLS-1$
                    + " of class {" + clazz.getName() + "}." ); //$NON-NLS-1$//$NON-NLS-2$
            }
            try {
                return method.invoke( owner, (Object[])null );
            } catch( IllegalArgumentException ex ) {
                throw new BaseRuntimeException( "The given argument is invalid.", ex ); //$NON-NLS-1$
            } catch( IllegalAccessException ex ) {
                throw new BaseRuntimeException( "Could not access the method in the given object.", ex ); //$NON-NLS-1$
            } catch( InvocationTargetException ex ) {
                throw new BaseRuntimeException( "Could not invoke the method {" + method.getName()//$NON-NLS-1$
                    + "} on the target {" + owner + "} to retrieve value.", ex ); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }

        /**
         * The clazz parameter hides the field of the same name, which is why the messages use
         * this.clazz. A null result skips the cast. Otherwise Class.cast throws an unwrapped
         * ClassCastException on a mismatch, and that includes passing int.class for a boxed
         * Integer, so callers should use the wrapper classes.
         */
        @Override
        public <T> T getValue( Object owner, Class<T> clazz ) {
            if( method == null ) {
                throw new BaseRuntimeException( "Could not found the getter method {" + propertyName//$NON-NLS-1$
                    + " of class {" + this.clazz.getName() + "}." ); //$NON-NLS-1$//$NON-NLS-2$
            }
            try {
                Object retVal = method.invoke( owner, (Object[])null );
                if( retVal == null )
                    return null;
                return clazz.cast( retVal );
            } catch( IllegalArgumentException ex ) {
                throw new BaseRuntimeException( "The given argument is invalid.", ex ); //$NON-NLS-1$
            } catch( IllegalAccessException ex ) {
                throw new BaseRuntimeException( "Could not access the method in the given object.", ex ); //$NON-NLS-1$
            } catch( InvocationTargetException ex ) {
                throw new BaseRuntimeException( "Could not invoke the method {" + method.getName()//$NON-NLS-1$
                    + "} on the target {" + owner + "} to retrieve value.", ex );  //$NON-NLS-1$//$NON-NLS-2$
            }
        }

        @Override
        public String toString() {
            return "BasicGetter(" + clazz.getName() + "." + propertyName + ")"; //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
        }

        /**
         * defaultReadObject must run first because the lookup needs the restored clazz and
         * propertyName. A lookup that finds nothing leaves method null instead of failing
         * deserialization.
         */
        @SuppressWarnings("nls")
        private void readObject( ObjectInputStream in ) throws IOException, ClassNotFoundException {
            in.defaultReadObject();
            method = getGetterMethod( clazz, propertyName );
        }
    }

    /**
     * Java Reflection setter implementation.
     *
     */
    public static final class BasicSetter implements Setter {
        private static final long serialVersionUID = 3734413420363794160L;

        private final Class<?> clazz;

        /**
         * Transient for the same reason as in BasicGetter; readObject rebuilds it with
         * getSetterMethod.
         */
        private transient Method method;

        private final String propertyName;

        /**
         * create new instance
         *
         * @param clazz of the property
         * @param method of the property
         * @param propertyName property name
         */
        public BasicSetter( Class<?> clazz, Method method, String propertyName ) {
            Assert.isNotNull( clazz, "The class must not be null." );
            Assert.isNotNull( method, "The method must not be null." );
            Assert.hasLength( propertyName, "The property name must not be null or empty." ); //$NON-NLS-1$

            this.clazz = clazz;
            this.method = method;
            this.propertyName = propertyName;
        }

        @Override
        public Method getMethod() {
            return method;
        }

        @Override
        public String getMethodName() {
            return method.getName();
        }

        /**
         * Unlike BasicGetter.getValue, this method asserts that owner is not null before anything
         * else.
         */
        @Override
        public void setValue( Object owner, Object value ) {
            Assert.isNotNull( owner, "The target object must not be null." );

            if( method == null ) {
                throw new BaseRuntimeException( "Could not find the setter method of {" + propertyName//$NON-NLS-1$
                    + "} of clazz {" + clazz.getName() + "}." ); //$NON-NLS-1$ //$NON-NLS-2$
            }

            try {
                // value is the single argument. Method.invoke unboxes it for a primitive parameter
                // and throws IllegalArgumentException when it is null or of the wrong type.
                method.invoke( owner, value );
            } catch( NullPointerException ex ) {

                // Both catch blocks pick out a null value for a primitive parameter. Calling
                // setAge(int) with null therefore reports the primitive case rather than the
                // generic message.
                if( value == null && method.getParameterTypes()[0].isPrimitive() ) {
                    throw new BaseRuntimeException( "Null value was assigned to a property of primitive value.", //$NON-NLS-1$
                        ex );
                }
                throw new BaseRuntimeException( "NullPointerException occurs while calling setter method.", ex ); //$NON-NLS-1$
            } catch( IllegalArgumentException ex ) {
                if( value == null && method.getParameterTypes()[0].isPrimitive() ) {
                    throw new BaseRuntimeException( "Null value was assigned to a property of primitive value.", //$NON-NLS-1$
                        ex );
                }
                throw new BaseRuntimeException( "The given argument is invalid.", ex ); //$NON-NLS-1$
            } catch( IllegalAccessException ex ) {
                throw new BaseRuntimeException( "Could not access the method in the given object.", ex ); //$NON-NLS-1$
            } catch( InvocationTargetException ex ) {
                // Exceptions thrown inside the setter body land here, and the message includes the
                // value through its toString.
                throw new BaseRuntimeException( "Could not invoke the method {" + method.getName()//$NON-NLS-1$
                    + "} on the target {" + owner + "} to set value {" + value + "}.", ex ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            }
        }

        @SuppressWarnings("nls")
        private void readObject( ObjectInputStream in ) throws IOException, ClassNotFoundException {
            // Runs after defaultReadObject so that clazz and propertyName are set; a failed lookup
            // leaves method null, and setValue reports it.
            in.defaultReadObject();
            method = getSetterMethod( clazz, propertyName );
        }

        @Override
        public String toString() {
            return "BasicSetter(" + clazz.getName() + "." + propertyName + ")"; //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
        }
    }

}
