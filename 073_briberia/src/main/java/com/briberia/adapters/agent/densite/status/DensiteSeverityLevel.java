package com.briberia.adapters.agent.densite.status;

import com.briberia.monako.data.StatusState;

import java.util.HashMap;
import java.util.Map;

/**
 * Alarm severities reported on the Densite panel, each one linked to a
 * {@link StatusState} level.
 */
public enum DensiteSeverityLevel implements Comparable<DensiteSeverityLevel> {

	/**
	 * Ordered from least to most severe, and index must equal ordinal. updateLED relies on both.
	 */
	normal(0, StatusState.LEVEL_NORMAL), 
	minor(1, StatusState.LEVEL_MINOR), 
	major(2, StatusState.LEVEL_MAJOR),
	critical(3, StatusState.LEVEL_CRITICAL);

	/** the index of array of densite alarm bins. */
	private final int index;
    /**
     * The associated level state. It will consolidate 
     * all the concrete states corresponding to the result
     * densite led color.
     */
    private final StatusState state;
    
    /**
     * Reverse lookup from a StatusState value to its level. If two levels shared a value, only the
     * later one would be kept.
     */
    private final static Map<Integer, DensiteSeverityLevel> mappings;
    
    static {
        // building the link between the state and associated densite status.
        mappings = new HashMap<Integer, DensiteSeverityLevel>();
        for (DensiteSeverityLevel level : values()) {
            mappings.put(level.state.getValue(), level);
        }
    }
    
    /**
     * Default ctor with associated index
     * 
     * @param index
     *            the index in the alarm, severity bins
     * @param state
     *           StatusState corresponding to this severity level.
     */
    private DensiteSeverityLevel(int index, StatusState state) {
    	this.index = index;
        this.state = state;
    }

    /**
     * Get associated value.
     * @return the value
     */
    public int getValue() {
        return state.getValue();
    }
    
	/**
	 * @return the index
	 */
	public int getIndex() {
		return index;
	}

    /**
     * Get severity associated to the level state.
     * @return the associated severity
     */
    public StatusState getState() {
        return state;
    }

    /**
     * Returns null for a value that no level uses.
     */
    public static DensiteSeverityLevel getEnum(int level) {
        return mappings.get(level);
    }

}
