package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.VEA1001_0011Interface;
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

public class MTDensiteService_11 extends MTDensiteCardService2 implements VEA1001_0011Interface
{

    // save the last rear type value
    protected int rearVal = -1;

    // save the last input status value: 0: OK, 1: No Signal
    protected int inStatusVal = -1;

    // save the last input type value: 0: 625, 1: 525
    protected int inTypeVal = -1;

    // ALARMS IDs
    protected OverallStatusSupportedAlarm logID_InputError;

    static Logger log = Logger.getLogger(MTDensiteService_11.class);

    public MTDensiteService_11() throws RemoteException
    {
        // The alarm handler is created only after the base class is set up.
        super();
        log.info("Service VEA-1001 Started");
        // create the alarm handler for this service
        createServiceAlarmHandler();
    }

    protected void reinit()
    {
        // Resetting to -1 forces the next reply from the card to count as a change and be reported
        // again.
        this.rearVal = -1;
        this.inStatusVal = -1;
        super.reinit();
    }

    protected void doExtraInit()
    {
        // initAlarms runs before init(), so the alarm group and its parameter are in place first.
        entrys=new Entry[]{
            new Name("VEA-1001"),
                new Comment("Analog Video Equalizing Distribution Amplifier"),
                new BasicServiceType("densite.VEA1001_11"),
                new MirandaServiceStatus("OK"),

                new ServiceInfo("VEA-1001",
                        "Miranda Technologies Inc.",
                        "Miranda Technologies Inc.",
                        "1.03",
                        "VEA-1001","0454-9900-406 (fw: "+firmware_version+")")
        };

	// build the alarm list		
	initAlarms( "VEA-1001" );

        // init it..
        init();
    }

    protected void initAlarms( String device )
    {
        // create the alarms defined for this service
        logID_InputError = ServiceAlarmHandler.createOverallStatusAlarm_Critical( "vPresIn",
								   LEX.GenericLogTitles[ 0 ],
								   device, mapAccessAlarms);

        // init the alarm group
        alarmGrp = new ServiceAlarmGroup( "dServiceAlarmGroup", device );

        // put alarms into the group
        alarmGrp.addLeafAlarm( logID_InputError );
        // The LED alarm is also added to mapAccessAlarms below so checkLedAlarm updates reach it.
        alarmGrp.addLeafAlarm( cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm( device ));
	
        // add the global alarmGRP as parameter: dServiceAlarmGroup
        parameters.put("dServiceAlarmGroup", alarmGrp);

	// also remember the led to update it
	mapAccessAlarms.put( cardLedAlarm.getKey(), cardLedAlarm);
    }


    /**
     * returns messages to be sent to the card right after (re)connection
     */
    protected MTDensiteCommand[] getInitializationCommands()
    {
        int idx=0;
        // Sized for exactly two inquiries; adding one means enlarging the array. Each opcode
        // repeats the second message byte.
        MTDensiteCommand[] initialCommands = new MTDensiteCommand[2];

        // INQUIRE THE REAR TYPE
        initialCommands[idx] = new  MTDensiteCommand();
        initialCommands[idx].message = new byte[] { 0x00, 0x08 };
        initialCommands[idx].upcode = 0x08;
        initialCommands[idx].commandType = 10;
        idx++;

        // INQUIRE THE INPUT STATUS
        initialCommands[idx] = new  MTDensiteCommand();
        initialCommands[idx].message = new byte[] { 0x00, 0x36 };
        initialCommands[idx].upcode = 0x36;
        initialCommands[idx].commandType = 10;
        return initialCommands;
    }


    /**
     * returns the input status enum -> "avStatusIn_INFO"
     */
    protected MTStatusInfo getStatus()
    {
        MTStatusInfo stInfo = new MTStatusInfo();
        stInfo.name="Input Status";

        // Array order must match the values computed in processInStatus.
        MTStatus[] status = new MTStatus[4];
        status[0] = new MTStatus("No Rear", "N_RR", 3);
        status[1] = new MTStatus("625 OK", null, 1);
        status[2] = new MTStatus("525 OK", null, 1);
        status[3] = new MTStatus("No Signal", "N_SG", 3);
        stInfo.status=status;
        return stInfo;
    }


