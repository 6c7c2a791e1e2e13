package com.inet.base.property;

/**
 * Interface to access properties dynamically.
 *
 */
public interface PropertyAccessor {

    /**
     * Get a properties getter for property name. If a property has more than one getter methods such as
     * <code>getName</code> and <code>isName</code>, {@link Getter} will choose with a return type that match property's
     * getter.
     *
     * @param clazz the class of the property.
     * @param property property name.
     * @return getter.
     */
    Getter getGetter( Class<?> clazz, String property );

    /**
     * Get a properties setter for property name. If a property has more than one matching setter method, only one of
     * them is used.
     *
     * @param clazz the class of the property.
     * @param property property name.
     * @return setter.
     */
    Setter getSetter( Class<?> clazz, String property );
}
