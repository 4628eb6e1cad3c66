/*
 * Exposes a device card's status bits and its two-output audio crosspoint as named parameters for
 * a remote proxy, and writes crosspoint selections and input/output names back. The constructor
 * fills the descriptor maps, and init loads the names file and starts the protocol. After that,
 * getParameter, setParameter and getServiceDataObject resolve keys through getParam and
 * setParameter, which call each descriptor's get or set routine by reflection. Each module
 * notification overwrites the shared pageBuf, and the getters decode that buffer, so values follow
 * the latest notification; changes are batched in ServiceStateTable, pushed with
 * notifyProxyListeners, and output error bits drive two alarms.
 */
package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTGenProxy;
import com.briberia.icontrol.service.MTParamInfo;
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

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Properties;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

/**
 * Keys live in four maps with distinct names: bitfield readings per page, choice lists that depend
 * on the switch mode, computed values and fixed descriptors. getParam searches the first three in
 * that order.
 */
public class ImagingService_0039 extends MTGenImagingService implements SEL742i_0039Interface{
    
    /**
     * Only page 0 exists, so every loop over params and pageBuf runs once; the same constant is
     * passed to setModuleParameters in init.
     */
    private static final int MAX_NUM_PAGES = 1;
    /**
     * Per-page map from key to the pItem holding its getter and its bit position in that page;
     * every entry here reads through getGenInt and has no setter, so setParameter leaves them
     * unchanged.
     */
    private HashMap params[] = new java.util.HashMap[MAX_NUM_PAGES]; 
    /**
     * Fixed descriptors built once in the constructor; getParam does not search this map, so they
     * reach clients only through getServiceDataObject.
     */
    private HashMap infoStatic = new HashMap();
    /**
     * Choice lists for the eight crosspoints; the pItem page value encodes input then output as
     * two digits, so 21 means input 2 to output 1, and getSelChoice switches on it.
     */
    private HashMap infoDynamic = new HashMap();
    /**
     * Values not read straight from a bitfield: crosspoint states indexed 0 to 7 (inputs 1 to 4 on
     * output 1, then on output 2) and names indexed 1 to 6.
     */
    private HashMap virtualParams = new HashMap();
	
    /**
     * Last seen value of bit 22, where 0 is treated as the 2 X 1 layout; starting at -1 makes the
     * first notification republish every choice list.
     */
    private int switchmode=-1;
	/**
	 * Time of the last accepted crosspoint request in 2 X 1 mode, used by setSel to drop requests
	 * within 1000 ms of it.
	 */
	private long  lastsettime=0;
	/**
	 * Last state getSel computed for each crosspoint index, 1 selected and 0 not; setSel relies on
	 * this cache, which notificationFromTheModule refreshes by calling getSel.
	 */
	private int[] crossPointsNew = {-1,-1,-1,-1,-1,-1,-1,-1};
	/**
	 * Last isInput result per index seen by notificationFromTheModule; -1 makes every index count
	 * as changed on the first notification.
	 */
	private int[] crossPointsOld = {-1,-1,-1,-1,-1,-1,-1,-1};
    /**
     * Properties file named from the token plus a fixed suffix, relative to the working directory,
     * holding the six names.
     */
    private File selfile;
	private FileInputStream fileinstm;
	private FileOutputStream fileoutstm; 
    /**
     * In-memory names, loaded in init and written back to selfile on each setName.
     */
    private Properties namesprop;
     