    /**
     * returns HashMap with info about service parameters
     * key of this map is the name of the parameter;
     * values are corresponding MTParameter objs.
     */
    protected HashMap getParamInfos()
    {
        HashMap x= new HashMap(5);

        // "avStatusIn_INFO"
        MTParameter stat = new MTParameter(getStatus(), 23, true, 1);
        x.put("avStatusIn_INFO", stat);

        MTStatusInfo stInfo = new MTStatusInfo();
        stInfo.name="Input Format";
        // Index equals inTypeVal: 0 625, 1 525.
        MTStatus[] status = new MTStatus[2];
        status[0] = new MTStatus("625", "625", 1);
        status[1] = new MTStatus("525", "525", 1);
        stInfo.status=status;
        stat = new MTParameter(stInfo, 23, true, 1);
        x.put("vFormatIn_INFO", stat);
        
        MTChoiceInfo chInf=new MTChoiceInfo();
        chInf.name="LOAD";
        chInf.choices=new MTChoice[2];
        chInf.choices[0]=new MTChoice("Load Factory", "", true);
        chInf.choices[1]=new MTChoice("Loading...", "", true);
        MTParameter tst = new MTParameter(chInf, 22, true, 2);
        x.put("dLoadFactory_INFO", tst);
        x.put("dLoadFactory", new MTParameter(new Integer(0), 1, true, 2));

        // "dRearType_INFO"
        stInfo = new MTStatusInfo();
        stInfo.name="Rear Type";
        // Order must match the mapping in receiveRearType.
        status = new MTStatus[3];
        status[0] = new MTStatus("Double", "DBLE", 1);
        status[1] = new MTStatus("Single", "SNGL", 1);
        status[2] = new MTStatus("No Rear", "NONE", 3);
        stInfo.status=status;
        stat = new MTParameter(stInfo, 23, true, 1);
        x.put("dRearType_INFO", stat);

        // "vPresIn_INFO"
        stInfo = new MTStatusInfo();
        stInfo.name="Video Input";
        // Index equals inStatusVal: 0 OK, 1 No Signal.
        status = new MTStatus[2];
        status[0] = new MTStatus("OK", "OK", 1);
        status[1] = new MTStatus("No Signal", "N_SG", 3);
        stInfo.status=status;
        stat = new MTParameter(stInfo, 23, true, 1);
        x.put("vPresIn_INFO", stat);
        // "dLocalConfig"
        stInfo = new MTStatusInfo();
        stInfo.name="Manual Card Configuration";
        status = new MTStatus[2];
        status[0] = new MTStatus("OFF", "OFF", 1);
        status[1] = new MTStatus("ON", "ON", 2);
        stInfo.status=status;
        stat = new MTParameter(stInfo, 23, true, 1);
        x.put("dLocalConfig_INFO", stat);
        stat = new MTParameter(new Integer(0), 1, true, 1);
        x.put("dLocalConfig", stat);


        return x;
    }


    protected boolean messageReceived(MTDensiteCommand message, HashMap exMap)
    {
        // is message of interest??
        switch(message.upcode)
        {
            case 0x09:
                return receiveRearType(message, exMap);
            case 0x60:
                return receiveInputStatus(message, exMap);
            default:
                // Other opcodes are not handled by this service.
                return false;
        }
    }


    /**
     * @return reception opcode for a given command opcode
     */
    protected int getReceptionOpcode(int opc)
    {
        // Pairs with messageReceived: 0x08 answers as 0x09 and 0x36 as 0x60. Any other opcode has
        // no reply and gives -1.
        switch(opc)
        {
            case 0x08:
                return 0x09;
            case 0x36:
                return 0x60;
        }
        return -1;
    }


