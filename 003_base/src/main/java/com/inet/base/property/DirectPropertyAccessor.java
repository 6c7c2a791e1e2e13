/*
 * Provides getters and setters that read and write a field by name through
 * java.lang.reflect.Field, without calling any accessor methods. getGetter and getSetter look the
 * field up with getFieldOrNull and wrap it in DirectGetter or DirectSetter. Each wrapper
 * serializes the class and property name and keeps the Field transient, and readObject rebuilds
 * the Field with the same lookup. Argument and access failures are rethrown as
 * BaseRuntimeException.
 */
package com.inet.base.property;

import com.inet.base.exception.BaseRuntimeException;
import com.inet.base.util.Assert;
import org.apache.commons.lang.reflect.FieldUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Accesses the property data directly.
 *
 */
public class DirectPropertyAccessor implements PropertyAccessor {

    /**
     * The field may be declared on clazz or any superclass, as resolved by
     * FieldUtils.getField. No accessor methods are involved, and a missing field is reported
     * as BaseRuntimeException.
     */
    @Override
    public Getter getGetter( Class<?> clazz, String property ) {
        // A null field is turned into an error here, so a returned DirectGetter always starts with
        // a resolved field.
        Field field = getFieldOrNull( clazz, property );
        if( field == null ) {
            throw new BaseRuntimeException( "Could not found field {" + property//$NON-NLS-1$
                + "} in class {" + clazz.getName() + "}." ); //$NON-NLS-1$ //$NON-NLS-2$
        }

        return new DirectGetter( clazz, field, property );
    }

