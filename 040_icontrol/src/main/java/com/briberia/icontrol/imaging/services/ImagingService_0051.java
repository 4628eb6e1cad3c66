/*
 * Exposes one audio distribution card as a network service, turning a single page of module data
 * (pageBuf[0]) into named parameters. Each parameter is a pItem naming a getter and an optional
 * setter, which getParam and setParameter find and invoke by reflection. notificationFromTheModule
 * stores each incoming frame, compares bit fields with the previous copy, pushes changed values
 * through ServiceStateTable and notifyProxyListeners, then dispatches the signal and overload
 * alarms. Level writes remember what was last sent so that stale readbacks do not override it, and
 * while the lock is on the two levels keep a fixed offset.
 */
package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTGenProxy;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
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

public class ImagingService_0051 extends MTGenImagingService implements  ADA702i_0051Interface {

    /**
     * Bounds every page loop and sizes params; with 1, page 0 is the only page, matching the
     * pageBuf[0] reads elsewhere.
     */
    private final static int MAX_NUM_PAGES = 1;
    /**
     * Per page, maps a parameter key to its pItem. The numeric arguments are read back as page,
     * lsb, msb, min, max and wb; for example aNSAlarmDelay spans bits 32..35, a 4-bit field whose
     * 0..15 range matches its max of 15.
     */
    private HashMap[] params = new HashMap[MAX_NUM_PAGES];
    /**
     * Fixed display descriptors keyed "<param>_INFO"; getServiceDataObject copies them out
     * unchanged.
     */
    private HashMap infoStatic = new HashMap();
    /**
     * Descriptors rebuilt on every read, because their active state follows the single/dual mode
     * bit.
     */
    private HashMap infoDynamic = new HashMap();
    /**
     * Parameters with no bit field of their own (all positions -1), so the bit-compare loop in
     * notificationFromTheModule never sees them and their changes are pushed explicitly.
     */
    private HashMap virtualParams = new HashMap();
    /**
     * Last values seen by getError and getWarning; -1 until the first read.
     */
    private int errorStatus = -1;
    private int warningStatus = -1;
    /**
     * Mode bit cached by getMode; getInput2SignalDetection_I, getInput2Ovld_I and processLog read
     * this cache rather than the page.
     */
    private int mode = -1;
    /**
     * Changed only by setLock; while true, level writes go through setLevels.
     */
    private boolean lockOn = false;
    /**
     * Last overload bits seen (13 and 15), compared on each frame to decide whether to push the
     * aggregated overload value.
     */
    private int ovldCh1;
    private int ovldCh2;
    /**
     * Last seen bit 16; starting at -1 makes the first frame always push the four dynamic
     * descriptors.
     */
    private int singleDual = -1;
    /**
     * Largest step an inc or dec request may move a level.
     */
    private int percent = 4;
    /**
     * Local copies of the two levels in the 0..80 range; 100000 marks "not read yet" and is
     * replaced by the first value getLevel1/getLevel2 reads.
     */
    private int slLvl1 = 100000;
    private int slLvl2 = 100000;
    /**
     * Set when a level write goes out and cleared once the module reports that same value, so
     * readbacks in between cannot overwrite the value just sent.
     */
    private boolean slLvl1_Sent;
    private boolean slLvl2_Sent;
    /**
     * Offset slLvl1 - slLvl2 that setLevels preserves while the lock is on.
     */
    private int diff1 = -1;

    // Alarm definitions
	private OverallStatusSupportedAlarm logID_NoSignal1;
	/**
	 * Created in initAlarms; keys equal the parameter keys of bits 12..15 so alarms and parameters
	 * line up.
	 */
	private OverallStatusSupportedAlarm logID_NoSignal2;
	private OverallStatusSupportedAlarm logID_Peak1;
	private OverallStatusSupportedAlarm logID_Peak2;


