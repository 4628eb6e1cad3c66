package com.briberia.icontrol.service.alarm;

import com.briberia.icontrol.service.ServiceAlarmCommand;

import org.w3c.dom.Element;

/**
 * This class is managing information for LED Config Supported Alarms.
 */
public class LEDConfigSupportedAlarm
    extends OverallStatusSupportedAlarm {
    
    private static final long serialVersionUID = 6110483178029277876L;

	protected boolean ledControlEnabled;
    
    /**
     * Defaults to 40, the same as in LEDConfigSupportedCommand, so a fresh alarm and a fresh
     * command start with matching levels.
     */
    protected byte ledControlLevel = 40;
    
    protected boolean ledLevelLocked;

    public LEDConfigSupportedAlarm() {
        super();
    }

    /**
     * @param key
     * @param name
     * @param device
     * @param currentStatus
     */
    public LEDConfigSupportedAlarm(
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
    public LEDConfigSupportedAlarm(
        String key,
        String name,
        String device,
        byte currentStatus,
        int alarmType) {
        super(key, name, device, currentStatus, alarmType);
    }
 
    /**
     * This constructs LED Config Supported Alarm from another one.
     * @param clone LEDConfigSupportedAlarm to be cloned.
     */
    public LEDConfigSupportedAlarm(LEDConfigSupportedAlarm clone) {
        super(clone);
        ledControlEnabled = clone.ledControlEnabled;
        ledControlLevel = clone.ledControlLevel;
        ledLevelLocked = clone.ledLevelLocked;
    }
    
    /**
     * This method returns true information about LED Control is supported for this alarm.
     * @return true information about LED Control is supported for this alarm.
     */
    public boolean isLEDControlSupported() {
        // Overrides the parent's false. The LED getters and setters below replace the parent
        // versions that throw UnsupportedAlarmParameterException.
        return true;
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
	
	
    public void setLEDLevelLocked(boolean b) {
    	this.ledLevelLocked = b;
	}

	/**
     * Process alarm Command.
     */
    protected void processServiceAlarmCommand() {
        super.processServiceAlarmCommand();
        // The cast needs command to be an LEDConfigSupportedCommand or a subclass such as
        // DensiteGPISupportedCommand. Otherwise it throws ClassCastException after the parent
        // fields are already updated.
        LEDConfigSupportedCommand myCommand = (LEDConfigSupportedCommand)command;
        ledControlEnabled = myCommand.isLEDEnabled();
        ledControlLevel = myCommand.getLEDLevel();
        ledLevelLocked = myCommand.isLEDLevelLocked();
    }    

    public String display() {
        return super.display()+" [LED, "+ledControlEnabled+", "+ledControlLevel+"]";
    }

    /**
     * Returns ServiceAlarmCommand.
     * @param cloneIt if true return a clone of command.
     * @return the ServiceAlarmCommand.
     */
    public ServiceAlarmCommand getServiceAlarmCommand(boolean cloneIt) {
        // With no stored command, or with cloneIt true, a fresh LEDConfigSupportedCommand is
        // filled. Otherwise the stored command is overwritten in place and returned.
        if (command == null || cloneIt) {
            return copyValues(new LEDConfigSupportedCommand());
        }
        return copyValues(command);
    }
          
    /* (non-Javadoc)
     * @see com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm#copyValues(com.briberia.icontrol.service.ServiceAlarmCommand)
     */
    protected ServiceAlarmCommand copyValues(ServiceAlarmCommand command) {
        // The overall status fields are copied first by the parent. The cast holds for
        // LEDConfigSupportedCommand and its subclasses only.
        LEDConfigSupportedCommand cmd = (LEDConfigSupportedCommand) super.copyValues(command);
        cmd.setLEDLevel(ledControlLevel);
        cmd.setLEDEnabled(ledControlEnabled);
        cmd.setLEDLevelLocked(ledLevelLocked);
        return cmd;
    }
    

    /* (non-Javadoc)
     * @see com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm#getDataStream(java.lang.StringBuffer)
     */
    protected void getDataStream(StringBuffer sb) {
        super.getDataStream(sb);
        // Writes, for example, ledEnabled="false" ledLevel="40", with the byte in decimal.
        // initAlarmFromXML reads the same names.
        sb.append(" ledEnabled=\"");
        sb.append(ledControlEnabled);
        sb.append("\" ledLevel=\"");
        sb.append(ledControlLevel);
        sb.append("\"");
    }

    /* (non-Javadoc)
     * @see com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm#initAlarmFromXML(org.w3c.dom.Element)
     */
    public void initAlarmFromXML(Element elt) throws Exception {
        super.initAlarmFromXML(elt);
        // The parent attributes are read first, then the level and enabled flag.
        ledControlLevel = getByte(elt, "ledLevel");
        ledControlEnabled = getBoolean(elt, "ledEnabled");
    }

    /* (non-Javadoc)
     * @see com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm#clone()
     */
    protected Object clone() {
        // Builds the copy through the copy constructor, not Object.clone, so the result is always
        // exactly an LEDConfigSupportedAlarm.
        return new LEDConfigSupportedAlarm(this);
    }
}
