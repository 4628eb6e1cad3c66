/*
 * Models a four-input, four-output card as named fields inside one page of bits. Parameter tables
 * map each name to a bit range and a reader method name, and getParam calls that reader by
 * reflection. A notification copies the incoming bytes into pageBuf[0] and compares each params
 * field with the previous copy. Changed values go into ServiceStateTable, the sixteen input/output
 * selection flags are rebuilt when a 2-bit output assignment changes, listeners are notified, and
 * the four no-lock alarms are dispatched. The constructor builds the alarms and tables, and init
 * must run afterwards to set module parameters and start the protocol.
 */
package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.MTGenProxy;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.service.PhysicalGroup;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

public class ImagingService_0021 extends MTGenImagingService implements IDA704i_0021Interface
{
	private static final int MAX_NUM_PAGES = 1; // the total number of pages in this card module
	/**
	 * One map per page, keyed by parameter name; only these entries are compared against the
	 * previous page when a notification arrives.
	 */
	private HashMap[] params=new HashMap[MAX_NUM_PAGES]; // all device parameters
	/**
	 * Descriptions of each parameter's states, keyed by parameter name plus "_INFO"; they are
	 * returned as-is and never read from the page.
	 */
	private HashMap infoStatic = new HashMap();
	/**
	 * Checked by getParam and getServiceDataObject between params and virtualParams; the
	 * constructor adds nothing to it.
	 */
	private HashMap infoDynamic = new HashMap();
	/**
	 * Items served on request that are not scanned field by field in notificationFromTheModule:
	 * impedance bits and the derived selection flags.
	 */
	private HashMap virtualParams = new HashMap();

	/**
	 * Last 2-bit assignment seen for each output. The -1 start value differs from any value read,
	 * so the first notification rebuilds all sixteen selection flags.
	 */
	private int v_output1 = -1;
	private int v_output2 = -1;
	private int v_output3 = -1;
	private int v_output4 = -1;
        
        /**
         * One critical alarm per input, raised from bits 12 to 15 by processLog.
         */
        private OverallStatusSupportedAlarm logID_NoLock1;
        private OverallStatusSupportedAlarm logID_NoLock2;
        private OverallStatusSupportedAlarm logID_NoLock3;
        private OverallStatusSupportedAlarm logID_NoLock4;
 
