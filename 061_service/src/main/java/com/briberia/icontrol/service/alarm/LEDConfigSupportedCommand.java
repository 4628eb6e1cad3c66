package com.briberia.icontrol.service.alarm;

/**
 * This class is managing information for LED Config Supported Alarms Command.
 */
public class LEDConfigSupportedCommand extends OverallStatusSupportedCommand {
    
    private static final long serialVersionUID = -8377543578616421805L;

	protected boolean ledControlEnabled;
    
    /**
     * Defaults to 40, the same as LEDConfigSupportedAlarm.
     */
    protected byte ledControlLevel = 40;
    
    protected boolean ledLevelLocked;
    
    public LEDConfigSupportedCommand() {
        super();
    }

    /**
     * @param key
     * @param currentStatus
     */
    public LEDConfigSupportedCommand(String key, byte currentStatus) {
        super(key, currentStatus);
    }

    /**
     * @param ledControlEnabled The ledControlEnabled to set.
     */
    public void setLEDEnabled(boolean ledControlEnabled) {
        this.ledControlEnabled = ledControlEnabled;
    }
    
    /**
     * @return Returns the ledControlEnabled.
     */
    public boolean isLEDEnabled(){
        return ledControlEnabled;
    }

	/**
	 * @return Returns the ledControlLevel.
	 */
	public byte getLEDLevel(){
		return ledControlLevel;
	}
	
	/**
	 * @param ledControlLevel The ledControlLevel to set.
	 */
    public void setLEDLevel(byte ledControlLevel){
		this.ledControlLevel = ledControlLevel;
	}

	/**
	 * @return Returns the ledLevelLocked.
	 */
	public boolean isLEDLevelLocked() {
		return ledLevelLocked;
	}
	
	/**
	 * @param b The ledLevelLocked to set.
	 */
	public void setLEDLevelLocked(boolean b) {
		this.ledLevelLocked = b;
	}
	
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LEDConfigSupportedCommand)) {
            return false;
        }
        LEDConfigSupportedCommand comp = (LEDConfigSupportedCommand) obj;
        // Compares the LED enabled flag and level on top of the parent fields. Null and other
        // types already returned false.
        return super.equals(obj) && 
        ledControlEnabled == comp.ledControlEnabled && ledControlLevel == comp.ledControlLevel;
    }
}
