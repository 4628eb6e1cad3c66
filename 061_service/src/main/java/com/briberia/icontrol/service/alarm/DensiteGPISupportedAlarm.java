package com.briberia.icontrol.service.alarm;

import com.briberia.icontrol.service.ServiceAlarmCommand;

import org.w3c.dom.Element;

/**
 * This class is managing information for Densite Alarms.
 */
public class DensiteGPISupportedAlarm extends LEDConfigSupportedAlarm {
    
    private static final long serialVersionUID = 7798109378333941121L;

    /**
     * Starts false. It is carried by the copy constructor, by commands and by the XML attribute
     * "gpi", alongside the LED and overall status settings of the parents.
     */
    protected boolean gpiEnabled;
    
    public DensiteGPISupportedAlarm() {
        super();
    }

    /**
     * @param key
     * @param name
     * @param device
     * @param currentStatus
     */
    public DensiteGPISupportedAlarm(
        String key,
        String name,
        String device,
        byte currentStatus) {
        super(key, name, device, currentStatus);
    }

    /**
     * @param key
     * @param name
     * @param device
     * @param currentStatus
     * @param alarmType
     */
    public DensiteGPISupportedAlarm(
        String key,
        String name,
        String device,
        byte currentStatus,
        int alarmType) {
        super(key, name, device, currentStatus, alarmType);
    }

    /**
     * This constructs Densite Alarm from another one.
     * @param clone DensiteGPISupportedAlarm to be cloned.
     */
    public DensiteGPISupportedAlarm(DensiteGPISupportedAlarm clone) {
        super(clone);
        gpiEnabled = clone.gpiEnabled;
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

    /**
     * This method returns true information about GPI Control is supported for this alarm.
     * @return true information about GPI Control is supported for this alarm.
     */
    public boolean isGPIControlSupported() {
        // Overrides the parent's false, so the GPI getter and setter here do not throw
        // UnsupportedAlarmParameterException.
        return true;
    }

    /**
     * Process alarm Command.
     */
    protected void processServiceAlarmCommand() {
        super.processServiceAlarmCommand();
        // The cast needs command to be a DensiteGPISupportedCommand; any other command type throws
        // ClassCastException. The parent steps run first, so their fields are set even if this
        // cast fails.
        DensiteGPISupportedCommand myCommand = (DensiteGPISupportedCommand)command;
        gpiEnabled = myCommand.isGPIEnabled();        
    }

    public String display() {
        return super.display()+" [GPI, "+gpiEnabled+"]";
    }

    /**
     * Returns ServiceAlarmCommand.
     * @param cloneIt if true return a clone of command.
     * @return the ServiceAlarmCommand.
     */
    public ServiceAlarmCommand getServiceAlarmCommand(boolean cloneIt) {
        // With no stored command, or with cloneIt true, a fresh DensiteGPISupportedCommand is
        // filled. Otherwise the stored command itself is overwritten with the current values and
        // returned, so callers share it.
        if (command == null || cloneIt) {
            return copyValues(new DensiteGPISupportedCommand());
        }
        return copyValues(command);
    }
          
    /* (non-Javadoc)
     * @see com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm#copyValues(com.briberia.icontrol.service.ServiceAlarmCommand)
     */
    protected ServiceAlarmCommand copyValues(ServiceAlarmCommand command) {
        // The parent chain fills the overall status and LED fields first. The cast holds only when
        // command is a DensiteGPISupportedCommand.
        DensiteGPISupportedCommand cmd = (DensiteGPISupportedCommand) super.copyValues(command);
        cmd.setGPIEnabled(gpiEnabled);
        return cmd;
    }

    /* (non-Javadoc)
     * @see com.briberia.icontrol.service.alarm.LEDConfigSupportedAlarm#getDataStream(java.lang.StringBuffer)
     */
    protected void getDataStream(StringBuffer sb) {
        super.getDataStream(sb);
        // Appended after the parent attributes, for example gpi="true". The name must match what
        // initAlarmFromXML reads.
        sb.append(" gpi=\"");
        sb.append(gpiEnabled);
        sb.append("\"");
    }

    /* (non-Javadoc)
     * @see com.briberia.icontrol.service.alarm.LEDConfigSupportedAlarm#initAlarmFromXML(org.w3c.dom.Element)
     */
    public void initAlarmFromXML(Element elt) throws Exception {
        super.initAlarmFromXML(elt);
        // Read after all parent attributes, in the same order getDataStream writes them.
        gpiEnabled = getBoolean(elt, "gpi");
    }

    /* (non-Javadoc)
     * @see com.briberia.icontrol.service.alarm.LEDConfigSupportedAlarm#clone()
     */
    protected Object clone() {
        return new DensiteGPISupportedAlarm(this);
    }
    
}
