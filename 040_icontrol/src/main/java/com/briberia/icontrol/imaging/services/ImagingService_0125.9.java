package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import java.util.Arrays;
import java.util.HashMap;

public class ImagingService_0125 extends MTGenImagingService_32 implements FRS801i_125Interface, GenericControlParameterListener, RGBGenericProcampListener {
	
	//---------------------- Constants -----------------------------
	
	/**
	 * This string will be used when setting a value and the type 
	 * obviously is not "inc" or "dec"
	 */
	private static String SET_S = "SET";
	
	private static MTChoice[] abusSel_V = { new MTChoice(LEX.GenericKeys[121],null,true) };	
	private static MTChoice[] abusSel_V_A1 = { new MTChoice(LEX.GenericKeys[121],null,true), new MTChoice(LEX.GenericKeys[119],null,true) };
	private static MTChoice[] abusSel_V_A1_A2 = { new MTChoice(LEX.GenericKeys[121],null,true), new MTChoice(LEX.GenericKeys[119],null,true), new MTChoice(LEX.GenericKeys[120],null,true) };
	
	
	//------------------------ Fields -------------------------------
	private HashMap parameters = new HashMap();
	
	private boolean pagesReady = false;
	
	private int inFormat_val = -1;
	private int horizontalTimingMin_HD = -1;
	private int horizontalTimingMax_HD = -1;
	
	/**
	 * This variable will keep the input error status
	 */
	private int inErr_val = -1;
	
	/**
	 * The array that will store the last known values for audioSilence alarm 
	 */
	private int[] audSil_val = new int[16];
	
	/**
	 * The array that will store the last known values for audioDetection alarm
	 */
	private int[] audDet_val = new int[16];
	
	private GenericControlParameterClass param_HTiming_HD;
	
	
	/**
	 * -1 means unknown. These hold the current A and B bus selections per channel, which are reset
	 * when the choice list shrinks.
	 */
	int[] mix_aBus_HD = new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	int[] mix_bBus_HD = new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
			
			
			
	/**
	 * Log ids
	 */
	private OverallStatusSupportedAlarm logID_CardSystem;
	private OverallStatusSupportedAlarm logID_AudioAlarm;	
	private OverallStatusSupportedAlarm[] logID_AudGrp = new OverallStatusSupportedAlarm[4];
	private OverallStatusSupportedAlarm[] logID_AudSilence = new OverallStatusSupportedAlarm[16];
	
	/**
	 * Alarm used to show the card system configuration in text.
	 */
	private StatusLogAlarm csTextAlarm;
	
	private int aud_option = 0;
	private int vid_option = 0;
	private int cardSystem = -1;
	/**
	 * 0 -> OK; 1 -> ERROR;
	 */
	private int cardSystemStatus = -1;
	/**
	 * Index 0 is A-Bus 1 and index 1 is A-Bus 2. -1 means not read yet.
	 */
	private int[] abusPres = {-1, -1};
	private int audioOption_v = -1;
	
	private int vt_val = 100000;
	private boolean vt_sent = false;
	/**
	 * the maximum V Timing allowed
	 */
	private int vmax = -1;
	
	private boolean ref_present = true;
	
	
	private int audInsert_val = -1;
	
	/**
	 * -1 forces a state update and alarm on the first read of each group.
	 */
	private int[] grpPresence_val = new int[]{ -1, -1, -1, -1 };
	
	
	private String serialNumber;
		
	
	
