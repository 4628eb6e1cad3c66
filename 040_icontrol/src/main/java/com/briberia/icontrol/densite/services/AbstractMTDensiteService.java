package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.GenericMessageInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

/**
 * Base abstract Densite card service.
 * <p>
 * It handles the card status (rear and card LED alarms) and the parameters
 * used to load the factory config, and to load or save the selected user preset.
 */
public abstract class AbstractMTDensiteService extends MTDensiteCardService2 implements GenericMessageInterface
{
    private static final long serialVersionUID = -6501767598325632338L;

    //to be used with some UserChoice parameters.
    private static HashMap staticInfo = new HashMap();

    //to zip the rear and card LED
    private OverallStatusSupportedAlarm alarm_Rear;
    //used to maintain the card rear signal.
    private int rearVal = -1;

    /**
     * Index of the selected user preset, 0 to 4, matching the five dUserMode choices; sent as the
     * last byte of the load and save commands.
     */
    private int userMode = 0;
    private String deviceName;
    private String comment;
    private String basicServiceType;
    private String manufacturingProcess;
    /**
     * Set to true only around sending a load or save command; getLoadConfiguStatus reports it as
     * 1, otherwise 0.
     */
    private boolean isConfigLoaded;
    /**
     * Used only for the timed wait in waitAndSendNotify; it is private and never notified, so that
     * wait normally lasts the full second.
     */
    private Object syncWait = new Object();

    /**
     * Built once when the class loads and copied into every instance's map by getParamInfos.
     */
    static
    {
        initStaticInfoparams();
    }
    
    /**
     * Only stores the lookup strings; entries and alarms are built later in doExtraInit.
     */
    public AbstractMTDensiteService(String deviceName, String comment, String basicServiceType, String manufacturingProcess) throws RemoteException
    {
        this.deviceName = deviceName;
        this.comment = comment;
        this.basicServiceType = basicServiceType;
        this.manufacturingProcess = manufacturingProcess;

        // initialize the service alarm handler.
        createServiceAlarmHandler();
    }

    /**
     * This method is used to generate the lookup Entry for this class.
     * 
     * @return The "Entry[]" for proper lookup of this service. 
     */
    private Entry[] getEntries()
    {
        MirandaServiceStatus mss = new MirandaServiceStatus();

        //the status
        mss.Status = "OK";

        // parse the firmware version.
        parseVersion();
        // parseVersion runs before this array is built because the ServiceInfo text embeds
        // firmware_version. The type gets a "densite." prefix, so "foo" becomes "densite.foo".
        return new Entry[] { 
        	new Name(deviceName),
            new Comment(comment),
            new BasicServiceType("densite." + basicServiceType),
            mss,
            new ServiceInfo(deviceName,
                            "Sample Vendor Ltd",
                            "Sample Vendor Ltd",
                            "1.00",
                            deviceName,
                            (manufacturingProcess + " [1.0.0] (fw: " + firmware_version + ")"))

        };
    }


    /*
     *  (non-Javadoc)
     * @see com.briberia.icontrol.service.MTDensiteCardService2#doExtraInit()
     */
    protected void doExtraInit()
    {
        // initialize the entrys.        
        entrys = getEntries();

        // initialize alarms.
        initAlarms(deviceName);

        // finish the init.
        init();
    }


    /*
     *  (non-Javadoc)
     * @see com.briberia.icontrol.service.MTDensiteCardService2#initAlarms(java.lang.String)
     */
    protected void initAlarms(String comment)
    {
        // initialize the local variable referencing this class's alarm.
        alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", comment, true);
        
        // create the needed alarm(s).
        alarm_Rear = ServiceAlarmHandler.createOverallStatusAlarm_Disabled("dRearType", "Rear", comment, mapAccessAlarms);
        // The rear alarm starts disabled and is driven by parseCardStatus; both leaves hang under
        // the group published as dServiceAlarmGroup.
        alarmGrp.addLeafAlarm(alarm_Rear);
        cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(comment);   
        // mapAccessAlarms is handed to the rear alarm's factory, while the LED alarm is put into
        // it explicitly below.
        alarmGrp.addLeafAlarm(cardLedAlarm);

        // add them to the parameters to be displayed at the UI.
        parameters.put("dServiceAlarmGroup", alarmGrp);

        // add the leaf to the map for quick retrieval.
        mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
    }
    