    /**
     * Critical alarms driven by processLog from bits 12 and 13 of each notification.
     */
    private OverallStatusSupportedAlarm logID_Output1;
    private OverallStatusSupportedAlarm logID_Output2;
    
    
    public ImagingService_0039() throws RemoteException{
        super();
        createServiceAlarmHandler();
        initAlarms();
        params[0] = new HashMap();

        // Each entry reads one bit with getGenInt: avError gives 10 for both bit bounds and 0 to 1
        // as its range, so its value is that single bit.
        params[0].put("avError", new pItem("avError", "getGenInt",null , 0, 10,10, 0, 1,0));
		params[0].put("avWarning", new pItem("avWarning", "getGenInt", null, 0, 11,11,0, 1 ,0));
        params[0].put("aErrorOutAES1", new pItem("aErrorOutAES1", "getGenInt", null, 0, 12,12,0, 1, 0));
        params[0].put("aErrorOutAES2", new pItem("aErrorOutAES2", "getGenInt", null, 0, 13,13,0, 1, 0));
		params[0].put("aReclockAES1", new pItem("aReclockAES1", "getGenInt", null, 0, 20,20,0, 1, 0));
        params[0].put("aReclockAES2", new pItem("aReclockAES2", "getGenInt", null, 0, 21,21,0, 1, 0));
		params[0].put("aDistMode", new pItem("aDistMode", "getGenInt", null, 0, 22,22,0, 1, 0));
		
        // The fourth pItem argument is the crosspoint index 0 to 7 shared by getSel, setSel,
        // isInput and both crossPoints arrays; the matching _INFO entry carries the two-digit
        // input/output code instead.
        virtualParams.put("avSelIn1Out1", new pItem("avSelIn1Out1", "getSel", "setSel", 0, -1,-1,-1,-1,-1));
		infoDynamic.put("avSelIn1Out1_INFO", new pItem("avSelIn1Out1_INFO", "getSelChoice", null, 11, -1,-1,-1,-1,-1));

		virtualParams.put("avSelIn2Out1", new pItem("avSelIn2Out1", "getSel", "setSel", 1, -1,-1,-1,-1,-1));
		infoDynamic.put("avSelIn2Out1_INFO", new pItem("avSelIn2Out1_INFO", "getSelChoice", null, 21, -1,-1,-1,-1,-1));

		virtualParams.put("avSelIn3Out1", new pItem("avSelIn3Out1", "getSel", "setSel", 2, -1,-1,-1,-1,-1));
		infoDynamic.put("avSelIn3Out1_INFO", new pItem("avSelIn3Out1_INFO", "getSelChoice", null, 31, -1,-1,-1,-1,-1));

		virtualParams.put("avSelIn4Out1", new pItem("avSelIn4Out1", "getSel", "setSel", 3, -1,-1,-1,-1,-1));
		infoDynamic.put("avSelIn4Out1_INFO", new pItem("avSelIn4Out1_INFO", "getSelChoice", null, 41, -1,-1,-1,-1,-1));

		virtualParams.put("avSelIn1Out2", new pItem("avSelIn1Out2", "getSel", "setSel", 4, -1,-1,-1,-1,-1));
		infoDynamic.put("avSelIn1Out2_INFO", new pItem("avSelIn1Out2_INFO", "getSelChoice", null, 12, -1, -1, -1, -1, -1));

		virtualParams.put("avSelIn2Out2",  new pItem("avSelIn2Out2", "getSel", "setSel", 5, -1,-1,-1,-1,-1));
		infoDynamic.put("avSelIn2Out2_INFO", new pItem("avSelIn2Out2_INFO", "getSelChoice", null, 22, -1, -1, -1, -1, -1));

		virtualParams.put("avSelIn3Out2",  new pItem("avSelIn3Out2", "getSel", "setSel", 6, -1,-1,-1,-1,-1));
		infoDynamic.put("avSelIn3Out2_INFO", new pItem("avSelIn3Out2_INFO", "getSelChoice", null, 32, -1, -1, -1, -1, -1));

		virtualParams.put("avSelIn4Out2",  new pItem("avSelIn4Out2", "getSel", "setSel", 7, -1,-1,-1,-1,-1));
		infoDynamic.put("avSelIn4Out2_INFO", new pItem("avSelIn4Out2_INFO", "getSelChoice", null, 42, -1, -1, -1, -1, -1));
		
		// Here the fourth argument selects which name getName and setName use, 1 to 4 for inputs
		// and 5 to 6 for outputs.
		virtualParams.put("dNameIn1", new pItem("dNameIn1", "getName", "setName", 1,-1,-1,-1,-1,-1));
		virtualParams.put("dNameIn2", new pItem("dNameIn2", "getName", "setName", 2,-1,-1,-1,-1,-1));
		virtualParams.put("dNameIn3", new pItem("dNameIn3", "getName", "setName", 3,-1,-1,-1,-1,-1));
		virtualParams.put("dNameIn4", new pItem("dNameIn4", "getName", "setName", 4,-1,-1,-1,-1,-1));
		virtualParams.put("dNameOut1", new pItem("dNameOut1", "getName", "setName", 5,-1,-1,-1,-1,-1));
		virtualParams.put("dNameOut2", new pItem("dNameOut2", "getName", "setName", 6,-1,-1,-1,-1,-1));
		
        MTStatusInfo StatusInfo = new MTStatusInfo();
		// Static information in dictionary, no need to create function routines
		StatusInfo.name = "Global Error";
		
		MTStatus[] Status = new MTStatus[2];
		Status[0] = new MTStatus("OK", "OK", 1);//mark1 = information msg
		Status[1] = new MTStatus("Error", "ERR", 3);//mark3 = urgent error msg
		StatusInfo.status = Status;
		infoStatic.put("avError_INFO", new MTParameter(StatusInfo, 23, true, 1));

		StatusInfo = new MTStatusInfo();
		// Static information in dictionary, no need to create function routines
		StatusInfo.name = "Global Warning";
		
		Status = new MTStatus[2];
		Status[0] = new MTStatus("OK", "OK", 1);//mark1 = information msg
		Status[1] = new MTStatus("Warning", "WARN", 2);//mark2 = warning msg
		StatusInfo.status = Status;
		infoStatic.put("avWarning_INFO", new MTParameter(StatusInfo, 23, true, 1));
		
		StatusInfo = new MTStatusInfo();
		// Static information in dictionary, no need to create function routines
		StatusInfo.name = "Output 1";
		
		Status = new MTStatus[2];
		Status[0] = new MTStatus("OK", "OK", 1);//mark1 = information msg
		Status[1] = new MTStatus("Error", "ERR", 3);//mark3 = urgent error msg
		StatusInfo.status = Status;
		infoStatic.put("aErrorOutAES1_INFO", new MTParameter(StatusInfo, 23, true, 1));

		StatusInfo = new MTStatusInfo();
		// Static information in dictionary, no need to create function routines
		StatusInfo.name = "Output 2";
		
		Status = new MTStatus[2];
		Status[0] = new MTStatus("OK", "OK", 1);//mark1 = information msg
		Status[1] = new MTStatus("Error", "ERR", 3);//mark3 = urgent error msg
		StatusInfo.status = Status;
		infoStatic.put("aErrorOutAES2_INFO", new MTParameter(StatusInfo, 23, true, 1));

		StatusInfo = new MTStatusInfo();
		// Static information in dictionary, no need to create function routines
		StatusInfo.name = "Output 1 Reclocking";
		
		Status = new MTStatus[2];
		Status[0] = new MTStatus("Direct", "DRCT", 1);//mark1 = information msg
		Status[1] = new MTStatus("Reclocked", "RCLK", 1);//mark1 = information msg
		StatusInfo.status = Status;
		infoStatic.put("aReclockAES1_INFO", new MTParameter(StatusInfo, 23, true, 1));
		
		StatusInfo = new MTStatusInfo();
		// Static information in dictionary, no need to create function routines
		StatusInfo.name = "Output 2 Reclocking";
		
		Status = new MTStatus[2];
		Status[0] = new MTStatus("Direct", "DRCT", 1);//mark1 = information msg
		Status[1] = new MTStatus("Reclocked", "RCLK", 1);//mark1 = information msg
		StatusInfo.status = Status;
		infoStatic.put("aReclockAES2_INFO", new MTParameter(StatusInfo, 23, true, 1));
		
		// The list puts 2 X 1 first, in line with getSelChoice and setSel treating a switchmode of
		// 0 as 2 X 1.
		StatusInfo = new MTStatusInfo();
		// Static information in dictionary, no need to create function routines
		StatusInfo.name = "Switch Mode";
		
		Status = new MTStatus[2];
		Status[0] = new MTStatus("2 X 1", "2X1", 1);//mark1 = information msg
		Status[1] = new MTStatus("4 X 2", "4X2", 1);//mark1 = information msg
		StatusInfo.status = Status;
		infoStatic.put("aDistMode_INFO", new MTParameter(StatusInfo, 23, true, 1));
		
		// Name descriptors carry an empty MTParamInfo; the current text of each name comes from
		// getName.
		MTParamInfo StringInfo = new MTParamInfo("");
		infoStatic.put("dNameIn1_INFO", new MTParameter(StringInfo, 24, true, 1));

		StringInfo = new MTParamInfo("");
		infoStatic.put("dNameIn2_INFO", new MTParameter(StringInfo, 24, true, 1));

		StringInfo = new MTParamInfo("");
		infoStatic.put("dNameIn3_INFO", new MTParameter(StringInfo, 24, true, 1));

		StringInfo = new MTParamInfo("");
		infoStatic.put("dNameIn4_INFO", new MTParameter(StringInfo, 24, true, 1));

		StringInfo = new MTParamInfo("");
		infoStatic.put("dNameOut1_INFO", new MTParameter(StringInfo, 24, true, 1));

		StringInfo = new MTParamInfo("");
		infoStatic.put("dNameOut2_INFO", new MTParameter(StringInfo, 24, true, 1));
		
    }


