package com.briberia.commons.util;

import java.util.HashMap;
import java.util.Map;

/**
 * A map whose keys are numbers, for the lookups of the mappers by index.
 */
public class PrimitiveLongMap<T> {

    private final Map<Long, T> map = new HashMap<Long, T>();

    public T get(long key) {
        return map.get(key);
    }

    public T put(long key, T value) {
        return map.put(key, value);
    }

    public T remove(long key) {
        return map.remove(key);
    }

    public int size() {
        return map.size();
    }

    public void clear() {
        map.clear();
    }
}
