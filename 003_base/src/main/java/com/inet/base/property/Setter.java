package com.inet.base.property;

import java.io.Serializable;
import java.lang.reflect.Method;

/**
 * Property setter.
 *
 */
public interface Setter extends Serializable {
    /**
     * Setter method prefix.
     */
    String SETTER_PREFIX = "set"; //$NON-NLS-1$

    /**
     * Set property value in the host object.
     *
     * @param owner host object.
     * @param value value.
     */
    void setValue( Object owner, Object value );

    /**
     * Get underlying java {@link Method} of this setter.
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
