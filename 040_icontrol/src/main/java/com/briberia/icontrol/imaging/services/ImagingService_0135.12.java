package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.service.ServiceAlarm2;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

public class ImagingService_0135 extends MTGenImagingService_32 
implements XVP801i_124Interface, AR_ConverterListener, MillisCountTimerClient, GenericControlParameterListener,
RGBGenericProcampListener
{
	// Local commands
	protected static String SET_S = "SET";
	
	// New card definitions
	protected boolean pagesReady = false;		// check for all pages
	protected int inFormat_val = -1;			// input format
	protected int inputFailed_val = 0;			// input failure
	protected boolean inputFailedModified = false;
	protected int sdOut_val = -1;				// SD process
	protected int presetSD_val = -1;			// SD proc
	protected boolean presetSD_val_Modified;	// Modified flag for loading purposes
	protected boolean sending_state_SD = false;	// true - PR select was send, wait for DV response
	protected int inErr_val = -1;				// input error
	/**
	 * Indexed by channel 0-15; audSil_val holds the 0-2 states from checkSilence.
	 */
	protected int audSil_val[] = new int[16];	// sil val
	protected int audDet_val[] = new int[16];	// detect val
	protected int[] current_presets_HD;			// holds HD processes from HD tab
	protected int[] current_presets_SD;			// holds SD processes
	protected int preset_SD_PR_val = -1;		// PR select val
	protected int masks_SD_val [] = {-1, -1, -1, -1};	// holds TLBR masks
	protected int[] abusPres = {-1, -1};	// 0 - Abus1, 1 - Abus2
	protected boolean srcSelModified;
	protected int ccInsert_HD = -1;
	protected int grpPresence_val [] = {-1, -1, -1, -1};	// group presence status
	
	private int afdInsertionVal_SD = -1;
	private int afdInsertionVal_HD = -1;
	private int afdCodePresentVal = -1;
	private int dnMixMode = -1;
	private int dnMixLevel = -1;
	private int dnMixLFE = -1;
	private int dnMixSurr = -1;
	private int dnMixCenter = -1;
	
	private int afdPresenceVal = -1;
	private int afdModeVal = -1;
			
	// Alarm logging
	private OverallStatusSupportedAlarm logID_Test;
	private StatusLogAlarm	logID_In1Sel;
	private StatusLogAlarm	logID_In2Sel;
	private OverallStatusSupportedAlarm logID_Input1Presence;
	private OverallStatusSupportedAlarm logID_Input2Presence;
	private OverallStatusSupportedAlarm[]	logID_AudGrp = new OverallStatusSupportedAlarm[4];
	private OverallStatusSupportedAlarm[]	logID_AudSilence = new OverallStatusSupportedAlarm[16];
	private OverallStatusSupportedAlarm logID_cc;
	private StatusLogAlarm afdTextAlarm_SD;
	private StatusLogAlarm afdTextAlarm_HD;
	private OverallStatusSupportedAlarm logID_failover;
	private OverallStatusSupportedAlarm logID_a1Presence;
	private OverallStatusSupportedAlarm logID_a2Presence;
	private OverallStatusSupportedAlarm logID_Timecode;
	
	protected int afdAlarmStatus = -10;
	protected String afdAlarmText;
		
	/**
	 * current_presets_SD holds device values and index holds the matching PRESET_KEYS entries, in
	 * the same order. Choice i therefore stands for device value current_presets_SD[i], so the two
	 * arrays must keep the same length.
	 */
	protected void updatePresets_SD() {
		int[] index = null;
		if (inFormat_val <= 1) {
			if (sdOut_val == presetSD_val) {
				// User only
				current_presets_SD = new int [] {1, 0};
				index = new int [] {5, 4};
			}
			else {
				current_presets_SD = new int [] {3, 1, 2, 4, 0};
				if( sdOut_val == 0 ) {
					index = new int [] {0, 9, 2, 3, 4};
				}					
				else {
					index = new int [] {0, 1, 2, 3, 4};
				}				
			}
		}
		else {
			if (sdOut_val == 0) {
				if (presetSD_val == 0) {
					current_presets_SD = new int [] {1, 0};	
					index = new int [] {12, 4};
				}
				else {
					current_presets_SD = new int [] {3, 1, 2, 4, 0};
					index = new int [] {0, 9, 2, 3, 4};
				}
			}
			else {
				if (presetSD_val == 0) {
					current_presets_SD = new int [] {1, 2, 3, 4, 0};
					index = new int [] {1, 2, 0, 3, 4};	
				}
				else {
					current_presets_SD = new int [] {1, 0};	
					index = new int [] {5, 4};
				}
			}
		}
		
		if (index != null) {
			// Update SST
			MTChoiceInfo chInfo = new MTChoiceInfo();
			chInfo.name = LEX.GenericTitles[126];
			chInfo.choices = new MTChoice [index.length];
			for(int i = 0; i < index. length; i ++) {
				chInfo.choices[i] = new MTChoice (PRESET_KEYS[index[i]], RCP_PRESET_KEYS[index[i]], true);
			}				
			addSST( "vSDPresets_INFO", new MTParameter(chInfo, 22, true, 2) );			
		}		
	}
	
	/**
	 * Needs current_presets_SD built by updatePresets_SD first. v is a position in that list, and
	 * the value written is the entry at that position, so position 0 of {3, 1, 2, 4, 0} writes 3.
	 */
	public void setPresets_SD(String key, Object val) {
		int v = DensiteByteParser.getNewIntVal(key, ((Integer)val).intValue(), preset_SD_PR_val, 0, 
			current_presets_SD.length - 1 );
		// An Integer.MAX_VALUE result from the parser writes nothing.
		if( v == Integer.MAX_VALUE ) {
			return;
		}
		
		// SET Preset value here
		sending_state_SD = false;
		doSet ("vSDPresets", SET_S, 3, 0, current_presets_SD.length - 1, current_presets_SD[v], 27, 29, new int []{26});	
	}	
	
	/**
	 * Reverse of setPresets_SD: finds where the 3-bit value at bit 27 of pageBuf[3] sits in
	 * current_presets_SD, and publishes that position only when it changes. A value missing from
	 * the list leaves the selection as it was.
	 */
	protected void checkPresetsChange_SD() {
		if (current_presets_HD == null) {
			// Ignore, both pages not yet ready
			return;
		}
		
		int val = -1;					
		int tmp = DataParser.getValueFromBitStream (pageBuf[3], 27, 3);
		
		for (int i = 0; i < current_presets_SD.length; i ++) {
			if (tmp == current_presets_SD[i]) {
				val = i;
				break;
			}
		}
			
		if (val == -1) {
			return;
		}
		
		if (preset_SD_PR_val != val) { 
			preset_SD_PR_val = val;
			// update SST
			addSST( "vSDPresets", new MTParameter(new Integer(preset_SD_PR_val), 1, true, 1) );
		}
	}
	
	public Object getOutSD(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem)item;
		try {
			// presetSD_val_Modified is set on every read, even when the value is unchanged.
			sdOut_val = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			// Fix for changing PR vs Format
			presetSD_val_Modified = true;
			ret = new MTParameter(new Integer( sdOut_val ), 1, 
				true, 2);
		}
		catch (ParameterException ex) {
			log.error("getOutSD", ex);
		}
		return ret;	
	}

	public void setMask_SD_T(String type, Object val) {
		// Mask bit offsets are T 64, B 68, L 72, R 76, while masks_SD_val keeps T, L, B, R order.
		setMask("vSD_MaskT", type, masks_SD_val[0], (Integer) val, 3, 64);
	}

	public void setMask_SD_L(String type, Object val) {
		setMask("vSD_MaskL", type, masks_SD_val[1], (Integer) val, 3, 72);
	}

	public void setMask_SD_B(String type, Object val) {
		setMask("vSD_MaskB", type, masks_SD_val[2], (Integer) val, 3, 68);
	}

	public void setMask_SD_R(String type, Object val) {
		setMask("vSD_MaskR", type, masks_SD_val[3], (Integer) val, 3, 76);
	}

	/**
	 * Group presence bits 60-63 each drive one group alarm, raised (1) when the bit is 0 and
	 * published only on change. Silence is then rechecked for all 16 channels on every call, since
	 * it depends on group presence and the detect settings.
	 */
	protected void checkSilence() {
		int tmp = DataParser.getValueFromBitStream (pageBuf[0], 60, 1);
		if (grpPresence_val[0] != tmp) {
			grpPresence_val[0] = tmp;
			addSST( "aDetectGrp1", ServiceConstants.IntegerParams[tmp]);
			dispatchAlarm(logID_AudGrp[0], (tmp == 0) ? 1 : 0);
		}
		
		tmp = DataParser.getValueFromBitStream (pageBuf[0], 61, 1);
		if (grpPresence_val[1] != tmp) {
			grpPresence_val[1] = tmp;
			addSST( "aDetectGrp2", ServiceConstants.IntegerParams[tmp]);
			dispatchAlarm(logID_AudGrp[1], (tmp == 0) ? 1 : 0);
		}
		
		tmp = DataParser.getValueFromBitStream (pageBuf[0], 62, 1);
		if (grpPresence_val[2] != tmp) {
			grpPresence_val[2] = tmp;
			addSST( "aDetectGrp3", ServiceConstants.IntegerParams[tmp]);
			dispatchAlarm(logID_AudGrp[2], (tmp == 0) ? 1 : 0);
		}
		
		tmp = DataParser.getValueFromBitStream (pageBuf[0], 63, 1);
		if (grpPresence_val[3] != tmp) {
			grpPresence_val[3] = tmp;
			addSST( "aDetectGrp4", ServiceConstants.IntegerParams[tmp]);
			dispatchAlarm(logID_AudGrp[3], (tmp == 0) ? 1 : 0);
		}
		
		// this shd be checked always
		for (int i = 0; i < 16; i ++) {
			checkSilence(i);
		}
	}
	
	/**
	 * Channel ch uses silence bit 64+ch and belongs to group ch/4, so channels 0-3 form group 1
	 * and 12-15 group 4. result 1 marks a silent channel in a present group. result 2 marks a
	 * detection-enabled channel that is not silent or whose group is absent. When inErr_val is
	 * nonzero, result stays 0 and only detection-enabled channels log -2.
	 */
	protected void checkSilence(int ch) {
		int value = DataParser.getValueFromBitStream (pageBuf[0], 64 + ch, 1);
		
		int result = 0;
		// alarm level: -1 none, -2 invalid, 0 silence, 1 correct
		int log = -1;
		
		if (inErr_val == 0) {
			if (grpPresence_val[ch / 4] == 0) {
				// Group is unavailable
				result = 0;
				
				if (audDet_val[ch] == 1) {
					log = -2;
					result = 2;
				}
			}
			else {
				if (value == 0) {
					// Group is present but silence flag is on
					result = 1;
					log = 0;
				}
				else {
					if (audDet_val[ch] == 1) {
						result = 2;						
						log = 1;
					}
					else {
						result = 0;
					}
					
				}
			}
		}
		else {
			if (audDet_val[ch] == 1) {
				log = -2;
			}
		}	
		
		// The channel state is published only on change, but the alarm is dispatched on every
		// call.
		if (audSil_val[ch] != result) {
			audSil_val[ch] = result;
			addSST( IC_StringKeys.AUD_SILENCE[ch], ServiceConstants.IntegerParams[audSil_val[ch]]);
		}
		
		dispatchAlarm(logID_AudSilence[ch], log);		
	}
	
	// Get channel detect
	public Object getGenInt_ChDet(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem)item;
		try {
			int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			// Detect fields start at bit 56, one per channel, so lsb 56-71 maps to channels 0-15
			// of the 16-entry arrays.
			int ch = pi.lsb - 56;
			audDet_val[ch] = tmp;
			ret = ServiceConstants.IntegerParams[tmp];
			
			// Cross-checks against group presence run only once all pages are ready.
			if (pagesReady) {
				// check silence against Audio presence only for this channel
				checkSilence(ch);
				// check for overload also
				checkOverload(ch);
			}
		}
		catch (ParameterException ex) {
			log.error("getGenInt_ChDet", ex);
		}
		return ret;	
	}

	public Object getGenInt_Det(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem)item;
		try {
			int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			// lsb 56 is input 1, any other lsb input 2. The alarm is 1 when the value read is 0.
			if (pi.lsb == 56) {
				dispatchAlarm(logID_Input1Presence, (tmp == 0) ? 1 : 0);
			}
			else {
				dispatchAlarm(logID_Input2Presence, (tmp == 0) ? 1 : 0);
			}
			ret = ServiceConstants.IntegerParams[tmp];
		}
		catch (ParameterException ex) {
			log.error("getGenInt_ChDet", ex);
		}
		return ret;	
	}
	
	// Get CC data
	public Object getGenInt_cc(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem)item;
		try {
			int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			dispatchAlarm(logID_cc, (tmp == 0) ? 1 : 0);
			ret = ServiceConstants.IntegerParams[tmp];
		}
		catch (ParameterException ex) {
			log.error("getGenInt_ChDet", ex);
		}
		return ret;	
	}
	
	// Get Timecode data
	public Object getGenInt_tc(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem)item;
		try {
			int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			dispatchAlarm(logID_Timecode, (tmp == 0) ? 1 : 0);
			ret = ServiceConstants.IntegerParams[tmp];
		}
		catch (ParameterException ex) {
			log.error("getGenInt_ChDet", ex);
		}
		return ret;	
	}
	
	public Object getGenInt_afd(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem)item;
		try {
			int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			ret = ServiceConstants.IntegerParams[tmp];
		}
		catch (ParameterException ex) {
			log.error("getGenInt_ChDet", ex);
		}
		return ret;	
	}
	
	// Downmix controls
	public Object getDnMixMode(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem)item;
		try {
			dnMixMode = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			// Mode 0 disables the four downmix detail controls; any other mode enables them.
			boolean active = (dnMixMode != 0);
			changeParam ("dDnMixLvl_INFO", active, null);
			changeParam ("dDnMixCenter_INFO", active, null);
			changeParam ("dDnMixSurround_INFO", active, null);
			changeParam ("dDnMixLFE_INFO", active, null);
			ret = ServiceConstants.IntegerParams[dnMixMode];
			updatePresets (false, true, ServiceStateTable);
		}
		catch (ParameterException ex) {
			log.error("getDnMixMode", ex);
		}
		return ret;	
	}
	
	/**
	 * These read pageBuf[5] directly rather than through doGet. Level is 1 bit at 68; LFE,
	 * surround and center are 3-bit fields at 69, 74 and 77. Each read refreshes the presets
	 * table.
	 */
	public Object getGenInt_DnMixLevel(Object item) {
		dnMixLevel = DataParser.getValueFromBitStream (pageBuf[5], 68, 1);
		updatePresets (false, true, ServiceStateTable);
		return ServiceConstants.IntegerParams[dnMixLevel];
	}
	
	public Object getGenInt_DnMixLFE(Object item) {
		dnMixLFE = DataParser.getValueFromBitStream (pageBuf[5], 69, 3);
		updatePresets (false, true, ServiceStateTable);
		return ServiceConstants.IntegerParams[dnMixLFE];
	}
	
	public Object getGenInt_DnMixSURR(Object item) {
		dnMixSurr = DataParser.getValueFromBitStream (pageBuf[5], 74, 3);
		updatePresets (false, true, ServiceStateTable);
		return ServiceConstants.IntegerParams[dnMixSurr];
	}
	
	public Object getGenInt_DnMixCenter(Object item) {
		dnMixCenter = DataParser.getValueFromBitStream (pageBuf[5], 77, 3);
		updatePresets (false, true, ServiceStateTable);
		return ServiceConstants.IntegerParams[dnMixCenter];
	}
	 
	/**
	 * Does nothing until all pages are read.
	 */
	public void checkAfdStatus() {
		if (!pagesReady) {
			return;
		}
		int afdPres = DataParser.getValueFromBitStream(pageBuf[0], 55, 1);
		int afdIn = DataParser.getValueFromBitStream (pageBuf[4], 68, 4);
		
		// input format
		int afdMode = DataParser.getValueFromBitStream(pageBuf[3], 22, 2);
		int aspectRatio = DataParser.getValueFromBitStream(pageBuf[3], 24, 1);		
		
		int tmp = 0;
        // The incoming 4-bit AFD code is used only in mode 2 or above and when below 14. Otherwise
        // the code follows the aspect ratio bit, giving 0 or 8. Mode 3 with code 9 gives 9; mode 1
        // with aspect bit 1 gives 8.
        if ((afdMode >=2) && (afdIn < 14)) {
        	tmp = afdIn;
        }
        else {
        	if (aspectRatio == 0) {
        		tmp = 0;
        	}
        	else {
        		tmp = 8;
        	}        	
        }
        
		afdAlarmText = "N/A";
        afdAlarmStatus = (afdPres == 0) ? 1 : 0;        
        // check for update
        if (afdCodePresentVal != tmp || afdPresenceVal != afdPres || afdModeVal != afdMode) {
    		afdCodePresentVal = tmp;
    		afdPresenceVal = afdPres;
    		afdModeVal = afdMode;
            
        	String presence = "Presence";
        	// The code name is shown only when AFD is present and the mode is 2 or less.
        	if (afdPres == 1 && afdMode <= 2) {
    			presence = (String) (presence + " ( " + getAFDName(tmp) + " )");
    			
	            afdAlarmText = getAFDName(tmp);
        	}
        	
	    	changeParam ("dAFDStatus_INFO", true, presence);
        	
	        addSST( "dAFDStatusValue", ServiceConstants.IntegerParams[tmp]);
        }
        dispatchAFDPresenceAlarm();
	}
	
	/**
	 * SD insertion names a code for values below 14, HD only for 8-13. Alarms here are re-sent
	 * only on change; checkAfdInsertionAlarms re-sends both unconditionally.
	 */
	private void checkAfdInsertion() {
		int tmp = DataParser.getValueFromBitStream (pageBuf[4], 72, 4);
		if (afdInsertionVal_SD != tmp) {
			afdInsertionVal_SD = tmp;
			changeParam ("dAFDInsertion_SD_INFO", true, 
			tmp >= 14 ? ("Insertion") : ( "Insertion ( " + getAFDName(tmp) + " )"));
			checkAfdInsertion_SD();
		}
		
		tmp = DataParser.getValueFromBitStream (pageBuf[4], 76, 4);
		if (afdInsertionVal_HD != tmp) {
			afdInsertionVal_HD = tmp;
			changeParam ("dAFDInsertion_HD_INFO", true, 
			(tmp > 7) && (tmp < 14)? ("Insertion ( " + getAFDName(tmp) + " )") :  ("Insertion"));
			checkAfdInsertion_HD();
		}
	}
	
	private void checkAfdInsertionAlarms() {
		checkAfdInsertion_SD();
		checkAfdInsertion_HD();
	}
	
	private void checkAfdInsertion_SD() {
		String str = "N/A";
		if (afdInsertionVal_SD < 14) {
			str = getAFDName(afdInsertionVal_SD) + " Insertion " + 
				(DataParser.getValueFromBitStream (pageBuf[1], 68, 1) == 1 ? "ON" : "OFF");
		}
		dispatchAlarm (afdTextAlarm_SD, str);
	}

	private void checkAfdInsertion_HD() {
		String str = "N/A";
		if ((afdInsertionVal_HD > 7) && (afdInsertionVal_HD < 14)) {
			str = getAFDName(afdInsertionVal_HD) + " Insertion " + 
				(DataParser.getValueFromBitStream (pageBuf[1], 69, 1) == 1 ? "ON" : "OFF");		
		}
		dispatchAlarm (afdTextAlarm_HD, str);	
	}
		
	public Object getInputFiled(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem)item;
		try {
			// inputFailedModified is set on every read, and the raw value is used directly as the
			// failover alarm level.
			inputFailed_val = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			
			// Loading
			inputFailedModified = true;
			
			ret = new MTParameter( new Integer( inputFailed_val ),
				1,
				true, 2 );
						
			dispatchAlarm(logID_failover, inputFailed_val);
		}
		catch (ParameterException ex) {
			log.error("getInputFiled", ex);
		}
		return ret;
	}
	
	/**
	 * Fractions above .5 round up; .5 and below truncate, so 2.6 gives 3 and 2.5 gives 2. The cast
	 * truncates toward zero, so -2.6 gives -2.
	 */
	protected static int round (double d) {
    int i = (int) d;
    
    if (d - i > 0.5) {
      return (int ) Math.round (d);
    }
    
    return i;
  }

	// Background color   	
  public Object getBGColor (Object item) {
  	MTParameter ret = null;
    pItem			pi		= (pItem)			item;
    
    // Three adjacent 4-bit fields from bit 56; setBGColor writes the same layout.
    int y = DataParser.getValueFromBitStream (pageBuf[pi.page], 56, 4);
    int cb = DataParser.getValueFromBitStream (pageBuf[pi.page], 60, 4);
    int cr = DataParser.getValueFromBitStream (pageBuf[pi.page], 64, 4);
    
    ret = new MTParameter (new int [] {y, cb, cr}, 1, true, 2);
    
    return ret;
  }
  
	public void setBGColor (String type, Object val, Object item) {
		pItem	pi = (pItem) item;
		int[] yCbCr = (int [])val;
		
		int y = (int) yCbCr [0];
		int cb = (int) yCbCr[1];
		int cr = (int) yCbCr[2];
		
		// Packs three 4-bit components into one 12-bit word, in the layout getBGColor reads back:
		// Y in bits 0-3, Cb in 4-7, Cr in 8-11 (device bits 56-67). Y=3, Cb=5, Cr=10 gives 3 + 80
		// + 2560 = 2643. Each component must stay within 0-15, or it spills into the next field.
		int v = y;
		v |= (cb << 4);
		v |= (cr << 8);
		
		// SET color value here
		doSet (pi.key, SET_S, pi.page, Integer.MIN_VALUE, Integer.MAX_VALUE, v, 56, 67, new int []{(pi.page == 4) ? 50 : 47});
	}
   
   public Object getAudInsert (Object item) {
   	MTParameter ret = null;
   	pItem pi = (pItem)item;
   	try {
   		int val = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
   		
   		// Remap value
   		if (val == 2) {
   			val = 0;
   		}
   		else if (val == 3) {
   			val = 2;
   		}
   		
   		ret = ServiceConstants.IntegerParams[val];
   	}
   	catch (ParameterException ex) {
   		log.error("getAudInsert", ex);
   	}
	    
    return ret;
  }
   
	public void setAudInsert (String type, Object val, Object item) {
	 		int v = ((Integer)val).intValue();
	 		// Only choice 2 is remapped, to device value 3; other choices are written as given.
	 		if (v == 2) {
	 			v = 3;
	 		}
	 		setGenInt(type, new Integer(v), item);
	}
	
  public Object getSrcSel (Object item) {
  	MTParameter ret = null;
  	pItem pi = (pItem)item;
  	try {
  		int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
  		// Source 0 sets the input 1 selection alarm to 0 and input 2 to 1; any other value swaps
  		// them.
  		ret = ServiceConstants.IntegerParams[tmp];
  		
  		srcSelModified = true;
  		if (tmp == 0) {
  			dispatchAlarms(new ServiceAlarm2[] {logID_In1Sel, logID_In2Sel}, new int[] {0, 1});
  		}
  		else {
  			dispatchAlarms(new ServiceAlarm2[] {logID_In1Sel, logID_In2Sel}, new int[] {1, 0});
  		}
  	}
  	catch (ParameterException ex) {
  		log.error("getSrcSel", ex);
  	}
  				
    return ret;		
  }
  
  public Object getCCInsert_HD (Object item) {
  	MTParameter ret = null;
  	pItem pi = (pItem)item;
  	try {
  		int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
  		ret = ServiceConstants.IntegerParams[tmp];
  		ccInsert_HD = tmp;
  	}
  	catch (ParameterException ex) {
  		log.error("getCCInsert_HD", ex);
  	}
    return ret;
  }
  
  public Object getGenInt_Abus (Object item) {
  	MTParameter ret = null;
  	pItem pi = (pItem)item;
  	try {
  		int val = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);    		
  		// lsb 52 is Abus1 (slot 0), any other lsb Abus2. The card system is rechecked before the
  		// alarm so the process follows the new presence.
  		abusPres[(pi.lsb == 52) ? 0 : 1] = val;
  		
  		// Force update as the process might need change
  		checkCardSystem (true);
  		checkCardSystemStatus ();
  		
  		ret = ServiceConstants.IntegerParams[val];
  		
  		// Alarm dispatch
  		dispatchAlarm(((pi.lsb == 52)? logID_a1Presence: logID_a2Presence), (val == 0) ? 1 : 0);
  	}
  	catch (ParameterException ex) {
  		log.error("getGenInt_Abus", ex);
  	}
    return ret;
  }
  
	public Object getGenIntTest(Object item) {
  	MTParameter ret = null;
  	pItem pi = (pItem)item;
  	try {
  		int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
  		dispatchAlarm(logID_Test, tmp);
  		ret = ServiceConstants.IntegerParams[tmp];
  	}
  	catch (ParameterException ex) {
  		log.error("getGenIntTest" + pi.key, ex);
  	}
    return ret;
  }
}
