package com.briberia.riverdance;

import org.apache.commons.lang.enums.ValuedEnum;

/**
 * How much of a region a repaint covers: everything (ALL), only what its widget changed
 * (INCREMENTAL), only the parts painted over it by regions above (OVER), or both of the last two
 * (INC_AND_OVER).
 */
public class PaintingStatus extends ValuedEnum {

    private static final long serialVersionUID = 1L;

    public static final PaintingStatus INCREMENTAL = new PaintingStatus("incremental", 1);

    public static final PaintingStatus OVER = new PaintingStatus("over", 2);

    public static final PaintingStatus INC_AND_OVER = new PaintingStatus("incAndOver", 3);

    public static final PaintingStatus ALL = new PaintingStatus("all", 4);

    private PaintingStatus(String name, int value) {
        super(name, value);
    }

    /**
     * The status that covers both this one and the other: ALL when either is ALL, else the union
     * of the incremental and over parts.
     */
    public PaintingStatus merge(PaintingStatus other) {
        if (this == ALL || other == ALL) {
            return ALL;
        }
        return this == other ? this : INC_AND_OVER;
    }
}
