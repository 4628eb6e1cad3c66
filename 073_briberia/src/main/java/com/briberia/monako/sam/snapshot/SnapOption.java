package com.briberia.monako.sam.snapshot;

/**
 * Snapshot option carrying an 'enabled' attribute.
 */
public class SnapOption extends Snap {

	private static final long serialVersionUID = -7076077682487457955L;
	
	/**
     * Options require a key by default.
     */
    private boolean keyRequired = true;

	/**
	 * False until setEnabled is called. The getter and setter are final, so subclasses cannot
	 * change how the flag is read or written.
	 */
	protected boolean enabled;
	
	public SnapOption() {
		super();
	}


	public SnapOption(String uri, String aFriendlyName,
			String aDescription) {
		super(uri, aFriendlyName, aDescription);
	}

	/**
	 * Adds the enabled flag after the base text, e.g. "...; enabled=false".
	 */
	public String toString() {
		StringBuilder buff = new StringBuilder();
		buff.append(super.toString());
        buff.append("; enabled=");
			buff.append(this.isEnabled());
		return buff.toString();
	}

	/**
	 * Returns 'enabled' attribute status.
	 * 
	 * @return
	 */
	public final boolean isEnabled() {
		return enabled;
	}

	/**
	 * @param enabled
	 *            the enabled to set.
	 */
	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}


    /**
     * Defaults to true and is kept apart from the enabled flag.
     */
    public boolean isKeyRequired() {
        return keyRequired;
    }

    public void setKeyRequired(boolean required) {
        this.keyRequired = required;
    }
}
