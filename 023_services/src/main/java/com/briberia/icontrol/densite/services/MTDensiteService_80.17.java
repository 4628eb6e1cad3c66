package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.UAP1781_0042Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_AES;
import com.briberia.streaming.tools.MTAudioMeterDataStream;
import com.briberia.streaming.tools.MTRawDataConsumer;
import com.briberia.streaming.tools.MTRawDataProducer;
import com.briberia.streaming.tools.MTRtpTransmitter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import net.jini.lookup.JoinManager;

public class MTDensiteService_80 extends MTDensiteCardService2 implements UAP1781_0042Interface, GenericControlParameterListener, MSBRelationInterface, MSBAdapterParent, MTRawDataProducer {


	final static private int MRSEL[] = { 0x05, 0x04, 0x03, 0x02, 0x01, 0x00 };

	final static int[] MSB_SOURCES;

	private int userMode = 0;

	private int zero_dbfs_out_val = -1;

	private byte[][] audProcBytes = new byte[16][9];

	private int abus_configVal = -1;


	private int masterRefSelected = -1;

	private MTAudioMeterDataStream meterStream[] = new MTAudioMeterDataStream[4];
	private MTRtpTransmitter transmitter[] = new MTRtpTransmitter[4];
	private boolean[] tramitterStarted = { false, false, false, false };
	private int meterFreqVal = -1;



	/**
	 * -1 means no report received yet.
	 */
	private int meterStatus[] = { -1, -1, -1, -1 }; // 0 Just received OFF, 1 just received ON
	private int freqMillis;
	private String[] audioTokens;
	private byte[] meterBytes;
	private int numberOfActiveStreams;

	private AES_Analog_MSBAdapter msbAdapter;


	private int monitorSelectionVal = -1;

	private HashMap dataToSave = new HashMap();
	private boolean prossPostInitInProgress;

	private boolean isLoaded;
	private Object syncWait = new Object();
	private long lastPresetTime;
	private int abusInSel = -1;

	private int dynamicAlmEnabled = -1;

	private byte[] metaDataConfigBytes;

	/**
	 * One negative-fine-delay flag per processing channel, 16 in all, matching audProcBytes.
	 */
	private int[] fineDelayNeg = new int[] {0,0,0, 0,0,0, 0,0,0, 0,0,0, 0,0,0, 0};

	private int mdConfigFineDelayNeg = 0;

	private void setMDDelay(int coarseSoftValue, int fineSoftValue) {
		int coarseHardValue = coarseSoftValue - 250;
		int fineHardValue = fineSoftValue;


		if (mdConfigFineDelayNeg == 0) {
			if(fineSoftValue < 47) {
				fineHardValue = fineSoftValue - 47;
			} else {
				fineHardValue = fineSoftValue - 47;
			}
		} else if(mdConfigFineDelayNeg == -1) {
			if(coarseHardValue < 0) {
				fineHardValue = -(47-fineSoftValue);
			}else {
				fineHardValue = (47-fineSoftValue);
			}
		}

		// Delay is counted in 1/48 steps. With coarse 260, fine 50 and flag 0: coarse offset 10,
		// fine 3, so 10*48 + 3 = 483.
		int val = coarseHardValue * 48 + fineHardValue;
		byte [] x = new byte[3];
		setBytes(val, x);

		metaDataConfigBytes[3] = x[0];
		metaDataConfigBytes[4] = x[1];
		metaDataConfigBytes[5] = x[2];

		byte[] msg = new byte[8];
		msg[0] = (byte) 0x12;
		msg[1] = (byte) 0xF2;
		// metaDataConfigBytes must hold exactly 6 bytes. Bytes 3-5 are written above, and a longer
		// array would overflow the 8-byte message.
		System.arraycopy(metaDataConfigBytes, 0, msg, 2, metaDataConfigBytes.length);

		setCommand(4850, msg, "dMDCfgDelayMsec", false);
	}

