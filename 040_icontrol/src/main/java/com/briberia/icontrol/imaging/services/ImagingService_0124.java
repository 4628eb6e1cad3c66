/*
 * Adapts the inherited imaging card service to one card model: it sets mixer bit positions,
 * publishes a Jini service description, and builds the editable and read-only parameter entries.
 * Mixer pages are decoded into the mix_* state arrays, and only changed values are pushed out
 * through addSST, with alarms through dispatchAlarm. User edits are encoded back into page bit
 * fields through doSet, using the same layouts the decoders read. Within each mixer page the bus
 * is decoded before the channel, because a bus change re-points the channel choice list. The card
 * system value read in checkCardSystem narrows which buses may be chosen.
 */
package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTGenProxy;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.service.PhysicalGroup;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

public class ImagingService_0124 extends ImagingService_XVP {

	/**
	 * Bus choice list offered when the card system value is 0: only the first bus.
	 */
	private static MTChoice[] abusSel_V					= new MTChoice[]{
		new MTChoice(LEX.GenericKeys[121], null, true)
	};
	/**
	 * Bus choice list for card system 1: the first two buses.
	 */
	private static MTChoice[] abusSel_V_A1				= new MTChoice[]{
		new MTChoice(LEX.GenericKeys[121], null, true),
		new MTChoice(LEX.GenericKeys[119], null, true)
	};
	/**
	 * Bus choice list for card system 2 and above, also the default given to every bus entry in
	 * fillSpecificInfoParams.
	 */
	private static MTChoice[] abusSel_V_A1_A2			= new MTChoice[]{
		new MTChoice(LEX.GenericKeys[121], null, true),
		new MTChoice(LEX.GenericKeys[119], null, true),
		new MTChoice(LEX.GenericKeys[120], null, true)
	};
	
	/**
	 * Last value read by getXcOption; checkXcOption branches on whether it equals 1.
	 */
	private int 	xc_option					= 0;
	/**
	 * Last silence bit read by checkAudioAlarm; starting at -1 means the first read (0 or 1)
	 * always differs, so the state is reported and dispatched once at start.
	 */
	private int 	aud_sil						= -1;
	
	/**
	 * Replaces the inherited A and B level helpers for every HD and SD mixer index. Each is built
	 * with bounds 0 and 192, the same bounds setMixLevel_* passes to doSet, and registers this
	 * service as its listener.
	 */
	public ImagingService_0124() throws RemoteException {
		super();
		WEB_PAGE_7_21 = 21;
		for(int i=0; i<mix_aLevelParameters_HD.length; i++) {
			mix_aLevelParameters_HD[i] 	= new GenericControlParameterClass(0, 192, 10);
			mix_aLevelParameters_HD[i].setListener(this);
			mix_bLevelParameters_HD[i]  = new GenericControlParameterClass(0, 192, 10);
			mix_bLevelParameters_HD[i].setListener(this);
		}
		for(int i=0; i<mix_aLevelParameters_SD.length; i++) {
			mix_aLevelParameters_SD[i] 	= new GenericControlParameterClass(0, 192, 10);
			mix_aLevelParameters_SD[i].setListener(this);
			mix_bLevelParameters_SD[i]  = new GenericControlParameterClass(0, 192, 10);
			mix_bLevelParameters_SD[i].setListener(this);
		}
	}
	
	/**
	 * Mixer field start bits, in bits from the start of a mixer page. checkMixer_HD and
	 * checkMixer_SD read the same positions as literals, so a change here must be matched there.
	 */
	protected void initSpecificVars() {
		START_BIT_MIXER_MODE_CH_ODD 		= 24;
		START_BIT_MIXER_MODE_CH_EVEN 		= 26;
		START_BIT_MIXER_SRC_A_ODD 			= 28;
		START_BIT_MIXER_SRC_A_EVEN 			= 38;
		START_BIT_MIXER_SRC_B_ODD 			= 33;
		START_BIT_MIXER_SRC_B_EVEN 			= 43;
		START_BIT_MIXER_CH_A_ODD 			= 28;
		START_BIT_MIXER_CH_A_EVEN 			= 38;
		START_BIT_MIXER_CH_B_ODD 			= 33;
		START_BIT_MIXER_CH_B_EVEN 			= 43;
		START_BIT_MIXER_MUTE_CH_ODD 		= 22;
		START_BIT_MIXER_MUTE_CH_EVEN 		= 23;
		START_BIT_MIXER_SUM_LVL_ODD 		= 48;
		START_BIT_MIXER_SUM_LVL_EVEN 		= 64;
	}
	
	public void stopCommand() {
		super.stopCommand();
	}
	
	/**
	 * Order matters: the bit positions are set before the protocol starts, and the Jini lookup
	 * entries (name, comment, type, status, physical and logical group, service info) are built
	 * before initProtocol receives them with a new proxy.
	 */
	public void init(Object r, Object o, String token, int frame_type, int frame_address, int slot_address) {
		System.out.println("XVP-801i ID 124 FOUND!");
		myToken = token;
		
		initSpecificVars();
		
		Entry[] temp = new Entry[] {
				new Name("XVP-801i ID 124"),
				new Comment("HD Universal Video Processor / Cross-Converter"),
				new BasicServiceType("XVP-801i_124"),
				new MirandaServiceStatus("OK"),
				new PhysicalGroup("RACK 0", tokenHandler.getStringFrameTypeFromMessageToken(token) + " " + tokenHandler.getFrameIDFromMessageToken(token), String.valueOf(tokenHandler.getFrameSlotFromMessageToken(token))),
				new LogicalGroup("Grp0", "Fct0"),
				new ServiceInfo("XVP-801i_124", "Miranda Technologies Inc.", "Miranda Technologies Inc.", "1.00", "xvp801i", "762-9900-100")
		};
		setModuleParameters(32, 80, 5);
		serviceType	= "XVP-801i_124";
		
		// Alarms are initialised before initProtocol so alarm IDs exist before any page data can
		// call dispatchAlarm.
		initAlarms();
		
		initProtocol(r, o, token, frame_type, frame_address, slot_address, temp, new MTGenProxy(this, nameList));
	}
	
	protected String getAdditionnalDelayTitle() {
		return "HD/SD Additional Frame Delay";
	}
	
