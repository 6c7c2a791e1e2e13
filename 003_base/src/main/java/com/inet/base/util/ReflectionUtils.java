package com.inet.base.util;

import com.inet.base.conf.Configurable;
import com.inet.base.conf.Configuration;
import com.inet.base.exception.BaseRuntimeException;
import com.inet.base.io.Writable;
import com.inet.base.property.BasicPropertyAccessor;
import com.inet.base.property.DirectPropertyAccessor;
import com.inet.base.property.FastPropertyAccessor;
import com.inet.base.property.Getter;
import com.inet.base.property.PropertyAccessor;
import com.inet.base.property.Setter;
import com.inet.base.service.ClassService;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides some reflection utility methods.
 */
public final class ReflectionUtils {
    
    /**
     * The logger instance.
     */
    private static final Logger LOG = LoggerFactory.getLogger(ReflectionUtils.class);
    
    /**
     * The basic property accessor.
     */
    private static final PropertyAccessor BASIC_PROPERTY_ACCESSOR = new BasicPropertyAccessor();
    
    /**
     * The direct property accessor.
     */
    private static final PropertyAccessor DIRECT_PROPERTY_ACCESSOR = new DirectPropertyAccessor();
    
    /**
     * The fast property accessor.
     */
    private static final PropertyAccessor FAST_PROPERTY_ACCESSOR = new FastPropertyAccessor();
    
    /**
     * Cache of the accessible default constructors per class.
     */
    private static final Map<Class<?>, Constructor<?>> CONSTRUCTOR_CACHE
            = new ConcurrentHashMap<Class<?>, Constructor<?>>();
    
    /**
     * The default constructor.
     */
    private ReflectionUtils() {
        
    }
    
    /**
     * Checks if both given members are public.
     * 
     * @param clazz the clazz instance.
     * @param member the field or method.
     * @return true is public, false otherwise.
     */
    public static boolean isPublic(Class<?> clazz, Member member) {
        // A null class or member yields false instead of throwing.
        if (clazz == null || member == null) {
            return false;
        }
        
        // A public member of a non-public class still counts as not public; both modifier sets
        // must carry the public flag.
        return Modifier.isPublic(member.getModifiers()) && Modifier.isPublic(clazz.getModifiers());
    }
    
    /**
     * Returns the getter by the given property name, implements the accessor by fast performance property accessor. If it finds no
     * properties from the fast performance accessor, uses the basic property accessor and then the direct property accessor instead.
     * 
     * @param clazz the class instance.
     * @param propertyName the property name.
     * @return the getter instance.
     * @throws BaseRuntimeException if could not find the property from the given class or the property could not get value.
     */
    public static Getter getGetter(Class<?> clazz, String propertyName) {
        Assert.isNotNull(clazz, "The class instance must not be null.");
        Assert.hasLength(propertyName, "The propery name must not be null or empty.");
        // Lookup order is fast, then basic, then direct, and the first accessor that does not
        // throw wins. Only BaseRuntimeException triggers the next attempt; any other runtime
        // exception propagates at once. A property reachable only by the direct accessor logs two
        // warnings on every lookup.
        try {
            return FAST_PROPERTY_ACCESSOR.getGetter(clazz, propertyName);
        } catch (BaseRuntimeException e) {
            LOG.warn("Could not get fast property accessor of property [{}] from the class [{}], try to get basic property accessor ...",
                    propertyName, clazz.getName());
            try {
                return BASIC_PROPERTY_ACCESSOR.getGetter(clazz, propertyName);
            } catch (BaseRuntimeException cause) {
                LOG.warn("Could not get basic property accessor of property [{}] from the class [{}], try to get direct property accessor ...",
                        propertyName, clazz.getName());
                try {
                    return DIRECT_PROPERTY_ACCESSOR.getGetter(clazz, propertyName);
                } catch (BaseRuntimeException e1) {
                    // Only the direct accessor's exception is kept as the cause; the earlier
                    // failures appear only in the log.
                    throw new BaseRuntimeException("The property {" + propertyName + "} was not found or not enough privilege to access to the "
                            + "property in class {" + clazz.getName() + "}.", e1);
                }
            }
        }
    }
    
    /**
     * Returns the setter by the given property name, implements the accessor by fast performance property accessor. If it finds no
     * properties from the fast performance accessor, uses the basic property accessor and then the direct property accessor instead.
     * 
     * @param clazz the class instance.
     * @param propertyName the property name.
     * @return the setter instance.
     * @throws BaseRuntimeException if could not find the property from the given class or the property could not set value.
     */
    public static Setter getSetter(Class<?> clazz, String propertyName) {
        Assert.isNotNull(clazz, "The class instance must not be null.");
        Assert.hasLength(propertyName, "The propery name must not be null or empty.");
        // Same fast, basic, direct fallback order as getGetter, with the same warning per failed
        // step.
        try {
            return FAST_PROPERTY_ACCESSOR.getSetter(clazz, propertyName);
        } catch (BaseRuntimeException e) {
            LOG.warn("Could not get the fast property accessor of property [{}] from class [{}], try to get basic property accessor... ",
                    propertyName, clazz.getName());
            try {
                return BASIC_PROPERTY_ACCESSOR.getSetter(clazz, propertyName);
            } catch (BaseRuntimeException cause1) {
                LOG.warn("Could not get the basic property accessor of property [{}] from class [{}], try to get direct property accessor... ",
                        propertyName, clazz.getName());
                try {
                    return DIRECT_PROPERTY_ACCESSOR.getSetter(clazz, propertyName);
                } catch (BaseRuntimeException e1) {
                    throw new BaseRuntimeException("The property {" + propertyName + "} was not found or enough privilege to access to the property"
                            + " in class {" + clazz.getName() + "}.", e1);
                }
            }
        }
    }
    