	public ImagingService_0021() 
			throws RemoteException
	{
            super();
            // The alarm handler is created before initAlarms builds the alarms, fills
            // mapAccessAlarms and sets alarmGrp.
            createServiceAlarmHandler();
            initAlarms();
            
		params[0] = new HashMap();
		params[0].put("avError", 			new pItem("avError",			"getGenInt",	null,	0,	10, 	10,		0,		1,		0));
		params[0].put("avWarning", 		new pItem("avWarning",			"getGenInt",	null,	0,	11, 	11,		0,		1,		0));
		params[0].put("aNoLockInAES1", 		new pItem("aNoLockInAES1",		"getGenInt",	null,	0,	12, 	12,		0,		1,		0));
		params[0].put("aNoLockInAES2",			new pItem("aNoLockInAES2",		"getGenInt",	null,	0,	13, 	13,		0,		1,		0));
		params[0].put("aNoLockInAES3", 		new pItem("aNoLockInAES3",		"getGenInt",	null,	0,	14,		14,		0,		1,		0));
		params[0].put("aNoLockInAES4", 		new pItem("aNoLockInAES4",		"getGenInt",	null,	0,	15,	 	15,		0,		1,		0));
		// Assignments take two bits each (20-21 for output 1 up to 26-27 for output 4), matching
		// the four "Input n" states in ASSIGN's info and the offsets getSel reads.
		params[0].put("aAssignAES1", 		new pItem("aAssignAES1",	"getGenInt",	null,	0,	20,		21,		0,		3,		0));
		params[0].put("aAssignAES2",			new pItem("aAssignAES2",	"getGenInt",	null,	0,	22,		23,		0,		3,		0));
		params[0].put("aAssignAES3", 		new pItem("aAssignAES3",	"getGenInt",	null,	0,	24,		25,		0,		3,		0));
		params[0].put("aAssignAES4", 		new pItem("aAssignAES4",	"getGenInt",	null,	0,	26,	 	27,		0,		3,		0));
		// Reclock and protocol bits interleave per input: reclock on even bits 28 to 34, protocol
		// conversion on odd bits 29 to 35.
		params[0].put("aReclockAES1", 		new pItem("aReclockAES1",		"getGenInt",	null,	0,	28,	 	28,		0,		1,		0));
		params[0].put("aReclockAES2",			new pItem("aReclockAES2",		"getGenInt",	null,	0,	30,	 	30,		0,		1,		0));
		params[0].put("aReclockAES3", 		new pItem("aReclockAES3",		"getGenInt",	null,	0,	32,		32,		0,		1,		0));
		params[0].put("aReclockAES4", 		new pItem("aReclockAES4",		"getGenInt",	null,	0,	34,	 	34,		0,		1,		0));
		params[0].put("aProtConvAES1", 		new pItem("aProtConvAES1",		"getGenInt",	null,	0,	29,	 	29,		0,		1,		0));
		params[0].put("aProtConvAES2",			new pItem("aProtConvAES2",		"getGenInt",	null,	0,	31,	 	31,		0,		1,		0));
		params[0].put("aProtConvAES3", 		new pItem("aProtConvAES3",		"getGenInt",	null,	0,	33,		33,		0,		1,		0));
		params[0].put("aProtConvAES4", 		new pItem("aProtConvAES4",		"getGenInt",	null,	0,	35,	 	35,		0,		1,		0));
                
		// Input and output impedance for the same channel read the same bit (16 to 19). Their info
		// tables list the states in opposite order, so entry 0 is 75Ω for an input but 110Ω for an
		// output.
		virtualParams.put("aZInAES1", 		new pItem("aZInAES1",	"getGenInt",	null,	0,	16,	 	16,		0,		1,		0));
		virtualParams.put("aZInAES2",			new pItem("aZInAES2",	"getGenInt",	null,	0,	17,	 	17,		0,		1,		0));
		virtualParams.put("aZInAES3", 		new pItem("aZInAES3",	"getGenInt",	null,	0,	18,	 	18,		0,		1,		0));
		virtualParams.put("aZInAES4", 		new pItem("aZInAES4",	"getGenInt",	null,	0,	19,	 	19,		0,		1,		0));
		virtualParams.put("aZOutAES1", 		new pItem("aZOutAES1",	"getGenInt",	null,	0,	16,	 	16,		0,		1,		0));
		virtualParams.put("aZOutAES2",			new pItem("aZOutAES2",	"getGenInt",	null,	0,	17,	 	17,		0,		1,		0));
		virtualParams.put("aZOutAES3", 		new pItem("aZOutAES3",	"getGenInt",	null,	0,	18,	 	18,		0,		1,		0));
		virtualParams.put("aZOutAES4", 		new pItem("aZOutAES4",	"getGenInt",	null,	0,	19,	 	19,		0,		1,		0));
                
		// The fourth value is the selection index (output - 1) * 4 + (input - 1). For example,
		// avSelIn3Out2 gets 4 + 2 = 6. The -1 columns are not used by getSel.
		virtualParams.put("avSelIn1Out1", 	new pItem("avSelIn1Out1",		"getSel",		null,	0,	-1,		-1,		-1,		-1,		-1));
		virtualParams.put("avSelIn2Out1",		new pItem("avSelIn2Out1",		"getSel",		null,	1,	-1,		-1,		-1,		-1,		-1));
		virtualParams.put("avSelIn3Out1", 	new pItem("avSelIn3Out1",		"getSel",		null,	2,	-1,		-1,		-1,		-1,		-1));
		virtualParams.put("avSelIn4Out1", 	new pItem("avSelIn4Out1",		"getSel",		null,	3,	-1,		-1,		-1,		-1,		-1));
                
		virtualParams.put("avSelIn1Out2", 	new pItem("avSelIn1Out2",		"getSel",		null,	4,	-1,		-1,		-1,		-1,		-1));
		virtualParams.put("avSelIn2Out2",		new pItem("avSelIn2Out2",		"getSel",		null,	5,	-1,		-1,		-1,		-1,		-1));
		virtualParams.put("avSelIn3Out2", 	new pItem("avSelIn3Out2",		"getSel",		null,	6,	-1,		-1,		-1,		-1,		-1));
		virtualParams.put("avSelIn4Out2", 	new pItem("avSelIn4Out2",		"getSel",		null,	7,	-1,		-1,		-1,		-1,		-1));
                
		virtualParams.put("avSelIn1Out3", 	new pItem("avSelIn1Out3",		"getSel",		null,	8,	-1,		-1,		-1,		-1,		-1));
		virtualParams.put("avSelIn2Out3",		new pItem("avSelIn2Out3",		"getSel",		null,	9,	-1,		-1,		-1,		-1,		-1));
		virtualParams.put("avSelIn3Out3", 	new pItem("avSelIn3Out3",		"getSel",		null,	10,	-1,		-1,		-1,		-1,		-1));
		virtualParams.put("avSelIn4Out3", 	new pItem("avSelIn4Out3",		"getSel",		null,	11,	-1,		-1,		-1,		-1,		-1));
                
		virtualParams.put("avSelIn1Out4", 	new pItem("avSelIn1Out4",		"getSel",		null,	12,	-1,		-1,		-1,		-1,		-1));
		virtualParams.put("avSelIn2Out4",		new pItem("avSelIn2Out4",		"getSel",		null,	13,	-1,		-1,		-1,		-1,		-1));
		virtualParams.put("avSelIn3Out4", 	new pItem("avSelIn3Out4",		"getSel",		null,	14,	-1,		-1,		-1,		-1,		-1));
		virtualParams.put("avSelIn4Out4", 	new pItem("avSelIn4Out4",		"getSel",		null,	15,	-1,		-1,		-1,		-1,		-1));

		MTStatusInfo StatusInfo=new MTStatusInfo();
		StatusInfo.name = "Global Error";
		MTStatus[] Status=new MTStatus[2];
		Status[0] = new MTStatus("OK","OK",1);
		Status[1] = new MTStatus("Error","ERR",3);
		StatusInfo.status=Status;
		// The info key is the parameter name plus "_INFO", so putAll in getServiceDataObject never
		// overwrites a value entry.
		infoStatic.put("avError_INFO",new MTParameter(StatusInfo,23,true,1));

		StatusInfo=new MTStatusInfo();
		StatusInfo.name = "Global Warning";
		Status=new MTStatus[2];
		Status[0] = new MTStatus("OK","OK",1);
		Status[1] = new MTStatus("Warning","WARN",2);
		StatusInfo.status=Status;
		infoStatic.put("avWarning_INFO",new MTParameter(StatusInfo,23,true,1));
                
		// Index 0 is null so the loop counter i (1 to 4) picks the channel name directly.
		String[] NO_LOCK = { null, "aNoLockInAES1", "aNoLockInAES2", "aNoLockInAES3", "aNoLockInAES4" };
                String[] INPUT_IMPEDANCE = { null, "aZInAES1", "aZInAES2", "aZInAES3", "aZInAES4" };
                String[] OUTPUT_IMPEDANCE = { null, "aZOutAES1", "aZOutAES2", "aZOutAES3", "aZOutAES4" };
                String[] RECLOCK = { null, "aReclockAES1", "aReclockAES2", "aReclockAES3", "aReclockAES4" };
                String[] PROTOCOL = { null, "aProtConvAES1", "aProtConvAES2", "aProtConvAES3", "aProtConvAES4" };
                String[] ASSIGN = { null, "aAssignAES1", "aAssignAES2", "aAssignAES3", "aAssignAES4" };
		String[] SELIN1 = { null, "avSelIn1Out1", "avSelIn1Out2", "avSelIn1Out3", "avSelIn1Out4" };
		String[] SELIN2 = { null, "avSelIn2Out1", "avSelIn2Out2", "avSelIn2Out3", "avSelIn2Out4" };
		String[] SELIN3 = { null, "avSelIn3Out1", "avSelIn3Out2", "avSelIn3Out3", "avSelIn3Out4" };
		String[] SELIN4 = { null, "avSelIn4Out1", "avSelIn4Out2", "avSelIn4Out3", "avSelIn4Out4" };
		// Builds eight state descriptions per channel i: lock, both impedances, reclock, protocol,
		// assignment and the four selection flags of output i.
		for(int i=1; i<5; i++){
			StatusInfo=new MTStatusInfo();
			StatusInfo.name = "Input " + i;
			Status=new MTStatus[2];
			Status[0] = new MTStatus("Lock","",1);
			Status[1] = new MTStatus("Error","",3);
			StatusInfo.status=Status;
			infoStatic.put(NO_LOCK[i] + "_INFO",new MTParameter(StatusInfo,23,true,1));

			StatusInfo=new MTStatusInfo();
			StatusInfo.name = "Input " + i;
			Status=new MTStatus[2];
			Status[0] = new MTStatus("75\u03a9","75",1);
			Status[1] = new MTStatus("110\u03a9","110",1);
			StatusInfo.status=Status;
			infoStatic.put(INPUT_IMPEDANCE[i] + "_INFO",new MTParameter(StatusInfo,23,true,1));

			StatusInfo=new MTStatusInfo();
			StatusInfo.name = "Output " + i;
			Status=new MTStatus[2];
			Status[0] = new MTStatus("110\u03a9","110",1);
			Status[1] = new MTStatus("75\u03a9","75",1);
			StatusInfo.status=Status;
			infoStatic.put(OUTPUT_IMPEDANCE[i] + "_INFO",new MTParameter(StatusInfo,23,true,1));
                        
                        StatusInfo=new MTStatusInfo();
			StatusInfo.name = "Input " + i;
			Status=new MTStatus[2];
			Status[0] = new MTStatus("OFF","NO",0);
			Status[1] = new MTStatus("ON","YES",1);
			StatusInfo.status=Status;
			infoStatic.put(RECLOCK[i] + "_INFO",new MTParameter(StatusInfo,23,true,1));

			StatusInfo=new MTStatusInfo();
			StatusInfo.name = "Input " + i;
			Status=new MTStatus[2];
			Status[0] = new MTStatus("OFF","DISA",0);
			Status[1] = new MTStatus("ON","ENA",1);
			StatusInfo.status=Status;
			infoStatic.put(PROTOCOL[i] + "_INFO",new MTParameter(StatusInfo,23,true,1));

			StatusInfo=new MTStatusInfo();
			StatusInfo.name = "Output " + i;
			Status=new MTStatus[4];
			// State order follows the 2-bit assignment value, so value 2 on output n reads as
			// "Input 3".
			Status[0] = new MTStatus("Input 1","IN-1",1);
			Status[1] = new MTStatus("Input 2","IN-2",1);
			Status[2] = new MTStatus("Input 3","IN-3",1);
			Status[3] = new MTStatus("Input 4","IN-4",1);
			StatusInfo.status=Status;
			infoStatic.put(ASSIGN[i] + "_INFO",new MTParameter(StatusInfo,23,true,1));

			StatusInfo=new MTStatusInfo();
			// Each SELINk array fixes the input and walks outputs 1 to 4, so one pass of i covers
			// column i of the 4x4 selection matrix.
			StatusInfo.name = "Input 1, Output " + i;
			Status=new MTStatus[2];
			Status[0] = new MTStatus("OFF","",0);
			Status[1] = new MTStatus("ON","",1);
			StatusInfo.status=Status;
			infoStatic.put(SELIN1[i] + "_INFO",new MTParameter(StatusInfo,23,true,1));

			StatusInfo=new MTStatusInfo();
			StatusInfo.name = "Input 2, Output " + i;
			Status=new MTStatus[2];
			Status[0] = new MTStatus("OFF","",0);
			Status[1] = new MTStatus("ON","",1);
			StatusInfo.status=Status;
			infoStatic.put(SELIN2[i] + "_INFO",new MTParameter(StatusInfo,23,true,1));

			StatusInfo=new MTStatusInfo();
			StatusInfo.name = "Input 3, Output " + i;
			Status=new MTStatus[2];
			Status[0] = new MTStatus("OFF","",0);
			Status[1] = new MTStatus("ON","",1);
			StatusInfo.status=Status;
			infoStatic.put(SELIN3[i] + "_INFO",new MTParameter(StatusInfo,23,true,1));

			StatusInfo=new MTStatusInfo();
			StatusInfo.name = "Input 4, Output " + i;
			Status=new MTStatus[2];
			Status[0] = new MTStatus("OFF","",0);
			Status[1] = new MTStatus("ON","",1);
			StatusInfo.status=Status;
			infoStatic.put(SELIN4[i] + "_INFO",new MTParameter(StatusInfo,23,true,1));
		}
	}
        
