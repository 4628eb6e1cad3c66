/*
 * Type-safe enumeration, built on the commons-lang Enum, of the two sides a tally can sit on,
 * looked up by the names "left" and "right".
 */
package com.briberia.icontrol.widget.umd;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * List of possible positions for a Tally.
 * 
 */
public class TallyPosition extends org.apache.commons.lang.enums.Enum {

    /**
     * This name is what TallyModel writes to and reads from its position attribute.
     */
    public static final TallyPosition LEFT = new TallyPosition("left");

    public static final TallyPosition RIGHT = new TallyPosition("right");

    private TallyPosition(final String aPos) {
        
        super(aPos);
    }

    /**
     * Returns null for any other name, including one that differs only in letter case.
     */
    public static TallyPosition getEnum(final String aPos) {

        return (TallyPosition) getEnum(TallyPosition.class, aPos);
    }

    public static Map<String, TallyPosition> getEnumMap() {

        return getEnumMap(TallyPosition.class);
    }

    public static List<TallyPosition> getEnumList() {
        
        return getEnumList(TallyPosition.class);
    }

    public static Iterator<TallyPosition> iterator() {
        
        return iterator(TallyPosition.class);
    }

}
