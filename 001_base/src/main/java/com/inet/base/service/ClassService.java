package com.inet.base.service;

import com.inet.base.util.Assert;
import java.beans.Introspector;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * The class is responsible for handling data of java classes.
 * 
 */
public final class ClassService {
    /**
     * This suffix is used both to parse array names in forName and to build them in
     * getQualifiedName.
     */
    public static final String ARRAY_SUFFIX = "[]";

    /** The package separator character '.' */
    private static final char PACKAGE_SEPARATOR_CHAR = '.';

    /** The inner class separator character '$' */
    private static final char INNER_CLASS_SEPARATOR_CHAR = '$';

    //CGLib class separator character '$$'
    private static final String CGLIB_CLASS_SEPARATOR_CHAR = "$$";

    // Primitive type's class mapping
    protected static final Map<String, Class<?>> PRIMITIVE_CLASSES = new HashMap<String, Class<?>>();
    static{
        // Keys are lowercase names such as "integer" and "character", matched case-insensitively,
        // so "Integer" yields int.class. The Java keywords "int" and "char" are not keys and go on
        // to Class.forName.
        PRIMITIVE_CLASSES.put("boolean", boolean.class);
        PRIMITIVE_CLASSES.put("byte", byte.class);
        PRIMITIVE_CLASSES.put("character",char.class);
        PRIMITIVE_CLASSES.put("double",double.class);
        PRIMITIVE_CLASSES.put("float",float.class);
        PRIMITIVE_CLASSES.put("integer",int.class);
        PRIMITIVE_CLASSES.put("long", long.class);
        PRIMITIVE_CLASSES.put("short",short.class);
    }

