package com.briberia.monako.sam.snapshot;

/**
 * Represents a status attribute of a node in the equipment object tree.
 */
public class SnapStatus extends Snap{
	
    private static final long serialVersionUID = -9005404326399727616L;
	protected String state;
	
	public SnapStatus() {
		super();
	}

    public SnapStatus(String uri, String aFriendlyName,
            String aDescription) {
        super(uri, aFriendlyName, aDescription);
    }
    
    /**
     * Adds "; state=" and the name after the base text; an unset state prints "null".
     */
    public String toString() {
		StringBuilder buff = new StringBuilder();
       
        buff.append(super.toString());
        buff.append("; state=");
        	buff.append(this.getStateName());
        	
        return buff.toString();
	}
	
	/**
	 * Reads the field written by setStatusKeyName; the getter and setter names differ but share
	 * one field.
	 */
	public final String getStateName() {
		return this.state;
	}

	/**
	 * @param stateName The state name to set.
	 */
	public final void setStatusKeyName(String stateName) {
		this.state = stateName;
	}
}