        /**
         * Creates one critical alarm per input lock bit and one LED alarm, and gathers all five
         * under alarmGrp. The group is returned under the key "dServiceAlarmGroup" by getParameter
         * and getServiceDataObject.
         */
        private void initAlarms(){
            
            String device = "IDA-704i_21";
            
            // Each alarm is keyed by the matching aNoLockInAESn parameter name and registered
            // through mapAccessAlarms.
            logID_NoLock1 = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aNoLockInAES1", "No Lock on Input 1", device, mapAccessAlarms);
            logID_NoLock2 = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aNoLockInAES2", "No Lock on Input 2", device, mapAccessAlarms);
            logID_NoLock3 = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aNoLockInAES3", "No Lock on Input 3", device, mapAccessAlarms);
            logID_NoLock4 = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aNoLockInAES4", "No Lock on Input 4", device, mapAccessAlarms);
            
            alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
            alarmGrp.addLeafAlarm(logID_NoLock1);
            alarmGrp.addLeafAlarm(logID_NoLock2);
            alarmGrp.addLeafAlarm(logID_NoLock3);
            alarmGrp.addLeafAlarm(logID_NoLock4);
            
            alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
            // The LED alarm is put into mapAccessAlarms here directly, by its own key.
            mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
        }

	
	/**
	 * Registers this card with the lookup service: it sets the page count and module sizes, then
	 * builds the attribute entries. serviceType is set before initProtocol hands everything to the
	 * proxy, so the type is in place when the protocol starts.
	 */
	public void init(Object reader_in, Object writer_in, String slot, int frameType, int frameAddress, int slotAddress)
	{
		System.out.println("IDA-704i ID 21 FOUND!");
		setModuleParameters(MAX_NUM_PAGES, 36, 5);

		// The physical group is built from the slot token: frame type and frame id form the second
		// field, and the slot number becomes a string.
		Entry[] temp = new Entry[] {
			new Name("IDA-704i ID 21"),
			new Comment("Description"),
			new BasicServiceType("IDA-704i_21"),
			new MirandaServiceStatus("OK"),
			new PhysicalGroup("RACK 0", tokenHandler.getStringFrameTypeFromMessageToken(slot)+" "+tokenHandler.getFrameIDFromMessageToken(slot), Integer.toString(tokenHandler.getFrameSlotFromMessageToken(slot))),
			new LogicalGroup("Grp0", "Fct0"),
			new ServiceInfo("IDA704i_0021","Miranda Technologies Inc.","Miranda Technologies Inc.","1.00","ida704","0001")
		};
		serviceType="IDA-704i_21";

		initProtocol(reader_in,writer_in,slot,frameType,frameAddress,slotAddress,temp,new MTGenProxy(this,nameList));
	}

