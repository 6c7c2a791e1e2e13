/*
 * Checks that in this package's WeakHashMap a value replaced by put, or by an entry's setValue,
 * can be collected without its key losing its current value. After collection both keys still map
 * to kept, and the size stays two.
 */
package com.inet.base.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.lang.ref.WeakReference;

import org.junit.Test;

public class WeakHashMapTest {

    @Test
    public void replacedValuesDoNotTakeTheLiveMappingWithThem() throws InterruptedException {
        WeakHashMap<String, Object> map = new WeakHashMap<String, Object>();
        Object kept = new Object();
        Object first = new Object();
        Object second = new Object();
        map.put("put", first);
        map.put("put", kept);
        map.put("set", second);
        // The value is replaced through the entry view rather than put, the second way a value can
        // be swapped.
        map.entrySet().stream().filter(e -> e.getKey().equals("set")).findFirst().get().setValue(kept);
        WeakReference<Object> firstProbe = new WeakReference<Object>(first);
        WeakReference<Object> secondProbe = new WeakReference<Object>(second);
        first = null;
        second = null;
        // until the replaced values are collected and their references queued (bounded)
        for (int i = 0; i < 50 && (firstProbe.get() != null || secondProbe.get() != null || i < 5); i++) {
            System.gc();
            Thread.sleep(20);
            assertSame(kept, map.get("put"));
            assertSame(kept, map.get("set"));
        }
        assertNull("the replaced values were not collected", firstProbe.get());
        assertNull(secondProbe.get());
        assertEquals(2, map.size());
    }
}
