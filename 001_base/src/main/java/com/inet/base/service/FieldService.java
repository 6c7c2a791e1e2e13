package com.inet.base.service;

import com.inet.base.util.ReflectionUtils;
import com.inet.base.util.Assert;
import com.inet.base.exception.BaseRuntimeException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Utility class for {@link java.lang.reflect.Field} management.
 */

public abstract class FieldService {

    /**
     * Find the field level-1.
     * 
     * @param cls
     *            cls The class instance.
     * @param propertyName
     *            propertyName The name of the Field.
     * @return The Field instance of the property.
     * @throws BaseRuntimeException
     *             if the field is not accessed.
     */
    public static final Field find(Class<?> cls, String propertyName) throws BaseRuntimeException {
        Assert.isNotNull(cls, "The class must not be null.");
        Assert.hasLength(propertyName, "The property must not be null or empty.");

        try {
            Field field = cls.getDeclaredField(propertyName);
            if (!ReflectionUtils.isPublic(cls, field)) {
                field.setAccessible(true);
            }
            return field;
        } catch (NoSuchFieldException e) {
            throw new BaseRuntimeException("Could not access " + cls.getName() + "." + propertyName + " field", e);
        }
    }

    /**
     * Find the field hierarchical.
     * 
     * @param cls
     *            cls The class instance.
     * @param propertyName
     *            propertyName The name of the Field.
     * @return The Field instance of the property found in the class or one of its super classes.
     * @throws BaseRuntimeException
     *             if the field is not accessed at all level hierarchical.
     */
    public static final Field findHierical(Class<?> cls, String propertyName) throws BaseRuntimeException {
        Assert.isNotNull(cls, "The class must not be null.");
        Assert.hasLength(propertyName, "The property must not be null or empty.");
        if (Object.class.equals(cls)) {
            throw new BaseRuntimeException("Could not access " + cls.getName() + "." + propertyName + " field");
        }
        try {
            Field field = cls.getDeclaredField(propertyName);
            if (!ReflectionUtils.isPublic(cls, field)) {
                field.setAccessible(true);
            }
            return field;
        } catch (NoSuchFieldException e) {
            return findHierical(cls.getSuperclass(), propertyName);
        }
    }

    /**
     * Find all the field declared.
     * 
     * @param cls
     *            cls The class of Field.
     * @param hierical
     *            if true then search the all level of hierarchical.
     * @return All declared fields with self accessibility set.
     */
    public static final List<Field> findAll(Class<?> cls, boolean hierical) {
        List<Field> list = new ArrayList<Field>();
        for (Field f : cls.getDeclaredFields()) {
            f.setAccessible(true);
            list.add(f);
        }
        if (hierical) {
            // search all super classes up to Object.
            Class<?> superClass = cls;
            while ((superClass = superClass.getSuperclass()) != null && superClass != Object.class) {
                for (Field f : superClass.getDeclaredFields()) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    /**
     * Sets field to entity instance.
     * 
     * @param entityField
     *            entityFiled The Field instance.
     * @param entity
     *            entity The entity instance which has property within the Field instance.
     * @param value
     *            The field value.
     * @throws BaseRuntimeException
     *             if the encapsulation changed the
     *             <ul>
     *             <li>NullPointerException</li>
     *             <li>IllegalArgumentException</li>
     *             <li>IllegalAccessException</li>
     *             </ul>
     */
    public static final void setValue(Field entityField, Object entity, Object value) throws BaseRuntimeException {
        Assert.isNotNull(entityField, "The field must not be null.");
        Assert.isNotNull(entity, "The instance must not be null.");
        try {
            entityField.set(entity, value);
        } catch (NullPointerException e) {
            if (value == null && entityField.getType().isPrimitive()) {
                throw new BaseRuntimeException("Null value was assigned to a property of primitive value.", e);
            } else {
                throw new BaseRuntimeException("NullPointerException occurs while setting field value.", e);
            }
        } catch (IllegalArgumentException e) {
            throw new BaseRuntimeException("IllegalArgumentException occurs while setting field value.", e);
        } catch (IllegalAccessException e) {
            throw new BaseRuntimeException("IllegalAccessException occurs while setting field value.", e);
        }
    }

    /**
     * Gets field value from entity instance and cast it to given runtime class type.
     * 
     * @param entityField
     *            entityField The Field instance.
     * @param entity
     *            entity The entity instance which has property within the Field instance.
     * @param type
     *            type The class the value is cast to.
     * @return the field value.
     * @throws BaseRuntimeException
     *             if the encapsulation changed the
     *             <ul>
     *             <li>IllegalArgumentException</li>
     *             <li>IllegalAccessException</li>
     *             </ul>
     */
    public static final <T> T getValue(Field entityField, Object entity, Class<T> type) throws BaseRuntimeException {
        Assert.isNotNull(entityField, "The field must not be null.");
        Assert.isNotNull(entity, "The instance must not be null.");

        try {
            return type.cast(entityField.get(entity));
        } catch (IllegalArgumentException e) {
            throw new BaseRuntimeException("IllegalArgumentException occurs while getting field value.", e);
        } catch (IllegalAccessException e) {
            throw new BaseRuntimeException("IllegalAccessException occurs while getting field value.", e);
        }
    }

    /**
     * Gets field value from entity instance.
     * 
     * @param entityField
     *            entityField The Field instance.
     * @param entity
     *            entity The entity instance which has property within the Field instance.
     * @return the field value.
     * @throws BaseRuntimeException
     *             if the encapsulation changed the
     *             <ul>
     *             <li>IllegalArgumentException</li>
     *             <li>IllegalAccessException</li>
     *             </ul>
     */
    public static final Object getValue(Field entityField, Object entity) throws BaseRuntimeException {
        Assert.isNotNull(entityField, "The field must not be null.");
        Assert.isNotNull(entity, "The instance must not be null.");

        try {
            return entityField.get(entity);
        } catch (IllegalArgumentException e) {
            throw new BaseRuntimeException("IllegalArgumentException occurs while getting field value.", e);
        } catch (IllegalAccessException e) {
            throw new BaseRuntimeException("IllegalAccessException occurs while getting field value.", e);
        }
    }
}
