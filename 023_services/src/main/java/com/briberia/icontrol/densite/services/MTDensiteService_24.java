/*
 * Runs one card service that polls a device with three query opcodes and turns each reply into
 * parameter values, alarm states and a signal flag. Startup goes through the constructor, then
 * doExtraInit, then processPostInit. The constructor creates the MSB adapter and the service alarm
 * handler. doExtraInit gives the adapter its data, builds the lookup entries and alarms, and then
 * calls init(). processPostInit starts the adapter and the alarm handler. messageReceived routes
 * each reply to a decoder that writes changed values into the caller's exMap. The laser bit from
 * the 0x1037 reply also reaches the adapter through processSignal. Writes come in through
 * setParam, and stopCommand releases the adapter before the parent stops.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.FIO18XX_Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;
import java.util.HashMap;

import net.jini.core.entry.Entry;
import net.jini.lookup.JoinManager;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

public class MTDensiteService_24 extends MTDensiteCardService2 implements FIO18XX_Interface, MSBRelationInterface, MSBAdapterParent {

	static Logger log = Logger.getLogger(MTDensiteService_24.class);
	/**
	 * Both start at -1, which no decoded bit can equal, so the first reply is always published.
	 * out_val is also the current value that setConfigOutput resolves a request against.
	 */
	private int out_val = -1, laser_val = -1; 
	private OverallStatusSupportedAlarm logID_InputError, logID_InputError_Laser;
	/**
	 * Last decoded rear-type field; -1 forces the next 0x0009 reply to republish dRearType.
	 */
	private int rearVal = -1;

	/**
	 * Every MSBRelationInterface method here delegates to this field. stopCommand sets it to null,
	 * so those methods depend on running before that.
	 */
	private SDI_MSBAdapter msbAdapter;
	
	public MTDensiteService_24() throws RemoteException {
		super();
		log.info("Service FIO-1821_24 Started");
		
		//init msb adapter
		msbAdapter=new SDI_MSBAdapter(this);
		
		//init service alarm handler
		createServiceAlarmHandler();
	}	
	
	/**
	 * Clearing rearVal before the parent reinit makes the next rear-type reply republish dRearType
	 * even when the card reports the same value.
	 */
	protected void reinit() {
		rearVal = -1;
		super.reinit();
	}
	
	private Entry[] getEntries(){
		return new Entry[]{
	    		new Name("FIO-1821"),
				new Comment("Single Electrical to Optical Converter (Tx 1310 nm)"),
	    		new BasicServiceType("densite.FIO1821_24"),
				new MirandaServiceStatus("OK"),
	        	new ServiceInfo(
						"FIO-1821",
						"Miranda Technologies Inc.",
						"Miranda Technologies Inc.",
						"1.00",
						"FIO-1821",
						"688-9800-203 [1.0.1] (fw: "+firmware_version+")"
	        	),
		};
	}
	
	
	protected void doExtraInit() {
		
		//init from MSB adapter
		msbAdapter.setData(data);
		msbAdapter.initializeParameters("FIO-1821","FIO-1821","FIO-1821");
		// A single SDI signal is declared; processSignal reports its state from the laser bit
		// decoded in processCh.
		String[] SDINames=new String []{"TX"};
		msbAdapter.setSDISignals(SDINames);
		
		//register entries
		entrys = getEntries();
		
		//register parameters and alarms
		initAlarms();
		
		// Alarms are created before init(), so logID_InputError, logID_InputError_Laser and
		// alarmGrp exist before any reply reaches processCh and dispatchAlarm.
		init();
	}
	
	/**
	 * The two critical alarms are keyed by the vInput1 and vOutput1 parameter names, and the LED
	 * alarm is grouped with them. The LED alarm is put into mapAccessAlarms by hand here, while
	 * the other two receive the map in their create call.
	 */
	protected void initAlarms(){
		String device="FIO-1821";
		logID_InputError = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vInput1", "No HD/SD IN", device, mapAccessAlarms);
		logID_InputError_Laser = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vOutput1", "Laser Fail", device, mapAccessAlarms);
		
		alarmGrp=new ServiceAlarmGroup("dServiceAlarmGroup",device);
		alarmGrp.addLeafAlarm(logID_InputError);
		alarmGrp.addLeafAlarm(logID_InputError_Laser);
		alarmGrp.addLeafAlarm(cardLedAlarm=ServiceAlarmHandler.createLedStatusAlarm(device));
		
		parameters.put("dServiceAlarmGroup", alarmGrp);
		
		mapAccessAlarms.put(cardLedAlarm.getKey(),cardLedAlarm);

	}
	
	/**
	 * Each message holds its opcode big-endian, for example 0x1036 becomes {0x10, 0x36}.
	 * getReceptionOpcode maps each request to the reply that messageReceived decodes.
	 */
	protected MTDensiteCommand[] getInitializationCommands(){
	    int idx = 0;
	      MTDensiteCommand[] x = new MTDensiteCommand[3];
	      x[idx] = new MTDensiteCommand();x[idx].message= new byte[]{0x00, 0x08};x[idx].upcode=0x0008;x[idx].commandType=10;idx++;
	      x[idx] = new MTDensiteCommand();x[idx].message= new byte[]{0x10, 0x36};x[idx].upcode=0x1036;x[idx].commandType=10;idx++;
	      x[idx] = new MTDensiteCommand();x[idx].message= new byte[]{0x10, 0x3D};x[idx].upcode=0x103D;x[idx].commandType=10;
	      return x;
	}
	
	/**
	 * Each *_INFO descriptor lists states by index, and the handlers publish values that index
	 * into those lists. dRearType has 3 states for 0..2, vInput1 has 8 for 0..7, and vOutput1 and
	 * vConfigOutput1 each have 2 for the single bits.
	 */
	protected HashMap getParamInfos(){
		HashMap x = new HashMap(7);
	    MTStatusInfo stInfo;
	    MTStatus[] status;

	    // dRearType_INFO
		stInfo = new MTStatusInfo();
		stInfo.name=LEX.GenericTitles[31];
		status=new MTStatus[3];
		status[0]=new MTStatus(LEX.GenericKeys[45],null,1);
		status[1]=new MTStatus(LEX.GenericKeys[44],null,1);
		status[2]=new MTStatus(LEX.GenericKeys[7],null,3);
		stInfo.status=status;
		x.put("dRearType_INFO" , new MTParameter(stInfo, 23,true,1));

		
		// vInput1_INFO
	    status=new MTStatus[8];
		status[0]=new MTStatus(LEX.GenericKeys[258],null,1);
		status[1]=new MTStatus(LEX.GenericKeys[265],null,1);
		status[2]=new MTStatus(LEX.GenericKeys[259],null,1);
		status[3]=new MTStatus(LEX.GenericKeys[260],null,1);
		status[4]=new MTStatus(LEX.GenericKeys[261],null,1);
		status[5]=new MTStatus(LEX.GenericKeys[262],null,1);
		status[6]=new MTStatus(LEX.GenericKeys[264],null,3);
		status[7]=new MTStatus(LEX.GenericKeys[5],null,3);
		stInfo = new MTStatusInfo();stInfo.name="HD/SD";stInfo.status=status;
		x.put("vInput1_INFO" , new MTParameter(stInfo, 23,true,1));


		/*** Configuration Parameters ***/
		
		// dLocalConfig_INFO
		stInfo = new MTStatusInfo();
		stInfo.name=LEX.GenericTitles[259];
		status=new MTStatus[2];
		status[0]=new MTStatus(LEX.GenericKeys[19],null,1);
		status[1]=new MTStatus(LEX.GenericKeys[18],null,2);
		stInfo.status=status;
		x.put("dLocalConfig_INFO" , new MTParameter(stInfo, 23,true,1));
		
		// dLocalConfig
		x.put("dLocalConfig" , new MTParameter(new Integer(0), 1,true,1));

		// dLoadFactory_INFO
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[28];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[32], LEX.GenericKeys_RCP[32], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
		x.put("dLoadFactory_INFO", new MTParameter(chInf, 22,true,2));
		x.put("dLoadFactory", new MTParameter(new Integer(0), 1,true,2));
		
		// Config TX
		MTChoice[] choices = new MTChoice[2];
		choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		choices[1] = new MTChoice(LEX.GenericKeys[18], null, true);
		chInf = new MTChoiceInfo();chInf.name="Config TX";chInf.choices=choices;
		x.put("vConfigOutput1_INFO", new MTParameter(chInf, 22,true,2));

		// Output
	    status=new MTStatus[2];
		status[0]=new MTStatus(LEX.GenericKeys[0],null,1);
		status[1]=new MTStatus(LEX.GenericKeys[144],null,3);
		stInfo = new MTStatusInfo();stInfo.name="TX";stInfo.status=status;
		x.put("vOutput1_INFO" , new MTParameter(stInfo, 23,true,1));


		return x;
	}

	/**
	 * Unknown reply opcodes return false and leave exMap untouched.
	 */
	protected boolean messageReceived(MTDensiteCommand message, HashMap exMap)  {
		switch (message.upcode){
			case 0x0009: return _0009(message, exMap);
			case 0x1037: return _1037(message, exMap);
			case 0x103E: return _103E(message, exMap);
		}
		return false;
	}
	
	/**
	 * A reply opcode is its request plus one; -1 marks an opcode that expects no reply.
	 */
	protected int getReceptionOpcode(int opc){
		switch(opc){
		case 0x0008:
			return 0x0009;
		case 0x1036:
			return 0x1037;
		case 0x103d:
			return 0x103e;
		default:
			return -1;
		}
		
	}	
	
	//---------------------------------------------------------------------------------------------------------------
	//RearType
	//---------------------------------------------------------------------------------------------------------------
	private boolean _0009(MTDensiteCommand message, HashMap exMap) {		
		byte[] m = message.message;
		// Only one-byte replies are decoded; any other length returns false.
		if(m.length != 1) return false;

		// Bits 3-4 carry the LED state and bits 0-1 carry the rear type. For 0x1A, (0x1A>>3)&3 = 3
		// goes to the LED check and 0x1A&3 = 2 is the rear value.
		checkLedAlarm(cardLedAlarm, getLedNativeValue((message.message[0]>>3) & 0x00000003), exMap);

	    int v = m[0] & 0x00000003;    	
		if(rearVal != v){
			rearVal   = v;
			// Rear codes 0 and 1 both map to index 0, code 2 to index 1 and code 3 to index 2.
			// Rear value 2 therefore publishes 1.
			exMap.put("dRearType",new MTParameter(new Integer(rearVal==0?0:rearVal-1), 1, true, 1));
		}
		return true;
	}

	
	//---------------------------------------------------------------------------------------------------------------
	//InputConfiguration
	//---------------------------------------------------------------------------------------------------------------
	private boolean _1037(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		// Only byte 1 of the reply is decoded.
		processCh(0, m[1], exMap);
		return true;
	}
	
	/**
	 * Decodes the input status with priority. If bit 4 is clear the result is 7; otherwise, if bit
	 * 3 is clear, it is 6; otherwise it is the low 3 bits, with 6 and 7 folded to 6. For 0x1B the
	 * result is 3 and the alarm clears; for 0x08 bit 4 is clear, so the result is 7 and the alarm
	 * is raised.
	 */
	private void processCh(int ch, byte b, HashMap exMap){
		
		int tmp ;
		tmp = ((b & 0x10) == 0 ? 0:1) ;
		if (tmp == 0) tmp = 7;
		else {
			tmp = ((b & 0x08) == 0 ? 0:1) ;
			if (tmp == 0) tmp = 6;
			else {	
				tmp = (b & 0x07);		
				if (tmp > 5) tmp = 6;
			}
		}
	    
		// Unlike the laser value below, vInput1 and its alarm are sent on every reply, not only on
		// change.
		dispatchAlarm(logID_InputError, (tmp <=5 ? 0 : 1));
		exMap.put("vInput1",ServiceConstants.IntegerParams [tmp]);
				
		
		// Bit 6 is the laser state. Its parameter, alarm and MSB signal are updated only when the
		// bit changes, and processSignal receives true when the bit is set.
		tmp = (b & 0x40) == 0 ? 0:1;
		
		//Update for MSB Extension
		if(laser_val != tmp){
			laser_val= tmp;
			exMap.put("vOutput1",ServiceConstants.IntegerParams [tmp]);
			dispatchAlarm(logID_InputError_Laser, tmp);
			processSignal(laser_val==1);
		}
			   				
	}
	
	
	//---------------------------------------------------------------------------------------------------------------
	// 0x103e - Dispatcher
	//---------------------------------------------------------------------------------------------------------------
	private boolean _103E(MTDensiteCommand message, HashMap exMap) {
		// The sense is inverted: bit 4 set gives 0 and clear gives 1. setConfigOutput writes 0x10
		// for 0, so a value written and read back matches.
		int tmp = ((message.message[0] & 0x10) != 0 ? 0:1);
		if(out_val != tmp){
			out_val = tmp;
			exMap.put("vConfigOutput1", ServiceConstants.IntegerParams [tmp]);
		}
		return true;
	}

	// set parameter value
	protected void setParam(Object paramID, String type, Object val) {
		if(paramID.equals("vConfigOutput1")){
			setConfigOutput("vConfigOutput1", type,  ((Integer)val).intValue());
		}else if(paramID.equals("dLoadFactory")){
			loadFactory( (String)paramID, type, val);
		}
	}

	
	
    private void setConfigOutput(String key, String type, int val){
		// Resolves the request against out_val within 0..1; Integer.MAX_VALUE means there is
		// nothing to send.
		int  v  = DensiteByteParser.getNewIntVal(type, val, out_val, 0, 1);
		if(v == Integer.MAX_VALUE) return;
    	
		byte[] msg = new byte[3];
		// The write message is opcode 0x103f big-endian plus one payload byte that uses the same
		// bit-4 encoding _103E decodes: 0 sends 0x10, 1 sends 0x00.
		msg[0] = 0x10;msg[1] = 0x3f;msg[2] = (byte)(v == 0 ? 0x10:0x00);

		setCommand(0x103f, msg, key, false);
    }

    public JoinManager getJoinManager(){
    	return joinManager;
    }
    
    public boolean isServiceInitialized(){
    	return allDataReady;
    }
    
    /**
     * The parent's post-init runs first, then the adapter starts, and only then does alarm
     * handling begin with data.token and the group built in initAlarms.
     */
    protected void processPostInit(){
    	//Initialization Flow
    	super.processPostInit();

    	//Initialize and Start the MSBAdapter ...
    	msbAdapter.initAdapter();
    	
    	//Start processing Service Alarms
    	initServiceAlarmHandler(data.token,alarmGrp);
    }
    
    
	/**
	 * Called only when the laser bit changes, so the adapter receives transitions, not every
	 * reply.
	 */
	protected void processSignal(boolean  b){
		//MSB : update the MSBAdapter when the Input change
		msbAdapter.signalStatusChanged(b);
	}

	
	/***********************************************************************************
	 * MSBRelationInterface implementation
	 **********************************************************************************/
	public void setRelationListener(MSBRelationListener rtl){
		msbAdapter.setRelationListener(rtl);
	}
	
    public String getToken(){
		return msbAdapter.getToken();
	}
	
	public MSBRelationData getMSBRelationData(){
		return msbAdapter.getMSBRelationData();
	}

	public MSBRelationCommand getMSBRelationCommand(HashMap map){
		return msbAdapter.getMSBRelationCommand(map);
	}
	
	public HashMap setMSBRelationCommand(MSBRelationCommand command){
		return msbAdapter.setMSBRelationCommand(command);
	}
	
	public boolean isPersistanceRequired(){
		return msbAdapter.isPersistanceRequired();	
	}

	/**
	 * Adapter state is written into the same PersistentData before the parent writes its own, and
	 * the parent's result is returned.
	 */
	protected boolean writeServiceAttributes(PersistentData state){
		msbAdapter.writeServiceAttributes(state);
		return super.writeServiceAttributes(state);
	}

	
	/** 
	 * Stop command to deal with service unregistration, LUS and MSB client
	 */
	public void stopCommand(){
		// The adapter is cleaned up and dropped before the parent stops the service.
		msbAdapter.cleanUp();
		msbAdapter = null;
		super.stopCommand();
	}
		
}
