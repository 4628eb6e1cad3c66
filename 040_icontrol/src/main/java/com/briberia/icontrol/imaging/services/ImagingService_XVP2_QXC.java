/*
 * Tracks a card's audio mixer, per-channel PCM and overload state, the de-interlace bit, audio-bus
 * source choices, SD/HD converter limits and a preset block transfer on top of the inherited
 * imaging service. Pages from the module are decoded at fixed bit offsets by checkExtraProcData
 * and checkMixer_HD/SD, compared with cached fields, and only changes are published through addSST
 * and dispatchAlarm. The setMix* methods turn a UI bus or channel choice into packed bit fields
 * written with doSet. Both directions depend on srcType and MaxAbusValue, which checkCardSystem
 * must set first from cardSystem and the presence fields. A preset read or write first enters
 * preset mode through a handshake on page 4 bit 55, then moves blocks 0 to 340 one per page-1
 * acknowledgement, with timer 2 aborting a stalled transfer after 2000 ms.
 */
package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTRangeInfo;
import com.briberia.icontrol.service.MTRangeValueCalculator;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.arc.AR_Converter;
import com.briberia.icontrol.tools.arc.DN_Converter;
import com.briberia.icontrol.tools.arc.UP_Converter;
import com.briberia.icontrol.tools.timer.MillisCountTimer;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Arrays;

/**
 * XVP2 QXC imaging service
 */
public abstract class ImagingService_XVP2_QXC extends ImagingService_XVP {
	// SOURCE type
	private static final int SRC_V = 0;				// V
	/**
	 * Values 0 to 4 are the positions in the full list abusSel_V_A1_E1_A2_E2; V and A1 also match
	 * the codes in the 2-bit source field of a mixer page, which checkABus decodes.
	 */
	private static final int SRC_A1 = SRC_V + 1;	// A1
	private static final int SRC_E1 = SRC_A1 + 1;	// E1
	private static final int SRC_A2 = SRC_E1 + 1;	// A2
	private static final int SRC_E2 = SRC_A2 + 1;	// E2
	
	// SOURCE type + Expand Settings type
	private static final int SRC_TYPE_V = 0;					// V
	/**
	 * Each source-type value selects one abusSel_* list in checkCardSystem and one branch in
	 * getSrcAndChannel, getChannel and checkABus.
	 */
	private static final int SRC_TYPE_V_A1 = 1;					// V + A1
	private static final int SRC_TYPE_V_A1_E1 = 2;				// V + A1 + E1
	private static final int SRC_TYPE_V_A1_A2 = 3;				// V + A1 + A2
	private static final int SRC_TYPE_V_A1_E1_A2 = 4;			// V + A1 + E1 + A2
	private static final int SRC_TYPE_V_A1_A2_E2 = 5;			// V + A1 + A2 + E2
	private static final int SRC_TYPE_V_A1_E1_A2_E2 = 6;		// V + A1 + E1 + A2 + E2
	
	/**
	 * Passed as the last doSet argument: the one-entry list for every preset read request, the
	 * two-entry list for the last write block (340).
	 */
	private static final int[] PRESET_READ_WEB = new int[] { 21 };
	private static final int[] PRESET_WRITE_WEB = new int[] { 21, 22 };
	
	/**
	 * PRESET VALUES ARRAYS
	 */
	private static final int[] minBlock = new int[] { Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE };
	/**
	 * Together with minBlock these arrays describe the three fields of one preset write: field 0
	 * is the block number in bits 23..31 capped at 340, fields 1 and 2 are the two 3-byte words
	 * from read3Bytes in bits 32..55 and 56..79, and webBlock gives every field the same web list.
	 */
	private static final int[] maxBlock = new int[] { 340, Integer.MAX_VALUE, Integer.MAX_VALUE };
	private static final int[] lsbBlock = new int[] { 23, 32, 56 };
	private static final int[] msbBlock = new int[] { 31, 55, 79 };
	private static final int[][] webBlock = new int[][] { { 21, 22 }, { 21, 22 }, { 21, 22 } };
	
	/**
	 * Specific Source Information strings
	 */
	private static MTChoice[] abusSel_V = new MTChoice[] {
	    new MTChoice(LEX.GenericKeys[121], null, true) };
	/**
	 * One list per source type, with entries in the order its name gives; the index a user picks
	 * is what setMixAbus* receives, and getSrcAndChannel turns it into a hardware source code and
	 * channel offset for the current srcType.
	 */
	private static MTChoice[] abusSel_V_A1 = new MTChoice[] {
	    new MTChoice(LEX.GenericKeys[121], null, true),
	    new MTChoice(LEX.GenericKeys[119], null, true) };
	private static MTChoice[] abusSel_V_A1_E1 = new MTChoice[] {
	    new MTChoice(LEX.GenericKeys[121], null, true),
	    new MTChoice(LEX.GenericKeys[119], null, true),
	    new MTChoice(LEX.GenericKeys[281], null, true) };
	private static MTChoice[] abusSel_V_A1_A2 = new MTChoice[] {
	    new MTChoice(LEX.GenericKeys[121], null, true),
	    new MTChoice(LEX.GenericKeys[119], null, true),
	    new MTChoice(LEX.GenericKeys[120], null, true) };
	private static MTChoice[] abusSel_V_A1_E1_A2 = new MTChoice[] {
	    new MTChoice(LEX.GenericKeys[121], null, true),
	    new MTChoice(LEX.GenericKeys[119], null, true),
	    new MTChoice(LEX.GenericKeys[281], null, true),
	    new MTChoice(LEX.GenericKeys[120], null, true) };
	private static MTChoice[] abusSel_V_A1_A2_E2 = new MTChoice[] {
	    new MTChoice(LEX.GenericKeys[121], null, true),
	    new MTChoice(LEX.GenericKeys[119], null, true),
	    new MTChoice(LEX.GenericKeys[120], null, true),
	    new MTChoice(LEX.GenericKeys[282], null, true) };
	private static MTChoice[] abusSel_V_A1_E1_A2_E2 = new MTChoice[] {
	    new MTChoice(LEX.GenericKeys[121], null, true),
	    new MTChoice(LEX.GenericKeys[119], null, true),
	    new MTChoice(LEX.GenericKeys[281], null, true),
	    new MTChoice(LEX.GenericKeys[120], null, true),
	    new MTChoice(LEX.GenericKeys[282], null, true) };

	/**
	 * Expanded abus presence array (E1 - E2)
	 */
	protected int[] abusEPres = new int[] { -1, -1 };
	
	// current source type
	protected int srcType = -1;
	/**
	 * Highest selectable bus index for the current list, that is its length minus one (0 to 4),
	 * set by checkCardSystem and used as the upper bound in every getNewIntVal call on a bus
	 * value.
	 */
	protected int MaxAbusValue;
	 
	/**
	 * Inverted copy of the hardware bit: getDenit stores 1 when the bit reads 0; setDenit uses it
	 * to stop INC and DEC at the ends and updateConverter_HD reads it for formats 2 and 3.
	 */
	protected int deInterlaceVal;
	/**
	 * One PCM bit per channel pair (8 pairs cover 16 channels), one raw overload bit and one
	 * derived overload status (0, 1 or 2) per channel; all start at -1 in the constructor so the
	 * first decoded value always differs and is published.
	 */
	protected int[] pcm_val = new int[8];
	protected int[] audOvld_val = new int[16];
	protected int[] audOvld_status = new int[16];
	/**
	 * Last silence bit and last combined audio-alarm value; -1 means not yet read, which makes the
	 * first evaluation publish and dispatch.
	 */
	private int aud_sil = -1;
	private int aud_alrm = -1;
	
	
	/**
	 * mixer calculator
	 */
	static XVPMixerRangeCalculator_DL mixerCalculator = new XVPMixerRangeCalculator_DL();
	
	/**
	 * True only while a preset read or write is running; setParameter rejects other keys while
	 * either is set.
	 */
	private boolean readPresetON,writePresetON;
	/**
	 * Index of the preset block being sent or awaited, 0 to 340.
	 */
	private int block = 0;
	/**
	 * 341 blocks of 6 bytes need 2046 bytes, so the 2048-byte read buffer holds every block.
	 */
	private byte[] presetData = new byte[2048];
	/**
	 * Set for the duration of the page-4 handshakes; the *_OK flags are written by the
	 * notification thread and read by the waiting thread.
	 */
	private boolean enterPreset,enterPreset_OK;
	private boolean exitPreset,exitPreset_OK;
	/**
	 * Monitor shared by enterPresetMode, the exit thread and notificationFromTheModule for the
	 * wait/notify of the handshakes.
	 */
	private Object waitObject = new Object();
		
	// Alarms
	/**
	 * Audio overload alarms
	 */
	protected OverallStatusSupportedAlarm[] logID_AudOverload = new OverallStatusSupportedAlarm[16];
	/**
	 * Text alarm created in fillAlarms and set by updateHDOutAlarm.
	 */
	protected StatusLogAlarm logID_OutputFormat;
	
	/**
	 * Default constructor
	 **/
	public ImagingService_XVP2_QXC() throws RemoteException {
		super();
		// Sets the inherited field to 21 for this card.
		WEB_PAGE_7_21 = 21;
		
		// init audio arrays
		for (int i=0;i<16;i++) {
			// -1 marks an unknown state so the first comparison in checkExtraProcData and
			// checkOverload always detects a change.
			audOvld_val[i] = -1;
			audOvld_status[i] = -1;
		}
		
		for (int i=0;i<8;i++) {
			pcm_val[i] = -1;
		}
		
		// reinit the mixer parameters
		for (int i=0; i<mix_aLevelParameters_HD.length;i++) {
			// Replaces the inherited level parameters with ones built from (0, 103, 10), matching
			// the 0..103 range of the 7-bit level fields decoded in checkMixer_HD/SD; each
			// registers this service as listener.
			mix_aLevelParameters_HD[i] = new GenericControlParameterClass(0, 103, 10);
			mix_aLevelParameters_HD[i].setListener(this);
			mix_bLevelParameters_HD[i] = new GenericControlParameterClass(0, 103, 10);
			mix_bLevelParameters_HD[i].setListener(this);
		}
		
		for (int i=0; i<mix_aLevelParameters_SD.length;i++) {
			mix_aLevelParameters_SD[i] = new GenericControlParameterClass(0, 103, 10);
			mix_aLevelParameters_SD[i].setListener(this);
			mix_bLevelParameters_SD[i] = new GenericControlParameterClass(0, 103, 10);
			mix_bLevelParameters_SD[i].setListener(this);
		}

	}

	/**
	 * OVERRIDDEN
	 */
	protected void fillAlarms()
    {
    	// Inherited alarms are filled first; the groups added below are attached to the inherited
    	// grpAudioProc and alarmGrp.
    	super.fillAlarms();
    	
    	ServiceAlarmGroup grpOvproc = new ServiceAlarmGroup("GRP_OV_PROC",LEX.GenericAlarmGroupNames[16]);
    	grpAudioProc.addAlarmGroup(grpOvproc);
		for (int i=0; i<16; i++) {
			// One minor overall-status alarm per channel, kept in logID_AudOverload[i], which
			// checkOverload dispatches on every call for that channel.
			grpOvproc.addLeafAlarm(logID_AudOverload[i] = ServiceAlarmHandler.createOverallStatusAlarm_Minor(IC_StringKeys.AUD_SILENCE[i],LEX.TITLE_CH_SILENCE[i],serviceType,mapAccessAlarms));
		}
    	
		ServiceAlarmGroup grpOutput = new ServiceAlarmGroup("GRP_OUT",LEX.GenericAlarmGroupNames[10]);
    	alarmGrp.addAlarmGroup(grpOutput);
    	// Its text comes from updateHDOutAlarm rather than a numeric state.
    	logID_OutputFormat = ServiceAlarmHandler.createTextAlarm("vHDOutFormat","HD Output Format",serviceType,mapAccessAlarms);
    	grpOutput.addLeafAlarm(logID_OutputFormat);
    	    	
    }
    
