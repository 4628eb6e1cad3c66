package com.briberia.riverdance;

import org.apache.commons.lang.enums.ValuedEnum;

/**
 * Type-safe enum built on commons-lang ValuedEnum. The int ids 1 to 3 are the enum values, and the
 * descriptions are the keys for lookup by name.
 */
public class ComponentRegionStatus extends ValuedEnum {


    /**
     * This region (and all its children) will be dropped by the Repaint Manager, it is not visible on the screen.
     */
    public static final int HIDDEN_ID = 1;
    /**
     * This region is fully covered (this include all the transparent children that are fully covered, transparency have no impact).
     */
    public static final int COVERED_ID = 2;
    /**
     * This region and none of its children are covered by other regions.
     */
    public static final int CLEARED_ID = 3;

    /**
     * This region (and all its children) will be dropped by the Repaint Manager, it is not visible on the screen.
     */
    public static final ComponentRegionStatus HIDDEN = new ComponentRegionStatus("hidden", HIDDEN_ID);
    /**
     * This region is fully covered (this include all the transparent children that are fully covered, transparency have no impact).
     */
    public static final ComponentRegionStatus COVERED = new ComponentRegionStatus("covered", COVERED_ID);
    /**
     * This region and none of its children are covered by other regions.
     */
    public static final ComponentRegionStatus CLEARED = new ComponentRegionStatus("cleared", CLEARED_ID);


    /**
     * Private, so only the three constants exist. The super call registers each constant with
     * ValuedEnum so the getEnum lookups can find it.
     */
    private ComponentRegionStatus(String enumDesc, int enumId) {
        super(enumDesc, enumId);
    }

    /**
     * Returns null when no constant has this description.
     */
    public ComponentRegionStatus getEnum(String enumDesc) {
        return (ComponentRegionStatus) getEnum(ComponentRegionStatus.class, enumDesc);
    }

    /**
     * Returns null when no constant has this id.
     */
    public ComponentRegionStatus getEnum(int enumId) {
        return (ComponentRegionStatus) getEnum(ComponentRegionStatus.class, enumId);
    }
}