	private void setProcDelay(int idx, int coarseSoftValue, int fineSoftValue) {
		boolean isDelay250ON = isDelay250(abus_configVal);

		// The coarse offset is 250 or 100, depending on the delay-250 setting taken from
		// abus_configVal. This mirrors the fixed 250 in setMDDelay.
		int coarseHardValue = coarseSoftValue - (isDelay250ON ? 250 : 100);
		int fineHardValue = fineSoftValue;


		if (fineDelayNeg[idx] == 0) {
			if(fineSoftValue < 47) {
				fineHardValue = fineSoftValue - 47;
			} else {
				fineHardValue = fineSoftValue - 47;
			}
		} else if(fineDelayNeg[idx] == -1) {
			if(coarseHardValue < 0) {
				fineHardValue = -(47-fineSoftValue);
			}else {
				fineHardValue = (47-fineSoftValue);
			}
		}

		int val = coarseHardValue * 48 + fineHardValue;
		byte [] x = new byte[3];
		setBytes(val, x);

		// Bytes 4-6 of this channel's 9-byte processing block hold the 3-byte delay. The rest of
		// the block is sent back unchanged.
		audProcBytes[idx][4] = x[0];
		audProcBytes[idx][5] = x[1];
		audProcBytes[idx][6] = x[2];
		sendAudProcCommand(idx, AUDIO_DLY_C_KEYS[idx]);
	}

	public void loadConfig(String type, Object val) {
		int v = ((Integer)val).intValue();

		// Only 0 and 1 are accepted. A non-Integer val throws ClassCastException.
		if( v < 0 || v > 1 ){
			return;
		}

		if( type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")){
			long t = System.currentTimeMillis();

			// lastPresetTime is shared by load, save and factory, so any two of these within 1000
			// ms are ignored.
			if( t-lastPresetTime < 1000 ){
				return;
			}

			lastPresetTime = t;

			// Publishes 1 for this key, sends the command, then waits up to a second before
			// publishing 0. isLoaded must be reset before waitAndSendNo builds its value.
			isLoaded = true;

			synchronized( ServiceStateTable ){
				ServiceStateTable.put("dLoadConfig", getLoad_V(null));
			}

			notifyProxyListeners();
			initMajorLoad();
			byte[] msg = new byte[3];
			msg[0] = 0x10;
			msg[1] = 0x30;
			// userMode runs from 0 to 4, so the card receives 1 to 5.
			msg[2] = (byte) (userMode + 1);

			setCommand(4144, msg,"dLoadConfig", false);
			isLoaded = false;
			waitAndSendNo("dLoadConfig");
		}
	}

	public void saveConfig(String type, Object val) {
		int v = ((Integer)val).intValue();
		if( v < 0 || v > 1 ){
			return;
		}

		if( type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")){
			long t = System.currentTimeMillis();

			if( t-lastPresetTime < 1000 ){
				return;
			}

			lastPresetTime = t;

			isLoaded = true;

			synchronized( ServiceStateTable ){
				ServiceStateTable.put("dSaveConfig", getLoad_V(null));
			}

			notifyProxyListeners();

			byte[] msg = new byte[3];
			msg[0] = 0x10;
			msg[1] = 0x31;
			msg[2] = (byte) (userMode + 1);

			setCommand(4145, msg,"dSaveConfig", false);
			isLoaded = false;
			waitAndSendNo("dSaveConfig");
		}
	}

	private void loadFactory(Object val, String type, String key){
		int v = ((Integer)val).intValue();

		if( v < 0 || v > 1 ){
			return;
		}

		if( type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")){
			long t = System.currentTimeMillis();

			if( t-lastPresetTime < 1000 ){
				return;
			}

			lastPresetTime = t;

			isLoaded = true;

			synchronized( ServiceStateTable ){
				ServiceStateTable.put("dLoadFactory", getLoad_V(null));
			}

			notifyProxyListeners();
			initMajorLoad();

			byte[] msg = new byte[2];
			msg[0] = 0x00;
			msg[1] = 0x1C;
			setCommand(28, msg, key,false);
			isLoaded = false;
			waitAndSendNo("dLoadFactory");
		}
	}