	/**
	 * Returns a fresh map of every readable value plus all state descriptions and the alarm group.
	 * Items whose reader yields null are left out rather than stored as null.
	 */
	public Object getServiceDataObject()
	{
		HashMap all_params=new HashMap();
		pItem item;
		Object obj = null;
		for (int i=0; i<MAX_NUM_PAGES; i++)
		{
			Iterator i2 = params[i].values().iterator();
			while(i2.hasNext())
			{
				item=(pItem)i2.next();
				obj=getParam(item.key);
				if (obj!=null)
					all_params.put(item.key,obj);
			}
		}
		Iterator i3 = infoDynamic.values().iterator();
		while(i3.hasNext())
		{
			item=(pItem)i3.next();
			obj=getParam(item.key);
			if (obj!=null)
				all_params.put(item.key,obj);
		}
		i3 = virtualParams.values().iterator();
		while(i3.hasNext())
		{
			item=(pItem)i3.next();
			obj=getParam(item.key);
			if (obj!=null)
				all_params.put(item.key,obj);
		}
		// Info entries are added after the values; their "_INFO" keys keep them apart from value
		// keys.
		all_params.putAll(infoStatic);
                all_params.put("dServiceAlarmGroup", alarmGrp);
		return all_params;
	}

	/**
	 * Handles one page update from the card. The message overwrites pageBuf[0], changed fields are
	 * pushed to listeners, and lock alarms are dispatched for every non-empty message whether or
	 * not anything changed.
	 */
	public void notificationFromTheModule(String slot, byte[] NotificationMessage, int NotificationType)
	{
		// A message whose first byte is zero is ignored entirely: no state update, no
		// notification, no alarm dispatch.
		if (NotificationMessage[0]==0) return;

		pItem item;
		Object obj = null;
		boolean updateClient= false;
		byte[] currentPage=new byte[10];
		int pageID, tmp;
		Iterator it;
		
		pageID=0;
		// The table is cleared so it carries only this notification's changes.
		ServiceStateTable.clear();
		// The old page is saved before the overwrite below; the comparison needs both copies.
		// currentPage must be at least as long as pageBuf[0] for this copy to succeed.
		System.arraycopy(pageBuf[pageID], 0, currentPage, 0, pageBuf[pageID].length);
		synchronized(pageBuf)
		{
			System.arraycopy(NotificationMessage, 0, pageBuf[pageID], 0, NotificationMessage.length);
		}
		it=params[pageID].values().iterator();
		while(it.hasNext())
		{
			item=(pItem)it.next();
			int size=item.msb-item.lsb+1;
			// Both old and new bytes are read at the same offset and width. Before serviceReady is
			// set, every field is reported whether or not it changed, so the first updates fill
			// the client completely.
			if (DataParser.getValueFromBitStream(NotificationMessage,item.lsb,size) != DataParser.getValueFromBitStream(currentPage,item.lsb,size) || !serviceReady)
			{
				obj=getParam(item.key);
				if (obj!=null)
				{
					ServiceStateTable.put(item.key, obj);
					updateClient=true;
				}
			}
		}

		// The selection flags depend on the assignment bits, not on a field of their own, so they
		// are rebuilt from the new page whenever an output's 2-bit value moves. For example, bits
		// 20-21 going from 0 to 2 turn avSelIn1Out1 off and avSelIn3Out1 on.
		tmp=DataParser.getValueFromBitStream(pageBuf[0],20,2);
		if (v_output1!=tmp)
		{
			v_output1=tmp;
			ServiceStateTable.put("avSelIn1Out1", getSel(virtualParams.get("avSelIn1Out1")));
			ServiceStateTable.put("avSelIn2Out1", getSel(virtualParams.get("avSelIn2Out1")));
			ServiceStateTable.put("avSelIn3Out1", getSel(virtualParams.get("avSelIn3Out1")));
			ServiceStateTable.put("avSelIn4Out1", getSel(virtualParams.get("avSelIn4Out1")));
			updateClient=true;
		}

		tmp=DataParser.getValueFromBitStream(pageBuf[0],22,2);
		if (v_output2!=tmp)
		{
			v_output2=tmp;
			ServiceStateTable.put("avSelIn1Out2", getSel(virtualParams.get("avSelIn1Out2")));
			ServiceStateTable.put("avSelIn2Out2", getSel(virtualParams.get("avSelIn2Out2")));
			ServiceStateTable.put("avSelIn3Out2", getSel(virtualParams.get("avSelIn3Out2")));
			ServiceStateTable.put("avSelIn4Out2", getSel(virtualParams.get("avSelIn4Out2")));
			updateClient=true;
		}

		tmp=DataParser.getValueFromBitStream(pageBuf[0],24,2);
		if (v_output3!=tmp)
		{
			v_output3=tmp;
			ServiceStateTable.put("avSelIn1Out3", getSel(virtualParams.get("avSelIn1Out3")));
			ServiceStateTable.put("avSelIn2Out3", getSel(virtualParams.get("avSelIn2Out3")));
			ServiceStateTable.put("avSelIn3Out3", getSel(virtualParams.get("avSelIn3Out3")));
			ServiceStateTable.put("avSelIn4Out3", getSel(virtualParams.get("avSelIn4Out3")));
			updateClient=true;
		}

		tmp=DataParser.getValueFromBitStream(pageBuf[0],26,2);
		if (v_output4!=tmp)
		{
			v_output4=tmp;
			ServiceStateTable.put("avSelIn1Out4", getSel(virtualParams.get("avSelIn1Out4")));
			ServiceStateTable.put("avSelIn2Out4", getSel(virtualParams.get("avSelIn2Out4")));
			ServiceStateTable.put("avSelIn3Out4", getSel(virtualParams.get("avSelIn3Out4")));
			ServiceStateTable.put("avSelIn4Out4", getSel(virtualParams.get("avSelIn4Out4")));
			updateClient=true;
		}

		// Listeners are notified only if some entry was put into the cleared table this time.
		if (updateClient || ServiceStateTable.size() != 0)
			notifyProxyListeners();
                
                processLog(NotificationMessage);
	}
        
