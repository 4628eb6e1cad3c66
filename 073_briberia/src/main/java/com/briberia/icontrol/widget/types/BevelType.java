/*
 * Fixed set of three bevel constants built on the commons-lang ValuedEnum, each pairing a name
 * with an int (-1, 0 or 1). The static helpers look constants up by name or value, or list them,
 * through ValuedEnum's per-class registry.
 */
package com.briberia.icontrol.widget.types;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.enums.ValuedEnum;

/**
 * Describes types of bevel
 */
public class BevelType extends ValuedEnum {
    /** No surroundings at all */
    public static final int NONE_ID = -1;
    
    /** A raised relief */
    public static final int RAISED_ID = 0;
    
    /** A lowered relief */
    public static final int LOWERED_ID = 1;        
    
    
    /** No surroundings at all */
    public static final BevelType NONE = new BevelType("none", NONE_ID);
    
    /** A raised relief */
    public static final BevelType RAISED = new BevelType("raised", RAISED_ID);
    
    /** A lowered relief */
    public static final BevelType LOWERED = new BevelType("lowered", LOWERED_ID);
    
            
    /**
     * Private, so NONE, RAISED and LOWERED stay the only instances; the super call registers each
     * one under BevelType.class.
     */
    private BevelType(String aName, int aValue) {
        super(aName, aValue);
    }

    
    public static BevelType getEnum(String aName) {
        return (BevelType) getEnum(BevelType.class, aName);
    }
    
    /**
     * Matches on the int value, so getEnum(-1) returns NONE; a value with no constant gives null.
     */
    public static BevelType getEnum(int aValue) {
        return (BevelType) getEnum(BevelType.class, aValue);
    }

    
    public static Map<String, BevelType> getEnumMap() {
        return getEnumMap(BevelType.class);
    }
    
    public static List<BevelType> getEnumList() {
         return getEnumList(BevelType.class);
    }

    
    public static Iterator<BevelType> iterator() {
        return iterator(BevelType.class);
    }    
}