    /**
     * Creates the two critical output-error alarms, keyed like the aErrorOutAES1 and aErrorOutAES2
     * parameters, plus the LED status alarm, and collects all three under alarmGrp, the object
     * served as "dServiceAlarmGroup".
     */
    private void initAlarms()
    {
        final String device = "SEL-742i_39";
    	logID_Output1 = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aErrorOutAES1", "Output 1 Error", device, mapAccessAlarms);
    	logID_Output2 = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aErrorOutAES2", "Output 2 Error", device, mapAccessAlarms);

        alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
        alarmGrp.addLeafAlarm(logID_Output1);
        alarmGrp.addLeafAlarm(logID_Output2);
        
        alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
        // The LED alarm is put into mapAccessAlarms here by hand, while the two output alarms
        // receive the map as a factory argument.
        mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
    }
    
    
    
    /**
     * Sets up the module, describes the service with Jini lookup entries, loads the names and
     * starts the protocol; the physical group is built from the frame type, frame ID and slot
     * parsed out of token.
     */
    public void init(java.lang.Object reader, java.lang.Object writer, java.lang.String token, int frameType, int frameAddress, int slotAddress){
        System.out.println("SEL-742i ID 39 FOUND!");
		setModuleParameters(MAX_NUM_PAGES, 80, 1);
        Entry[] temp = {new Name("SEL-742i ID 39"), new Comment("4X2 Digital Audio Selector"),
				new BasicServiceType("SEL-742i_39"),
				new MirandaServiceStatus("OK"),
				new PhysicalGroup("RACK 0",tokenHandler.getStringFrameTypeFromMessageToken(token)+" "+tokenHandler.getFrameIDFromMessageToken(token),String.valueOf(tokenHandler.getFrameSlotFromMessageToken(token))),
				new LogicalGroup("Grp0","Fct0"),
				new ServiceInfo("SEL-742i_0039","Sample Vendor Ltd.","Sample Vendor Ltd.","1.00","sel742i","107-9900-102")};
		
				// Loading here, before initProtocol, means namesprop is set before the proxy can
				// ask for names; getName dereferences it with no null check.
				selfile = new File(token+"_SEL");
	 			namesprop = loadfile();
			 
        serviceType = "SEL-742i_39";
        initProtocol(reader, writer, token, frameType, frameAddress, slotAddress, temp, new MTGenProxy(this, nameList));
    }

