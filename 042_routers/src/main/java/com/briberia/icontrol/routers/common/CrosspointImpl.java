package com.briberia.icontrol.routers.common;

import java.io.Serializable;
import java.util.Arrays;

public class CrosspointImpl implements Crosspoint, Serializable {
    private static final long serialVersionUID = -3868496158313823717L;

    protected int[] m_levels = null;
    /**
     * -1 means the source or destination is not set.
     */
    protected int m_source = -1;
    protected int m_dest = -1;

    /**
     * This default constructor is serializable compliant.
     *
     */
    public CrosspointImpl() {}

    public CrosspointImpl(int source, int dest, int[] levelIDs) {
        m_source = source;
        m_dest = dest;
        m_levels = levelIDs;
    }

    public int getSource() {
        return m_source;
    }

    public void setSource(int source) {
        m_source = source;
    }

    public int getDest() {
        return m_dest;
    }

    public void setDest(int dest) {
        m_dest = dest;
    }

    public void setLevels(int[] levelIDs) {
        m_levels = levelIDs;
    }

    public int[] getLevels() {
        return m_levels;
    }

    /**
     * Determines if the passed in object represents the same crosspoint (same
     * source, destinions, and levels) as this object.
     *
     * @return true if the object passed in is in fact the same crosspoint as this object.
     */
    public boolean equals(Object o) {
        if (o instanceof Crosspoint) {
            Crosspoint cp = (Crosspoint)o;
            // Compares with any Crosspoint, not only this class. Levels must match in content and
            // order, so {1, 2} differs from {2, 1}, and null levels match only null.
            return ((cp.getDest() == m_dest) && (cp.getSource() == m_source) &&
                    Arrays.equals(cp.getLevels(), m_levels));
        }
        else {
            return false;
        }
    }

    /**
     * @return a hash code consistent with equals (source, destination and levels).
     */
    public int hashCode() {
        int h = 31 * m_source + m_dest;
        return 31 * h + Arrays.hashCode(m_levels);
    }

    /**
     * @return a human readable string representation of this object.
     *
     */
    public String toString() {
        return toString(m_source, m_dest, m_levels);
    }

    /**
     * This method generates a string representation of the passed in crosspoint
     * parameters.
     *
     * @return a human readable string representation of the crosspoint defined by the given arguments.
     */
    public static String toString(int src, int dst, int[] levels) {
        StringBuffer buf = new StringBuffer();
        buf.append("Crosspoint: src ");
        // Ids are shown one-based: src 0, dst 4 prints "src 1, dst 5".
        buf.append(src + 1);
        buf.append(", dst ");
        buf.append(dst + 1);
        buf.append(", levels ");
        buf.append(toString(levels));
        return buf.toString();
    }

    /**
     * This method converts an array of integers into a string.
     *
     * @param a is the array of integers to convert to strings.
     * @return a human readable string for the passed in array.
     */
    public static String toString(int[] a) {
        // null and empty are kept apart as "null" and "[]"; {3, 7} prints "[3, 7]".
        if (a == null) {
            return "null";
        }
        if (a.length == 0) {
            return "[]";
        }

        StringBuffer buf = new StringBuffer();
        buf.append('[');
        buf.append(a[0]);
        for (int i = 1; i < a.length; i++) {
            buf.append(", ");
            buf.append(a[i]);
        }
        buf.append(']');
        return buf.toString();
    }
}
