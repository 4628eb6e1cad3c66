package com.briberia.monako.sam.snapshot;

/**
 * Device (EquipmentEntry) object property definition.  Container
 * for a device property.
 */
public class SnapProperty extends Snap{

    private static final long serialVersionUID = 931314894358046225L;

    /**
     * Property value.
     */
	protected String value;

	public SnapProperty() {
		super();
	}

    public SnapProperty(String uri, String aFriendlyName,
            String aDescription) {
        super(uri, aFriendlyName, aDescription);
    }

    /**
     * Adds the value after the base text. A null value prints as "null", e.g. "...; value=null".
     */
    public String toString() {
        StringBuilder buff = new StringBuilder();
       
        buff.append(super.toString());
        buff.append("; value=");
        	buff.append(this.getValue());
        	
        return buff.toString();
    }
    
    /**
     * Returns the current property value from the snapshot.
     * 
     * @return Value.
     */
	public final String getValue() {
		return value;
	}

	/**
	 * Sets the value in the local snapshot domain only.
	 * 
	 * @param value The value to set.
	 */
	public final void setValue(String value) {
		// Only sets this field; nothing else is told about the change.
		this.value = value;
	}
}