        /**
         * Sends the current value of each input's no-lock bit (12 to 15, the same bits as
         * aNoLockInAES1 to 4) to its alarm on every call, not just on change.
         */
        private void processLog(byte d[]){            
            dispatchAlarm(logID_NoLock1,DataParser.getValueFromBitStream(d,12,1));
            dispatchAlarm(logID_NoLock2,DataParser.getValueFromBitStream(d,13,1));
            dispatchAlarm(logID_NoLock3,DataParser.getValueFromBitStream(d,14,1));
            dispatchAlarm(logID_NoLock4,DataParser.getValueFromBitStream(d,15,1));
        }

	/**
	 * Finds the item by name, first in the page maps, then infoDynamic, then virtualParams, and
	 * calls its named reader by reflection. Non-String keys, unknown names, "_INFO" keys and any
	 * reflection or reader failure all give null. The reader must be declared on the runtime class
	 * and take one Object parameter.
	 */
	private Object getParam(Object key)
	{
		pItem item = null;
		boolean found = false;
		if (key instanceof String)
		{
			for (int i=0; i<MAX_NUM_PAGES; i++)
			{
				if (params[i].containsKey(key))
				{
					item=(pItem)params[i].get(key);
					found=true;
					break;
				}
			}
			if (!found)
			{
				if (infoDynamic.containsKey(key))
				{
					item=(pItem)infoDynamic.get(key);
					found=true;
				}
			}
			if (!found)
			{
				if (virtualParams.containsKey(key))
					item=(pItem)virtualParams.get(key);
			}

			if (item != null && item.getfunc != null)
			{
				try
				{
					Class[] getpars = new Class[] {
						Class.forName("java.lang.Object")
					};
					Object[] values = new Object[] {
						item
					};
					// getDeclaredMethod searches only the runtime class itself. Renaming a reader,
					// or changing its parameter list, makes the lookup throw; the exception is
					// printed and the result is null.
					Method m = getClass().getDeclaredMethod(item.getfunc,getpars);
					if (m == null)
					{
						return null;
					} else
					{
						return m.invoke(this,values);
					}
				}
				catch (Exception exc)
				{
					exc.printStackTrace();
					return null;
				}
			}
			return null;
		}
		return null;
	}

