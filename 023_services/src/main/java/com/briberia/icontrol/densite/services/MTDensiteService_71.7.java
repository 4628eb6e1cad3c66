package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.AMX1881_0071Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_AES;
import java.util.HashMap;
import net.jini.lookup.JoinManager;

/**
 * Card service that turns parameter changes into byte commands through setCommand and hands MSB
 * relation calls to msbAdapter. Most cached values start at -1.
 */
public class MTDensiteService_71 extends MTDensiteCardService2 implements AMX1881_0071Interface,
		MSBRelationInterface, MSBAdapterParent, GenericControlParameterListener {

	private int logID_Test_S = -1;
	private int logID_InputErrorStatus = -1;
	private int inFormat_SD = 0; 
	private int testVal = -1;
	private int[] testAesVal = {-1,-1,-1,-1,-1,-1,-1,-1};
	private byte testAesByte = (byte)-1;
	private int avTestVal = -1;
	private int monitorSelectionVal = -1;
	private int tcLoopVal = -1; 
	private int rs422EmbedVal = -1;
	private int rs422RateVal = -1;
	private int rs422ParityVal = -1;
	private int rs422Line = -1;
	private int metaDataLineType = -1;
	private int gpiModeVal = -1;
	private int[] gpiEmbedVal = {-1,-1}; 
	private int[] aesSRConvVal =  {-1,-1,-1,-1,-1,-1,-1,-1};
	private byte aesSRByte = (byte)0x00;
	protected AES_MSBAdapter msbAdapter;
	/**
	 * Indexed by AES pair 0-7, as used by setLock and setPhaseInv.
	 */
	private byte[][] AES_PROC = new byte[8][4]; //Per AES; [1], [2]: levels, [3]: lock and phase-invert bits
	/**
	 * One level control per channel, 16 in all. stopCommand detaches every entry, so all 16 must
	 * be set by then.
	 */
	private GenericControlParameterClass[] param_AP_LVL = new GenericControlParameterClass[16];
	private int[] ap_Lock = {-1,-1,-1,-1,-1,-1,-1,-1};
	private int[] ap_invert = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
	protected int serviceVersion = -1;
	private byte namedropByte = (byte)0x00;
	private int namedrop_mode = -1;
	private int namedrop_time = -1;
	private int namedrop_crawl = -1;
	private int namedrop_animation = -1;
	private GenericControlParameterClass ndEffDur;
	
	static final int[] META_DATA_MAX;
	
	//Alarms
	private OverallStatusSupportedAlarm logID_Test;
	
	public void setTestAes_1(String type, Object val){
		setTestAes(1, AUD_TEST_AES[1], type, val);
	}

	public void setTestAes_2(String type, Object val){
		setTestAes(2, AUD_TEST_AES[2], type, val);
	}

	public void setTestAes_3(String type, Object val){
		setTestAes(3, AUD_TEST_AES[3], type, val);
	}
	public void setTestAes_4(String type, Object val){
		setTestAes(4, AUD_TEST_AES[3], type, val);
	}
	public void setTestAes_5(String type, Object val){
		setTestAes(5, AUD_TEST_AES[3], type, val);
	}
	public void setTestAes_6(String type, Object val){
		setTestAes(6, AUD_TEST_AES[3], type, val);
	}
	public void setTestAes_7(String type, Object val){
		setTestAes(7, AUD_TEST_AES[3], type, val);
	}

	private void setTestAes(int idx, String key, String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), testAesVal[idx], 0, 1);
		// A result of Integer.MAX_VALUE from getNewIntVal means no command is sent.
		if(v == Integer.MAX_VALUE) return;
		byte[] msg = new byte[5];
		msg[0] = 0x00;
		msg[1] = (byte)0xB4;
		msg[2] = 0x00;
		msg[3] = 0x00;
		// Only the bit at idx changes; the other AES bits come from the cached testAesByte.
		msg[4] = DensiteByteParser.insertBitInByte(testAesByte, v, idx);
		// The command number equals the first two message bytes read as one value: 0x00B4 = 180.
		// The same holds for the other setCommand calls, for example 0x1A42 = 6722.
		setCommand(180, msg, key, false);
	}

	public void setMonitorSelection(String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), monitorSelectionVal, 0, 7);
		if(v == Integer.MAX_VALUE) return;
		byte[] msg = new byte[3];
		msg[0] = 0x1A;
		msg[1] = (byte)0x42;
		msg[2] = (byte)v;
		setCommand(6722, msg, "aSelMntr", false);
	}

	public void setTCLoop(String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), tcLoopVal, 0, 1);
		if(v == Integer.MAX_VALUE) return;
		byte[] msg = new byte[3];
		msg[0] = 0x1A;
		msg[1] = 0x05;
		msg[2] = (byte)v;
		setCommand(6661, msg, "aTCLoopTest", false);
	}

	public void setRS422Parity(String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), rs422ParityVal, 0, 2);
		if(v == Integer.MAX_VALUE) return;
		sendRs422Message(rs422EmbedVal, rs422RateVal, v, rs422Line, "aRs422Parity");
	}

	public void setRS422Rate(String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), rs422RateVal, 0, 1);
		if(v == Integer.MAX_VALUE) return;
		sendRs422Message(rs422EmbedVal, v, rs422ParityVal, rs422Line, "aRs422BaudRate");
	}

	public void setRS422Embed(String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), rs422EmbedVal, 0, 2);
		if(v == Integer.MAX_VALUE) return;
		sendRs422Message(v, rs422RateVal, rs422ParityVal, rs422Line, "aRs422Embed");
	}

	public void setRS422Line(String type, Object val){
		// The upper bound of the line range comes from META_DATA_MAX for the current
		// metaDataLineType, so the valid range changes with that type.
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), rs422Line, 0, META_DATA_MAX[metaDataLineType]);
		if(v == Integer.MAX_VALUE) return;
		sendRs422Message(rs422EmbedVal, rs422RateVal, rs422ParityVal, v, "aRs422MetaLine");
	}

	/**
	 * All four RS422 fields go out in one message, so each setter passes the cached values of the
	 * other three fields.
	 */
	private void sendRs422Message(int embed, int rate, int parity, int line, String key){
		// With embed mode 2, rate is forced to 1 and parity to 0, whatever is cached.
		if(embed == 2){
			rate = 1;
			parity = 0;
		}
		// The line offset depends on metaDataLineType: with type 2 a line value of 3 is sent as
		// 15, with any other type as 12.
		line += ((metaDataLineType == 2) ? 12 : 9);
		// Parity goes in bits 3 and up, rate in bit 2 and embed in bits 0-1. For example, embed 1,
		// rate 0 and parity 2 give (2<<3)|1 = 17 (0x11).
		int v = (parity << 3) | (rate << 2) | embed; 
		byte[] msg = new byte[4];
		msg[0] = 0x1A;
		msg[1] = 0x12;
		msg[2] = (byte)v;
		msg[3] = (byte)line;
		setCommand(6674, msg, key, false);
	}
	
	public void setSRConv_0(String type, Object val){
		setSRConv(0, AUD_SAMPLE_RATE_CONV_AES[0], type, val);
	}
	
	public void setSRConv_1(String type, Object val){
		setSRConv(1, AUD_SAMPLE_RATE_CONV_AES[1], type, val);
	}
	
	public void setSRConv_2(String type, Object val){
		setSRConv(2, AUD_SAMPLE_RATE_CONV_AES[2], type, val);
	}
	
	public void setSRConv_3(String type, Object val){
		setSRConv(3, AUD_SAMPLE_RATE_CONV_AES[3], type, val);
	}
	public void setSRConv_4(String type, Object val){
		setSRConv(4, AUD_SAMPLE_RATE_CONV_AES[4], type, val);
	}
	public void setSRConv_5(String type, Object val){
		setSRConv(5, AUD_SAMPLE_RATE_CONV_AES[5], type, val);
	}
	public void setSRConv_6(String type, Object val){
		setSRConv(6, AUD_SAMPLE_RATE_CONV_AES[6], type, val);
	}
	public void setSRConv_7(String type, Object val){
		setSRConv(7, AUD_SAMPLE_RATE_CONV_AES[7], type, val);
	}
	
	private void setSRConv(int idx, String key, String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), aesSRConvVal[idx], 0, 1);
		if(v == Integer.MAX_VALUE) return;
		// One bit per AES pair (0-7) in a single byte; the other pairs keep their cached bits.
		byte _3rd = DensiteByteParser.insertBitInByte(aesSRByte, v, idx);
		byte[] msg = new byte[3];
		msg[0] = 0x1A;
		msg[1] = 0x32;
		msg[2] = _3rd;
		setCommand(6706, msg, key, false);
	}

	public void setGPIMode(String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), gpiModeVal, 0, 1);
		if(v == Integer.MAX_VALUE) return;
		byte[] msg = new byte[3];
		msg[0] = 0x13;
		msg[1] = 0x12;
		msg[2] = (byte)v;
		setCommand(4882, msg, "dGPIEmbedMode", false);
	}

	public void setGPI_0(String type, Object val){
		setGPI(0, "dGPIEmbed1", type, val);
	}

	public void setGPI_1(String type, Object val){
		setGPI(1, "dGPIEmbed2", type, val);
	}

	private void setGPI(int idx, String key, String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), gpiEmbedVal[idx], 0, 1);
		if(v == Integer.MAX_VALUE) return;
		// Both GPI embed flags share one byte, with GPI 0 in bit 0 and GPI 1 in bit 1; the other
		// bit comes from the cache. For example, setting GPI 0 to 1 while GPI 1 is 1 sends 3.
		if(idx == 0){
			v = (gpiEmbedVal[1] << 1) | v;
		} else {
			v = gpiEmbedVal[0] | (v << 1);
		}
		byte[] msg = new byte[3];
		msg[0] = 0x1A;
		msg[1] = 0x22;
		msg[2] = (byte)v;
		setCommand(6690, msg, key, false);
	}


	/**
	 * From version 200 on, the mode has its own path; time, crawl and animation keep the same bit
	 * index on both paths.
	 */
	public void setNamedrop_Mode(String type, Object val){
		if(serviceVersion >= 200){
			setNamedrop_Mode_200(type, val);
		} else {
			int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), namedrop_mode, 0, 1);
			if(v == Integer.MAX_VALUE) return;
			sendNamedropMsg(0, v, "dNameDropMode");
		}
	}

	public void setNamedrop_Time(String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), namedrop_time, 0, 1);
		if(v == Integer.MAX_VALUE) return;
		if(serviceVersion >= 200){
			sendTodayShowMsg(1, v, "dNameDropTime");
		} else{
			sendNamedropMsg(1, v, "dNameDropTime");
		}
	}

	public void setNamedrop_Crawl(String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), namedrop_crawl, 0, 1);
		if(v == Integer.MAX_VALUE) return;
		if(serviceVersion >= 200){
			sendTodayShowMsg(2, v, "dNameDropCrawl");
		} else{
			sendNamedropMsg(2, v, "dNameDropCrawl");
		}
	}

	public void setNamedrop_Animation(String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), namedrop_animation, 0, 1);
		if(v == Integer.MAX_VALUE) return;
		if(serviceVersion >= 200){
			sendTodayShowMsg(3, v, "dNameDropAnimation");
		} else{
			sendNamedropMsg(3, v, "dNameDropAnimation");
		}
	}

	private void sendNamedropMsg(int idx, int val, String key){
		byte[] msg = new byte[3];
		msg[0] = 0x13;
		msg[1] = 0x22;
		byte b = DensiteByteParser.insertBitInByte(namedropByte, val, idx);
		msg[2] = DensiteByteParser.insertBitInByte(b, 0, 4); //Bit 4 is always sent cleared
		setCommand(4898, msg, key, false);
	}
	
	public JoinManager getJoinManager() {
		return joinManager;
	}

	public boolean isServiceInitialized() {
		return allDataReady;
	}
	
	/**
	 * The adapter gets the monitor selection before initAdapter, and the signal state after it.
	 * Alarms are initialized last, after the proxy is notified.
	 */
	protected void processPostInit(){
		super.processPostInit();
		msbAdapter.initializeParameters_Command(monitorSelectionVal);
		msbAdapter.initAdapter();
		processSignal();
		// Presets and persistency are read while holding the ServiceStateTable lock.
		synchronized (ServiceStateTable) {
			updatePresets(true, false, ServiceStateTable);
		}
		// Persistency is read only for version 200 exactly, while the name drop setters switch
		// paths for any version of 200 or more.
		if(serviceVersion == 200){
			synchronized (ServiceStateTable) {
				readShowIDPersistency(ServiceStateTable);
				readLogoIDPersistency(ServiceStateTable);
			}
		}
		notifyProxy();
		initServiceAlarmHandler(data.token, alarmGrp);
	}
	
	private void updateSrcSelection(){
		// Adapter updates are skipped until all data is ready; processPostInit calls processSignal
		// once the adapter is initialized.
		if(!allDataReady) return;
		msbAdapter.updateChannelSource(monitorSelectionVal);
	}
	
	protected void processSignal(){
		if(!allDataReady) return;
		msbAdapter.signalStatusChanged(logID_InputErrorStatus == 1);
	}
	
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

	/**
	 * If the requested channel source differs from the current monitor selection, only the monitor
	 * selection command is sent and null is returned; the rest of the relation command is not
	 * applied in this call.
	 */
	public HashMap setMSBRelationCommand(MSBRelationCommand command){
		int src = ((MSBRelationCommand_AES)command).getChannelSource();
		if(src != monitorSelectionVal){
			byte[] msg = new byte[3];
			msg[0] = 0x1A;
			msg[1] = 0x42;
			msg[2] = (byte)src;
			setCommand(6722, msg, "aSelMntr", false);
			return null;
		} else{
			return msbAdapter.setMSBRelationCommand(command);
		}
	}

	public boolean isPersistanceRequired(){
		return msbAdapter.isPersistanceRequired();
	}

	protected boolean writeServiceAttributes(PersistentData state) {
		// Adapter attributes are written into the state before the superclass writes its own.
		msbAdapter.writeServiceAttributes(state);
		return super.writeServiceAttributes(state);
	}
	
	/**
	 * Listeners are detached before the references are dropped. All 16 level parameters and
	 * ndEffDur must exist here, and the adapter is null afterwards.
	 */
	public void stopCommand() {
		msbAdapter.cleanUp();
		msbAdapter = null;
		for(int i = 0; i < 16 ; i++){
			param_AP_LVL[i].setListener(null);
			param_AP_LVL[i] = null;
		}
		ndEffDur.setListener(null);
		ndEffDur = null;
		super.stopCommand();
	}
	
	/**
	 * Format 0 gives lines 10-20 (11 choices); any other format gives lines 7-22 (16 choices).
	 * Array sizes must match the loop ranges.
	 */
	private void updateDVITCExractLine_INFO(HashMap exMap){
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = "Insert Line";
		if(inFormat_SD == 0){
			chInf.choices = new MTChoice[11];
			int i= 0;
			for(int line = 10 ; line <= 20; line++){
				chInf.choices[i] = new MTChoice(String.valueOf(line), null, true);
				i++;
			}
		} else {
			chInf.choices = new MTChoice[16];
			int i= 0;
			for(int line = 7 ; line <= 22; line++){
				chInf.choices[i] = new MTChoice(String.valueOf(line), null, true);
				i++;
			}
		}
		exMap.put("dDVITCLine_INFO", new MTParameter(chInf, 22, true, 2));
	}

	/**
	 * dVidAudTest is 0 for no test, 1 when only testVal is 1, 2 when only AES test bits are set,
	 * and 3 when both are active. It is sent only on change.
	 */
	private void processLogTest(HashMap exMap){
		int tmp = -1;
		if(testVal == 1 && testAesByte!=(byte)0){
			tmp = 3;
		} else if(testVal == 1){
			tmp = 1;
		} else if(testAesByte!=(byte)0){
			tmp = 2;
		} else{
			tmp = 0;
		}
		if(avTestVal != tmp){
			avTestVal = tmp;
			exMap.put("dVidAudTest", ServiceConstants.IntegerParams[avTestVal]);
		}
		// The test alarm is raised (1) when either test is active and is dispatched only on
		// change.
		tmp = (testVal == 1 || testAesByte!=(byte)0) ? 1 : 0;
		if(logID_Test_S != tmp){
			logID_Test_S = tmp;
			dispatchAlarm(logID_Test, logID_Test_S);
		}
	}
	
	/*******************************************************
	 * AUDIO PROCESSOR STUFF
	 *******************************************************/
	private void sendProcMessage(int aes, int levelL, int levelR, int param, String key){
		byte[] msg = new byte[6];
		msg[0] = 0x12;
		msg[1] = 0x42;
		msg[2] = (byte)aes;
		msg[3] = (byte)levelL;
		msg[4] = (byte)levelR;
		msg[5] = (byte)param;
		setCommand(4674, msg, key, false);
	}
	

	public void setLock_0(String type, Object val) {
		setLock(0, type, val);
	}

	public void setLock_1(String type, Object val) {
		setLock(1, type, val);
	}

	public void setLock_2(String type, Object val) {
		setLock(2, type, val);
	}

	public void setLock_3(String type, Object val) {
		setLock(3, type, val);
	}

	public void setLock_4(String type, Object val) {
		setLock(4, type, val);
	}

	public void setLock_5(String type, Object val) {
		setLock(5, type, val);
	}

	public void setLock_6(String type, Object val) {
		setLock(6, type, val);
	}

	public void setLock_7(String type, Object val) {
		setLock(7, type, val);
	}

	/**
	 * Sets the lock bit (bit 4 of the processing byte) of one AES pair.
	 */
	private void setLock(int idxAes, String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), ap_Lock[idxAes], 0, 1);
		if(v == Integer.MAX_VALUE) return;
		// The cached levels are sent unchanged so that only the lock bit changes.
		byte data = DensiteByteParser.insertBitInByte(AES_PROC[idxAes][3], v, 4);
		sendProcMessage(idxAes, AES_PROC[idxAes][1], AES_PROC[idxAes][2], data, AUDIO_LOCK_KEYS[idxAes]);
	}

	public void setPhInv_0(String type, Object val) {
		setPhaseInv(0, type, val);
	}

	public void setPhInv_1(String type, Object val) {
		setPhaseInv(1, type, val);
	}

	public void setPhInv_2(String type, Object val) {
		setPhaseInv(2, type, val);
	}

	public void setPhInv_3(String type, Object val) {
		setPhaseInv(3, type, val);
	}

	public void setPhInv_4(String type, Object val) {
		setPhaseInv(4, type, val);
	}

	public void setPhInv_5(String type, Object val) {
		setPhaseInv(5, type, val);
	}

	public void setPhInv_6(String type, Object val) {
		setPhaseInv(6, type, val);
	}

	public void setPhInv_7(String type, Object val) {
		setPhaseInv(7, type, val);
	}

	public void setPhInv_8(String type, Object val) {
		setPhaseInv(8, type, val);
	}

	public void setPhInv_9(String type, Object val) {
		setPhaseInv(9, type, val);
	}

	public void setPhInv_10(String type, Object val) {
		setPhaseInv(10, type, val);
	}

	public void setPhInv_11(String type, Object val) {
		setPhaseInv(11, type, val);
	}

	public void setPhInv_12(String type, Object val) {
		setPhaseInv(12, type, val);
	}

	public void setPhInv_13(String type, Object val) {
		setPhaseInv(13, type, val);
	}

	public void setPhInv_14(String type, Object val) {
		setPhaseInv(14, type, val);
	}

	public void setPhInv_15(String type, Object val) {
		setPhaseInv(15, type, val);
	}
	/**
	 * Sets the phase-invert bit of one channel; even channels use bit 1,
	 * odd channels bit 0 of their AES pair's processing byte.
	 */
	private void setPhaseInv(int idxCh, String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), ap_invert[idxCh], 0, 1);
		if(v == Integer.MAX_VALUE) return;
		// For example, channel 5 maps to AES pair 2, bit 0; channel 4 maps to the same pair, bit
		// 1.
		int idxBit = (idxCh % 2 == 0) ? 1 : 0;
		byte data = DensiteByteParser.insertBitInByte(AES_PROC[idxCh/2][3], v, idxBit);
		int idxAes = idxCh/2;
		sendProcMessage(idxAes, AES_PROC[idxAes][1], AES_PROC[idxAes][2], data, AUDIO_PHASE_KEYS[idxAes]);
	}


	public void setLvl_0(String type, Object val) {
		param_AP_LVL[0].setParameterValue(type, (Integer) val);
	}

	public void setLvl_1(String type, Object val) {
		param_AP_LVL[1].setParameterValue(type, (Integer) val);
	}

	public void setLvl_2(String type, Object val) {
		param_AP_LVL[2].setParameterValue(type, (Integer) val);
	}

	public void setLvl_3(String type, Object val) {
		param_AP_LVL[3].setParameterValue(type, (Integer) val);
	}

	public void setLvl_4(String type, Object val) {
		param_AP_LVL[4].setParameterValue(type, (Integer) val);
	}

	public void setLvl_5(String type, Object val) {
		param_AP_LVL[5].setParameterValue(type, (Integer) val);
	}

	public void setLvl_6(String type, Object val) {
		param_AP_LVL[6].setParameterValue(type, (Integer) val);
	}

	public void setLvl_7(String type, Object val) {
		param_AP_LVL[7].setParameterValue(type, (Integer) val);
	}

	public void setLvl_8(String type, Object val) {
		param_AP_LVL[8].setParameterValue(type, (Integer) val);
	}

	public void setLvl_9(String type, Object val) {
		param_AP_LVL[9].setParameterValue(type, (Integer) val);
	}

	public void setLvl_10(String type, Object val) {
		param_AP_LVL[10].setParameterValue(type, (Integer) val);
	}

	public void setLvl_11(String type, Object val) {
		param_AP_LVL[11].setParameterValue(type, (Integer) val);
	}
	
	public void setLvl_12(String type, Object val) {
		param_AP_LVL[12].setParameterValue(type, (Integer) val);
	}
	
	public void setLvl_13(String type, Object val) {
		param_AP_LVL[13].setParameterValue(type, (Integer) val);
	}	
	
}