    /**
     * Method receiveRearType
     */
    private boolean receiveRearType(MTDensiteCommand message, HashMap exMap)
    {
        byte[] m = message.message;

		// signal LED alarm of this card
		checkLedAlarm( cardLedAlarm, getLedNativeValue((m[0] >> 3) &0x03), exMap);

		if (m.length!= 1)
			// we should have received the status byte only
			return false;

		int v =	(m[0] & 0x03);
		if (rearVal!= v) {
			rearVal= v;
			// The card reports rear type 0 to 3 and dRearType_INFO has three entries, so 0 and 1
			// both map to "Double", 2 to "Single" and 3 to "No Rear"; for example v=2 gives 1.
			exMap.put("dRearType", new MTParameter(new Integer(rearVal==0?0:rearVal-1), 1, true, 1));
			// Recompute the combined input status only once an input status reply has arrived; a
			// rear of 3 overrides it.
			if (inStatusVal!=-1)
				processInStatus(exMap);
			return true;
		}
        return true;
    }


    /**
     * Method receiveInputStatus: if the input status or format changed,
     * updates the overall input status and reports it via processSignal
     */
    private boolean receiveInputStatus(MTDensiteCommand message, HashMap exMap)
    {
        boolean retStatus = false;
        int v;
        byte[] m = message.message;
        // update input status
		v= valueOfColumn(m, 0, 3, 0);
        // Starts at -1 after reinit, so the first reply is always reported and dispatched.
        if (inStatusVal!= v) {
            inStatusVal = v;
            exMap.put("vPresIn", new MTParameter(new Integer(inStatusVal), 1, true, 1));
            retStatus = true;

	    // inform the log that this input went bad
	    dispatchAlarm( logID_InputError, inStatusVal );
        }

        // update input format: 0: 625; 1: 525
        v= valueOfColumn(m, 3, 4, 0);
        if (inTypeVal!= v) {
            inTypeVal = v;
            exMap.put("vFormatIn", new MTParameter(new Integer(inTypeVal), 1, true, 1));
            retStatus = true;
        }//if

        // Returns false when neither field changed, so nothing is reported.
        if (retStatus)
            return processInStatus(exMap);
        else
            return false;
    }//end method


    /**
     * updates the overall input status; always returns true
     */
    protected boolean processInStatus(HashMap exMap)
    {
        // Result indexes the getStatus() list: 0 No Rear, 1 625 OK, 2 525 OK, 3 No Signal. For
        // example, rear 1, status 0 and format 1 give 2. While no format has arrived (inTypeVal
        // -1) the result is 0.
        int v=0;
        if (rearVal == 3)
            // if there is no rear module, no input
            v = 0;
        else
	    if (inStatusVal == 1)
	        // no input signal
            	v = 3;
            else
	            //625 or 525
        	    v = inTypeVal+1;
		exMap.put("avStatusIn", new MTParameter(new Integer(v), 1, true, 1));

		// Passes true for every state except the two OK ones, including No Rear.
		this.processSignal( v!=1 && v!=2 );

        // always send the receive info
        return true;
    }//end method


    /**
     * called with true when the input signal is not OK
     */
    protected void processSignal(boolean validate_signal)
    {
	// hook for subclasses; nothing done here
    }//end method




    protected void setParam(Object paramID, String name, Object value)
    {
        if (paramID!= null && paramID instanceof String)
        {
            String key=(String)paramID;
            // Only dLoadFactory is handled; any other key is ignored.
            if (key.equalsIgnoreCase("dLoadFactory"))
            {
                loadFactory(key, name, value);
                return;
            }//if
        }//if
    }//end method


    protected void processPostInit()
    {
        super.processPostInit();
        // alarmGrp must already exist here; it is built by initAlarms from doExtraInit.
        initServiceAlarmHandler( this.data.token, alarmGrp );
    }


}//end class
