package com.briberia.monako.data.bean.profile;

import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * The type of calibration profile an entity uses, by the name its model gives. One name gives
 * one instance.
 */
public final class ProfileType implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final ConcurrentMap<String, ProfileType> types = new ConcurrentHashMap<String, ProfileType>();

    private final String name;

    private ProfileType(String name) {
        this.name = name;
    }

    /** The type of the name, or null for no name. */
    public static ProfileType fromString(String name) {
        if (name == null || name.trim().length() == 0) {
            return null;
        }
        String key = name.trim();
        ProfileType type = types.get(key);
        if (type == null) {
            ProfileType created = new ProfileType(key);
            type = types.putIfAbsent(key, created);
            if (type == null) {
                type = created;
            }
        }
        return type;
    }

    public String getName() {
        return name;
    }

    private Object readResolve() {
        return fromString(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
