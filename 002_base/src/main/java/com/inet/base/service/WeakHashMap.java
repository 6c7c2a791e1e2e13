package com.inet.base.service;

import java.io.Serializable;
import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * This is an implementation of a WeakHashMap. Unlike the standard WeakHashMap this implementation
 * holds the values in WeakReferences, so entries disappear when their values are garbage collected.
 * 
 * @param <K> the type of the key element
 * @param <V> the type of the value element
 */
public class WeakHashMap<K, V> extends AbstractMap<K, V> implements Serializable {

    private static final long serialVersionUID = -4398809924081090769L;

    /**
     * Keys are held strongly and values weakly. An entry lives only as long as its value is
     * strongly reachable somewhere else.
     */
    private final Map<K, WeakReference<V>> weakReferenceHash;

    /**
     * Maps each reference back to its key, so a reference polled from the queue can find the entry
     * to remove. References use identity for equals and hashCode.
     */
    private final Map<WeakReference<V>, K> reverseLookup;

    private final ReferenceQueue<V> referenceQueue = new ReferenceQueue<V>();

    /**
     * Create a new WeakHashMap. To create it we prepare the HashMap of the map.
     * 
     * @see AbstractMap#AbstractMap()
     */
    public WeakHashMap() {
        super();
        weakReferenceHash = new HashMap<K, WeakReference<V>>();
        reverseLookup = new HashMap<WeakReference<V>, K>();
    }

    /**
     * Create a new WeakHashMap. To create it call the super implementation and we prepare the
     * HashMap of the map.
     * 
     * @param initialCapacity the capacity of the map
     * @see AbstractMap#AbstractMap()
     */
    public WeakHashMap(int initialCapacity) {
        super();
        weakReferenceHash = new HashMap<K, WeakReference<V>>(initialCapacity);
        reverseLookup = new HashMap<WeakReference<V>, K>(initialCapacity);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public V get(Object key) {
        expungeStaleEntries();
        V result = null;
        WeakReference<V> value = weakReferenceHash.get(key);
        if (value != null) {
            result = value.get();
            if (result == null) {
                // The value was collected but not yet enqueued. The entry is removed now instead
                // of waiting for the queue.
                weakReferenceHash.remove(key);
                reverseLookup.remove(value);
            }
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public V put(K key, V value) {
        expungeStaleEntries();
        WeakReference<V> wRef = new WeakReference<V>(value, referenceQueue);
        // The reference is registered with the queue, so the entry is removed once the value is
        // collected.
        reverseLookup.put(wRef, key);
        WeakReference<V> result = weakReferenceHash.put(key, wRef);
        if (result == null)
            return null;
        // The replaced reference no longer maps to the key, so its collection leaves the new
        // mapping alone.
        reverseLookup.remove(result);
        // The previous value may already be collected, in which case null is returned even though
        // a mapping existed.
        return result.get();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public V remove(Object key) {
        expungeStaleEntries();
        WeakReference<V> result = weakReferenceHash.remove(key);
        // A null result is passed to HashMap.remove, which simply finds no entry for it.
        reverseLookup.remove(result);
        if (result == null)
            return null;
        return result.get();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void clear() {
        weakReferenceHash.clear();
        reverseLookup.clear();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int size() {
        expungeStaleEntries();
        // The count can still fall right after this returns if the collector clears more values.
        return weakReferenceHash.size();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Set<java.util.Map.Entry<K, V>> entrySet() {
        expungeStaleEntries();
        // A snapshot: removing from this set does not change the map. Each entry holds its value
        // strongly, so values do not vanish while the snapshot is in use.
        Set<Entry<K, V>> entrys = new LinkedHashSet<Entry<K, V>>();
        for (final Entry<K, WeakReference<V>> entry : weakReferenceHash.entrySet()) {
            final V value = entry.getValue().get();
            if (value != null) {
                entrys.add(new Map.Entry<K, V>() {

                    /**
                     * {@inheritDoc}
                     */
                    @Override
                    public K getKey() {
                        return entry.getKey();
                    }

                    /**
                     * {@inheritDoc}
                     */
                    @Override
                    public V getValue() {
                        return value;
                    }

                    /**
                     * {@inheritDoc}
                     */
                    @Override
                    public V setValue(V newValue) {
                        WeakReference<V> wRef = new WeakReference<V>(newValue, referenceQueue);
                        reverseLookup.put(wRef, entry.getKey());
                        reverseLookup.remove(entry.setValue(wRef));
                        return value;
                    }
                });
            }
        }
        return entrys;
    }

    /**
     * Remove the gone weak references. Using of the reference queue makes this possible.
     */
    private void expungeStaleEntries() {
        Reference<? extends V> weakRef;
        // Each collected value's reference is polled once and leads to its key through
        // reverseLookup. Both maps are cleaned in a single step.
        while ((weakRef = referenceQueue.poll()) != null) {
            weakReferenceHash.remove(reverseLookup.remove(weakRef));
        }
    }

}
