package com.zalsaza.gpuimagefilter.utils;

import com.zalsaza.gpuimagefilter.param.FilterParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the media SDK's filter chain store (the SDK is not available): per session, the
 * filter configurations by filter id in the order they were added, plus the chain object and the
 * shared tracking lists. Every change moves one clock forward and reports its new time, so
 * listeners can tell newer changes from older ones.
 */
public class ChainStore<K, V extends FilterConfig> {

    private final Map<Integer, LinkedHashMap<Integer, V>> chains = new HashMap<>();
    private final Map<Integer, Filter> chainFilters = new HashMap<>();
    private final List<FrameTrack> filterInfos = new ArrayList<>();
    private final List<IndexEntry> itemInfos = new ArrayList<>();
    private final List<EntryTable.Entry> entryInfos = new ArrayList<>();
    private long clock;

    private LinkedHashMap<Integer, V> chain(int sessionId) {
        LinkedHashMap<Integer, V> chain = chains.get(sessionId);
        if (chain == null) {
            chain = new LinkedHashMap<>();
            chains.put(sessionId, chain);
        }
        return chain;
    }

    private FilterCache.CacheSlot<K, V> slot(boolean success, V value) {
        FilterCache.CacheSlot<K, V> slot = new FilterCache.CacheSlot<>();
        slot.success = success;
        slot.value = value;
        slot.filter = value;
        slot.timestamp = clock;
        return slot;
    }

    public synchronized void setChain(Filter filter, int sessionId) {
        chainFilters.put(sessionId, filter);
    }

    public synchronized Filter getChain(int sessionId) {
        return chainFilters.get(sessionId);
    }

    public synchronized long addFilter(int filterId, int filterType, V filter, int sessionId) {
        chain(sessionId).put(filterId, filter);
        return ++clock;
    }

    public synchronized FilterCache.CacheSlot<K, V> removeFilter(int filterId, int filterType, int sessionId) {
        V removed = chain(sessionId).remove(filterId);
        if (removed != null) {
            clock++;
        }
        return slot(removed != null, removed);
    }

    public synchronized FilterCache.CacheSlot<K, V> queryFilter(int filterId, int sessionId) {
        V value = chain(sessionId).get(filterId);
        return slot(value != null, value);
    }

    @SuppressWarnings("unchecked")
    public synchronized FilterCache.CacheSlot<K, V> clearChain(int sessionId) {
        LinkedHashMap<Integer, V> chain = chains.remove(sessionId);
        chainFilters.remove(sessionId);
        FilterCache.CacheSlot<K, V> slot = slot(chain != null, null);
        if (chain != null) {
            slot.timestamp = ++clock;
            slot.keyList = new ArrayList<>();
            for (Integer id : chain.keySet()) {
                slot.keyList.add((K) id);
            }
        }
        return slot;
    }

    public synchronized FilterCache.CacheSlot<K, V> currentState() {
        return slot(true, null);
    }

    /** Adds the parameter under its id. The answer carries a copy of the changed configuration. */
    public synchronized FilterCache.CacheSlot<K, V> addParameter(int filterId, FilterParameter param, int sessionId) {
        V filter = chain(sessionId).get(filterId);
        if (filter == null) {
            return slot(false, null);
        }
        filter.filterParams.put(param.mParameterID, param);
        clock++;
        return changed(filter);
    }

    /** The parameter replaces all the filter's parameters. */
    public synchronized FilterCache.CacheSlot<K, V> updateParameter(int filterId, FilterParameter param, int sessionId) {
        V filter = chain(sessionId).get(filterId);
        if (filter == null) {
            return slot(false, null);
        }
        filter.filterParams.clear();
        filter.filterParams.put(param.mParameterID, param);
        clock++;
        return changed(filter);
    }

    /** Sets the parameter under paramId; a new id is only taken when add is true. */
    public synchronized FilterCache.CacheSlot<K, V> setParameter(int filterId, int paramId, FilterParameter param, int sessionId, boolean add) {
        V filter = chain(sessionId).get(filterId);
        if (filter == null || (!add && !filter.filterParams.containsKey(paramId))) {
            return slot(false, null);
        }
        filter.filterParams.put(paramId, param);
        clock++;
        return changed(filter);
    }

    public synchronized FilterCache.CacheSlot<K, V> checkParameter(int filterId, int paramId, FilterParameter param, int sessionId) {
        V filter = chain(sessionId).get(filterId);
        boolean found = filter != null && filter.filterParams.containsKey(paramId);
        return slot(found, found ? filter : null);
    }

    public synchronized FilterCache.CacheSlot<K, V> queryChain(int sessionId) {
        FilterCache.CacheSlot<K, V> slot = slot(true, null);
        slot.filters = new ArrayList<>(chain(sessionId).values());
        slot.valueList = slot.filters;
        return slot;
    }

    public List<FrameTrack> getFilterInfos() {
        return filterInfos;
    }

    public List<IndexEntry> getItemInfos() {
        return itemInfos;
    }

    public List<EntryTable.Entry> getEntryInfos() {
        return entryInfos;
    }

    @SuppressWarnings("unchecked")
    private FilterCache.CacheSlot<K, V> changed(V filter) {
        return slot(true, (V) filter.snapshot());
    }
}