    /*
     *  (non-Javadoc)
     * @see com.briberia.icontrol.service.MTDensiteCardService2#getInitializationCommands()
     */
    protected MTDensiteCommand[] getInitializationCommands()
    {
        // add all the commands in a list.
        ArrayList cmdList = new ArrayList();

        // get the card status (answered with opcode 9).
        cmdList.add(createGetCommand(8, null));
        
        // getReceptionOpcode maps no reply for 18, so it returns -1 for it.
        cmdList.add(createGetCommand(18, null));
        
        // get user preset contents
        byte data[] = new byte[1];
        // One get per user preset 0 to 4, answered with 4406. Reusing the one-byte array works
        // because createGetCommand copies it into a new buffer.
        for(byte index = 0; index < 5; index++)  {
            data[0] = index;
            cmdList.add(createGetCommand(4405, data));
        }

        // move list to array of commands.
        MTDensiteCommand out[] = new MTDensiteCommand[cmdList.size()];
        // Order is status, then 18, then presets 0 to 4: seven commands in all.
        cmdList.toArray(out);
        return out;
    }

    //the static info to be used for LOAD_CONFIG, LOAD_FACTORY, USER_CONFIG_SEL, SAVE_CONFIG
    private static void initStaticInfoparams()
    {
        //create MTStatus_Infos. 
        MTStatus[] status = { 
                new MTStatus(LEX.GenericKeys[19], null, 1),
                new MTStatus(LEX.GenericKeys[18], null, 2) };
        createGenericMTStatusInfo(status, LEX.GenericTitles[259], "dLocalConfig_INFO", staticInfo);

        //create MTChoice_Infos.
        MTChoice[] yesNoChoice = { 
                new MTChoice(LEX.GenericKeys[32], LEX.GenericKeys_RCP[32], true),
                new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true) };
        createGenericMTChoiceInfo(yesNoChoice, LEX.GenericTitles[28], "dLoadFactory_INFO", staticInfo);
        