	/**
	 * Registers the info (UI description) entries that the check and update methods later fetch
	 * from parameters and cast to MTChoiceInfo. If an entry is missing, those casts fail. Each of
	 * the 16 indices gets HD and SD entries for the A and B sources.
	 */
	protected void fillSpecificInfoParams() {
		
		MTChoiceInfo chInfo;
		MTParameter param;
		MTSliderInfo slInfo;
		
		// Channel choices start as channelSel_A; updateChannelsA/B_* swap them to channelSel_V
		// when the decoded bus becomes 0.
		for(int i=0; i<16; i++) {
			chInfo = new MTChoiceInfo();
				chInfo.name = LEX.GenericTitles[86];
				chInfo.choices = channelSel_A;
			param = new MTParameter(chInfo, 22, true, 2);
			parameters.put(AUD_CH_SEL_SRC_A_KEYS_I_HD[i], param);
			
			chInfo = new MTChoiceInfo();
				chInfo.name = LEX.GenericTitles[86];
				chInfo.choices = channelSel_A;
			param = new MTParameter(chInfo, 22, true, 2);
			parameters.put(AUD_CH_SEL_SRC_A_KEYS_I_SD[i], param);
			
			chInfo = new MTChoiceInfo();
				chInfo.name = LEX.GenericTitles[86];
				chInfo.choices = channelSel_A;
			param = new MTParameter(chInfo, 22, true, 2);
			parameters.put(AUD_CH_SEL_SRC_B_KEYS_I_HD[i], param);
			
			chInfo = new MTChoiceInfo();
				chInfo.name = LEX.GenericTitles[86];
				chInfo.choices = channelSel_A;
			param = new MTParameter(chInfo, 22, true, 2);
			parameters.put(AUD_CH_SEL_SRC_B_KEYS_I_SD[i], param);
			
			// Bus choices start with all three buses; checkCardSystem later shrinks the list to
			// match the card system.
			chInfo = new MTChoiceInfo();
				chInfo.name = LEX.GenericTitles[85];
				chInfo.choices = abusSel_V_A1_A2;
			param = new MTParameter(chInfo, 22, true, 2);
			parameters.put(AUD_ABUS_SEL_SRC_A_KEYS_I_HD[i], param);
			
			chInfo = new MTChoiceInfo();
				chInfo.name = LEX.GenericTitles[85];
				chInfo.choices = abusSel_V_A1_A2;
			param = new MTParameter(chInfo, 22, true, 2);
			parameters.put(AUD_ABUS_SEL_SRC_A_KEYS_I_SD[i], param);
			
			chInfo = new MTChoiceInfo();
				chInfo.name = LEX.GenericTitles[85];
				chInfo.choices = abusSel_V_A1_A2;
			param = new MTParameter(chInfo, 22, true, 2);
			parameters.put(AUD_ABUS_SEL_SRC_B_KEYS_I_HD[i], param);
			
			chInfo = new MTChoiceInfo();
				chInfo.name = LEX.GenericTitles[85];
				chInfo.choices = abusSel_V_A1_A2;
			param = new MTParameter(chInfo, 22, true, 2);
			parameters.put(AUD_ABUS_SEL_SRC_B_KEYS_I_SD[i], param);
			
			// Level sliders span -96.0 to 0.0 in 0.5 steps, with 0.0 as the default.
			slInfo = new MTSliderInfo(LEX.GenericTitles[10], -96.0, 0.0, 0.5, 10, 0.0, LEX.GenericUnits[4]);
			param = new MTParameter(slInfo, 21, true, 1);
			parameters.put(AUD_LVL_SRC_A_KEYS_I_HD[i], param);
			
			slInfo = new MTSliderInfo(LEX.GenericTitles[10], -96.0, 0.0, 0.5, 10, 0.0, LEX.GenericUnits[4]);
			param = new MTParameter(slInfo, 21, true, 1);
			parameters.put(AUD_LVL_SRC_A_KEYS_I_SD[i], param);
			
			slInfo = new MTSliderInfo(LEX.GenericTitles[10], -96.0, 0.0, 0.5, 10, 0.0, LEX.GenericUnits[4]);
			param = new MTParameter(slInfo, 21, true, 1);
			parameters.put(AUD_LVL_SRC_B_KEYS_I_HD[i], param);
			
			slInfo = new MTSliderInfo(LEX.GenericTitles[10], -96.0, 0.0, 0.5, 10, 0.0, LEX.GenericUnits[4]);
			param = new MTParameter(slInfo, 21, true, 1);
			parameters.put(AUD_LVL_SRC_B_KEYS_I_SD[i], param);
		}
		
		// Two-state status for the silence alarm, whose value is pushed by checkAudioAlarm under
		// the matching key without the _INFO suffix.
		MTStatusInfo stInfo = new MTStatusInfo();
			stInfo.name		= "Audio Silence Alarm";
			stInfo.status	= new MTStatus[2];
			stInfo.status[0] = new MTStatus("OK", null, 1);
			stInfo.status[1] = new MTStatus("Silence Detected", null, 2);
		param = new MTParameter(stInfo, 23, true, 1);
		parameters.put("aMonitAlarmEnable_INFO", param);
	}
	
	/**
	 * Registers three reads. vHDOutFormat on page 6, bits 60 to 61, range 0 to 1, is read by
	 * getOutHD and written by setGenInt. The audio and cross-conversion option flags on page 7,
	 * bits 21 and 22, are read-only because they have a null setter.
	 */
	protected void fillSpecificParams() {
		params[6].put("vHDOutFormat", 					new pItem("vHDOutFormat", 		"getOutHD", 		"setGenInt", 			6, 60, 61, 0, 1, 59));
		
		params[7].put("dAudOptionStatus",				new pItem("dAudOptionStatus", 	"getAudioOption", 	null, 					7, 21, 21, 0, 1, -1));
		params[7].put("dXcOptionStatus",				new pItem("dXcOptionStatus",	"getXcOption",		null,					7, 22, 22, 0, 1, -1));
	}
	
