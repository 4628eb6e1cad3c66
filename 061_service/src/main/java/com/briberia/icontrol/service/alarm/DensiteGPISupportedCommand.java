package com.briberia.icontrol.service.alarm;

/**
 * This class is managing information for Densite Alarms.
 */
public class DensiteGPISupportedCommand extends LEDConfigSupportedCommand {

    private static final long serialVersionUID = -663321903330274710L;

    protected boolean gpiEnabled;
    
    public DensiteGPISupportedCommand() {
        super();
    }

    /**
     * @param key
     * @param currentStatus
     */
    public DensiteGPISupportedCommand(String key, byte currentStatus) {
        super(key, currentStatus);
    }
    
    /**
     * @param gpiEnabled The gpiEnabled to set.
     */
    public void setGPIEnabled(boolean gpiEnabled) {
        this.gpiEnabled = gpiEnabled;
    }
    
    /**
     * @return Returns the gpiEnabled.
     */
    public boolean isGPIEnabled(){
        return gpiEnabled;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DensiteGPISupportedCommand)) {
            return false;
        }
        DensiteGPISupportedCommand comp = (DensiteGPISupportedCommand) obj;
        // Adds the gpiEnabled flag to the parent comparison. The instanceof check makes null and
        // other types unequal before super.equals runs.
        return super.equals(obj) && gpiEnabled == comp.gpiEnabled;
    }
}
