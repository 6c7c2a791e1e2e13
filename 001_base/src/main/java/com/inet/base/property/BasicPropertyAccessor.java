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
 * Resolves a property to accessor methods by scanning the declared methods of one class at a time.
 * The search tries the class itself, then its superclass chain, then its interfaces.
 */
public class BasicPropertyAccessor implements PropertyAccessor
{
    // ------------------ Getter Partial ---------------

    /**
     * Get the Getter instance for property name and the class which owns this property.
     * 
     * @param clazz Class the class which owns the property
     * @param propertyName String the property name
     * @return Getter the getter for the property
     * @exception BaseRuntimeException No <code>getter</code> method is found
     */
    public Getter getGetter( Class<?> clazz, String propertyName ) throws BaseRuntimeException
    {
        // The lookup signals "not found" with null, and that null is turned into an exception here
        // so callers never receive a null Getter.
        Getter getter = getGetterOrNull( clazz, propertyName );
        if( getter == null )
        {
            throw new BaseRuntimeException( "Could not find the getter for property: " + propertyName + " in class: "
                + clazz.getName() ); //$NON-NLS-1$ //$NON-NLS-2$
        }

        return getter;
    }

    /**
     * Get the Setter instance for property name and the class which this property belong to.
     * 
     * @param clazz Class the class which has the property
     * @param propertyName String the property name
     * @return Setter the setter for the property
     * @exception BaseRuntimeException No <code>setter</code> method is found
     */
    public Setter getSetter( Class<?> clazz, String propertyName ) throws BaseRuntimeException
    {
        Setter setter = getSetterOrNull( clazz, propertyName );
        if( setter == null )
        {
            throw new BaseRuntimeException( "Could not find setter for property: " + propertyName + " in class: "
                + clazz.getName() ); //$NON-NLS-1$ //$NON-NLS-2$
        }

        return setter;
    }

    // ------------------- Setter Partial --------------------
    /**
     * Return the setter reflection proxy for the specific property access operation.
     * 
     * @param clazz Class the class to search, may be null
     * @param propertyName String
     * @return BasicSetter the matching setter instance if found, otherwise null.
     */
    private static BasicSetter getSetterOrNull( Class<?> clazz, String propertyName )
    {
        // Ends the recursion at Object or at a null class; an interface's getSuperclass() is null.
        // Methods declared on Object itself are never matched.
        if( Object.class.equals( clazz ) || clazz == null )
        {
            return null;
        }

        Class fieldType = null;
        try
        {
            // If the field is missing in this class, the error is logged and fieldType stays null,
            // which turns off the parameter type check below. A property with no field of that
            // name logs an error on every level of the hierarchy that is visited.
            fieldType = FieldService.find( clazz, propertyName ).getType();
        }
        catch( BaseRuntimeException e )
        {
            ErrorService.logError( e.getMessage(), BasicPropertyAccessor.class, e );
        }

        // Iterate over all declared methods
        Method[] methods = clazz.getDeclaredMethods();
        String methodName;
        String fieldName;
        // The matched Setter method, the setter methods in superclass or interface is ignored.
        Method match = null;

        // getDeclaredMethods returns methods in no specified order, so when overloaded setters all
        // match, which one wins is not fixed.
        for( Method method : methods )
        {
            methodName = method.getName();

            // Only consider setter methods
            if( method.getParameterTypes().length == 1 && methodName.startsWith( "set" ) )
            {
                // method name without the "set" prefix
                fieldName = method.getName().substring( "set".length() );

                // property name as derived by the JavaBeans convention
                String propertyNameFromSpec = Introspector.decapitalize( fieldName );

                // Found the matching setter method
                // Compare the name and the parameter
                if( (fieldName.equals( propertyName ) || propertyNameFromSpec.equals( propertyName ))
                    && (fieldType == null || fieldType.equals( method.getParameterTypes()[0] )) )
                {
                    // The method name matches either exactly or after JavaBeans decapitalisation.
                    // For example, setFirstName matches "FirstName" and "firstName", but setURL
                    // matches only "URL", because decapitalize leaves names that start with two
                    // capitals unchanged.
                    match = method;
                    break;
                }
            }
        }

        // Non-public matches are made accessible before they are wrapped, so later invoke calls on
        // them do not fail on access checks.
        if( match != null )
        {
            // The method may exists in different access control scope
            if( !ReflectionService.isPublic( clazz, match ) )
            {
                // The following lines enables to access private, protected, and package access methods.
                match.setAccessible( true );
            }

            return new BasicSetter( clazz, match, propertyName );
        }
        else
        {
            // Try super class
            BasicSetter tryMatch = getSetterOrNull( clazz.getSuperclass(), propertyName );

            // Try interface
            if( tryMatch == null )
            {
                // Interfaces are searched only after the whole superclass chain has failed. They
                // are tried in declaration order, and the first non-null result wins.
                // Superinterfaces are reached through the recursion.
                Class[] interfaces = clazz.getInterfaces();
                // Just try the result from interfaces. Only one is applied
                for( int i = 0; tryMatch == null && i < interfaces.length; i++ )
                {
                    tryMatch = getSetterOrNull( interfaces[i], propertyName );
                }
            }

            return tryMatch;

        }
    }

