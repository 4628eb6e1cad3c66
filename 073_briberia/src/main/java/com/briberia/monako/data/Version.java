package com.briberia.monako.data;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * The version of a device model: a major and a minor number. Versions are shared: newVersion
 * hands out one instance per pair, and get finds an instance already made. UNDEFINED stands for
 * no known version and orders before every other version.
 */
public final class Version implements Serializable, Comparable<Version> {

    private static final long serialVersionUID = 1L;

    private static final ConcurrentMap<Integer, Version> versions = new ConcurrentHashMap<Integer, Version>();

    public static final Version UNDEFINED = newVersion(-1, -1);

    private final short major;

    private final short minor;

    private Version(short major, short minor) {
        this.major = major;
        this.minor = minor;
    }

    private static Integer key(int major, int minor) {
        return Integer.valueOf((major << 16) | (minor & 0xFFFF));
    }

    /** The version of a packed value: the major number in the high byte, the minor in the low byte. */
    public static Version newVersion(int packed) {
        return newVersion((packed >> 8) & 0xFF, packed & 0xFF);
    }

    /** The version of the given numbers, made if it does not exist yet. */
    public static Version newVersion(int major, int minor) {
        Version version = versions.get(key(major, minor));
        if (version == null) {
            Version created = new Version((short) major, (short) minor);
            version = versions.putIfAbsent(key(major, minor), created);
            if (version == null) {
                version = created;
            }
        }
        return version;
    }

    /** The version of the given numbers if it was made before, or null. */
    public static Version get(int major, int minor) {
        return versions.get(key(major, minor));
    }

    public short getMajor() {
        return major;
    }

    public short getMinor() {
        return minor;
    }

    public int compareTo(Version other) {
        return major != other.major ? major - other.major : minor - other.minor;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Version && ((Version) o).major == major && ((Version) o).minor == minor;
    }

    @Override
    public int hashCode() {
        return key(major, minor).hashCode();
    }

    /** Keeps one instance per version when a version is deserialized. */
    private Object readResolve() throws ObjectStreamException {
        return newVersion(major, minor);
    }

    @Override
    public String toString() {
        return this == UNDEFINED || equals(UNDEFINED) ? "undefined" : major + "." + minor;
    }
}