    /**
     * Return the {@link Class} instance of the given class name.
     * 
     * @param className the class name.
     * @return the {@link Class} instance.
     * @throws ClassNotFoundException throw this exception if could not find the class associate with the class name.
     */
    public static Class<?> forName(String className) throws ClassNotFoundException {
        return ReflectionUtils.forName(className, null);
    }
    
    /**
     * Return the {@link Class} instance of the given class name.
     * 
     * @param className the class name.
     * @param loader the class loader, if the value is {@code null} it will use the current thread's context class loader.
     * @return the {@link Class} instance.
     * @throws ClassNotFoundException throw this exception if could not find the class associate with the class name.
     */
    public static Class<?> forName(String className, ClassLoader loader) throws ClassNotFoundException {
        Assert.hasLength(className, "The class name must not be null or empty.");
        
        try {
            ClassLoader classLoader = null;
            // A null loader means the thread's context class loader, so classes visible to the
            // calling thread resolve even when this class's own loader cannot see them.
            if (loader == null) {
                classLoader = Thread.currentThread().getContextClassLoader();
            } else {
                classLoader = loader;
            }
            
            // Initialization is requested, so static initializers of the class run on lookup.
            return Class.forName(className, true, classLoader);
        } catch (ClassNotFoundException e) {
            throw e;
        }
    }
    
    /**
     * Makes an object using the given class name and properties.
     * 
     * @param className the class name.
     * @param properties the properties name and value.
     * @return the object.
     * @throws ClassNotFoundException if could not find the class from the class name.
     * @throws BaseRuntimeException if could not instance the class or could not access the default constructor in class.
     */
    public static Object makeObject(String className, Map<String, Object> properties) throws ClassNotFoundException {
        Assert.hasLength(className, "The class name must not be null or empty.");
        
        Object object = null;
        try {
            Class<?> clazz = forName(className);
            // Class.newInstance needs a reachable no-argument constructor; anything the
            // constructor throws propagates unchanged.
            object = clazz.newInstance();
            if (properties != null && !properties.isEmpty()) {
                Setter setter = null;
                // Setters are looked up once per key, in the map's iteration order. An unknown
                // property throws BaseRuntimeException and the partly populated object is
                // discarded.
                for (String name : properties.keySet()) {
                    setter = ReflectionUtils.getSetter(clazz, name);
                    setter.setValue(object, properties.get(name));
                }
            }
        } catch (InstantiationException e) {
            String message = "Could not instance abstract class or interface {" + className + "}.";
            throw new BaseRuntimeException(message, e);
        } catch (IllegalAccessException e) {
            String message = "Could not access the default constructor in class {" + className + "}.";
            throw new BaseRuntimeException(message, e);
        }
        
        return object;
    }
    
    /**
     * Makes some objects using the given class name and properties list, one object for each properties map.
     * 
     * @param className the class name.
     * @param propertiesList the properties list.
     * @return the objects.
     * @throws ClassNotFoundException if could not find the class from the class name.
     * @throws BaseRuntimeException if could not instance the class or could not access the default constructor in class.
     */
    public static List<Object> makeObjects(String className, List<Map<String, Object>> propertiesList) throws ClassNotFoundException {
        Assert.hasLength(className, "The class name must not be null or empty.");
        
        // The list must not be null. An empty list returns an immutable empty list without loading
        // the class, so an unknown class name raises nothing in that case.
        if (propertiesList.isEmpty()) {
            return Collections.emptyList();
        }
        
        List<Object> objects = null;
        try {
            Class<?> clazz = forName(className);
            objects = new ArrayList<Object>();
            Object object = null;
            Setter setter = null;
            // One new instance per map. A null or empty map still adds an instance with default
            // values, so the result size always equals the list size.
            for (Map<String, Object> properties : propertiesList) {
                object = clazz.newInstance();
                if (properties != null && !properties.isEmpty()) {
                    for (String name : properties.keySet()) {
                        setter = ReflectionUtils.getSetter(clazz, name);
                        setter.setValue(object, properties.get(name));
                    }
                }
                objects.add(object);
            }
        } catch (InstantiationException e) {
            String message = "Could not instance abstract class or interface {" + className + "}.";
            throw new BaseRuntimeException(message, e);
        } catch (IllegalAccessException e) {
            String message = "Could not access the default constructor in class {" + className + "}.";
            throw new BaseRuntimeException(message, e);
        }
        
        return objects;
    }
    
