/*
 * Checks bean property access through three PropertyAccessor implementations and through
 * ReflectionUtils, using a small Person bean. The accessors must find getters and setters by
 * property name, including the is-prefixed boolean getter. A Getter from BasicPropertyAccessor
 * must survive Java serialization. ReflectionUtils must also reach a private field that has no
 * accessor methods.
 */
package com.inet.base.property;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.inet.base.exception.BaseRuntimeException;
import com.inet.base.util.ReflectionUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

public class PropertyAccessorTest {

    /**
     * Test bean: name and active have accessor methods, but nickname has none, so it is reachable
     * only as a field.
     */
    public static class Person {
        private String name;
        private boolean active;
        private String nickname;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isActive() {
            return active;
        }

        public void setActive(boolean active) {
            this.active = active;
        }
    }

    /** The basic, fast and direct accessors read and write a bean property. */
    @Test
    public void accessorsGetAndSet() throws Exception {
        PropertyAccessor[] accessors = {new BasicPropertyAccessor(), new FastPropertyAccessor(),
            new DirectPropertyAccessor()};
        for (PropertyAccessor accessor : accessors) {
            Person person = new Person();
            accessor.getSetter(Person.class, "name").setValue(person, "Anna");
            // A Boolean passed as an Object must be accepted by the setter that takes a primitive
            // boolean.
            accessor.getSetter(Person.class, "active").setValue(person, Boolean.TRUE);
            Getter getter = accessor.getGetter(Person.class, "name");
            // The accessor's toString is the assertion message, so a failure names the accessor
            // that broke.
            assertEquals(accessor.toString(), "Anna", getter.getValue(person, String.class));
            assertEquals(String.class, getter.getType());
            // The property name "active" finds isActive, and the value comes back boxed.
            assertEquals(Boolean.TRUE, accessor.getGetter(Person.class, "active").getValue(person));
        }
        Getter basic = new BasicPropertyAccessor().getGetter(Person.class, "active");
        // The basic getter reports the real method name, isActive, not a get-prefixed one.
        assertEquals("isActive", basic.getMethodName());

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Serializes the getter in memory and reads it back; the restored getter must point at the
        // same Method.
        new ObjectOutputStream(bytes).writeObject(basic);
        Getter read = (Getter)new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(basic.getMethod(), read.getMethod());
        try {
            new BasicPropertyAccessor().getGetter(Person.class, "nickname");
            fail();
        } catch (BaseRuntimeException expected) {
            // a field without a getter is not a bean property
        }
    }

    /** ReflectionUtils falls back to the field when there is no accessor method. */
    @Test
    public void reflectionUtilsFallsBack() {
        Person person = new Person();
        ReflectionUtils.getSetter(Person.class, "nickname").setValue(person, "Ann");
        ReflectionUtils.getSetter(Person.class, "name").setValue(person, "Anna");
        // nickname has neither getter nor setter, so both calls go through the field itself.
        assertEquals("Ann", ReflectionUtils.getGetter(Person.class, "nickname").getValue(person));
        assertEquals("Anna", ReflectionUtils.getGetter(Person.class, "name").getValue(person));
        try {
            ReflectionUtils.getGetter(Person.class, "missing");
            fail();
        } catch (BaseRuntimeException expected) {
            // The failure message names the property that could not be found.
            assertTrue(expected.getMessage().contains("missing"));
        }
    }
}