    /**
     * Runs only once both hdOut_val and inFormat_val are known (not -1); the text is chosen by the
     * parity of inFormat_val and whether hdOut_val is 0, so inFormat_val 3 with hdOut_val 0 yields
     * GenericKeys[149].
     */
    protected void updateHDOutAlarm() {
    	if ((hdOut_val!=-1)&&(inFormat_val!=-1)) {
    		String val = "";
			if (inFormat_val%2==0) {
				if (hdOut_val==0) {
					val = LEX.GenericKeys[148];
				} else {
					val = LEX.GenericKeys[150];
				}
			} else {
				if (hdOut_val==0) {
					val = LEX.GenericKeys[149];
				} else {
					val = LEX.GenericKeys[151];
				}
			}
			dispatchAlarm(logID_OutputFormat,val);
    	}
    }
    
	/**
	 * Start bits of the mixer fields for the even (ODD-named) and odd (EVEN-named) channel of each
	 * mixer page; they match the offsets decoded in checkMixer_HD/SD, and setMixAbusB_* compares
	 * against START_BIT_MIXER_SRC_B_ODD (30) to choose the wide write.
	 */
	protected void initSpecificVars() {
		START_BIT_MIXER_MODE_CH_ODD = 22;
		START_BIT_MIXER_MODE_CH_EVEN = 51;
		START_BIT_MIXER_SRC_A_ODD = 24;
		START_BIT_MIXER_SRC_A_EVEN = 53;
		START_BIT_MIXER_SRC_B_ODD = 30;
		START_BIT_MIXER_SRC_B_EVEN = 59;
		START_BIT_MIXER_CH_A_ODD = 26;
		START_BIT_MIXER_CH_A_EVEN = 55;
		START_BIT_MIXER_CH_B_ODD = 47;
		START_BIT_MIXER_CH_B_EVEN = 61;
		START_BIT_MIXER_MUTE_CH_ODD = 39;
		START_BIT_MIXER_MUTE_CH_EVEN = 79;
		START_BIT_MIXER_SUM_LVL_ODD = 32;
		START_BIT_MIXER_SUM_LVL_EVEN = 65;
	}
	
	public void stopCommand() {
		super.stopCommand();
	}

	/**
	 * OVERRIDDEN
	 */
	protected void fillSpecificInfoParams() {
		
		MTChoice[] onOffChoice = new MTChoice[2];
		onOffChoice[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		onOffChoice[1] = new MTChoice(LEX.GenericKeys[18], null, true);
		
		// MIXER CHANNELS		
		for (int i=0; i<16; i++) {

		    // CHANNEL SELECTION
		    MTChoiceInfo chInfo = new MTChoiceInfo();
		    chInfo.name = LEX.GenericTitles[86];
		    chInfo.choices = channelSel_A;
		    // Each key gets its own MTChoiceInfo because checkABus later swaps the choices of one
		    // key between channelSel_V and channelSel_A independently of the others.
		    MTParameter param = new MTParameter(chInfo,22,true,2);
		    parameters.put(AUD_CH_SEL_SRC_A_KEYS_I_HD[i],param);

		    chInfo = new MTChoiceInfo();
		    chInfo.name = LEX.GenericTitles[86];
		    chInfo.choices = channelSel_A;
		    param = new MTParameter(chInfo,22,true,2);
		    parameters.put(AUD_CH_SEL_SRC_A_KEYS_I_SD[i],param);

		    chInfo = new MTChoiceInfo();
		    chInfo.name = LEX.GenericTitles[86];
		    chInfo.choices = channelSel_A;
		    param = new MTParameter(chInfo,22,true,2);
		    parameters.put(AUD_CH_SEL_SRC_B_KEYS_I_HD[i],param);

		    chInfo = new MTChoiceInfo();
		    chInfo.name = LEX.GenericTitles[86];
		    chInfo.choices = channelSel_A;
		    param = new MTParameter(chInfo,22,true,2);
		    parameters.put(AUD_CH_SEL_SRC_B_KEYS_I_SD[i],param);

		    // ABUS SOURCE
		    chInfo = new MTChoiceInfo();
		    chInfo.name = LEX.GenericTitles[85];
		    // Starting bus list only; checkCardSystem replaces the choices of all these keys with
		    // the list for the detected source type.
		    chInfo.choices = abusSel_V_A1_A2;
		    param = new MTParameter(chInfo,22,true,2);
		    parameters.put(AUD_ABUS_SEL_SRC_A_KEYS_I_HD[i],param);
		    
		    chInfo = new MTChoiceInfo();
		    chInfo.name = LEX.GenericTitles[85];
		    chInfo.choices = abusSel_V_A1_A2;
		    param = new MTParameter(chInfo,22,true,2);
		    parameters.put(AUD_ABUS_SEL_SRC_A_KEYS_I_SD[i],param);
		    
		    chInfo = new MTChoiceInfo();
		    chInfo.name = LEX.GenericTitles[85];
		    chInfo.choices = abusSel_V_A1_A2;
		    param = new MTParameter(chInfo,22,true,2);
		    parameters.put(AUD_ABUS_SEL_SRC_B_KEYS_I_HD[i],param);
		    
		    chInfo = new MTChoiceInfo();
		    chInfo.name = LEX.GenericTitles[85];
		    chInfo.choices = abusSel_V_A1_A2;
		    param = new MTParameter(chInfo,22,true,2);
		    parameters.put(AUD_ABUS_SEL_SRC_B_KEYS_I_SD[i],param);


		    // LEVELS
			MTRangeInfo rInfo = new MTRangeInfo(LEX.GenericTitles[10], -96.0, 0.0, 10, 103, 103, LEX.GenericUnits[4]);
			param = new MTParameter(rInfo,21,true,1);
		    parameters.put(AUD_LVL_SRC_A_KEYS_I_HD[i],param);
		    rInfo.setMTRangeValueCalculator(mixerCalculator);
		   
		    rInfo = new MTRangeInfo(LEX.GenericTitles[10], -96.0, 0.0, 10, 103, 103, LEX.GenericUnits[4]);
			param = new MTParameter(rInfo,21,true,1);
		    parameters.put(AUD_LVL_SRC_A_KEYS_I_SD[i],param);
		    rInfo.setMTRangeValueCalculator(mixerCalculator);
		    
		    rInfo = new MTRangeInfo(LEX.GenericTitles[10], -96.0, 0.0, 10, 103, 103, LEX.GenericUnits[4]);
			param = new MTParameter(rInfo,21,true,1);
		    parameters.put(AUD_LVL_SRC_B_KEYS_I_HD[i],param);
		    rInfo.setMTRangeValueCalculator(mixerCalculator);
		    
		    rInfo = new MTRangeInfo(LEX.GenericTitles[10], -96.0, 0.0, 10, 103, 103, LEX.GenericUnits[4]);
			param = new MTParameter(rInfo,21,true,1);
		    parameters.put(AUD_LVL_SRC_B_KEYS_I_SD[i],param);
		    rInfo.setMTRangeValueCalculator(mixerCalculator);
		    
		}
		
		// DEINTERLACE
	    MTChoiceInfo chInfo = new MTChoiceInfo();
	    chInfo.name = "1080i XC De-Interlacing";
	    chInfo.choices = onOffChoice;
	    // One on/off selector for the de-interlace bit registered by fillSpecificParams.
	    MTParameter param = new MTParameter(chInfo,22,true,2);
	    parameters.put("vDeInterlace1080i_INFO",param);
		
	    // E1 PRESENCE
	    MTStatusInfo stInfo = new MTStatusInfo();
	    stInfo.name = "E1 Presence";
	    MTStatus[] st = new MTStatus[2];
	    // The same two-entry status array serves E1 presence, E2 presence and PCM, with values 0
	    // and 1 matching the single decoded bit.
	    st[0] = new MTStatus(LEX.GenericKeys[19],null,0);
	    st[1] = new MTStatus(LEX.GenericKeys[18],null,1);
	    stInfo.status = st;
	    param = new MTParameter(stInfo,23,true,1);
	    parameters.put("dAbusE1Pres_INFO", param);
	    
	    // E2 PRESENCE
	    stInfo = new MTStatusInfo();
	    stInfo.name = "E2 Presence";
	    stInfo.status = st;
	    param = new MTParameter(stInfo,23,true,1);
	    parameters.put("dAbusE2Pres_INFO", param);

	    // PCM
	    stInfo = new MTStatusInfo();
	    stInfo.name = "PCM";
	    stInfo.status = st;
	    // Not stored under its own key: the one parameter is registered under every
	    // AUDIO_PCM_KEYS_I key in the loop below.
	    MTParameter chNonPcmDet = new MTParameter(stInfo,23,true,1);
				
	    // OVERLOAD
	    stInfo = new MTStatusInfo();
	    stInfo.name = "Overload";
		// Three states matching audOvld_status values 0, 1 and 2 produced by checkOverload.
		stInfo.status = new MTStatus[3];	
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[19],null,0);	
		stInfo.status[1] = new MTStatus(LEX.GenericKeys[0],null,1);	
		stInfo.status[2] = new MTStatus(LEX.GenericKeys[3],null,2);	
				    
	    // A single parameter object is shared by all 16 overload keys.
	    MTParameter paramAudioOvld = new MTParameter(stInfo,23,true,1);

	    for (int i=0;i<16;i++) {
	    	parameters.put(IC_StringKeys.AUD_OVLD_I[i],paramAudioOvld);
		}
	    for (int i=0;i<8;i++) {
	    	parameters.put(AUDIO_PCM_KEYS_I[i],chNonPcmDet);
		}
	    
	    // AUDIO ALARM
	    stInfo = new MTStatusInfo();
	    stInfo.name = "Audio Alarm";
		stInfo.status = new MTStatus[4];
		stInfo.status[0] = new MTStatus("OK",null,1);	
		stInfo.status[1] = new MTStatus("Silence Detected",null,2);	
		stInfo.status[2] = new MTStatus("Overload Detected",null,3);	
		stInfo.status[3] = new MTStatus("No Signal",null,0);	
		param = new MTParameter(stInfo,23,true,1);

		parameters.put("aMonitAlarmEnable_INFO",param);

	}
	
	/**
	 *  OVERRIDDEN
	 */
	protected void fillSpecificParams()
	{
		// De-interlace is bit 62 of page 6, read by getDenit and written by setDenit; the two
		// presence entries are bits 41 and 42 of page 4 and share getGenInt_Abus_E, which tells
		// them apart by lsb.
		params[6].put("vDeInterlace1080i",new pItem("vDeInterlace1080i","getDenit","setDenit",6,62,62,0x0,0x1,59));
		// Read-only (no setter): a single bit at 73 of page 7, the bit setKey writes to 1.
		params[7].put("dAudOptionStatus",new pItem("dAudOptionStatus","getAudioOption",null,7,73,73,0x0,0x1,-1));
		params[4].put("dAbusE1Pres",new pItem("dAbusE1Pres","getGenInt_Abus_E",null,4,41,41,0x0,0x1,-1));
		params[4].put("dAbusE2Pres",new pItem("dAbusE2Pres","getGenInt_Abus_E",null,4,42,42,0x0,0x1,-1));
	}