	/**
	 * Reads the HD output format into hdOut_val and raises hdOut_Modified. On ParameterException
	 * the trace is printed, the flag stays untouched, and null is returned.
	 */
	public Object getOutHD(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem)item;
		try {
			hdOut_val = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			ret = new MTParameter(new Integer(hdOut_val), 1, true, 2);
			hdOut_Modified = true;
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Hook run when the format changes, so the HD output format entry is re-evaluated against the
	 * new input format.
	 */
	protected void checkFormatDependents() {
		checkXcOption();
	}
	
	/**
	 * Stores the option bit before calling checkXcOption, because that check reads xc_option. On
	 * ParameterException, xc_option keeps its old value and null is returned.
	 */
	public Object getXcOption(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem)item;
		try {
			xc_option = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			checkXcOption();
			ret = ServiceConstants.IntegerParams[xc_option];
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * With the option set (1), the HD output format info entry is always flagged true. Otherwise
	 * the flag depends on the 3-bit input format at bit 48 of page 0: values 0 and 1 give true,
	 * and 2 to 7 give false.
	 */
	protected void checkXcOption() {
		if(xc_option == 1) {
			changeParam("vHDOutFormat_INFO", true, null);
		} else {
			int inFormat = DataParser.getValueFromBitStream(pageBuf[0], 48, 3);
			if(inFormat > 1)
				changeParam("vHDOutFormat_INFO", false, null);
			else
				changeParam("vHDOutFormat_INFO", true, null);
		}
	}
	
	/**
	 * Decodes one HD mixer page holding two adjacent mixer indices: page 16 gives indices 0 and 1,
	 * and page 17 gives 2 and 3. Every field is compared with the stored value, and only changes
	 * are stored and sent through addSST.
	 */
	protected void checkMixer_HD(int pageID, byte[] data) {
		// A pageID below 16 makes the offset negative, and the array indexing that follows throws.
		int offset = pageID - 16;
		int[] idx = new int[]{offset * 2, offset * 2 + 1};
		int val;
		
		//mute check
		val = DataParser.getValueFromBitStream(data, 22, 1);
		// A mute change is also sent to the alarm log for that index.
		if(mix_mute_HD[idx[0]] != val) {
			mix_mute_HD[idx[0]] = val;
			addSST(AUD_MUTE_MIX_KEYS_HD[idx[0]], ServiceConstants.IntegerParams[val]);
			dispatchAlarm(logID_AudMix_HD_Mute[idx[0]], val);
		}
		val = DataParser.getValueFromBitStream(data, 23, 1);
		if(mix_mute_HD[idx[1]] != val) {
			mix_mute_HD[idx[1]] = val;
			addSST(AUD_MUTE_MIX_KEYS_HD[idx[1]], ServiceConstants.IntegerParams[val]);
			dispatchAlarm(logID_AudMix_HD_Mute[idx[1]], val);
		}
		
		//op mode check
		val = DataParser.getValueFromBitStream(data, 24, 2);
		// A mode change also refreshes the entries that depend on mode, through
		// updateMixDependents_HD.
		if(mix_mode_HD[idx[0]] != val) {
			mix_mode_HD[idx[0]] = val;
			addSST(AUD_OP_MODE_KEYS_HD[idx[0]], ServiceConstants.IntegerParams[val]);
			updateMixDependents_HD(idx[0]);
		}
		val = DataParser.getValueFromBitStream(data, 26, 2);
		if(mix_mode_HD[idx[1]] != val) {
			mix_mode_HD[idx[1]] = val;
			addSST(AUD_OP_MODE_KEYS_HD[idx[1]], ServiceConstants.IntegerParams[val]);
			updateMixDependents_HD(idx[1]);
		}
		
		//abus & sources *important* check abus before source
		val = DataParser.getValueFromBitStream(data, 28, 5);
		// checkABus_A_HD splits the 5-bit source into a bus and a channel within that bus,
		// updating bus state and choice lists first. Only the channel remainder is stored in
		// mix_aCh_HD.
		val = checkABus_A_HD(idx[0], val);
		if(mix_aCh_HD[idx[0]] != val) {
			mix_aCh_HD[idx[0]] = val;
			addSST(AUD_CH_SEL_SRC_A_KEYS_HD[idx[0]], ServiceConstants.IntegerParams[val]);
		}
		
		val = DataParser.getValueFromBitStream(data, 33, 5);
		val = checkABus_B_HD(idx[0], val);
		if(mix_bCh_HD[idx[0]] != val) {
			mix_bCh_HD[idx[0]] = val;
			addSST(AUD_CH_SEL_SRC_B_KEYS_HD[idx[0]], ServiceConstants.IntegerParams[val]);
		}
		
		val = DataParser.getValueFromBitStream(data, 38, 5);
		val = checkABus_A_HD(idx[1], val);
		if(mix_aCh_HD[idx[1]] != val) {
			mix_aCh_HD[idx[1]] = val;
			addSST(AUD_CH_SEL_SRC_A_KEYS_HD[idx[1]], ServiceConstants.IntegerParams[val]);
		}
		
		val = DataParser.getValueFromBitStream(data, 43, 5);
		val = checkABus_B_HD(idx[1], val);
		if(mix_bCh_HD[idx[1]] != val) {
			mix_bCh_HD[idx[1]] = val;
			addSST(AUD_CH_SEL_SRC_B_KEYS_HD[idx[1]], ServiceConstants.IntegerParams[val]);
		}

		//channel level check
		val = DataParser.getValueFromBitStream(data, 48, 8);
		// The level helper converts the raw 8-bit field; a result of Integer.MAX_VALUE is skipped,
		// and no level or sum update is sent.
		val = mix_aLevelParameters_HD[idx[0]].getParameterValue(val);
		if(val != Integer.MAX_VALUE) {
			addSST(AUD_LVL_SRC_A_KEYS_HD[idx[0]], new MTParameter(new Integer(val), 1, true, 1));
			
			// The A level also yields the sum-level index, the inverse of setMixSum_HD: 180 gives
			// 0, 186 gives 1, and any other value gives 2. For example, a level of 100 maps to
			// index 2.
			if(val == 180) 
				val = 0;
			else if(val == 186) 
				val = 1;
			else
				val = 2;
			
			if(mix_mixLvl_HD[idx[0]] != val) {
				mix_mixLvl_HD[idx[0]] = val;
				addSST(AUD_LEVEL_SUM_KEYS_HD[idx[0]], new MTParameter(new Integer(mix_mixLvl_HD[idx[0]]), 1, true, 1));
			}
		}
		
		// B levels only update their own entry; the sum index is derived from the A level alone.
		val = DataParser.getValueFromBitStream(data, 56, 8);
		val = mix_bLevelParameters_HD[idx[0]].getParameterValue(val);
		if(val != Integer.MAX_VALUE) {
			addSST(AUD_LVL_SRC_B_KEYS_HD[idx[0]], new MTParameter(new Integer(val), 1, true, 1));
		}
		
		val = DataParser.getValueFromBitStream(data, 64, 8);
		val = mix_aLevelParameters_HD[idx[1]].getParameterValue(val);
		if(val != Integer.MAX_VALUE) {
			addSST(AUD_LVL_SRC_A_KEYS_HD[idx[1]], new MTParameter(new Integer(val), 1, true, 1));
			
			if(val == 180) 
				val = 0;
			else if(val == 186) 
				val = 1;
			else
				val = 2;
			
			if(mix_mixLvl_HD[idx[1]] != val) {
				mix_mixLvl_HD[idx[1]] = val;
				addSST(AUD_LEVEL_SUM_KEYS_HD[idx[1]], new MTParameter(new Integer(mix_mixLvl_HD[idx[1]]), 1, true, 1));
			}
		}
		
		val = DataParser.getValueFromBitStream(data, 72, 8);
		val = mix_bLevelParameters_HD[idx[1]].getParameterValue(val);
		if(val != Integer.MAX_VALUE) {
			addSST(AUD_LVL_SRC_B_KEYS_HD[idx[1]], new MTParameter(new Integer(val), 1, true, 1));
		}
	}
	
	/**
	 * Decodes a 5-bit source into bus and channel. 0 to 15 are bus 0 channel n, 16 to 23 are bus 1
	 * channel n-16, and 24 to 31 are bus 2 channel n-24. For example, 19 gives bus 1, channel 3.
	 */
	private int checkABus_A_HD(int ch, int nVal) {
		int abusVal;
		int retVal;
		
		if(nVal <= 15) {
			abusVal = 0;
			retVal = nVal;
		} else if(nVal <= 23)  {
			abusVal = 1;
			retVal = nVal - 16;
		} else {
			abusVal = 2;
			retVal = nVal - 24;
		}
		
		if(mix_aBus_HD[ch] != abusVal) {
			// The channel choice list only needs swapping when moving to or from bus 0, or from
			// the stored -1. Buses 1 and 2 share channelSel_A, so a 1 to 2 switch only reports the
			// new bus.
			if((mix_aBus_HD[ch] == -1)||((mix_aBus_HD[ch] == 0)&&(abusVal != 0))||((mix_aBus_HD[ch] != 0)&&(abusVal == 0))) {
				mix_aBus_HD[ch] = abusVal;
				addSST(AUD_ABUS_SEL_SRC_A_KEYS_HD[ch], ServiceConstants.IntegerParams[abusVal]);
				updateChannelsA_HD(ch);
			} else {
				mix_aBus_HD[ch] = abusVal;
				addSST(AUD_ABUS_SEL_SRC_A_KEYS_HD[ch], ServiceConstants.IntegerParams[abusVal]);
			}
		}
		return retVal;
	}
	
	/**
	 * Re-points the shared choice info of one A entry: channelSel_V for bus 0, channelSel_A
	 * otherwise. The modified info is then pushed so clients see the new list.
	 */
	private void updateChannelsA_HD(int ch) {
		MTParameter param = null;
		if(mix_aBus_HD[ch] == 0) {
			param = (MTParameter)parameters.get(AUD_CH_SEL_SRC_A_KEYS_I_HD[ch]);
			MTChoiceInfo chInfo = (MTChoiceInfo)param.getValue();
			chInfo.choices = channelSel_V;
		} else {
			param = (MTParameter)parameters.get(AUD_CH_SEL_SRC_A_KEYS_I_HD[ch]);
			MTChoiceInfo chInfo = (MTChoiceInfo)param.getValue();
			chInfo.choices = channelSel_A;
		}
		addSST(AUD_CH_SEL_SRC_A_KEYS_I_HD[ch], param);
	}
	
	/**
	 * Same decoding and refresh rule as checkABus_A_HD, applied to the B source state.
	 */
	private int checkABus_B_HD(int ch, int nVal) {
		int abusVal;
		int retVal;
		
		if(nVal <= 15) {
			abusVal = 0;
			retVal = nVal;
		} else if(nVal <= 23)  {
			abusVal = 1;
			retVal = nVal - 16;
		} else {
			abusVal = 2;
			retVal = nVal - 24;
		}
		
		if(mix_bBus_HD[ch] != abusVal) {
			if((mix_bBus_HD[ch] == -1)||((mix_bBus_HD[ch] == 0)&&(abusVal != 0))||((mix_bBus_HD[ch] != 0)&&(abusVal == 0))) {
				mix_bBus_HD[ch] = abusVal;
				addSST(AUD_ABUS_SEL_SRC_B_KEYS_HD[ch], ServiceConstants.IntegerParams[abusVal]);
				updateChannelsB_HD(ch);
			} else {
				mix_bBus_HD[ch] = abusVal;
				addSST(AUD_ABUS_SEL_SRC_B_KEYS_HD[ch], ServiceConstants.IntegerParams[abusVal]);
			}
		}
		return retVal;
	}
	
	/**
	 * B-source counterpart of updateChannelsA_HD.
	 */
	private void updateChannelsB_HD(int ch) {
		MTParameter param = null;
		if(mix_bBus_HD[ch] == 0) {
			param = (MTParameter)parameters.get(AUD_CH_SEL_SRC_B_KEYS_I_HD[ch]);
			MTChoiceInfo chInfo = (MTChoiceInfo)param.getValue();
			chInfo.choices = channelSel_V;
		} else {
			param = (MTParameter)parameters.get(AUD_CH_SEL_SRC_B_KEYS_I_HD[ch]);
			MTChoiceInfo chInfo = (MTChoiceInfo)param.getValue();
			chInfo.choices = channelSel_A;
		}
		addSST(AUD_CH_SEL_SRC_B_KEYS_I_HD[ch], param);
	}

	/**
	 * SD counterpart of checkMixer_HD, with the same bit layout and ordering. Pages start at 24,
	 * so page 25 gives indices 2 and 3.
	 */
	protected void checkMixer_SD(int pageID, byte[] data) {
		int offset = pageID - 24;
		int[] idx = new int[]{offset * 2, offset * 2 + 1};
		int val;
		
		//mute check
		val = DataParser.getValueFromBitStream(data, 22, 1);
		if(mix_mute_SD[idx[0]] != val) {
			mix_mute_SD[idx[0]] = val;
			addSST(AUD_MUTE_MIX_KEYS_SD[idx[0]], ServiceConstants.IntegerParams[val]);
			dispatchAlarm(logID_AudMix_SD_Mute[idx[0]], val);
		}
		val = DataParser.getValueFromBitStream(data, 23, 1);
		if(mix_mute_SD[idx[1]] != val) {
			mix_mute_SD[idx[1]] = val;
			addSST(AUD_MUTE_MIX_KEYS_SD[idx[1]], ServiceConstants.IntegerParams[val]);
			dispatchAlarm(logID_AudMix_SD_Mute[idx[1]], val);
		}
		
		//op mode check
		val = DataParser.getValueFromBitStream(data, 24, 2);
		if(mix_mode_SD[idx[0]] != val) {
			mix_mode_SD[idx[0]] = val;
			addSST(AUD_OP_MODE_KEYS_SD[idx[0]], ServiceConstants.IntegerParams[val]);
			updateMixDependents_SD(idx[0]);
		}
		val = DataParser.getValueFromBitStream(data, 26, 2);
		if(mix_mode_SD[idx[1]] != val) {
			mix_mode_SD[idx[1]] = val;
			addSST(AUD_OP_MODE_KEYS_SD[idx[1]], ServiceConstants.IntegerParams[val]);
			updateMixDependents_SD(idx[1]);
		}
		
		//abus & sources *important* check abus before source
		val = DataParser.getValueFromBitStream(data, 28, 5);
		// The bus is decoded before the channel is compared, for the same reason as in the HD
		// path.
		val = checkABus_A_SD(idx[0], val);
		if(mix_aCh_SD[idx[0]] != val) {
			mix_aCh_SD[idx[0]] = val;
			addSST(AUD_CH_SEL_SRC_A_KEYS_SD[idx[0]], ServiceConstants.IntegerParams[val]);
		}
		
		val = DataParser.getValueFromBitStream(data, 33, 5);
		val = checkABus_B_SD(idx[0], val);
		if(mix_bCh_SD[idx[0]] != val) {
			mix_bCh_SD[idx[0]] = val;
			addSST(AUD_CH_SEL_SRC_B_KEYS_SD[idx[0]], ServiceConstants.IntegerParams[val]);
		}
		
		val = DataParser.getValueFromBitStream(data, 38, 5);
		val = checkABus_A_SD(idx[1], val);
		if(mix_aCh_SD[idx[1]] != val) {
			mix_aCh_SD[idx[1]] = val;
			addSST(AUD_CH_SEL_SRC_A_KEYS_SD[idx[1]], ServiceConstants.IntegerParams[val]);
		}
		
		val = DataParser.getValueFromBitStream(data, 43, 5);
		val = checkABus_B_SD(idx[1], val);
		if(mix_bCh_SD[idx[1]] != val) {
			mix_bCh_SD[idx[1]] = val;
			addSST(AUD_CH_SEL_SRC_B_KEYS_SD[idx[1]], ServiceConstants.IntegerParams[val]);
		}

		//channel level check
		val = DataParser.getValueFromBitStream(data, 48, 8);
		val = mix_aLevelParameters_SD[idx[0]].getParameterValue(val);
		if(val != Integer.MAX_VALUE) {
			addSST(AUD_LVL_SRC_A_KEYS_SD[idx[0]], new MTParameter(new Integer(val), 1, true, 1));
			
			// Same level-to-sum mapping as HD: 180 gives 0, 186 gives 1, and anything else gives
			// 2.
			if(val == 180) 
				val = 0;
			else if(val == 186) 
				val = 1;
			else
				val = 2;
			
			if(mix_mixLvl_SD[idx[0]] != val) {
				mix_mixLvl_SD[idx[0]] = val;
				addSST(AUD_LEVEL_SUM_KEYS_SD[idx[0]], new MTParameter(new Integer(mix_mixLvl_SD[idx[0]]), 1, true, 1));
			}
		}
		
		val = DataParser.getValueFromBitStream(data, 56, 8);
		val = mix_bLevelParameters_SD[idx[0]].getParameterValue(val);
		if(val != Integer.MAX_VALUE) {
			addSST(AUD_LVL_SRC_B_KEYS_SD[idx[0]], new MTParameter(new Integer(val), 1, true, 1));
		}
		
		val = DataParser.getValueFromBitStream(data, 64, 8);
		val = mix_aLevelParameters_SD[idx[1]].getParameterValue(val);
		if(val != Integer.MAX_VALUE) {
			addSST(AUD_LVL_SRC_A_KEYS_SD[idx[1]], new MTParameter(new Integer(val), 1, true, 1));
			
			if(val == 180) 
				val = 0;
			else if(val == 186) 
				val = 1;
			else
				val = 2;
			
			if(mix_mixLvl_SD[idx[1]] != val) {
				mix_mixLvl_SD[idx[1]] = val;
				addSST(AUD_LEVEL_SUM_KEYS_SD[idx[1]], new MTParameter(new Integer(mix_mixLvl_SD[idx[1]]), 1, true, 1));
			}
		}
		
		val = DataParser.getValueFromBitStream(data, 72, 8);
		val = mix_bLevelParameters_SD[idx[1]].getParameterValue(val);
		if(val != Integer.MAX_VALUE) {
			addSST(AUD_LVL_SRC_B_KEYS_SD[idx[1]], new MTParameter(new Integer(val), 1, true, 1));
		}
	}
	
	/**
	 * SD counterpart of updateChannelsA_HD.
	 */
	private void updateChannelsA_SD(int ch) {
		MTParameter param = null;
		if(mix_aBus_SD[ch] == 0) {
			param = (MTParameter)parameters.get(AUD_CH_SEL_SRC_A_KEYS_I_SD[ch]);
			MTChoiceInfo chInfo = (MTChoiceInfo)param.getValue();
			chInfo.choices = channelSel_V;
		} else {
			param = (MTParameter)parameters.get(AUD_CH_SEL_SRC_A_KEYS_I_SD[ch]);
			MTChoiceInfo chInfo = (MTChoiceInfo)param.getValue();
			chInfo.choices = channelSel_A;
		}
		addSST(AUD_CH_SEL_SRC_A_KEYS_I_SD[ch], param);
	}
	
	/**
	 * SD counterpart of checkABus_A_HD; an SD source of 24 gives bus 2, channel 0.
	 */
	private int checkABus_A_SD(int ch, int nVal) {
		int abusVal;
		int retVal;
		
		if(nVal <= 15) {
			abusVal = 0;
			retVal = nVal;
		} else if(nVal <= 23)  {
			abusVal = 1;
			retVal = nVal - 16;
		} else {
			abusVal = 2;
			retVal = nVal - 24;
		}
		
		if(mix_aBus_SD[ch] != abusVal) {
			if((mix_aBus_SD[ch] == -1)||((mix_aBus_SD[ch] == 0)&&(abusVal != 0))||((mix_aBus_SD[ch] != 0)&&(abusVal == 0))) {
				mix_aBus_SD[ch] = abusVal;
				addSST(AUD_ABUS_SEL_SRC_A_KEYS_SD[ch], ServiceConstants.IntegerParams[abusVal]);
				updateChannelsA_SD(ch);
			} else {
				mix_aBus_SD[ch] = abusVal;
				addSST(AUD_ABUS_SEL_SRC_A_KEYS_SD[ch], ServiceConstants.IntegerParams[abusVal]);
			}
		}
		
		return retVal;
	}
	
	/**
	 * SD counterpart of updateChannelsB_HD.
	 */
	private void updateChannelsB_SD(int ch) {
		MTParameter param = null;
		if(mix_bBus_SD[ch] == 0) {
			param = (MTParameter)parameters.get(AUD_CH_SEL_SRC_B_KEYS_I_SD[ch]);
			MTChoiceInfo chInfo = (MTChoiceInfo)param.getValue();
			chInfo.choices = channelSel_V;
		} else {
			param = (MTParameter)parameters.get(AUD_CH_SEL_SRC_B_KEYS_I_SD[ch]);
			MTChoiceInfo chInfo = (MTChoiceInfo)param.getValue();
			chInfo.choices = channelSel_A;
		}
		addSST(AUD_CH_SEL_SRC_B_KEYS_I_SD[ch], param);
	}
	
	/**
	 * SD counterpart of checkABus_B_HD.
	 */
	private int checkABus_B_SD(int ch, int nVal) {
		int abusVal;
		int retVal;
		
		if(nVal <= 15) {
			abusVal = 0;
			retVal = nVal;
		} else if(nVal <= 23)  {
			abusVal = 1;
			retVal = nVal - 16;
		} else {
			abusVal = 2;
			retVal = nVal - 24;
		}
		
		if(mix_bBus_SD[ch] != abusVal) {
			if((mix_bBus_SD[ch] == -1)||((mix_bBus_SD[ch] == 0)&&(abusVal != 0))||((mix_bBus_SD[ch] != 0)&&(abusVal == 0))) {
				mix_bBus_SD[ch] = abusVal;
				addSST(AUD_ABUS_SEL_SRC_B_KEYS_SD[ch], ServiceConstants.IntegerParams[abusVal]);
				updateChannelsB_SD(ch);
			} else {
				mix_bBus_SD[ch] = abusVal;
				addSST(AUD_ABUS_SEL_SRC_B_KEYS_SD[ch], ServiceConstants.IntegerParams[abusVal]);
			}
		}
		
		return retVal;
	}


	
	/**
	 * Returns false without doing anything until pages are ready, or when the card system is
	 * unchanged and sst is false. Passing sst as true forces a full re-push of the bus lists.
	 */
	protected boolean checkCardSystem(boolean sst) {
		if(!pagesReady)
			return false;
		
		// The card system is a 2-bit field at bit 44 of page 4, so values run from 0 to 3. Values
		// 2 and 3 both select the three-bus list.
		int val = DataParser.getValueFromBitStream(pageBuf[4], 44, 2);
		if((cardSystem == val)&&(!sst))
			return false;
		
		cardSystem = val;
		
		checkAOption();
		
		addSST("dCardSystemConfig", ServiceConstants.IntegerParams[cardSystem]);
		
		MTChoice[] abusSel;
		
		// Each bus entry shares one of the static lists. For example, card system 1 gives the
		// two-choice abusSel_V_A1.
		if(cardSystem == 0)				abusSel = abusSel_V;
		else if(cardSystem == 1)		abusSel = abusSel_V_A1;
		else 							abusSel = abusSel_V_A1_A2;
		
		for(int i=0; i<AUD_ABUS_SEL_SRC_A_KEYS_I_HD.length; i++) {
			MTParameter param = (MTParameter)parameters.get(AUD_ABUS_SEL_SRC_A_KEYS_I_HD[i]);
			MTChoiceInfo chInfo = (MTChoiceInfo)param.getValue();
			chInfo.choices = abusSel;
			addSST(AUD_ABUS_SEL_SRC_A_KEYS_I_HD[i], param);
			// A stored bus beyond the new list is forced back to 0 and reported. With card system
			// 1, a stored bus of 2 is reset because 2 >= 2. A stored -1 is left as it is.
			if(mix_aBus_HD[i] >= chInfo.choices.length) {
				mix_aBus_HD[i] = 0;
				addSST(AUD_ABUS_SEL_SRC_A_KEYS_HD[i], ServiceConstants.IntegerParams[0]);
			}
	
			param = (MTParameter)parameters.get(AUD_ABUS_SEL_SRC_B_KEYS_I_HD[i]);
			chInfo = (MTChoiceInfo)param.getValue();
			chInfo.choices = abusSel;
			addSST(AUD_ABUS_SEL_SRC_B_KEYS_I_HD[i], param);
			if(mix_bBus_HD[i] >= chInfo.choices.length) {
				mix_bBus_HD[i] = 0;
				addSST(AUD_ABUS_SEL_SRC_B_KEYS_HD[i], ServiceConstants.IntegerParams[0]);
			}
			
			param = (MTParameter)parameters.get(AUD_ABUS_SEL_SRC_A_KEYS_I_SD[i]);
			chInfo = (MTChoiceInfo)param.getValue();
			chInfo.choices = abusSel;
			addSST(AUD_ABUS_SEL_SRC_A_KEYS_I_SD[i], param);
			if(mix_aBus_SD[i] >= chInfo.choices.length) {
				mix_aBus_SD[i] = 0;
				addSST(AUD_ABUS_SEL_SRC_A_KEYS_SD[i], ServiceConstants.IntegerParams[0]);
			}
	
			param = (MTParameter)parameters.get(AUD_ABUS_SEL_SRC_B_KEYS_I_SD[i]);
			chInfo = (MTChoiceInfo)param.getValue();
			chInfo.choices = abusSel;
			addSST(AUD_ABUS_SEL_SRC_B_KEYS_I_SD[i], param);
			if(mix_bBus_SD[i] >= chInfo.choices.length) {
				mix_bBus_SD[i] = 0;
				addSST(AUD_ABUS_SEL_SRC_B_KEYS_SD[i], ServiceConstants.IntegerParams[0]);
			}
			
		}
		
		return true;
	}
	
	/**
	 * Only dXcOptionKeys is diverted to setKey; every other key, including dAudOptionKeys, goes to
	 * the inherited handler.
	 */
	public void setParameter(Object key, String type, Object val) {
		if(key.equals("dXcOptionKeys")) {
			setKey(key, val);
			return;
		}
		super.setParameter(key, type, val);
	}
	
	/**
	 * Parses an 8-hex-digit key in which the last pair is the lowest byte. For example, "0A0B0C0D"
	 * gives 0x0A0B0C0D. The option code (1 or 2) and the key are written together on page 7. Short
	 * strings, bad hex or a non-String value throw, and the exception is printed and swallowed.
	 */
	protected void setKey(Object key, Object val) {
		String v = (String)val;
		try {
			// hex key string, last byte pair is the least significant
			int tmp = 0;
			for(int i=0; i<4; i++) {
				String k = "0x" + v.substring((6 - i * 2), (6 - i * 2) + 2);
				int tmpVal = Integer.decode(k).intValue();
				tmp = tmp | (tmpVal << (i * 8));
			}
			
			int opt = 0;
			if(key.equals("dAudOptionKeys")) opt = 1;
			else if(key.equals("dXcOptionKeys")) opt = 2;
			
			// Any other key is ignored and nothing is written.
			if(opt == 0) return;
			
			// Two fields are written in one set: the option code, range 0 to 3, into bits 21 to
			// 22, and the 32-bit key, over the full int range, into bits 24 to 55.
			doSet(key.toString(), 7, SET_S, new int[]{0, Integer.MIN_VALUE}, new int[]{3, Integer.MAX_VALUE}, new int[]{opt, tmp}, new int[]{21, 24}, new int[]{22, 55}, new int[][]{{23}, {23}});
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * getNewIntVal resolves the request against the current bus, in range 0 to 2;
	 * Integer.MAX_VALUE means nothing to write. The bus is written as the first source code of
	 * that bus (0, 16 or 24) into the 5-bit source field, which checkABus_A_HD decodes back as
	 * channel 0 of that bus.
	 */
	protected void setMixAbusA_HD(int idx, String type, int val, int page, int bit) {
		val = DensiteByteParser.getNewIntVal(type, val, mix_aBus_HD[idx], 0, 2);
		if(val == Integer.MAX_VALUE)	return;
		
		if(val == 1)		val = 16;
		else if(val == 2)	val = 24;
		else				val = 0;
		
		doSet("AUDIOMIX_KEY", SET_S, page, 0, 31, val, bit, bit + 4, MIX_WEB);
	}
	
	
	/**
	 * B-source counterpart of setMixAbusA_HD; the same bus-to-code mapping applies.
	 */
	protected void setMixAbusB_HD(int idx, String type, int val, int page, int bit) {
		val = DensiteByteParser.getNewIntVal(type, val, mix_bBus_HD[idx], 0, 2);
		if(val == Integer.MAX_VALUE)	return;
		
		if(val == 1)		val = 16;
		else if(val == 2)	val = 24;
		else				val = 0;
		
		doSet("AUDIOMIX_KEY", SET_S, page, 0, 31, val, bit, bit + 4, MIX_WEB);
	}
	
	/**
	 * SD counterpart of setMixAbusA_HD.
	 */
	protected void setMixAbusA_SD(int idx, String type, int val, int page, int bit) {
		val = DensiteByteParser.getNewIntVal(type, val, mix_aBus_SD[idx], 0, 2);
		if(val == Integer.MAX_VALUE)	return;
		
		if(val == 1)		val = 16;
		else if(val == 2)	val = 24;
		else				val = 0;
		
		doSet("AUDIOMIX_KEY", SET_S, page, 0, 31, val, bit, bit + 4, MIX_WEB);
	}
	
	
	/**
	 * SD counterpart of setMixAbusB_HD.
	 */
	protected void setMixAbusB_SD(int idx, String type, int val, int page, int bit) {
		val = DensiteByteParser.getNewIntVal(type, val, mix_bBus_SD[idx], 0, 2);
		if(val == Integer.MAX_VALUE)	return;
		
		if(val == 1)		val = 16;
		else if(val == 2)	val = 24;
		else				val = 0;
		
		doSet("AUDIOMIX_KEY", SET_S, page, 0, 31, val, bit, bit + 4, MIX_WEB);
	}
	
	/**
	 * The channel's upper bound depends on the current bus: 16 for bus 0, and 8 for buses 1 and 2.
	 * The bus base is then added back. For example, bus 2 channel 5 writes 29, which checkABus
	 * decodes as bus 2, channel 5.
	 */
	protected void setMixChA_HD(int idx, String type, int val, int page, int bit) {
		if(mix_aBus_HD[idx] == 0)	val = DensiteByteParser.getNewIntVal(type, val, mix_aCh_HD[idx], 0, (16));
		else 						val = DensiteByteParser.getNewIntVal(type, val, mix_aCh_HD[idx], 0, (8));
		
		if(val == Integer.MAX_VALUE)	return;
		
		int add = 0;
		if(mix_aBus_HD[idx] == 1)		add = 16;
		else if(mix_aBus_HD[idx] == 2)	add = 24;
		
		doSet("AUDIOMIX_KEY", SET_S, page, 0, 31, val + add, bit, bit + 4, MIX_WEB);
	}
	
	/**
	 * B-source counterpart of setMixChA_HD, using mix_bBus_HD and mix_bCh_HD.
	 */
	protected void setMixChB_HD(int idx, String type, int val, int page, int bit) {
		if(mix_bBus_HD[idx] == 0)	val = DensiteByteParser.getNewIntVal(type, val, mix_bCh_HD[idx], 0, (16));
		else 						val = DensiteByteParser.getNewIntVal(type, val, mix_bCh_HD[idx], 0, (8));
		
		if(val == Integer.MAX_VALUE)	return;
		
		int add = 0;
		if(mix_bBus_HD[idx] == 1)		add = 16;
		else if(mix_bBus_HD[idx] == 2)	add = 24;
		
		doSet("AUDIOMIX_KEY", SET_S, page, 0, 31, val + add, bit, bit + 4, MIX_WEB);
	}
	
	/**
	 * SD counterpart of setMixChA_HD.
	 */
	protected void setMixChA_SD(int idx, String type, int val, int page, int bit) {
		if(mix_aBus_SD[idx] == 0)	val = DensiteByteParser.getNewIntVal(type, val, mix_aCh_SD[idx], 0, (16));
		else 						val = DensiteByteParser.getNewIntVal(type, val, mix_aCh_SD[idx], 0, (8));
		
		if(val == Integer.MAX_VALUE)	return;
		
		int add = 0;
		if(mix_aBus_SD[idx] == 1)		add = 16;
		else if(mix_aBus_SD[idx] == 2)	add = 24;
		
		doSet("AUDIOMIX_KEY", SET_S, page, 0, 31, val + add, bit, bit + 4, MIX_WEB);
	}
	
	protected void setMixChB_SD(int idx, String type, int val, int page, int bit) {
		// Same bound and offset rule as the other setMixCh methods, written with a conditional and
		// a switch; any bus other than 1 or 2 adds 0.
		val = DensiteByteParser.getNewIntVal(type, val, mix_bCh_SD[idx], 0, (mix_bBus_SD[idx] == 0 ? 16 : 8));
		
		if(val == Integer.MAX_VALUE)	return;
		
		int add;
		switch(mix_bBus_SD[idx]) {
			case 1:
				add = 16;
				break;
			case 2:
				add = 24;
				break;
			default:
				add = 0;
		}
		
		doSet("AUDIOMIX_KEY", SET_S, page, 0, 31, val + add, bit, bit + 4, MIX_WEB);
	}
	
	/**
	 * Maps the sum index back to a raw A level (0 to 180, 1 to 186, 2 to 192) and writes it into
	 * the 8-bit field at bit. checkMixer_HD reads the value back as the same index.
	 */
	protected void setMixSum_HD(int idx, String type, int val, int page, int bit) {
		val = DensiteByteParser.getNewIntVal(type, val, mix_mixLvl_HD[idx], 0, 2); 	//0-2

		if(val == Integer.MAX_VALUE)	return;
		
		if(val == 0)
			val = 180;
		else if(val == 1)
			val = 186;
		else
			val = 192;
		
		doSet("AUDIOMIX_KEY", SET_S, page, 0, 192, val, bit, bit + 7, MIX_WEB);
	}
	
	/**
	 * SD counterpart of setMixSum_HD, with the same 180, 186 and 192 mapping.
	 */
	protected void setMixSum_SD(int idx, String type, int val, int page, int bit) {
		val = DensiteByteParser.getNewIntVal(type, val, mix_mixLvl_SD[idx], 0, 2); 	//0-2

		if(val == Integer.MAX_VALUE)	return;
		
		if(val == 0)
			val = 180;
		else if(val == 1)
			val = 186;
		else
			val = 192;
		
		doSet("AUDIOMIX_KEY", SET_S, page, 0, 192, val, bit, bit + 7, MIX_WEB);
	}
	
	/**
	 * Finds the page and bit from the mixer index alone. Even indices use bit 48 and odd indices
	 * bit 64, so index 5 writes page 18 at bit 64.
	 */
	protected void setMixLevel_a_HD(int idx, int val) {
		int page = idx / 2 + 16; 							//two mixer channels per page, starting at page 16
		int idxBit = (idx % 2 == 0 ? 48 : 64);
		doSet("AUDIOMIX_KEY", SET_S, page, 0, 192, val, idxBit, idxBit + 7, MIX_WEB);
	}
	
	/**
	 * Same as the HD version but from page 24; index 5 writes page 26 at bit 64.
	 */
	protected void setMixLevel_a_SD(int idx, int val) {
		int page = idx / 2 + 24; 							//two mixer channels per page, starting at page 24
		int idxBit = (idx % 2 == 0 ? 48 : 64);
		doSet("AUDIOMIX_KEY", SET_S, page, 0, 192, val, idxBit, idxBit + 7, MIX_WEB);
	}
	
	/**
	 * B levels sit at bit 56 for even indices and 72 for odd ones, matching the reads in
	 * checkMixer_HD.
	 */
	protected void setMixLevel_b_HD(int idx, int val) {
		int page = idx / 2 + 16; 							//two mixer channels per page, starting at page 16
		int idxBit = (idx % 2 == 0 ? 56 : 72);
		doSet("AUDIOMIX_KEY", SET_S, page, 0, 192, val, idxBit, idxBit + 7, MIX_WEB);
	}
	
	protected void setMixLevel_b_SD(int idx, int val) {
		int page = idx / 2 + 24; 							//two mixer channels per page, starting at page 24
		int idxBit = (idx % 2 == 0 ? 56 : 72);
		doSet("AUDIOMIX_KEY", SET_S, page, 0, 192, val, idxBit, idxBit + 7, MIX_WEB);
	}
	
	/**
	 * Status 0 only when the detected buses match the card system: system 0 with neither bus
	 * present, 1 with only the first, and 2 with both. Every other combination, including system
	 * 3, gives 1. It is reported and alarmed only when it changes.
	 */
	protected void checkCardSystemStatus() {
		int newVal = 0;
		if((cardSystem == 0) && (abusPres[0] == 0) && (abusPres[1] == 0))
			newVal = 0;
		else if((cardSystem == 1) && (abusPres[0] == 1) && (abusPres[1] == 0))
			newVal = 0;
		else if((cardSystem == 2) && (abusPres[0] == 1) && (abusPres[1] == 1))
			newVal = 0;
		else
			newVal = 1;
		
		if(cardSystemStatus != newVal) {
			cardSystemStatus = newVal;
			addSST("dCardSystemStatus", ServiceConstants.IntegerParams[cardSystemStatus]);
			dispatchAlarm(logID_CardSystem, cardSystemStatus);
		}
	}
	
	/**
	 * The silence flag is bit 63 of page 6, and only a change is reported and dispatched.
	 */
	protected void checkAudioAlarm() {
		int tmp = DataParser.getValueFromBitStream(pageBuf[6], 63, 1);
		if(aud_sil != tmp) {
			aud_sil = tmp;
			addSST("aMonitAlarmEnable", ServiceConstants.IntegerParams[aud_sil]);
			dispatchAlarm(logID_AudioAlarm, tmp);
		}
	}
	/**
	 * Same text as the second state of the silence status entry built in fillSpecificInfoParams.
	 */
	protected String getSilenceAlarmName() {
		return "Silence Detected";
	}
}