    /**
     * Return the default ClassLoader to use (typically the thread context ClassLoader, if available);
     * The fallback will be the ClassLoader that loaded this class itself.
     * 
     * @return the default ClassLoader.
     */
    public static ClassLoader getDefaultClassLoader() {
        // The context loader comes first so classes visible to the current thread are found. This
        // class's own loader is used when none is set.
        ClassLoader cl;
        cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) {
            cl = ClassService.class.getClassLoader();
        }
        return cl;
    }

    /**
     * Load java class by its name.
     * 
     * @param className the given java class's name
     * @return class object.
     * @throws ClassNotFoundException if the class not found.
     */
    public static Class<?> forName(String className) throws ClassNotFoundException {
        return forName(className, getDefaultClassLoader());
    }

    /**
     * Find class by name.
     * This method supports array class names,
     * for example: "java.lang.String[]".
     * @param className the given java class's name
     * @param classLoader the given classloder
     * @return class object.
     * @throws ClassNotFoundException If class was not found
     */
    public static Class<?> forName(String className, ClassLoader classLoader) throws ClassNotFoundException {
        // Primitive names are checked before the array suffix, so "integer[]" strips to "integer"
        // and resolves to int[].
        Class<?> resolvedPrimitive = resolvePrimitiveClassName(className);
        if (resolvedPrimitive != null) {
            return resolvedPrimitive;
        } else if (className.endsWith(ARRAY_SUFFIX)) {
            // String[] or primitive[] style array
            // Remove the ARRAY_SUFFIX
            String elementClassName = className.substring(0, className.length() - ARRAY_SUFFIX.length());
            // The recursion strips one "[]" per level, so "java.lang.String[][]" recurses twice. A
            // zero-length array is created only to obtain its class.
            Class<?> elementClass = forName(elementClassName, classLoader);
            return Array.newInstance(elementClass, 0).getClass();
        } else {
            // Initialize is true, so loading also runs static initializers.
            return Class.forName(className, true, classLoader);
        }
    }

    /**
     * Resolve the given primitive class name.
     * Primitive class names map onto the corresponding primitive
     * class, for example "integer" to "int.class" (case insensitive).
     * 
     * @param className the given primitive class's name.
     * @return primitive class.
     */
    public static Class<?> resolvePrimitiveClassName(String className) {
        //lowercase className
        if (PRIMITIVE_CLASSES.containsKey(className.toLowerCase())){
            // A null className throws NullPointerException at toLowerCase.
            return PRIMITIVE_CLASSES.get(className.toLowerCase());
        }
        return null;
    }    
        
    /**
     * Get the short name of the java class.
     * 
     * @param className the given java class's name
     * @return short name.
     */
    public static String getShortName(String className) {
        Assert.hasLength(className, "Class name must not be empty.");
        // Example: "com.a.Outer$Inner" gives "Outer.Inner". A proxy name "com.a.Foo$$Proxy" is cut
        // at the last "$$" and gives "Foo". A name with no package starts at index 0.
        int lastDotIndex = className.lastIndexOf(PACKAGE_SEPARATOR_CHAR);
        int lastCglibDotIndex = className.lastIndexOf(CGLIB_CLASS_SEPARATOR_CHAR);
        int endIndex = lastCglibDotIndex == -1 ? className.length() : lastCglibDotIndex;
        String shortName = className.substring(lastDotIndex + 1, endIndex);
        shortName = shortName.replace(INNER_CLASS_SEPARATOR_CHAR, PACKAGE_SEPARATOR_CHAR);
        return shortName;
    }

    /**
     * Get the short name of the java class.
     * 
     * @param clazz the given java class.
     * @return short name.
     */
    public static String getShortName(Class<?> clazz) {
        Assert.isNotNull(clazz, "Class must not be null.");
        // The qualified name is used so an array of String shortens to "String[]" rather than its
        // JVM name.
        return getShortName(getQualifiedName(clazz));
    }

    /**
     * Shorten the given java class to a String represents for it and return it
     * at form of a property.
     * 
     * @param clazz the given java class
     * @return String represents for the given class
     */
    public static String getShortNameAsProperty(Class<?> clazz) {
        // Introspector.decapitalize lowers the first letter, turning "MyBean" into "myBean". Names
        // whose first two letters are capitals, such as "URLParser", are left as they are.
        return Introspector.decapitalize(getShortName(clazz));
    }

    /**
     * Determine the qualified name for the given class.
     * @param clazz the given class
     * @return the qualified name of the class (never null)
     */
    public static String getQualifiedName(Class<?> clazz) {
        Assert.isNotNull(clazz, "Class must not be null.");
        if (clazz.isArray()) {
            // Recursing through component types makes String[][] give "java.lang.String[][]"
            // instead of "[[Ljava.lang.String;".
            return getQualifiedName(clazz.getComponentType()) + ARRAY_SUFFIX;
        } else {
            return clazz.getName();
        }
    }

    /**
     * Determine the qualified name for the specified method.
     * 
     * @param method the given method.
     * @return the qualified name of the method (never null).
     */
    public static String getQualifiedMethodName(Method method) {
        Assert.isNotNull(method, "Method must not be null.");
        return method.getDeclaringClass().getName() + "." + method.getName();
    }

    /**
     * Does the given class (or one of its superclasses or interfaces) have a public method
     * with the supplied name and parameter types?
     * 
     * @param clazz the class to check
     * @param methodName the name of the method
     * @param paramTypes the parameter types
     * @return whether the class has corresponding methods
     */
    public static boolean hasMethod(Class<?> clazz, String methodName, Class<?>[] paramTypes) {
        Assert.isNotNull(clazz, "The class must not be null.");
        Assert.isNotNull(methodName, "The method name must not be null.");
        try {
            // getMethod sees public methods only, inherited ones included. A null paramTypes is
            // treated as no parameters.
            clazz.getMethod(methodName, paramTypes);
            return true;
        } catch (NoSuchMethodException ex) {
            return false;
        }
    }

    /**
     * Check whether the class with the given name can be loaded
     * using the default classloader.
     * 
     * @param className the class name to look for.
     * @return whether the class can be loaded.
     */
    public static boolean isPresent(String className) {
        return isPresent(className, getDefaultClassLoader());
    }

    /**
     * Check whether the class with the given name can be loaded
     * using the given classloader.
     * 
     * @param className the class name to look for.
     * @param classLoader the classLoader.
     * @return whether the class can be loaded.
     */
    public static boolean isPresent(String className, ClassLoader classLoader) {
        // Throwable is caught so that linkage errors, and failures in the static initializers that
        // forName runs, also count as not present.
        try {
            forName(className, classLoader);
        } catch (Throwable ex) {
            // Class or one of its dependencies is not present..
            return false;
        }
        return true;
    }

    /**
     * Empty constructor.
     */
    private ClassService() {

    }
}
