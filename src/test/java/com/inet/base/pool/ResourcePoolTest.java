/*
 * Exercises five resource pool types with StringBuilder resources made by two small factories,
 * whose pool settings are JSON text stored under a configuration key. One test borrows and pays
 * back to check reuse and the maxActive, maxTotal and maxSleeping limits. The other checks how
 * each pool treats a wrongly typed setting, and how exceptions thrown by makeObject reach the
 * caller of borrow.
 */
package com.inet.base.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.inet.base.conf.Configuration;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Test;

public class ResourcePoolTest {

    /** Makes StringBuilders; its pool settings are the JSON under "test.pool.cfg". */
    static class BuilderFactory extends AbstractPoolableResourceFactory {
        /**
         * Counts the builders made, so each one gets a distinct text: r1, r2 and so on.
         */
        final AtomicInteger made = new AtomicInteger();
        /**
         * When set, makeObject throws this instead of making a builder; the second test switches
         * it between a PoolException and another exception.
         */
        Exception failure;

        @Override
        public JSONObject getConfig() {
            return getConfiguration().getJsonObject("test.pool.cfg");
        }

        @Override
        public Object makeObject() throws Exception {
            if (failure != null) {
                throw failure;
            }
            return new StringBuilder("r" + made.incrementAndGet());
        }
    }

    /** Makes one StringBuilder per key; the key is a TypePoolKey or an ObjectPoolKey. */
    static class KeyedBuilderFactory extends AbstractKeyedPoolableResourceFactory {
        @Override
        public JSONObject getConfig() {
            return getConfiguration().getJsonObject("test.pool.cfg");
        }

        @Override
        public Object makeObject(Object key) {
            // The builder's text shows which kind of key asked for it: a type key for Integer
            // gives "Integer", and any other key gives "object".
            return new StringBuilder(key instanceof TypePoolKey ? ((TypePoolKey) key).getType().getSimpleName() : "object");
        }
    }

    /**
     * A null argument leaves "test.pool.cfg" unset, so getConfig finds no JSON there.
     */
    private static Configuration conf(String poolJson) {
        Configuration conf = new Configuration();
        if (poolJson != null) {
            conf.set("test.pool.cfg", poolJson);
        }
        return conf;
    }

    @Test
    public void poolsBorrowReturnAndHonourTheirJsonSettings() throws Exception {
        // generic pool, maxActive 1 and whenExhaustedAction 0 (fail)
        ResourcePool<StringBuilder> generic = new GenericResourcePool<StringBuilder>(new BuilderFactory(),
                conf("{\"maxActive\":1,\"whenExhaustedAction\":0}"));
        StringBuilder first = generic.borrow();
        try {
            // With one builder out and whenExhaustedAction 0, a second borrow fails with
            // BorrowException.
            generic.borrow();
            fail("maxActive 1 allows one borrowed resource");
        } catch (PoolException.BorrowException e) {
            // expected
        }
        generic.payback(first);
        // The returned builder is handed out again; no new one is made.
        assertSame(first, generic.borrow());
        generic.close();

        // keyed generic pool, maxTotal 1 across all keys; keys by type match borrow and payback
        KeyedResourcePool<StringBuilder> keyed = new GenericKeyedResourcePool<StringBuilder>(
                new KeyedBuilderFactory(), conf("{\"maxTotal\":1,\"whenExhaustedAction\":0}"));
        StringBuilder integer = keyed.borrow(PoolKey.createKeyByType(Integer.class));
        assertEquals("Integer", integer.toString());
        try {
            keyed.borrow(PoolKey.createKey("other"));
            fail("maxTotal 1 allows one borrowed resource over all keys");
        } catch (PoolException.BorrowException e) {
            // expected
        }
        // A type key made from an Integer instance matches one made from Integer.class, so the
        // builder goes back under that key and the next borrow by class returns the same object.
        keyed.payback(PoolKey.createKeyByType(Integer.valueOf(7)), integer);
        assertSame(integer, keyed.borrow(PoolKey.createKeyByType(Integer.class)));
        // Keys compare by value: two distinct String objects "a" give equal keys.
        assertEquals(PoolKey.createKey("a"), PoolKey.createKey(new String("a")));
        // A plain key that wraps Integer.class differs from the type key for Integer.
        assertNotEquals(PoolKey.createKey(Integer.class), PoolKey.createKeyByType(Integer.class));
        keyed.close();

        // stack pools keep at most maxSleeping idle resources
        StackResourcePool<StringBuilder> stack = new StackResourcePool<StringBuilder>(new BuilderFactory(),
                conf("{\"maxSleeping\":1}"));
        StringBuilder s1 = stack.borrow();
        StringBuilder s2 = stack.borrow();
        stack.payback(s1);
        stack.payback(s2);
        // With maxSleeping 1, only one of the two paid-back builders is kept idle.
        assertEquals(1, stack.getNumIdle());
        stack.close();

        StackKeyedResourcePool<StringBuilder> stackKeyed = new StackKeyedResourcePool<StringBuilder>(
                new KeyedBuilderFactory(), conf("{\"maxSleeping\":1}"));
        PoolKey key = PoolKey.createKeyByType(Long.class);
        StringBuilder k1 = stackKeyed.borrow(key);
        StringBuilder k2 = stackKeyed.borrow(key);
        stackKeyed.payback(key, k1);
        stackKeyed.payback(key, k2);
        assertEquals(1, stackKeyed.getNumIdle(key));
        stackKeyed.close();

        // the soft reference pool takes no JSON settings, it reuses what comes back
        SoftReferenceResourcePool<StringBuilder> soft = new SoftReferenceResourcePool<StringBuilder>(
                new BuilderFactory(), conf("{\"maxActive\":\"x\"}"));
        StringBuilder r = soft.borrow();
        soft.payback(r);
        // The variable r still holds the builder strongly, so its soft reference cannot have been
        // cleared, and borrow must return the same object.
        assertSame(r, soft.borrow());
        soft.close();
    }