    public ImagingService_0051() throws RemoteException
    {
		// Runs before initAlarms, which fills mapAccessAlarms and alarmGrp.
		createServiceAlarmHandler();

		// Create the different log alarms
    	initAlarms();


        //1st page
        params[0] = new HashMap();
        // Bits 10..15 are single-bit flags (range 0..1); both overload flags share the generic
        // getter.
        params[0].put("avError", new pItem("avError", "getError" , null, 0, 10, 10, 0, 1, 0));
        params[0].put("avWarning", new pItem("avWarning", "getWarning" , null, 0, 11, 11, 0, 1, 0));
        params[0].put("aNoSignalIn1L", new pItem("aNoSignalIn1L", "getNS1" , null, 0, 12, 12, 0, 1, 0));
        params[0].put("aOverloadIn1L", new pItem("aOverloadIn1L", "getGenInt" , null, 0, 13, 13, 0, 1, 0));
        params[0].put("aNoSignalIn1R", new pItem("aNoSignalIn1R", "getNS2" , null, 0, 14, 14, 0, 1, 0));
        params[0].put("aOverloadIn1R", new pItem("aOverloadIn1R", "getGenInt" , null, 0, 15, 15, 0, 1, 0));
        params[0].put("aDistMode", new pItem("aDistMode", "getMode" , null, 0, 16, 16, 0, 1, 0));
        // 4-bit field holding an index into the 16 delay choices built below; writes go through
        // setAlarm.
        params[0].put("aNSAlarmDelay", new pItem("aNSAlarmDelay", "getAlarm" , "setAlarm", 0, 32, 35, 0, 15, 17));
        // 7-bit fields (18..24 and 25..31) limited to 0..80, that is 81 values, the number of 0.5
        // dB steps from -20.0 to 20.0 on the level slider.
        params[0].put("aLevelIn1L", new pItem("aLevelIn1L", "getLevel1" , "setLevel1", 0, 18, 24, 0, 80, 17));
        params[0].put("aLevelIn1R", new pItem("aLevelIn1R", "getLevel2" , "setLevel2", 0, 25, 31, 0, 80, 17));

        // Position fields are zero because these getters never read their pItem; they compute from
        // mode or pageBuf directly.
        infoDynamic.put("aNoSignalIn1R_INFO", new pItem("aNoSignalIn1R_INFO", "getInput2SignalDetection_I", null, 0, 00, 00, 0, 0, 0));
        infoDynamic.put("aLevelIn1R_INFO", new pItem("aLevelIn1R_INFO", "getLevel2_I", null, 0, 00, 00, 0, 0, 0));
        infoDynamic.put("aOverloadIn1R_INFO", new pItem("aOverloadIn1R_INFO", "getInput2Ovld_I", null, 0, 00, 00, 0, 0, 0));
        infoDynamic.put("aLockIn1_INFO", new pItem("aLockIn1_INFO", "getLock_I", null, 0, 0, 0, 0, 0, 0));

        //virtual parameters
        virtualParams.put("aLockIn1", new pItem("aLockIn1", "getLock", "setLock", -1, -1, -1, -1, -1, -1));
        // Read-only: no setter, value derived from ovldCh1 and ovldCh2.
        virtualParams.put("aOverloadIn1", new pItem("aOverloadIn1", "getRCP_ovld", null, -1, -1, -1, -1, -1, -1));

	    // The status array index corresponds to the bit value, so 0 shows the first entry and 1
	    // the second.
	    MTStatusInfo StatusInfo = new MTStatusInfo();
        StatusInfo.name = "General Error";
        MTStatus [] Status = new MTStatus [2];
        Status [0] = new MTStatus("OK","OK",1);
        Status [1] = new MTStatus("Error","ERR",3);

		StatusInfo.status = Status;
		infoStatic.put("avError_INFO", new MTParameter(StatusInfo, 23, true, 1));

	    StatusInfo  = new MTStatusInfo();
        StatusInfo.name = "General Warning";
        Status = new MTStatus [2];
        Status [0] = new MTStatus("OK","OK",1);
        Status [1] = new MTStatus("Warning","WARN",2);

		StatusInfo.status = Status;
		infoStatic.put("avWarning_INFO", new MTParameter(StatusInfo, 23, true, 1));

        //Signal detection
		StatusInfo  = new MTStatusInfo();
        StatusInfo.name = "Input 1 Status";
        Status = new MTStatus [2];
        Status [0] = new MTStatus("Normal","OK",1);
        Status [1] = new MTStatus("No Signal","N_SG",3);
      	StatusInfo.status = Status;
		infoStatic.put("aNoSignalIn1L_INFO", new MTParameter(StatusInfo, 23, true, 1));

        //Overload
		StatusInfo  = new MTStatusInfo();
        StatusInfo.name = "Input 1 Status";
        Status = new MTStatus [2];
        Status [0] = new MTStatus("No Overload","NRML",1);
        Status [1] = new MTStatus("Overload","PEAK",2);
      	StatusInfo.status = Status;
		infoStatic.put("aOverloadIn1L_INFO", new MTParameter(StatusInfo, 23, true, 1));

        //Mode
		StatusInfo  = new MTStatusInfo();
        StatusInfo.name = "Module Configuration";
        Status = new MTStatus [2];
        Status [0] = new MTStatus("Single","SNGL",1);
        Status [1] = new MTStatus("Dual","DUAL",1);
      	StatusInfo.status = Status;
		infoStatic.put("aDistMode_INFO", new MTParameter(StatusInfo, 23, true, 1));

		MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "No Alarm Signal Delay";
        // The choice index is the field value, not a count of seconds: a value of 6 shows "8 sec"
        // and 15 shows "120 sec".
        MTChoice [] Choice = new MTChoice[16];
        Choice[0] = new MTChoice("1 sec","1SEC", true);
        Choice[1] = new MTChoice("2 sec","2SEC", true);
        Choice[2] = new MTChoice("3 sec","3SEC", true);
        Choice[3] = new MTChoice("4 sec","4SEC", true);
        Choice[4] = new MTChoice("5 sec","5SEC", true);
        Choice[5] = new MTChoice("6 sec","6SEC", true);
        Choice[6] = new MTChoice("8 sec","8SEC", true);
        Choice[7] = new MTChoice("10 sec","10SC", true);
        Choice[8] = new MTChoice("15 sec","15SC", true);
        Choice[9] = new MTChoice("20 sec","20SC", true);
        Choice[10] = new MTChoice("30 sec","30SC", true);
        Choice[11] = new MTChoice("40 sec","40SC", true);
        Choice[12] = new MTChoice("50 sec","50SC", true);
        Choice[13] = new MTChoice("60 sec","60SC", true);
        Choice[14] = new MTChoice("90 sec","90SC", true);
        Choice[15] = new MTChoice("120 sec","120S", true);
        ChoiceInfo.mutex = false;
        ChoiceInfo.choices =  Choice;

 		infoStatic.put("aNSAlarmDelay_INFO",	 new MTParameter(ChoiceInfo, 22, true, 2));

        //levels
        MTSliderInfo range1 = new MTSliderInfo("Level 1", -20.0, 20.0, 0.5, 5, 8.0, "dB");
		// Only level 1 has a static descriptor; level 2's is built by getLevel2_I so it can go
		// inactive in single mode.
		infoStatic.put("aLevelIn1L_INFO",  new MTParameter(range1, 21, true, 2));

        //Aggregated RCP Overload
		StatusInfo  = new MTStatusInfo();
        StatusInfo.name = "OVLD";
        // Indexed by getRCP_ovld's result: 0 none, 1 channel 1, 2 channel 2, 3 both.
        Status = new MTStatus [4];
        Status [0] = new MTStatus("NO","NO",1);
        Status [1] = new MTStatus("CH-1","CH-1",3);
        Status [2] = new MTStatus("CH-2","CH-2",3);
        Status [3] = new MTStatus("BOTH","BOTH",3);
      	StatusInfo.status = Status;
		infoStatic.put("aOverloadIn1_INFO", new MTParameter(StatusInfo, 23, true, 2));

    }

