/*
 * Alarm state that adds an overall-status switch and level to StatusLogAlarm.
 * computeOverallAlarmStatus maps currentStatus to an overall level. The enabled flag and level
 * move into and out of an OverallStatusSupportedCommand through copyValues and
 * processServiceAlarmCommand, and are saved and restored as XML attributes through getDataStream
 * and initAlarmFromXML. LED and GPI accessors throw UnsupportedAlarmParameterException here;
 * subclasses that support them override these methods and report true from the is...Supported
 * checks.
 */
package com.briberia.icontrol.service.alarm;

import com.briberia.icontrol.service.ServiceAlarmCommand;
import com.briberia.icontrol.service.UnsupportedAlarmParameterException;

import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * This class is managing information for OverallStatus Supported Alarms.
 */
public class OverallStatusSupportedAlarm
    extends StatusLogAlarm
    implements Serializable {

    private static final long serialVersionUID = -2997332078980605191L;

    /**
     * Starts enabled, unlike the command class whose flag defaults to false.
     */
    protected boolean overallStatusEnabled=true;
    
    /**
     * Level reported by computeOverallAlarmStatus when currentStatus is 1.
     */
    protected byte overallStatusLevel = 40;

    public OverallStatusSupportedAlarm() {
        super();
    }

    /**
     * @param key
     * @param name
     * @param device
     * @param currentStatus
     */
    public OverallStatusSupportedAlarm(
        String key,
        String name,
        String device,
        byte currentStatus) {
        super(key, name, device, currentStatus);
    }

    /**
     * This constructs OverallStatus Supported Alarm from another one.
     * @param clone OverallStatusSupportedAlarm to be cloned.
     */
    public OverallStatusSupportedAlarm(OverallStatusSupportedAlarm clone) {
        // The copy constructor is what clone uses, so fields added here must also be copied here.
        super(clone);
        overallStatusEnabled = clone.overallStatusEnabled;
        overallStatusLevel = clone.overallStatusLevel;
    }
    
    /**
     * @param key
     * @param name
     * @param device
     * @param currentStatus
     * @param type
     */
    public OverallStatusSupportedAlarm(
        String key,
        String name,
        String device,
        byte currentStatus,
        int type) {
        super(key, name, device, currentStatus, type);
    }
    /**
     * Returns ServiceAlarmCommand.
     * @param cloneIt if true return a clone of command.
     * @return the ServiceAlarmCommand.
     */
    public ServiceAlarmCommand getServiceAlarmCommand(boolean cloneIt) {
        // With no command yet, or when cloneIt is true, a new command is filled; otherwise the
        // existing command object is overwritten with the current values. Subclasses override this
        // to create their own command type, which their copyValues casts require.
        if (command == null || cloneIt) {
            return copyValues(new OverallStatusSupportedCommand());
        }
        return copyValues(command);
    }

    /* (non-Javadoc)
     * @see com.briberia.icontrol.service.alarm.Alarm#copyValues(com.briberia.icontrol.service.ServiceAlarmCommand)
     */
    protected ServiceAlarmCommand copyValues(ServiceAlarmCommand command) {
        // The cast fails with ClassCastException unless the command passed in, as returned by
        // super, is an OverallStatusSupportedCommand.
        OverallStatusSupportedCommand cmd = (OverallStatusSupportedCommand) super.copyValues(command);
        cmd.setOverallStatusEnabled(overallStatusEnabled);
        cmd.setOverallStatusLevel(overallStatusLevel);
        return cmd;
    }

    /**
     * Returns overall Alarm State of alarm.
     * @return the overall status level mapped from currentStatus, -1 if disabled or unknown
     */
    public byte computeOverallAlarmStatus() {
        // When disabled, the result is always -1. Otherwise -2 maps to 40, -1 to -1, 0 to 10, 2 to
        // 20 and 3 to 30, and 1 maps to overallStatusLevel; for example, with level 25 the result
        // for status 1 is 25. Any other status falls through to -1.
        if (overallStatusEnabled){
            switch(currentStatus) {
                case -2:
                    return 40;
                case -1:
                    return -1;
                case 0:
                    return 10;
                case 1:
                    return overallStatusLevel;
                case 2:
                    return 20;
                case 3:
                    return 30;
                default:
                    break;
            }            
        } 
        return -1;
    }
    
    public boolean isOverallStatusControlSupported() {
        return true;
    }

    public boolean isOverallStatusEnabled() {
        return overallStatusEnabled;
    }

    public void setOverallStatusEnabled(boolean overallStatusEnabled) {
        this.overallStatusEnabled = overallStatusEnabled;
    }

    public byte getOverallStatusLevel() {
        return overallStatusLevel;
    }

    public void setOverallStatusLevel(byte overallStatusLevel) {
        this.overallStatusLevel = overallStatusLevel;
    }
    
    /**
     * This method returns true information about LED Control is supported for this alarm.
     * @return true information about LED Control is supported for this alarm.
     */
    public boolean isLEDControlSupported() {
        // LED and GPI control are not supported at this level; calling the matching getters or
        // setters throws.
        return false;
    }
    
    public void setLEDEnabled(boolean enabledLEDControl) throws UnsupportedAlarmParameterException{
        throw new UnsupportedAlarmParameterException("Alarm LED Control not supported");
    }
    
    public boolean isLEDEnabled() throws UnsupportedAlarmParameterException{
        throw new UnsupportedAlarmParameterException("Alarm LED Control not supported");
    }

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.service.alarm.Alarm#getLEDLevel()
	 */
	public byte getLEDLevel() throws UnsupportedAlarmParameterException {
		throw new UnsupportedAlarmParameterException("Alarm LED Control not supported");
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.service.alarm.Alarm#setLEDLevel(byte)
	 */
	public void setLEDLevel(byte alarmLevel) throws UnsupportedAlarmParameterException {
		throw new UnsupportedAlarmParameterException("Alarm LED Control not supported");
	}
	
    /* (non-Javadoc)
     * @see com.briberia.icontrol.service.alarm.Alarm#isGPIControlSupported()
     */
    public boolean isGPIControlSupported() {
        return false;
    }

    /* (non-Javadoc)
     * @see com.briberia.icontrol.service.alarm.Alarm#setGPIEnabled(boolean)
     */
    public void setGPIEnabled(boolean enabledGPI) throws UnsupportedAlarmParameterException {
        throw new UnsupportedAlarmParameterException("Alarm GPI Control not supported");
    }

    /* (non-Javadoc)
     * @see com.briberia.icontrol.service.alarm.Alarm#isGPIEnabled()
     */
    public boolean isGPIEnabled() throws UnsupportedAlarmParameterException {
        throw new UnsupportedAlarmParameterException("Alarm GPI Control not supported");
    }
    
    /**
     * Process alarm Command.
     */
    protected void processServiceAlarmCommand() {
        // The superclass runs first; the cast then requires command to be an
        // OverallStatusSupportedCommand.
        super.processServiceAlarmCommand();
        OverallStatusSupportedCommand myCommand = (OverallStatusSupportedCommand)command;
        overallStatusEnabled = myCommand.isOverallStatusEnabled();
        overallStatusLevel = myCommand.getOverallStatusLevel();
    }    

    public String display() {
        return super.display()+" [Overall Status, "+overallStatusEnabled+","+overallStatusLevel+"]";
    }

    /* (non-Javadoc)
     * @see com.briberia.icontrol.service.alarm.Alarm#getDataStream(java.lang.StringBuffer)
     */
    protected void getDataStream(StringBuffer sb) {
        // Appends attributes after the superclass's, giving for example `
        // overallStatusEnabled="true" overallStatusLevel="40"`.
        super.getDataStream(sb);
        sb.append(" overallStatusEnabled=\"");
        sb.append(overallStatusEnabled);
        sb.append("\" overallStatusLevel=\"");
        sb.append(overallStatusLevel);
        sb.append("\"");
    }

    /* (non-Javadoc)
     * @see com.briberia.icontrol.service.alarm.Alarm#initAlarmFromXML(org.w3c.dom.Element)
     */
    public void initAlarmFromXML(Element elt) throws Exception {
        // Reads back the same attribute names that getDataStream writes, so the two methods must
        // change together.
        super.initAlarmFromXML(elt);
        overallStatusEnabled = getBoolean(elt, "overallStatusEnabled");
        overallStatusLevel = getByte(elt, "overallStatusLevel");
    }

    /* (non-Javadoc)
     * @see com.briberia.icontrol.service.alarm.Alarm#clone()
     */
    protected Object clone() {
        // Builds the copy through the copy constructor, so each subclass overrides clone to keep
        // its own type.
        return new OverallStatusSupportedAlarm(this);
    }
}
