/*
 * Gives property access through fields rather than methods. getGetter and getSetter look the field
 * up with FieldService.findHierical, treat a BaseRuntimeException from that lookup as not found,
 * and then throw a BaseRuntimeException naming the property and the class. Otherwise they wrap the
 * Field in a DirectGetter or DirectSetter. Those wrappers read and write through Field.get and
 * Field.set and convert IllegalArgumentException and IllegalAccessException into
 * BaseRuntimeException. They return null from getMethod and getMethodName, because no accessor
 * method is involved.
 */
package com.inet.base.property;

import com.inet.base.exception.BaseRuntimeException;
import com.inet.base.service.Assert;
import com.inet.base.service.FieldService;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Field-based metadata access.
 *
 * BaseRuntimeException will be throwed if no field is found or an underlying exception occurs.
 *
 * @see Getter
 * @see Setter
 */
public class DirectPropertyAccessor implements PropertyAccessor {

    @Override
    public Getter getGetter(Class<?> clazz, String propertyName) throws BaseRuntimeException {
        Field field = getFieldOrNull(clazz, propertyName);
        if (field == null) {
            throw new BaseRuntimeException("Could not found field: " + propertyName + " in class: " + clazz.getName());
        }
        return new DirectGetter(clazz, field, propertyName);
    }

    @Override
    public Setter getSetter(Class<?> clazz, String propertyName) throws BaseRuntimeException {
        Field field = getFieldOrNull(clazz, propertyName);
        if (field == null) {
            throw new BaseRuntimeException("Could not found field: " + propertyName + " in class: " + clazz.getName());
        }
        return new DirectSetter(clazz, field, propertyName);
    }

    /**
     * Swallowing the exception turns every lookup failure into null and leaves the error message
     * to the public callers; the original exception and its message are not kept.
     */
    private static Field getFieldOrNull(Class<?> clazz, String propertyName) {
        Field field = null;
        try {
            field = FieldService.findHierical(clazz, propertyName);
        } catch (BaseRuntimeException e) {
            field = null;
        }
        return field;
    }

    /**
     * Field-Based Getter
     */
    public static final class DirectGetter implements Getter {

        private static final long serialVersionUID = -5277283371285015300L;

        private final Class<?> clazz;

        /**
         * Field is not Serializable, so it is transient and absent from the serialized form. clazz
         * and property are kept and feed only the error messages and toString.
         */
        private final transient Field field;

        private final String property;

        /**
         * Constructor
         *
         * @param clazz
         *            the cloass
         * @param field
         *            the field of the property.
         * @param property
         *            property name.
         */
        public DirectGetter(Class<?> clazz, Field field, String property) {
            // Rejects a null class or field and an empty property name before anything is stored.
            Assert.isNotNull(clazz, "The class must not be null.");
            Assert.isNotNull(field, "The field must not be null.");
            Assert.hasLength(property, "The property name must not be null or empty.");

            this.clazz = clazz;
            this.field = field;
            this.property = property;
        }

        /**
         * {@inheritDoc}
         */
        public Method getMethod() {
            // No method backs a field access, so callers of Getter must allow a null here for this
            // implementation.
            return null;
        }

        /**
         * {@inheritDoc}
         */
        public String getMethodName() {
            return null;
        }

        /**
         * {@inheritDoc}
         */
        public Class<?> getType() {
            // For a primitive field this is e.g. int.class, whereas getValue returns the boxed
            // value such as Integer.
            return this.field.getType();
        }

        /**
         * {@inheritDoc}
         */
        public Object getValue(Object owner) throws BaseRuntimeException {
            try {
                // For a static field, Field.get ignores owner. For an instance field, an owner of
                // the wrong class raises IllegalArgumentException, which is rewrapped here.
                return this.field.get(owner);
            } catch (IllegalArgumentException e) {
                throw new BaseRuntimeException("IllegalArgumentException throw when calling getter value.", e);
            } catch (IllegalAccessException e) {
                throw new BaseRuntimeException("Could not access field: " + this.property + " in class: " + this.clazz.getName(), e);
            }
        }

        /**
         * {@inheritDoc}
         */
        public <T> T getValue(Object owner, Class<T> targetClass) throws BaseRuntimeException {
            try {
                Object value = this.field.get(owner);
                // A null field value skips the cast. A non-null value of the wrong type makes
                // targetClass.cast throw ClassCastException, which is not caught here.
                if (value == null) {
                    return null;
                }
                return targetClass.cast(value);
            } catch (IllegalArgumentException e) {
                throw new BaseRuntimeException("IllegalArgumentException throw when calling getter value.", e);
            } catch (IllegalAccessException e) {
                throw new BaseRuntimeException("Could not access field: " + this.property + " in class: " + this.clazz.getName(), e);
            }
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("DirectGetter(").append(this.clazz.getName());
            sb.append(".").append(this.property).append(")");
            return sb.toString();
        }

    }

    /**
     * Field-Based Setter
     */
    public static final class DirectSetter implements Setter {

        private static final long serialVersionUID = 7481887716422062141L;

        private final Class<?> clazz;

        private final transient Field field;

        private final String property;

        /**
         * Constructor
         *
         * @param clazz
         *            the clazz
         * @param field
         *            the field of the property.
         * @param property
         *            the property name.
         */
        public DirectSetter(Class<?> clazz, Field field, String property) {
            Assert.isNotNull(clazz, "The class must not be null.");
            Assert.isNotNull(field, "The field must not be null.");
            Assert.hasLength(property, "The property name must not be null or empty.");

            this.clazz = clazz;
            this.field = field;
            this.property = property;
        }

        /**
         * {@inheritDoc}
         */
        public Method getMethod() {
            // As in DirectGetter, there is no setter method behind a field write, so both method
            // accessors return null.
            return null;
        }

        /**
         * {@inheritDoc}
         */
        public String getMethodName() {
            return null;
        }

        /**
         * {@inheritDoc}
         */
        public void setValue(Object owner, Object value) throws BaseRuntimeException {
            try {
                // Field.set unboxes wrappers for primitive fields, so a null or mismatched value
                // for an int field raises IllegalArgumentException. Unlike BasicSetter, owner is
                // not asserted non-null first.
                this.field.set(owner, value);
            } catch (IllegalArgumentException e) {
                throw new BaseRuntimeException("IllegalArgumentException throw when calling setter value.", e);
            } catch (IllegalAccessException e) {
                // Field.set throws IllegalAccessException when the field is not accessible from
                // here, or is final and was not made accessible; the message names the property
                // and the class.
                throw new BaseRuntimeException("Could not access field: " + this.property + " in class: " + this.clazz.getName(), e);
            }
        }

        @Override
        public String toString() {
            // Produces for example DirectSetter(com.example.Person.age).
            StringBuilder sb = new StringBuilder();
            sb.append("DirectSetter(").append(this.clazz.getName());
            sb.append(".").append(this.property).append(")");
            return sb.toString();
        }

    }
}