    /**
     * Builds a full snapshot: every key in params, infoDynamic and virtualParams is evaluated
     * through getParam and nulls such as failed reads are dropped, then the fixed descriptors and
     * the alarm group are added. Values come from the current pageBuf and namesprop, so the
     * snapshot is only as recent as the last notification.
     */
    public Object getServiceDataObject(){

        // construct hash map
        HashMap all_params = new HashMap();
        Object obj = null;
        for (int i = 0; i < MAX_NUM_PAGES; i++){
            java.util.Iterator it = params[i].values().iterator();
            while (it.hasNext()){
                pItem item = (pItem)it.next();
                obj = getParam(item.key);
                if (obj != null){
                    all_params.put(item.key,obj);
                }
            }
        }
		
		java.util.Iterator it = infoDynamic.values().iterator();
		while (it.hasNext()){
                pItem item = (pItem)it.next();
                obj = getParam(item.key);
                if (obj != null){
                    all_params.put(item.key,obj);
                }
            }
		it = virtualParams.values().iterator();
		while (it.hasNext()){
                pItem item = (pItem)it.next();
                obj = getParam(item.key);
                if (obj != null){
                    all_params.put(item.key,obj);
                }
            }
		// infoStatic is merged as stored, because getParam cannot resolve those keys.
		all_params.putAll(infoStatic);
		
        all_params.put("dServiceAlarmGroup", alarmGrp);

        return all_params;
    }

    /**
     * Handles one status message: saves the previous page, stores the new bytes in pageBuf, then
     * publishes three batches: changed bitfields plus choice lists when the mode changed,
     * crosspoints that just turned off, and every crosspoint now on. Alarms are updated last from
     * the raw bytes.
     */
    public void notificationFromTheModule(java.lang.String token,byte[] data,int messagetype)
	{
		// A message whose first byte is 0 is dropped before pageBuf is touched, so the previous
		// state stays in force.
		if(0 == data[0])
			return;
			
        Object obj = null;
        // Snapshot of the page before it is replaced, for the per-field comparison below; the copy
        // takes pageBuf[0].length bytes, so that buffer must be at most ten bytes long.
        byte[] currentPage = new byte[10];
        int pageID = 0; // this page only

        // Clearing first also drops any entries setName left in the table, since setName notifies
        // without clearing.
        ServiceStateTable.clear();
        // Get current page first
        System.arraycopy(pageBuf[pageID], 0, currentPage, 0, pageBuf[pageID].length);
        // Every getter called below decodes pageBuf, so it must hold the new bytes before any of
        // them runs.
        synchronized(pageBuf){
            System.arraycopy(data, 0, pageBuf[pageID], 0, data.length);
        }
		
        java.util.Iterator it = params[pageID].values().iterator();
        while (it.hasNext())
		{
            pItem item = (pItem)it.next();
            // Compares only the item's bit range; size is the bit count, 1 for each entry here, so
            // avError compares bit 10 of the new and old bytes.
            int size = item.msb - item.lsb + 1;
            // Until serviceReady is set every field is published whether or not it changed, so
            // early updates carry full state.
            if (DataParser.getValueFromBitStream(data, item.lsb, size) !=
                DataParser.getValueFromBitStream(currentPage, item.lsb, size) || !serviceReady)
            {
                obj = getParam(item.key);
                if (obj != null)
                    ServiceStateTable.put(item.key, obj);
            }
        }
        // Bit 22 is the switch mode; any change, including the first message when switchmode is
        // still -1, rebuilds all eight choice lists because four of them depend on the mode.
        int tmp=0;
        tmp = DataParser.getValueFromBitStream(pageBuf[0], 22, 1);//aDistMode(22,22)
        if(switchmode != tmp)
        {
            switchmode = tmp;			
			ServiceStateTable.put("avSelIn1Out1_INFO",getSelChoice(infoDynamic.get("avSelIn1Out1_INFO")));
            ServiceStateTable.put("avSelIn2Out1_INFO",getSelChoice(infoDynamic.get("avSelIn2Out1_INFO")));
			ServiceStateTable.put("avSelIn3Out1_INFO",getSelChoice(infoDynamic.get("avSelIn3Out1_INFO")));
            ServiceStateTable.put("avSelIn4Out1_INFO",getSelChoice(infoDynamic.get("avSelIn4Out1_INFO")));
			ServiceStateTable.put("avSelIn1Out2_INFO",getSelChoice(infoDynamic.get("avSelIn1Out2_INFO")));
            ServiceStateTable.put("avSelIn2Out2_INFO",getSelChoice(infoDynamic.get("avSelIn2Out2_INFO")));
			ServiceStateTable.put("avSelIn3Out2_INFO",getSelChoice(infoDynamic.get("avSelIn3Out2_INFO")));
            ServiceStateTable.put("avSelIn4Out2_INFO",getSelChoice(infoDynamic.get("avSelIn4Out2_INFO")));
        }

        // Sending here keeps the bitfield and choice-list updates in their own batch, ahead of the
        // crosspoint updates.
        if (ServiceStateTable.size() != 0)
        {
            notifyProxyListeners();
            ServiceStateTable.clear();
        }

        // Deselection pass: for each index whose isInput result changed, only a change to 0 is
        // published here, and the getSel call also stores 0 in crossPointsNew. For example, moving
        // output 1 from input 1 to input 2 publishes avSelIn1Out1 as 0 here and avSelIn2Out1 as 1
        // in the next pass.
        if(crossPointsOld[0]!= isInput(0))
        {
            crossPointsOld[0]= isInput(0);
            if(isInput(0)==0)
            {
                ServiceStateTable.put("avSelIn1Out1",getSel(virtualParams.get("avSelIn1Out1")));
            }
        }
        if(crossPointsOld[1]!= isInput(1))
        {
            crossPointsOld[1]= isInput(1);
            if(isInput(1)==0)
            {
                ServiceStateTable.put("avSelIn2Out1",getSel(virtualParams.get("avSelIn2Out1")));
            }
        }
        if(crossPointsOld[2]!= isInput(2))
        {
            crossPointsOld[2]= isInput(2);
            if(isInput(2)==0)
            {
                ServiceStateTable.put("avSelIn3Out1",getSel(virtualParams.get("avSelIn3Out1")));
            }
        }
        if(crossPointsOld[3]!= isInput(3))
        {
            crossPointsOld[3]= isInput(3);
            if(isInput(3)==0)
            {
                ServiceStateTable.put("avSelIn4Out1",getSel(virtualParams.get("avSelIn4Out1")));
            }
        }
        if(crossPointsOld[4]!= isInput(4))
        {
            crossPointsOld[4]= isInput(4);
            if(isInput(4)==0)
            {
                ServiceStateTable.put("avSelIn1Out2",getSel(virtualParams.get("avSelIn1Out2")));
            }
        }
        if(crossPointsOld[5]!= isInput(5))
        {
            crossPointsOld[5]= isInput(5);
            if(isInput(5)==0)
            {
                ServiceStateTable.put("avSelIn2Out2",getSel(virtualParams.get("avSelIn2Out2")));
            }
        }
        if(crossPointsOld[6]!= isInput(6))
        {
            crossPointsOld[6]= isInput(6);
            if(isInput(6)==0)
            {
                ServiceStateTable.put("avSelIn3Out2",getSel(virtualParams.get("avSelIn3Out2")));
            }
        }
        if(crossPointsOld[7]!= isInput(7))
        {
            crossPointsOld[7]= isInput(7);
            if(isInput(7)==0)
            {
                ServiceStateTable.put("avSelIn4Out2",getSel(virtualParams.get("avSelIn4Out2")));
            }
        }

        // Crosspoints that went off are sent in a batch of their own before those that are on.
        if (ServiceStateTable.size() != 0)
        {
            notifyProxyListeners();
            ServiceStateTable.clear();
        }
    
        // Every selected crosspoint is republished on each message, changed or not, and each
        // getSel call sets crossPointsNew for that index to 1.
        if(isInput(0)==1)
        {
            ServiceStateTable.put("avSelIn1Out1",getSel(virtualParams.get("avSelIn1Out1")));
        }
        if(isInput(1)==1)
        {
            ServiceStateTable.put("avSelIn2Out1",getSel(virtualParams.get("avSelIn2Out1")));
        }
        if(isInput(2)==1)
        {
            ServiceStateTable.put("avSelIn3Out1",getSel(virtualParams.get("avSelIn3Out1")));
        }
        if(isInput(3)==1)
        {
            ServiceStateTable.put("avSelIn4Out1",getSel(virtualParams.get("avSelIn4Out1")));
        }
        if(isInput(4)==1)
        {
            ServiceStateTable.put("avSelIn1Out2",getSel(virtualParams.get("avSelIn1Out2")));
        }
        if(isInput(5)==1)
        {
            ServiceStateTable.put("avSelIn2Out2",getSel(virtualParams.get("avSelIn2Out2")));
        }
        if(isInput(6)==1)
        {
            ServiceStateTable.put("avSelIn3Out2",getSel(virtualParams.get("avSelIn3Out2")));
        }
        if(isInput(7)==1)
        {
            ServiceStateTable.put("avSelIn4Out2",getSel(virtualParams.get("avSelIn4Out2")));
        }
        if (ServiceStateTable.size() != 0)
        {
            notifyProxyListeners();
            ServiceStateTable.clear();
        }
		processLog(data);
	}

	
	/**
	 * Sends each output alarm the current value of its error bit, 12 for output 1 and 13 for
	 * output 2, the same bits read by aErrorOutAES1 and aErrorOutAES2.
	 */
	private void processLog(byte[] d)
    {
        // Assert Output1 Errors
        dispatchAlarm(logID_Output1, DataParser.getValueFromBitStream(d, 12, 1));	//aErrorOutAES1(12,12)
        // Assert Output2 Errors
        dispatchAlarm(logID_Output2, DataParser.getValueFromBitStream(d, 13, 1));	//aErrorOutAES2(13,13)
    }