    // ---------------------------- Getter Partial ---------------------------

    /**
     * Return the getter reflection proxy for the specific property access operation.
     * 
     * @param clazz Class the class to search, may be null
     * @param propertyName String
     * @return BasicGetter the matching getter instance if found, otherwise null.
     */
    private static BasicGetter getGetterOrNull( Class<?> clazz, String propertyName )
    {
        if( Object.class.equals( clazz ) || clazz == null )
        {
            return null;
        }

        Class fieldType = null;
        try
        {
            fieldType = FieldService.find( clazz, propertyName ).getType();
        }
        catch( BaseRuntimeException e )
        {
            ErrorService.logError( e.getMessage(), BasicPropertyAccessor.class, e );
        }

        // Iterate over all declared methods
        Method[] methods = clazz.getDeclaredMethods();
        String methodName;
        String fieldName;
        // The matched Getter method, the Getter methods in superclass or interface is ignored.
        Method match = null;

        for( int i = 0; i < methods.length; i++ )
        {
            methodName = methods[i].getName();

            // Try to find all the methods with prefix "get" and "is"
            if( methods[i].getParameterTypes().length == 0 && methodName.startsWith( "get" ) )
            {
                // field name excluding "get"
                fieldName = methodName.substring( "get".length() );

                // property name as derived by the JavaBeans convention
                String fieldNameFromSpec = Introspector.decapitalize( fieldName );

                // Found it and set the match
                if( (fieldName.equals( propertyName ) || fieldNameFromSpec.equals( propertyName ))
                    && (fieldType == null || fieldType.equals( methods[i].getReturnType() )) )
                {
                    match = methods[i];
                    break;
                }
            }

            // "is" methods match only with a primitive boolean return; a Boolean return is not
            // accepted. No field type check is applied to them.
            if( methods[i].getParameterTypes().length == 0 && methodName.startsWith( "is" ) )
            {
                // field name excluding "is"
                fieldName = methodName.substring( "is".length() );

                // property name as derived by the JavaBeans convention
                String fieldNameFromSpec = Introspector.decapitalize( fieldName );

                // Found one and set the match
                if( (fieldName.equals( propertyName ) || fieldNameFromSpec.equals( propertyName ))
                    && methods[i].getReturnType().equals( boolean.class ) )
                {
                    match = methods[i];
                    break;
                }
            }
        }

        if( match != null )
        {
            // The method may exists in different access control scope
            if( !ReflectionService.isPublic( clazz, match ) )
            {
                // The following lines enables to access private, protected, and package access methods.
                match.setAccessible( true );
            }

            return new BasicGetter( clazz, match, propertyName );
        }
        else
        {
            // Try super class
            BasicGetter tryMatch = getGetterOrNull( clazz.getSuperclass(), propertyName );

            // Try interface
            if( tryMatch == null )
            {
                Class[] interfaces = clazz.getInterfaces();
                // Just try the result from interfaces. Only one is applied
                for( int i = 0; tryMatch == null && i < interfaces.length; i++ )
                {
                    tryMatch = getGetterOrNull( interfaces[i], propertyName );
                }
            }

            return tryMatch;
        }

    }

    public final static class BasicGetter implements Getter
    {

        private static final long serialVersionUID = 691001210100308707L;

        private Class<?> clazz;

        /**
         * The Method is transient, so a deserialised BasicGetter keeps only the class and property
         * name and holds no method.
         */
        private final transient Method method;

        private final String propertyName;

        public BasicGetter( Class<?> clazz, Method method, String propertyName )
        {
            Assert.isNotNull( clazz, "The class must not be null." );
            Assert.isNotNull( method, "The method must not be null." );
            Assert.hasLength( propertyName, "The property name must not be null or empty." );

            this.clazz = clazz;
            this.method = method;
            this.propertyName = propertyName;
        }