	/**
	 * DEINTERLACE FEATURE
	 * 
	 * @param item
	 */
	public Object getDenit(Object item) {
		// Returns null and leaves deInterlaceVal unchanged if doGet throws ParameterException.
		MTParameter ret = null;
		pItem pi = (pItem)item;
			
		try {
			int tmp = doGet(pi.page, pi.lsb, pi.msb,pi.min,pi.max);
			// Hardware 0 is stored as 1 and any other value as 0; the published value is this
			// inverted one.
			deInterlaceVal = (tmp==0?1:0);
			// Converter limits depend on deInterlaceVal, so dependents are rebuilt as soon as it
			// changes.
			updateDeint_Dependents();
			ret = ServiceConstants.IntegerParams[deInterlaceVal];
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		
		return ret;
	}

	/**
	 * DEINTERLACE
	 * 
	 * @param item
	 */
	public void setDenit(String type, Object val,Object item) {
		// SET maps UI 0 to raw 1 and any other UI value to raw 0; INC targets raw 0 and DEC raw 1,
		// each returning early if already at that end; any other type keeps the default raw 1. The
		// raw bit is always written with SET_S.
		pItem pi = (pItem)item;
		int tmp = 1;
		if (type.compareTo(SET_S) == 0) {
			tmp = ((Integer)val).intValue() == 0 ? 1 : 0;
		} else if (type.equalsIgnoreCase(INC_S)) {
			if (deInterlaceVal == 1) return;
			tmp = 0;
		} else if (type.equalsIgnoreCase(DEC_S)) {
			if (deInterlaceVal == 0) return;
			tmp = 1;
		} 
		doSet(pi.key, SET_S, pi.page, pi.min, pi.max, tmp,pi.lsb, pi.msb,pi.wb);
	}
	
	public Object getGenInt_Abus_E(Object item) {
		// using the same method for ABUS E1 and E2 presence settings.
		// the lsb bit makes the difference
		MTParameter ret = null; 
		pItem pi = (pItem)item;
		try {
			int val = doGet(pi.page, pi.lsb, pi.msb,pi.min,pi.max);
			// lsb 41 is E1 presence and stored at index 0, anything else (lsb 42, E2) at index 1.
			abusEPres[(pi.lsb==41?0:1)] = val;
			ret = ServiceConstants.IntegerParams[val];
			// Forced because checkCardSystem's own change test compares only cardSystem, so a
			// presence change alone would not rebuild the bus lists.
			checkCardSystem(true);		
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * OVERRIDDEN
	 */
	protected void checkExtraProcData(int pageID, byte data[]) {
		// Pages 8 to 15 each carry one channel pair: pageID 11 gives offset 3 and channels 6 and
		// 7. The PCM bit is at 23 and the overload bits of the pair at 26 and 29.
		int offset = pageID - 8;
		int[] idx = {offset*2,offset*2+1};
		int val = DataParser.getValueFromBitStream(data, 23, 1);
		if (pcm_val[offset]!=val) {
			pcm_val[offset] = val;
			addSST(AUDIO_PCM_KEYS[offset], ServiceConstants.IntegerParams[val]);
			// active is true when the PCM bit is 0, and is passed to changeParam for both
			// channels' mute, phase and level keys.
			processPcm(idx[0],idx[1],(val==0?true:false));
		}
		val = DataParser.getValueFromBitStream(data, 26, 1);
		if (audOvld_val[idx[0]]!=val) {
			audOvld_val[idx[0]]=val;
			checkOverload(idx[0]);
		}
		val = DataParser.getValueFromBitStream(data, 29, 1);
		if (audOvld_val[idx[1]]!=val) {
			audOvld_val[idx[1]]=val;
			checkOverload(idx[1]);
		}
	}
	
	private void processPcm(int chL,int chR, boolean active) {
		changeParam(AUDIO_MUTE_KEYS_I[chL], active,null);
		changeParam(AUDIO_MUTE_KEYS_I[chR], active,null);
		changeParam(AUDIO_PHASE_KEYS_I[chL], active,null);
		changeParam(AUDIO_PHASE_KEYS_I[chR], active,null);
		changeParam(AUDIO_LVL_KEYS_I[chL], active,null);
		changeParam(AUDIO_LVL_KEYS_I[chR], active,null);
	}
	
	/**
	 * idx is a pair index 0 to 7, since pcm_val holds one entry per pair.
	 */
	protected boolean isPcmLock(int idx) { 
		return pcm_val[idx]==1;
	}
	
	/**
	 * Status is 0 unless the channel is detected (audDet_val 1) and audSil_val is 1; then it is 1
	 * with the overload bit 0 and 2 with it set. The alarm level is -1 when not detected, 1 for
	 * status 2, otherwise 0. Example: detected, audSil_val 1, overload bit 1 gives status 2 and
	 * alarm 1.
	 */
	protected void checkOverload(int ch) {
		int tmp = 0;
		int log = -2;
		if (audDet_val[ch]==1) {
			if (audSil_val[ch]==1) {
				tmp = ((audOvld_val[ch]==0)?1:2); 
				log = ((tmp==1)?0:1);
			} else {
				log = 0;
			}
		} else {
			log = -1;
		}
		// The status is published only on change, while the alarm is dispatched on every call.
		if (audOvld_status[ch]!=tmp) {
			audOvld_status[ch]=tmp;
			addSST(IC_StringKeys.AUD_OVLD[ch],ServiceConstants.IntegerParams[tmp]);
		}
		dispatchAlarm(logID_AudOverload[ch],log);
	}

	/**
	 * OVERRIDDEN
	 */
	protected void checkMixer_HD(int pageID, byte data[]) {
		// Pages 16 to 23 each carry two mixer channels: pageID 18 gives channels 4 and 5. The even
		// channel uses mode 22, source A 24, channel A 26, source B 30, level A 32, mute 39, level
		// B 40, channel B 47; the odd one uses 51, 53, 55, 59, 65, 72, 79 and 61.
		int offset = pageID - 16;
		int[] idx = {offset*2,offset*2+1};
		int val = DataParser.getValueFromBitStream(data, 39, 1);
		if (mix_mute_HD[idx[0]]!=val) {
			mix_mute_HD[idx[0]]=val;
			addSST(AUD_MUTE_MIX_KEYS_HD[idx[0]], ServiceConstants.IntegerParams[val]);	
			dispatchAlarm(logID_AudMix_HD_Mute[idx[0]],val);
		}
		val = DataParser.getValueFromBitStream(data, 79, 1);
		if (mix_mute_HD[idx[1]]!=val) {
			mix_mute_HD[idx[1]]=val;
			addSST(AUD_MUTE_MIX_KEYS_HD[idx[1]], ServiceConstants.IntegerParams[val]);
			dispatchAlarm(logID_AudMix_HD_Mute[idx[1]],val);
		}
		val = DataParser.getValueFromBitStream(data, 22, 2);
		if (mix_mode_HD[idx[0]]!=val) {
			mix_mode_HD[idx[0]]=val;
			addSST(AUD_OP_MODE_KEYS_HD[idx[0]], ServiceConstants.IntegerParams[val]);
			updateMixDependents_HD(idx[0]);
		}
		val = DataParser.getValueFromBitStream(data, 51, 2);
		if (mix_mode_HD[idx[1]]!=val) {
			mix_mode_HD[idx[1]]=val;
			addSST(AUD_OP_MODE_KEYS_HD[idx[1]], ServiceConstants.IntegerParams[val]);
			updateMixDependents_HD(idx[1]);
		}
	
		checkSrcChannel_A_HD(idx[0],data,24,26);
		checkSrcChannel_B_HD(idx[0],data,30,47);
		checkSrcChannel_A_HD(idx[1],data,53,55);
		checkSrcChannel_B_HD(idx[1],data,59,61);

		val = DataParser.getValueFromBitStream(data, 32, 7);
		// A result of Integer.MAX_VALUE from getParameterValue skips publishing the level and the
		// derived sum.
		val = mix_aLevelParameters_HD[idx[0]].getParameterValue(val);
		if (val!=Integer.MAX_VALUE) {
			addSST(AUD_LVL_SRC_A_KEYS_HD[idx[0]], new MTParameter(new Integer(val), 1, true, 1));
			// The sum selector follows level A only: raw 91 gives 0, 97 gives 1, any other value
			// 2.
			val = computeMixVal(val);
			if (mix_mixLvl_HD[idx[0]]!=val) {
				mix_mixLvl_HD[idx[0]]=val;
				addSST(AUD_LEVEL_SUM_KEYS_HD[idx[0]], new MTParameter(new Integer(mix_mixLvl_HD[idx[0]]), 1, true, 1));
			}
		}
		val = DataParser.getValueFromBitStream(data, 40, 7);
		val = mix_bLevelParameters_HD[idx[0]].getParameterValue(val);
		if (val!=Integer.MAX_VALUE) {
			addSST(AUD_LVL_SRC_B_KEYS_HD[idx[0]], new MTParameter(new Integer(val), 1, true, 1));
		}
		
		val = DataParser.getValueFromBitStream(data, 65, 7);
		val = mix_aLevelParameters_HD[idx[1]].getParameterValue(val);
		if (val!=Integer.MAX_VALUE) {
			addSST(AUD_LVL_SRC_A_KEYS_HD[idx[1]], new MTParameter(new Integer(val), 1, true, 1));
			val = computeMixVal(val);
			if (mix_mixLvl_HD[idx[1]]!=val) {
				mix_mixLvl_HD[idx[1]]=val;
				addSST(AUD_LEVEL_SUM_KEYS_HD[idx[1]], new MTParameter(new Integer(mix_mixLvl_HD[idx[1]]), 1, true, 1));
			}
		}
		val = DataParser.getValueFromBitStream(data, 72, 7);
		val = mix_bLevelParameters_HD[idx[1]].getParameterValue(val);
		if (val!=Integer.MAX_VALUE) {
			addSST(AUD_LVL_SRC_B_KEYS_HD[idx[1]], new MTParameter(new Integer(val), 1, true, 1));
		}
	}

	/**
	 * Reads the 2-bit source and 4-bit channel, lets checkABus turn them into a UI bus index and
	 * UI channel, stores the bus every time and publishes the channel only when it changes.
	 */
	private void checkSrcChannel_A_HD(int idx, byte[] data,int startSrc,int startCh) {
		int val = DataParser.getValueFromBitStream(data, startSrc, 2);
		int chnl = DataParser.getValueFromBitStream(data, startCh, 4);
		int[] result = checkABus(mix_aBus_HD[idx],AUD_ABUS_SEL_SRC_A_KEYS_HD[idx],AUD_CH_SEL_SRC_A_KEYS_I_HD[idx],val,chnl);
		mix_aBus_HD[idx] = result[1];
		val = result[0];
		if (mix_aCh_HD[idx]!=val) {
			mix_aCh_HD[idx]=val;
			addSST(AUD_CH_SEL_SRC_A_KEYS_HD[idx], ServiceConstants.IntegerParams[val]);
		}
	}
	private void checkSrcChannel_B_HD(int idx, byte[] data,int startSrc,int startCh) {
		int val = DataParser.getValueFromBitStream(data, startSrc, 2);
		int chnl = DataParser.getValueFromBitStream(data, startCh, 4);
		int[] result = checkABus(mix_bBus_HD[idx],AUD_ABUS_SEL_SRC_B_KEYS_HD[idx],AUD_CH_SEL_SRC_B_KEYS_I_HD[idx],val,chnl);
		mix_bBus_HD[idx]=result[1];
		val = result[0];
		if (mix_bCh_HD[idx]!=val) {
			mix_bCh_HD[idx]=val;
			addSST(AUD_CH_SEL_SRC_B_KEYS_HD[idx], ServiceConstants.IntegerParams[val]);
		}
	}

	/**
	 * Turns a hardware source and channel into a UI bus index and channel for srcType. Source 0 is
	 * V with channel 0..15 kept. Source 1 is A1 for channel 0..7, else E1 with channel minus 8.
	 * Sources 2 and 3 are A2 for channel 0..7, else E2 with channel minus 8, and the index drops
	 * by one when the list has no E1. Example: srcType V_A1_A2_E2, source 2, channel 10 gives E2
	 * (4), then 3, channel 2. Returns {channel, bus}.
	 */
	private int[] checkABus(int initialVal,String key, String key_INFO,int src, int chnl) {
		int abusVal,retVal;
		if (src == SRC_V) {
			abusVal = SRC_TYPE_V;
			retVal = chnl;
		} else if (src == SRC_A1) {
			if (chnl<=7) {
				abusVal = SRC_TYPE_V_A1;
				retVal = chnl;
			} else {
				abusVal = SRC_E1;
				retVal = chnl-8;
			}	
		} else {
			if (chnl<=7) {
				abusVal = SRC_A2;
				retVal = chnl;
			} else {
				abusVal = SRC_E2;
				retVal = chnl-8;
			}
			if ((srcType==SRC_TYPE_V_A1_A2)||(srcType==SRC_TYPE_V_A1_A2_E2)) {
				abusVal--;
			}
		}
		if (initialVal!=abusVal) {
			// The channel list for key_INFO is swapped only when the bus crosses between V and
			// non-V, or on the first decode (-1): V uses channelSel_V, other buses channelSel_A.
			if (((initialVal==SRC_TYPE_V)&&(abusVal!=SRC_TYPE_V))||((initialVal!=SRC_TYPE_V)&&(abusVal==SRC_TYPE_V))||(initialVal==-1)) {
				MTParameter param = null;
				if (abusVal==SRC_TYPE_V) {
				    param = (MTParameter)parameters.get(key_INFO);
					MTChoiceInfo chInfo = (MTChoiceInfo)param.getValue();
					chInfo.choices = channelSel_V;
				} else {
					param = (MTParameter)parameters.get(key_INFO);
					MTChoiceInfo chInfo = (MTChoiceInfo)param.getValue();
					chInfo.choices = channelSel_A;
				}
				addSST(key_INFO, param);
			}
			// The bus index itself is published whenever it differs from the stored one.
			addSST(key, ServiceConstants.IntegerParams[abusVal]);
		}
		return new int[] { retVal,abusVal };
	}
	
	/**
	 * OVERRIDDEN
	 */
	protected void checkMixer_SD(int pageID, byte data[]) {
		
		// Same layout as checkMixer_HD with pages 24 to 31 and the SD arrays; the source and
		// channel decoding is written inline instead of through the helpers.
		int offset = pageID - 24;
		int[] idx = {offset*2,offset*2+1};
		int val = DataParser.getValueFromBitStream(data, 39, 1);
		if (mix_mute_SD[idx[0]]!=val) {
			mix_mute_SD[idx[0]]=val;
			addSST(AUD_MUTE_MIX_KEYS_SD[idx[0]], ServiceConstants.IntegerParams[val]);	
			dispatchAlarm(logID_AudMix_SD_Mute[idx[0]],val);
		}
		val = DataParser.getValueFromBitStream(data, 79, 1);
		if (mix_mute_SD[idx[1]]!=val) {
			mix_mute_SD[idx[1]]=val;
			addSST(AUD_MUTE_MIX_KEYS_SD[idx[1]], ServiceConstants.IntegerParams[val]);	
			dispatchAlarm(logID_AudMix_SD_Mute[idx[1]],val);
		}
		val = DataParser.getValueFromBitStream(data, 22, 2);
		if (mix_mode_SD[idx[0]]!=val) {
			mix_mode_SD[idx[0]]=val;
			addSST(AUD_OP_MODE_KEYS_SD[idx[0]], ServiceConstants.IntegerParams[val]);
			updateMixDependents_SD(idx[0]);
		}
		val = DataParser.getValueFromBitStream(data, 51, 2);
		if (mix_mode_SD[idx[1]]!=val) {
			mix_mode_SD[idx[1]]=val;
			addSST(AUD_OP_MODE_KEYS_SD[idx[1]], ServiceConstants.IntegerParams[val]);
			updateMixDependents_SD(idx[1]);
		}
		
		val = DataParser.getValueFromBitStream(data, 24, 2);
		int chnl = DataParser.getValueFromBitStream(data, 26, 4);
		int[] result = checkABus(mix_aBus_SD[idx[0]],AUD_ABUS_SEL_SRC_A_KEYS_SD[idx[0]],AUD_CH_SEL_SRC_A_KEYS_I_SD[idx[0]],val,chnl);
		mix_aBus_SD[idx[0]] = result[1];
		val = result[0];
		if (mix_aCh_SD[idx[0]]!=val) {
			mix_aCh_SD[idx[0]]=val;
			addSST(AUD_CH_SEL_SRC_A_KEYS_SD[idx[0]], ServiceConstants.IntegerParams[val]);
		}
		
		val = DataParser.getValueFromBitStream(data, 30, 2);
		chnl = DataParser.getValueFromBitStream(data, 47, 4);
		result = checkABus(mix_bBus_SD[idx[0]],AUD_ABUS_SEL_SRC_B_KEYS_SD[idx[0]],AUD_CH_SEL_SRC_B_KEYS_I_SD[idx[0]],val,chnl);
		mix_bBus_SD[idx[0]]=result[1];
		val = result[0];
		if (mix_bCh_SD[idx[0]]!=val) {
			mix_bCh_SD[idx[0]]=val;
			addSST(AUD_CH_SEL_SRC_B_KEYS_SD[idx[0]], ServiceConstants.IntegerParams[val]);
		}
		
		val = DataParser.getValueFromBitStream(data, 53, 2);
		chnl = DataParser.getValueFromBitStream(data, 55, 4);
		result = checkABus(mix_aBus_SD[idx[1]],AUD_ABUS_SEL_SRC_A_KEYS_SD[idx[1]],AUD_CH_SEL_SRC_A_KEYS_I_SD[idx[1]],val,chnl);
		mix_aBus_SD[idx[1]] = result[1];
		val = result[0];
		if (mix_aCh_SD[idx[1]]!=val) {
			mix_aCh_SD[idx[1]]=val;
			addSST(AUD_CH_SEL_SRC_A_KEYS_SD[idx[1]], ServiceConstants.IntegerParams[val]);
		}
		
		val = DataParser.getValueFromBitStream(data, 59, 2);
		chnl = DataParser.getValueFromBitStream(data, 61, 4);
		result = checkABus(mix_bBus_SD[idx[1]],AUD_ABUS_SEL_SRC_B_KEYS_SD[idx[1]],AUD_CH_SEL_SRC_B_KEYS_I_SD[idx[1]],val,chnl);
		mix_bBus_SD[idx[1]]=result[1];
		val = result[0];
		if (mix_bCh_SD[idx[1]]!=val) {
			mix_bCh_SD[idx[1]]=val;
			addSST(AUD_CH_SEL_SRC_B_KEYS_SD[idx[1]], ServiceConstants.IntegerParams[val]);
		}

		val = DataParser.getValueFromBitStream(data, 32, 7);
		val = mix_aLevelParameters_SD[idx[0]].getParameterValue(val);
		if (val!=Integer.MAX_VALUE) {
			addSST(AUD_LVL_SRC_A_KEYS_SD[idx[0]], new MTParameter(new Integer(val), 1, true, 1));
			val = computeMixVal(val);
			if (mix_mixLvl_SD[idx[0]]!=val) {
				mix_mixLvl_SD[idx[0]]=val;
				addSST(AUD_LEVEL_SUM_KEYS_SD[idx[0]], new MTParameter(new Integer(mix_mixLvl_SD[idx[0]]), 1, true, 1));
			}
		}
		val = DataParser.getValueFromBitStream(data, 40, 7);
		val = mix_bLevelParameters_SD[idx[0]].getParameterValue(val);
		if (val!=Integer.MAX_VALUE) {
			addSST(AUD_LVL_SRC_B_KEYS_SD[idx[0]], new MTParameter(new Integer(val), 1, true, 1));
		}
		
		val = DataParser.getValueFromBitStream(data, 65, 7);
		val = mix_aLevelParameters_SD[idx[1]].getParameterValue(val);
		if (val!=Integer.MAX_VALUE) {
			addSST(AUD_LVL_SRC_A_KEYS_SD[idx[1]], new MTParameter(new Integer(val), 1, true, 1));
			val = computeMixVal(val);
			if (mix_mixLvl_SD[idx[1]]!=val) {
				mix_mixLvl_SD[idx[1]]=val;
				addSST(AUD_LEVEL_SUM_KEYS_SD[idx[1]], new MTParameter(new Integer(mix_mixLvl_SD[idx[1]]), 1, true, 1));
			}
		}
		val = DataParser.getValueFromBitStream(data, 72, 7);
		val = mix_bLevelParameters_SD[idx[1]].getParameterValue(val);
		if (val!=Integer.MAX_VALUE) {
			addSST(AUD_LVL_SRC_B_KEYS_SD[idx[1]], new MTParameter(new Integer(val), 1, true, 1));
		}
		
	}
	
	/**
	 * Inverse of the mapping in setMixSum_*: 91 gives 0, 97 gives 1, anything else 2.
	 */
	private int computeMixVal(int val) {
		if (val==91) {
			return 0;
		} else if (val==97) {
			return 1;
		} else {
			return 2;
		}
	}

	/**
	 * Reads four hex byte pairs from a string of at least 8 characters, pair at position 6-2i
	 * going to byte i, so "11223344" becomes 0x11223344, and writes the 32 bits to page 7 bits
	 * 24..55. A short or non-hex string is caught, printed and nothing is sent.
	 */
	protected void setFull(Object key, Object val) {
		String v = (String)val;
		try {
			int tmp = 0;
			for (int i=0;i<4;i++) {
				String k = "0x"+v.substring(6-i*2,6-i*2+2);
				int tmpVal = Integer.decode(k).intValue();
				tmp |= tmpVal << (i*8);
			}
			doSet(key.toString(),SET_S, 7, Integer.MIN_VALUE, Integer.MAX_VALUE, tmp, 24, 55, new int[] { 20 });
		} catch (Exception e) {
			e.printStackTrace();
		} 		
	}
	
	/**
	 * Parses the string like setFull, then writes in one two-field call the 32-bit value to page 7
	 * bits 24..55 and the constant 1 to bit 73.
	 */
	protected void setKey(Object key, Object val) {
		String v = (String)val;
		try {
			int tmp = 0;
			for (int i=0;i<4;i++) {
				String k = "0x"+v.substring(6-i*2,6-i*2+2);
				int tmpVal = Integer.decode(k).intValue();
				tmp |= tmpVal << (i*8);
			}
			doSet(key.toString(),7, SET_S, 
					new int[] {Integer.MIN_VALUE,0}, 
					new int[] {Integer.MAX_VALUE,1}, 
					new int[] {tmp,1},
					new int[] {24,73}, 
					new int[] {55,73}, 
					new int[][] { {20}, {20} });
		} catch (Exception e) {
			e.printStackTrace();
		} 		
		
	}
	
	/**
	 * Steps a bus index by INC or DEC between 0 and MaxAbusValue. The branches differ only in
	 * whether the extra array {2} is passed to getNewIntVal: it is passed when abusPres[0] is not
	 * 1, when only A1 is present and abusEPres[0] is not 1, or when both A buses are present with
	 * E1 absent and E2 present. Returns Integer.MAX_VALUE when getNewIntVal reports no change.
	 */
	private int getMixAbus(String type,int oldVal) {
		int ret = Integer.MAX_VALUE;
		if (abusPres[0]==1) {
			if (abusPres[1]==1) {
				if (abusEPres[0]==1) {
					ret = DensiteByteParser.getNewIntVal(type, 1, oldVal, 0, MaxAbusValue);
				} else if (abusEPres[1]==1) {
					ret = DensiteByteParser.getNewIntVal(type, 1, oldVal, 0, MaxAbusValue, new int[] { 2 } );
				} else {
					ret = DensiteByteParser.getNewIntVal(type, 1, oldVal, 0, MaxAbusValue);
				}
			} else {
				if (abusEPres[0]==1) {
					ret = DensiteByteParser.getNewIntVal(type, 1, oldVal, 0, MaxAbusValue);
				} else {
					ret = DensiteByteParser.getNewIntVal(type, 1, oldVal, 0, MaxAbusValue, new int[] { 2 });
				}
			}
		} else {
			ret = DensiteByteParser.getNewIntVal(type, 1, oldVal, 0, MaxAbusValue, new int[] { 2 });
		}
		return ret;
	}
	
	protected void setMixAbusA_HD(int idx,String type,int val,int page,int bit) {
		// SET, or a card system of 0 or 1, uses a plain bounded step; other card systems go
		// through getMixAbus.
		if (type.equals(SET_S)||(cardSystem<=1)) {
			val = DensiteByteParser.getNewIntVal(type, val, mix_aBus_HD[idx], 0, MaxAbusValue);
		} else {
			val = getMixAbus(type,mix_aBus_HD[idx]);
		}
		if (val==Integer.MAX_VALUE) return;
		// The current UI channel is kept and re-encoded for the new bus; a null result (srcType V
		// or unset) sends nothing.
		int[] result = getSrcAndChannel(val,mix_aCh_HD[idx]);
		if (result!=null) {
			// Six bits: source code in bits 0-1 and channel in bits 2-5. Example: srcType V_A1_E1,
			// index 2 (E1), channel 3 gives source 1, channel 11, value 1 | 11<<2 = 45.
			doSet("AUDIOMIX_KEY", SET_S, page, 0, 0x3f, (result[0]|result[1]<<2), bit,bit+5, MIX_WEB);
		}
	}
	
	protected void setMixAbusB_HD(int idx,String type,int val,int page,int bit) {
		if (type.equals(SET_S)||(cardSystem<=1)) {
			val = DensiteByteParser.getNewIntVal(type, val, mix_bBus_HD[idx], 0, MaxAbusValue);
		} else {
			val = getMixAbus(type, mix_bBus_HD[idx]);
		}
		if (val==Integer.MAX_VALUE) return;
		int[] result = getSrcAndChannel(val,mix_bCh_HD[idx]);
		if (result!=null) {
			// For the even channel, source B (bit 30) and channel B (bit 47) are not adjacent, so
			// the whole span 30..50 is rewritten: level A at +2 (32), mute at +9 (39) and level B
			// at +10 (40) are refilled from cached values, and the channel goes at +17 (47).
			if (bit == START_BIT_MIXER_SRC_B_ODD) {
				int toSend = result[0];
				toSend |= mix_aLevelParameters_HD[idx].getValue() << 2;
				toSend |= mix_mute_HD[idx] << 9;
				toSend |= mix_bLevelParameters_HD[idx].getValue() << 10;
				toSend |= result[1] << 17;
				doSet("AUDIOMIX_KEY", SET_S, page, 0, 0x1fffff, toSend, bit,bit+20, MIX_WEB);
			} else {
				// For the odd channel, source B at 59 and channel B at 61 are adjacent, so the
				// short 6-bit write is enough.
				doSet("AUDIOMIX_KEY", SET_S, page, 0, 0x3f, (result[0]|result[1]<<2), bit,bit+5, MIX_WEB);
			}
		}
	}
	
	protected void setMixAbusA_SD(int idx,String type,int val,int page,int bit) {
		if (type.equals(SET_S)||(cardSystem<=1)) {
			val = DensiteByteParser.getNewIntVal(type, val, mix_aBus_SD[idx], 0, MaxAbusValue);
		} else {
			val = getMixAbus(type,mix_aBus_SD[idx]);
		}
		if (val==Integer.MAX_VALUE) return;
		int[] result = getSrcAndChannel(val,mix_aCh_SD[idx]);
		if (result!=null) {
			doSet("AUDIOMIX_KEY", SET_S, page, 0, 0x3f, (result[0]|result[1]<<2), bit,bit+5, MIX_WEB);
		}
	}
	
	protected void setMixAbusB_SD(int idx,String type,int val,int page,int bit) {
		if (type.equals(SET_S)||(cardSystem<=1)) {
			val = DensiteByteParser.getNewIntVal(type, val, mix_bBus_SD[idx], 0, MaxAbusValue);
		} else {
			val = getMixAbus(type, mix_bBus_SD[idx]);
		}
		if (val==Integer.MAX_VALUE) return;
		int[] result = getSrcAndChannel(val,mix_bCh_SD[idx]);
		if (result!=null) {
			if (bit == START_BIT_MIXER_SRC_B_ODD) {
				int toSend = result[0];
				toSend |= mix_aLevelParameters_SD[idx].getValue() << 2;
				toSend |= mix_mute_SD[idx] << 9;
				toSend |= mix_bLevelParameters_SD[idx].getValue() << 10;
				toSend |= result[1] << 17;
				doSet("AUDIOMIX_KEY", SET_S, page, 0, 0x1fffff, toSend, bit,bit+20, MIX_WEB);
			} else {
				doSet("AUDIOMIX_KEY", SET_S, page, 0, 0x3f, (result[0]|result[1]<<2), bit,bit+5, MIX_WEB);
			}
		}
	}
	
	/**
	 * Turns a UI bus index and channel into {hardware source, hardware channel}; an E bus shares
	 * the hardware code of the A bus before it with 8 added to the channel. Example V_A1_E1_A2_E2:
	 * index 3 (A2) gives source 2, index 4 (E2) gives source 2 with channel plus 8. Returns null
	 * for SRC_TYPE_V or an unset srcType.
	 */
	private int[] getSrcAndChannel(int srcVal,int chVal) {
		int ch=-1, val=-1;
		switch (srcType) {
			case SRC_TYPE_V : break;
			case SRC_TYPE_V_A1 : {
				ch = checkChannel(srcVal,chVal);
				val = srcVal;
				break;
			}
			case SRC_TYPE_V_A1_E1 : {
				ch = checkChannel(srcVal,chVal);
				if (srcVal == SRC_E1) {
					val = SRC_A1;
					ch+=8;
				} else {
					val = srcVal;
				}
				break;
			}
			case SRC_TYPE_V_A1_A2 : {
				ch = checkChannel(srcVal,chVal);
				val = srcVal;
				break;
			}
			case SRC_TYPE_V_A1_E1_A2 : {
				ch = checkChannel(srcVal,chVal);
				if (srcVal == SRC_E1) {
					val = SRC_A1;
					ch+=8;
				} else if (srcVal==SRC_A2) {
					val = SRC_E1;
				} else {
					val = srcVal;
				}
				break;
			}
			case SRC_TYPE_V_A1_A2_E2 : {
				ch = checkChannel(srcVal,chVal);
				if (srcVal == SRC_A2) {
					val = SRC_E1;
					ch+=8;
				} else {
					val = srcVal;
				}
				break;
			}
			case SRC_TYPE_V_A1_E1_A2_E2 : {
				ch = checkChannel(srcVal,chVal);
				if (srcVal == SRC_E1) {
					val = SRC_A1;
					ch+=8;
				} else if (srcVal==SRC_A2) {
					val = SRC_E1;
				} else if (srcVal==SRC_E2) {
					val = SRC_E1;
					ch+=8;
				} else {
					val = srcVal;
				}
				break;
			}
		}
		if ((ch==-1)||(val==-1)) return null;
		return new int[] { val,ch };
	}
	
	/**
	 * Non-V channels above 7 are reduced by 8 so adding 8 for an E bus stays within the 4-bit
	 * field; 12 becomes 4.
	 */
	private int checkChannel(int val,int channel) {
		if ((val!=SRC_V)&&(channel>7)) channel-=8;
		return channel;
	}
	
	/**
	 * getChannel returns the hardware 4-bit channel, written to bits bit..bit+3.
	 */
	protected void setMixChA_HD(int idx,String type,int val,int page,int bit) {
		int channel = getChannel(mix_aBus_HD[idx],mix_aCh_HD[idx],type,val);
		if (channel==Integer.MAX_VALUE) return;
		doSet("AUDIOMIX_KEY", SET_S, page, 0, 0xf, channel, bit, bit+3, MIX_WEB);
	}
	
	protected void setMixChB_HD(int idx,String type,int val,int page,int bit) {
		int channel = getChannel(mix_bBus_HD[idx],mix_bCh_HD[idx],type,val);
		if (channel==Integer.MAX_VALUE) return;
		doSet("AUDIOMIX_KEY", SET_S, page, 0, 0xf, channel, bit, bit+3, MIX_WEB);
	}
	
	protected void setMixChA_SD(int idx,String type,int val,int page,int bit) {
		int channel = getChannel(mix_aBus_SD[idx],mix_aCh_SD[idx],type,val);
		if (channel==Integer.MAX_VALUE) return;
		doSet("AUDIOMIX_KEY", SET_S, page, 0, 0xf, channel, bit, bit+3, MIX_WEB);
	}
	
	protected void setMixChB_SD(int idx,String type,int val,int page,int bit) {
		int channel = getChannel(mix_bBus_SD[idx],mix_bCh_SD[idx],type,val);
		if (channel==Integer.MAX_VALUE) return;
		doSet("AUDIOMIX_KEY", SET_S, page, 0, 0xf, channel, bit, bit+3, MIX_WEB);
	}
	
	/**
	 * Steps within 0..15 for V and 0..7 for other buses, then adds 8 when the bus index is an E
	 * bus in the current list. Example: srcType V_A1_A2_E2, bus index 3 (E2), new channel 5 gives
	 * 13.
	 */
	private int getChannel(int srcVal,int chVal,String type,int val) {
		val = DensiteByteParser.getNewIntVal(type, val, chVal, 0, (srcVal==SRC_V?0xf:0x7));
		if (val==Integer.MAX_VALUE) return val;
		switch (srcType) {
			case SRC_TYPE_V : break;
			case SRC_TYPE_V_A1 : break;
			case SRC_TYPE_V_A1_E1 : {
				if (srcVal == SRC_E1) {
					val+=8;
				}
				break;
			}
			case SRC_TYPE_V_A1_A2 : break;
			case SRC_TYPE_V_A1_E1_A2 : {
				if (srcVal == SRC_E1) {
					val+=8;
				}
				break;
			}
			case SRC_TYPE_V_A1_A2_E2 : {
				if (srcVal == SRC_A2) {
					val+=8;
				}
				break;
			}
			case SRC_TYPE_V_A1_E1_A2_E2 : {
				if ((srcVal == SRC_E1)||(srcVal==SRC_E2)) {
					val += 8;
				}
				break;
			}
		}
		return val;
	}
	
	/**
	 * Index 0, 1 or 2 becomes raw level 91, 97 or 103, which the calculator shows as -6.0, -3.0
	 * and 0.0, written as 7 bits.
	 */
	protected void setMixSum_HD(int idx,String type,int val,int page,int bit) {
		val = DensiteByteParser.getNewIntVal(type, val, mix_mixLvl_HD[idx], 0, 2);
		if (val==Integer.MAX_VALUE) return;
		if (val==0) {
			val = 91;
		} else if (val==1) {
			val = 97;
		} else {
			val = 103;
		}
		doSet("AUDIOMIX_KEY", SET_S, page, 0, 0x67, val, bit, bit+6, MIX_WEB);
	}
	
	protected void setMixSum_SD(int idx,String type,int val,int page,int bit) {
		val = DensiteByteParser.getNewIntVal(type, val, mix_mixLvl_SD[idx], 0, 2);
		if (val==Integer.MAX_VALUE) return;
		if (val==0) {
			val = 91;
		} else if (val==1) {
			val = 97;
		} else {
			val = 103;
		}
		doSet("AUDIOMIX_KEY", SET_S, page, 0, 0x67, val, bit, bit+6, MIX_WEB);
	}
	
	protected void setMixLevel_a_HD(int idx,int val) {
		// Two channels per page starting at page 16: idx 5 gives page 18 and bit 65 (odd channel);
		// an even idx uses bit 32.
		int page = (idx/2) + 16;
		int _idx = (idx%2==0?32:65);
		doSet("AUDIOMIX_KEY", SET_S, page, 0, 0x67, val, _idx, _idx+6, MIX_WEB);
	}
	
	protected void setMixLevel_a_SD(int idx,int val) {
		// SD pages start at 24; bit placement matches the HD case.
		int page = (idx/2) + 24;
		int _idx = (idx%2==0?32:65);
		doSet("AUDIOMIX_KEY", SET_S, page, 0, 0x67, val, _idx, _idx+6, MIX_WEB);
	}

	protected void setMixLevel_b_HD(int idx,int val) {
		int page = (idx/2) + 16;
		// Level B sits at bit 40 for even and 72 for odd channels.
		int _idx = (idx%2==0?40:72);
		doSet("AUDIOMIX_KEY", SET_S, page, 0, 0x67, val, _idx, _idx+6, MIX_WEB);
	}
	
	protected void setMixLevel_b_SD(int idx,int val) {
		int page = (idx/2) + 24;
		int _idx = (idx%2==0?40:72);
		doSet("AUDIOMIX_KEY", SET_S, page, 0, 0x67, val, _idx, _idx+6, MIX_WEB);
	}
	
	/**
	 * OVERRIDDEN (check input Audio options)
	 */
	protected boolean checkCardSystem(boolean forceIt) {
		// Returns false until pages have loaded, then reads the 2-bit card system at page 4 bits
		// 44..45; without forceIt nothing happens unless that value changed.
		if (!pagesReady) return false;
		
		int val = DataParser.getValueFromBitStream(pageBuf[4], 44, 2);
		if ((cardSystem != val)||(forceIt)) {
			cardSystem = val;
		} else {
			return false;
		}
		
		// CHECK AUDIO OPTIONS
		checkAOption();
		
		addSST("dCardSystemConfig",ServiceConstants.IntegerParams[cardSystem]);
		
		// UPDATE CHANNELS DEPENDENTS
		MTChoice[] abusSel;
		// System 0 allows V only; system 1 gives V+A1 only when A1 is present and E1 reads 0, else
		// V+A1+E1; other systems choose by the A and E presence flags, where any value other than
		// 1 counts as absent. Example: system 2, abusPres {1,1}, abusEPres {0,1} gives V_A1_A2_E2
		// with MaxAbusValue 3.
		if (cardSystem==0) {
			abusSel = abusSel_V;
			srcType = SRC_TYPE_V;
			MaxAbusValue = 0;
		} else if (cardSystem==1) {
			if (abusPres[0]==1 && abusEPres[0]==0) {
				abusSel = abusSel_V_A1;
				srcType = SRC_TYPE_V_A1;
				MaxAbusValue = 1;
			} else {
				abusSel = abusSel_V_A1_E1;
				srcType = SRC_TYPE_V_A1_E1;
				MaxAbusValue = 2;
			}
		} else {
			if (abusPres[0]==1) {
				if (abusPres[1]==1) {
					if (abusEPres[0]==1) {
						if (abusEPres[1]==1) {
							abusSel = abusSel_V_A1_E1_A2_E2;
							srcType = SRC_TYPE_V_A1_E1_A2_E2;
							MaxAbusValue = 4;
						} else {
							abusSel = abusSel_V_A1_E1_A2;
							srcType = SRC_TYPE_V_A1_E1_A2;
							MaxAbusValue = 3;
						}
					} else {
						if (abusEPres[1]==1) {
							abusSel = abusSel_V_A1_A2_E2;
							srcType = SRC_TYPE_V_A1_A2_E2;
							MaxAbusValue = 3;
						} else {
							abusSel = abusSel_V_A1_A2;
							srcType = SRC_TYPE_V_A1_A2;
							MaxAbusValue = 2;
						}
					}
				} else {
					if (abusEPres[0]==1) {
						abusSel = abusSel_V_A1_E1_A2_E2;
						srcType = SRC_TYPE_V_A1_E1_A2_E2;
						MaxAbusValue = 4;
					} else {
						abusSel = abusSel_V_A1_A2_E2;
						srcType = SRC_TYPE_V_A1_A2_E2;
						MaxAbusValue = 3;
					}
				}
			} else {
				abusSel = abusSel_V_A1_E1_A2_E2;
				srcType = SRC_TYPE_V_A1_E1_A2_E2;
				MaxAbusValue = 4;
			}
		}
		// Every bus selector, A and B for HD and SD, gets the new list; a stored index beyond its
		// end resets to 0 (V) and is published.
		for (int i=0;i<AUD_ABUS_SEL_SRC_A_KEYS_I_HD.length;i++) {
			MTParameter param = (MTParameter)parameters.get(AUD_ABUS_SEL_SRC_A_KEYS_I_HD[i]);
			MTChoiceInfo chInfo = (MTChoiceInfo)param.getValue();
			chInfo.choices = abusSel;
			addSST(AUD_ABUS_SEL_SRC_A_KEYS_I_HD[i], param);
			if (mix_aBus_HD[i]>=chInfo.choices.length) {
				mix_aBus_HD[i] = 0;
				addSST(AUD_ABUS_SEL_SRC_A_KEYS_HD[i], ServiceConstants.IntegerParams[0]);
			}
			param = (MTParameter)parameters.get(AUD_ABUS_SEL_SRC_B_KEYS_I_HD[i]);
			chInfo = (MTChoiceInfo)param.getValue();
			chInfo.choices = abusSel;
			addSST(AUD_ABUS_SEL_SRC_B_KEYS_I_HD[i], param);
			if (mix_bBus_HD[i]>=chInfo.choices.length) {
				mix_bBus_HD[i] = 0;
				addSST(AUD_ABUS_SEL_SRC_B_KEYS_HD[i], ServiceConstants.IntegerParams[0]);
			}
			param = (MTParameter)parameters.get(AUD_ABUS_SEL_SRC_A_KEYS_I_SD[i]);
			chInfo = (MTChoiceInfo)param.getValue();
			chInfo.choices = abusSel;
			addSST(AUD_ABUS_SEL_SRC_A_KEYS_I_SD[i], param);
			if (mix_aBus_SD[i]>=chInfo.choices.length) {
				mix_aBus_SD[i] = 0;
				addSST(AUD_ABUS_SEL_SRC_A_KEYS_SD[i], ServiceConstants.IntegerParams[0]);
			}
			param = (MTParameter)parameters.get(AUD_ABUS_SEL_SRC_B_KEYS_I_SD[i]);
			chInfo = (MTChoiceInfo)param.getValue();
			chInfo.choices = abusSel;
			addSST(AUD_ABUS_SEL_SRC_B_KEYS_I_SD[i], param);
			if (mix_bBus_SD[i]>=chInfo.choices.length) {
				mix_bBus_SD[i] = 0;
				addSST(AUD_ABUS_SEL_SRC_B_KEYS_SD[i], ServiceConstants.IntegerParams[0]);
			}
		}
		// Translation depends on srcType, so the HD source and channel are re-decoded from the
		// cached pages 16 to 23.
		refreshSrcChannel();
		return true;
	}
	
	private void refreshSrcChannel() {
		if (!pagesReady) return; 
		int page = 16;
		// page advances with each pair, so page 16 covers channels 0 and 1.
		for (int i=0;i<16;i+=2,page++) {
			checkSrcChannel_A_HD(i,pageBuf[page],24,26);
			checkSrcChannel_B_HD(i,pageBuf[page],30,47);
			checkSrcChannel_A_HD(i+1,pageBuf[page],53,55);
			checkSrcChannel_B_HD(i+1,pageBuf[page],59,61);
		}
	}
	
	/**
	 * Status 0 when the A-bus presence fits the system: system 0 wants neither bus, 1 wants only
	 * the first, 2 wants both; any other system gives 1. It is published and dispatched only on
	 * change.
	 */
	protected void checkCardSystemStatus() {
		int newVal = 0;
		if ((cardSystem==0)) {
			if (abusPres[0]==0&&abusPres[1]==0) {
				newVal = 0;
			} else {
				newVal = 1;
			}
		} else if (cardSystem==1) {
			if (abusPres[0]==1&&abusPres[1]==0) {
				newVal = 0;
			} else {
				newVal = 1;
			}
		} else if (cardSystem==2) {
			if (abusPres[0]==1&&abusPres[1]==1) {
				newVal = 0;
			} else {
				newVal = 1;
			}
		} else {
			newVal = 1;
		}
		if (cardSystemStatus!=newVal) {
			cardSystemStatus = newVal;
			addSST("dCardSystemStatus",ServiceConstants.IntegerParams[cardSystemStatus]);
			dispatchAlarm(logID_CardSystem,cardSystemStatus);
		}
	}
	
	protected void checkAudioAlarm() {
		// Silence bit at page 6 bit 63; the combined alarm is recomputed only when it changes.
		int tmp = DataParser.getValueFromBitStream(pageBuf[6], 63, 1);
		if (aud_sil!=tmp) {
			aud_sil=tmp;
			checkAudioAlarmStatus();
		}
	}
	
	/**
	 * 2 if any channel's overload status is 2, else 1 if the silence bit is set, else 0. The value
	 * is published on every change but the alarm is dispatched only on a change to 0, a change
	 * from 0 to 1, or the first evaluation; a change such as 0 to 2 only publishes.
	 */
	private void checkAudioAlarmStatus() {
		int tmp = 0;
		for (int i=0;i<audOvld_status.length;i++) {
			if (audOvld_status[i]==2) {
				tmp=2;
				break;
			}
		}
		if ((tmp!=2)&&(aud_sil==1)) {
			tmp=1;
		}
		if (aud_alrm!=tmp) {
			addSST("aMonitAlarmEnable",ServiceConstants.IntegerParams[tmp]);
			if (((aud_alrm!=0)&&(tmp==0))||((aud_alrm==0)&&(tmp==1))||(aud_alrm==-1)) {
				dispatchAlarm(logID_AudioAlarm,(tmp==0?0:1));
			}
			aud_alrm=tmp;
		}
	}
	
	protected void toggleSignalPresence(boolean present) {
		// intentionally does nothing
	}
	
	/**
	 * OVERRIDEN
	 */
	public void setParameter(Object key, String type, Object val) {
		// While a preset transfer or handshake is running every key except "abortPreset" is
		// ignored; that key aborts a running read or write and then falls through to the chain
		// below.
		if (readPresetON||writePresetON||enterPreset||exitPreset) {
			if (!key.equals("abortPreset")) return;
			forceAbort();
		}
		
		if (key.equals("dFullptionKeys")) {
			setFull(key,val);
		} else if (key.equals("writePreset")) {
			writePreset(val);
		} else if (key.equals("readPreset")) {
			readPreset();
		} else {
			super.setParameter(key, type, val);
		}
	}
	
	/**
	 * OVERRIDDEN
	 */
	protected void updateDeint_Dependents() {
		if (pagesReady) {
			initArcParameters_HD();
		}
	}
	
    /**
     * PRESET SECTION
     */
    private void writePreset(Object x) {
    	// enterPresetMode blocks up to 3 seconds; on failure the abort flag is published and the
    	// state table flushed.
    	if (enterPresetMode()) {
	    	// The caller's array must hold at least 2042 bytes: block 339 reads up to index 2039
	    	// and block 340 reads 2040 and 2041.
	    	presetData = (byte[])x;
	    	if (presetData!=null) {
	    		writePresetON = true;
	    		block = 0;
	    		writeBlock();
	    	} else {
	    		abortWrite();
	    	}
    	} else {
    		addSST("writeAbortPreset",ServiceConstants.IntegerParams[1]);
			notifyProxyListeners();
			// ServiceStateTable is emptied under its own lock after the notification, the same
			// pattern used after every preset progress or abort message.
			synchronized (ServiceStateTable) { ServiceStateTable.clear(); }
    	}
    }
	
	private void writeBlock() {
    	// Block 340 packs the block number in bits 0-8 and bytes 2040 and 2041 at bits 9 and 17
    	// into page 1 bits 23..47; example 340 | b0<<9 | b1<<17.
    	if (block==340) {
    		int idx = block*6;  		
    		int val = block;
    		val |= ((0xff & presetData[idx]) << 9);
    		val |= ((0xff & presetData[idx+1]) << 17);
    		doSet(true,"readPreset",SET_S, 1, 0, 0xfffffff, val, 23, 47, PRESET_WRITE_WEB);
    	} else {
    		// Blocks 0 to 339 send the block number and the block's 6 bytes as two 3-byte words in
    		// one three-field write.
    		doSet(false,"writePreset",1, SET_S, minBlock, maxBlock, new int[] { block,read3Bytes(block*6),read3Bytes(block*6+3) }, lsbBlock, msbBlock, webBlock);
		}
	    // Each block restarts timer 2; if no matching page 1 arrives within 2000 ms, timeout
	    // aborts the transfer.
	    MillisCountTimer.startCount(this,2,2000);
    }
	
    private int read3Bytes(int idx) {
    	// Little-endian with unsigned bytes: 0x01, 0x02, 0x03 give 0x030201.
    	int v = (0xff & presetData[idx]);
    	v = v | (0xff00 & ((0xff & presetData[idx+1]) << 8));
    	v = v | (0xff0000 & ((0xff & presetData[idx+2]) << 16));
    	return v;
    } 
	
    private void readPreset() {
    	if (enterPresetMode()) {
	    	readPresetON = true;
	    	// A new buffer per read, so an array published earlier by readOK is not overwritten by
	    	// the next read.
	    	presetData = new byte[2048];
	    	Arrays.fill(presetData,(byte)0);
	    	block = 0;
	    	readBlock();
    	} else {
    		addSST("readAbortPreset",ServiceConstants.IntegerParams[1]);
			notifyProxyListeners();
			synchronized (ServiceStateTable) { ServiceStateTable.clear(); }
    	}
    }
    
    /**
     * OVERRIDEN
     */
    protected void checkSpecialCases(byte[] data) {
    	super.checkSpecialCases(data);
    	// Any page handled here clears a pending exit flag, which lets setParameter accept
    	// commands again.
    	if (exitPreset) exitPreset = false;
    }
    
    public void notificationFromTheModule(java.lang.String token, byte[] data, int messagetype)
    {
    	// The page ID is a 5-bit field at bit 16.
    	int pageID = DataParser.getValueFromBitStream(data, 16, 5);
    	// During a handshake, page 4 bit 55 reads 1 to confirm entry and 0 to confirm exit; the
    	// page is shown and superclass handling is skipped.
    	if ((pageID==4)&&((enterPreset)||(exitPreset))) {
    		int val = DataParser.getValueFromBitStream(data, 55, 1);
    		if (enterPreset&&(val==1)) {
    			MillisCountTimer.stopCount(this,2);
    			// The flag is set and notify called under waitObject so the thread waiting in
    			// enterPresetMode or the exit thread wakes before its 3-second limit and sees the
    			// flag.
    			synchronized (waitObject) {
    				enterPreset_OK = true;
    				waitObject.notify();
    			}
    		} else if (exitPreset&&(val==0)) {
    			MillisCountTimer.stopCount(this,2);
    			synchronized (waitObject) {
    				exitPreset_OK = true;
    				waitObject.notify();
    			}
    		}
    		showPage(pageID, data, token);
    		return;
    	} else if (pageID==1) {
        	if (readPresetON||writePresetON) {
        	    MillisCountTimer.stopCount(this,2);
        		if (readPresetON) {
        			readBlock(data);
        		} else {
        			writeBlock(data);
        		}
        		showPage(pageID, data, token);
        		return;
        	} else if ((enterPreset)||(exitPreset)) {
        		return;
        	}    		
    	}
    	super.notificationFromTheModule(token, data, messagetype);
    }
    
	private void readBlock(byte[] data) {
		// The echoed block number is 9 bits at bit 23; only the expected block is accepted.
		int nBlock = DataParser.getValueFromBitStream(data, 23, 9);
		if (nBlock==block) {
			int idx = block*6;
			// Six data bytes start at page offset 4; block 12 fills presetData 72..77 and block
			// 340 fills 2040..2045.
			System.arraycopy(data, 4, presetData, idx, 6);  
	    	if (nBlock==340) {
	    		addSST("readPresetProgress", new MTParameter(new Integer(block), 1, true, 1));   		
				notifyProxyListeners();
				synchronized (ServiceStateTable) { ServiceStateTable.clear(); }
				readOK();
	    	} else {
	    		block++;
	    		// Progress is published every 5 blocks and once at block 340.
	    		if ((block%5)==0) {
		    		addSST("readPresetProgress", new MTParameter(new Integer(block), 1, true, 1));
					notifyProxyListeners();
					synchronized (ServiceStateTable) { ServiceStateTable.clear(); }
	    		}
	    		readBlock();
	    	}
		} else {
			// On a mismatched block number page 1 is requested again and the timer restarted
			// instead of advancing.
			reqQueue.send(getCommand(1));
			MillisCountTimer.startCount(this,2,2000);
		}		
	}
	
	private void readBlock() {
		// Updates the cached page 1 through setValueToBitStream before each request.
		DataParser.setValueToBitStream(pageBuf[1], 0, 22, 1);
		// Requests one block by writing its number to bits 23..31 (range 0..340); the first
		// argument is true only for the last block.
		doSet(block==340,"readPreset", SET_S, 1, 0, 340, block, 23, 31, PRESET_READ_WEB);
	    MillisCountTimer.startCount(this,2,2000);
	}
	
	private void readOK() {
		readPresetON = false;
		MillisCountTimer.stopCount(this,2);
		// The whole buffer is published as dataPreset before preset mode is left.
		addSST("dataPreset",new MTParameter(presetData, 1, true, 1));
		notifyProxyListeners();
		synchronized (ServiceStateTable) { ServiceStateTable.clear(); }
		exitPresetMode();
	}

	private void writeBlock(byte[] data) {
		int nBlock = DataParser.getValueFromBitStream(data, 23, 9);
		// Each write is confirmed by page 1 echoing the block number; the next block is sent only
		// then, and after 340 the write finishes.
		if (nBlock==block) {
	    	if (nBlock==340) {
	    		addSST("writePresetProgress", new MTParameter(new Integer(block), 1, true, 1));                                               
				notifyP_Listeners();
				writeOK();
	    	} else {
	    		block++;
	    		if ((block%5)==0) {
		    		addSST("writePresetProgress", new MTParameter(new Integer(block), 1, true, 1));
		    		notifyP_Listeners();
	    		}
	    		writeBlock();
	    	}
		} else {
			reqQueue.send(getCommand(1));
			MillisCountTimer.startCount(this,2,2000);
		}		
	} 
	
	/**
	 * Leaves preset mode, then requests page 0.
	 */
	private void writeOK() {
		writePresetON = false;
		MillisCountTimer.stopCount(this,2);
		exitPresetMode();
		reqQueue.send(getCommand(0));
	}
	
    public void timeout(int idx)
    {
    	// Timer 2 belongs to the preset transfer; it aborts whichever transfer is running and is
    	// ignored when none is. Other timers go to the superclass.
    	if (idx==2) {
	    	if (readPresetON) {
	    		abortRead();
	    	} else if (writePresetON) {
	    		abortWrite();
	    	}
    	} else {
    		super.timeout(idx);
    	}
    }
    
	private void abortRead() {
		readPresetON = false;
		addSST("readAbortPreset",ServiceConstants.IntegerParams[1]);
		notifyProxyListeners();
		synchronized (ServiceStateTable) { ServiceStateTable.clear(); }
		exitPresetMode();
	}
	private void abortWrite() {
		writePresetON = false;
		addSST("writeAbortPreset",ServiceConstants.IntegerParams[1]);
		notifyProxyListeners();
		synchronized (ServiceStateTable) { ServiceStateTable.clear(); }
		exitPresetMode();
	}
	
	private boolean enterPresetMode() {
		// Refuses a second entry while one handshake is waiting.
		if (enterPreset) return false;
		enterPreset = true;
		enterPreset_OK = false;
		// Sets page 4 bit 55 to 1, then blocks the calling thread up to 3000 ms for the
		// confirmation from notificationFromTheModule; an interrupt ends the wait and is ignored.
		doSet("dataPreset", SET_S, 4, 0, 1, 1, 55, 55, new int[] { 20 });
		synchronized (waitObject) {
			try {
				waitObject.wait(3000);
			} catch (Exception e) {
			}
		}
		enterPreset = false;
		// enterPreset is cleared whether or not confirmation arrived; the result is whether it
		// did.
		return enterPreset_OK;
	}
	
	private boolean exitPresetMode() {
		if (exitPreset) return false;
		// The exit handshake runs on its own thread because callers such as readOK run on the
		// notification thread, which must stay free to deliver the page-4 confirmation.
		new Thread() {
			public void run() {
				exitPreset = true;
				exitPreset_OK = false;
				doSet("dataPreset", SET_S, 4, 0, 1, 0, 55, 55, new int[] { 20 });
				synchronized (waitObject) {
					try {
						waitObject.wait(3000);
					} catch (Exception e) {
					} 
				}
				exitPreset = false;
			}			
		}.start();
		// Read right after start() without waiting for the thread, so this does not report the
		// outcome of this exit; exitPreset is set inside the thread, so the early check stops a
		// second call only once the thread has begun.
		return exitPreset_OK;
	}
	
	/**
	 * Only aborts a running read or write; handshake flags are left as they are.
	 */
	private void forceAbort() {
		if (readPresetON) {
    		abortRead();
    	} else if (writePresetON) {
    		abortWrite();
    	}		
	}
	
	/**
	 * Rebuilds the SD converter for the current input format and preset.
	 */
	protected void updateConverter_SD()
	{
		// The previous converter is cleaned up and dropped before a new one is chosen.
		if (sdConverter!=null) {
			sdConverter.cleanup();
			sdConverter=null;
		}
		// INIT IDX
		switch (inFormat_val) {
			case 0 : {
				sd_idx_Hcrop = 0;
				sd_idx_Vcrop = 0;
				sd_idx_Hmax_IN = 0;
				sd_idx_Vmax_IN = 0;
				sd_idx_Hmax_OUT = sd_idx_Hmax_IN;
				sd_idx_Vmax_OUT = sd_idx_Vmax_IN;
			} break;
			case 1 : {
				sd_idx_Hcrop = 0;
				sd_idx_Vcrop = 1;
				sd_idx_Hmax_IN = 0;
				sd_idx_Vmax_IN = 1;
				sd_idx_Hmax_OUT = sd_idx_Hmax_IN;
				sd_idx_Vmax_OUT = sd_idx_Vmax_IN;
			} break;
			case 2 : case 3: {
				sd_idx_Hcrop = 3;
				sd_idx_Vcrop = 2;
				sd_idx_Hmax_IN = 3;
				sd_idx_Vmax_IN = 2;
				sd_idx_Hmax_OUT = 0;
				if (inFormat_val==2) {
					sd_idx_Vmax_OUT = 0;
				} else {
					sd_idx_Vmax_OUT = 1;
				}
			} break;
			case 4 : case 5: {
				sd_idx_Hcrop = 1;
				sd_idx_Vcrop = 2;
				sd_idx_Hmax_IN = 1;
				sd_idx_Vmax_IN = 2;
				sd_idx_Hmax_OUT = 0;
				if (inFormat_val==4) {
					sd_idx_Vmax_OUT = 0;
				} else {
					sd_idx_Vmax_OUT = 1;
				}
			} break;
			default : {
				// Formats above 5 or negative use the indexes of case 5.
				sd_idx_Hcrop = 1;
				sd_idx_Vcrop = 2;
				sd_idx_Hmax_IN = 1;
				sd_idx_Vmax_IN = 2;
				sd_idx_Hmax_OUT = 0;
				if (inFormat_val==4) {
					sd_idx_Vmax_OUT = 0;
				} else {
					sd_idx_Vmax_OUT = 1;
				}
			}
		}
		// Formats 0 and 1: SD output 0 uses DN unless the preset is 0, 1 or 2 (then AR with Hcrop
		// window 1); other outputs use UP for presets 0 to 2, else AR. Other formats: presets 0, 2
		// and 3 give DN for output 0 and AR otherwise; other presets give AR for output 0 and UP
		// otherwise.
		if (inFormat_val<=1) {
			if (sdOut_val==0) {
				if ((presetSD_val!=0)&&(presetSD_val!=1)&&(presetSD_val!=2)) {
					sd_type = 2;
					sd_ratio = RATIO_DN;
					sdConverter = new DN_Converter();
				} else {
					sd_type = 0;
					sd_ratio = RATIO_AR;
					sdConverter = new AR_Converter();
					sdConverter.setHcropWindow(1);
				}
			} else {
				if ((presetSD_val==0)||(presetSD_val==1)||(presetSD_val==2)) {
					sd_type = 1;
					sd_ratio = RATIO_UP;
					sdConverter = new UP_Converter();
				} else {
					sd_type = 0;
					sd_ratio = RATIO_AR;
					sdConverter = new AR_Converter();
				}
			}
		} else {
			if (sdOut_val==0) {
				if ((presetSD_val==0)||(presetSD_val==2)||(presetSD_val==3)) {
					sd_type = 2;
					sd_ratio = RATIO_DN;
					sdConverter = new DN_Converter();
				} else {
					sd_type = 0;
					sd_ratio = RATIO_AR;
					sdConverter = new AR_Converter();
				}
			} else {
				if ((presetSD_val==0)||(presetSD_val==2)||(presetSD_val==3)) {
					sd_type = 0;
					sd_ratio = RATIO_AR;
					sdConverter = new AR_Converter();
				} else {
					sd_type = 1;
					sd_ratio = RATIO_UP;
					sdConverter = new UP_Converter();
				}
			}
		}
    	// Every branch above assigns a new converter, so it is non-null here; crop and size steps
    	// are 8 horizontally and 4 vertically, with maxima from the tables.
    	sdConverter.setListener(this);
    	sdConverter.setStep_Hcrop(8);
    	sdConverter.setStep_Vcrop(4);
    	sdConverter.setMax_Hcrop(MAX_TABLE_HCROP[sd_idx_Hcrop]);
    	sdConverter.setMax_Vcrop(MAX_TABLE_VCROP[sd_idx_Vcrop]);
    	sdConverter.setHmax_IN(MAX_TABLE_Hmax[sd_idx_Hmax_IN]);
    	sdConverter.setVmax_IN(MAX_TABLE_Vmax[sd_idx_Vmax_IN]);
    	sdConverter.setHmax_OUT(MAX_TABLE_Hmax[sd_idx_Hmax_OUT]);
    	sdConverter.setVmax_OUT(MAX_TABLE_Vmax[sd_idx_Vmax_OUT]);
    	sdConverter.setStep_HSize(8);
    	sdConverter.setMax_Hsize(MAX_TABLE_OUT_H_SIZE[sd_idx_Hmax_OUT]);
    	sdConverter.setStep_VSize(4);
    	sdConverter.setMax_Vsize(MAX_TABLE_OUT_V_SIZE[sd_idx_Vmax_OUT]);
	}
	
	/**
	 * Rebuilds the HD converter for the current input format and preset.
	 */
	protected void updateConverter_HD()
	{
		if (hdConverter!=null) {
			hdConverter.cleanup();
			hdConverter=null;
		}
		
		// INIT IDX
		switch (inFormat_val) {
			case 0 : {
				hd_idx_Hcrop = 0;
				hd_idx_Vcrop = 0;
				hd_idx_Hmax_IN = 0;
				hd_idx_Vmax_IN = 0;
				// HD output 0 uses output indexes 2 and 3, any other output 1 and 2.
				hd_idx_Hmax_OUT = (hdOut_val==0?2:1);
				hd_idx_Vmax_OUT = (hdOut_val==0?3:2);
			} break;
			case 1 : {
				hd_idx_Hcrop = 0;
				hd_idx_Vcrop = 1;
				hd_idx_Hmax_IN = 0;
				hd_idx_Vmax_IN = 1;
				hd_idx_Hmax_OUT = (hdOut_val==0?2:1);
				hd_idx_Vmax_OUT = (hdOut_val==0?3:2);
			} break;
			case 2 : case 3: {
				// With de-interlacing on (deInterlaceVal 1) and HD output 1, formats 2 and 3 use
				// indexes 3 and 2 for both input and output.
				if ((deInterlaceVal==1)&&(hdOut_val==1)) {
					hd_idx_Hcrop = 3;
					hd_idx_Vcrop = 2;
					hd_idx_Hmax_IN = 3;
					hd_idx_Vmax_IN = 2;
					hd_idx_Hmax_OUT = 3;
					hd_idx_Vmax_OUT = 2;
				} else {
					hd_idx_Hcrop = 2;
					hd_idx_Vcrop = 3;
					hd_idx_Hmax_IN = 2;
					hd_idx_Vmax_IN = 3;
					hd_idx_Hmax_OUT = (hdOut_val==0?2:1);
					hd_idx_Vmax_OUT = (hdOut_val==0?3:2);
				}
			} break;
			case 4 : case 5: {
				hd_idx_Hcrop = 1;
				hd_idx_Vcrop = 2;
				hd_idx_Hmax_IN = 1;
				hd_idx_Vmax_IN = 2;
				hd_idx_Hmax_OUT = (hdOut_val==0?2:1);
				hd_idx_Vmax_OUT = (hdOut_val==0?3:2);
			} break;
			default : {
				hd_idx_Hcrop = 1;
				hd_idx_Vcrop = 2;
				hd_idx_Hmax_IN = 1;
				hd_idx_Vmax_IN = 2;
				hd_idx_Hmax_OUT = (hdOut_val==0?2:1);
				hd_idx_Vmax_OUT = (hdOut_val==0?3:2);
			}
		}
		
		// INIT TYPE
		if (inFormat_val<=1) {
			// Formats 0 and 1 use UP for preset 0 to 2, else AR with Hcrop window 1; other formats
			// use UP only for preset 1.
			if (presetHD_val<=2) {
				hd_type=1;
				hd_ratio = RATIO_UP;
				hdConverter = new UP_Converter();
			} else {
				hd_type=0;
				hd_ratio = RATIO_AR;
				hdConverter = new AR_Converter();
				hdConverter.setHcropWindow(1);
			}
		} else {
			if (presetHD_val==1) {
				hd_type=1;
				hd_ratio = RATIO_UP;
				hdConverter = new UP_Converter();
			} else {
				hd_type=0;
				hd_ratio = RATIO_AR;
				hdConverter = new AR_Converter();
			}
		}
		hdConverter.setListener(this);
		hdConverter.setStep_Hcrop(8);
		hdConverter.setStep_Vcrop(4);
		hdConverter.setMax_Hcrop(MAX_TABLE_HCROP[hd_idx_Hcrop]);
		hdConverter.setMax_Vcrop(MAX_TABLE_VCROP[hd_idx_Vcrop]);
		hdConverter.setHmax_IN(MAX_TABLE_Hmax[hd_idx_Hmax_IN]);
		hdConverter.setVmax_IN(MAX_TABLE_Vmax[hd_idx_Vmax_IN]);
		hdConverter.setHmax_OUT(MAX_TABLE_Hmax[hd_idx_Hmax_OUT]);
		hdConverter.setVmax_OUT(MAX_TABLE_Vmax[hd_idx_Vmax_OUT]);
		hdConverter.setStep_HSize(8);
		hdConverter.setMax_Hsize(MAX_TABLE_OUT_H_SIZE[hd_idx_Hmax_OUT]);
		hdConverter.setStep_VSize(4);
		hdConverter.setMax_Vsize(MAX_TABLE_OUT_V_SIZE[hd_idx_Vmax_OUT]);
	}
	
	protected abstract String getPrefixPresetName();

	/**
	 * Maps raw levels 0..103 to display values in half-steps: raw 0..13 move 2.0 per step, 14..63
	 * move 1.0, 64 and above 0.5. One static instance is shared by every level parameter.
	 */
	public static class XVPMixerRangeCalculator_DL implements MTRangeValueCalculator, Serializable {
		
		public Object getDisplayValue(Object sourceValue) {
			int src = ((Integer)sourceValue).intValue();
			int display = 0;
			if (src > 63) {
				// Example: raw 13 gives 52, i.e. -70.0; raw 63 gives 152, i.e. -20.0; raw 91 gives
				// 180, i.e. -6.0; raw 103 gives 0.0.
				display = src + 89;
			} else if (src > 13) {
				display = ((src - 13) * 2) + 52;
			} else {
				display = (src*4);
			}
			return new Double(((double)display - 192.) / 2.);
		}
		public Object getSourceValue(Object displayValue) {
			try{
				double d = Double.parseDouble(displayValue.toString());
				// Inverse of getDisplayValue with truncation toward zero: -20.0 gives 152 and raw
				// 63, -6.0 gives 180 and raw 91, -69.5 gives 53 and raw 13. Non-numeric input
				// prints the exception and returns null.
				int old = (int)((d * 2.) + 192.);
				int src;
				if (old > 152) {
				    src = old - 89;
				} else if (old > 52) {
				    src = ((old - 52) / 2) + 13;
				} else {
				    src = (old / 4);
				}
				return new Integer(src);
			}catch(Exception e){
				e.printStackTrace();
				return null;
			}
		}
	}
	
}