    @Test
    public void wronglyTypedSettingFailsGenericPoolsOnlyAndFactoryErrorsAreSorted() throws Exception {
        try {
            // A text value for a numeric setting makes construction throw IllegalStateException,
            // with a ConfigurationException as its cause.
            new GenericResourcePool<StringBuilder>(new BuilderFactory(), conf("{\"maxActive\":\"many\"}"));
            fail("a wrongly typed value fails the generic pool");
        } catch (IllegalStateException e) {
            assertTrue(e.getCause() instanceof PoolException.ConfigurationException);
        }
        try {
            new GenericKeyedResourcePool<StringBuilder>(new KeyedBuilderFactory(), conf("{\"testOnBorrow\":3}"));
            fail("a wrongly typed value fails the generic keyed pool");
        } catch (IllegalStateException e) {
            assertTrue(e.getCause() instanceof PoolException.ConfigurationException);
        }
        // the stack pool only logs it and keeps the values read before
        StackResourcePool<StringBuilder> stack = new StackResourcePool<StringBuilder>(new BuilderFactory(),
                conf("{\"maxSleeping\":1,\"numActive\":\"x\"}"));
        StringBuilder s1 = stack.borrow();
        StringBuilder s2 = stack.borrow();
        stack.payback(s1);
        stack.payback(s2);
        // maxSleeping 1 still applies despite the bad numActive value, so one builder stays idle
        // after two paybacks.
        assertEquals(1, stack.getNumIdle());

        // a PoolException of the factory passes through, anything else is wrapped
        BuilderFactory factory = new BuilderFactory();
        // With no settings, the factory failure alone decides what borrow throws.
        GenericResourcePool<StringBuilder> pool = new GenericResourcePool<StringBuilder>(factory, conf(null));
        PoolException own = new PoolException.CreationException(new IllegalStateException());
        factory.failure = own;
        try {
            pool.borrow();
            fail();
        } catch (PoolException e) {
            // The very PoolException the factory threw comes out of borrow, not a wrapper.
            assertSame(own, e);
        }
        factory.failure = new IllegalArgumentException("broken");
        try {
            pool.borrow();
            fail();
        } catch (PoolException.BorrowException e) {
            // Any other exception arrives as the cause of a BorrowException.
            assertSame(factory.failure, e.getCause());
        }
    }
}
