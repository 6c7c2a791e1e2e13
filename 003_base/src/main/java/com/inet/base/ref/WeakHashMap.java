package com.inet.base.ref;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A map with weak keys compared by identity ({@code ==} and {@link System#identityHashCode(Object)}),
 * so neither {@code equals} nor a changing {@code hashCode} of a key affects it. An entry disappears once
 * its key is garbage collected. Values are held strongly and may be null.
 *
 * @param <K> the type of the key element
 * @param <V> the type of the value element
 */
public class WeakHashMap<K, V> {

    /**
     * Live entries, keyed by weak references that hash and compare by the identity of their key.
     */
    private final Map<IdentityWeakReference<K>, V> entries = new HashMap<IdentityWeakReference<K>, V>();

    /**
     * Receives the references of collected keys.
     */
    private final ReferenceQueue<K> referenceQueue = new ReferenceQueue<K>();

    /**
     * Maps the key to the value, replacing the value of the same key object.
     *
     * @param key the key, held weakly
     * @param value the value, may be null
     * @return the previous value of that key, or null
     */
    public V put(K key, V value) {
        expungeStaleEntries();
        return entries.put(new IdentityWeakReference<K>(key, referenceQueue), value);
    }

    /**
     * Returns the keys that are still alive. The set is a snapshot that compares by identity and
     * holds its keys strongly while in use; changing the map does not change it.
     *
     * @return the live keys
     */
    public Set<K> keySet() {
        expungeStaleEntries();
        Set<K> keys = Collections.newSetFromMap(new IdentityHashMap<K, Boolean>());
        for (IdentityWeakReference<K> reference : entries.keySet()) {
            K key = reference.get();
            if (key != null) {
                keys.add(key);
            }
        }
        return keys;
    }

    /**
     * Removes the entries whose keys were collected.
     */
    private void expungeStaleEntries() {
        Reference<? extends K> reference;
        while ((reference = referenceQueue.poll()) != null) {
            entries.remove(reference);
        }
    }

    /**
     * A weak reference that keeps the identity hash of its key, so it can still be found after the
     * key is cleared. Two references are equal when they are the same reference or their keys are
     * the same live object.
     */
    private static final class IdentityWeakReference<T> extends WeakReference<T> {

        private final int hash;

        IdentityWeakReference(T referent, ReferenceQueue<? super T> queue) {
            super(referent, queue);
            this.hash = System.identityHashCode(referent);
        }

        @Override
        public int hashCode() {
            return hash;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof IdentityWeakReference)) {
                return false;
            }
            Object referent = get();
            return referent != null && referent == ((IdentityWeakReference<?>) obj).get();
        }
    }
}