        /**
         * {@inheritDoc}
         */
        public Method getMethod()
        {
            return method;
        }

        /**
         * {@inheritDoc}
         */
        public String getMethodName()
        {
            return method.getName();
        }

        /**
         * {@inheritDoc}
         */
        public Class<?> getType()
        {
            return method.getReturnType();
        }

        /**
         * {@inheritDoc}
         */
        public Object getValue( Object target ) throws BaseRuntimeException
        {
            try
            {
                // Each reflection failure is rethrown as BaseRuntimeException. For
                // InvocationTargetException, the getter's own exception is the cause.
                return method.invoke( target, (Object[])null );
            }
            catch( IllegalArgumentException e )
            {
                throw new BaseRuntimeException( "IllegalArgumentException occurs while calling getter method.", e );
            }
            catch( IllegalAccessException e )
            {
                throw new BaseRuntimeException( "IllegalAccessException occurs while calling getter method.", e );
            }
            catch( InvocationTargetException e )
            {
                throw new BaseRuntimeException( "Exception occurs inside", e );
            }
        }

        /**
         * {@inheritDoc}
         */
        public <T> T getValue( Object target, Class<T> type ) throws BaseRuntimeException
        {
            try
            {
                Object val = method.invoke( target, (Object[])null );
                if( val == null )
                {
                    return null;
                }

                // A value of the wrong type raises ClassCastException, which is not caught and so
                // is not wrapped.
                return type.cast( val );
            }
            catch( IllegalArgumentException e )
            {
                throw new BaseRuntimeException( "IllegalArgumentException occurs while calling getter method.", e );
            }
            catch( IllegalAccessException e )
            {
                throw new BaseRuntimeException( "IllegalAccessException occurs while calling getter method.", e );
            }
            catch( InvocationTargetException e )
            {
                throw new BaseRuntimeException( "Exception occurs inside", e );
            }
        }

        /**
         * {@inheritDoc}
         */
        public String toString()
        {
            return "BasicGetter(" + clazz.getName() + "." + this.propertyName + ")";
        }
    }

    public final static class BasicSetter implements Setter
    {

        private static final long serialVersionUID = 3734413420363794160L;

        private Class<?> clazz;

        private final transient Method method;

        private final String propertyName;

        public BasicSetter( Class<?> clazz, Method method, String propertyName )
        {
            Assert.isNotNull( clazz, "The class must not be null." );
            Assert.isNotNull( method, "The method must not be null." );
            Assert.hasLength( propertyName, "The property name must not be null or empty." );

            this.clazz = clazz;
            this.method = method;
            this.propertyName = propertyName;
        }

        /**
         * {@inheritDoc}
         */
        public Method getMethod()
        {
            return method;
        }

        /**
         * {@inheritDoc}
         */
        public String getMethodName()
        {
            return method.getName();
        }

        /**
         * {@inheritDoc}
         */
        public void setValue( Object target, Object value ) throws BaseRuntimeException
        {
            // A null target is rejected here, before invoke is reached.
            Assert.isNotNull( target, "The target object must not be null." );

            try
            {
                // The method does not return value.
                method.invoke( target, value );
            }
            catch( NullPointerException e )
            {
                // further check
                if( value == null && method.getParameterTypes()[0].isPrimitive() )
                {
                    throw new BaseRuntimeException( "Null value was assigned to a property of primitive value.", e );
                }
                throw new BaseRuntimeException( "NullPointerException occurs while calling setter method.", e );
            }
            catch( IllegalArgumentException e )
            {
                if( value == null && method.getParameterTypes()[0].isPrimitive() )
                {
                    throw new BaseRuntimeException( "Null value was assigned to a property of primitive value.", e );
                }
                throw new BaseRuntimeException( "IllegalArgumentException occurs while calling setter method.", e );
            }
            catch( IllegalAccessException e )
            {
                throw new BaseRuntimeException( "IllegalAccessException occurs while calling setter method.", e );
            }
            catch( InvocationTargetException e )
            {
                // Wraps any exception thrown by the setter body itself.
                throw new BaseRuntimeException( "Exception occurs inside", e );
            }
        }

        /**
         * {@inheritDoc}
         */
        public String toString()
        {
            return "BasicSetter(" + clazz.getName() + "." + this.propertyName + ")";
        }

    }
}