	/**
	 * The alarm group is not in any parameter table, so its key is answered before the table
	 * lookup.
	 */
	public Object getParameter(Object key)
	{
            if(key.equals("dServiceAlarmGroup"))
                return alarmGrp;
            return getParam(key);
	}

	/**
	 * Alarm and reference configuration commands are consumed first and go no further. Otherwise
	 * the item is found in the page maps and then virtualParams, and its setfunc is called by
	 * reflection with (type, value, item).
	 */
	public void setParameter(Object key, String type, Object val)
	{
		if(checkAlarmConfigCommands(key, val)) 
				return;
			if (checkRefConfigCommand(key, val)) 
				return;
		pItem item = null;
		boolean found = false;
		if (key instanceof String)
		{
			for (int i=0; i<MAX_NUM_PAGES; i++)
			{
				if (params[i].containsKey(key))
				{
					item=(pItem)params[i].get(key);
					found=true;
					break;
				}
			}
			if (!found) item=(pItem)virtualParams.get(key);

			if (item != null && item.setfunc != null)
			{
				try
				{
					Class[] setpars = new Class[] {
						Class.forName("java.lang.String"),
						Class.forName("java.lang.Object"),
						Class.forName("java.lang.Object")
					};
					Object[] values = new Object[] {
						type,
						val,
						item
					};
					// Writers must take (String, Object, Object). An exception thrown inside the
					// writer, such as a wrong value type, reaches the catch wrapped by invoke and
					// is only printed.
					Method m = getClass().getDeclaredMethod(item.setfunc,setpars);
					if (m != null)
						m.invoke(this,values);
				} catch (Exception exc){
					exc.printStackTrace();
				}
			}
		}
	}

