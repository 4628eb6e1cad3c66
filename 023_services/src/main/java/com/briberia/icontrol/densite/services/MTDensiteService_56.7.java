package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.DEC1002_0056Interface;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param_Listener;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.LumaChromaProcampClass;
import com.briberia.icontrol.service.cardcontrol.LumaChromaProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.icontrol.tools.vbi.LightCCParserAlarmListener;
import com.briberia.icontrol.tools.vbi.XDSListener;
import com.briberia.streaming.tools.MTRawDataProducer;

import java.lang.reflect.Method;
import java.util.HashMap;

public class MTDensiteService_56 extends MTDensiteCardService2 
	implements	DEC1002_0056Interface, LumaChromaProcampListener, GenericControlParameterListener, MSBRelationInterface, Thumbnail_LineGrabber_Param_Listener,
				MillisCountTimerClient, MTRawDataProducer, LightCCParserAlarmListener, XDSListener {

	/**
	 * A value of -1 means the field has not been received from the card yet, so the first received
	 * value always differs and is published.
	 */
	protected int inputFormat = -1;
	
	private boolean in525;
	
	private byte[] pedBytes;
	
	private int test_val = -1;
	private int[] audTest = new int[]{-1,-1,-1,-1};
	
	private int vWSS_CC_val = -1;
	
	private int outFormat = -1;
	private int opMode = -1;
	private int decodFilter = -1;
	
	private GenericControlParameterClass hueParameter;
	private GenericControlParameterClass blackParameter;
	private GenericControlParameterClass hTimingParameter;
	private GenericControlParameterClass vTimingParameter;
	private GenericControlParameterClass[] mix_aLevelParameters = new GenericControlParameterClass[8];
	private GenericControlParameterClass[] mix_bLevelParameters = new GenericControlParameterClass[8];
	private GenericControlParameterClass pedestalParameter;
		
	private LumaChromaProcampClass rgbSupport;
	
	private int scopeOption_val = -1;
	
	Thumbnail_LineGrabber_Param lgth = new Thumbnail_LineGrabber_Param(1);
	
	byte[][] audMixBytes = new byte[8][10];
	
	int[] mix_mode = { -1, -1, -1, -1, -1, -1, -1, -1 };
	int[] mix_aBus = { -1, -1, -1, -1, -1, -1, -1, -1 };
	int[] mix_aCh = { -1, -1, -1, -1, -1, -1, -1, -1 };
	int[] mix_bBus = { -1, -1, -1, -1, -1, -1, -1, -1 };
	int[] mix_bCh = { -1, -1, -1, -1, -1, -1, -1, -1 };
	int[] mix_mute = { -1, -1, -1, -1, -1, -1, -1, -1 };
	int[] mix_mixLvl = { -1, -1, -1, -1, -1, -1, -1, -1 };
	
	private int globalTest;
	private int srcSelType = 2;
	
	protected int serviceVersion = -1;
	
	protected HashMap serviceCommands = new HashMap();
	
	private int probeOption = -1;
			
	private int[] values;
	
	private OverallStatusSupportedAlarm[] logID_MixerMute = new OverallStatusSupportedAlarm[8];
	private OverallStatusSupportedAlarm[] log_Test = new OverallStatusSupportedAlarm[4];

	private int maxMixChannels;

	
	/**
	 * Bytes 0..3 hold one audio-test state each. When testing is reported off, each alarm receives
	 * -1 instead of the state. processTest runs even when no byte changed.
	 */
	private boolean _114D(MTDensiteCommand message, HashMap exMap) {
		for (int i=0; i<4; i++) {
			if (audTest[i] != (int)message.message[i]) {
				audTest[i] = (int)message.message[i];
				
				exMap.put(AUDIO_TEST_KEYS[i],
						new MTParameter(new Integer(audTest[i]), 1, true, 1));
				
				if(testON()){
					dispatchAlarm(log_Test[i],audTest[i]);
				}
				else {
					dispatchAlarm(log_Test[i],-1);
				}
					
			}
		}
		processTest(exMap);
		
		return true;
	}
	
	/**
	 * Reports true unless the first audio-test parameter exists and is explicitly inactive. A
	 * missing parameter or missing info counts as on.
	 */
	private boolean testON(){
		MTParameter param;
		param = (MTParameter)parameters.get(AUDIO_TEST_KEYS_I[0]);
		if(param != null){
			MTChoiceInfo chInf = (MTChoiceInfo)param.getValue();
			if(chInf != null && chInf.isActive == false)
				return false;
		}
		return true;
	}

	/**
	 * globalTest packs two flags: 2 when the video test is on (test_val == 1) plus 1 when any of
	 * the four audio tests is on. Video on with audio off gives 2, both on gives 3. The result
	 * indexes ServiceConstants.IntegerParams, so it stays within 0..3. Nothing is published until
	 * both test_val and audTest[0] have been received.
	 */
	private void processTest(HashMap exMap) {
		if (test_val == -1 || audTest[0] == -1)
			return;
		
		boolean audio = (audTest[0] == 1) || (audTest[1] == 1) || (audTest[2] == 1) || (audTest[3] == 1);
		
		int tmp = 0;
		
		if (test_val == 1) {
			if (audio) {
				tmp = 3;
			} else {
				tmp = 2;
			}
		} else {
			if (audio) {
				tmp = 1;
			} else {
				tmp = 0;
			}
		}
		
		if (globalTest != tmp) {
			globalTest = tmp;
			exMap.put("avTestStatus", ServiceConstants.IntegerParams[globalTest]);
		}
	}

	private boolean _1161(MTDensiteCommand message, HashMap exMap) {
		if (outFormat != (int)message.message[0]) {
			outFormat = (int)message.message[0];
			exMap.put("vFormatEncoderForced",
				new MTParameter(new Integer(outFormat), 1, true, 1));
			
			return true;
		}
		
		return false;
	}
	
	private boolean _1164(MTDensiteCommand message, HashMap exMap) {
		if (opMode != (int)message.message[0]) {
			opMode = (int)message.message[0];
			
			exMap.put("vSourceType",
				new MTParameter(new Integer(opMode), 1, true, 1));
			
			processInputErrorParam(exMap);
			return true;
		}
		
		return false;
	}
	private int fsOption_val = -1;
	/**
	 * Returns until both fsOption_val and opMode are known. Choices 1 and 2 are only enabled when
	 * fsOption_val is 1 and opMode is not 2. Choice 1 acts as the marker for whether the set needs
	 * changing, so it must always move together with choice 2.
	 */
	private void processInputErrorParam(HashMap exMap) {
		
		if(fsOption_val == -1 || opMode == -1)
			return;
		MTParameter param = (MTParameter) parameters.get("vFrzType_INFO");
		MTChoiceInfo info = (MTChoiceInfo)param.getValue();
		boolean state = fsOption_val == 1 && opMode != 2;
		if(info.choices[1].active != state){
			info.choices[1].active = state;
			info.choices[2].active = state;
			
			// the fourth choice only exists on newer service versions
			if(serviceVersion >= 2 && info.choices.length == 4)
				info.choices[3].active = state;
				
			exMap.put("vFrzType_INFO", param);
		}
		
	}
	
	
	private void updateMixDependents(int ch, HashMap exMap) {

		// Mode 0 disables every mixer control. Mode 1 uses source A with its own level. Mode 2
		// uses both sources with a summed level but no per-source level. Mode 3 uses both sources
		// with individual levels. Bus selectors are enabled only when srcSelType > 0. _1150 maps
		// values above 3 to 0, so only negative bytes reach default, which leaves the enable
		// states unchanged.
		switch (mix_mode[ch]) {
			
			case 0:	{
				
				changeParamInfo(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch], false, null);
				changeParamInfo(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch], false, null);
				changeParamInfo(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch], false, null);
				changeParamInfo(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch], false, null);
				changeParamInfo(exMap, AUD_LVL_SRC_A_KEYS_I[ch], false, null);
				changeParamInfo(exMap, AUD_LVL_SRC_B_KEYS_I[ch], false, null);
				changeParamInfo(exMap, AUD_MUTE_MIX_KEYS_I[ch], false, null);
				changeParamInfo(exMap, AUD_LEVEL_SUM_KEYS_I[ch], false, null);
				
				break;
			}

			case 1:	{
				
				changeParamInfo(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch], (true&(srcSelType>0)), null);
				changeParamInfo(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch], false, null);
				changeParamInfo(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch], true, null);
				changeParamInfo(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch], false, null);
				changeParamInfo(exMap, AUD_LVL_SRC_A_KEYS_I[ch], true, null);
				changeParamInfo(exMap, AUD_LVL_SRC_B_KEYS_I[ch], false, null);
				changeParamInfo(exMap, AUD_MUTE_MIX_KEYS_I[ch], true, null);
				changeParamInfo(exMap, AUD_LEVEL_SUM_KEYS_I[ch], false, null);
			
				break;
			}
			
			case 2:	{
				
				changeParamInfo(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch], (true&(srcSelType>0)), null);
				changeParamInfo(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch], (true&(srcSelType>0)), null);
				changeParamInfo(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch], true, null);
				changeParamInfo(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch], true, null);
				changeParamInfo(exMap, AUD_LVL_SRC_A_KEYS_I[ch], false, null);
				changeParamInfo(exMap, AUD_LVL_SRC_B_KEYS_I[ch], false, null);
				changeParamInfo(exMap, AUD_MUTE_MIX_KEYS_I[ch], true, null);
				changeParamInfo(exMap, AUD_LEVEL_SUM_KEYS_I[ch], true, null);
				
				break;
			}
			
			case 3:	{

				changeParamInfo(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch], (true&(srcSelType>0)), null);
				changeParamInfo(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch], (true&(srcSelType>0)), null);
				changeParamInfo(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch], true, null);
				changeParamInfo(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch], true, null);
				changeParamInfo(exMap, AUD_LVL_SRC_A_KEYS_I[ch], true, null);
				changeParamInfo(exMap, AUD_LVL_SRC_B_KEYS_I[ch], true, null);
				changeParamInfo(exMap, AUD_MUTE_MIX_KEYS_I[ch], true, null);
				changeParamInfo(exMap, AUD_LEVEL_SUM_KEYS_I[ch], false, null);
				
				break;
			}
			
			default:
				
				break;
		}
	}


	private int calibVal = 0;

	/**
	 * Byte 0 selects the mixer channel, 0..7; any other value is ignored and returns false. The
	 * remaining nine bytes are coerced into range rather than rejected, so a bad field becomes 0
	 * instead of dropping the whole message.
	 */
	private boolean _1150(MTDensiteCommand message, HashMap exMap) {
		int ch = message.message[0];
		if (ch < 0 || ch > 7) {
			return false;
		}

		audMixBytes[ch] = message.message;

		int val = message.message[1] > 3 ? 0 : message.message[1];
		// The mode is updated and its dependents re-evaluated before the bus and channel fields,
		// so enable states already match the new mode when those values are published.
		if (mix_mode[ch] != val) {
			mix_mode[ch] = val;
			exMap.put(AUD_OP_MODE_KEYS[ch],
					new MTParameter(new Integer(mix_mode[ch]), 1, true,
							1));

			updateMixDependents(ch, exMap);
		}

		// The bus byte is inverted: 1 maps to 0 and every other value maps to 1.
		val = message.message[2] == 1 ? 0 : 1;
		if (mix_aBus[ch] != val) {
			mix_aBus[ch] = val;
			checkAbusSelection_A(ch, exMap);
			exMap.put(AUD_ABUS_SEL_SRC_A_KEYS[ch],
					new MTParameter(new Integer(mix_aBus[ch]), 1, true,
							1));
		}

		val = message.message[3] > maxMixChannels ? 0 : message.message[3];

		if (mix_aCh[ch] != val) {
			mix_aCh[ch] = val;

			exMap.put(AUD_CH_SEL_SRC_A_KEYS[ch],
					new MTParameter(new Integer(mix_aCh[ch]), 1, true,
							1));
		}

		// Level bytes are offset by 96 before lookup. The level is published only when
		// getParameterValue returns something other than Integer.MAX_VALUE, so no cached copy is
		// compared here.
		val = mix_aLevelParameters[ch].getParameterValue(getVal(message.message[4]) + 96);
		if(val != Integer.MAX_VALUE){
			exMap.put(AUD_LVL_SRC_A_KEYS[ch],
					new MTParameter(new Integer(val), 1, true,
							1));

		}

		val = message.message[5] == 1 ? 0 : 1;
		if (mix_bBus[ch] != val) {
			mix_bBus[ch] = val;
			checkAbusSelection_B(ch, exMap);
			exMap.put(AUD_ABUS_SEL_SRC_B_KEYS[ch],
					new MTParameter(new Integer(mix_bBus[ch]), 1, true,
							1));
		}

		val = message.message[6] > maxMixChannels ? 0 : message.message[6];
		if (mix_bCh[ch] != val) {
			mix_bCh[ch] = val;

			exMap.put(AUD_CH_SEL_SRC_B_KEYS[ch],
					new MTParameter(new Integer(mix_bCh[ch]), 1, true,
							1));
		}

		val = mix_bLevelParameters[ch].getParameterValue(getVal(message.message[7]) + 96);
		if(val != Integer.MAX_VALUE){
			exMap.put(AUD_LVL_SRC_B_KEYS[ch],
					new MTParameter(new Integer(val), 1, true,
							1));
		}
		val = message.message[8] > 1 ? 0 : message.message[8];
		if (mix_mute[ch] != val) {
			mix_mute[ch] = val;
			exMap.put(AUD_MUTE_MIX_KEYS[ch],
					new MTParameter(new Integer(mix_mute[ch]), 1, true,
							1));
			dispatchAlarm(logID_MixerMute[ch], val);
		}

		val = message.message[9] > 2 ? 0 : message.message[9];
		if (mix_mixLvl[ch] != val) {
			mix_mixLvl[ch] = val;

			exMap.put(AUD_LEVEL_SUM_KEYS[ch],
					new MTParameter(new Integer(mix_mixLvl[ch]), 1, true,
							1));
		}

		return true;
	}

	
	protected int DECODE_FILTER_MAX;
	/**
	 * Returns true only when the value changed.
	 */
	protected boolean _1167(MTDensiteCommand message, HashMap exMap) {
		int tmp = checkRange((int)message.message[0], 0, DECODE_FILTER_MAX);
		if (decodFilter != tmp) {
			decodFilter = tmp;
		exMap.put("vDecodingFilter",
				new MTParameter(new Integer(decodFilter), 1, true, 1));
			return true;
		}
		
		return false;
	}

	
	private int pedestal_type = -1;

	/**
	 * The pedestal byte offset depends on pedestal_type: 10 for types 13 and 15, 27 otherwise. If
	 * getVal returns 5 with type 13, the value 15 is looked up. pedBytes must already be set,
	 * which _116D does before calling this.
	 */
	private void refreshPedestal(HashMap exMap) {
		int val;
		
		int expectedByte=0;
		if (pedestal_type == 13 || pedestal_type == 15) {
			expectedByte = 10;
		} else {
			expectedByte = 27;
		}
		
		val = getVal(pedBytes[0]) + expectedByte;
		val = pedestalParameter.getParameterValue(val);
		
		if(val == Integer.MAX_VALUE)
			return;
			
		exMap.put("vPedestal",
				new MTParameter(new Integer(val), 1, true, 1));
	}

	private boolean _116D(MTDensiteCommand message, HashMap exMap) {
		pedBytes = message.message;
		
		refreshPedestal(exMap);
		return true;
	}
	
	/**
	 * The same 0/1 value is published under three keys. in525 decides which of the CC and WSS
	 * controls is enabled.
	 */
	private boolean _1193(MTDensiteCommand message, HashMap exMap) {
		vWSS_CC_val = message.message[0] == 0 ? 0	: 1;
				
		exMap.put("vWssCC", new MTParameter(new Integer(vWSS_CC_val), 1, true, 1));
		
		changeParamInfo(exMap, "vCC_INFO", in525, null);
		changeParamInfo(exMap, "vWSSModeOut_INFO", !in525, null);
		exMap.put("vCC", new MTParameter(new Integer(vWSS_CC_val), 1, true, 1));
		exMap.put("vWSSModeOut", new MTParameter(new Integer(vWSS_CC_val), 1, true, 1));
		
		return true;
	}
	
	/**
	 * The calibration result replaces the whole state table under its lock, so listeners are
	 * notified with vCalibration as the only entry. A zero byte gives 4, anything else 3.
	 * Returning false matters because the update has already been pushed here.
	 */
	private boolean _1191(MTDensiteCommand message, HashMap exMap) {
		MillisCountTimer.stopCount(this, 0);
		calibVal = message.message[0] == 0 ? 4 : 3;
		synchronized (ServiceStateTable) {
			ServiceStateTable.clear();
			ServiceStateTable.put("vCalibration", new MTParameter(new Integer(calibVal), 1, true, 2));
			
			super.notifyProxyListeners();
		}
		cancelCalibration();
		
		return false;
	}
	
	
	/**
	 * A registered setter method wins. If invoking it throws, the error is logged and the
	 * key-based dispatch below still runs.
	 */
	protected void setParam(Object paramID, String type, Object val) {
		
		// registered setter methods take precedence over the key-based dispatch below
		synchronized(serviceCommands) {
			Object x = serviceCommands.get(paramID);
			if (x != null) {
				Method m = (Method)x;
				try {
					m.invoke(this, new Object[] {type, val});
					return;
				} catch (Exception e) {
					log.error("setParam",e);
				}
			}
		}
		
		
	
		String key = paramID.toString();
		
		if(key.equalsIgnoreCase("dLoadFactory")){
			loadFactory(val, type, key);
			return;
		}
		else if(key.equals("dProfile")){
			setProfileData((MTProfileData)val);
		}
		else if(key.equalsIgnoreCase("dScopeKey")){
			setOptionKey(0, val, type, key);
		}else if(key.equalsIgnoreCase("dFrameSyncKeys")){
			setOptionKey(1, val, type, key);
		}else if(key.equalsIgnoreCase("dProbeKeys")){
			setOptionKey(2,val, type, key);
		}
		else if(key.equalsIgnoreCase("dScopeCancel")){
			cancelKey(0, val, type, key);
		}
		else if(key.equalsIgnoreCase("dFrameSyncCancel")){
			cancelKey(1, val, type, key);
		}
		else if(key.equalsIgnoreCase("dProbeCancel")){
			cancelKey(2, val, type, key);
		}
		else if (key.equals("vHTiming")) {
			hTimingParameter.setParameterValue(type,(Integer)val);
		}
		else if (key.equals("vPedestal")) {
			pedestalParameter.setParameterValue(type, (Integer)val);
		}
        else if(key.equalsIgnoreCase("dLoadFactory")){
			loadFactory(val, type, key);
		}
        
        else if(key.startsWith("setLatch")){
			saveClientConfig(key.substring("setLatch".length(), key.length()), val);
		}
		else {
			// Mixer keys are checked before probe keys. Probe keys are handled only when
			// probeOption is 1.
			int[] mixParam = findMixParam(key);
			if (mixParam != null) {
				setMixParam(key, mixParam, type, ((Integer)val).intValue());
				return;
			}
			
			if ((probeOption == 1)) {
				setProbeParam(key, type, val);
				return;
			}
		}
	}
	
	private void saveClientConfig(String ipClient, Object val) {
		int[] values = (int[])val;
		LatchUtilities.saveClientLatchData(data.token, ipClient, values);
	}


	public void setLuma(String type, Object val) {
		rgbSupport.setLuma(type, val);
	}

	
	public void setChroma(String type, Object val) {
		rgbSupport.setChroma(type, val);
	}
	
	
	public void setAll(String type, Object val) {
		rgbSupport.setAll(type, val);
	}


	public void setHue(String type, Object val) {
		hueParameter.setParameterValue(type, (Integer)val);
	}


	public void setSetup(String type, Object val) {
		blackParameter.setParameterValue(type, (Integer)val);
	}


	public void setTH_E(String type, Object val) {
		lgth.setThmbnailCommand(0, val, type, "vThumb_M");
	}


	public void setTH_F(String type, Object val) {
		lgth.setThmbnailCommand(1, val, type, "vThumb_F");
	}


	public void setTH_Q(String type, Object val) {
		lgth.setThmbnailCommand(2, val, type, "vThumb_Q");
	}


	public void setTH_R(String type, Object val) {
		lgth.setThmbnailCommand(3, val, type, "vThumb_Q");
	}


	/**
	 * Line-grabber setters act only while scopeOption_val is 1.
	 */
	public void setLG_E(String type, Object val) {
		if (scopeOption_val == 1) {
			lgth.setEnableGrabber(val, type, "vLineGrabberEnable");
		}
	}


	public void setLG_L(String type, Object val) {
		if (scopeOption_val == 1) {
			lgth.setLineGrabber(val, type, "vLineGrabberLine");
		}
	}


	public void setLG_R(String type, Object val) {
		if (scopeOption_val == 1) {
			lgth.setRateGrabber(val, type, "vLineGrabberRate");
		}
	}
	
	
	private int minDelayVTiming = 0;
	/**
	 * Only SET values are shifted by minDelayVTiming. Other request types pass the value through
	 * unchanged.
	 */
	public void setVTiming(String type, Object val) {
		if(type.compareToIgnoreCase("SET") == 0)
			vTimingParameter.setParameterValue(type, ((Integer)val).intValue() + minDelayVTiming);
		else vTimingParameter.setParameterValue(type, (Integer)val);
	}


	public void setWSS_CC(String type, Object val) {
		// Integer.MAX_VALUE from getNewIntVal means there is nothing to send.
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), vWSS_CC_val, 0, 1);
		if (v == Integer.MAX_VALUE) return;
		
		// The first two bytes repeat the command id passed to setCommand: 0x11, 0x94 is 0x1194,
		// which is 4500.
		byte[] msg = new byte[3];
		msg[0] = 0x11;
		msg[1] = (byte)0x94;
		msg[2] = (byte)v;
		
		setCommand(4500, msg, "vWssCC", false);
	}
	
	
	public void setDecodingFilter(String type, Object val) {
		// Requests are ignored while inputFormat is 16.
		if(inputFormat == 16)
			return;
		
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), decodFilter, 0, DECODE_FILTER_MAX);
		if (v == Integer.MAX_VALUE) return;
		
		// 0x11, 0x68 is 0x1168, which is 4456, the id passed below.
		byte[] msg = new byte[3];
		msg[0] = 0x11;
		msg[1] = 0x68;
		msg[2] = (byte)v;
		
		setCommand(4456, msg, "vDecodingFilter", false);
	}
	
	
	public void setControlSlot(String type, Object val) {		
		int v = ((Integer)val).intValue();
		
		// Both header bytes are -1, matching id 65535 (0xFFFF). Only the low 8 bits of v are sent.
		byte[] msg = new byte[3];
		msg[0] = -1;
		msg[1] = -1;
		msg[2] = (byte)v;
		
		setCommand(65535, msg, "dTakeStreamCtrl", false);
	}



}