	private Object getLoad_V(Object item) {
		Integer val;
		if( isLoaded ){
			val = new Integer(1);
		}else{
			val = new Integer(0);
		}

		return new MTParameter(val, 1, true, 2);
	}

	private void waitAndSendNo(String key){
		try{
			synchronized(syncWait){
				syncWait.wait(1000);
			}

			// Replaces the entry with a fresh parameter read from isLoaded, which is false here.
			synchronized(ServiceStateTable){
				if( ServiceStateTable.get(key) != null ){
					ServiceStateTable.remove(key);
				}

				ServiceStateTable.put(key, getLoad_V(null));
			}
			notifyProxyListeners();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void setUserMode(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), userMode, 0, 4);
		if( v == Integer.MAX_VALUE )
			return;

		userMode = v;
		synchronized( ServiceStateTable ){
			ServiceStateTable.put("dUserMode", new MTParameter(new Integer(userMode), 1, true, 2));
		}

		notifyProxy();
	}

	// ###################### Start METER METHODS

	private boolean _1041(MTDensiteCommand message, HashMap exMap) {
		meterBytes = message.message;

		boolean isChanged = false;
		int val;
		int x = 0;
		for( int i=0;i<4; i++){
			val = (meterBytes[0] & (1 << i)) == 0 ? 0 : 1;

			if(val==1){
				x++;
			}

			// meterStatus starts at -1, so the first report counts every meter as changed and
			// starts or stops its stream.
			if(meterStatus[i] != val ){

				meterStatus[i] = val;
				isChanged = true;

				processAlmActivation(i, exMap);

				exMap.put(METER_ENABLED[i], new MTParameter(new Integer(val),1, true, 1));
			}
		}

		numberOfActiveStreams = x;

		x = checkRange(meterBytes[1] & 0x03, 0, 2);

		// Maps the card code to the UI index: raw 1 gives 1, raw 0 gives 2 and raw 2 gives 0.
		// setMeterFreq applies the inverse.
		x = x == 1 ? 1 : (x==0 ? 2 : 0);

		if(meterFreqVal != x ){
			meterFreqVal =x;
			isChanged = true;

			exMap.put("aMeter_freq", ServiceConstants.IntegerParams[x]);

			// Index 2 is 100 ms, 1 is 120 ms and 0 is 150 ms. This value is copied into every
			// meter record header.
			if(meterFreqVal == 2){
				freqMillis = 100;
			}else if(meterFreqVal == 1){
				freqMillis = 120;
			}else if(meterFreqVal == 0){
				freqMillis = 150;
			}
		}

		x = (meterBytes[1] & 0x80) == 0? 0 : 1;

		if(dynamicAlmEnabled != x){
			dynamicAlmEnabled = x;
			exMap.put("dDynamicAlmEnabled", ServiceConstants.IntegerParams[dynamicAlmEnabled]);
			isChanged = true;
		}

		// meterBytes is the received buffer itself and later serves as the template for outgoing
		// 0x1042 commands. Clearing bit 7 and the upper bits here keeps them out of those
		// commands.
		if(dynamicAlmEnabled == 1){
			meterBytes[1] = (byte) (meterBytes[1] & 0x03);
		}

		if( isChanged && allDataReady ){
			// Saves only the low 4 enable bits and the mapped frequency index.
			dataToSave.put("aMeter_E", new Integer( 0x0F & meterBytes[0]));
			dataToSave.put("aMeter_freq", new Integer( meterFreqVal));

			saveData();
		}

		return isChanged;
	}

	public void setMeter_1_E(String type, Object val) {
		setMeterEnable(0, "aMeter_E_1", val);
	}

	public void setMeter_2_E(String type, Object val) {
		setMeterEnable(1, "aMeter_E_2", val );
	}

