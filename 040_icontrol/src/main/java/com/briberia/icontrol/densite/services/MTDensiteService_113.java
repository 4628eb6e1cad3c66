/*
 * Drives an FXE-1501 card through two-byte-opcode messages and publishes its state as named
 * parameters and alarms. At start-up getInitializationCommands builds the get requests, and
 * getReceptionOpcode names the reply opcode each one expects (request opcode plus one, or -1 for
 * none). Replies reach messageReceived, which sends each by opcode to a parser; the parser checks
 * the payload length, compares each byte with a cached field and puts only changed values into
 * exMap, raising alarms when a link, the module or the rear changes. setParam sends a change by
 * copying the last cached reply payload, patching one byte and passing the result to setCommand.
 * The cached fields start at -1, so the first reply of each kind is always reported in full.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.FXE1501_Interface;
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
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.LEDConfigSupportedAlarm;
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

import org.apache.log4j.Logger;

@SuppressWarnings({"unchecked", "rawtypes"})
public class MTDensiteService_113 extends MTDensiteCardService2 implements FXE1501_Interface
{
    private static final long serialVersionUID = 2909671982854969538L;
    static Logger log = Logger.getLogger(MTDensiteService_113.class);

    

    // Used as the lookup Name, the ServiceInfo name and model, and, through getDeviceName, as the
    // device name passed to initAlarms.
    private static final String DEVICE_NAME = "FXE-1501";
    // Holds the mapped rear value, 0 or 1, once a card status reply has been parsed, and -1 before
    // that; reinit sets it back to -1.
    private int rearVal;
    
    // Last bytes read from the 3-byte UTP options reply (negotiation, speed, duplex), plus jumbo
    // size and SFP presence; -1 means no reply yet, and parseSpecificByte compares new bytes
    // against these values.
    private int utpNegotiation;
    private int utpSpeed;
    private int utpDuplex;
    private int jumboSizePacket;
    // Raw first byte of the 33-byte SFP status reply; parseSFPStatus treats 0 as no module fitted.
    private int sfpModulePresence;
    
    // Byte 0 (link) and byte 1 (activity) of the UTP status reply; both are replaced only after
    // the reply has been compared with them.
    private int utpStatusSignalLink;
    private int utpStatusSignalActivity;
    
    private int fiberStatusSignalLink;
    private int fiberStatusSignalActivity;
    
    private int linkLossForwarding;
    
    // Last reply payloads; setGenericMessage copies one of them to build a set command and writes
    // the new value back into it, so each must have been filled by a reply before the matching
    // setParam key is used.
    private byte[] utpConfigArray;
    private byte[] jumboSizePaquetArray;
    private byte[] utpStatusArray;
    private byte[] fiberStatusArray;
    // Third byte of each alarm config reply, indexed by alarm number 0 to 2; setLedLevel sends it
    // back unchanged as the last byte of its message.
    private byte[] alarmReports = {0,0,0};
    private byte[] linkLossForwardArray;

    // Created in initAlarms and null until doExtraInit has run; each GPI alarm index (0 UTP link,
    // 1 fiber module, 2 fiber link) matches the alarm number used by parseAlarmConfig and
    // setLedLevel.
    private DensiteGPISupportedAlarm alarm_UTPLink;
    private DensiteGPISupportedAlarm alarm_FiberModule;
    private DensiteGPISupportedAlarm alarm_FiberLink;
    private OverallStatusSupportedAlarm alarm_Rear;
    
    public MTDensiteService_113() throws RemoteException
    {
        // Every cached value is set to -1 after the superclass constructor so that the first reply
        // of each kind differs from it and is published.
        super();
        
        // init the values
        rearVal = -1;
        utpNegotiation = -1;
        utpSpeed = -1;
        utpDuplex = -1;
        jumboSizePacket = -1;
        sfpModulePresence = -1;
        
        utpStatusSignalLink = -1;
        utpStatusSignalActivity = -1;
        
        fiberStatusSignalLink = -1;
        fiberStatusSignalActivity = -1;
        
        linkLossForwarding = -1;
        
        log.info("Service FXE-1501_113 Started");
        
        createServiceAlarmHandler();
    }
    
    
    // Only rearVal is reset here; the other cached fields are private to this class, keep their
    // values, and so only changed UTP, fiber and config values are republished after a reinit.
    protected void reinit() 
    {
        rearVal = -1;
        
        super.reinit();
    }    
    // Builds the five Jini lookup entries: name, comment, service type, a status entry set to
    // "OK", and a ServiceInfo whose serial text includes whatever firmware_version holds when this
    // runs.
    private Entry[] getEntries()
    {
        MirandaServiceStatus mirandaServiceStatus;

        Entry[] ent = new Entry[5];
        mirandaServiceStatus = new MirandaServiceStatus();
        mirandaServiceStatus.Status = "OK";
        ent[0] = new Name(DEVICE_NAME);
        ent[1] = new Comment("Fiber Ethernet Transceiver"); 
        ent[2] = new BasicServiceType("densite.FXE1501_113");
        ent[3] = mirandaServiceStatus;

        ServiceInfo info = new ServiceInfo(DEVICE_NAME,			
                                           "Example Broadcast Corp.",//manufacturer,
                                           "Example Broadcast Corp.",//vendor,
                                           "1.00",//version,
                                           DEVICE_NAME,//model,
                                           "909-9900-100 [1.0.0] (fw: "+firmware_version+")"); //serial
        ent[4] = info;

        return ent;
    }
    

    
    // Order matters: entries first, then initAlarms, which creates alarmGrp and stores it in
    // parameters, then init; processPostInit later relies on alarmGrp being set.
    protected void doExtraInit()
    {
        entrys = getEntries();

        initAlarms(getDeviceName());
        
        init();
    }

    
    // Builds the alarm group with three GPI alarms and one overall-status alarm, all created
    // disabled with mapAccessAlarms passed in, then adds the card LED alarm as a fifth leaf.
    private void initAlarms(String deviceName)
    {
        alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup",deviceName,true);

        alarm_UTPLink    = ServiceAlarmHandler.createGPIAlarm_Disabled("dAlarmUTPLink",   "UTP Link",    deviceName,mapAccessAlarms);
        alarm_FiberModule = ServiceAlarmHandler.createGPIAlarm_Disabled("dAlarmFiberModule", "Fiber Module",    deviceName,mapAccessAlarms);
        alarm_FiberLink = ServiceAlarmHandler.createGPIAlarm_Disabled("dAlarmFiberLink", "Fiber Link",    deviceName,mapAccessAlarms);

        alarm_Rear       = ServiceAlarmHandler.createOverallStatusAlarm_Disabled("dAlarmRear",      "Rear",          deviceName,mapAccessAlarms);

        alarmGrp.addLeafAlarm(alarm_UTPLink);
        alarmGrp.addLeafAlarm(alarm_FiberModule);
        alarmGrp.addLeafAlarm(alarm_FiberLink);
        alarmGrp.addLeafAlarm(alarm_Rear);

        // The assignment inside the call both stores cardLedAlarm, which parseCardStatus later
        // reads, and adds it to the group.
        alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(deviceName)); //add Card Alarm Led state

        parameters.put("dServiceAlarmGroup", alarmGrp);

        // The LED alarm is put into mapAccessAlarms here under its own key, since it is created
        // without that map.
        mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);   //add Card Alarm Led state	
    }
    
    
    // Each request is encoded by createGetCommand; the three 4379 requests carry payload bytes 0,
    // 1 and 2, the same alarm numbers that parseAlarmConfig reads back from the first byte of each
    // reply.
    protected MTDensiteCommand[] getInitializationCommands()
    {
        ArrayList al = new ArrayList();
        
        // Reply opcode 9 is handled by parseCardStatus.
        al.add(createGetCommand(8, null)); //get_Status_FXE1501
        
        al.add(createGetCommand(4379, new byte[]{0}));//get_Card_Alarm_UTPLink

        al.add(createGetCommand(4379, new byte[]{1}));//get_Card_Alarm_Module

        al.add(createGetCommand(4379, new byte[]{2}));//get_Card_Alarm_FiberLink
        
        al.add(createGetCommand(4608, null));//get_Get_UTP_ServiceStatus
        
        al.add(createGetCommand(4610, null));//get_Get_UTP_ServiceOptions
        
        al.add(createGetCommand(4624, null));//get_Get_Fiber_ServiceStatus
        
        al.add(createGetCommand(4626, null));//get_Get_SFP_ServiceStatus
        
        al.add(createGetCommand(4640, null));//get_Get_JumboPacketSize
        
        al.add(createGetCommand(4643, null));//get_Get_LinkLost_Forward
        
        
        MTDensiteCommand[] cmds = new MTDensiteCommand[al.size()];
        al.toArray(cmds);
        return cmds;
    }
    // Builds the static descriptions stored under "_INFO" keys: status lists through
    // createGenericMTStatusInfo and choice lists through createGenericMTChoiceInfo. The parsers
    // publish the card's byte value as an integer parameter, and the lists here follow that byte
    // order.
    protected HashMap getParamInfos()
    {
        HashMap param_Infos = new HashMap(15);

         /**
         *	Rear type status
         */
        
         String deviceName = "dRearType_INFO"; 

         // Two entries, matching the two values parseCardStatus publishes for dRearType (0 when
         // the rear bits are 2, otherwise 1).
         MTStatus[] mtstatus = {new MTStatus("FXE-1501-SRP", null, 1),
                                        new MTStatus(LEX.GenericKeys[7], null, 3)};
              	
     
         createGenericMTStatusInfo(mtstatus, LEX.GenericTitles[31], deviceName, param_Infos);
         
         deviceName = "sfpType_INFO";
         // Entry 1 is a placeholder; parseSFPStatus replaces it with the vendor name and part
         // number read from the module.
         MTStatus[] mtstatusSfp = {new MTStatus("No SFP installed", null, 3),
                                        new MTStatus("Brand And Model", null, 1)};
         createGenericMTStatusInfo(mtstatusSfp,deviceName, param_Infos);
         
         deviceName = "utpStatusSignalLink_INFO";
         MTStatus[] mtstatusUtpLink = {new MTStatus("Link Down", null, 3),
                                        new MTStatus("Link Up", null, 1)};
         createGenericMTStatusInfo(mtstatusUtpLink, "Signal Link", deviceName, param_Infos);
         
         deviceName = "utpStatusSignalActivity_INFO";
         MTStatus[] mtstatusUtpActivity = {new MTStatus("No Activity", null, 3),
                                        new MTStatus("Activity", null, 1)};
         createGenericMTStatusInfo(mtstatusUtpActivity, "Signal Activity", deviceName, param_Infos);
         
         deviceName = "utpStatusInput_INFO";
         // Three entries matching the values 0, 1 and 2 that parseUTPStatus puts under
         // utpStatusInput.
         MTStatus[] mtstatusUtpInput = {new MTStatus("UTP input: Link Up and Activity.", null, 1),
                                        new MTStatus("UTP input: Link Up and No Activity.", null, 2),
                                        new MTStatus("UTP input: Link Down and No Activity.", null, 3)};
         createGenericMTStatusInfo(mtstatusUtpInput, deviceName, param_Infos);
         
         deviceName = "fiberStatusSignalLink_INFO";
         MTStatus[] mtstatusfiberLink = {new MTStatus("Link Down", null, 3),
                                        new MTStatus("Link Up", null, 1)};
         createGenericMTStatusInfo(mtstatusfiberLink, "Signal Link", deviceName, param_Infos);
         
         deviceName = "fiberStatusSignalActivity_INFO";
         MTStatus[] mtstatusfiberActivity = {new MTStatus("No Activity", null, 3),
                                        new MTStatus("Activity", null, 1)};
         createGenericMTStatusInfo(mtstatusfiberActivity, "Signal Activity", deviceName, param_Infos);
         
         deviceName = "sfpStatusInput_INFO";
         // Three entries matching the values 0, 1 and 2 that parseFiberStatus puts under
         // sfpStatusInput.
         MTStatus[] mtstatusSfpInput = {new MTStatus("SFP input: Link Up and Activity.", null, 1),
                                        new MTStatus("SFP input: Link Up and No Activity.", null, 2),
                                        new MTStatus("SFP input: Link Down and No Activity.", null, 3)};
         createGenericMTStatusInfo(mtstatusSfpInput, deviceName, param_Infos);
         
         deviceName = "dLocalConfig"; 
         MTStatus[] mtstatusLocalConfig = {new MTStatus(LEX.GenericKeys[19], null, 1),
                                        new MTStatus(LEX.GenericKeys[18], null, 2)};
         createGenericMTStatusInfo(mtstatusLocalConfig, LEX.GenericTitles[259], "dLocalConfig_INFO", param_Infos);

         // dLocalConfig gets a fixed value of 0; no parser in this class updates it.
         MTParameter param = new MTParameter(new Integer(0), 1, true , 1);
         param_Infos.put("dLocalConfig", param);
		
         /**
         *	Load factory defaults
         */
        deviceName = "dLoadFactory"; 

         // setParam sends the dLoadFactory key to loadFactory.
         MTChoice[] mtchoices = new MTChoice[2];
		mtchoices[0] =  new MTChoice(LEX.GenericKeys[32], LEX.GenericKeys_RCP[32], true);
		mtchoices[1] =  new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
			
                createGenericMTChoiceInfo(mtchoices, LEX.GenericTitles[28], "dLoadFactory_INFO", param_Infos);

        param_Infos.put("dLoadFactory", new MTParameter(new Integer(0), 1, true, 2));
      
        
        /**
         *	The UTP Negotiation configuration
         */
        mtchoices = new MTChoice[2];
		// Negotiation allows values 0 and 1 in setParam; processUTPSpeedAndDuplex enables the
		// speed and duplex choices only when this value is 0.
		mtchoices[0] =  new MTChoice(LEX.GenericKeys[321], LEX.GenericKeys_RCP[321], true);
		mtchoices[1] =  new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
			
            createGenericMTChoiceInfo(mtchoices,"UTP Negotiation","utpConfigNegotiation_INFO", param_Infos);
        
            
            
        /**
         *	The UTP Speed configuration (10/100/1000)
         */
        
        mtchoices = new MTChoice[3]; 
		// Speed allows values 0 to 2 in setParam; processUTPSpeedAndDuplex disables the Half
		// duplex choice when the speed value is 2.
		mtchoices[0] =  new MTChoice("10", "SPEED_10", true);
		mtchoices[1] =  new MTChoice("100", "SPEED_100", true);
		mtchoices[2] =  new MTChoice("1000", "SPEED_1000", true);
			
            createGenericMTChoiceInfo(mtchoices,"UTP Speed","utpConfigSpeed_INFO", param_Infos); 
        
            
        /**
         *	The UTP Duplex configuration (Half/Full)
         */
        
        
         mtchoices = new MTChoice[2];
		mtchoices[0] =  new MTChoice("Half", "HALF", true);
		mtchoices[1] =  new MTChoice("Full", "FULL", true);
			
            createGenericMTChoiceInfo(mtchoices,"UTP Duplex","utpConfigDuplex_INFO", param_Infos); 
        
            
         /**
         *	The Link Loss Forward state (ON/OFF)
         */
        
         mtchoices = new MTChoice[2]; 
		// OFF at position 0 and ON at position 1 match the 0..1 range setParam allows for
		// linkLostFowardStatus.
		mtchoices[0] =  new MTChoice("OFF", null, true);
		mtchoices[1] =  new MTChoice("ON", null, true);
             
        createGenericMTChoiceInfo(mtchoices,"Link Loss Forward", "linkLostFowardStatus_INFO", param_Infos); 
        
            
        /**
         *	The Jumbo Packet Size configuration 1.5KB/2KB/10KB
         */
         
         mtchoices = new MTChoice[3];
		// Three sizes match the 0..2 range setParam allows for jumboPacketSize.
		mtchoices[0] =  new MTChoice("1.5KB", "JUMBO_SIZE_1.5KB", true);
		mtchoices[1] =  new MTChoice("2KB", "JUMBO_SIZE_2KB", true);
		mtchoices[2] =  new MTChoice("10KB", "JUMBO_SIZE_10KB", true);
             
            createGenericMTChoiceInfo(mtchoices,"Jumbo Packet Size", "jumboPacketSize_INFO", param_Infos); 
        
       
            return param_Infos;
    }
    // Wraps the choices in an MTChoiceInfo and stores it under an MTParameter with type 22,
    // replacing any earlier entry with the same key.
    private void createGenericMTChoiceInfo(MTChoice[] paramChoices, String paramName, String paramInfokey, HashMap params)
    {

        MTChoiceInfo chInfo = new MTChoiceInfo();
        chInfo.name = paramName;
        chInfo.choices = paramChoices;
        MTParameter prm = new MTParameter(chInfo, 22, true , 2);
        params.put(paramInfokey, prm);
		
    }
    // Same as the four-argument form with no display name.
    private void createGenericMTStatusInfo(MTStatus[] paramStatus, String paramInfokey, HashMap params)
    {
        createGenericMTStatusInfo(paramStatus, null, paramInfokey, params);
    }
    // Stores the status list under an MTParameter with type 23; the status variant differs from
    // the choice variant only in these constructor values.
    private void createGenericMTStatusInfo(MTStatus[] paramStatus, String paramName, String paramInfokey, HashMap params)
    {

        MTStatusInfo stInfo = new MTStatusInfo();
        stInfo.name = paramName;
        stInfo.status = paramStatus;
        MTParameter prm = new MTParameter(stInfo, 23, true , 1);
        params.put(paramInfokey, prm);
		
    }
    
    
    // Dispatches on the reply opcode that getReceptionOpcode gave for each request; unknown
    // opcodes leave data_ok false, and each parser returns false when the payload length is wrong.
    protected boolean messageReceived(MTDensiteCommand message, HashMap exMap)
    {
        boolean data_ok = false;
        switch (message.upcode) {
        	case 9: // 0x09
                    data_ok = this.parseCardStatus(message, exMap);
                    
                    break;
        	case 4609: // 0x1201
                    data_ok = this.parseUTPStatus(message, exMap);
                    
                    break;
        	case 4611: // 0x1203
                    data_ok = this.parseUTPConfig(message, exMap);
                    
                    break;
        	case 4627: // 0x1213
                    data_ok = this.parseSFPStatus(message, exMap);
                    break;
        	case 4625: // 0x1211
                    data_ok = this.parseFiberStatus(message, exMap);
                    break;
                case 4641: // 0x1221
                    data_ok = this.parseJumboSize(message, exMap);
                    break;
                case 4644: // 0x1224
                    data_ok = this.parseLinkLossForward(message, exMap);
                    break;
                case 4380: // 0x111C
                    data_ok = this.parseAlarmConfig(message, exMap);
                    break;
                    
        }
        
        return data_ok;
    }

    // Expects one byte, the link loss forward state; the array is stored before the length check,
    // so even a rejected reply replaces the cached copy setParam will use.
    private boolean parseLinkLossForward(MTDensiteCommand message, HashMap exMap)
    {
        showMessage("parseLinkLostForward", message.message);
        linkLossForwardArray = message.message;
        
        if (linkLossForwardArray.length != 1)
        {
            return false;
        }
        
        linkLossForwarding = parseSpecificByte(linkLossForwardArray, 0, linkLossForwarding, "linkLostFowardStatus", exMap);
        
        
        return true;
    }
    
    // Expects one byte, the jumbo size value, cached in the same way for setParam.
    private boolean parseJumboSize(MTDensiteCommand message, HashMap exMap)
    {
        showMessage("parseJumboSize", message.message);
        jumboSizePaquetArray = message.message;
        
        if (jumboSizePaquetArray.length != 1)
        {
            return false;
        }
           
        jumboSizePacket = parseSpecificByte(jumboSizePaquetArray, 0, jumboSizePacket, "jumboPacketSize", exMap);
        
        
        return true;
    }
    
    // Expects 33 bytes: a presence byte, a 16-byte vendor name and a 16-byte part number. Nothing
    // is published unless the presence byte changed. Example: presence goes from 0 to 3, tmp
    // becomes 1, sfpType is set to 1, the type text becomes "vendor / part" and the module alarm
    // gets 0.
    private boolean parseSFPStatus(MTDensiteCommand message, HashMap exMap)
    {
        showMessage("parseSFPStatus", message.message);
        int tmp;
        
        if (message.message.length != 33)
        {
            return false;
        }
        
        tmp = message.message[0];
        if(tmp != this.sfpModulePresence)
        {
            this.sfpModulePresence = tmp;
            String fullName;
            
            if(tmp > 0)
            {
                tmp = 1;
                // new String(byte[], offset, length) decodes with the platform default charset,
                // and trim drops the padding spaces around the name.
                String vendorName = new String(message.message, 1, 16);
                vendorName = vendorName.trim();
                
                String vendorPn = new String(message.message, 17, 16);
                vendorPn = vendorPn.trim();
                
                fullName = vendorName + " / " + vendorPn;
                
                
                MTParameter parameter = (MTParameter)parameters.get("sfpType_INFO");
                MTStatusInfo info = (MTStatusInfo)parameter.getValue();
                
                // Changes the shared status info held in parameters in place, then puts that same
                // parameter into exMap so the new text is sent.
                info.status[1] = new MTStatus(fullName, null, 1);
                exMap.put("sfpType_INFO", parameter);
            } 
            
            exMap.put("sfpType", ServiceConstants.IntegerParams[tmp]);
            // The fiber module alarm is given 1 when no module is present and 0 otherwise.
            dispatchAlarm(this.alarm_FiberModule, this.sfpModulePresence == 0 ? 1: 0);
        }
        
       
        return true;
    }
    
    // Expects two bytes, link then activity. Each byte is published on its own when it changes,
    // and the combined sfpStatusInput is recomputed when either changes: link 1 with activity 1
    // gives 0, link 1 with activity 0 gives 1, any other pair gives 2. Example: the first reply
    // {1,0} differs from -1, so both bytes and sfpStatusInput 1 are published and the link alarm
    // gets 0.
    private boolean parseFiberStatus(MTDensiteCommand message, HashMap exMap)
    {
        showMessage("parseFiberStatus", message.message);
        this.fiberStatusArray = message.message;
        int newLinkValue = -1;
        int newActivityValue = -1;
        
        if (fiberStatusArray.length != 2)
        {
            return false;
        }
        
        newLinkValue = parseSpecificByte(this.fiberStatusArray, 0, this.fiberStatusSignalLink, "fiberStatusSignalLink", exMap);
        newActivityValue =parseSpecificByte(this.fiberStatusArray, 1, this.fiberStatusSignalActivity, "fiberStatusSignalActivity", exMap);
        
        
        if ((this.fiberStatusSignalActivity != newActivityValue) || (this.fiberStatusSignalLink != newLinkValue))
        {
            if ((newLinkValue == 1) && (newActivityValue == 1))
            {
                exMap.put("sfpStatusInput", ServiceConstants.IntegerParams[0]);
            }
        	else if ((newLinkValue == 1) && (newActivityValue == 0))
            {
                exMap.put("sfpStatusInput", ServiceConstants.IntegerParams[1]);
            }
        	else if ((newLinkValue == 0) && (newActivityValue == 0))
            {
                exMap.put("sfpStatusInput", ServiceConstants.IntegerParams[2]);
            }
        	else
            {
                exMap.put("sfpStatusInput", ServiceConstants.IntegerParams[2]);
            }
        }
        
     
        if (newLinkValue != this.fiberStatusSignalLink)
        {
            dispatchAlarm(this.alarm_FiberLink, newLinkValue == 0 ? 1 : 0);
        }
        
        
        // The cache is updated only after the comparisons above, which need the previous values.
        this.fiberStatusSignalLink = newLinkValue;
        this.fiberStatusSignalActivity = newActivityValue;
      
        
        return true;
    }
    
    // Expects three bytes, negotiation, speed and duplex, then updates the dependent choice infos.
    private boolean parseUTPConfig(MTDensiteCommand message, HashMap exMap)
    {
        showMessage("parseUTPConfig", message.message);
        utpConfigArray = message.message;
        
        if (utpConfigArray.length != 3)
        {
            return false;
        }
        
        this.utpNegotiation = parseSpecificByte(this.utpConfigArray, 0, this.utpNegotiation, "utpConfigNegotiation", exMap);
        this.utpSpeed = parseSpecificByte(this.utpConfigArray, 1, this.utpSpeed, "utpConfigSpeed", exMap);
        this.utpDuplex = parseSpecificByte(this.utpConfigArray, 2, this.utpDuplex, "utpConfigDuplex", exMap);
       
        processUTPSpeedAndDuplex(exMap);
        
        return true;
    }

    // Speed and duplex are marked editable only while negotiation is 0, once a value has been
    // read. The Half duplex choice is disabled when speed is 2 and enabled otherwise. The duplex
    // info is put into exMap on every config reply, changed or not.
    private void processUTPSpeedAndDuplex(HashMap exMap)
    {
        if(this.utpNegotiation != -1)
        {
            changeParameterInfo(exMap, "utpConfigSpeed_INFO", this.utpNegotiation == 0, null);
        }
        if(this.utpNegotiation != -1)
        {
            changeParameterInfo(exMap, "utpConfigDuplex_INFO", this.utpNegotiation == 0, null);
        }
        
        MTParameter parameter = (MTParameter)parameters.get("utpConfigDuplex_INFO");
        MTChoiceInfo choiceInfos = (MTChoiceInfo)parameter.getValue();
        if(this.utpSpeed == 2)
        {
            choiceInfos.choices[0].active = false;
        }
        else
        {
            choiceInfos.choices[0].active = true;
        }
        exMap.put("utpConfigDuplex_INFO", parameter);
    }

    // Reads one signed byte and returns it as the new cached value; the matching integer parameter
    // is put into exMap only when it differs from oldValue. Example: oldValue -1 and byte 1 put
    // IntegerParams[1] under paramId and return 1.
    private int parseSpecificByte(byte[] message, int byteIndex, int oldValue, String paramId, HashMap exMap)
    {
        int tmp = message[byteIndex];
        if(oldValue != tmp)
        {
            exMap.put(paramId, ServiceConstants.IntegerParams[tmp]);
        }
        return tmp;
    }
    
    // Expects five bytes, of which only the first two (link, activity) are read; it follows the
    // same change, combined-status and alarm rules as parseFiberStatus, using utpStatusInput and
    // the UTP link alarm, with no showMessage call.
    private boolean parseUTPStatus(MTDensiteCommand message, HashMap exMap)
    {
        this.utpStatusArray = message.message;
        int newLinkValue = -1;
        int newActivityValue = -1;
        
        if (utpStatusArray.length != 5)
        {
            return false;
        }
        
        newLinkValue = parseSpecificByte(utpStatusArray, 0, utpStatusSignalLink, "utpStatusSignalLink", exMap);
        newActivityValue = parseSpecificByte(utpStatusArray, 1, utpStatusSignalActivity, "utpStatusSignalActivity", exMap);
        
        if ((utpStatusSignalActivity != newActivityValue) || (utpStatusSignalLink != newLinkValue))
        {
            if ((newLinkValue == 1) && (newActivityValue == 1))
            {
                exMap.put("utpStatusInput", ServiceConstants.IntegerParams[0]);
            }
        	else if ((newLinkValue == 1) && (newActivityValue == 0))
            {
                exMap.put("utpStatusInput", ServiceConstants.IntegerParams[1]);
            }
        	else if ((newLinkValue == 0) && (newActivityValue == 0))
            {
                exMap.put("utpStatusInput", ServiceConstants.IntegerParams[2]);
            }
        	else
            {
                exMap.put("utpStatusInput", ServiceConstants.IntegerParams[2]);
            }
        }
       
        
        // The UTP link alarm is sent only when the link byte changes: 1 when the link goes down
        // (0), 0 otherwise.
        if (newLinkValue != this.utpStatusSignalLink)
        {
            dispatchAlarm(this.alarm_UTPLink, newLinkValue == 0 ? 1 : 0);
        }
        
        this.utpStatusSignalLink = newLinkValue;
        this.utpStatusSignalActivity = newActivityValue;
          
        
        return true;
    }
    
    // Expects three bytes: alarm number, level and a report byte that is cached for setLedLevel.
    // The shared alarmCommandList is cleared and refilled by checkAlarmConfig, and it is copied
    // into exMap only once allDataReady is set. Example: {1,2,0} stores 0 in alarmReports[1] and
    // checks the fiber module alarm at level 2.
    private boolean parseAlarmConfig(MTDensiteCommand message, HashMap exMap)
    {
        showMessage("parseAlarmConfig", message.message);
        
        byte[] msgArray = message.message;
               
        if (msgArray.length != 3)	
        {	
            return false;
        }

        int alarmNr = message.message[0] & 0xff;
        int alarmLvl = message.message[1] & 0xff;

        this.alarmReports[alarmNr] = (byte) (message.message[2] & 0xff);
            
       
        alarmCommandList.clear();
       
        DensiteGPISupportedAlarm alarm = null;
        
        switch (alarmNr)
        {
            case 0:
                alarm = this.alarm_UTPLink;
                break;
            
            case 1:
                alarm = this.alarm_FiberModule;
                break;    
            
            case 2:
                alarm = this.alarm_FiberLink;
                break;
        }
         
        if(alarm != null)
        {
             checkAlarmConfig(alarm, alarmLvl, alarmCommandList);
        }
                
        if (allDataReady)
        {
            ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList, exMap);
        }

        return true;
    }
    

    // Converts the level with MTDensiteService.getCardValFromGSMAlamLevel before sending it to the
    // card.
    public void changeAlarmLEDLevel(LEDConfigSupportedAlarm alarm, byte level)
    {
        level = MTDensiteService.getCardValFromGSMAlamLevel(level);
        setLedLevel(alarm, level);
    }
    
    // Disabling sends level 0; enabling sends the alarm's own LED level after the same conversion.
    public void changeAlarmLEDEnabled(LEDConfigSupportedAlarm alarm, boolean enabled)
    {
        byte level = 0;

        if(enabled)
        {
            level = MTDensiteService.getCardValFromGSMAlamLevel(alarm.getLEDLevel());
        }
        
        setLedLevel(alarm, level);
    }

    // Finds the card alarm index: the UTP alarm by its key, the other two by reference. Any other
    // alarm leaves the index at -1 and sends nothing.
    private void setLedLevel(LEDConfigSupportedAlarm alarm, byte level)
    {
        int index = -1;
        
        if(alarm.getKey().equals("dAlarmUTPLink"))
        {
            index = 0;
        }
        else if(alarm == this.alarm_FiberModule)
        {
            index = 1;
        }
        else if(alarm == this.alarm_FiberLink)
        {
            index = 2;
        }
        
        if(index != -1)
        {
            byte[] msg = new byte[5];	
            // Bytes 0 and 1 are the opcode 4381 split high and low (4381 >> 8 is 17, 4381 & 0xFF
            // is 29), in the same layout createGetCommand uses; then come the index, the level and
            // the cached report byte.
            msg[0] = 17;
            msg[1] = 29;
            msg[2] = (byte) index;
            msg[3] = level;
            msg[4] = this.alarmReports[index];
            setCommand(4381, msg, alarm.getKey(), false);
        }
    }
    
    
    // Expects one byte: bits 3 and 4 give the LED value checked against cardLedAlarm, and bits 0
    // and 1 give the rear value. Example: byte 0x0A gives LED value 1 and rear bits 2, so
    // dRearType is 0 and the rear alarm gets 0; any other rear bits give 1 for both.
    private boolean parseCardStatus(MTDensiteCommand message, HashMap exMap)
    {		
        byte[] msgArray = message.message;
        if (msgArray.length != 1)	
        {	
            return false;
        }

        checkLedAlarm(cardLedAlarm, getLedNativeValue((message.message[0] >> 3) & 3), exMap);

        int v = msgArray[0] & 3;
        
        if(this.rearVal != v)
        {
            this.rearVal = v;
            this.rearVal = this.rearVal == 2 ? 0 : 1;
            exMap.put("dRearType", new MTParameter(new Integer(this.rearVal), 1, true , 1));
            dispatchAlarm(this.alarm_Rear, this.rearVal == 1 ? 1 : 0);
        }
        
        return true;
    }

    // Maps each sent opcode to the reply opcode that messageReceived should expect; -1 means no
    // reply is awaited, as for the jumbo set 4642. Every non-negative result is the request opcode
    // plus one, for example 4624 to 4625.
    protected int getReceptionOpcode(int opc)
    {
        switch (opc){
            
            case 10:
                return -1;
            
            case 4639:
                 return -1;
            
            case 4640:
                 return 4641;//response_Get_JumboPacketSize
            
            case 4646:
                 return 4647;
                 
            
            case 4643:
                 return 4644;//response_Get_LinkLost_Forward
           
            case 4642:
                 return -1;//response_Set_Jumbo_Packet_Size
            
            case 4626:
                 return 4627;//response_Get_SFP_ServiceStatus
            case 4628:
                 return 4629;
                 
            case 4624:
                 return 4625;//response_Get_Fiber_ServiceStatus
                 
            case 4647:
                 return -1;
                 
            case 4608:
                 return 4609;//response_Get_UTP_ServiceStatus
                 
            case 4610:
                 return 4611; //response_Get_UTP_ServiceOptions
           
            case 4379:
                return 4380; //response_Get_Card_Alarm
            
            case 8:
                return 9; //response_STATUS_FXE1501;
            default:
                return -1;
        }
    }
    
    
    // Encodes the opcode high byte first, then the low byte, then any payload. Example: 4379 with
    // payload {2} gives {17, 27, 2}, since 4379 is 0x111B. A null payload gives just the two
    // opcode bytes.
    private MTDensiteCommand createGetCommand(int opcode, byte[] command)
    {	
        MTDensiteCommand dsCmd = new MTDensiteCommand();
        byte[] message;
        
        if (command != null)
        {
            message = new byte[2 + command.length];
        }
    	else
        {
            message = new byte[2];
        }
    	
        message[0] = (byte) (opcode >> 8);
        message[1] = (byte) (opcode & 0xFF);

        if (command != null)
        {
            for (int index = 0; index < command.length; ++index)
            {
                message[index + 2] = command[index];
            }
        }
        
        dsCmd.message = message;
    	dsCmd.upcode = opcode;
    	// Type 10 marks the message as a get request for the base class.
    	dsCmd.commandType = 10; // get command
        
        return dsCmd;
    }

    // Routes a user change by key. The three UTP settings share opcode 4612 and utpConfigArray, so
    // each set resends all three current bytes with one replaced at message index 2, 3 or 4.
    // Allowed ranges: negotiation 0-1, speed 0-2, duplex 0-1, jumbo size 0-2, link loss forward
    // 0-1. Keys that match nothing are ignored.
    protected void setParam(Object paramID, String type, Object value)
    {
    	String key = (String)paramID;
        
    	if (key.equals("utpConfigNegotiation"))
        {
            setGenericMessage(key, type, value, 0, 1, this.utpConfigArray, 4612, this.utpNegotiation, 2);
            showMessage("SETutpConfigNegotiation", this.utpConfigArray);
        }
    	else if (key.equals("utpConfigSpeed"))
        {
            setGenericMessage(key, type, value, 0, 2, this.utpConfigArray, 4612, this.utpSpeed, 3);
    		
            showMessage("SETutpConfigSpeed", this.utpConfigArray);
        }
    	else if (key.equals("utpConfigDuplex"))
        {
            setGenericMessage(key, type, value, 0, 1, this.utpConfigArray, 4612, this.utpDuplex, 4);
           
            showMessage("SETutpConfigDuplex", this.utpConfigArray);
        }
        else if (key.equals("jumboPacketSize"))
        {
            setGenericMessage(key, type, value, 0, 2, this.jumboSizePaquetArray, 4642, this.jumboSizePacket, 2);
           
            showMessage("SETjumboPacketSize", this.jumboSizePaquetArray);
        }
        else if (key.equals("linkLostFowardStatus"))
        {
            setGenericMessage(key, type, value, 0, 1, this.linkLossForwardArray, 4645, this.linkLossForwarding, 2);
           
            showMessage("SET4645", this.linkLossForwardArray);
        }
        else if (key.equalsIgnoreCase("dLoadFactory"))
        {
         
             // Only this key is compared without regard to case.
             this.loadFactory(key, type, value);
        }
       
    }
    // Builds the set message from the opcode bytes and a copy of the cached payload, then writes
    // the new value both into the message and into the cache, so a later set before the next reply
    // starts from it. Example: speed 2 with cache {0,1,1} sends {18,4,0,2,1} (4612 is 0x1204) and
    // leaves the cache {0,2,1}.
    private void setGenericMessage(String key, String type, Object value, int minValue, int maxValue, byte[] message, int opcode, int oldValue, int valueIndex)
    {
        int newValue = DensiteByteParser.getNewIntVal(type, ((Integer)value).intValue(), oldValue, minValue, maxValue);
        // Integer.MAX_VALUE from getNewIntVal signals a rejected value; nothing is sent then.
        if(newValue == Integer.MAX_VALUE)
        {
            log.error("Fail, invalid value to set.");
            return;
        }
        
        byte[] msg = new byte[message.length + 2];
        
        msg[0] = (byte) (opcode >> 8);
        msg[1] = (byte) (opcode & 0xFF);
        System.arraycopy(message, 0, msg, 2, message.length);
        
        // The bound check uses the message length, which is the cached length plus the two opcode
        // bytes.
        if(valueIndex < 0 || valueIndex >= msg.length)
        {
            log.error("Fail, value index out of bound.");
            return;
        }
        
        msg[valueIndex] = (byte)newValue;
        message[valueIndex-2] = (byte)newValue;
        setCommand(opcode, msg, key, false);
    }

    protected String getDeviceName()
    {
         return DEVICE_NAME;
    }
 
    // Runs after init, so alarmGrp, created in initAlarms during doExtraInit, is already set when
    // it is passed to the handler.
    protected void processPostInit()
    {
        initServiceAlarmHandler(data.token, alarmGrp);
    }
}