    /**
     * Reads bit 16 straight from the page buffer and also stores it in the singleDual field, the
     * same field notificationFromTheModule compares to detect a mode change.
     */
    private Object getLevel2_I(Object x){
        MTParameter ret = null;
        MTSliderInfo range2 = null;
        singleDual = DataParser.getValueFromBitStream(pageBuf[0], 16, 1);
        range2 = new MTSliderInfo("Level 2", -20.0, 20.0, 0.5, 5, 8.0, "dB");
        // Level 2 is active only in dual mode (bit value 1); otherwise the descriptor is returned
        // marked inactive.
        if( singleDual == 1){
            range2.isActive = true;
            ret = new MTParameter(range2, 21, true, 2);
        }else{
            range2.isActive = false;
            ret = new MTParameter(range2, 21, false, 2);
        }

        return ret;
    }

    private Object getLock_I(Object x){
        MTParameter ret = null;
        // This local hides the field, so unlike getLevel2_I this method leaves singleDual
        // unchanged.
        int singleDual = DataParser.getValueFromBitStream(pageBuf[0], 16, 1);

        MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Lock Levels Together";
        MTChoice [] Choice = new MTChoice[2];
        Choice[0] = new MTChoice("OFF","OFF", true);
        Choice[1] = new MTChoice("ON","ON", true);
        ChoiceInfo.choices =  Choice;



        // The lock is offered only in dual mode, when there are two levels to tie together.
        if( singleDual == 1){
            ChoiceInfo.isActive = true;
            ret = new MTParameter(ChoiceInfo, 22, true, 2);
        }else{
            ChoiceInfo.isActive = false;
            ret = new MTParameter(ChoiceInfo, 22, false, 2);
        }

        return ret;
    }