	private boolean checkCardSystem(int val) {
		if (cardSystem != val) {
			cardSystem = val;
			
			// This must run after cardSystem is updated, because checkAOption reads it.
			checkAOption();
			
			addSST("dCardSystemConfig", ServiceConstants.IntegerParams[cardSystem]);			

			dispatchAlarm(csTextAlarm, LEX.CS_VALS[cardSystem]);
						
			for (int i=0; i<AUD_ABUS_SEL_SRC_A_KEYS_I_HD.length; i++) {
				MTParameter param = (MTParameter) parameters.get(AUD_ABUS_SEL_SRC_A_KEYS_I_HD[i]);				
				
				MTChoiceInfo chInfo = (MTChoiceInfo) param.getValue();
				
				// The choice count follows the card system: 0 gives one choice, 1 gives two, and 2
				// gives three. Any other value leaves the choices unchanged.
				if (cardSystem == 0) {
					chInfo.choices = abusSel_V;
				} else if (cardSystem == 1) {
					chInfo.choices = abusSel_V_A1;
				} else if (cardSystem == 2) {
					chInfo.choices = abusSel_V_A1_A2;
				}
				
				addSST(AUD_ABUS_SEL_SRC_A_KEYS_I_HD[i], param);
				
				// A selection that no longer fits the shorter choice list is reset to 0.
				if (mix_aBus_HD[i] >= chInfo.choices.length) {
					mix_aBus_HD[i] = 0;
					addSST(AUD_ABUS_SEL_SRC_A_KEYS_HD[i], ServiceConstants.IntegerParams[0]);					
				}
				
				param = (MTParameter) parameters.get(AUD_ABUS_SEL_SRC_B_KEYS_I_HD[i]);
				chInfo = (MTChoiceInfo) param.getValue();
				
				if (cardSystem == 0) {
					chInfo.choices = abusSel_V;
				} else if (cardSystem == 1) {
					chInfo.choices = abusSel_V_A1;
				} else if (cardSystem == 2) {
					chInfo.choices = abusSel_V_A1_A2;
				}
				
				addSST(AUD_ABUS_SEL_SRC_B_KEYS_I_HD[i], param);
				
				if (mix_bBus_HD[i] >= chInfo.choices.length) {					
					mix_bBus_HD[i] = 0;
					addSST(AUD_ABUS_SEL_SRC_B_KEYS_HD[i], ServiceConstants.IntegerParams[0]);					
				}
				
				
			}			
			
			// Returns true only when the card system changed.
			return true;
		} else {
			return false;
		}
	}
	
	
		
	protected void checkSpecialCases(byte[] data) {
			
		if((data[2] & 0x40) == 0) {
			// flag cleared: request the related item again
			reqQueue.send(getCommand(6));	
		}
		int aud = data[1] & 0x10;
		if(aud == 0) {
			// flag cleared: request the related item again
			 reqQueue.send(getCommand(4));
		}		
			
	}
	
	
private void checkCardSystemStatus() {
		
		int newVal = 0;
		
		// The status is OK only when A-Bus presence matches the card system exactly. An unknown
		// presence (-1) yields an error.
		if (cardSystem == 0 && abusPres[0] == 0 && abusPres[1] == 0) {
			/**
			 * card system 0 and no A-Bus -> OK
			 */
			newVal = 0;
		} else if (cardSystem == 1 && abusPres[0] == 1 && abusPres[1] == 0) {
			/**
			 * card system 1 and A-Bus 1 -> OK
			 */
			newVal = 0;
		} else if (cardSystem == 2 && abusPres[0] == 1 && abusPres[1] == 1) {
			/**
			 * card system 2 and A-Bus 1 and A-Bus 2 -> OK
			 */
			newVal = 0;
		} else {
			newVal = 1;
		}
		
		// The status and its alarm are sent only on change.
		if (cardSystemStatus != newVal) {
			cardSystemStatus = newVal;
			
			addSST("dCardSystemStatus", ServiceConstants.IntegerParams[cardSystemStatus]);
			
			dispatchAlarm(logID_CardSystem, cardSystemStatus);	
			
			
		}
	}
	

	
	
	
	private Object getAudioOption(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			aud_option = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			
			
			// The audio control state depends on aud_option, so it is recomputed after every read.
			checkAOption();
			ret = ServiceConstants.IntegerParams[aud_option];					
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		// On ParameterException, null is returned and aud_option keeps its last value.
		return ret;
	}
	

	
	
