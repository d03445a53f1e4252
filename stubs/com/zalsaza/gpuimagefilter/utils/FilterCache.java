package com.zalsaza.gpuimagefilter.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the media SDK's keyed filter store (the SDK is not available): per slot key, the
 * values by id in insertion order. A {@link CacheSlot} carries the answer of a query or change.
 */
public class FilterCache<K, V> {

    public static class CacheSlot<K, V> {
        public boolean success;
        public long timestamp;
        public V value;
        public V filter;
        public ArrayList<V> filters;
        public ArrayList<V> valueList;
        public ArrayList<K> keyList;
    }

    private final Map<Integer, LinkedHashMap<K, V>> slots = new HashMap<>();

    private LinkedHashMap<K, V> slot(Integer key) {
        LinkedHashMap<K, V> slot = slots.get(key);
        if (slot == null) {
            slot = new LinkedHashMap<>();
            slots.put(key, slot);
        }
        return slot;
    }

    public synchronized void put(K id, int type, V value, Integer key) {
        slot(key).put(id, value);
    }

    public synchronized V remove(K id, int type, Integer key) {
        return slot(key).remove(id);
    }

    public synchronized V get(K id, Integer key) {
        return slot(key).get(id);
    }

    public V getFilter(K id, Integer key) {
        return get(id, key);
    }

    public synchronized CacheSlot<K, V> findSlot(K id, Integer key) {
        CacheSlot<K, V> result = new CacheSlot<>();
        result.filter = slot(key).get(id);
        result.value = result.filter;
        result.success = result.filter != null;
        return result;
    }

    public synchronized CacheSlot<K, V> getSlot(Integer key) {
        CacheSlot<K, V> result = new CacheSlot<>();
        result.filters = new ArrayList<>(slot(key).values());
        result.valueList = result.filters;
        result.keyList = new ArrayList<>(slot(key).keySet());
        result.success = true;
        return result;
    }

    public synchronized void clearSlot(Integer key) {
        slots.remove(key);
    }
}
