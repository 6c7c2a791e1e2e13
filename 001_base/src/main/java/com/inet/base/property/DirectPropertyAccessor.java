package com.inet.base.property;

import com.inet.base.exception.BaseRuntimeException;
import com.inet.base.service.Assert;
import com.inet.base.service.FieldService;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reads and writes fields directly, with no accessor methods involved. Because of this, getMethod
 * and getMethodName always return null, and callers must allow for that.
 */
public class DirectPropertyAccessor implements PropertyAccessor
{

    // ---------------------------- Getter ------------------------------

    /**
     * Get the Getter instance for property name and the class which owns this property.
     * 
     * @param clazz Class the class which owns the property
     * @param propertyName String the property name
     * @return Getter a getter accessing the field directly
     */
    public Getter getGetter( Class<?> clazz, String propertyName ) throws BaseRuntimeException
    {
        // the field is not found
        Field field = getFieldOrNull( clazz, propertyName );
        if( field == null )
        {
            throw new BaseRuntimeException( "Could not found field: " + propertyName + " in class: "
                + clazz.getName() );
        }

        return new DirectGetter( clazz, field, propertyName );
    }

    /**
     * Get the Setter instance for property name and the class which this property belong to.
     * 
     * @param clazz Class the class which has the property
     * @param propertyName String the property name
     * @return Setter a setter accessing the field directly
     */
    public Setter getSetter( Class<?> clazz, String propertyName ) throws BaseRuntimeException
    {
        // the field is not found
        Field field = getFieldOrNull( clazz, propertyName );
        if( field == null )
        {
            throw new BaseRuntimeException( "Could not found field: " + propertyName + " in class: "
                + clazz.getName() );
        }

        return new DirectSetter( clazz, field, propertyName );
    }

    /**
     * Returns null if the field is not found in the class hierarchy.
     * 
     * @param clazz Class
     * @param propertyName String
     * @return Field
     */
    private static Field getFieldOrNull( Class<?> clazz, String propertyName )
    {
        try
        {
            // Any lookup failure becomes null. The public methods turn that null into an exception
            // that names the property and class.
            return FieldService.findHierical( clazz, propertyName );
        }
        catch( BaseRuntimeException e )
        {
            return null;
        }
    }

    public final static class DirectGetter implements Getter
    {
        private static final long serialVersionUID = -5277283371285015300L;

        private final Class<?> clazz;

        /**
         * The Field is transient, so only the class and property name are serialised; readResolve
         * looks the field up again.
         */
        private final transient Field field;

        private final String property;

        public DirectGetter( Class<?> clazz, Field field, String property )
        {
            Assert.isNotNull( clazz, "The class must not be null." );
            Assert.isNotNull( field, "The field must not be null." );
            Assert.hasLength( property, "The property name must not be null or empty." );

            this.clazz = clazz;
            this.field = field;
            this.property = property;
        }

        /**
         * {@inheritDoc}
         */
        public Method getMethod()
        {
            // No method backs this getter, so null is the only answer here.
            return null;
        }

        /**
         * {@inheritDoc}
         */
        public String getMethodName()
        {
            return null;
        }

        /**
         * {@inheritDoc}
         */
        public Class<?> getType()
        {
            return field.getType();
        }

        /**
         * {@inheritDoc}
         */
        public Object getValue( Object target ) throws BaseRuntimeException
        {
            try
            {
                // Nothing in this class calls setAccessible. A field that cannot be accessed fails
                // with IllegalAccessException, which is reported with the field and class names.
                // For an instance field, a null target throws NullPointerException, which is not
                // caught.
                return this.field.get( target );
            }
            catch( IllegalArgumentException e )
            {
                throw new BaseRuntimeException( "IllegalArgumentException throw when calling getter value.", e );
            }
            catch( IllegalAccessException e )
            {
                throw new BaseRuntimeException( "Could not access field: " + this.property + " in class: "
                    + this.clazz.getName(), e );
            }
        }

        /**
         * {@inheritDoc}
         */
        public <T> T getValue( Object target, Class<T> type ) throws BaseRuntimeException
        {
            try
            {
                Object val = field.get( target );
                if( val == null )
                {
                    return null;
                }

                // A value of the wrong type raises ClassCastException, which propagates unwrapped.
                return type.cast( val );
            }
            catch( IllegalArgumentException e )
            {
                throw new BaseRuntimeException( "IllegalArgumentException throw when calling getter value.", e );
            }
            catch( IllegalAccessException e )
            {
                throw new BaseRuntimeException( "Could not access field: " + this.property + " in class: "
                    + this.clazz.getName(), e );
            }
        }

        /**
         * {@inheritDoc}
         */
        public String toString()
        {
            return "DirectGetter(" + clazz.getName() + "." + this.property + ")";
        }

        private Object readResolve()
        {
            return new DirectGetter( clazz, FieldService.findHierical( clazz, property ), property );
        }

    }

    public final static class DirectSetter implements Setter
    {

        private static final long serialVersionUID = 7481887716422062141L;

        private final Class<?> clazz;

        private final transient Field field;

        private final String property;

        public DirectSetter( Class<?> clazz, Field field, String property )
        {
            Assert.isNotNull( clazz, "The class must not be null." );
            Assert.isNotNull( field, "The field must not be null." );
            Assert.hasLength( property, "The property name must not be null or empty." );

            this.clazz = clazz;
            this.field = field;
            this.property = property;
        }

        /**
         * {@inheritDoc}
         */
        public Method getMethod()
        {
            return null;
        }

        /**
         * {@inheritDoc}
         */
        public String getMethodName()
        {
            return null;
        }

        /**
         * {@inheritDoc}
         */
        public void setValue( Object target, Object value ) throws BaseRuntimeException
        {
            try
            {
                // Field.set unboxes values for primitive fields. Assigning null, or a value of the
                // wrong type, to such a field throws IllegalArgumentException, which is wrapped
                // below.
                this.field.set( target, value );
            }
            catch( IllegalArgumentException e )
            {
                throw new BaseRuntimeException( "IllegalArgumentException throw when calling setter value.", e );
            }
            catch( IllegalAccessException e )
            {
                throw new BaseRuntimeException( "Could not access field: " + this.property + " in class: "
                    + this.clazz.getName(), e );
            }
        }

        /**
         * {@inheritDoc}
         */
        public String toString()
        {
            return "DirectSetter(" + clazz.getName() + "." + this.property + ")";
        }

        private Object readResolve()
        {
            return new DirectSetter( clazz, FieldService.findHierical( clazz, property ), property );
        }

    }
}