    private Object getInput2SignalDetection_I(Object x){
        MTStatusInfo info = new MTStatusInfo();
		info.name = "Input 2 Status";
        MTStatus [] status = new MTStatus[2];
        status[0] = new MTStatus("Normal", "OK", 1);
        status[1] = new MTStatus("No Signal", "N_SG", 3);
        info.status = status;

        // Uses the cached mode from getMode, so the result follows the last aDistMode read rather
        // than the current page.
        if( mode == 1)
            info.isActive = true;
        else
            info.isActive = false;

        return new MTParameter(info, 23, mode == 1, 1);
    }

    private Object getInput2Ovld_I(Object x){
        MTStatusInfo info = new MTStatusInfo();
		info.name = "Input 2 Status";
        MTStatus [] status = new MTStatus[2];
        status[0] = new MTStatus("Normal", "NRML", 1);
        status[1] = new MTStatus("Overload", "PEAK", 2);
        info.status = status;
        // Sets only the constructor's active flag; info.isActive keeps its default.
        return new MTParameter(info, 23, mode == 1, 1);
    }

    private void initAlarms()
    {
		// Device string shared by every alarm and the alarm group created here.
		String device = "ADA-702i_51";

		// Minor alarms
		logID_NoSignal1 = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aNoSignalIn1L",
							  "No Signal On Input 1",
							  device,
							  mapAccessAlarms);

