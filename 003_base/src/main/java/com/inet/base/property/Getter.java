package com.inet.base.property;

import java.io.Serializable;
import java.lang.reflect.Method;

/**
 * Property getter.
 *
 */
public interface Getter extends Serializable {
    /**
     * The empty parameter array.
     */
    Class<?>[] NO_PARAM = new Class[0];
    /**
     * Getter method prefix.
     */
    String GETTER_PREFIX = "get"; //$NON-NLS-1$
    /**
     * Boolean getter method prefix.
     */
    String BOOLEAN_GETTER_PREFIX = "is"; //$NON-NLS-1$

    /**
     * Get the value of the property of the given owner.
     *
     * @param owner host object.
     * @return value, may be <code>null</code>.
     */
    Object getValue( Object owner );

    /**
     * Get the value of the property of the given owner
     *
     * @param <T> value type.
     * @param owner host object.
     * @param clazz value class type.
     * @return value.
     */
    <T> T getValue( Object owner, Class<T> clazz );

    /**
     * Get property type.
     *
     * @return type.
     */
    Class<?> getType();

    /**
     * Get underlying java {@link Method} of this getter.
     *
     * @return java method.
     */
    Method getMethod();

    /**
     * Get underlying java method's name.
     *
     * @return method's name.
     */
    String getMethodName();
}
