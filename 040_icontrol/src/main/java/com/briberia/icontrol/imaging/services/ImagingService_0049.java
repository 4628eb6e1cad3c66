package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.MTGenProxy;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.OverallAlarm;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.service.PhysicalGroup;
import com.briberia.icontrol.service.ServiceAlarm2;
import com.briberia.icontrol.service.ServiceAlarmCommand;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.tools.MTMessageWrapper;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

/**
 * This class is the abstraction of a single monitoring and control service.
 * <p>
 * 
 * @see com.briberia.icontrol.imaging.services.MTGenImagingService
 * 
 */
public class ImagingService_0049 extends MTGenImagingService implements
		 SYMPHONIEi_0049Interface
												
{
	/**
	 * Every page loop and lookup is bounded by this size, and params holds one table per page.
	 */
	private static final int MAX_NUM_PAGES = 1;
	private static final int DROP_MAX = 4;
	
	// Device parameters memory Hash Tables
	private HashMap params[] = new HashMap[MAX_NUM_PAGES];
	private HashMap infoStatic = new HashMap();
	private HashMap infoDynamic = new HashMap();
	private HashMap virtualParams = new HashMap();
	
	// Device parameter definition and flags
	private int v_rightpspresence = -1;
	private int v_leftpspresence = -1;
	private int v_rightpsgood = -1;
	private int v_leftpsgood = -1;

	/**
	 * The starting values lie outside every value a report can yield, so the first processed
	 * report always marks every cached field as changed.
	 */
	private int v_templimit = -1000;
	private int v_tempcel_1 = -1;
	private int v_tempcel_2 = -1;
	private double v_temp_1 = -1;
	private double v_temp_2 = -1;

	/**
	 * -1 until the first overheat evaluation, then 0 for normal or 1 for overheat or dead sensor.
	 */
	private int v_getoohot1_s = -1;
	private int v_getoohot2_s = -1;
	
	private boolean updateps1 = false;
	private boolean updateps2 = false;
	private boolean updatetemp1 = false;
	private boolean updatetemp2 = false;
	
	private int v_door = -1;
	private int v_comm = -1;	
	
	/* service control and status flags */
	private OverallStatusSupportedAlarm logID_PowerSupplyL;
	private int logID_PowerSupplyL_S= -1;
	private OverallStatusSupportedAlarm logID_PowerSupplyR;
	private int logID_PowerSupplyR_S = -1;
	private OverallStatusSupportedAlarm logID_FrontPanelComm;
	private int logID_FrontPanelComm_S = -1;
	private OverallStatusSupportedAlarm logID_FrontPanelDoor;
	private int logID_FrontPanelDoor_S = -1;
	private OverallStatusSupportedAlarm logID_TempMicroCtrl;
	private OverallStatusSupportedAlarm logID_TempRefMod;

	private boolean versionOK;
	
	/**
	 * This entry is replaced in the lookup attributes once a firmware version reply arrives.
	 */
	private ServiceInfo siOld;
	/**
	 * Set as a side effect of getLeftPSStatus_DB and read by processLog.
	 */
	private boolean psLeftOK;
	private boolean psRightOK;
	private String frameTypeStr;
	private String hostName;
	private String port;
	
	/**
	 * Counts from 0 to 4 and then stays at 4.
	 */
	private int dropPage = 0; // counter of reports dropped at the start of reporting
	private boolean handlerInitialized;
	
/**
 * Default constructor.
 * 
 */
	public ImagingService_0049() 
								 
								 throws java.rmi.RemoteException  
	{

		super();
		createServiceAlarmHandler();

		params[0] = new HashMap();
		// Bit fields here must agree with the offsets read directly from pageBuf elsewhere in this
		// class. For example, 24 to 31 for dTempLimit and 40 to 47 for dTempSensor1 are 8-bit
		// fields, and presence and good bits sit at 16, 17, 19 and 20.
		params[0].put("avError", new pItem("avError", "getGenInt", null, 0, 10, 10, 0, 1, 0));
		params[0].put("avWarning", new pItem("avWarning", "getGenInt", null, 0, 11, 11, 0, 1, 0));

		params[0].put("dPSErrorR", new pItem("dPSErrorR", "getGenInt", null, 0, 12, 12, 0, 1, 0));
		params[0].put("dPSErrorL", new pItem("dPSErrorL", "getGenInt", null, 0, 13, 13, 0, 1, 0));
		params[0].put("dLocalConfig", new pItem("dLocalConfig", "getGenInt", null, 0, 14, 14, 0, 1, 0));
		params[0].put("dPSPresenceR", new pItem("dPSPresenceR", "getGenInt", null, 0, 16, 16, 0, 1, 0));
		params[0].put("dPSGoodR", new pItem("dPSGoodR", "getGenInt", null, 0, 17, 17, 0, 1, 0));
		params[0].put("dPSPresenceL", new pItem("dPSPresenceL", "getGenInt", null, 0, 19, 19, 0, 1, 0));
		params[0].put("dPSGoodL", new pItem("dPSGoodL", "getGenInt", null, 0, 20, 20, 0, 1, 0));
		params[0].put("dFPCommError", new pItem("dFPCommError", "getGenInt", null, 0, 22, 22, 0, 1, 0));

		params[0].put("dTempLimit", new pItem("dTempLimit", "getTempLimit", null, 0, 24, 31, -128, 127, 0));
		params[0].put("dTempSensor2", new pItem("dTempSensor2", "getTemp2", null, 0, 32, 39, 0, 255, 0));
		params[0].put("dTempSensor1", new pItem("dTempSensor1", "getTemp1", null, 0, 40, 47, 0, 255, 0));

		// virtual params
		virtualParams.put("dPSStatusR", new pItem("dPSStatusR", "getRightPSStatus_DB", null, 0, -1, -1, -1, -1, -1));
		virtualParams.put("dPSStatusL", new pItem("dPSStatusL", "getLeftPSStatus_DB", null, 0, -1, -1, -1, -1, -1));
		virtualParams.put("dTempSensor1V", new pItem("dTempSensor1V", "getTooHot1", null, 0, -1, -1, -1, -1, -1));
		virtualParams.put("dTempSensor2V", new pItem("dTempSensor2V", "getTooHot2", null, 0, -1, -1, -1, -1, -1));
		virtualParams.put("dDoorOpen", new pItem("dDoorOpen", "getDoorStatus", null, 0, 15, 15, 0, 1, 0));

		// build static type info tables
		MTStatusInfo StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Global Error";
		MTStatus Status[] = new MTStatus[2];
		Status[0] = new MTStatus("OK", "OK", 1);
		Status[1] = new MTStatus("Error", "ERR", 3);
		StatusInfo.status = Status;
		infoStatic.put("avError_INFO",
				       new MTParameter(StatusInfo, 23, true, 1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Global Warning";
		Status = new MTStatus[2];
		Status[0] = new MTStatus("OK", "OK", 1);
		Status[1] = new MTStatus("Warning", "WARN", 2);
		StatusInfo.status = Status;
		infoStatic.put("avWarning_INFO",
				       new MTParameter(StatusInfo, 23, true, 1));

		// The index of each state is the value its getter returns. Here getRightPSStatus_DB yields
		// 0, 1 or 2.
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Right Power Supply";
		Status = new MTStatus[3];
		Status[0] = new MTStatus("Installed and working", "OK", 1);
		Status[1] = new MTStatus("Installed and not working", "ERR", 3);
		Status[2] = new MTStatus("Not installed", "NoPS", 0);
		StatusInfo.status = Status;
		infoStatic.put("dPSStatusR_INFO",
				       new MTParameter(StatusInfo, 23, true, 1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Left Power Supply";
		Status = new MTStatus[3];
		Status[0] = new MTStatus("Installed and working", "OK", 1);
		Status[1] = new MTStatus("Installed and not working", "ERR", 3);
		Status[2] = new MTStatus("Not installed", "NoPS", 0);
		StatusInfo.status = Status;
		infoStatic.put("dPSStatusL_INFO",
				       new MTParameter(StatusInfo, 23, true, 1));


		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Left Temperature";
		Status = new MTStatus[3];
		Status[0] = new MTStatus("Normal", "NORM", 1);
		Status[1] = new MTStatus("Overheat", "ALRM", 3);
		Status[2] = new MTStatus("Not Working", "N/A", 0);
		StatusInfo.status = Status;
		infoStatic.put("dTempSensor1V_INFO",
				       new MTParameter(StatusInfo, 23, true, 1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Right Temperature";
		Status = new MTStatus[3];
		Status[0] = new MTStatus("Normal", "NORM", 1);
		Status[1] = new MTStatus("Overheat", "ALRM", 3);
		Status[2] = new MTStatus("Not Working", "N/A", 0);
		StatusInfo.status = Status;
		infoStatic.put("dTempSensor2V_INFO",
				       new MTParameter(StatusInfo, 23, true, 1));


		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Power Supply Error";
		Status = new MTStatus[2];
		Status[0] = new MTStatus("Not installed or DC level not good", "", 3);
		Status[1] = new MTStatus("Installed and DC level good", "", 1);
		StatusInfo.status = Status;
		infoStatic.put("dPSErrorR_INFO",
				       new MTParameter(StatusInfo, 23, true, 1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Power Supply Error";
		Status = new MTStatus[2];
		Status[0] = new MTStatus("Not installed or DC level not good", "", 3);
		Status[1] = new MTStatus("Installed and DC level good", "", 1);
		StatusInfo.status = Status;
		infoStatic.put("dPSErrorL_INFO",
				       new MTParameter(StatusInfo, 23, true, 1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Local Configuration";
		Status = new MTStatus[2];
		Status[0] = new MTStatus("ICP host is communicating", "", 1);
		Status[1] = new MTStatus("ICP host is not communicating", "", 1);
		StatusInfo.status = Status;
		infoStatic.put("dLocalConfig_INFO",
				       new MTParameter(StatusInfo, 23, true, 1));


		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Door";
		Status = new MTStatus[3];
		Status[0] = new MTStatus("Closed", "CLSD", 1);
		Status[1] = new MTStatus("Open", "OPEN", 2);
		Status[2] = new MTStatus("Communication Panel Error", "ERR", 0);		
		StatusInfo.status = Status;
		infoStatic.put("dDoorOpen_INFO",
				       new MTParameter(StatusInfo, 23, true, 1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Power Supply Presence";
		Status = new MTStatus[2];
		Status[0] = new MTStatus("Not Installed", "", 2);
		Status[1] = new MTStatus("Installed", "", 1);
		StatusInfo.status = Status;
		infoStatic.put("dPSPresenceR_INFO",
				       new MTParameter(StatusInfo, 23, true, 1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Power Supply DC Level";
		Status = new MTStatus[2];
		Status[0] = new MTStatus("Too low", "", 3);
		Status[1] = new MTStatus("Normal", "", 1);
		StatusInfo.status = Status;
		infoStatic.put("dPSGoodR_INFO",
				       new MTParameter(StatusInfo, 23, true, 1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Power Supply Presence";
		Status = new MTStatus[2];
		Status[0] = new MTStatus("Not Installed", "", 2);
		Status[1] = new MTStatus("Installed", "", 1);
		StatusInfo.status = Status;
		infoStatic.put("dPSPresenceL_INFO",
				       new MTParameter(StatusInfo, 23, true, 1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Power Supply DC Level";
		Status = new MTStatus[2];
		Status[0] = new MTStatus("Too low", "", 3);
		Status[1] = new MTStatus("Normal", "", 1);
		StatusInfo.status = Status;
		infoStatic.put("dPSGoodL_INFO",
				       new MTParameter(StatusInfo, 23, true, 1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Front Panel Communication";
		Status = new MTStatus[2];
		Status[0] = new MTStatus("Normal", "OK", 1);
		Status[1] = new MTStatus("Error", "ERR", 2);
		StatusInfo.status = Status;
		infoStatic.put("dFPCommError_INFO",
				       new MTParameter(StatusInfo, 23, true, 1));

		
		MTParamInfo stringInfo = new MTParamInfo( "Right");
		infoStatic.put("dTempSensor2_INFO", new MTParameter(stringInfo, 24, true,
				1));

		stringInfo = new MTParamInfo( "Left");
		infoStatic.put("dTempSensor1_INFO", new MTParameter(stringInfo, 24, true,
				1));
	}




/**
 * Start up method of the service.
 * <p>
 * 
 * @param inputStream 	the reader of the serial port dedicated to this service
 * @param outputStream	the writer of the serial port dedicated to this service
 * @param portName		the <code>String</code> with the message token, which contains the port name dedicated to this service
 * @param frameType		the <code>int</code> with the type of the frame which this service has been created for
 * @param frameAddress	the <code>int</code> with the address of the frame which this service has been created for
 * @param slotAddress	the <code>int</code> with the address of the board card inside the frame
 * @return void
 * 
 */
	public void init(Object inputStream, Object outputStream, String portName,
			int frameType, int frameAddress, int slotAddress) 
	{

		System.out.println("SYMPHONIE ID 49 FOUND!");
		setModuleParameters(MAX_NUM_PAGES, 48, 1);
		siOld = new ServiceInfo("SYMPHONIE_0049","Northwind Video Systems", "Northwind Video Systems", "1.04", "SYMPHONIE", "121-9900-606");

		
		// The system property overrides the host name. The local host name is the fallback, and
		// "localhost" is used if that lookup fails.
		hostName = System.getProperty("icontrol.server.hostname");
		if (hostName == null) {
			try {
				hostName = InetAddress.getLocalHost().getHostName();
			} catch (UnknownHostException uhex) {
				hostName = "localhost";
			}
		}

		port = getComportName(portName);
		frameTypeStr = "Unknown";
		// Frame type codes 2, 3 and 4 are named. Any other code stays "Unknown", and that label is
		// used in the alarm directory path.
		if (frameType == 3) {
			frameTypeStr = "Symphonie";
		} else if (frameType == 4) {
			frameTypeStr = "Quartet2";
		} else if (frameType == 2) {
			frameTypeStr = "Quartet";
		}
		
		
		
		// If hostName makes the URI invalid, ovAlarm stays null and the OverallAlarm entry is left
		// out of the lookup attributes.
		String uriStr = new StringBuffer().append("health://").append(hostName).append("/imaging/").append(port).append("/").append(frameAddress).append("/iOverallStatus").toString();
		OverallAlarm ovAlarm = null;
		try
		{
			URI uri = new URI(uriStr);
			ovAlarm = new OverallAlarm(uri);
		} 
		catch (URISyntaxException ex)
		{
			ex.printStackTrace();
			
		}
		Entry[] tmp;
		if (ovAlarm != null) { 
			tmp = new Entry[8];
			tmp[7] = ovAlarm;
		} else {
			tmp = new Entry[7];
		}

		tmp[0] = new Name("SYMPHONIE ID 49");
		tmp[1] = new Comment("Description");
		tmp[2] = new BasicServiceType("SYMPHO-NIEi_49");
		tmp[3] = new MirandaServiceStatus("OK");
		tmp[4] = new PhysicalGroup("RACK 0", new StringBuffer().append(tokenHandler.getStringFrameTypeFromMessageToken(portName)).append(" ").append(tokenHandler.getFrameIDFromMessageToken(portName)).toString(), String.valueOf(tokenHandler.getFrameSlotFromMessageToken(portName)));
		tmp[5] = new LogicalGroup("Grp0", "Fct0");
		tmp[6] = siOld;

		
		serviceType = "SYMPHO-NIEi_49";
		initProtocol(inputStream, outputStream, portName, frameType,
				frameAddress, slotAddress, tmp,
				new MTGenProxy(this, nameList));

		// initAlarms reads hostName and frameTypeStr, so it has to run after they are set above.
		initAlarms(portName);
	}  // init

	
	

/**
 * This method returns complete data for a service.
 * <p>
 * 
 * @return Object that contains a <code>HashMap</code>. All displayed attributes are collected in this <code>HashMap</code>.
 * 
 */
	public Object getServiceDataObject() {

		HashMap all_params = new HashMap();
		Object obj = null;

		// Poll updated parameters
		for (int i = 0; i < MAX_NUM_PAGES; i++) {
			Iterator it = params[i].values().iterator();
			while (it.hasNext()) {
				pItem item = (pItem) it.next();
				obj = getParam(item.key);
				if (obj != null) {
					all_params.put(item.key, obj);
				}
			}
		}

		Iterator it = infoDynamic.values().iterator();
		while (it.hasNext()) {
			pItem item = (pItem) it.next();
			obj = getParam(item.key);
			if (obj != null) {
				all_params.put(item.key, obj);
			}
		}

		it = virtualParams.values().iterator();
		while (it.hasNext()) {
			pItem item = (pItem) it.next();
			obj = getParam(item.key);
			if (obj != null) {
				all_params.put(item.key, obj);
			}
		}

		all_params.putAll(infoStatic);

		all_params.put( "dServiceAlarmGroup", alarmGrp);
		
		return all_params;
	}  // getServiceDataObject

	
/**
 * The service implementation method that is notified with data when the module reports.
 * <p>
 * 
 * @param portName  	the <code>String</code> with the message token from which the report had been received
 * @param data          the <code>byte[]</code> with the payload of the received message
 * @param messageType   the <code>int</code> with the message type
 * @return void
 * 
 */
	public void notificationFromTheModule(String portName, byte[] data,
			int messageType) {

		// The first three reports after start-up are discarded. The counter stops at 4 and stays
		// there, so every later report is processed, and initServiceAlarmHandler, which requires
		// dropPage == 4, can only run once dropping is over.
		if( dropPage < 4) {
			dropPage++;
			if( dropPage < 4)
				return;
		}
		
		// A report whose first byte is 0 is ignored entirely. pageBuf is not updated and no alarms
		// are dispatched.
		if (data[0] == 0)
			return;
		
		Object obj = null;
		boolean updateClient = false;
		byte[] currentPage = new byte[10];
		int pageID = 0;

		ServiceStateTable.clear();


		
		// Poll Page 0
		System.arraycopy(pageBuf[pageID], 0, currentPage, 0,
				pageBuf[pageID].length);
		// currentPage was filled with the previous page contents just above. That snapshot must be
		// taken before this overwrite, or every field would compare equal and no change would be
		// reported. The report must be no longer than pageBuf[0], or arraycopy throws.
		synchronized (pageBuf) {
			System.arraycopy(data, 0, pageBuf[pageID], 0, data.length);
		}

		// This loop refreshes v_tempcel_1 and v_tempcel_2 through getTemp1 and getTemp2 whenever
		// their bits change. The overheat evaluation further down reads those fields, so it has to
		// stay after this loop.
		Iterator it = params[pageID].values().iterator();
		while (it.hasNext()) {
			pItem item = (pItem) it.next();
			// The field width is msb - lsb + 1: dTempLimit at 24 to 31 is 8 bits, and a flag at 22
			// to 22 is 1 bit.
			int size = item.msb - item.lsb + 1;
			if (DataParser.getValueFromBitStream(data, item.lsb, size) != 
				DataParser.getValueFromBitStream(currentPage, item.lsb, size))
				{
				obj = getParam(item.key);
					if (obj != null) {
					ServiceStateTable.put(item.key, obj);
					updateClient = true;
				}
			}
		}

		boolean updateDoor = false;
			int tmp = 0;
			
			// The 8-bit limit is two's complement, so 200 becomes -56. A change in the limit
			// re-evaluates both overheat states, because each compares against it.
			tmp = DataParser.getValueFromBitStream(pageBuf[0], 24, 8);
			if(tmp > 127)
				tmp -= 256;
			if(v_templimit != tmp) {
				v_templimit = tmp;
				updatetemp1 = true;
				updatetemp2 = true;
			}

			tmp = DataParser.getValueFromBitStream(pageBuf[0], 16, 1);
			if(v_rightpspresence != tmp) {
				v_rightpspresence = tmp;
				updateps1 = true;
			}

			tmp = DataParser.getValueFromBitStream(pageBuf[0], 17, 1);
			if(v_rightpsgood != tmp) {
				v_rightpsgood = tmp;
				updateps1 = true;
			}

			tmp = DataParser.getValueFromBitStream(pageBuf[0], 19, 1);
			if(v_leftpspresence != tmp) {
				v_leftpspresence = tmp;
				updateps2 = true;
			}

			tmp = DataParser.getValueFromBitStream(pageBuf[0], 20, 1);
			if(v_leftpsgood != tmp) {
				v_leftpsgood = tmp;
				updateps2 = true;
			}

			tmp = DataParser.getValueFromBitStream(pageBuf[0], 40, 8);
			if(v_temp_1 != tmp) {
				v_temp_1 = tmp;
				updatetemp1 = true;
			}

			tmp = DataParser.getValueFromBitStream(pageBuf[0], 32, 8);
			if(v_temp_2 != tmp) {
				v_temp_2 = tmp;
				updatetemp2 = true;
			}
			

			
			// Evaluating the power-supply status also sets psRightOK and psLeftOK, which
			// processLog reads below. These evaluations must therefore come before processLog.
			if(updateps1) {
				ServiceStateTable.put("dPSStatusR", getRightPSStatus_DB(
						virtualParams.get("dPSStatusR")));

				updateps1 = false;
			}
			
			if(updateps2) {
				ServiceStateTable.put("dPSStatusL", getLeftPSStatus_DB(
						virtualParams.get("dPSStatusL")));

				updateps2 = false;
			}

			if(updatetemp1) {
				ServiceStateTable.put("dTempSensor1V", getTooHot1(
						virtualParams.get("dTempSensor1V")));

				updatetemp1 = false;
			}

			if(updatetemp2) {
				ServiceStateTable.put("dTempSensor2V", getTooHot2(
						virtualParams.get("dTempSensor2V")));

				updatetemp2 = false;
			}

			// The door and communication bits both feed the door status, so a change in either
			// refreshes it.
			tmp = DataParser.getValueFromBitStream(pageBuf[0], 15, 1);
			if(v_door != tmp) {
				v_door = tmp;
				updateDoor = true;
			}
				
			tmp = DataParser.getValueFromBitStream(pageBuf[0], 22, 1);
			if(v_comm != tmp) {
				v_comm = tmp;
				updateDoor = true;
			}
				

			
			if(updateDoor) {
				ServiceStateTable.put("dDoorOpen", getDoorStatus(null));
			}
			
		// ServiceStateTable was cleared at the start, so any entry means this report changed
		// something.
		if (updateClient || ServiceStateTable.size() != 0) 
		{
			notifyProxyListeners();
		}

		// Log Messages
		processLog(data);

		// The version request is sent once, on the first processed report. The reply arrives in
		// continueCommand as command type 8.
		if (!versionOK) {
			versionOK = true;
				MTMessageWrapper mw = new MTMessageWrapper();
				mw.setToken(proxyToken);
				mw.setFrameType(3);
				mw.setFrameAddress(frameAddress);
				mw.setSlotAddress(255);
				mw.setMessageType(2);
				mw.setCommandType(8);
				reqQueue.send(mw);
			}
		
			if(!handlerInitialized) {
				initServiceAlarmHandler(super.proxyToken, alarmGrp);
			}
		}  // notificationFromTheModule

	
/**
 * Maps a native value to a level byte.
 * <p>
 * 
 * @param nativeValue  the <code>int</code> with the native value
 * @return byte with the level
 */

	private static byte getGSMLevel(int nativeValue)
	{
		// not used at the moment
		byte wampIcon;
		// -1 maps to -1, 0 maps to 10, and anything else maps to 30.
		switch(nativeValue)
		{
			case -1:
				wampIcon = (byte)-1;
				break;
	
			case 0:
				wampIcon = 10;
				break;

			default:
				wampIcon = 30;
				break;
							
		}
		return wampIcon;
	}
	
	private void processLog(byte[] d) {
		int tmp;
		String psText;

		tmp = DataParser.getValueFromBitStream(pageBuf[0], 19, 1);
		// Bit 19 is left-supply presence. Absent gives 2, present and working gives 0, otherwise
		// 1. Only state 0 clears the alarm.
		if(tmp == 0) {
			logID_PowerSupplyL_S = 2;
			psText = "Absent";
		} else if( psLeftOK) {
			psText = "Present and working";
			logID_PowerSupplyL_S = 0;
		} else {
			psText = "Present but not working";
			logID_PowerSupplyL_S = 1;
		}
		dispatchAlarm(logID_PowerSupplyL, (logID_PowerSupplyL_S == 0) ? 0 : 1, psText);

		tmp = DataParser.getValueFromBitStream(pageBuf[0], 16, 1);
		if(tmp == 0) {
			logID_PowerSupplyR_S = 2;
			psText = "Absent";
		} else if( psRightOK) {
			psText = "Present and working";
			logID_PowerSupplyR_S = 0;
		} else {
			psText = "Present but not working";
			logID_PowerSupplyR_S = 1;
		}
		dispatchAlarm(logID_PowerSupplyR, (logID_PowerSupplyR_S == 0) ? 0 : 1, psText);

		// These two bits are read from the new report directly. pageBuf[0] already holds the same
		// bytes at this point.
		logID_FrontPanelComm_S = DataParser.getValueFromBitStream(d, 22, 1);
		dispatchAlarm(logID_FrontPanelComm, logID_FrontPanelComm_S);
		
		logID_FrontPanelDoor_S = DataParser.getValueFromBitStream(d, 15, 1);
		dispatchAlarm(logID_FrontPanelDoor, logID_FrontPanelDoor_S);

		// Until the first overheat evaluation these hold -1, and that value is dispatched as is.
		dispatchAlarm(logID_TempMicroCtrl, v_getoohot1_s);
		dispatchAlarm(logID_TempRefMod, v_getoohot2_s);

	}       // processLog
	

/**
 * This method gets a parameter.
 * <p>
 * 
 * @param key   	the <code>Object</code> with the key of the parameter
 * @return Object   that contains the result
 * 
 */
	private Object getParam(Object key) {
		pItem item = null;
		boolean found = false;

		// Keys are looked up in the page tables, then infoDynamic, then virtualParams, and the
		// first match wins. A key that is not a String always yields null.
		if (key instanceof String) {
			for (int i = 0; i < MAX_NUM_PAGES; i++) {
				if (params[i].containsKey(key)) {
					item = (pItem) params[i].get(key);
					found = true;
					break;
				}
			}
			if (!found && infoDynamic.containsKey(key)) {
				item = (pItem) infoDynamic.get(key);
				found = true;
			}
			if (!found && virtualParams.containsKey(key)) {
				item = (pItem) virtualParams.get(key);
			}
			// The getter is found by name on the runtime class. It must be declared there and take
			// a single Object, which receives the pItem. Any failure is printed and yields null,
			// and callers treat null as "nothing to report".
			if (item != null && item.getfunc != null) {
				try {
					Class getpars[] = { Class.forName("java.lang.Object") };
					Object values[] = { item };
					Method m = getClass().getDeclaredMethod(item.getfunc,
							getpars);
					if (m == null)
						return null;
					return m.invoke(this, values);
				} catch (Exception exc) {
					exc.printStackTrace();
					return null;
				}
			}
			else {
				return null;
			}
		}
		else {
			return null;
		}
	}
	
/**
 * This method gets a parameter.
 * <p>
 * 
 * @param key   	the <code>Object</code> with the key of the parameter
 * @return Object   that contains the result
 * 
 */
	public Object getParameter(Object key) {
		// key must not be null, since equals is called on it.
		if( key.equals( "dServiceAlarmGroup") )
			return alarmGrp;
		else 
			return getParam(key);
	}


/**
 * This method sets a parameter.
 * <p>
 * 
 * @param key   	the <code>Object</code> with the key of the parameter
 * @param type   	the <code>String</code> with the command type
 * @param val   	the <code>Object</code> with value
 * @return void
 * 
 */
	public void setParameter(Object key, String type, Object val) 
	{
		// Alarm configuration commands are consumed here and never reach a parameter setter.
		// Setter lookup does not consult infoDynamic.
		if (checkAlarmConfigCommands( key, val))
			return;
		
		pItem item = null;
		boolean found = false;

		if (key instanceof String) {
			for (int i = 0; i < MAX_NUM_PAGES; i++) {
				if (params[i].containsKey(key)) {
					item = (pItem) params[i].get(key);
					found = true;
					break;
				}
			}
			if(!found) {
				item = (pItem) virtualParams.get(key);
			}


			// The setter must be declared on the runtime class with the signature (String, Object,
			// Object). It receives the command type, the value and the pItem.
			if (item != null && item.setfunc != null) {
				try {
					Class setpars[] = { Class.forName("java.lang.String"),
							Class.forName("java.lang.Object"),
							Class.forName("java.lang.Object") };
					Object values[] = { type, val, item };
					Method m = getClass().getDeclaredMethod(item.setfunc, 
							setpars);
					if (m != null) {
						m.invoke(this, values);
					}
				} catch (Exception exc) {
					exc.printStackTrace();
				}
			}
		}
	} // setParameter


/**
 * This method gets an integer parameter.
 * <p>
 * 
 * @param item   	the <code>Object</code> that contains all parameter info
 * @return Object   that contains the result
 * 
 */
	private Object getGenInt(Object item) {
		MTParameter ret = null;
		Integer tmp;
		pItem pi = (pItem) item;

		try {
			// On ParameterException the stack trace is printed and null is returned, so the key is
			// left out of any update.
			tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
			ret = new MTParameter(tmp, 1, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}


/**
 * This method sets a general integer parameter.
 * <p>
 * 
 * @param type   	the <code>String</code>
 * @param val   	the <code>Object</code>
 * @param item   	the <code>Object</code> that contains all parameter info
 * @return void
 * 
 */
	private void setGenInt(String type, Object val, Object item) {
		int tmp = 1;
		pItem pi = (pItem) item;

		if (type.compareTo("SET") == 0) {
			// val must be an Integer whatever the command type, or the cast throws.
			tmp = ((Integer) val).intValue();
		} else {
			tmp = ((Integer) val).intValue();
		}

		doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb,
				pi.wb);
	}



/**
 * Nondeclared get method
 * <p>
 * 
 * @param item   	the <code>Object</code> with the key of the parameter
 * @return Object   that contains the result
 * 
 */
	private Object getNull(Object item) {
		return null;
	}
	

/**
 * Nondeclared set method
 * <p>
 * 
 * @param type   	the <code>String</code>
 * @param val   	the <code>Object</code>
 * @param item   	the <code>Object</code> that contains all parameter info
 * @return void
 * 
 */
	private void setNull(String type, Object val, Object item) {
	}


/**
 * Translates the status of the right power supply on whether it is present, good, etc.
 * <p>
 * 
 * @param item   	the <code>Object</code> that contains all parameter info
 * @return Object   that contains the result
 * 
 */
	private Object getRightPSStatus_DB( Object item)
	{
		int temp = -1;		


		// 0 means present and good, 1 means present with low DC, and 2 covers everything else,
		// including fields still at -1. The value indexes the three dPSStatusR_INFO states.
		if( v_rightpspresence == 1 && v_rightpsgood == 1) 
			temp = 0;
		else if( v_rightpspresence == 1 && v_rightpsgood == 0)
			temp = 1;
		else
			temp = 2;
		
		psRightOK = (temp == 0) ? true: false;
		
		return new MTParameter(new Integer( temp), 1, true, 1);
	}


/**
 * Translates the status of the left power supply on whether it is present, good, etc.
 * <p>
 * 
 * @param item   	the <code>Object</code> that contains all parameter info
 * @return Object   that contains the result
 * 
 */
	private Object getLeftPSStatus_DB( Object item)
	{
		int temp = -1;
		
		if( v_leftpspresence == 1 && v_leftpsgood == 1) 
			temp = 0;
		else if( v_leftpspresence == 1 && v_leftpsgood == 0)
			temp = 1;
		else
			temp = 2;
		
		psLeftOK = (temp == 0) ? true: false;
		
		return new MTParameter(new Integer( temp), 1, true, 1);
	}                

/**
 * Handles temperature overheat condition detection logic
 * <p>
 * 
 * @param item   	the <code>Object</code> that contains all parameter info
 * @return Object   that contains the result
 * 
 */
	private Object getTooHot1( Object item) 
	{
		int temp = 0;

		// A raw reading of 128 is kept unsigned by getTemp1 and means the sensor is not working,
		// which gives state 2. A reading equal to the limit counts as overheat: limit 60 and
		// temperature 60 give 1. The returned value indexes the dTempSensor1V_INFO states.
		if(v_tempcel_1 == 128)
			temp = 2;
		else if(v_templimit > v_tempcel_1)
			temp = 0;
		else
			temp = 1;
		
		// States 1 and 2 both collapse to 1 for the alarm, so a dead sensor raises the same alarm
		// as an overheat.
		v_getoohot1_s = (temp == 0) ? 0 : 1;
		
		return new MTParameter(new Integer( temp), 1, true, 1);		
	}

/**
 * Handles temperature overheat condition detection logic
 * <p>
 * 
 * @param item   	the <code>Object</code> that contains all parameter info
 * @return Object   that contains the result
 * 
 */
	private Object getTooHot2( Object item) 
	{
		int temp = 0;

		if(v_tempcel_2 == 128)
			temp = 2;
		else if(v_templimit > v_tempcel_2)
			temp = 0;
		else
			temp = 1;

		v_getoohot2_s = (temp == 0) ? 0 :  1;
		
		return new MTParameter(new Integer( temp), 1, true, 1);		
	}	

	
/**
 * Returns overheat threshold temperature for device in Celsius parameter 
 * <p>
 * 
 * @param item   	the <code>Object</code> that contains all parameter info
 * @return Object   that contains the result
 * 
 */
	private Object getTempLimit(Object item) {
		MTParameter ret = null;

		pItem pi = (pItem) item;
		try {
			int temp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			
			// Sign conversion of the 8-bit limit: 128 becomes -128 and 255 becomes -1.
			if(temp >= 128)
				temp -= 256;

			ret = new MTParameter(new Integer(temp), 1, true, 1);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}

		return ret;
	} // getTempLimit
	
/**
 * Returns the first temperature sensor reading in Celsius and Fahrenheit as a string parameter 
 * <p>
 * 
 * @param item   	the <code>Object</code> that contains all parameter info
 * @return Object   that contains the result
 * 
 */
	private Object getTemp1(Object item) {
		MTParameter ret = null;

		pItem pi = (pItem) item;
		try {
			int tempfar;
			v_tempcel_1 = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

			// 128 is checked before sign conversion and is stored unconverted, so getTooHot1 can
			// still recognise it. Values above 128 become negative: 200 gives -56. Fahrenheit is
			// truncated toward zero: 25 gives 77, and -18 gives -0.4, which becomes 0.
			if(v_tempcel_1 == 128) {
				ret = new MTParameter("Not Working", 4, true, 1);
			} else { 
				if(v_tempcel_1 > 128)
					v_tempcel_1 -= 256;
				tempfar = (int) ((double) v_tempcel_1  * 1.8 + 32.0D);
				ret = new MTParameter(new StringBuffer().append(v_tempcel_1).append(" \u00B0C / ").append(tempfar).append(" \u00B0F").toString(), 4, true, 1);
			} 
			} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	} // getTemp1

/**
 * Returns the second temperature sensor reading in Celsius and Fahrenheit as a string parameter 
 * <p>
 * 
 * @param item   	the <code>Object</code> that contains all parameter info
 * @return Object   that contains the result
 * 
 */
	private Object getTemp2(Object item) {
		MTParameter ret = null;

		pItem pi = (pItem) item;
		try {
			int tempfar;
			v_tempcel_2 = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			
			if(v_tempcel_2 == 128) {
				ret = new MTParameter("Not Working", 4, true, 1);
			} else { 
				if(v_tempcel_2 > 128)
					v_tempcel_2 -= 256;
				tempfar = (int) ((double) v_tempcel_2  * 1.8 + 32.0D);
				ret = new MTParameter(new StringBuffer().append(v_tempcel_2).append(" \u00B0C / ").append(tempfar).append(" \u00B0F").toString(), 4, true, 1);
			}

		} catch (ParameterException ex) {
			ex.printStackTrace();
		}

		return ret;
	} // getTemp2
	
/**
 * Returns door status, or the error state when the front panel communication fails.
 * <p>
 * 
 * @param item   	the <code>Object</code> that contains all parameter info
 * @return Object   that contains the result
 * 
 */
	private Object getDoorStatus(Object item) 
	{
		MTParameter ret = null;
		int c;

		c = DataParser.getValueFromBitStream(pageBuf[0], 22, 1);
		// A front-panel communication error overrides the door bit and yields 2, the
		// "Communication Panel Error" state. Otherwise the door bit gives 0 for closed and 1 for
		// open. The item argument is ignored, which is why it is called with null.
		if(c == 1) {
			ret = new MTParameter(new Integer(2), 1, true, 1);
		} else {	
			c = DataParser.getValueFromBitStream(pageBuf[0], 15, 1);
			ret = new MTParameter(new Integer(c), 1, true, 1);			
		}
		return ret;
	} // getDoorStatus



/**
 * Parses the acknowledge message sent back from the device.
 * <p>
 * 
 * @param up	the <code>MTMessageWrapper</code> with the acknowledge message.
 * @return boolean   whether to ignore the command result (check user defined parameters) or not (don't)
 * 
 */
	protected boolean continueCommand(MTMessageWrapper up) {
			
		
		// check for version message
		if( up.getCommandType()  == 8) {
			byte[] msg = up.getMessage();
			StringBuffer sb = new StringBuffer();
			
			// Only a 3-byte reply is used; bytes {1,4,2} give "121-9900-606 (fw: 1.4.2)". The
			// bytes are signed, so a byte of 200 prints as -56. Returning false for a version
			// reply keeps it from being handled as a parameter command.
			if( msg.length == 3) {
				sb.append("121-9900-606 (fw: ");
				sb.append( (int) msg[0]);
				sb.append( '.');
				sb.append( (int) msg[1]);
				sb.append( '.');
				sb.append( (int) msg[2]);
				sb.append( ')');
				
				ServiceInfo siNew = new ServiceInfo("SYMPHONIE_0049","Northwind Video Systems", "Northwind Video Systems", "1.04", "SYMPHONIE", sb.toString());
				
				try {
					modifyLookupAttributes(new Entry[] {siOld}, new Entry[] {siNew});					
				} catch (RemoteException rEx ) {}
			}
			
			return false;
		}  // if version
		
		return true;
	}

	
	

	private void initAlarms( String portName) 
	{
		String device = "SYMPHONIEi_49";
		
		// Each alarm key matches the parameter name it reports on. The directory path built below
		// appears under "Health monitoring".
		alarmGrp = new ServiceAlarmGroup( "dServiceAlarmGroup", device);


		logID_PowerSupplyL =
			  ServiceAlarmHandler.createOverallStatusAlarm_Critical("dPSErrorL",
									        "Left Power Supply", device, 5, mapAccessAlarms);
		logID_PowerSupplyR =
			 ServiceAlarmHandler.createOverallStatusAlarm_Critical("dPSErrorR",
			 					  "Right Power Supply", device, 5, mapAccessAlarms);		
		logID_FrontPanelComm = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dFPCommError", 
																			   "Front Panel Communication", device, mapAccessAlarms);		
		logID_FrontPanelDoor = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dDoorOpen", 
				   																  "Frame Door Status", device, mapAccessAlarms);		
		logID_TempMicroCtrl = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dTempSensor1V", 
				   																	"Left Temperature Status", device, mapAccessAlarms);
		logID_TempRefMod = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dTempSensor2V", 
					   															 "Right Temperature Status", device, mapAccessAlarms);
		alarmGrp.addLeafAlarm( logID_PowerSupplyL);
		alarmGrp.addLeafAlarm( logID_PowerSupplyR);
		alarmGrp.addLeafAlarm( logID_FrontPanelComm);
		alarmGrp.addLeafAlarm( logID_FrontPanelDoor);
		alarmGrp.addLeafAlarm( logID_TempMicroCtrl);
		alarmGrp.addLeafAlarm( logID_TempRefMod);
		
		
		// Build alarm directory on service root
    port = getComportName(portName);
    String[] directory = { "Health monitoring", new StringBuffer().append(frameTypeStr).append(" ID [").append(frameAddress).append("] port ").append(port).append(" on ").append(hostName).toString() };
    alarmGrp.setFixedPathAddress(directory);
                
	}


/**
 * Returns the COM port name for this module.
 * <p>
 * 
 * @param  portName   the <code>String</code> with the communication port name on which this module is detected
 * 
 */
public String getComportName( String portName) {
		String temp =null;
		int index=0;
		Properties systemProperty;
		String operatingSystem;
		
		systemProperty=System.getProperties();		
		operatingSystem=systemProperty.getProperty("os.name");
		// The os.name check is an exact, case-sensitive match on "Linux". Any other value takes
		// the COM branch.
		if(operatingSystem.compareTo("Linux")==0)
		{
			// ttySI is tested before ttyS because "ttyS" also matches inside "ttySI". With
			// portName "x_ttyS0_y", the 6 characters give "ttyS0_", and the cut at '_' leaves
			// "ttyS0". If no prefix is found, temp stays null and the '_' check throws. A name too
			// short for the fixed length throws as well.
			if ((index = portName.indexOf("ttySI")) !=-1) 
				temp = portName.substring(index,index+7);
			else if ((index = portName.indexOf("ttyS")) !=-1)
				temp = portName.substring(index,index+6);
			else if ((index = portName.indexOf("ttyR")) !=-1)
				temp = portName.substring(index,index+6);
			
			if(temp.indexOf('_') !=-1)
			    temp = temp.substring(0,temp.indexOf('_'));			
		}
		else
		{	
			// The name is taken as five characters from "COM" and then cut at '_'. For example,
			// "COM3_1" gives "COM3_" and then "COM3". portName must contain "COM" followed by at
			// least two more characters.
			index = portName.indexOf("COM");			
			temp = portName.substring(index, index+5);
			if(temp.indexOf('_') !=-1)
				temp = temp.substring(0,temp.indexOf('_'));
		}
		return temp;
	}

	
	protected void initServiceAlarmHandler( String portName, ServiceAlarmGroup rootAlarm)
	{
		// Runs at most once, and only after the start-up drop is finished. The handler token gets
		// "_V2" appended. Its URI matches the one built in init, minus the "/iOverallStatus"
		// suffix.
		if( !handlerInitialized && dropPage == 4) {
			handlerInitialized = true;
			
			StatusLogAlarm overallAlarm = new StatusLogAlarm( "iOverallStatus", "Overall", "SYMPHONIEi_49", (byte) 40);
			
			String uri = new StringBuffer().append("health://").append(hostName).append("/imaging/").append(port).append("/").append(frameAddress).toString();
			
			initServiceAlarmHandler( new StringBuffer().append(proxyToken).append("_V2").toString(), uri, "/", alarmGrp, overallAlarm);
		}
	}
	
	/**
	 * Processes all alarm or log specific commands.
	 * 
	 */
	protected void processServiceAlarmCommand( ServiceAlarmCommand cmd)
	{
			// Leaf alarms registered in mapAccessAlarms take priority. "iOverallStatus" is handled
			// only once serviceAlarmHandler exists; before that the command is dropped.
			ServiceAlarm2 alarm = (ServiceAlarm2) mapAccessAlarms.get( cmd.getKey());
			if( alarm != null) {
				processAlarmConfigCommand( cmd, alarm);		
			} else if( cmd.getKey().equals( "iOverallStatus") && serviceAlarmHandler != null) {
				serviceAlarmHandler.processOverallStatusDatabaseCommand(cmd);
				serviceAlarmHandler.processOverallStatusCommand(cmd);
			}
	}

	
} // ImagingService_0049
