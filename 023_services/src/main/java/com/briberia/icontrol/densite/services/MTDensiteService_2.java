/*
 * Runs the service for an SDA-1111 card on top of MTDensiteCardService2. It registers lookup
 * entries and alarms, asks the card for two statuses and turns the replies into display parameters
 * and alarm levels. getInitializationCommands sends requests 0x08 and 0x36, and getReceptionOpcode
 * pairs them with replies 0x09 and 0x37. messageReceived routes each reply to a handler that
 * writes changed values into the exchange map. The handlers share the cached rearVal and
 * inStatusVal, which processInStatus combines into one overall input status, and reinit clears
 * both caches.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.SDA1111_0002Interface;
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
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;
import java.util.HashMap;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

public class MTDensiteService_2
    extends MTDensiteCardService2
    implements SDA1111_0002Interface
{
	/**
	 * Critical alarm keyed "vPresIn", raised by handleInputStatus for any input code other than
	 * OK.
	 */
	protected OverallStatusSupportedAlarm logID_InputError;

	static Logger log = Logger.getLogger(MTDensiteService_2.class);
	protected String showName = "SDA-1111";
	/**
	 * Last rear code from bits 0-1 of reply 0x09; -1 means none received yet, so the first reply
	 * always publishes.
	 */
	private int rearVal = -1;
	/**
	 * Last input code from reply 0x37, only ever 0, 2 or 3 once set; -1 keeps handleRearType from
	 * computing the combined status before any input code is known.
	 */
	private int inStatusVal = -1;
	
    /** Creates new MTDensiteService_2 */
    public MTDensiteService_2() throws RemoteException
    {
        super();
        log.info("Service " + getShowName() + " Started");
        createServiceAlarmHandler();
    }
    
    protected void reinit()
    {
    	// Resetting the caches to -1 forces the next replies to be republished even if the card
    	// reports the same values as before.
    	rearVal = -1;
    	inStatusVal = -1;
    	super.reinit();
    }
    protected void doExtraInit()
    {
        entrys = new Entry[] {
            new Name("SDA-1111"),
            new Comment("Reclocked Digital Video Distribution Amplifier"),
            new BasicServiceType("densite.SDA1111_2"),
            new MirandaServiceStatus("OK"),
            new ServiceInfo("SDA-1111",
            "Example Systems Ltd.",
            "Example Systems Ltd.", "1.02", "SDA-1111",
            "0457-9900-300 (fw: "+firmware_version+")")
        };
        // Alarms are created before init() so that logID_InputError and cardLedAlarm exist
        // whenever a reply handler dispatches to them.
        initAlarms("SDA-1111");
        init();
    }
    
    protected void initAlarms(String device)
    {
    	// Création des alarmes
        logID_InputError = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vPresIn", LEX.GenericLogTitles[0],device,mapAccessAlarms);
        alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
        alarmGrp.addLeafAlarm(logID_InputError);
        alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
        parameters.put("dServiceAlarmGroup", alarmGrp);
        mapAccessAlarms.put(cardLedAlarm.getKey(),cardLedAlarm);
    }

    /**
     * Fournit le nom affiché du service.
     * @return String - Le nom affiché.
     */
    protected String getShowName()
    {
        return "SDA-1111";
    }
    
    /**
     * Fournit les commandes d'initialisation du service.
     * @return MTDensiteCommand[] - Les commandes d'initialisation.
     */
    protected MTDensiteCommand[] getInitializationCommands()
    {
        // Each request carries 0x00 followed by its own code, with upcode equal to that code;
        // getReceptionOpcode expects each reply one code higher.
        MTDensiteCommand[] initialCommands = new MTDensiteCommand[2];
        int idx = 0;

        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[]
        {
            0x00, 0x08
        };
        initialCommands[idx].upcode = 0x08;
        initialCommands[idx++].commandType = 10;
        
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[]
        {
            0x00, 0x36
        };
        initialCommands[idx].upcode = 0x36;
        initialCommands[idx++].commandType = 10;
        
        return initialCommands;
    }

    /**
     * Fournit les informations statiques sur les paramètres
     * gérés par ce service.
     * @return HashMap - Les paramètres gérés.
     */
    protected HashMap getParamInfos()
    {
        // Values published later in the exchange map are indexes into these status arrays, so
        // reordering an array changes what each decoded code displays.
        HashMap infos = new HashMap(5);
        
        MTStatusInfo stInfo = new MTStatusInfo();
        MTStatus[] status;
        
        stInfo.name = "Input Status";
        status = new MTStatus[4];
        status[0] = new MTStatus("OK", "OK", 1);
        status[1] = new MTStatus("No Signal", "N_SG", 3);
        status[2] = new MTStatus("No Lock", "N_LK", 3);
        status[3] = new MTStatus("No Rear", "N_RR", 3);
        stInfo.status = status;
        // The order OK, No Signal, No Lock, No Rear matches the indexes chosen by processInStatus.
        infos.put("avStatusIn_INFO",  new MTParameter(stInfo, 23, true, 1));
        
        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name = "LOAD";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("Load Factory", "", true);
        chInf.choices[1] = new MTChoice("Loading...", "", true);
        infos.put("dLoadFactory_INFO",  new MTParameter(chInf, 22, true, 2));        
        infos.put("dLoadFactory",  new MTParameter(new Integer(0), 1, true, 2));
            
        stInfo = new MTStatusInfo();
        stInfo.name = "Rear Type";
        status = new MTStatus[3];
        status[0] = new MTStatus("Double", "DBLE", 1);
        status[1] = new MTStatus("Single", "SNGL", 1);
        status[2] = new MTStatus("No Rear", "N_RR", 3);
        stInfo.status = status;
        // After handleRearType subtracts one from non-zero codes, rear codes 0 and 1 both show
        // Double, 2 shows Single and 3 shows No Rear.
        infos.put("dRearType_INFO",  new MTParameter(stInfo, 23, true, 1));
        
        stInfo = new MTStatusInfo();
        stInfo.name = "Video Input";
        status = new MTStatus[3];
        status[0]= new MTStatus("OK", "OK", 1);
        status[1]= new MTStatus("No Lock", "N_LK", 3);
        status[2]= new MTStatus("No Signal", "N_SG", 3);
        stInfo.status = status;
        // After handleInputStatus subtracts one from non-zero codes, input codes 0, 2 and 3 land
        // on OK, No Lock and No Signal.
        infos.put("vPresIn_INFO",  new MTParameter(stInfo, 23, true, 1));
        
        stInfo = new MTStatusInfo();
        stInfo.name = "Manual Card Configuration";
        status = new MTStatus[2];
        status[0] = new MTStatus("OFF", "OFF", 1);
        status[1] = new MTStatus("ON", "ON", 2);
        stInfo.status = status;
        infos.put("dLocalConfig_INFO",  new MTParameter(stInfo, 23, true, 1));
        infos.put("dLocalConfig",  new MTParameter(new Integer(0), 1, true, 1));
        
        return infos;
    }


    /**
     * Ajuste les paramètres selon les paramètres reçu par
     * le SM5K->LNK
     * @param message - Le message reçu.
     * @param exMap - Les paramètres à fournir au Widget.
     * @return boolean - Si le paramètre est géré par la méthode.
     */
    protected boolean messageReceived(MTDensiteCommand message, HashMap exMap)
    {
        switch (message.upcode)
        {
        case 0x09:
            return handleRearType(message, exMap);                
        case 0x37:
            return handleInputStatus(message, exMap);
        }
        return false;
    }

    /**
     * Maps each request upcode to the reply upcode messageReceived handles; -1 marks a request
     * with no known reply.
     */
    protected int getReceptionOpcode(int opc)
    {
        switch (opc)
        {
        case 0x08:
            return 0x09;
        case 0x36:
            return 0x37;
        }
        return -1;
    }


    private boolean handleRearType(MTDensiteCommand message, HashMap exMap)
    {
        byte[] bytes = message.message;
        // Bits 3-4 of the reply byte carry the card LED state and bits 0-1 the rear code; for 0x19
        // the LED value is 3 and the rear code 1.
        checkLedAlarm(cardLedAlarm,getLedNativeValue((bytes[0] >> 3) & 0x03),exMap); // led alarm

        if (bytes.length != 1)
            return false;
        int value = bytes[0] & 0x03;
        if (rearVal != value)
        {
            rearVal = value;
            // Example: rear code 3 publishes index 2, No Rear; since the combined status depends
            // on the rear, it is recomputed when an input code is already known.
            exMap.put("dRearType",  new MTParameter(new Integer(rearVal == 0?0:rearVal-1), 1, true, 1));
            if (inStatusVal != -1) processInStatus(exMap);
        }
        return true;
    }

    private boolean handleInputStatus(MTDensiteCommand message, HashMap exMap)
    {
        byte[] bytes = message.message;
        // 0-OK, 1-F, 2-NoLock, 3-NoSignal
        if (bytes[0] == 1) return false;
        if (inStatusVal != bytes[0])
        {
            inStatusVal = bytes[0];
            // Example: code 3 publishes index 2, No Signal, while code 0 stays 0, OK.
            exMap.put("vPresIn",  new MTParameter(new Integer(inStatusVal==0?0:inStatusVal-1), 1, true, 1));

            int level = inStatusVal==0?0:1;
            dispatchAlarm(logID_InputError,level);
            processInStatus(exMap);
        }
        return true;
    }

    /**
     * Rear state wins over input state: with rearVal 3 the result is No Rear (3) whatever the
     * input; otherwise input 0 gives 0, 2 gives 2 and 3 gives 1. Any other input code publishes
     * nothing and returns false.
     */
    private boolean processInStatus(HashMap exMap)
    {
        int status = 0;
        if (rearVal == 3)
        {
            status = 3; // no rear
        }
        else if (inStatusVal == 0)
        {
            status = 0; // OK
        }
        else if (inStatusVal == 2)
        {
            status = 2; // no lock
        }
        else if (inStatusVal == 3)
        {
            status = 1;
        }
        else
        {
            return false;
        }
        exMap.put("avStatusIn",  new MTParameter(new Integer(status), 1, true, 1));
        // Passes true for any combined status other than OK.
        processSignal(status != 0);
        return true;
    }

    /**
     * Receives the verdict from processInStatus; it is empty here, and subclasses may override it.
     */
    protected void processSignal(boolean signal)
    {
    }


    /**
     * Effectue le traitement des paramètres configurables
     * qui ne sont pas géré par le SM5K.
     * @param paramID - Le paramètre modifié.
     * @param type - Le type de modification (BOUTON...)
     * @param val - La valeur associée.
     */
    protected void setParam(Object paramID, String type, Object val)
    {
        // Only the key dLoadFactory, matched without regard to case, is handled; other keys and
        // non-string IDs are ignored.
        if (paramID!= null && paramID instanceof String)
        {
            String key = (String)paramID;
            if (key.equalsIgnoreCase("dLoadFactory"))
                loadFactory(key, type, val);
        }
    }
    protected void processPostInit()
    {
        // The base post-init runs first; then the alarm group built in initAlarms is bound to the
        // handler created in the constructor, using the service token.
        super.processPostInit();
        initServiceAlarmHandler(data.token,alarmGrp);
    }
}