	private Object getVideoOption(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			vid_option = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			ret = ServiceConstants.IntegerParams[vid_option];	
			
			/**
			 * enable or disable the option dependent params accordingly
			 */
			changeParam("vLuma_INFO", vid_option == 1, null);
			changeParam("vChroma_INFO", vid_option == 1, null);
			changeParam("vGGain_INFO", vid_option == 1, null);
			changeParam("vBGain_INFO", vid_option == 1, null);
			changeParam("vRGain_INFO", vid_option == 1, null);
			changeParam("vOffsetG_INFO", vid_option == 1, null);
			
					
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Audio Control configuration depends on both the local "aud_option"
	 * and the cardSystem: it is 1 when either one of them is set.
	 * 
	 * So be sure to let this method be called every time either one of these values
	 * changes.
	 *  
	 */
	private void checkAOption() {
		int val = 0;
		
		if (aud_option == 1) {
			val = 1;
		} else if (cardSystem > 0) {
			val = 1;
		}
		
		if (audioOption_v != val) {
			audioOption_v = val;
			
			addSST("aControl", ServiceConstants.IntegerParams[audioOption_v]);
		}
	}
	
	
	
	protected void readSerial(byte[] data) {
		
		StringBuffer sb = new StringBuffer("076601-");			
		// A 24-bit value is built from data[4] (low) to data[6] (high).
		int wo = (data[4]&0xff) | (data[5]&0xff) << 8 | (data[6]&0xff) << 16;
		if (wo == 0xFFFFFFFF) {
			sb.append("Invalid Serial Number");
		} else {
			String tmp = String.valueOf(wo);
			// The number is padded to 5 digits and the unsigned data[3] to 3 digits. For example,
			// wo 42 and sr 7 append "00042007".
			if (tmp.length() < 5) {
				char[] pad = new char[5-tmp.length()];
				Arrays.fill(pad,'0');
				sb.append(pad);						
			}
			sb.append(wo);			
			
			int sr = data[3];
			if (sr < 0) {
				sr += 256;
			}
			
			tmp = String.valueOf(sr);
			if (tmp.length() < 3) {
				char[] pad = new char[3-tmp.length()];
				Arrays.fill(pad,'0');
				sb.append(pad);						
			}
			sb.append(sr);
		}
		
		String sN = sb.toString();
		// The serial number is published only when it changes; it stays null until the first read.
		if (serialNumber == null || !serialNumber.equals(sN)) {
			serialNumber = sN;
			MTParameter serial = new MTParameter(sN, 1, true, 1);		
			addSST("serialNumber", serial);
		}
	}
	
		
	private void setKey(Object key, Object val, int option) {

		String v = (String)val;
		try {	
			int tmp = 0;
			// hex key: byte i is read from the string back to front
			for (int i = 0; i < 4; i++) {
				// Eight hex characters are expected, and the last pair becomes the lowest byte.
				// For example, "0A0B0C0D" gives 0x0A0B0C0D. A shorter string throws and is caught
				// below, so nothing is sent.
				String k = "0x" + v.substring(6-i*2,6-i*2+2);
				int tmpVal = Integer.decode(k).intValue();
				tmp |= tmpVal << (i*8);			
			}
						
			int opt = 0;
			if(option == 21) opt = 1;
			else if(option == 22) opt = 2;
			
			// Only options 21 and 22 are sent; any other option returns without a write.
			if(opt == 0) return;
			
			doSet(key.toString(), 
					7, SET_S, 
					new int[] {0, Integer.MIN_VALUE}, 
					new int[] {3, Integer.MAX_VALUE},
					new int[] {opt, tmp},
					new int[] {21, 24}, 
					new int[] {22, 55},
					new int[][] {{23},{23}});
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	
	private void cancelAudioKey(Object key, Object val) {
	}
	
	
	private void cancelXcKey(Object key, Object val) {
	}
		
	
	
	private void updateHTiming_HD_I() {
		MTParameter p = (MTParameter) parameters.get("vHTiming_HD_INFO");
		MTSliderInfo slInfo;
		if (p == null) {
			slInfo = new MTSliderInfo();			
			// fill static infos			
			slInfo.name = LEX.GenericTitles[53];
			slInfo.unit = LEX.GenericUnits[2];
			slInfo.fstep = 200;
			slInfo.nominal = 0;
		} else {
			slInfo = (MTSliderInfo) p.getValue();
		}
				
		int fd = DataParser.getValueFromBitStream(pageBuf[4], 46, 2);
		
		
		switch (inFormat_val) {
			case 0 : 
				horizontalTimingMax_HD = 1715;
				// Slider limits are sample counts times step. For example, format 0 gives a
				// maximum of 1715 * 0.037037 ≈ 63.5. For an input format outside 0..5, the
				// previous maximum and step are kept.
				slInfo.step = 0.037037037037037035;			
				break;
			case 1 :
				horizontalTimingMax_HD = 1726;
				slInfo.step = 0.037037037037037035;			
				break;
			case 2 :
				horizontalTimingMax_HD = 2199;
				slInfo.step = 0.01348148148148148;			
				break;
			case 3 : 
				horizontalTimingMax_HD = 2639;
				slInfo.step = 0.013468013468013467;			
				break;
			case 4 : 
				horizontalTimingMax_HD = 1649;
				slInfo.step = 0.01348148148148148;			
				break;
			case 5 : 
				horizontalTimingMax_HD = 1979;
				slInfo.step = 0.013468013468013467;			
				break;
		}				
		//without reference, further check Ref 1 Format
		if (!ref_present) {
			int ri1For = DataParser.getValueFromBitStream(pageBuf[4], 22, 11);
			if (fd == 0 && ri1For == 0) {
				// The minimum is raised to 1183 only without reference, and only when both read
				// fields are 0.
				horizontalTimingMin_HD = 1183;
			} else {
				horizontalTimingMin_HD = 0;
			}
			
		} else {
			horizontalTimingMin_HD = 0;
		}
		
		slInfo.min = horizontalTimingMin_HD * slInfo.step;
		// The control parameter takes the raw count, while the slider takes the scaled value.
		param_HTiming_HD.setMax(horizontalTimingMax_HD);
		slInfo.max = horizontalTimingMax_HD * slInfo.step;
		
		addSST("vHTiming_HD_INFO", new MTParameter(slInfo, 21, true, 2));
	}
	
	private Object getVTimingI() {
		MTParameter ret = (MTParameter) parameters.get("vVTiming_HD_INFO");
		MTSliderInfo sliderInfo = (MTSliderInfo)ret.getValue();
		
		switch (inFormat_val) {
			case 0 : 
				// vmax is the upper clamp used by setVTiming. It stays at its previous value, -1
				// at first, for an input format outside 0..5.
				vmax = 524;
				break;
			case 1 :
				vmax = 624;
				break;
			case 2 :
			case 3 : 
				vmax = 1124;
				break;
			case 4 : 
			case 5 : 
				vmax = 749;
				break;
		}
		sliderInfo.max = vmax;
		
		return ret;
	}
	
	private Object getVTiming(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			int itmp =doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			
			// 100000 marks that no timing has been read yet, so the first read value is adopted as
			// the local target.
			if (vt_val == 100000) vt_val = itmp;
			
			// While a set is in flight, a read-back that differs from vt_val is ignored. Once the
			// device reports the sent value, later reads are adopted again.
			if (vt_sent && vt_val == itmp) vt_sent = false;
			
			if (!vt_sent && vt_val != itmp) vt_val = itmp;
			
			
			ret = new MTParameter(new Integer(itmp), 1, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;		
	}
	
	private void setVTiming(String type, Object val, Object item) {
		pItem pi = (pItem) item;
		int tmp = 1;
		if (type.compareTo(SET_S) == 0) {
			vt_val = ((Integer)val).intValue();			
		} else {
			tmp = ((Integer)val).intValue();
			// Each inc or dec step is capped at 35, and the result is clamped to the range
			// 0..vmax. For example, vt_val 520 with vmax 524 and inc 10 gives 524. Any type other
			// than SET or inc is treated as dec.
			if (tmp > 35) {
				tmp = 35;
			}			
			if (type.equalsIgnoreCase("inc")) {
				if (vt_val + tmp > vmax) {
					vt_val = vmax;
				} else {
					vt_val += tmp;
				}
			} else {
				if (vt_val - tmp < 0) {
					vt_val = 0;
				} else {
					vt_val -= tmp;
				}			
			} 
		}
		
		vt_sent = true;				
		doSet(pi.key,
				SET_S,
				pi.page,
				pi.min,
				pi.max,
				vt_val,
				pi.lsb,
				pi.msb,
				pi.wb);

	}
	
	private Object getAudioInsert(Object item) {
	
		int tmp = 0;
		// For formats 0 and 1 the value is 0 (off), 1 (on, type bit 0) or 2 (on, type bit 1). This
		// matches the three choices built in updateAudioInsert.
		if (inFormat_val <= 1) {
			// input formats 0 and 1: on/off bit plus type bit
			int onOff = DataParser.getValueFromBitStream(pageBuf[4], 52, 1);
			int _20_24 = DataParser.getValueFromBitStream(pageBuf[4], 53, 1);
			
			if (onOff == 0) {
				tmp = 0;
			} else {
				if (_20_24 == 0) {
					tmp = 1;
				} else {
					tmp = 2;
				}
			}			
		} else {
			// for the other input formats
			tmp = DataParser.getValueFromBitStream(pageBuf[4], 52, 1);
		}	
		
		audInsert_val = tmp;
		return ServiceConstants.IntegerParams[tmp];
	}
	
	
	private void setAudioInsert(String type, Object val, Object item) {
		int tmp = ((Integer)val).intValue();
	
		if (inFormat_val <= 1) {
			// input formats 0 and 1
			int toSet = 0;
			tmp = DensiteByteParser.getNewIntVal(type, tmp, audInsert_val, 0, 2);
			// Integer.MAX_VALUE is taken as "nothing to send", and no write is made.
			if (tmp == Integer.MAX_VALUE) return;
			
			// Choice 2 is written as 3 across bits 52..53 so both the on bit and the type bit are
			// set. getAudioInsert reads that back as 2.
			if (tmp == 2) {
				toSet = 3;
			} else {
				toSet = tmp;
			}
			doSet(((pItem)item).key,
					SET_S,
					4,
					0,
					3,
					toSet,
					52,
					53,
					((pItem)item).wb);			
		} else {
			// for the other input formats
			tmp = DensiteByteParser.getNewIntVal(type, tmp, DataParser.getValueFromBitStream(pageBuf[4], 52, 1), 0, 1);
			if (tmp == Integer.MAX_VALUE) return;
			
			doSet(((pItem)item).key,
					SET_S,
					4,
					0,
					1,
					tmp,
					52,
					52,
					((pItem)item).wb);	
		}		
	}

	
	
	/**
	 * Updates the audio insert choices for the given input format
	 */
	private void updateAudioInsert(int inFormat) {				
		
		MTParameter p = (MTParameter) parameters.get("vAUDInsert_HD_INFO");
		MTChoiceInfo chInfo = (MTChoiceInfo) p.getValue();
		
		// Formats above 1 have a single on/off bit, so only two choices are offered.
		if (inFormat > 1) {
			chInfo.choices = new MTChoice[2];
			chInfo.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
			chInfo.choices[1] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
		} else {
			chInfo.choices = new MTChoice[3];
			chInfo.choices[0] = new MTChoice(EMBED_TYPE_OPTIONS[0], null, true);
			chInfo.choices[1] = new MTChoice(EMBED_TYPE_OPTIONS[1], null, true);
			chInfo.choices[2] = new MTChoice(EMBED_TYPE_OPTIONS[2], null, true);
		}
		addSST("vAUDInsert_HD_INFO", p);
		
	}
		

	/**
	 * Action to get single Audio Channel Alarms
	 */
	private Object getAudioAlarm(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			
			dispatchAlarm(logID_AudioAlarm, tmp);
			
			ret = ServiceConstants.IntegerParams[tmp];
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}
	
	
	/**
	 * Gerneral Info Detection Channel Alarm
	 */
	private Object getGenInt_ChDet(Object item) {
		
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);			
			// Item lsb 56..71 maps to channels 0..15, the size of audDet_val.
			int ch = pi.lsb - 56;
			audDet_val[ch] = tmp;						
			ret = ServiceConstants.IntegerParams[tmp];
			
			// Silence is only re-evaluated once pages are ready, because it reads pageBuf[0].
			if (pagesReady) {
				checkSilence(ch);
			}
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}
	
	
	/**
	 * Updates the presence of the four audio groups and then the
	 * silence state of every channel.
	 */
	private void checkSilence() {		
		int tmp;			
		tmp = DataParser.getValueFromBitStream(pageBuf[0], 60, 1);
		
			
		if (grpPresence_val[0] != tmp) {
			grpPresence_val[0] = tmp;
			addSST("aDetectGrp1", ServiceConstants.IntegerParams[tmp]);
			// The group alarm is raised (1) when the group is absent and cleared (0) when it is
			// present.
			dispatchAlarm(logID_AudGrp[0], (tmp==0)?1:0);			
		}
			
		tmp = DataParser.getValueFromBitStream(pageBuf[0], 61, 1);
		if (grpPresence_val[1] != tmp) {
			grpPresence_val[1] = tmp;
			addSST("aDetectGrp2", ServiceConstants.IntegerParams[tmp]);
			dispatchAlarm(logID_AudGrp[1], (tmp==0)?1:0);	
		}
			
		tmp = DataParser.getValueFromBitStream(pageBuf[0], 62, 1);
		if (grpPresence_val[2] != tmp) {
			grpPresence_val[2] = tmp;
			addSST("aDetectGrp3", ServiceConstants.IntegerParams[tmp]);				
			dispatchAlarm(logID_AudGrp[2], (tmp==0)?1:0);
		}
		
		tmp = DataParser.getValueFromBitStream(pageBuf[0], 63, 1);
		if (grpPresence_val[3] != tmp) {
			grpPresence_val[3] = tmp;
			addSST("aDetectGrp4", ServiceConstants.IntegerParams[tmp]);
			dispatchAlarm(logID_AudGrp[3], (tmp==0)?1:0);
		}
		
		for (int i=0; i<AUD_SILENCE.length; i++) {
			checkSilence(i);
		}
		
	}
	
	/**
	 * Updates the silence state of the given channel (normal, silence or
	 * detection alarm) and dispatches its alarm.
	 * @param ch
	 */
	private void checkSilence(int ch) {
		// Channel bits start at bit 64. The group is ch/4, so channel 5 belongs to group 1.
		int value = DataParser.getValueFromBitStream(pageBuf[0], 64+ch, 1);
		
		int log = -1;
		int result = 0;
		
		// The result is 0 for normal, 1 for silence and 2 for detection. The log is -1 when there
		// is nothing to report, 0 for silence, and 1 for detection with the group present. It is
		// -2 for detection with the group absent or during input error.
		if (inErr_val == 0) {
										
			if (grpPresence_val[ch/4] == 0) {
				
				if (audDet_val[ch] == 1) {					
					 // Audio Embedded Ch X Detection Alarm / ERROR						
					result = 2;
					log = -2;			
				} else {					
					// leave normal, no dispatch
					result = 0;
				}					
			} else {									
				if (value == 0) {
					// SILENCE
					result = 1;
					log = 0;
				} else {
					if (audDet_val[ch] == 1) {
						// Audio Embedded Ch X Detection Alarm / ERROR						
						result = 2;
						log = 1;	
					} else {
						// leave normal, no dispatch
						result = 0;						
					}
				}					
			}
			
		} else {
			// INPUT ERROR
			
			if (audDet_val[ch] == 1) {
				// Audio Embedded Ch X Detection Alarm / ERROR
				log = -2;
			}					
		}
		
		
		// During input error, result stays 0, so the stored state returns to normal.
		if (audSil_val[ch] != result) {
			audSil_val[ch] = result;
			addSST(AUD_SILENCE[ch], ServiceConstants.IntegerParams[audSil_val[ch]]);
		}

		// The alarm is dispatched on every call, even when the state did not change.
		dispatchAlarm(logID_AudSilence[ch], log);
	}
}