	public void setMeter_3_E(String type, Object val) {
		setMeterEnable(2, "aMeter_E_3", val);
	}

	public void setMeter_4_E(String type, Object val) {
		setMeterEnable(3, "aMeter_E_4", val);
	}

	private void setMeterEnable(int idx, String key, Object val){
		// Always treated as SET, whatever type was given.
		int v = DensiteByteParser.getNewIntVal("SET", ((Integer)val).intValue(), meterStatus[idx], 0, 1);
		if( v == Integer.MAX_VALUE )
			return;


		// Only bit idx of byte 0 changes; the other meters' enable bits are kept. Needs meterBytes
		// from a prior 0x1041 report.
		byte b0 = DensiteByteParser.insertBitInByte(meterBytes[0], v, idx);

		byte[] msg = new byte[2 + meterBytes.length];
		System.arraycopy(meterBytes, 0, msg, 2, meterBytes.length);
		msg[0] = 0x10;
		msg[1] = (byte) 0x42;
		msg[2] = b0;

		setCommand(4162, msg, key, false);
	}

	public void setMeterFreq(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), meterFreqVal, 0, 2);
		if( v == Integer.MAX_VALUE )
			return;

		byte[] msg = new byte[2 + meterBytes.length];
		System.arraycopy(meterBytes, 0, msg, 2, meterBytes.length);
		msg[0] = 0x10;
		msg[1] = (byte) 0x42;
		// Overwrites the whole of byte 1, so only the frequency code is sent there.
		msg[3] = (byte) (v==1 ? 0x01 : (v==0? 0x02 : 0x00));

		setCommand(4162, msg, "aMeter_freq", false);
	}
	// ###################### END METER METHODS



	public void addConsumer(MTRawDataConsumer mtrdc) { }

	public boolean isConsumer(MTRawDataConsumer mtrdc) { return false; }

	public void removeConsumer(MTRawDataConsumer mtrdc) {
	}

	private void almData(byte[] m){
		// The payload is 9 groups, each holding 4 bytes per active meter, so its length must be
		// streams*36. For 2 streams that is 72 bytes, and group i starts at i*8. Any other length
		// is dropped.
		if( this.numberOfActiveStreams > 0 && m.length == this.numberOfActiveStreams*9*4 )
		{
			// Each record is 4 header bytes plus 9 groups of 5 bytes: 4 + 45 = 49.
			byte[][] contents = new byte[this.numberOfActiveStreams][49];

			int msgIdx = 4;

			for(int i=0;i<9; i++)
			{
				int byteIdx = i*this.numberOfActiveStreams*4;
				for(int j=0;j<numberOfActiveStreams;j++){
					contents[j][msgIdx] = (byte) (m[byteIdx]&0x3F);
					contents[j][msgIdx+1] = (byte) (m[byteIdx+2]&0x3F);
					contents[j][msgIdx+2] = (byte) (m[byteIdx+1]&0x3F);
					contents[j][msgIdx+3] = (byte) (m[byteIdx+3]&0x3F);
					// Fifth output byte packs the top two bits of input bytes 2 and 3: bits 6-7 of
					// byte 2 land in bits 2-3, bits 6-7 of byte 3 in bits 0-1. The masks also
					// strip the sign extension that >> brings on negative bytes.
					contents[j][msgIdx+4] = (byte) ((((m[byteIdx+2]>>4)&0x0C) | ((m[byteIdx+3]>>6)&0x03))&0x0F);

					byteIdx += 4;
				}

				msgIdx+=5;
			}


			// header: version, rate, misc, unused
			for(int i=0;i<this.numberOfActiveStreams; i++){
				contents[i][0] =  (byte) 0x89;
				contents[i][1] = (byte) freqMillis;
				contents[i][2] = (byte) (this.zero_dbfs_out_val | 0x80);
				contents[i][3] = 0;
			}

			// Records go, in order, to meters that are both enabled and started, from the lowest
			// index up. A meter reported on but not yet started shifts no record.
			int idxContents = 0;
			for(int idx=0; idx < this.meterStatus.length; idx++){
				if(this.meterStatus[idx] == 1 && this.tramitterStarted[idx] && contents.length> idxContents){
					meterStream[idx].updateData(contents[idxContents++], 0, contents[idxContents-1].length);
				}
			}
		}
	}

	private void processAlmActivation(int idx, HashMap exMap){
		try{
			// Disabling tears down the transmitter only if one exists. Enabling always builds a
			// new stream and transmitter. Exceptions are only printed, so tramitterStarted stays
			// false if start fails.
			if( meterStatus[idx] == 0 ) {
				if( transmitter[idx] != null ) {
					transmitter[idx].stop();
					transmitter[idx].dispose();
					transmitter[idx] = null;
					tramitterStarted[idx] = false;

					showDebugMessage("RTSP STREAM " + audioTokens[idx] + " REMOVED ");

					exMap.put(ALM_SDP_READY[idx], ServiceConstants.IntegerParams[0]);
				}
			}else{
				meterStream[idx] = new MTAudioMeterDataStream(this);
				transmitter[idx] = MTRtpTransmitter.newInstance(audioTokens[idx], meterStream[idx]);
				transmitter[idx].init();
				transmitter[idx].start();

				tramitterStarted[idx] = true;

				showDebugMessage("RTSP STREAM " + audioTokens[idx] + " CREATED ");

				exMap.put(ALM_SDP_READY[idx], ServiceConstants.IntegerParams[1]);
			}

		}catch ( Exception x){
			x.printStackTrace();
		}
	}

	private boolean _10C1(MTDensiteCommand message, HashMap exMap) {
		int tmp = message.message[0];

		int idx = -1;

		// A code not in MSB_SOURCES leaves the selection unchanged.
		for(int i=0; i< MSB_SOURCES.length; i++){
			if(tmp == MSB_SOURCES[i]){
				idx = i;
				break;
			}
		}

		if(idx != -1 && monitorSelectionVal != idx){
			monitorSelectionVal = idx;

			updateSrcSelection();
		}

		// Always false, even when the selection changes.
		return false;
	}

	// ################### END MONITOR SOURCE

	public JoinManager getJoinManager(){
		return joinManager;
	}

	public boolean isServiceInitialized(){
		return allDataReady;
	}

	protected void processPostInit() {
		synchronized( ServiceStateTable ){
			processPcmMessage(ServiceStateTable);
			processInputStatus(ServiceStateTable);
		}

		// The adapter is initialised with the monitor source known so far, before saved meters are
		// replayed and dependent states are computed.
		msbAdapter.initializeParameters_Command(monitorSelectionVal);

		msbAdapter.initAdapter();
		msbAdapter.signalStatusChanged(false);

		HashMap savedData = LatchUtilities.readPresistantData(data.token);
		if(savedData != null )
		{
			// Set while saved meters are replayed, so the card's echoes of these commands don't
			// rewrite the saved data through saveData.
			prossPostInitInProgress = true;

			// activate first all the recorded meters
			for(Iterator it = savedData.keySet().iterator(); it.hasNext(); )
			{
				String k = (String) it.next();
				Integer val = (Integer) savedData.get(k);

				if(k.equals("aMeter_E"))
				{
					int meterEn = val;
					if(meterEn!=0){
						int meterFr = (Integer) savedData.get("aMeter_freq");
						activateMeter(meterEn, meterFr);
					}
				}
			}

			prossPostInitInProgress = false;
		}

		synchronized( ServiceStateTable ){
			notifyDnMixPref_Active(ServiceStateTable);

			checkFXStatus(ServiceStateTable);

			checkDeProcOutConfig(ServiceStateTable);

			checkProgram(ServiceStateTable);

			updateDUP701_Dependencies(ServiceStateTable);

			checkAC3EncoderInConfig(ServiceStateTable);
			updateAC3EncShufflerInputs(ServiceStateTable);

			checkDolbyEEncOutConfig(ServiceStateTable);
			updateDolbyEEncShufflerInputs(ServiceStateTable);

			updateMetaDownmixStatus(ServiceStateTable);

			processMetaDataConfig_Input(ServiceStateTable);

			processLoudnessAlarmBytes(ServiceStateTable);
		}

		initServiceAlarmHandler(data.token, alarmGrp);
		notifyProxy();
	}


	private boolean _1106(byte[] m, Map map) {
		// A raw value outside 0-5 is limited by checkRange before indexing MRSEL.
		int tmp = checkRange(m[0], 0, 5);

		// MRSEL reverses the order, raw 0 giving 5 and raw 5 giving 0. It is its own inverse, so
		// setRefType uses it to go back: index 2 sends 0x03.
		tmp = MRSEL[tmp];

		if(masterRefSelected != tmp) {
			masterRefSelected = tmp;

			map.put("vRefType", ServiceConstants.IntegerParams[masterRefSelected]);

			checkAbusRef(map);

			return true;
		}

		return false;
	}

	public void setRefType(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), masterRefSelected, 0, 5);
		if( v == Integer.MAX_VALUE )
			return;

		byte[] msg = new byte[3];
		msg[0] = 0x11;
		msg[1] = 0x07;
		msg[2] = (byte) MRSEL[v];

		setCommand(0x1107, msg, "vRefType", false);
	}



	public void setAbusInSelection(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), abusInSel, 0, 1);
		if( v == Integer.MAX_VALUE )
			return;

		byte[] msg = new byte[3];
		msg[0] = 0x11;
		msg[1] = 0x67;
		// Selection sits in bit 3, and abus_configVal is OR'd in unshifted. It should already hold
		// the card's value, since its initial -1 would set every bit.
		msg[2] = (byte) ((v << 3) | abus_configVal);

		setCommand(0x1167, msg, "aBusInCfg", false);
	}

	private void activateMeter(int val, int meterFr) {
		if(meterFr<0 || meterFr >2){
			return;
		}

		byte[] msg = new byte[6];
		msg[0] = (byte) 0x10;
		msg[1] = (byte) 0x42;

		msg[2] = (byte) val;

		msg[3] = (byte) meterFr;

		msg[4] = (byte) 0x00;
		msg[5] = (byte) 0x00;

		setCommand(4162, msg, "aMeter_E", false);
	}

	private void saveData() {
		// Nothing is written before initialisation or while saved meters are replayed.
		if (!allDataReady || prossPostInitInProgress){
			return;
		}

		LatchUtilities.writePresistantData(data.token, dataToSave);
	}

	private void updateSrcSelection() {
		if(!allDataReady){
			return;
		}

		msbAdapter.updateChannelSource(monitorSelectionVal);
	}

	public void setRelationListener(MSBRelationListener rtl) {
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
		int src = ((MSBRelationCommand_AES)command).getChannelSource();

		// A source from 0 to 11 that differs from the current one is sent to the card, and null is
		// returned without calling the adapter. Anything else goes to the adapter.
		if(src != monitorSelectionVal && src >=0 && src<= 11)
		{
			src = MSB_SOURCES[src];
			byte[] msg = new byte[3];
			msg[0] = (byte) 0x10;
			msg[1] = (byte) 0xc2;

			msg[2] = (byte) src;

			setCommand(0x10c2, msg, "AUD_SEL_MONITORING", false);
			return null;
		}

		return msbAdapter.setMSBRelationCommand(command);
	}

	public boolean isPersistanceRequired(){
		return msbAdapter.isPersistanceRequired();
	}

	protected boolean writeServiceAttributes(PersistentData state) {
		// The adapter writes its attributes before the base service.
		msbAdapter.writeServiceAttributes(state);
		return super.writeServiceAttributes(state);
	}

}