    /**
     * Set the given configuration instance to the given object if the object instance is a configurable instance.
     * 
     * @param object the configurable object instance.
     * @param configuration the configuration instance.
     * @see Configurable#setConfiguration(com.inet.base.conf.Configuration)
     */
    public static void setConfiguration(Object object, Configuration configuration) {
        // A null configuration leaves the object untouched, and objects that are not Configurable
        // are ignored without notice.
        if (configuration != null && object instanceof Configurable) {
            ((Configurable) object).setConfiguration(configuration);
        }
    }

    /**
     * Instances an object of the given class using its default constructor, and then sets the given configuration if the object is
     * configurable.
     * 
     * @param clazz the class instance.
     * @param configuration the configuration instance.
     * @return the instanced object, return {@code null} if could not create the object instance.
     */
    public static <T> T newInstance(Class<T> clazz, Configuration configuration) {
        // Returns null instead of throwing when no instance can be made; callers must check the
        // result.
        T t = null;
        try {
            // Concurrent first calls may both resolve the constructor and store it; the later put
            // replaces an equivalent entry.
            Constructor<?> constructor = CONSTRUCTOR_CACHE.get(clazz);

            if (constructor == null) {
                // getDeclaredConstructor also finds non-public constructors, and setAccessible
                // lets a private no-argument constructor be invoked.
                constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);

                CONSTRUCTOR_CACHE.put(clazz, constructor);
            }

            t = (T) constructor.newInstance();
        } catch (NoSuchMethodException e) {
            LOG.warn("There is no default constructor in the given class [{}].", clazz.getName());
        } catch (InvocationTargetException e) {
            LOG.warn("Could not invoke the default constructor.");
        } catch (IllegalAccessException e) {
        } catch (InstantiationException e) {
            LOG.warn("Could not create the object using default constructor.");
        }
        
        // The configuration is applied only to an instance that was actually created.
        if (t != null) {
            setConfiguration(t, configuration);
        }
        
        return t;
    }

    
    /**
     * Returns the actual type parameter's type.
     * 
     * @param clazz the base class.
     * @return the parameter type.
     * @throws BaseRuntimeException if throws the exception if the specified class is not have the parameter type.
     */
    public static Type getSuperclassTypeParameter(Class<?> clazz) {
        // Only the direct superclass is inspected. For class Foo extends Base<String> the result
        // is String; a raw superclass is rejected, so a subclass of Foo fails too.
        Type superclass = clazz.getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new BaseRuntimeException("Missing type parameter.");
        }
        
        ParameterizedType parameterized = (ParameterizedType) superclass;
        // Only the first type argument is returned; further arguments are ignored. The result can
        // itself be a type variable if the subclass passes its own parameter through.
        return parameterized.getActualTypeArguments()[0];
    }
    
    /**
     * Get utility class raw type from the given type.
     * <p>Example:</p>
     * <ul>
     * <li>{@code String} returns {@link String}</li>
     * <li>{@code List<String>} returns {@link List}</li>
     * <li>{@code String[]} returns {@code String[].class}</li>
     * </ul>
     *
     * @param type the type instance.
     * @return the utility class raw type.
     */
    public static Class<?> getRawType(Type type) {
        // Type variables, wildcard types and null all fall through to the null result.
        if (type instanceof Class) {
            return (Class<?>)type;
        } else if (type instanceof ParameterizedType) {
            Type rawType = ((ParameterizedType)type).getRawType();
            if (rawType instanceof Class) {
                return (Class<?>)rawType;
            }
        } else if (type instanceof GenericArrayType) {
            // Recurses on the component type, and a zero-length array is the way to obtain the
            // array class. For example, List<String>[] resolves the component to List and yields
            // List[].class.
            Class<?> componentType = getRawType(((GenericArrayType)type).getGenericComponentType());
            if (componentType != null) {
                return Array.newInstance(componentType, 0).getClass();
            }
        }
        return null;
    }
    
    /**
     * Creates a writable object by using the class name.
     * 
     * @param className the class name.
     * @return the writable object, or returns {@code null} if could not create the writable object.
     * @see #createWritable(Class, Configuration)
     * @see Writable
     */
    public static <T extends Writable> T createWritable(String className, Configuration configuration) {
        try {
            Class<?> clazz = ClassService.forName(className);
            return createWritable(clazz, configuration);
        } catch (ClassNotFoundException e) {
            // An unknown class name is logged and mapped to null instead of an exception.
            LOG.warn("Could not found the class [{}].", className);
        }
        
        return null;
    }
    
    /**
     * Creates a writable object by using the class.
     * 
     * @param clazz the class of the object.
     * @return the writable object, or returns {@code null} if could not create the writable object.
     * @see #newInstance(Class, Configuration)
     * @see Writable
     */
    public static <T extends Writable> T createWritable(Class<?> clazz, Configuration configuration) {
        // Unchecked cast: clazz is not checked here to implement Writable, so a mismatch surfaces
        // as ClassCastException where the caller assigns the result.
        return (T) newInstance(clazz, configuration);
    }
}