	/**
	 * Reads the item's bit range from the stored page through doGet and wraps it as an Integer
	 * parameter. A ParameterException is printed and yields null, so callers skip the item.
	 */
	private Object getGenInt(Object item)
	{
		MTParameter ret=null;
		pItem pi = (pItem)item;
		Integer tmp;
		try
		{
			tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
			ret = new MTParameter(tmp, 1, true, 2);
		} catch (ParameterException ex)
		{
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * val must be an Integer whatever the type string is; both branches read it the same way. The
	 * value, bit range, limits and write setting are passed to doSet.
	 */
	private void setGenInt(String type, Object val, Object item)
	{
		int tmp = 1;
		pItem pi = (pItem)item;
		if (type.compareTo("SET") == 0)
			tmp = ((Integer)val).intValue();
		else
			tmp = ((Integer)val).intValue();
		doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
	}
	
	/**
	 * Reader for items with no value; a null result means collectors leave the item out.
	 */
	private Object getNull(Object item)
	{
		return null;
	}

	/**
	 * Writer that ignores every request.
	 */
	private void setNull(String type, Object val, Object item)
	{
	}

	// for selection items, page holds (output - 1) * 4 + (input - 1)
	private Object getSel(Object item)
	{
		// Reads all four 2-bit output assignments from the current page and reports 1 when the
		// item's output is assigned its input. Indexes 0-3 belong to output 1, 4-7 to output 2,
		// 8-11 to output 3, and anything above 11 to output 4.
		pItem pi = (pItem)item;
		int ret=-1;
		int out1=DataParser.getValueFromBitStream(pageBuf[0],20,2);
		int out2=DataParser.getValueFromBitStream(pageBuf[0],22,2);
		int out3=DataParser.getValueFromBitStream(pageBuf[0],24,2);
		int out4=DataParser.getValueFromBitStream(pageBuf[0],26,2);

		if (pi.page<=3)
		{
			if (out1==pi.page) ret=1;
			else ret=0;
		}
		else if (pi.page<=7)
		{
			// Subtracting the block start gives the input index. For example, page 6 checks
			// whether out2 equals 2, which is true when output 2 is set to Input 3.
			if (out2==(pi.page - 4)) ret=1;
			else ret=0;
		}
		else if (pi.page<=11)
		{
			if (out3==(pi.page - 8)) ret=1;
			else ret=0;
		}
		else
		{
			if (out4==(pi.page - 12)) ret=1;
			else ret=0;
		}

		// The flag is always 0 or 1 here; the -1 start value is overwritten by every branch.
		return new MTParameter(new Integer(ret), 1, true, 2);
	}


}
