/*
 * Checks the CGLIB helpers CgLibUtils and CGLibService on a plain bean. They create FastClass
 * wrappers and instances from class names, read and write properties in bulk through BulkBean, and
 * fill beans from maps keyed by property name.
 */
package com.inet.base.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.inet.base.exception.BaseRuntimeException;
import com.inet.base.service.CGLibService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.cglib.beans.BulkBean;
import net.sf.cglib.reflect.FastClass;

import org.junit.Test;

public class CgLibTest {

    /**
     * Public, static and with the default constructor, so it can be created from its class name.
     */
    public static class Bean {
        private String name;
        private int age;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }
    }

    /**
     * Parallel arrays: index 0 is name with String, and index 1 is age with int; BulkBean values
     * follow this order.
     */
    private static final String[] GETTERS = {"getName", "getAge"};
    private static final String[] SETTERS = {"setName", "setAge"};
    private static final Class<?>[] TYPES = {String.class, int.class};

    /** CgLibUtils makes a fast class, an instance and a bulk bean. */
    @Test
    public void cgLibUtils() throws Exception {
        FastClass fastClass = CgLibUtils.forName(Bean.class.getName());
        Bean bean = (Bean)CgLibUtils.makeInstance(Bean.class.getName());
        fastClass.getMethod("setName", new Class<?>[] {String.class}).invoke(bean, new Object[] {"Anna"});
        // null stands for no arguments to the zero-parameter getter.
        assertEquals("Anna", CgLibUtils.create(Bean.class).getMethod("getName", new Class<?>[0]).invoke(bean, null));

        BulkBean bulk = CgLibUtils.create(Bean.class, GETTERS, SETTERS, TYPES);
        // 30 is boxed to an Integer and unboxed by setAge.
        bulk.setPropertyValues(bean, new Object[] {"Bea", 30});
        assertArrayEquals(new Object[] {"Bea", 30}, bulk.getPropertyValues(bean));
    }

    /** CGLibService does the same and fills beans from maps through their setters. */
    @Test
    public void cgLibService() throws Exception {
        Bean bean = (Bean)CGLibService.makeInstance(Bean.class.getName(), CgLibTest.class);
        CGLibService.forName(Bean.class.getName()).getMethod("setAge", new Class<?>[] {int.class})
            .invoke(bean, new Object[] {7});
        assertEquals(7, bean.getAge());
        // name was never set on this bean, so it reads back as null.
        assertArrayEquals(new Object[] {null, 7},
            CGLibService.create(Bean.class, GETTERS, SETTERS, TYPES).getPropertyValues(bean));

        Map<String, Object> anna = new HashMap<String, Object>();
        anna.put("name", "Anna");
        anna.put("age", 42);
        Bean made = (Bean)CGLibService.makeObject(Bean.class.getName(), anna);
        assertEquals("Anna", made.getName());
        assertEquals(42, made.getAge());
        List<Object> beans = CGLibService.makeObjects(Bean.class.getName(),
            Arrays.<Map<String, Object>>asList(anna, new HashMap<String, Object>()));
        assertEquals(2, beans.size());
        assertEquals(42, ((Bean)beans.get(0)).getAge());

        // A key with no matching setter makes makeObject fail with a BaseRuntimeException.
        anna.put("missing", 1);
        try {
            CGLibService.makeObject(Bean.class.getName(), anna);
            fail();
        } catch (BaseRuntimeException expected) {
            // an entry without a property
        }
    }
}
