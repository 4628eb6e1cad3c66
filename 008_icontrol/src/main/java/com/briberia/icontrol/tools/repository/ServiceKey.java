package com.briberia.icontrol.tools.repository;

/**
 * The key a service is kept under in its provider's group, such as the slot of a card in its
 * frame. Keys are equal when their key objects are.
 */
public class ServiceKey {

    private final Object key;

    public ServiceKey(Object key) {
        this.key = key;
    }

    public Object getKey() {
        return key;
    }

    public boolean equals(Object o) {
        return o instanceof ServiceKey && (key == null ? ((ServiceKey) o).key == null : key.equals(((ServiceKey) o).key));
    }

    public int hashCode() {
        return key == null ? 0 : key.hashCode();
    }

    public String toString() {
        return String.valueOf(key);
    }
}