    /**
     * Resolves a key by searching the params pages, then infoDynamic, then virtualParams, and
     * calls the item's getter reflectively with the pItem as its only argument. Non-string keys,
     * unknown keys, infoStatic keys and getter failures all yield null, which callers treat as no
     * value.
     */
    private Object getParam(Object key){
        pItem item = null;
        boolean found = false;
        if (key instanceof String){
            // Decode the key
            for (int i = 0; i < MAX_NUM_PAGES; i++){
                if (params[i].containsKey((String)key)){
                    item = (pItem)params[i].get((String)key);
                    found = true;
                    break;
                }
            }
            if (!found && infoDynamic.containsKey((String)key)){
                item = (pItem)infoDynamic.get((String)key);
                found = true;
            }
            if (!found && virtualParams.containsKey((String)key)){
                item = (pItem)virtualParams.get((String)key);
            }

            if (item != null && item.getfunc != null){
                try{
                    //Invoke right method
                    Class getpars[] = {Class.forName("java.lang.Object")};
                    Object values[] = {item};
                    Method m = this.getClass().getDeclaredMethod(item.getfunc, getpars);
                    if (m == null){
                        return null;
                    }
                    return m.invoke(this, values);
                }
                catch (Exception exc){
                    exc.printStackTrace();
                    return null;
                }
            }
        }
        return null;
    }