		// Input 2 alarms still exist in single mode; processLog feeds them -1 there.
		logID_NoSignal2 = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aNoSignalIn1R",
							 "No Signal On Input 2 ( Dual Mode Only )",
							  device,
							  mapAccessAlarms);

		// Critical alarms
		logID_Peak1 = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aOverloadIn1L",
							  "Peak Ovld On Input 1",
							  device,
							  mapAccessAlarms);


		logID_Peak2 = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aOverloadIn1R",
							  "Peak Ovld On Input 2 ( Dual Mode Only )",
							  device,
							  mapAccessAlarms);


		// The service alarm group aggregates the alarms of this service
		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);

		// Add the different logs to the service alarm group
		alarmGrp.addLeafAlarm(logID_NoSignal1);
		alarmGrp.addLeafAlarm(logID_NoSignal2);
		alarmGrp.addLeafAlarm(logID_Peak1);
		alarmGrp.addLeafAlarm(logID_Peak2);

		// The LED alarm is added to mapAccessAlarms by hand here, while the four status alarms
		// receive the map as a factory argument.
		cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device);
		alarmGrp.addLeafAlarm(cardLedAlarm);

		mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
    }

    /**
     * Registers the service after discovery: the Jini lookup entries describe it, and
     * PhysicalGroup is built from the frame type, frame ID and slot decoded from the message
     * token.
     */
    public void init(Object reader, Object writer, String token, int frameType, int frameAddress, int slotAddress)
    {

        System.out.println("Card ID 51 FOUND!");
	    setModuleParameters (1, 80, 15);

        Entry [] temp = {new Name("ADA-702i ID 51"),
                new Comment("Single/Dual Analog Audio Distribution Amplifier"),
                    new BasicServiceType("ADA-702i_51"),
                        new MirandaServiceStatus("OK"),
                    new PhysicalGroup("RACK 0", tokenHandler.getStringFrameTypeFromMessageToken(token) +
            " " + tokenHandler.getFrameIDFromMessageToken(token),
                                                                      String.valueOf(tokenHandler.
                                                                                     getFrameSlotFromMessageToken(token))),
                    new LogicalGroup("Grp0", "Fct0"),
                    new ServiceInfo("ADA702i_0051",
                                                          "Example Broadcast Systems Ltd",
                                                          "Example Broadcast Systems Ltd",
                                                          "1.20",
                                                          "ADA702i",
                                                          "0166-9900-103")};

        // Set before initProtocol so the protocol setup already sees the service type.
        serviceType = "ADA-702i_51";
        initProtocol(reader, writer, token, frameType, frameAddress, slotAddress, temp, new MTGenProxy(this, nameList));
    }

    /**
     * Snapshot of every parameter for a new client: each getter is run, null results are left out,
     * then static descriptors and the alarm group are added.
     */
    public Object getServiceDataObject()
    {
        HashMap all_params = new HashMap();
        Object obj = null;
        pItem item;

        // The page loop runs before infoDynamic is read, so getMode refreshes mode before the
        // dynamic descriptors that depend on it are built.
        for (int i = 0; i < MAX_NUM_PAGES; i++) {
            Iterator it = params[i].values().iterator();
            while (it.hasNext()) {
                item = (pItem)it.next();
                obj = getParam(item.key);
                if (obj != null) {
                    all_params.put(item.key, obj);
                }
            }
        }

        Iterator it = infoDynamic.values().iterator();
        while (it.hasNext()) {
            item = (pItem)it.next();
            obj = getParam(item.key);
            if (obj != null) {
                all_params.put(item.key, obj);
            }
        }
        it = virtualParams.values().iterator();
        while (it.hasNext()) {
            item = (pItem)it.next();
            obj = getParam(item.key);
            if (obj != null) {
                all_params.put(item.key, obj);
            }
        }

		all_params.putAll(infoStatic);
		all_params.put("dServiceAlarmGroup", alarmGrp);
        return all_params;
    }

    /**
     * Handles one frame for page 0; a frame whose first byte is 0 is ignored, with no update and
     * no alarm dispatch.
     */
    public void notificationFromTheModule(String token, byte [] data, int messagetype)
    {
        if (data[0] == (byte)0) {
            return;
        }
        boolean updateClient = false;
        // Holds the previous page contents for comparison; the copy below needs pageBuf[0] to be
        // no longer than 10 bytes.
        byte [] currentPage = new byte[10];

        int pageID = 0;

        // Cleared first so only the changes from this frame are sent to listeners.
        ServiceStateTable.clear();
        // The old page must be copied before the new data overwrites it, or every comparison would
        // see equal values.
        System.arraycopy(pageBuf[pageID], 0, currentPage, 0, pageBuf[pageID].length);
        synchronized (pageBuf) {
            System.arraycopy(data, 0, pageBuf[pageID], 0, data.length);
        }

        Iterator it = params[pageID].values().iterator();
        while ( it.hasNext() ) {
            pItem item = (pItem)it.next();
            // Field width from the bit range; aNSAlarmDelay spans 32..35, giving 4 bits.
            int size = item.msb - item.lsb + 1;
            int newVal = DataParser.getValueFromBitStream(data, item.lsb, size);
            int oldVal = DataParser.getValueFromBitStream(currentPage, item.lsb, size);
            // Before serviceReady every field is pushed, whether or not it changed. getParam also
            // runs the getters, which refresh mode and the level caches as a side effect.
            if (!(newVal == oldVal) || !serviceReady) {
                ServiceStateTable.put(item.key, getParam(item.key));
                updateClient = true;
            }
        }
        // Bits 13 and 15 feed the aggregated aOverloadIn1 value, which only changes when one of
        // them flips.
        int vOvldCh1 = DataParser.getValueFromBitStream(pageBuf[0], 13, 1);
        int vOvldCh2 = DataParser.getValueFromBitStream(pageBuf[0], 15, 1);
        if ((ovldCh1 != vOvldCh1) || (ovldCh2 != vOvldCh2)) {
            ovldCh1 = vOvldCh1;
            ovldCh2 = vOvldCh2;
            ServiceStateTable.put("aOverloadIn1", getRCP_ovld(null));
        }

        // A mode change affects all four input-2 descriptors at once, so all of them are rebuilt
        // and pushed together.
        int singleDual_v =  DataParser.getValueFromBitStream(pageBuf[0], 16, 1);
        if (singleDual != singleDual_v) {
            singleDual = singleDual_v;
            ServiceStateTable.put("aLevelIn1R_INFO", getLevel2_I(null));
            ServiceStateTable.put("aOverloadIn1R_INFO",	 getInput2Ovld_I(null));
            ServiceStateTable.put("aLockIn1_INFO", getLock_I(null));
            ServiceStateTable.put("aNoSignalIn1R_INFO",  getInput2SignalDetection_I(null));
        }

        // Listeners are notified only if something was queued in ServiceStateTable.
        if (updateClient || ServiceStateTable.size() != 0) {
            notifyProxyListeners();
        }

		// Check the different log parameters and dispatch an alarm if necessary
		processLog(data);

    }
	

	// Dispatches the signal and overload alarms from the received module data;
	// the input 2 alarms are reported as -1 in single mode.
	private void processLog(byte [] data)
	{

		// Alarm values come from the raw frame, not from the cached fields: bit 12 no signal and
		// bit 13 overload on input 1, bits 14 and 15 on input 2.
		dispatchAlarm(logID_NoSignal1, DataParser.getValueFromBitStream(data, 12, 1));
		dispatchAlarm(logID_NoSignal2, ((mode == 0)?(-1):DataParser.getValueFromBitStream(data, 14, 1)));
		dispatchAlarm(logID_Peak1, DataParser.getValueFromBitStream(data, 13, 1));
		dispatchAlarm(logID_Peak2, ((mode == 0)?(-1):DataParser.getValueFromBitStream(data, 15, 1)));
			
	}

    /**
     * Resolves a key by searching pages, then infoDynamic, then virtualParams, with the first
     * match winning. It then invokes the item's getter by name with the pItem as its only
     * argument. Non-String keys, unknown keys and failing getters all return null, and a failure's
     * stack trace is printed.
     */
    private Object getParam(Object key)
    {
        pItem item = null;
        boolean found = false;
        if (key instanceof String) {
            for (int i = 0; i < MAX_NUM_PAGES; i++) {
                if (params[i].containsKey(key)) {
                    item = (pItem)params[i].get(key);
                    found = true;
                    break;
                }
            }
            if (!found && infoDynamic.containsKey(key)) {
                item = (pItem)infoDynamic.get(key);
                found = true;
            }
            if (!found && virtualParams.containsKey(key)) {
                item = (pItem)virtualParams.get(key);
            }
            if (item != null) {
                try {
                    Class [] getpars = {Class.forName("java.lang.Object")};

                    Object [] values = new Object[1];
                    values[0] = item;

                    // getDeclaredMethod finds the private getters declared in this class; each one
                    // must take a single Object parameter.
                    Method m = getClass().getDeclaredMethod(item.getfunc, getpars);

                    if (m != null) {
                        return m.invoke(this, values);
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        }
        return null;
    }

    public Object getParameter(Object key)
    {
    	// The alarm group has no pItem, so it is answered before the reflective lookup.
    	if (key.equals("dServiceAlarmGroup"))
    		return alarmGrp;
    	else
        return getParam(key);
    }

    /**
     * Alarm and reference configuration commands are consumed first. Otherwise the key is looked
     * up in the pages and then virtualParams, skipping infoDynamic because those entries are
     * read-only. The named setter is invoked with (type, val, item), and keys without a setter are
     * ignored.
     */
    public void setParameter(Object key, String type, Object val)
    {
    	if (checkAlarmConfigCommands(key,val))
    		return;
    	if (checkRefConfigCommand(key, val))
    		return;

        pItem item = null;
        boolean found = false;
        if (key instanceof String) {
            for (int i = 0; i < MAX_NUM_PAGES; i++) {
                if (params[i].containsKey(key)) {
                    item = (pItem)params[i].get(key);
                    found = true;
                    break;
                }
            }

            if (!found) {
                item = (pItem)virtualParams.get(key);
            }
            if (item != null && item.setfunc != null ) {
                String methodName = item.setfunc;
                try {
                    Class [] pars = {Class.forName("java.lang.String"), Class.forName("java.lang.Object"), Class.forName("java.lang.Object")};
                    Object [] values = new Object[3];
                    values[0] = type;
                    values[1] = val;
                    values[2] = item;
                    // Setters must declare (String, Object, Object) to be found here.
                    Method m = getClass().getDeclaredMethod(methodName, pars);
                    if (m != null)  {
                        m.invoke(this, values);
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        }
    }

    /**
     * A "SET" writes the given value; any other request type writes 1.
     */
    private void setGenInt(String type, Object val, Object item)
    {
        int tmp = ((Integer)val).intValue();
        pItem pi = (pItem)item;
        if (type.compareTo("SET") == 0) {
            tmp = ((Integer)val).intValue();
        } else {
            tmp = 1;
        }
        doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb,
              pi.wb);
    }

    /**
     * Accepts and discards any write.
     */
    private void setNull(String type, Object val, Object item)
    {
    }

    private Object getGenInt(Object item)
    {
        MTParameter ret = null;
        Integer tmp;
        pItem pi = (pItem)item;
        try {
            tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
            ret = new MTParameter(tmp, 1, true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * A pItem naming this getter yields null, so getServiceDataObject leaves its key out.
     */
    private Object getNull(Object item)
    {
        return null;
    }

    /**
     * Reads the error bit and records it in errorStatus before wrapping it.
     */
    private Object getError(Object item)
    {
        int stat;
        MTParameter ret = null;
        Integer tmp = null;
        pItem pi = (pItem)item;
        try {
            stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            if (errorStatus != stat) {
                errorStatus = stat;
            }
            tmp = new Integer(stat);
            ret = new MTParameter(tmp, 1, true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    private Object getWarning(Object item)
    {
        int stat;
        MTParameter ret = null;
        Integer tmp = null;
        pItem pi = (pItem)item;
        try {
            stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            if (warningStatus != stat) {
                warningStatus = stat;
            }
            tmp = new Integer(stat);
            ret = new MTParameter(tmp, 1, true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns the raw delay index, which the client maps through the aNSAlarmDelay_INFO choices.
     */
    private Object getAlarm(Object item)
    {
        MTParameter ret = null;
        Integer tmp;
        pItem pi = (pItem)item;
        try {
            tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
            ret = new MTParameter(tmp, 1, true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Accepts a "SET" index of 0..15; an out-of-range index or any other request type writes 1,
     * the second choice ("2 sec").
     */
    private void setAlarm(String type, Object val, Object item)
    {
        pItem pi = (pItem)item;
        Integer status = (Integer)val;
        int status2 = status.intValue();
        int tmp = 1;
        if (type.compareTo("SET") == 0) {
            if (status2 >= 0 && status2 <= 15) {
                tmp = status2;
            }
        } else {
            tmp = 1;
        }
        doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb,
              pi.wb);
    }

    /**
     * Besides returning the mode bit, refreshes the mode cache used by the input-2 descriptors and
     * processLog.
     */
    private Object getMode(Object item)
    {
        MTParameter ret = null;
        Integer tmp = null;
        pItem pi = (pItem)item;
        try {
            tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
            mode = tmp.intValue();
            ret = new MTParameter(tmp, 1, true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Reports the lock state held in the service as 0 (off) or 1 (on); the module is not read.
     */
    private Object getLock(Object item)
    {
        MTParameter ret = null;
        Integer tmp;
        if (!lockOn) {
            tmp = new Integer(0);
        } else {
            tmp = new Integer(1);
        }
        ret = new MTParameter(tmp, 1, true, 2);
        return ret;
    }

    /**
     * Flips lockOn only when the request would change it: "SET" with 1 or 0, "inc" turns it on and
     * any other type turns it off, while "SET" with other values does nothing. A flip pushes just
     * aLockIn1. Whenever the lock ends up on, diff1 is retaken, e.g. levels 50 and 40 give an
     * offset of 10.
     */
    private void setLock(String type, Object val, Object item)
    {
        boolean updateClient = false;
		if (type.equalsIgnoreCase("SET")) {
            int tmp = ((Integer)val).intValue();
            if (tmp == 1 && !lockOn) {
                updateClient = true;
            } else if (tmp == 0 && lockOn) {
                updateClient = true;
            }
        } else if (type.equalsIgnoreCase("inc")) {
            if (!lockOn) {
                updateClient = true;
            }
        } else {
            if (lockOn) {
                updateClient = true;
            }
        }
        if (updateClient) {
            lockOn = !lockOn;
            ServiceStateTable.clear();
            ServiceStateTable.put("aLockIn1", getParam("aLockIn1"));
            notifyProxyListeners();
        }
        if (lockOn) {
            diff1 = slLvl1 - slLvl2;
        }
    }

    /**
     * Returns the module's value unchanged but keeps slLvl1 in step. Example: after sending 60
     * with the module still reporting 50, the 50 is ignored; a reported 60 clears slLvl1_Sent; a
     * later 55 from elsewhere is adopted and, if locked, resets the offset.
     */
    private Object getLevel1(Object item)
    {
        int stat;
        MTParameter ret = null;
        Integer tmp = null;
        pItem pi = (pItem)item;
        try {
            stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            tmp = new Integer(stat);
            if (slLvl1 == 100000) {
                slLvl1 = stat;
            }
            if (slLvl1_Sent && slLvl1 == stat) {
                slLvl1_Sent = false;
            }
            if (!slLvl1_Sent && slLvl1 != stat) {
                slLvl1 = stat;
                if (lockOn) {
                    diff1 = slLvl1 - slLvl2;
                }
            }
            ret = new MTParameter(tmp, 1, true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * "inc"/"dec" move slLvl1 by at most percent and clamp to 0..80; "SET" takes the value as
     * given. Example: 78 plus a requested 10 becomes 78 + 4 = 82, then 80. When locked, both
     * levels are written through setLevels; otherwise only level 1 is written.
     */
    private void setLevel1(String type, Object val, Object item)
    {
        pItem pi = (pItem)item;
        int tmp = ( (Integer)val).intValue();
        if (! (type.compareTo("SET") == 0)) {
            if (tmp > percent) {
                tmp = percent;
            }
            if ( type.equalsIgnoreCase("dec") ) {
                slLvl1 -= tmp;
            } else {
                slLvl1 += tmp;
            }
            if (slLvl1 > 80) {
                slLvl1 = 80;
            }
            if (slLvl1 < 0) {
                slLvl1 = 0;
            }
        } else {
            slLvl1 = tmp;
        }
        if (lockOn) {
            setLevels(1);
        } else {
            slLvl1_Sent = true;
            doSet(pi.key, "SET", pi.page, pi.min, pi.max, slLvl1, pi.lsb, pi.msb,
                  pi.wb);
        }
    }

    /**
     * Same readback handling as getLevel1, for slLvl2 and slLvl2_Sent.
     */
    private Object getLevel2(Object item)
    {
        int stat;
        MTParameter ret = null;
        Integer tmp = null;

        pItem pi = (pItem)item;
        try {
            stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            tmp = new Integer(stat);
            if (slLvl2 == 100000) {
                slLvl2 = stat;
            }
            if (slLvl2_Sent && slLvl2 == stat) {
                slLvl2_Sent = false;
            }
            if (!slLvl2_Sent && slLvl2 != stat) {
                slLvl2 = stat;
                if (lockOn) {
                    diff1 = slLvl1 - slLvl2;
                }
            }
            ret = new MTParameter(tmp, 1, true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Mirrors setLevel1 for level 2, including the step cap, the 0..80 clamp and the locked path
     * through setLevels(2).
     */
    private void setLevel2(String type, Object val, Object item)
    {
        pItem pi = (pItem)item;
        int tmp = ( (Integer)val).intValue();
        if (! (type.compareTo("SET") == 0)) {
            if (tmp > percent) {
                tmp = percent;
            }
            if ( type.equalsIgnoreCase("dec") ) {
                slLvl2 -= tmp;
            } else {
                slLvl2 += tmp;
            }
            if (slLvl2 > 80) {
                slLvl2 = 80;
            }
            if (slLvl2 < 0) {
                slLvl2 = 0;
            }
        } else {
            slLvl2 = tmp;
        }
        if (lockOn) {
            setLevels(2);
        } else {
            slLvl2_Sent = true;
            doSet(pi.key, "SET", pi.page, pi.min, pi.max, slLvl2, pi.lsb, pi.msb, pi.wb);
        }
    }

    /**
     * Moves the other level by the stored offset, clamps it to 0..80, then retakes the offset, so
     * clamping can shrink it: with an offset of 10 and level 1 set to 5, level 2 becomes -5,
     * clamped to 0, and the offset becomes 5.
     */
    private void setLevels(int source)
    {
        switch (source) {
            case 1:
                slLvl2 = slLvl1 - diff1;
                if (slLvl2 > 80) {
                    slLvl2 = 80;
                }
                if (slLvl2 < 0) {
                    slLvl2 = 0;
                }
                break;

            case 2:
                slLvl1 = slLvl2 + diff1;
                if (slLvl1 > 80) {
                    slLvl1 = 80;
                }
                if (slLvl1 < 0) {
                    slLvl1 = 0;
                }
                break;

            default:
                break;
        }
        diff1 = slLvl1 - slLvl2;
        // Both flags are set because both values are written in one operation.
        slLvl1_Sent = true;
        slLvl2_Sent = true;
        // both levels are written together: level 1 in the low 7 bits, level 2 above
        doSet("LEVELS12", "SET", 0, 0, 32767, slLvl1 | (slLvl2 << 7), 18, 31, new int[] {17});
    }

    /**
     * Equals ovldCh1 + 2 * ovldCh2, which lines up with the four OVLD status entries.
     */
    private Object getRCP_ovld(Object item)
    {
        Integer val;
        if (ovldCh1 == 0) {
            if (ovldCh2 == 0) {
                val = new Integer(0);
            } else {
                val = new Integer(2);
            }
        } else {
            if (ovldCh2 == 0) {
                val = new Integer(1);
            } else {
                val = new Integer(3);
            }
        }
        return new MTParameter(val, 1, true, 2);
    }

    /**
     * Returns 2 in single mode, otherwise the input 2 signal bit (0 or 1).
     */
    private Object getSigInput2(Object item)
    {
        int singleDual = DataParser.getValueFromBitStream(pageBuf[0], 16, 1);
        int signal = DataParser.getValueFromBitStream(pageBuf[0], 14, 1);
        Integer val;
        if (singleDual == 0) {
            val = new Integer(2);
        } else {
            val = new Integer(signal);
        }
        return new MTParameter(val, 1, true, 2);

    }

    /**
     * Reads the input 1 no-signal bit (12) through doGet.
     */
    private Object getNS1(Object item)
    {
        MTParameter ret = null;
        Integer tmp;
        pItem pi = (pItem)item;
        try {
            tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
            ret = new MTParameter(tmp, 1, true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Reads the input 2 no-signal bit (14) through doGet, whatever the current mode.
     */
    private Object getNS2(Object item)
    {
        MTParameter ret = null;
        Integer tmp;
        pItem pi = (pItem)item;
        try {
            tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
            ret = new MTParameter(tmp, 1, true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

}
