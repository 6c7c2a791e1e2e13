/*
 * Exercises the reflection helpers ClassService, FieldService, MethodUtils and ReflectionUtils on
 * small nested classes, whose private members, inheritance and constructors set up each case. A
 * lookup that misses returns null or false, or throws BaseRuntimeException or
 * ClassNotFoundException, depending on the helper, and the tests pin down which. A failure raised
 * inside invoked code comes back wrapped, with the reflective exception as its cause.
 */
package com.inet.base.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.DataInput;
import java.io.DataOutput;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.inet.base.conf.Configurable;
import com.inet.base.conf.Configuration;
import com.inet.base.exception.BaseRuntimeException;
import com.inet.base.io.Writable;
import com.inet.base.util.MethodUtils;
import com.inet.base.util.ReflectionUtils;

public class ReflectionHelpersTest {

    /**
     * Private fields and methods show that the helpers get past access checks, and Writable and
     * Configurable let ReflectionUtils hand a Configuration to new instances. Its three fields
     * plus the one in SubBean give the counts of four and one in the field test.
     */
    public static class Bean implements Writable, Configurable {
        private String secret = "s";
        private String name;
        private Configuration configuration;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        private int twice(int value) {
            return 2 * value;
        }

        private void broken() {
            throw new IllegalStateException("broken");
        }

        @Override
        public void write(DataOutput out) {
        }

        @Override
        public void read(DataInput in) {
        }

        @Override
        public Configuration getConfiguration() {
            return configuration;
        }

        @Override
        public void setConfiguration(Configuration configuration) {
            this.configuration = configuration;
        }
    }

    public static class SubBean extends Bean {
        private int own;
    }

    /**
     * The only constructor is private and takes an argument, so there is no no-argument
     * constructor; its generic superclass ArrayList<String> supplies String as the type parameter.
     */
    public static class Strings extends ArrayList<String> {
        private static final long serialVersionUID = 1L;

        private Strings(int unused) {
        }
    }

    /**
     * Only the generic return type matters: List<String>[] is a generic array type whose raw type
     * is List[].
     */
    static List<String>[] lists() {
        return null;
    }

    @Test
    public void classServiceResolvesNamesAndDescribesClasses() throws Exception {
        assertSame(String[].class, ClassService.forName("java.lang.String[]"));
        // Names are not only binary names: "integer" resolves to the primitive int, and
        // "Integer[][]" to int[][].
        assertSame(int.class, ClassService.forName("integer"));
        assertSame(int[][].class, ClassService.forName("Integer[][]", getClass().getClassLoader()));
        assertSame(Thread.currentThread().getContextClassLoader(), ClassService.getDefaultClassLoader());
        assertEquals("Map.Entry", ClassService.getShortName(Map.Entry.class));
        assertEquals("java.lang.String[][]", ClassService.getQualifiedName(String[][].class));
        assertTrue(ClassService.hasMethod(List.class, "size", new Class<?>[0]));
        // A missing class gives false from isPresent but a ClassNotFoundException from forName.
        assertFalse(ClassService.isPresent("com.inet.base.NoSuchClass"));
        try {
            ClassService.forName("com.inet.base.NoSuchClass");
            fail();
        } catch (ClassNotFoundException expected) {
        }
    }

    @Test
    public void fieldServiceReachesPrivateAndInheritedFields() {
        SubBean bean = new SubBean();
        // findHierical looks through superclasses, so it reaches Bean's private field from
        // SubBean, while find searches only the class it is given and throws for the same name
        // below.
        Field secret = FieldService.findHierical(SubBean.class, "secret");
        assertEquals("s", FieldService.getValue(secret, bean, String.class));
        FieldService.setValue(secret, bean, "t");
        assertEquals("t", FieldService.getValue(FieldService.find(Bean.class, "secret"), bean));
        assertEquals(4, FieldService.findAll(SubBean.class, true).size());
        assertEquals(1, FieldService.findAll(SubBean.class, false).size());
        try {
            FieldService.find(SubBean.class, "secret");
            fail();
        } catch (BaseRuntimeException expected) {
        }
        try {
            FieldService.findHierical(SubBean.class, "missing");
            fail();
        } catch (BaseRuntimeException expected) {
        }
        try {
            // own is an int, so null cannot be stored in it; the failure reaches the caller as a
            // BaseRuntimeException.
            FieldService.setValue(FieldService.find(SubBean.class, "own"), bean, null);
            fail();
        } catch (BaseRuntimeException expected) {
        }
    }

    @Test
    public void methodUtilsInvokesNonPublicMethodsAndWrapsFailures() {
        // Parameter types must match exactly: the lookup with long.class below throws, although a
        // method taking int exists.
        Method twice = MethodUtils.find(Bean.class, "twice", int.class);
        assertEquals(6, MethodUtils.invoke(twice, new Bean(), 3));
        // The overload with a result class returns the value typed as that class.
        assertEquals(Integer.valueOf(8), MethodUtils.invoke(twice, new Bean(), Integer.class, 4));
        try {
            MethodUtils.find(Bean.class, "twice", long.class);
            fail();
        } catch (BaseRuntimeException expected) {
        }
        try {
            // The IllegalStateException from broken comes back inside a BaseRuntimeException, with
            // the InvocationTargetException as its cause.
            MethodUtils.invoke(MethodUtils.find(Bean.class, "broken"), new Bean());
            fail();
        } catch (BaseRuntimeException expected) {
            assertTrue(expected.getCause() instanceof InvocationTargetException);
        }
    }

    @Test
    public void reflectionUtilsMakesAndConfiguresObjects() throws Exception {
        assertTrue(ReflectionUtils.isPublic(String.class, String.class.getMethod("length")));
        assertFalse(ReflectionUtils.isPublic(Bean.class, Bean.class.getDeclaredField("name")));
        assertSame(Bean.class, ReflectionUtils.forName(Bean.class.getName(), null));

        Configuration conf = new Configuration(false);
        Bean bean = ReflectionUtils.newInstance(Bean.class, conf);
        assertSame(conf, bean.getConfiguration());
        // Strings has no no-argument constructor, and newInstance reports that with null rather
        // than an exception; createWritable does the same for an unknown class name.
        assertNull(ReflectionUtils.newInstance(Strings.class, conf));
        Bean writable = ReflectionUtils.createWritable(SubBean.class.getName(), conf);
        assertSame(conf, writable.getConfiguration());
        assertNull(ReflectionUtils.createWritable("com.inet.base.NoSuchWritable", conf));

        // The map key name is applied through setName, so made.getName() returns x; makeObjects
        // builds one object per map, two here.
        Bean made = (Bean) ReflectionUtils.makeObject(Bean.class.getName(), Collections.<String, Object>singletonMap("name", "x"));
        assertEquals("x", made.getName());
        assertEquals(2, ReflectionUtils.makeObjects(Bean.class.getName(),
                Collections.<Map<String, Object>>nCopies(2, Collections.<String, Object>singletonMap("name", "y"))).size());

        assertSame(String.class, ReflectionUtils.getSuperclassTypeParameter(Strings.class));
        assertSame(ArrayList.class, ReflectionUtils.getRawType(Strings.class.getGenericSuperclass()));
        assertSame(List[].class, ReflectionUtils.getRawType(getClass().getDeclaredMethod("lists").getGenericReturnType()));
    }
}