    /**
     * The alarm group is served directly because it is in no descriptor map; a null key throws
     * NullPointerException from key.equals.
     */
    public Object getParameter(Object key)
	{		
				if ( key.equals("dServiceAlarmGroup") ) 
				{return alarmGrp;}
				else{
				return getParam(key);}				
	}

    /**
     * Inherited alarm and reference commands are tried first and consume the request when they
     * match. Only params and virtualParams are then searched, and only items with a setter act,
     * which leaves the crosspoints and names as the writable keys; the setter is called with type,
     * value and pItem, and failures are only printed.
     */
    public void setParameter(Object key, java.lang.String type, java.lang.Object val){
        if ( checkAlarmConfigCommands(key, val) ) return;
        if ( checkRefConfigCommand(key, val) ) return;

        pItem item = null;
        boolean found = false;
        if (key instanceof String){
            // Decode the key
            for (int i = 0; i < MAX_NUM_PAGES; i++){
                if (params[i].containsKey((String)key)){
                    item = (pItem)params[i].get((String)key);
                    found = true;
                    break;
                }
            }
            if (!found){
                item = (pItem)virtualParams.get((String)key);
            }

            if (item != null){
                if (item.setfunc != null){
                    try{
                        //Invoke right method
                        Class setpars[] = {Class.forName("java.lang.String"),Class.forName("java.lang.Object"),Class.forName("java.lang.Object")};
                        Object values[] = {type,val,item};
                        Method m = this.getClass().getDeclaredMethod(item.setfunc, setpars);
                        if (m != null){
                            m.invoke(this, values);
                        }
                    }
                    catch (Exception exc){
                        exc.printStackTrace();
                    }
                }
            }
        }
    }

    /*
    * Get routines from now on, please do not add any static info
    * parameters unless absolutely necessary.
    */

