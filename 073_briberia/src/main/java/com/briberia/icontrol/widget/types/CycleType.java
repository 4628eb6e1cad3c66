package com.briberia.icontrol.widget.types;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.enums.ValuedEnum;

/**
 * The values run from 0 to 2. Each name and value must be unique, or lookups by name or value
 * become ambiguous.
 */
public final class CycleType extends ValuedEnum {
    // no cycling
    public static final int NONE_VALUE = 0;
    
    // cycle between all lines
    public static final int CYCLE_VALUE = 1;
    
    // marquee across the lines    
    public static final int MARQUEE_VALUE = 2;
    
    public static final CycleType NONE = new CycleType("none", NONE_VALUE);
    
    public static final CycleType CYCLE = new CycleType("cycle", CYCLE_VALUE);    
    public static final CycleType MARQUEE = new CycleType("marquee", MARQUEE_VALUE);
    
    
    // class constructor
    protected CycleType(String name, int value) {
        // ValuedEnum registers each instance under CycleType.class, and getEnum and the map and
        // list lookups rely on that.
        super(name, value);
    }

    /**
     * Get the enum represented by the given name
     */
    public static CycleType getEnum(String aName) {
        // Returns null for an unknown name. Matching is case-sensitive, so "Cycle" finds nothing.
        return (CycleType) getEnum(CycleType.class, aName);
    }
    
    /**
     * Get the enum represented by the given value
     */
    public static CycleType getEnum(int aValue) {
        // Returns null for a value with no constant, for example 3.
        return (CycleType) getEnum(CycleType.class, aValue);
    }
    
    public static Map<String, CycleType> getEnumMap() {
        return getEnumMap(CycleType.class);
    }
    
    public static List<CycleType> getEnumList() {
         return getEnumList(CycleType.class);
    }

    public static Iterator<CycleType> iterator() {
        return iterator(CycleType.class);
    }    
}