        //use MTChoiceInfo directly
        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[60];
        // One choice per user preset; the choice index is the userMode value 0 to 4 that
        // setUserMode accepts, so both source arrays need at least five entries.
        chInf.choices = new MTChoice[5];
        for (int index = 0; index < chInf.choices.length; index++)
        {
            chInf.choices[index] = new MTChoice(USER_CONFIG_SEL_I[index], USER_CONFIG_SEL_RCP_I[index], true);
        }
        // Built by hand rather than through createGenericMTChoiceInfo, but with the same type 22
        // and flags that helper uses.
        staticInfo.put("dUserMode_INFO", new MTParameter(chInf, 22, true, 2));
        
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[58];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[88], LEX.GenericKeys_RCP[88], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
        staticInfo.put("dLoadConfig_INFO", new MTParameter(chInf, 22, true, 2));
        
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[59];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[89], LEX.GenericKeys_RCP[89], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[90], LEX.GenericKeys_RCP[90], true);
        staticInfo.put("dSaveConfig_INFO", new MTParameter(chInf, 22, true, 2));
    }

    /**
     * Returns a new map on every call, so callers can add to it without changing staticInfo; the
     * MTParameter objects inside are shared.
     */
    protected HashMap getParamInfos()
    {
        HashMap map = new HashMap(15);
        
        // include the static info.
        map.putAll(staticInfo);
        
        // local config status
        map.put("dLocalConfig", new MTParameter(new Integer(0), 1, true, 1));
        // load factory config status 
        map.put("dLoadFactory", new MTParameter(new Integer(0), 1, true, 2));
        // save config to flash. 
        map.put("dSaveConfig", new MTParameter(new Integer(0), 1, true, 2));
        // load config from flash. 
        map.put("dLoadConfig", new MTParameter(new Integer(0), 1, true, 2));
        return map;
    }

    /**
     * creates a MTDensiteCommand to get the needed value from the Densite Card. It prepends the opcode
     * to the given parameter 
     * 
     * @param opcode
     * @param parameter
     * @return the MTDensiteCommand to get the value described by the parameter
     */
    protected MTDensiteCommand createGetCommand(int opcode, byte[] parameter)
    {
        MTDensiteCommand cmd = new MTDensiteCommand();
        byte[] buf = null;

        // create the buffer according to the parameter
        if (parameter != null)
        {
            buf = new byte[2 + parameter.length];
        }
        else
        {
            buf = new byte[2];
        }

        //dispatch the opcode into 2 bytes
        buf[0] = (byte) (opcode >> 8);
        // The opcode is written big-endian in two bytes, keeping only its low 16 bits, then the
        // parameter follows. Example: opcode 4405 (0x1135) with {2} gives {0x11, 0x35, 0x02}.
        buf[1] = (byte) (opcode & 0x00FF);
        if (parameter != null)
        {
            for (int index = 0; index < parameter.length; index++)
            {
                buf[index + 2] = parameter[index];
            }
        }
        cmd.message = buf;
        cmd.upcode = opcode;
        cmd.commandType = 10;
        return cmd;
    }

    /**
     * This generates the needed MTStatusInfo out of the supplied parameters
     * and adds it to the map.
     * 
     * @param stat --
     *            The MTStatus array
     * @param name --
     *            The name for this MTStatus Object
     * @param paramInfoName -- The key name
     *            
     * @param map --
     *            The map will receive the paramInfoName and the created MTStatusInfo.
     */
    protected static void createGenericMTStatusInfo(MTStatus[] stat,
                                                    String name,
                                                    String paramInfoName,
                                                    HashMap map)
    {
        //write MTStatusInfo and put it in the supplied hashmap.
        MTStatusInfo inf = new MTStatusInfo();
        inf.name = name;
        inf.status = stat;
        // Status infos use type 23 here, as choice infos use type 22 below.
        map.put(paramInfoName, new MTParameter(inf, 23, true, 2));
    }

    /**
     * This generates a MTStatusInfo out of the supplied parameter,
     * with no MTStatusInfo name.
     * 
     * @param stat the AlarmStatus of this MTStatusInfo
     * @param paramInfoName -- The key name
     *            
     * @param map --
     *            The map will receive the paramInfoName and the created MTStatusInfo.
     */
    protected void createGenericMTStatusInfo(MTStatus[] stat, String paramInfoName, HashMap map)
    {
        // Same as the static version, with a null display name.
        createGenericMTStatusInfo(stat, null, paramInfoName, map);
    }

    /**
     * This generates the needed MTChoiceInfo out of the supplied parameters
     * 
     * @param choice --
     *            The MTChoice array
     * @param choiceName --
     *            The name for this MTChoiceInfo Object
     * @param paramInfoName -- The key name
     *            
     * @param map --
     *            The map will receive the paramInfoName and the created MTChoiceInfo.
     */
    protected static void createGenericMTChoiceInfo(MTChoice[] choice,
                                                    String choiceName,
                                                    String paramInfoName,
                                                    HashMap map)
    {
        //write MTChoiceInfo and put it in the supplied hashmap.
        MTChoiceInfo inf = new MTChoiceInfo();
        inf.name = choiceName;
        inf.choices = choice;
        map.put(paramInfoName, new MTParameter(inf, 22, true, 2));
    }

    
    /**
     * Maps a get opcode to the reply opcode that messageReceived parses; anything else, including
     * 18, gives -1.
     */
    protected int getReceptionOpcode(int opc)
    {
        int out = -1;
        switch (opc)
        {
        case 8:
            {
                out = 9;
                break;
            }
        case 4405:
        {
            out = 4406;
            break;
        }
        default:
            {

                break;
            }
        }
        return out;
    }

    /*
     *  (non-Javadoc)
     * @see com.briberia.icontrol.service.MTDensiteCardService2#messageReceived(com.briberia.icontrol.service.MTDensiteCommand, java.util.HashMap)
     */
    protected boolean messageReceived(MTDensiteCommand command, HashMap extraModifiedParameters)
    {
        // Replies are dispatched by reply opcode; false means this level did not handle the
        // message.
        showMessage("parseMessage opcode: " + command.upcode, command.message);

        switch (command.upcode)
        {
            case 9:
            {
                return parseCardStatus(command, extraModifiedParameters);                
            }
            case 4406:
            {
                return parseUserPreset(command.message, extraModifiedParameters);
            }
            default:
                return false;
        }
    }

    /*
     * updates the card LED and rear parameters from the card status.
     */
    private boolean parseCardStatus(MTDensiteCommand command, HashMap extraModifiedParameters)
    {
        //check length.
        byte[] byteDonne = command.message;
        // Card status must be exactly one byte or nothing is updated. Bits 3-4 hold the LED state
        // and bits 0-1 the rear type: 0x1B gives LED 3 and rear 3.
        if (byteDonne.length != 1)
        {
            return false;
        }
        
        //check card LED
        checkLedAlarm(cardLedAlarm, getLedNativeValue(((command.message[0] >> 3) & 0x03)), extraModifiedParameters);
                
        //check rear
        final int oldRearVal = rearVal;
        // Only a change updates dRearType and dispatches the alarm. Since rearVal starts at -1,
        // the first status is always reported. A rear of 3 raises the alarm (1); 0 to 2 clear it.
        rearVal = (byteDonne[0] & 0x03);
        if (oldRearVal != rearVal)
        {
            // store rear change in the params.
            extraModifiedParameters.put("dRearType", new MTParameter(new Integer(rearVal), 1, true, 1));
            dispatchAlarm(alarm_Rear, rearVal == 3 ? 1 : 0);
        }
        return true;
    }

    /**
     * Parses a user preset message. The contents of the user preset
     * are not stored at this level.
     * 
     * @param message --
     *            The message to be parsed.
     * @param extraModifiedParameters --
     *            The HashMap of parameters.
     *                  
     * @return true
     */
    private boolean parseUserPreset(byte[] message, HashMap extraModifiedParameters)
    {
        // we only need the text description of the user preset.
        byte[] newMsg = new byte[message.length-1];
        System.arraycopy(message, 1, newMsg, 0, message.length-1);

        return true;
    }

    /**
     * this is used to reset the rearVal param and triggers the reset of value of alarms.
     */
    protected void reinit()
    {
        //reset the old rear alarm. Set impossible value to the old one.
        rearVal = -1;
        // Reset before the superclass reinit so the next card status counts as a change and the
        // rear parameter and alarm are sent again.
        super.reinit();
    }
    
    //
    //the methods to handle the static parameters.
    //
    protected void setParam(Object paramID, String trigger, Object value)
    {
        // paramID must be a String or the cast throws. dLoadFactory is matched ignoring case, the
        // others exactly; unknown ids are ignored.
        String id = (String) paramID;
        if (id.equalsIgnoreCase("dLoadFactory"))
        {
            loadFactory(trigger);
        }
        else if (id.equals("dUserMode"))
        {
            setUserMode(trigger, value);
        }
        else if (id.equals("dLoadConfig"))
        {
            loadConfig(trigger);
        }
        else if (id.equals("dSaveConfig"))
        {
            saveConfig(trigger);
        }

    }

    /*
     * get the new user mode and writes the user mode value
     */
    private void setUserMode(String trigger, Object value)
    {
        // A return of Integer.MAX_VALUE means nothing is to change. The value must be an Integer,
        // and the result stays within 0 to 4.
        int newIntVal = DensiteByteParser.getNewIntVal(trigger, ((Integer) value).intValue(), userMode, 0, 4);
        if (newIntVal == Integer.MAX_VALUE)
        {
            //something went wrong or things remain the same
            return;
        }
        userMode = newIntVal;
        synchronized (ServiceStateTable)
        { 
            // IntegerParams is indexed by userMode, so it needs at least five entries.
            ServiceStateTable.put("dUserMode", ServiceConstants.IntegerParams[userMode]);
        }
        // Changing the mode sends nothing to the card; it only picks the preset used by later load
        // and save commands.
        notifyProxy();
    }

    private void loadFactory(String type)
    {
        // Load factory, load config and save config share lastLoadTime, so any of them within 1000
        // ms of another is dropped. Here the check and update come before the trigger test, so
        // every trigger restarts the window.
        long time = System.currentTimeMillis();
        if (((time - lastLoadTime) < 1000))
        {
            //too quick  to change again ... go see if u have something else to do
            return;
        }
        lastLoadTime = time;

        // Only SET and INC triggers, in any case, act.
        if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC"))
        {
            // set the parameter immediately
            isConfigLoaded = true;
            // Publishes 1 while the action runs, sends the command, then clears the flag so
            // waitAndSendNotify publishes 0 a second later.
            synchronized (ServiceStateTable) 
            {
                ServiceStateTable.put("dLoadFactory", getLoadConfiguStatus());    
            }
            notifyProxyListeners();
            
            //send the load factory command.
            byte[] dta = new byte[2];
            dta[0] = 0x00;
            dta[1] = 28;
            setCommand(28, dta, "dLoadFactory", false);

            // initialize the parameter value
            isConfigLoaded = false;
            // Blocks the calling thread for about one second.
            waitAndSendNotify("dLoadFactory");
        }
    }

    private void loadConfig(String type)
    {
        if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC"))
        {
            long time = System.currentTimeMillis();
            if (((time - lastLoadTime) < 1000))
            {
                //too quick  to change again ... go see if u have something else to do
                return;
            }
            lastLoadTime = time;
            
            // set the parameter immediately
            isConfigLoaded = true;
            synchronized (ServiceStateTable)
            {
                ServiceStateTable.put("dLoadConfig", getLoadConfiguStatus());
            }
            notifyProxyListeners();

            //send the command to load the selected user preset.
            byte[] dta = new byte[3];
            dta[0] = 0x11;
            dta[1] = 0x33;
            dta[2] = (byte) userMode;
            // The last byte selects the user preset; the cast is exact for userMode 0 to 4.
            setCommand(4403, dta, "dLoadConfig", false);

            // initialize the parameter value
            isConfigLoaded = false;
            waitAndSendNotify("dLoadConfig");
        }
    }

    private void saveConfig(String type)
    {
        if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC"))
        {
            long time = System.currentTimeMillis();
            if (((time - lastLoadTime) < 1000))
            {
                //too quick  to change again ... go see if u have something else to do
                return;
            }
            lastLoadTime = time;

            // set the parameter immediately
            isConfigLoaded = true;
            synchronized (ServiceStateTable)
            {
                ServiceStateTable.put("dSaveConfig", getLoadConfiguStatus());
            }
            notifyProxyListeners();

            //send the command to save to the selected user preset.
            byte[] dta = new byte[3];
            dta[0] = 0x11;
            dta[1] = 0x34;
            dta[2] = (byte) userMode;
            setCommand(4404, dta, "dSaveConfig", false);

            // initialize the parameter value
            isConfigLoaded = false;
            waitAndSendNotify("dSaveConfig");
        }
    }

    /**
     * creates a new MTParameter corresponding to \<CODE>isConfigLoaded\</CODE>.
     * 
     * @return the MTParameter corresponding to \<CODE>isConfigLoaded\</CODE>.
     */
    private Object getLoadConfiguStatus()
    {
        // 1 while an action is in progress, else 0, with the same type and flags as the
        // dLoadFactory, dLoadConfig and dSaveConfig entries of getParamInfos.
        Integer out;
        if (isConfigLoaded)
        {
            out = new Integer(1);
        }
        else
        {
            out = new Integer(0);
        }
        return new MTParameter(out, 1, true, 2);
    }

    /**
     * This method will wait one second, then replace \<CODE>param \</CODE> in
     * \<CODE>ServiceStateTable\</CODE> with the current status, and notify listeners.
     * 
     * @param param the param to be replaced in \<CODE>ServiceStateTable\</CODE>
     */
    private void waitAndSendNotify(String param)
    {
        try
        {
            synchronized (syncWait)
            {
                syncWait.wait(1000);
            }
            synchronized (ServiceStateTable)
            {
                //if u still find it delete it and send new one
                if (ServiceStateTable.get(param) != null)
                {
                    ServiceStateTable.remove(param);
                }
                ServiceStateTable.put(param, getLoadConfiguStatus());
            }
            notifyProxyListeners();    
        }
        catch (Exception ex)
        {
            // An interruption or other failure skips the final update, so the parameter keeps the
            // value last published.
            ex.printStackTrace();
        }
    }

}