    private Object getGenInt(Object item)
	{
        // Reads the item's bitfield on its page through doGet with its range and wraps the integer
        // in an MTParameter; a ParameterException gives null, which getServiceDataObject and the
        // notification loop skip.
        pItem pi = (pItem)item;
        Integer tmp = null;
        MTParameter ret = null;
        try{
            tmp = new Integer(doGet(pi.page,pi.lsb, pi.msb , pi.min , pi.max));
            ret = new MTParameter(tmp,1,true,2);
        }
        catch (ParameterException ex){
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Casts val to Integer and passes it to doSet with the item's key, page, range, bit bounds and
     * wb; a non-Integer val throws ClassCastException.
     */
    private void setGenInt(String type, Object val, Object item){
        int tmp = 1;
        pItem pi = (pItem)item;
        if (type.compareTo("SET") == 0){
            tmp = ((Integer)val).intValue();
        }
        else{
            tmp = ((Integer)val).intValue();
        }
        doSet(pi.key,type,pi.page,pi.min,pi.max,tmp,pi.lsb,pi.msb,pi.wb);
    }

    /**
     * Getter for items without a value: returning null keeps the key out of snapshots and updates.
     */
    private Object getNull(Object item){
        return null;
    }

    private void setNull(String type, Object val, Object item){
    }
	
	
    /**
     * Builds the OFF/ON choice list for a crosspoint. Codes 12, 21, 32 and 41 are the crosspoints
     * setSel does not write in 2 X 1 mode, so there they get a single "----" choice and a false
     * state flag; the other four, and all eight outside that mode, offer OFF and ON.
     */
    private Object getSelChoice(Object item)
    {
        boolean state = true;
        pItem pi = (pItem)item;
        MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "";
    	
    	switch(pi.page)
    	{
		case 12:
        case 21:
        case 32:
        case 41:
            // Only a switchmode of exactly 0 hides these choices; the initial -1 is treated like 4
            // X 2.
            if(switchmode==0)//2X1
            {
                state = false;
				ChoiceInfo.choices = new MTChoice[1];
				ChoiceInfo.choices[0] = new MTChoice("----", "----", true);
            }
            else
            {
			ChoiceInfo.choices = new MTChoice[2];
    		ChoiceInfo.choices[0] = new MTChoice("OFF", "OFF", true);
    		ChoiceInfo.choices[1] = new MTChoice("ON", "ON", true);
            }
            break;
		default:
            ChoiceInfo.choices = new MTChoice[2];
			ChoiceInfo.choices[0] = new MTChoice("OFF", "OFF", true);
			ChoiceInfo.choices[1] = new MTChoice("ON", "ON", true);
        }
		return new MTParameter(ChoiceInfo, 22, state, 2);
    }
	
    /**
     * Decodes which input drives each output: bits 15-16 hold output 1's input as 0 to 3 and bits
     * 18-19 hold output 2's. Indices 0 to 3 compare with output 1, indices 4 to 7 with output 2
     * after subtracting 4; index 5 with bits 18-19 holding 1 yields 1. The result is cached in
     * crossPointsNew before it is returned.
     */
    private Object getSel(Object item){
        pItem pi = (pItem)item;
        int ret = -1;
		int out1 = DataParser.getValueFromBitStream(pageBuf[0], 15, 2);//outputSEL(15,16)
		int out2 = DataParser.getValueFromBitStream(pageBuf[0], 18, 2);//OutputSEL(18,19)
		if(pi.page <= 3)	//in1out1..in4out1
		{
			if(out1 == pi.page)//0,1,2,3
				ret = 1;
			else
				ret = 0;
            crossPointsNew[pi.page] = ret;
		}
		else		//in1out2..in4out2
		{
			if(out2 == pi.page-4)//0,1,2,3
				ret = 1;
			else
				ret = 0;
            crossPointsNew[pi.page] = ret;
		}
        return new MTParameter(new Integer(ret),1,true,2);
    }
    
    /**
     * Selects an input for an output; a crosspoint can only be turned on, which moves the output
     * off its previous input, and a request for a crosspoint already on does nothing.
     */
    private void setSel(String type, Object val, Object item)
	{
        // In 2 X 1 mode a request within 1000 ms of the last accepted one is dropped; the
        // timestamp is updated as soon as the time check passes, even when a later check returns
        // without writing.
        if(switchmode==0)//2X1
		{
            long currenttime=System.currentTimeMillis();
            if(currenttime-lastsettime<=1000)
                return;
            else
                lastsettime=currenttime;
		}
        pItem pi = (pItem)item;
        int tmp = ((Integer)val).intValue();
        // The state check uses the value cached by the last getSel call, not a fresh read of
        // pageBuf.
        int v = crossPointsNew[pi.page];//refresh when updatestatus

		if(v == 1 ) //there is no way to cancel a crosspoint once it is set, so if it is already set - leave it alone.
		{
            return;
		}

		// For SET only a value of 1 goes on; other request types skip both value checks and go
		// straight to the write.
		if(type.equalsIgnoreCase("SET") && tmp != 1)            
            return;
		if(type.equalsIgnoreCase("SET") && v == tmp)            
            return;
			
        // Only indices 0 and 2 (inputs 1 and 3 on output 1) and 5 and 7 (inputs 2 and 4 on output
        // 2) write here; any other index falls through with no effect. Each case re-reads the
        // output field and writes the input number into bits 15-16 or 18-19 only when it differs.
        if(switchmode==0)//2X1
		{	
			switch(pi.page)
			{
			case 0://input1out1
				int output = DataParser.getValueFromBitStream(pageBuf[0], 15, 2);//outpin1(15,16)
				if(output == 0)return;
				doSet("INPUT", "SET", 0, 0, 3, 0, 15, 16, new int[]{14});
				break;
				
			case 2:	//input3out1
				output = DataParser.getValueFromBitStream(pageBuf[0], 15, 2);//outpin1(15,16)
				if(output == 2)return;
				doSet("INPUT", "SET", 0, 0, 3, 2, 15, 16, new int[]{14});
				break;
				
			case 5://input2out2
				output = DataParser.getValueFromBitStream(pageBuf[0], 18, 2);//outpin2(18,19)
				if(output == 1)return;
				doSet("INPUT", "SET", 0, 0, 3, 1, 18, 19, new int[]{17});
				break;
				
			case 7://input4out2
				output = DataParser.getValueFromBitStream(pageBuf[0], 18, 2);//outpin2(18,19)
				if(output == 3)return;
				doSet("INPUT", "SET", 0, 0, 3, 3, 18, 19, new int[]{17});
				break;
			}
		}       
        else
		{	
			// Each index writes its input, the index modulo 4, into output 1's field for 0 to 3 or
			// output 2's field for 4 to 7; index 6 writes 2 into bits 18-19 unless they already
			// hold 2.
			switch(pi.page)
			{
			case 0://input1out1
				int output = DataParser.getValueFromBitStream(pageBuf[0], 15, 2);//outpin1(15,16)
				if(output == 0)return;
				doSet("INPUT", "SET", 0, 0, 3, 0, 15, 16, new int[]{14});
				break;
				
			case 1:	//input2out1
				output = DataParser.getValueFromBitStream(pageBuf[0], 15, 2);//outpin1(15,16)
				if(output == 1)return;
				doSet("INPUT", "SET", 0, 0, 3, 1, 15, 16, new int[]{14});
				break;
				
			case 2:	//input3out1
				output = DataParser.getValueFromBitStream(pageBuf[0], 15, 2);//outpin1(15,16)
				if(output == 2)return;
				doSet("INPUT", "SET", 0, 0, 3, 2, 15, 16, new int[]{14});
				break;
				
			case 3://input4out1
				output = DataParser.getValueFromBitStream(pageBuf[0], 15, 2);//outpin1(15,16)
				if(output == 3)return;
				doSet("INPUT", "SET", 0, 0, 3, 3, 15, 16, new int[]{14});
				break;
				
			case 4://input1out2
				output = DataParser.getValueFromBitStream(pageBuf[0], 18, 2);//outpin2(18,19)
				if(output == 0)return;
				doSet("INPUT", "SET", 0, 0, 3, 0, 18, 19, new int[]{17});
				break;
				
			case 5://input2out2
				output = DataParser.getValueFromBitStream(pageBuf[0], 18, 2);//outpin2(18,19)
				if(output == 1)return;
				doSet("INPUT", "SET", 0, 0, 3, 1, 18, 19, new int[]{17});
				break;
				
			case 6://input3out2
				output = DataParser.getValueFromBitStream(pageBuf[0], 18, 2);//outpin2(18,19)
				if(output == 2)return;
				doSet("INPUT", "SET", 0, 0, 3, 2, 18, 19, new int[]{17});
				break;
				
			case 7://input4out2
				output = DataParser.getValueFromBitStream(pageBuf[0], 18, 2);//outpin2(18,19)
				if(output == 3)return;
				doSet("INPUT", "SET", 0, 0, 3, 3, 18, 19, new int[]{17});
				break;
			}
		}

    }
    
    /**
     * Maps the item's index 1 to 6 to its properties key and wraps the text in an MTParameter; an
     * index outside 1 to 6 gives "NAME!", and a key missing from the loaded file gives a null
     * name.
     */
    private Object getName(Object item){
		pItem pi = (pItem)item;
		String name;
		switch(pi.page)
		{
		case 1://name_In1
			name = namesprop.getProperty("Input 1");
			break;
		case 2://name_In2
			name = namesprop.getProperty("Input 2");
			break;
		case 3://name_In3
			name = namesprop.getProperty("Input 3");
			break;
		case 4://name_In4
			name = namesprop.getProperty("Input 4");
			break;
		case 5://name_Out1
			name = namesprop.getProperty("Output 1");
			break;
		case 6://name_Out2
			name = namesprop.getProperty("Output 2");
			break;
		default:
			name = "NAME!";
		}	
		
        return new MTParameter(name, 4, true, 2);
    }
    
    
    /**
     * Stores the new name, queues the refreshed value, rewrites the whole file and notifies at
     * once; val must be a String or the cast throws. An index outside 1 to 6 changes no name but
     * still rewrites the file and notifies listeners.
     */
    private void setName(String type, Object val, Object item){
        pItem pi = (pItem)item;
        switch(pi.page)
		{
		case 1://name_In1
            namesprop.setProperty("Input 1",(String)val);
            ServiceStateTable.put("dNameIn1", getName(virtualParams.get("dNameIn1")));
			break;
		case 2://name_In2
            namesprop.setProperty("Input 2",(String)val);
            ServiceStateTable.put("dNameIn2", getName(virtualParams.get("dNameIn2")));
			break;
		case 3://name_In3
            namesprop.setProperty("Input 3",(String)val);
            ServiceStateTable.put("dNameIn3", getName(virtualParams.get("dNameIn3")));
			break;
		case 4://name_In4
            namesprop.setProperty("Input 4",(String)val);
            ServiceStateTable.put("dNameIn4", getName(virtualParams.get("dNameIn4")));
			break;
		case 5://name_Out1
            namesprop.setProperty("Output 1",(String)val);
            ServiceStateTable.put("dNameOut1", getName(virtualParams.get("dNameOut1")));
			break;
		case 6://name_Out2
            namesprop.setProperty("Output 2",(String)val);
            ServiceStateTable.put("dNameOut2", getName(virtualParams.get("dNameOut2")));
			break;
		default:
		}
        // Saving on every change keeps selfile in step with namesprop, and init reloads names from
        // that same path.
        savefile(namesprop);
		notifyProxyListeners();
    }
	

	/**
	 * Overwrites selfile with every property; write errors are only printed and the in-memory
	 * names keep the change.
	 */
	private void savefile(Properties prop)
	{		
		try{
			fileoutstm = new FileOutputStream(selfile);
			prop.store(fileoutstm,null);
		}
		catch(Exception e){e.printStackTrace();}
		finally{
			try{
				fileoutstm.close();
			}
			catch(Exception e1){e1.printStackTrace();}
		}
	}

	/**
	 * Gives init its names: a missing file is created and filled with defaults IN 1 to IN 4 and
	 * OUT 1, OUT 2, while an existing file is read as stored. I/O errors are printed, and a failed
	 * read can leave the returned Properties partly or wholly empty.
	 */
	private Properties loadfile()
	{
		Properties prop =new Properties();
		try{
			if(!selfile.exists())
			{
				prop.setProperty("Input 1","IN 1");
				prop.setProperty("Input 2","IN 2");
				prop.setProperty("Input 3","IN 3");
				prop.setProperty("Input 4","IN 4");
				prop.setProperty("Output 1","OUT 1");
				prop.setProperty("Output 2","OUT 2");
				selfile.createNewFile();
				savefile(prop);
			}
			else
            {
				try{
					fileinstm = new FileInputStream(selfile);
					prop.load(fileinstm);
				}
				catch(Exception e){e.printStackTrace();}
				finally{
					fileinstm.close();
				}
			}
		}
		catch(Exception e2){e2.printStackTrace();}
		return prop;
    }

    /**
     * Returns 1 when the crosspoint index is the input currently selected on its output and 0
     * otherwise, decoding like getSel but leaving crossPointsNew untouched; indices outside 0 to 7
     * return 0.
     */
    private int isInput(int input)
	{
        int ch1 = DataParser.getValueFromBitStream(pageBuf[0], 15, 2);//OutputSEL(15,16)
		int ch2 = DataParser.getValueFromBitStream(pageBuf[0], 18, 2);//OutputSEL(18,19)
		switch(input)
		{
            case 0://in1out1
                if(ch1 == 0)return 1;
                return 0;
            case 1://in2out1
                if(ch1 == 1)return 1;
                return 0;
            case 2://in3out1
                if(ch1 == 2)return 1;
                return 0;
            case 3://in4out1
                if(ch1 == 3)return 1;
                return 0;
            case 4://in1out2
                if(ch2 == 0)return 1;
                return 0;
            case 5://in2out2
                if(ch2 == 1)return 1;
                return 0;
            case 6://in3out2
                if(ch2 == 2)return 1;
                return 0;
            case 7://in4out2
                if(ch2 == 3)return 1;
                return 0;
			default:
		}
		return 0;
    }
}
