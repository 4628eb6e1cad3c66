package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.DEC1001_0046Interface;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param_Listener;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.LumaChromaProcampClass;
import com.briberia.icontrol.service.cardcontrol.LumaChromaProcampListener;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Status handlers such as _1150 compare each field with its cached value and publish only changes
 * into exMap. Setters build messages whose first two bytes repeat the command id given to
 * setCommand, e.g. 0x1194 becomes 0x11, 0x94.
 */
public class MTDensiteService_46 extends MTDensiteCardService2 implements DEC1001_0046Interface, 
			LumaChromaProcampListener, GenericControlParameterListener, MSBRelationInterface, Thumbnail_LineGrabber_Param_Listener, MillisCountTimerClient, MTRawDataProducer {
	
	/**
	 * The -1 starting values never match a parsed field, so the first status received always
	 * publishes every field.
	 */
	private int opMode = -1;
	private int outFormat = -1;
	private int decodFilter = -1;
	private int pedestal_type = -1;
	private int inputFormat = -1;
	private boolean in525 = false;
	private byte[] pedBytes;
	
	private int vbiMode_val = -1;
	private int[] grp_embed = {-1,-1};
	private int[] audTest = {-1,-1,-1,-1};
	private int vWSS_CC_val = -1;	
	
	private int scopeOption_val = -1;


	private GenericControlParameterClass hueParameter;
	private GenericControlParameterClass blackParameter;
	private GenericControlParameterClass hTimingParameter;
	private GenericControlParameterClass vTimingParameter;
	/**
	 * Indexed by mixer number 0..7, the same range _1150 accepts.
	 */
	private GenericControlParameterClass[] mix_aLevelParameters = new GenericControlParameterClass[8];
	private GenericControlParameterClass[] mix_bLevelParameters = new GenericControlParameterClass[8];
	private GenericControlParameterClass pedestalParameter;
	
	private LumaChromaProcampClass rgbSupport;

	Thumbnail_LineGrabber_Param lgth = new Thumbnail_LineGrabber_Param(1);
		
	// AUDIO MIX:
	byte[][] audMixBytes = new byte[8][10];
	int[] mix_mode = {-1,-1,-1,-1,-1,-1,-1,-1};
	int[] mix_aBus = {-1,-1,-1,-1,-1,-1,-1,-1};
	int[] mix_aCh = {-1,-1,-1,-1,-1,-1,-1,-1};
	int[] mix_bBus = {-1,-1,-1,-1,-1,-1,-1,-1};
	int[] mix_bCh = {-1,-1,-1,-1,-1,-1,-1,-1};
	int[] mix_mute = {-1,-1,-1,-1,-1,-1,-1,-1};
	int[] mix_mixLvl = {-1,-1,-1,-1,-1,-1,-1,-1};
	
	// Alarm support:
	private OverallStatusSupportedAlarm[] logID_MixerMute = new OverallStatusSupportedAlarm[8];
	
	private int calibVal = 0, minDelayVTiming = 0;
	
	private HashMap serviceCommands = new HashMap();

	
	// AUDIO MIX:
	/**
	 * Handles Audio mixer status.
	 * 
	 * IN:
	 * byte 0: mixer num.
	 * byte 1: mix mode
	 * byte 2: Src A Bus		01:A
	 * byte 3: Src A Channel selection
	 * byte 4: Src A Level
	 * byte 5: Src B Bus		01:A
	 * byte 6: Src B Channel selection
	 * byte 7: Src B Level
	 * byte 8: Mute
	 * byte 9: level sum
	 * 
	 */
	private boolean _1150(MTDensiteCommand message, HashMap exMap) {
		int ch = message.message[0];
		if(ch < 0 || ch > 7)
			return false;
		
		// This keeps the incoming array itself, not a copy. setMixParam later patches it and
		// sendMixCommand resends it, so it must hold at least 10 bytes. Until a status arrives for
		// a mixer, its entry is the initial all-zero array.
		audMixBytes[ch] = message.message;
		
		// Modes above 3 are shown as 0.
		int val = (message.message[1]>3)? 0 : (int)(message.message[1]);
		if(mix_mode[ch] != val) {
			mix_mode[ch] = val;
			exMap.put(AUD_OP_MODE_KEYS[ch], new MTParameter(new Integer(mix_mode[ch]), 1, true, 1));
			// This runs after the new mode is stored, so dependents see the current mode.
			updateMixDependents(ch,exMap);
		}
		
		// Bus byte 1 maps to index 0 and any other byte to 1. setMixParam reverses this with v +
		// 1.
		val = (message.message[2]==1)? 0:1;
		if(mix_aBus[ch] != val) {
			mix_aBus[ch] = val;
			// This is called after mix_aBus is updated but before the bus key is published.
			checkAbusSelection_A(ch, exMap);
			exMap.put(AUD_ABUS_SEL_SRC_A_KEYS[ch], new MTParameter(new Integer(mix_aBus[ch]), 1, true, 1));
		}
		
		val = (message.message[3]> 7)? 0 : (int)message.message[3];
		if(mix_aCh[ch] != val) {
			mix_aCh[ch] = val;
			exMap.put(AUD_CH_SEL_SRC_A_KEYS[ch], new MTParameter(new Integer(mix_aCh[ch]), 1, true, 1));
		}
		
		// The raw level is offset by 96 before conversion. An Integer.MAX_VALUE result publishes
		// nothing.
		val = mix_aLevelParameters[ch].getParameterValue(96+getVal(message.message[4]));
		if(val != Integer.MAX_VALUE) {
			exMap.put(AUD_LVL_SRC_A_KEYS[ch], new MTParameter(new Integer(val), 1, true, 1));
		}
		
		val = (message.message[5] == 1)? 0:1;
		if(mix_bBus[ch] != val) {
			mix_bBus[ch] = val;
			checkAbusSelection_B(ch, exMap);
			exMap.put(AUD_ABUS_SEL_SRC_B_KEYS[ch], new MTParameter(new Integer(mix_bBus[ch]), 1, true, 1));
		}
		
		val = (message.message[6] > 7)? 0: (int)message.message[6];
		if(mix_bCh[ch] != val) {
			mix_bCh[ch] = val;
			exMap.put(AUD_CH_SEL_SRC_B_KEYS[ch], new MTParameter(new Integer(mix_bCh[ch]), 1, true, 1));
		}
		
		val = mix_bLevelParameters[ch].getParameterValue(96+getVal(message.message[7]));
		if(val != Integer.MAX_VALUE) {
			exMap.put(AUD_LVL_SRC_B_KEYS[ch], new MTParameter(new Integer(val), 1, true, 1));
		}
		
		val = (message.message[8]>1)? 0:(int)(message.message[8]);
		if(mix_mute[ch] != val) {
			mix_mute[ch] = val;
			exMap.put(AUD_MUTE_MIX_KEYS[ch], new MTParameter(new Integer(mix_mute[ch]), 1, true, 1));
			
			// The mute alarm is raised or cleared only when mute changes, not on every status.
			dispatchAlarm(logID_MixerMute[ch],val);
		}
		
		val = (message.message[9]>2)? 0: (int)message.message[9];
		if(mix_mixLvl[ch] != val) {
			mix_mixLvl[ch] = val;
			exMap.put(AUD_LEVEL_SUM_KEYS[ch], new MTParameter(new Integer(mix_mixLvl[ch]), 1, true, 1));
		}
	
		return true;
	}	
	
	// RGB:
	/**
	 * Handles Decoding filter status.
	 */
	private boolean _1167(MTDensiteCommand message, HashMap exMap) {
		int tmp = message.message[0];
		// Any nonzero byte is treated as 1. The return is true only when the value changed.
		if(tmp != 0) tmp = 1;
		if(decodFilter != tmp) {
			decodFilter = tmp;
			
			exMap.put("vDecodingFilter", new MTParameter(new Integer(decodFilter), 1, true, 1));
			
			return true;
		}
		
		return false;
	}
	
	// RGB:
	private void refreshPedestal(HashMap exMap) {
		int add = 0;
		// Pedestal types 0x0D and 0x0F use offset 10 and all others 27, so a parsed value of 5
		// becomes 15 or 32.
		if(pedestal_type == 0x0D || pedestal_type == 0x0F) {
			add = 10;
		} else
			add = 27;

		// This needs pedBytes, which is set only by _116D.
		int val = getVal(pedBytes[0]) + add;
		val = pedestalParameter.getParameterValue(val);
		if(val == Integer.MAX_VALUE) return;

		exMap.put("vPedestal", new MTParameter(new Integer(val), 1, true, 1));
	}
	
	// RGB:
	/**
	 * Handles Pedestal status.
	 */
	private boolean _116D(MTDensiteCommand message, HashMap exMap) {
		pedBytes = message.message;
		
		refreshPedestal(exMap);

		return true;
	}
	
	// NTSC/PAL:
	/**
	 * Handles WSS/CC status.
	 */
	private boolean _1193(MTDensiteCommand message, HashMap exMap) {
		
		// One value feeds three keys. CC info is enabled in 525 mode and WSS info otherwise.
		vWSS_CC_val = (message.message[0]==0)? 0: 1;
		
		exMap.put("vWssCC", new MTParameter(new Integer(vWSS_CC_val), 1, true, 1));
		
		// CC/WSS in_525
		changeParamInfo(exMap,"vCC_INFO",in525,null);
		changeParamInfo(exMap,"vWSSModeOut_INFO",!in525,null);
		
		// Duplicate if applies:
		exMap.put("vCC", new MTParameter(new Integer(vWSS_CC_val), 1, true, 1));
		exMap.put("vWSSModeOut", new MTParameter(new Integer(vWSS_CC_val), 1, true, 1));
		
		return true;
	}
	
	private boolean _1191(MTDensiteCommand message, HashMap exMap) {
		
		// Timer 0 is stopped before the result is reported.
		MillisCountTimer.stopCount(this, 0);
		
		// A zero byte reports calibration state 4 and any other byte reports 3.
		calibVal = (message.message[0]==0)? 4 : 3;
		
		synchronized(ServiceStateTable) {
			// The table is emptied so listeners are notified with the calibration result alone.
			// Both steps happen under the table lock.
			ServiceStateTable.clear();
			ServiceStateTable.put("vCalibration", new MTParameter(new Integer(calibVal), 1, true, 2));
			
			super.notifyProxyListeners();
		}

		cancelCalibration();
		return false;
	}

	protected void setParam(Object paramID, String type, Object val) {
		
		// Registered handlers run first, with (type, val), so each must take (String, Object). If
		// invoke throws, the trace is printed and dispatch falls through to the key checks below.
		synchronized(serviceCommands) {
			// first see if we support this command 
			Object x = serviceCommands.get(paramID);
			
			if(x != null) {
				Method m = (Method)x;
				
				try {
					m.invoke(this, new Object[] {type, val});
					return;
				}
				catch(Exception e) {
					e.printStackTrace();
				}
			}
			
			// Not found: continue with plain code.
				
			String key = paramID.toString();
			
			// This is matched ignoring case and returns before the profile and key branches.
			if(key.equalsIgnoreCase("dLoadFactory")) {
				loadFactory(val, type, key);
				return;
			} else if(key.equals("dProfile")) {		setProfileData((MTProfileData)val);
			} else if(key.equalsIgnoreCase("dScopeKey")) {
				setOptionKey(0,val,type,key);
			} else if(key.equalsIgnoreCase("dFrameSyncKeys"))	{ 	
				setOptionKey(1, val,type,key);
			} else if(key.equalsIgnoreCase("dScopeCancel"))		{	
				cancelKey(0, val, type, key);
			} else if(key.equalsIgnoreCase("dFrameSyncCancel"))	{	
				cancelKey(1, val,type,key);
			} else if(key.equals("vHTiming")) {
				hTimingParameter.setParameterValue(type, ((Integer)val).intValue());
			} else if(key.equals("vPedestal")) {
				pedestalParameter.setParameterValue(type, ((Integer)val).intValue());
			} else if(key.equalsIgnoreCase("dLoadFactory")) {
				loadFactory(val, type, key);
			} else {
				// OK, no go. Try audio:
				int[] mixParam = findMixParam(key);
				// Keys that match no branch and no mixer key are ignored. Mixer values must be
				// Integer.
				if(mixParam != null) {
					setMixParam(key, mixParam, type, ((Integer)val).intValue());
					return;
				}
			}

		}
	}
		
	private void setLuma(String type, Object val) {
		rgbSupport.setLuma(type, val);
	}
	
	private void setChroma(String type, Object val) {
		rgbSupport.setChroma(type, val);
	}
	
	private void setAll(String type, Object val) {
		rgbSupport.setAll(type, val);
	}
	
	private void setHue(String type, Object val) {
		hueParameter.setParameterValue(type, ((Integer)val).intValue());
	}
	
	private void setSetup(String type, Object val) {
		blackParameter.setParameterValue(type, ((Integer)val).intValue());
	}

	private void setTH_E(String type, Object val) {
		lgth.setThmbnailCommand(0, val, type, "vThumb_M");
	}
	
	private void setTH_F(String type, Object val) {
		lgth.setThmbnailCommand(1, val, type, "vThumb_F");
	}
	
	private void setTH_Q(String type, Object val) {
		lgth.setThmbnailCommand(2, val, type, "vThumb_Q");
	}
	
	private void setTH_R(String type, Object val) {
		lgth.setThmbnailCommand(3, val, type, "vThumb_Q");
	}
	
	private void setLG_E(String type, Object val) {
		// Line grabber settings are ignored unless scopeOption_val is 1.
		if(scopeOption_val == 1) lgth.setEnableGrabber(val, type, "vLineGrabberEnable");
	}

	private void setLG_L(String type, Object val) {
		if(scopeOption_val == 1) lgth.setLineGrabber(val, type, "vLineGrabberLine");
	}

	private void setLG_R(String type, Object val) {
		if(scopeOption_val == 1) lgth.setRateGrabber(val, type, "vLineGrabberRate");
	}
	
	private void setVTiming(String type, Object val) {
		
		// Only "SET" adds minDelayVTiming, e.g. 10 with a minimum of 3 sends 13. Relative types
		// pass through unchanged.
		if(type.compareToIgnoreCase("SET")==0) {
			vTimingParameter.setParameterValue(type, ((Integer)val).intValue() + minDelayVTiming);
		} else
			vTimingParameter.setParameterValue(type, ((Integer)val).intValue());
	}
	
	private void setWSS_CC(String type, Object val) {
		// Integer.MAX_VALUE from getNewIntVal means there is nothing to send. Every setter below
		// returns on it.
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), vWSS_CC_val, 0, 1);
		if(v==Integer.MAX_VALUE) return;
		
		byte msg[] = new byte[3];
		msg[0] = 0x11;
		msg[1] = (byte) 0x94;
		msg[2] = (byte)v;
		
		setCommand(0x1194, msg, "vWssCC", false);
	}
	
	private void setDecodingFilter(String type, Object val) {
		// The decoding filter cannot be changed while inputFormat is 0x10.
		if(inputFormat == 0x10)
			return;
		
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), decodFilter, 0, 1);
		if(v==Integer.MAX_VALUE) return;
		
		byte msg[] = new byte[3];
		msg[0] = 0x11;
		msg[1] = (byte) 0x68;
		msg[2] = (byte)v;
		
		setCommand(0x1168, msg, "vDecodingFilter", false);
	}
	
	private void setControlSlot(String type, Object val) {
		
		int v = ((Integer)val).intValue();

		byte msg[] = new byte[3];
		msg[0] = (byte) 0xFF;
		msg[1] = (byte) 0xFF;
		// The value is not range-checked. The cast keeps the low 8 bits, so 300 is sent as 44.
		msg[2] = (byte)v;
		
		setCommand(0xFFFF, msg, "dTakeStreamCtrl", false);
	}
	
	/**
	 * Applies a mixer parameter. audParam[0] is the parameter kind (see findMixParam),
	 * audParam[1] the mixer number.
	 */
	private void setMixParam(String key, int[] audParam, String type, int val) {
		int v = 0;
	
		switch(audParam[0]) {
			case 0:		// operation mode
				v = DensiteByteParser.getNewIntVal(type, val, mix_mode[audParam[1]], 0, 3);
				if(v == Integer.MAX_VALUE) return;
				
				// Each case patches one byte of the cached mixer status and resends all of it. The
				// other fields keep their last reported values.
				audMixBytes[audParam[1]][1] = (byte)v;
				sendMixCommand(audParam[1],key);
				break;
				
			case 1:		// source A bus
				v = DensiteByteParser.getNewIntVal(type, val, mix_aBus[audParam[1]], 0, 1);
				if(v == Integer.MAX_VALUE) return;
				
				audMixBytes[audParam[1]][2] = (byte)(v + 1);
				sendMixCommand(audParam[1],key);
				break;
				
			case 2:		// source A channel
				v = DensiteByteParser.getNewIntVal(type, val, mix_aCh[audParam[1]], 0, 7);
				if(v == Integer.MAX_VALUE) return;
				
				audMixBytes[audParam[1]][3] = (byte)v;
				sendMixCommand(audParam[1],key);
				break;
				
			case 3:		// source A level
			
				// Levels go through their parameter object, not the mixer message.
				mix_aLevelParameters[audParam[1]].setParameterValue(type, val);
				break;
				
			case 4:		// source B bus
				v = DensiteByteParser.getNewIntVal(type, val, mix_bBus[audParam[1]], 0, 1);
				if(v == Integer.MAX_VALUE) return;
				
				audMixBytes[audParam[1]][5] = (byte)(v + 1);
				sendMixCommand(audParam[1],key);
				break;
				
			case 5:		// source B channel
				v = DensiteByteParser.getNewIntVal(type, val, mix_bCh[audParam[1]], 0, 7);
				if(v == Integer.MAX_VALUE) return;
				
				audMixBytes[audParam[1]][6] = (byte)v;
				sendMixCommand(audParam[1],key);
				break;
				
			case 6:		// source B level
				mix_bLevelParameters[audParam[1]].setParameterValue(type, val);
				break;
				
			case 7:		// mute
				v = DensiteByteParser.getNewIntVal(type, val, mix_mute[audParam[1]], 0, 1);
				if(v == Integer.MAX_VALUE) return;
		
				audMixBytes[audParam[1]][8] = (byte)v;
				sendMixCommand(audParam[1],key);
				break;
				
			case 8:		// level sum
				v = DensiteByteParser.getNewIntVal(type, val, mix_mixLvl[audParam[1]], 0, 3);
				if(v == Integer.MAX_VALUE) return;
				
				audMixBytes[audParam[1]][9] = (byte)v;
				sendMixCommand(audParam[1],key);
				break;
		
		}
	}

	/**
	 * Send Mixer command
	 * @param ch
	 * @param key
	 */
	private void sendMixCommand(int ch, String key) {
		// Layout: two header bytes, the mixer number, then status bytes 1..9. For mixer 2 that is
		// 0x11, 0x51, 2, then mode through level sum.
		byte msg[] = new byte[12];
		
		msg[0] = 0x11;
		msg[1] = (byte)0x51;

		msg[2] = (byte)ch;
		for(int i=0; i<9; i++)	msg[3 + i] = audMixBytes[ch][1+i];
		setCommand(0x1151, msg, key, false);
		
	}

	/**
	 * Finds which mixer parameter a key refers to.
	 * @param key
	 * @return {parameter kind, mixer number}, or null if the key is not a mixer key
	 */
	private int[] findMixParam(String key) {
		int i;
		
		// check operation mode
		for(i=0; i<AUD_OP_MODE_KEYS.length; i++)
			if(key.equals(AUD_OP_MODE_KEYS[i]))
				return new int[] {0, i};
		
		// check source A bus
		for(i=0; i<AUD_ABUS_SEL_SRC_A_KEYS.length; i++)
			if(key.equals(AUD_ABUS_SEL_SRC_A_KEYS[i]))
				return new int[] {1, i};
		
		// check source A channel
		for(i=0; i<AUD_CH_SEL_SRC_A_KEYS.length; i++)
			if(key.equals(AUD_CH_SEL_SRC_A_KEYS[i]))
				return new int[] {2, i};
		
		// check source A level
		for(i=0; i<AUD_LVL_SRC_A_KEYS.length; i++)
			if(key.equals(AUD_LVL_SRC_A_KEYS[i]))
				return new int[] {3, i};
		
		// check source B bus
		for(i=0; i<AUD_ABUS_SEL_SRC_B_KEYS.length; i++)
			if(key.equals(AUD_ABUS_SEL_SRC_B_KEYS[i]))
				return new int[] {4, i};
		
		// check source B channel
		for(i=0; i<AUD_CH_SEL_SRC_B_KEYS.length; i++)
			if(key.equals(AUD_CH_SEL_SRC_B_KEYS[i]))
				return new int[] {5, i};
		
		// check source B level
		for(i=0; i<AUD_LVL_SRC_B_KEYS.length; i++)
			if(key.equals(AUD_LVL_SRC_B_KEYS[i]))
				return new int[] {6, i};
		
		// check mute
		for(i=0; i<AUD_MUTE_MIX_KEYS.length; i++)
			if(key.equals(AUD_MUTE_MIX_KEYS[i]))
				return new int[] {7, i};
		
		// check level sum
		for(i=0; i<AUD_LEVEL_SUM_KEYS.length; i++)
			if(key.equals(AUD_LEVEL_SUM_KEYS[i]))
				return new int[] {8, i};
		
		return null;
	}
	
	/**
	 * Sets the video source type.
	 * @param type
	 * @param val
	 */
	private void setSrcType(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), opMode, 0, 2);
		
		if(v==Integer.MAX_VALUE) return;
		
		byte msg[] = new byte[3];
		msg[0] = 0x11;
		msg[1] = (byte) 0x65;
		msg[2] = (byte)v;
		
		setCommand(0x1165, msg, "vSourceType", false);
	}
	
	private void setOutputFormat(String type, Object val) {	
		
		
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), outFormat, 0, 6);		
		
		if(v==Integer.MAX_VALUE) return;
		
		byte msg[] = new byte[3];
		msg[0] = 0x11;
		msg[1] = (byte) 0x62;
		msg[2] = (byte)v;
		
		setCommand(0x1162, msg, "vFormatEncoderForced", false);
	}
	
	private void setAudTest_0(String type, Object val) { setAudTest(0,type, val); }
	private void setAudTest_1(String type, Object val) { setAudTest(1,type, val); }
	private void setAudTest_2(String type, Object val) { setAudTest(2,type, val); }
	private void setAudTest_3(String type, Object val) { setAudTest(3,type, val); }
	
	private void setAudTest(int idx, String type, Object val) { 
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), audTest[idx], 0, 1);
		
		if(v==Integer.MAX_VALUE) return;
		
		byte msg[] = new byte[6];
		msg[0] = 0x11;
		msg[1] = (byte) 0x4E;
		// All four test flags are always sent. Only idx takes the new value, and the others repeat
		// audTest.
		msg[2] = (idx==0)? (byte)v : (byte)audTest[0];
		msg[3] = (idx==1)? (byte)v : (byte)audTest[1];
		msg[4] = (idx==2)? (byte)v : (byte)audTest[2];
		msg[5] = (idx==3)? (byte)v : (byte)audTest[3];
		
		setCommand(0x114E, msg, AUDIO_TEST_KEYS[idx], false);
	}
	
	/**
	 * Returns the value to send, or -1 when the two groups would share a nonzero value. 0 is
	 * always allowed.
	 */
	private int getMuxVal(String type, int newVal, int myVal, int otherVal) {
		int av = myVal;
		int v = DensiteByteParser.getNewIntVal(type, newVal, av, 0, 4);
		if(v==0) return v;
		
	
		if(v==otherVal) {
			// An absolute set onto the other group's value is refused. The check is case-sensitive
			// here, unlike inc and dec.
			if((type.equals("SET")) ) return -1;
			
			else if(type.equalsIgnoreCase("inc")) {
				// When v lands on the other group, getNewIntVal is applied once more from v. If v
				// is already at the range end (4 for inc, 0 for dec), -1 is returned.
				if(v < 4)	return DensiteByteParser.getNewIntVal(type, newVal, v, 0, 4);
				else		return -1;
			} else if(type.equalsIgnoreCase("dec")) {
				if(v > 0) 	return DensiteByteParser.getNewIntVal(type, newVal, v, 0, 4);
				else		return -1;
			}
		}
		// Values allowed:
		return v;
	}
	
	private void setMux_0(String type, Object val) { setMux(0,type, val); }
	private void setMux_1(String type, Object val) { setMux(1,type, val); }	
	
	private void setMux(int idx, String type, Object val) { 
		int v;

		if(idx == 0)
			v = getMuxVal(type, ((Integer)val).intValue(), grp_embed[0], grp_embed[1]);
		else
			v = getMuxVal(type, ((Integer)val).intValue(), grp_embed[1], grp_embed[0]);
		
		// -1 means a clash with the other group; Integer.MAX_VALUE means no change.
		if(v==-1||v==Integer.MAX_VALUE) 	return;
	
		byte msg[] = new byte[4];
		msg[0] = 0x11;
		msg[1] = (byte) 0x45;
		
		
		// The group not being set is resent with its current value.
		msg[2] = (idx==0)? (byte)v : (byte)grp_embed[0];			// grp 1
		msg[3] = (idx==1)? (byte)v : (byte)grp_embed[1];			// grp 2
		
		setCommand(0x1145, msg, (idx==0)? "aGrpToMux1" : "aGrpToMux2", false);
	}
	
	private void setBlankingMode(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), vbiMode_val, 0, 3);
		
		if(v == Integer.MAX_VALUE) return;
		
		// mode 3 is sent as 4
		if(v == 3) 	v++;

		sendVBIMessage(v);
	}
	

}