    /**
     * Writing never goes through a setX method, so any checks or side effects in such a method are
     * skipped. Only the field has to exist.
     */
    @Override
    public Setter getSetter( Class<?> clazz, String property ) {
        Field field = getFieldOrNull( clazz, property );
        if( field == null ) {
            throw new BaseRuntimeException( "Could not found field {" + property//$NON-NLS-1$
                + "} in class {" + clazz.getName() + "}." ); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return new DirectSetter( clazz, field, property );
    }

    /**
     * With forceAccess true, FieldUtils.getField may return a private field and make it
     * accessible, so the field needs no public accessor. Both factories turn a null result into an
     * error, while readObject stores it as is.
     */
    private static Field getFieldOrNull( Class<?> clazz, String property ) {
        return FieldUtils.getField( clazz, property, true );
    }

    /**
     * Direct Java Reflection getter implementation.
     *
     */
    public static final class DirectGetter implements Getter {

        private static final long serialVersionUID = -5277283371285015300L;

        /**
         * Serialized together with property; these two are enough for readObject to find the field
         * again.
         */
        private final Class<?> clazz;

        /**
         * Field is not Serializable, so this is transient. readObject looks it up again and leaves
         * it null when the class no longer has the field.
         */
        private transient Field field;

        private final String property;

        /**
         * Create new instance.
         *
         * @param clazz of the property.
         * @param field of the property.
         * @param property property name.
         */
        public DirectGetter( Class<?> clazz, Field field, String property ) {
            Assert.isNotNull( clazz, "The class must not be null." );
            Assert.isNotNull( field, "The field must not be null." );
            Assert.hasLength( property, "The property name must not be null or empty." ); //$NON-NLS-1$

            this.clazz = clazz;
            this.field = field;
            this.property = property;
        }

        /**
         * Always null because this getter reads a field directly; callers using getMethod must
         * allow for that.
         */
        @Override
        public Method getMethod() {
            return null;
        }

        @Override
        public String getMethodName() {
            return null;
        }

        @Override
        public Class<?> getType() {
            return field.getType();
        }

        /**
         * Field.get returns primitives boxed, so an int field comes back as an Integer. The
         * not-found exception is thrown inside the try but is not among the caught types, so it
         * passes through unchanged. A null owner for an instance field makes Field.get throw an
         * unwrapped NullPointerException.
         */
        @Override
        public Object getValue( Object owner ) {
            try {
                if( field == null ) {
                    throw new BaseRuntimeException( "The field {" + property + "} was not found." ); //$NON-NLS-1$ //$NON-NLS-2$
                }
                return field.get( owner );
            } catch( IllegalArgumentException ex ) {
                throw new BaseRuntimeException( "The given argument is invalid.", ex ); //$NON-NLS-1$
            } catch( IllegalAccessException ex ) {
                throw new BaseRuntimeException( "Could not access field {" + property//$NON-NLS-1$
                    + "} in class {" + clazz.getName() + "}.", ex ); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }

        /**
         * Reads like getValue and then casts. A null value is returned without a cast, and a
         * mismatch raises ClassCastException from Class.cast. The parameter hides the clazz field,
         * hence this.clazz in the message.
         */
        @Override
        public <T> T getValue( Object owner, Class<T> clazz ) {
            try {
                if( field == null ) {
                    throw new BaseRuntimeException( "The field {" + property + "} was not found." ); //$NON-NLS-1$ //$NON-NLS-2$
                }
                Object retVal = field.get( owner );
                if( retVal == null )
                    return null;

                return clazz.cast( retVal );
            } catch( IllegalArgumentException ex ) {
                throw new BaseRuntimeException( "The given argument is invalid", ex ); //$NON-NLS-1$
            } catch( IllegalAccessException ex ) {
                throw new BaseRuntimeException( "Could not access field {" + property//$NON-NLS-1$
                    + "} in class {" + this.clazz.getName() + "}.", ex ); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }

        @Override
        public String toString() {
            return "DirectGetter(" + clazz.getName() + "." + property + ")"; //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
        }

        @SuppressWarnings("nls")
        private void readObject( ObjectInputStream in ) throws IOException, ClassNotFoundException {
            in.defaultReadObject();
            // Runs after defaultReadObject has restored clazz and property.
            field = getFieldOrNull( clazz, property );
        }
    }

    /**
     * Direct Java Reflection setter implementation.
     *
     */
    public static final class DirectSetter implements Setter {
        private static final long serialVersionUID = 7481887716422062141L;

        private final Class<?> clazz;

        /**
         * Transient and rebuilt in readObject, as in DirectGetter; setValue checks for null.
         */
        private transient Field field;

        private final String property;

        /**
         * Create new instance.
         *
         * @param clazz of the property.
         * @param field of the property.
         * @param property property name.
         */
        public DirectSetter( Class<?> clazz, Field field, String property ) {
            Assert.isNotNull( clazz, "The class must not be null." );
            Assert.isNotNull( field, "The field must not be null." );
            Assert.hasLength( property, "The property name must not be null or empty." ); //$NON-NLS-1$

            this.clazz = clazz;
            this.field = field;
            this.property = property;
        }

        /**
         * Always null, since no setter method is involved.
         */
        @Override
        public Method getMethod() {
            return null;
        }

        @Override
        public String getMethodName() {
            return null;
        }

        /**
         * Field.set applies unboxing and widening, so an Integer 5 stored into a long field
         * becomes 5L. A Long into an int field, or null into any primitive field, raises
         * IllegalArgumentException, which is reported here as an invalid value type. The owner is
         * not asserted, so a null owner for an instance field reaches Field.set.
         */
        @Override
        public void setValue( Object owner, Object value ) {
            if( field == null ) {
                throw new BaseRuntimeException( "The field {" + property + "} was not found." ); //$NON-NLS-1$ //$NON-NLS-2$
            }
            try {
                field.set( owner, value );
            } catch( IllegalArgumentException ex ) {
                throw new BaseRuntimeException( "The type of value is not valid", ex ); //$NON-NLS-1$
            } catch( IllegalAccessException ex ) {
                throw new BaseRuntimeException( "Could not access field {" + property//$NON-NLS-1$
                    + "} in class {" + clazz.getName() + "}.", ex );  //$NON-NLS-1$//$NON-NLS-2$
            }
        }

        @Override
        public String toString() {
            return "DirectSetter(" + clazz.getName() + "." + property + ")";  //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
        }

        @SuppressWarnings("nls")
        private void readObject( ObjectInputStream in ) throws IOException, ClassNotFoundException {
            in.defaultReadObject();
            // Same lookup as the factories use; a null result defers the failure to setValue.
            field = getFieldOrNull( clazz, property );
        }
    }

}
