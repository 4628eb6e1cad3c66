package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.FRS1801_0098Interface;
import com.briberia.icontrol.densite.interfaces.NameDropperKeys;
import com.briberia.icontrol.densite.services.commonparams.AudioProcessing;
import com.briberia.icontrol.densite.services.commonparams.DigitalVideoProcessing;
import com.briberia.icontrol.densite.services.commonparams.VideoProcessing;
import com.briberia.icontrol.densite.services.commonparams.VideoTiming;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.ServiceParameterToleranceGroup;
import com.briberia.icontrol.service.ServiceParameterToleranceHandler;
import com.briberia.icontrol.service.alarm.LEDConfigSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import java.util.Map;

public class MTDensiteService_98 extends MTDensiteCardService2 implements NameDropperKeys, FRS1801_0098Interface, MSBRelationInterface, RGBGenericProcampListener, MTRawDataProducer, MSBAdapterParent, GenericControlParameterListener 
{
	/**
	 * 16 audio channels, matching the 16-entry per-channel arrays below.
	 */
	private AudioProcessing audioProc		= new AudioProcessing(this, "FRS-1801", 16);
	
	private VideoProcessing videoProc		= new DigitalVideoProcessing(this, "FRS-1801");
	
	private VideoTiming videoTiming		= new VideoTiming(this, "FRS-1801");
	private static MTChoice[] onOffChoice;
	private static MTStatus[] onOffStatus;
	// coarse delay (channel)
	private int[] mCoarseDelay		= new int[16];
	// fine delay in samples (channel)
	private int[] mFineDelay			= new int[16];
	// in 1 format
	private int in1Format				= -1;
	/**
	 * this byte array keeps all the alarm configuration.
	 */
	private byte[] alarmBytes = new byte[51];
	/** lipsync presence flags (channel) */
	private int[] mLipSyncPres		= new int[16];
	/** video presence */
	private int mVidPres;
	/** lipsync delay (channel) */
	private int[] mLipSyncDelay	= new int[16];
	/** lipsync auto enable */
	private int mLipSyncEnable;
	/** audio lagging threshold */
	private int mAudioLaggingRange;
	/** audio leading threshold */
	private int mAudioLeadingRange;
	/**
	 * Maps an alarm key to the index the card uses in alarm messages. The order must match the
	 * byte layout parsed in _0062: card index i is global-message byte i+1.
	 */
	private static HashMap mapAccessIndxAlarm;
	/**
	 * Initial function for the accessLevelAlarm map
	 */
	static void initMapAccessIndxAlarm(){
		mapAccessIndxAlarm.put(ALARM_KEYS_FRS[13], new Integer(0));
		mapAccessIndxAlarm.put(ALARM_KEYS_FRS[10], new Integer(1));
		mapAccessIndxAlarm.put(ALARM_KEYS_FRS[9], new Integer(2));
		mapAccessIndxAlarm.put(ALARM_KEYS_FRS[11], new Integer(3));
		for(int i = 0; i < 4 ; i++){
			mapAccessIndxAlarm.put(ALARM_KEYS_FRS[(15+i)], new Integer(4+i));
		}
		for(int i = 0; i < 16; i++){
			mapAccessIndxAlarm.put(ALARM_KEYS_FRS[(19+i)], new Integer(8+i));
		}
		mapAccessIndxAlarm.put(ALARM_KEYS_FRS[12], new Integer(24));
		mapAccessIndxAlarm.put(ALARM_KEYS_FRS[8], new Integer(25));
		mapAccessIndxAlarm.put(ALARM_KEYS_FRS[14], new Integer(26));
	}
	/**
	 * This function receives the alarm message coming from the card and 
	 * process it to update the alarm parameters associated with the card/type of service instance.
	 * @param msg The incoming alarm configuration or alarm status message
	 * @param exMap The HashMap containing the parameters to be updated
	 */
	private boolean _0062(byte[] msg, HashMap exMap) {
		// A global alarm configuration starts with 0xFF and carries 27 levels in bytes 1 to 27, so
		// it needs at least 28 bytes. Byte n here and card index n-1 in the individual branch name
		// the same alarm.
		if (msg.length >= 28 && msg[0] == (byte)0xFF) {
			//global alarm conf
			alarmBytes[13] = (byte)(msg[1] & 0x03);
			alarmBytes[10] = (byte)(msg[2] & 0x03);
			alarmBytes[9] = (byte)checkRange(msg[3],0,3);
			alarmBytes[11] = (byte)checkRange(msg[4],0,3);
			for(int i = 0; i < 4; i ++){
				alarmBytes[15+i] = (byte)checkRange(msg[5+i],0,3);
			}
			for(int i = 0; i < 16; i ++){
				alarmBytes[19+i] = (byte)checkRange(msg[9+i],0,3);
			}
			alarmBytes[12] = (byte)checkRange(msg[25],0,3);
			alarmBytes[8] = (byte)checkRange(msg[26],0,3);
			alarmBytes[14] = (byte)checkRange(msg[27],0,3);
			
			alarmCommandList.clear();
			
			processAlarmConfig(13, msg[1], alarmCommandList);
			processAlarmConfig(10, msg[2], alarmCommandList);
			processAlarmConfig(9,  msg[3], alarmCommandList);
			processAlarmConfig(11, msg[4], alarmCommandList);
			for(int i = 0; i < 4; i ++){
				processAlarmConfig(15+i,  msg[5+i], alarmCommandList);
			}
			for(int i = 0; i < 16; i ++){
				processAlarmConfig(19+i,  msg[9+i], alarmCommandList);
			}
			processAlarmConfig(12, msg[25], alarmCommandList);
			processAlarmConfig(8,  msg[26], alarmCommandList);
			processAlarmConfig(14, msg[27], alarmCommandList);
			refreshAudioStatus(exMap);
			
			// The message counts as handled even when nothing is forwarded. Commands wait until
			// all card data is in, and an empty list means nothing to send.
			if(!allDataReady || (alarmCommandList.size()<=0)){
		           // optimization, we wait until we have all the data.
		           return true;
			}
			synchronized (ServiceStateTable) {
			       ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList, ServiceStateTable);
			}
			notifyProxyListeners();
			// Cleared after notifying so the next notification only carries the alarms queued by
			// its own message.
			ServiceStateTable.clear();
			return true;
		} else if(msg.length==2&&msg[0]<=26){
			// individual setting.
			int idx = msg[0];
		    alarmCommandList.clear();
		    byte val = (byte)checkRange(msg[1],0,3);
		    switch(idx){
		    case 0 : alarmBytes[13] = val; processAlarmConfig(13, val, alarmCommandList); break;
		    case 1 : alarmBytes[10] = val; processAlarmConfig(10, val, alarmCommandList); break;
		    case 2 : alarmBytes[9] = val; processAlarmConfig(9, val, alarmCommandList); break;
		    case 3 : alarmBytes[11] = val; processAlarmConfig(11, val, alarmCommandList); break;
		    case 4 :
		    case 5 :
		    case 6 :
		    case 7 : alarmBytes[15 + (idx-4)] = val; processAlarmConfig(15 + (idx-4), val, alarmCommandList); break;
		    case 8 :
		    case 9 :
		    case 10 :
		    case 11 :
		    case 12 :
		    case 13 :
		    case 14 :
		    case 15 :
		    case 16 :
		    case 17 :
		    case 18 :
		    case 19 :
		    case 20 :
		    case 21 :
		    case 22 :
		    case 23 : alarmBytes[19 + (idx-8)] = val; processAlarmConfig(19 + (idx-8), val, alarmCommandList); break;
		    case 24 : alarmBytes[12] = val; processAlarmConfig(12, val, alarmCommandList); break;
		    case 25 : alarmBytes[8] = val; processAlarmConfig(8, val, alarmCommandList); break;
		    case 26 : alarmBytes[14] = val; processAlarmConfig(14, val, alarmCommandList); break;
		    }
		    
		    refreshAudioStatus(exMap);
		    
		    if(!allDataReady || (alarmCommandList.size()<=0)){
		           // optimization, we wait until we have all the data.
		           return true;
		    }
		    synchronized (ServiceStateTable) {
		           ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList, ServiceStateTable);
		    }
		    notifyProxyListeners();
		    ServiceStateTable.clear();
		    return true;
		}
		return false;
	}
  /**
   * This function changes the LED level of an alarm
   * @param alarm The alarm for which LED level is modified
   * @param level The LED level we want to send to the card
   */
  		public void changeAlarmLEDLevel(LEDConfigSupportedAlarm alarm, byte level)
	{
		level = MTDensiteService.getCardValFromGSMAlamLevel(level);
		setLedLevel(alarm, level);
	}
  /**
   * This function enable or disable the alarms
   * @param alarm The alarm for which the action is done
   * @param enable To enable or not
   */
  		public void changeAlarmLEDEnabled(LEDConfigSupportedAlarm alarm, boolean enable)
	{
		// A disabled alarm is sent level 0. An enabled one gets its stored level converted to the
		// card's scale.
		byte level = enable ? MTDensiteService.getCardValFromGSMAlamLevel(alarm.getLEDLevel()) : (byte)0x00; 
		setLedLevel(alarm, level);
	}
	/**
	 * this function send the command for changing led level to the card
	 * @param alarm The alarm for which the led level has to be modified
	 * @param level The LED level we want to send to the card
	 */
	private void setLedLevel(LEDConfigSupportedAlarm alarm, byte level) {
		// Only alarms present in the index map can be sent. For any other key no command goes out.
		Integer index = (Integer)mapAccessIndxAlarm.get(alarm.getKey());
		if (index != null){
			// Command 0x63 frame: a 0x00 byte, the command code, the card alarm index, then the
			// card LED level.
			byte[] msg = new byte[4];
			msg[0] = 0x00;
			msg[1]= (byte) 0x63;
			msg[2]= (byte) index.byteValue();
			msg[3]= (byte) level;
			
			// we want to send command directly.
			setCommand(0x63, msg, alarm.getKey(), false);
		}
		
	}
  /**
   * This function sets the colour of the lip sync delay text depending on whether the delay is within range
   * @param index The channel index
   * @param param The HashMap containing the parameters to be updated
   */
  	private void setDelayTextColor(int index, HashMap param) {
      	int[] retVal = {255, 0, 0};
      	int[] retVal2 = {63, 136, 32};
      	int[] retVal3 = {0,0,0};
      	MTParameter externalPres = (MTParameter)parameters.get("aLipSyncDelayIn-"+index+"_INFO");
      	if (externalPres != null) {
      		if (mLipSyncPres[index] == 1 && mVidPres == 1 && mLipSyncEnable == 1)
      		{
      			// Both bounds are exclusive, so a delay equal to either threshold is shown red.
      			// Green only when strictly inside the range.
      			if (mLipSyncDelay[index] > mAudioLeadingRange && mLipSyncDelay[index] < mAudioLaggingRange) {
      				((MTParamInfo) externalPres.getValue()).color = retVal2;
      			} else {
      				((MTParamInfo) externalPres.getValue()).color = retVal;
      			}
      		} else {
      			((MTParamInfo) externalPres.getValue()).color = retVal3;
      		}				
			param.put("aLipSyncDelayIn-"+index+"_INFO", externalPres);
      	}
    }
  /**
   * This function updates the video and lip sync presence parameters 
   * @param msg The incoming lip sync presence message
   * @param exMap The HashMap containing the parameters to be updated
   */
  	private boolean _1103(byte[] msg, HashMap exMap) {
  		int[] curLipSyncPres	= new int[16];
  		int index	= 0;
  		int BYTE		= 8;
  		// Byte 0 is video presence. Bytes 1 and 2 are channel presence bitmasks, with byte 2
  		// holding channels 0-7 and byte 1 holding channels 8-15.
  		int curVidPres	= msg[index];
  		if (curVidPres != mVidPres)
  		{
  			mVidPres = curVidPres;
  			if (mLipSyncEnable == 1)
  			{
  				if (mVidPres == 1)
  				{
  					enableAutoAlign(exMap);
  				} else {
  					disableAutoAlign(exMap);
  				}
  				exMap.put("aVideoPresence",new MTParameter(new Integer(mVidPres), 1, true, 1));
  			} else {
  				exMap.put("aVideoPresence",new MTParameter(new Integer(0), 1, true, 1));
  			}
  		}
  		index = 3;
  		for (int i = 0; i< 16; ++i)
  		{
  			// index starts at 3 and is decremented at i = 0 and i = 8, so it reads byte 2 and then
  			// byte 1. For example, msg[2] = 0x05 marks channels 0 and 2 present.
  			if (i % BYTE == 0) index--;
  			curLipSyncPres[i] = ((msg[index] & (int) Math.pow(2,i % BYTE)) == Math.pow(2,i % BYTE) ? 1 : 0);
  			if (curLipSyncPres[i] != mLipSyncPres[i])
  			{
  				mLipSyncPres[i] = curLipSyncPres[i];
  				// Presence is stored even while lip sync is disabled, so enableLipSyncUI can show
  				// it later. Only the UI update is skipped.
  				if (mLipSyncEnable == 1)
  				{		
  					exMap.put("aLipSyncPres-"+i,new MTParameter(new Integer(mLipSyncPres[i]), 1, true, 1));
  					setParamInfoEnableValue("aAutoAlign-"+i, exMap, mLipSyncPres[i] == 1 && mVidPres == 1);
  					setDelayTextColor(i, exMap);
  					updateDelayIn(i,exMap);
  					updateDelayOut(i,exMap);
  				}
  			}
  		}
		return true;
  	}
  	  /**
  	   * This function set the delays (outputs) depending on the inputs
  	   * @param chanIdx The channel index to be modified.
  	   * @param exMap The HashMap containing the parameters to be updated
  	   */
  	void updateDelayOut(int chanIdx,Map exMap) {
  		// Fine delay is in samples, and 48 samples make 1 ms. The division truncates, so a fine
  		// delay of 100 samples adds 2 ms.
  		int delay = mLipSyncDelay[chanIdx] + mCoarseDelay[chanIdx] + (mFineDelay[chanIdx]/48);
  		String delayOut = ((mLipSyncPres[chanIdx] == 1 && mVidPres == 1 && mLipSyncEnable == 1 ? Integer.toString(delay)+"ms" : "N/A"));
  		exMap.put("aLipSyncDelayOut-"+chanIdx, new MTParameter(delayOut,4,true,2));
  	}
  	
  	  /**
  	   * This function set the delays (inputs) 
  	   * @param chanIdx The channel index to be modified.
  	   * @param exMap The HashMap containing the parameters to be updated
  	   */
  	void updateDelayIn(int chanIdx,Map exMap) {
  		String delayIn = ((mLipSyncPres[chanIdx] == 1 && mVidPres == 1 && mLipSyncEnable == 1 ? Integer.toString(mLipSyncDelay[chanIdx])+"ms" : "N/A"));
  		exMap.put("aLipSyncDelayIn-"+chanIdx, new MTParameter(delayIn,4,true,2));
  	}
  //  utilities
	private static int byteArrayToInt(byte[] b) {
		// Reads 3 bytes big-endian and ignores b[3]. b[0] is not masked, so a first byte of 0x80
		// or more gives a negative result. For example, {0x01, 0x77, 0x00} gives 96000.
		return (b[0] << 16 | (b[1] & 0xFF) << 8 |  (b[2] & 0xFF));
	}
  	/**
  	   * This function calculates the card delay (in ms) depending of the signal
  	   * @param sample The delay given by the card (in samples)
  	   */
  	private int calculateDelay(int sample) {
  		int timing2s;
  		int timing4s;
  		int delay;
  		// Formats 0, 2 and 4 use counts 1.001 times the 96000/192000 pair.
  		if (in1Format == 0 || in1Format == 2 || in1Format == 4)
  		{
  			timing2s = 96096;
  			timing4s = 192192;
  		} else {
  			timing2s = 96000;
  			timing4s = 192000;
  		}
  		// Counts above timing2s are wrapped by timing4s, giving a negative delay. For example,
  		// with 96000/192000, 191232 samples gives (191232 - 192000) / 48 = -16 ms, while 4800
  		// samples gives 100 ms.
  		if (sample > timing2s)
  		{
  			delay = (sample - timing4s)/48;
  		} else {
  			delay = sample/48;
  		}
  		return delay;
  	}
  	  	
  	  /**
  	  * This function updates the lip sync delay parameters 
  	  * @param msg The incoming lip sync delay message
  	  * @param exMap The HashMap containing the parameters to be updated
  	  */
  	 	private boolean _1106(byte[] msg, HashMap exMap) {
  	 		// 16 channels of 3 bytes each. msg must hold at least 48 bytes.
  	 		final int MAX_BYTE_NUM		= 48;
  	 		final int MAX_DELAY_SIZE	= 3;
  	 		byte[] oneDelay = new byte[4];
  	 		int chIdx		= -1;
  	 		int byteIdx		= 0;
  	 		int[] curLipSyncDelay	= new int[16];
  	 		for (int msgIdx = 0; msgIdx < MAX_BYTE_NUM; ++msgIdx)
  	 		{
  	 			oneDelay[byteIdx] = (msg[msgIdx] > 0 ? msg[msgIdx] : (byte) (msg[msgIdx] + 256));
  	 			byteIdx++;
  	 			// Every third byte completes one channel. Every channel's display is refreshed,
  	 			// even if its delay did not change.
  	 			if ((msgIdx + 1) % MAX_DELAY_SIZE == 0)
  	 			{
  	 				chIdx++;
  	 				oneDelay[byteIdx] = 0;
  	 				byteIdx = 0;
  	 				curLipSyncDelay[chIdx] = calculateDelay(byteArrayToInt(oneDelay));
  	 				mLipSyncDelay[chIdx]	= curLipSyncDelay[chIdx];				
  	 				setDelayTextColor(chIdx, exMap);
  	 				updateDelayIn(chIdx, exMap);
  	 				updateDelayOut(chIdx, exMap);
  	 			}
  	 		}
  	 		return true;
  	 	}
  	 	  /**
  	 	   * This function updates the enable or not lip sync parameters 
  	 	   * @param msg The incoming lip sync enable message
  	 	   * @param exMap The HashMap containing the parameters to be updated
  	 	   */
  	 	private boolean _110B(byte[] msg, HashMap exMap) {
  	 		int curLipSyncEnable = msg[0];
  	 		// Only a change of state rebuilds the UI. A repeated message leaves exMap untouched.
  	 		if (curLipSyncEnable != mLipSyncEnable)
  	 		{
  	 			mLipSyncEnable = curLipSyncEnable;
  	 			exMap.put("aLipSyncEnable",new MTParameter(new Integer(mLipSyncEnable), 1, true, 1));
  	 			if (mLipSyncEnable == 1)
  	 			{
  	 				enableLipSyncUI(exMap);
  	 			} else {
  	 				disableLipSyncUI(exMap);
  	 			}
  	 		}
  	 		return true;
  	 	}
  	/**
  	* This function set enabled/disabled parameters depending on a condition
  	* @param label The string associated with a parameter
  	* @param exMap The HashMap containing the parameters to be updated
  	* @param val The boolean enabled/disabled value
  	*/
  		private void setParamInfoEnableValue(String label, HashMap exMap, boolean val) {
          	MTParameter externalPres = (MTParameter)parameters.get(label+"_INFO");
      		if (externalPres != null) externalPres.setEnabled(val);
          	exMap.put(label+"_INFO", externalPres);
      	}
  	 	  /**
  	 	   * This function deactivates the lip sync UI parameters 
  	 	   * @param exMap The HashMap containing the parameters to be updated
  	 	   */
  	 	private void disableLipSyncUI(HashMap exMap) {
  	 		exMap.put("aVideoPresence",new MTParameter(new Integer(0), 1, true, 1));
  	 		setParamInfoEnableValue("aAutoLagging", exMap, false);
  	 		setParamInfoEnableValue("aAutoLeading", exMap, false);
  	 		setParamInfoEnableValue("aAutoAlignAll", exMap, false);
  	 		for (int i = 0; i < 16; ++i)
  	 		{
  	 			exMap.put("aLipSyncPres-"+i,new MTParameter(new Integer(0), 1, true,1));
  	 			setDelayTextColor(i, exMap);
  	 			updateDelayIn(i,exMap);
  	 			updateDelayOut(i,exMap);
  	 			setParamInfoEnableValue("aAutoAlign-"+i, exMap, false);
  	 			setParamInfoEnableValue("aNoSignalThresholdCH-"+i, exMap, true);
  	 			setParamInfoEnableValue("aNSAlarmDelayCH-"+i, exMap, true);
  	 			setParamInfoEnableValue("AlarmCh-"+i, exMap, true);
  	 		}
  	 	}
  	 	  /**
  	 	   * This function activate the UI for some parameters 
  	 	   * @param exMap The HashMap containing the parameters to be updated
  	 	   */
  	 	private void enableLipSyncUI(HashMap exMap) {
  	 		exMap.put("aVideoPresence",new MTParameter(new Integer(mVidPres), 1, true, 1));
  	 		setParamInfoEnableValue("aAutoLagging", exMap, true);
  	 		setParamInfoEnableValue("aAutoLeading", exMap, true);
  	 		setParamInfoEnableValue("aAutoAlignAll", exMap, mVidPres == 1);
  	 		for (int i = 0; i < 16; ++i)
  	 		{
  	 			exMap.put("aLipSyncPres-"+i,new MTParameter(new Integer(mLipSyncPres[i]), 1, true,1));
  	 			setParamInfoEnableValue("aAutoAlign-"+i, exMap, (mVidPres == 1 && mLipSyncPres[i] == 1));
  	 			setDelayTextColor(i, exMap);
  	 			updateDelayIn(i,exMap);
  	 			updateDelayOut(i,exMap);
  	 			setParamInfoEnableValue("aNoSignalThresholdCH-"+i, exMap, false);
  	 			setParamInfoEnableValue("aNSAlarmDelayCH-"+i, exMap, false);
  	 			setParamInfoEnableValue("AlarmCh-"+i, exMap, false);
  	 		}
  	 	}

  	 	/**
   	 	   * This function deactivate the UI for some parameters
   	 	   * @param exMap The HashMap containing the parameters to be updated
   	 	   */
  	 	void disableAutoAlign(HashMap exMap){
  	 		setParamInfoEnableValue("aAutoAlignAll", exMap, false);
  	 		for (int i = 0; i < 16; ++i)
  	 		{
				setParamInfoEnableValue("aAutoAlign-"+i, exMap, false);
				setDelayTextColor(i, exMap);
				updateDelayIn(i,exMap);
				updateDelayOut(i,exMap);
  	 		}
  	 	}
  	 	  /**
   	 	   * This function activate the UI for some parameters
   	 	   * @param exMap The HashMap containing the parameters to be updated
   	 	   */
  	 	 void enableAutoAlign(HashMap exMap){
  	 		setParamInfoEnableValue("aAutoAlignAll", exMap, true);
  	 		for (int i = 0; i < 16; ++i)
  	 		{
  	 			setParamInfoEnableValue("aAutoAlign-"+i, exMap, mLipSyncPres[i] == 1);
  	 			setDelayTextColor(i, exMap);
  	 			updateDelayIn(i,exMap);
  	 			updateDelayOut(i,exMap);
  	 		}
  	 	}
	private void initVideoParams() {
		videoProc.getAllGainInfo();
		videoProc.getLumaInfo();
		videoProc.getChromaGainInfo(true);
		videoProc.getHueInfo();
		videoProc.getBlackOffsetInfo();
		videoProc.getCbGainInfo();
		videoProc.getCrGainInfo();
		videoProc.getCbOffsetInfo();
		videoProc.getCrOffsetInfo();
	}
	
	private void initTimingParams() {
		videoTiming.getHorizontalInfo();
		videoTiming.getVerticalInfo();
	}
	//alarm group
	protected void buildToleranceAlarms(String device) {
		ServiceAlarmGroup group =  createToleranceAlarmGroup();
		alarmGrp.addAlarmGroup(group);
		
		group.addAlarmGroup(audioProc.getAudioProcessingAlarmGroup());
		group.addAlarmGroup(videoProc.getAlarmGroup());
		group.addAlarmGroup(videoTiming.getAlarmGroup());
	}
	//tolerance Handler
	protected void createServiceToleranceHandler(){
		
		// build tolerance handler for service.
		ServiceParameterToleranceGroup root = new ServiceParameterToleranceGroup("FRS-1801", "root");
		
		tolerHandler = new ServiceParameterToleranceHandler(data.token, root);
		tolerHandler.setListener(this);
		
		root.addServiceParameterToleranceGroup(audioProc.getToleranceHandlerGroup());
		
		root.addServiceParameterToleranceGroup(videoProc.getToleranceHandlerGroup());
		root.addServiceParameterToleranceGroup(videoTiming.getToleranceHandlerGroup());
		
		// Ties the all-gain and chroma-gain tolerances to their dependent parameters.
		tolerHandler.initDependency(videoProc.getAllGainInfo().key, videoProc.getAllGainDependencies());
		tolerHandler.initDependency(videoProc.getChromaGainInfo().key, videoProc.getChromaDependencies());
		
		
		// The tolerance tree is published under TOLERANCE_CONFIG.
		parameters.put("TOLERANCE_CONFIG", root);
	}
	
	private static void initNameDropperInfo_Static(Map staticMap){
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = "GPI 1 Mode";
		// Both GPI mode entries share the same onOffChoice array.
		chInf.choices = onOffChoice;
		staticMap.put(NAMEDROP_MODE_INFO[0], new MTParameter(chInf, 22, true, 2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "GPI 2 Mode";
		chInf.choices = onOffChoice;
		staticMap.put(NAMEDROP_MODE_INFO[1], new MTParameter(chInf, 22, true, 2));
		
		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = " Namedropper insertion";
		stInfo.status = onOffStatus;
		staticMap.put("dNameDropInsertion_INFO",new MTParameter(stInfo, 23,true,1));
		
		chInf = new MTChoiceInfo();
		chInf.name = "MANUAL INSERT";
		chInf.choices = onOffChoice;
		staticMap.put(NAMEDROP_MAN_INSERT_INFO[0], new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "MANUAL INSERT";
		chInf.choices = onOffChoice;
		staticMap.put(NAMEDROP_MAN_INSERT_INFO[1], new MTParameter(chInf, 22, true, 2));
		
		// One choices array is shared by both event-type entries.
		MTChoice[] choies = new MTChoice[2];
		choies[0] = new MTChoice("Today Show", "TODY", true);
		choies[1] = new MTChoice("System Logo", "LOGO", true);

		chInf = new MTChoiceInfo();
		chInf.name = "Event type";
		chInf.choices = choies;
		staticMap.put(NAMEDROP_EVENT_TYPE_INFO[0], new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "Event type";
		chInf.choices = choies;
		staticMap.put(NAMEDROP_EVENT_TYPE_INFO[1], new MTParameter(chInf, 22, true, 2));
	}
}
