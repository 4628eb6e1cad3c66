/*
 * Keeps the AGC (loudness control) settings of four audio programs and sixteen channel slots,
 * converting between raw device byte blocks and the integer choice and slider values the parameter
 * layer shows. Incoming messages are routed by processMessage: a 77-byte message fills all four
 * program blocks, a single block refreshes one program, and a preset message reports the current
 * preset. processAGC decodes a block into the int caches and puts only changed values into the
 * caller's map. User changes arrive through the reflection handlers registered in the constructor;
 * each handler copies the cached block, patches one byte and hands it to the owner. Channel-count
 * choices, slot enabling and slot exclusivity are recomputed only after a full message has been
 * seen and only while option is not 6.
 */
package com.briberia.icontrol.densite.services.commonparams;

import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Parameter keys and info keys are taken from XVP1801_0073Interface arrays indexed by program
 * (0..3) or by channel slot (0..15), so every index used here must stay inside those ranges.
 */
public class AGCClass extends GenericParamClass implements XVP3901_0102Interface, XVP1801_0073Interface {

	private static final Logger log = Logger.getLogger(AGCClass.class);

	/**
	 * Selects the row of PGM_CH_MAX_INDEX used to size the channel-count choices; the default 6
	 * makes processPGM_Channels_I return at once until setOption stores a value from 0 to 5.
	 */
	protected int option = 6;
	//
	protected byte[][] agcBytes = new byte[4][];
	// processed bytes
	protected int[] loudnessMonitor;
	protected int[] alcBypass;
	protected int[] fastModeEn;
	protected int[] transModeEn;
	protected int[] ituFilterEn;
	protected int[] outTarget;
	protected int[] gateThreshold;
	protected int[] preAmpLevel;
	protected int[] alcRespTime;
	protected int[] fastModeRespThresold;
	protected int[] transModeRespTime;
	protected int[] transModeRespThresold;
	/**
	 * Holds the channel-count choice index (0..6), not the channel count itself; AGC_PGM_CH_MAP
	 * turns it into a count wherever slots are summed.
	 */
	protected int[] pgmChannels;
	protected int channelsALL[][]; //per program, up to 8 channels each
	protected int[] channels; // for 16 channels individual - AGC messages
	/**
	 * Preset choice picked in the UI per program (0..7); it is only stored here and is read later
	 * by the load and save handlers.
	 */
	protected int[] presets;
	protected int[] limiterThreshold;

	/**
	 * Set by the first full 77-byte message; processChannelList and processPGM_Channels_I do
	 * nothing before then because channelsALL and pgmChannels are still -1.
	 */
	protected boolean agcDataInitialized;

	protected int[] mxPGM_Channels = { -1, -1, -1, -1 };

	/* index into CHOICES, by option and by number of channels used by the other programs */
	static int PGM_CH_MAX_INDEX[][] = {
		{ 2, 1, 0 },
		{ 4, 3, 2, 1, 0 },
		{ 5, 4, 4, 3, 2, 1, 0 },
		{ 8, 6, 6, 4, 4, 3, 2, 1, 0 },
		{ 8, 8, 8, 8, 8, 8, 8, 8, 8, 6, 6, 4, 4, 3, 2, 1, 0 },
		{ 8, 6, 6, 4, 4, 3, 2, 1, 0 }
	};

	/**
	 * Row index is the largest channel count allowed; rows 5 to 7 repeat because the device
	 * accepts 6 but not 5 or 7 channels, so choice 5 means 6 and choice 6 means 8.
	 */
	static final String[][] CHOICES = {
		{ "0" },
		{ "0", "1" },
		{ "0", "1", "2" },
		{ "0", "1", "2", "3" },
		{ "0", "1", "2", "3", "4" },
		{ "0", "1", "2", "3", "4", "6" },
		{ "0", "1", "2", "3", "4", "6" },
		{ "0", "1", "2", "3", "4", "6" },
		{ "0", "1", "2", "3", "4", "6", "8" } };

	/**
	 * Last instant-loudness message given by updateInstantLoudnessMsg; while it is null, loudness
	 * processing returns without doing anything.
	 */
	protected byte[] instantLoudnessMsg = null;

	/**
	 * Last input and output loudness strings published per program, compared so that an unchanged
	 * value is not notified again.
	 */
	protected String[] lastLoudnessStrIn = { "N/A", "N/A", "N/A", "N/A" };

	protected String[] lastLoudnessStrOut = { "N/A", "N/A", "N/A", "N/A" };

	/**
	 * Interface for AGC outside owner
	 */
	public interface AGCClassOwner extends GenericParamClassOwner {
		/**
		 * Receives a copy of a whole program block with one byte replaced, together with the
		 * parameter key that caused the change.
		 */
		public void setAGCCommand(GenericParamClass requester, byte[] msg, String key);

		/**
		 * Receives two bytes, the program index and the preset code produced by getPreset.
		 */
		public void loadAGCPreset(GenericParamClass requester, byte[] msg, String key);

		/**
		 * Receives two bytes, the program index and a user preset number from 0 to 4.
		 */
		public void saveAGCPreset(GenericParamClass requester, byte[] msg, String key);
	}

	public AGCClass(AGCClassOwner agcClassOwner) {
		super(agcClassOwner);

		try {

			// Every handler is looked up by method name with a (String, Object) signature, so
			// renaming any public setAGC_..._N method silently unhooks its parameter key.
			Class[] params = null;
			String serviceFunction;

			params = new Class[2];
			params[0] = Class.forName("java.lang.String");
			params[1] = Class.forName("java.lang.Object");

			// Seventeen setters per program are registered, each bound to the program index i
			// through its numbered method name.
			for (int i = 0; i < 4; i++) {

				serviceFunction = "setAGC_LOUDNESS_MNTR_" + i;
				registerHandler2(serviceCommands, XVP1801_0073Interface.AGC_LOUDNESS_MNTR[i], serviceFunction, params);

				serviceFunction = "setAGC_ALC_BYPASS_" + i;
				registerHandler2(serviceCommands, XVP1801_0073Interface.AGC_ALC_BYPASS[i], serviceFunction, params);

				serviceFunction = "setAGC_FAST_MODE_ENABLED_" + i;
				registerHandler2(serviceCommands, XVP1801_0073Interface.AGC_FAST_MODE_ENABLED[i], serviceFunction, params);

				serviceFunction = "setAGC_TRANS_MODE_ENABLED_" + i;
				registerHandler2(serviceCommands, XVP1801_0073Interface.AGC_TRANS_MODE_ENABLED[i], serviceFunction, params);

				serviceFunction = "setAGC_ITU_FILER_ENABLED_" + i;
				registerHandler2(serviceCommands, XVP1801_0073Interface.AGC_ITU_FILER_ENABLED[i], serviceFunction, params);

				serviceFunction = "setAGC_TARGET_LOUDNESS_" + i;
				registerHandler2(serviceCommands, XVP1801_0073Interface.AGC_TARGET_LOUDNESS[i], serviceFunction, params);

				serviceFunction = "setAGC_GATE_THRESHOLD_" + i;
				registerHandler2(serviceCommands, XVP1801_0073Interface.AGC_GATE_THRESHOLD[i], serviceFunction, params);

				serviceFunction = "setAGC_PRE_AMP_LEVEL_" + i;
				registerHandler2(serviceCommands, XVP1801_0073Interface.AGC_PRE_AMP_LEVEL[i], serviceFunction, params);

				serviceFunction = "setAGC_ALC_RESPONSE_TIME_" + i;
				registerHandler2(serviceCommands, XVP1801_0073Interface.AGC_ALC_RESPONSE_TIME[i], serviceFunction, params);

				serviceFunction = "setAGC_FAST_MODE_THRESHOLD_" + i;
				registerHandler2(serviceCommands, XVP1801_0073Interface.AGC_FAST_MODE_THRESHOLD[i], serviceFunction, params);

				serviceFunction = "setAGC_TRANS_MODE_RESPONSE_" + i;
				registerHandler2(serviceCommands, XVP1801_0073Interface.AGC_TRANS_MODE_RESPONSE[i], serviceFunction, params);

				serviceFunction = "setAGC_TRANS_MODE_THRESHOLD_" + i;
				registerHandler2(serviceCommands, XVP1801_0073Interface.AGC_TRANS_MODE_THRESHOLD[i], serviceFunction, params);

				serviceFunction = "setAGC_CHANNEL_PGM_" + i;
				registerHandler2(serviceCommands, XVP1801_0073Interface.AGC_CHANNEL_PGM[i], serviceFunction, params);

				serviceFunction = "setAGC_PRESETS_" + i;
				registerHandler2(serviceCommands, XVP1801_0073Interface.AGC_PRESET_LOAD_SAVE[i], serviceFunction, params);

				serviceFunction = "setAGC_LOAD_PRESET_" + i;
				registerHandler2(serviceCommands, XVP1801_0073Interface.AGC_LOAD_PRESET[i], serviceFunction, params);

				serviceFunction = "setAGC_SAVE_PRESET_" + i;
				registerHandler2(serviceCommands, XVP1801_0073Interface.AGC_SAVE_PRESET[i], serviceFunction, params);

				serviceFunction = "setAGC_LIMITER_THRESHOLD_" + i;
				registerHandler2(serviceCommands, XVP1801_0073Interface.AGC_LIMITER_THRESHOLD[i], serviceFunction, params);
			}

			// Channel slots are numbered across all programs, so they get 16 handlers of their own
			// rather than four.
			for (int i = 0; i < 16; i++) {
				serviceFunction = "setAGC_CHANNELS_" + i;
				registerHandler2(serviceCommands, XVP1801_0073Interface.AGC_CHANNELS[i], serviceFunction, params);
			}
		}
		catch (Exception e) {
			// A failed registration is only logged; construction continues, and the keys
			// registered before the failure keep working.
			log.error("XVP3901_AGC.cinit", e);
		}

		// The caches are allocated here rather than at their declarations, so any subclass reading
		// them before super() returns would see null.
		loudnessMonitor = new int[4];
		alcBypass = new int[4];
		fastModeEn = new int[4];
		ituFilterEn = new int[4];
		transModeEn = new int[4];
		outTarget = new int[4];
		gateThreshold = new int[4];
		preAmpLevel = new int[4];
		alcRespTime = new int[4];
		fastModeRespThresold = new int[4];
		transModeRespTime = new int[4];
		transModeRespThresold = new int[4];
		pgmChannels = new int[4];
		channelsALL = new int[4][8];
		channels = new int[16];
		presets = new int[4];
		limiterThreshold = new int[4];

		// -1 never equals a decoded value, so the first processAGC call for a program publishes
		// every field; refreshPgmChannelsAvailability also skips slots still at -1.
		Arrays.fill(loudnessMonitor, -1);
		Arrays.fill(alcBypass, -1);
		Arrays.fill(fastModeEn, -1);
		Arrays.fill(ituFilterEn, -1);
		Arrays.fill(transModeEn, -1);
		Arrays.fill(outTarget, -1);
		Arrays.fill(gateThreshold, -1);
		Arrays.fill(preAmpLevel, -1);
		Arrays.fill(alcRespTime, -1);
		Arrays.fill(fastModeRespThresold, -1);
		Arrays.fill(transModeRespTime, -1);
		Arrays.fill(transModeRespThresold, -1);
		Arrays.fill(pgmChannels, -1);
		Arrays.fill(channelsALL[0], -1);
		Arrays.fill(channelsALL[1], -1);
		Arrays.fill(channelsALL[2], -1);
		Arrays.fill(channelsALL[3], -1);
		Arrays.fill(channels, -1);
		// Presets start at choice 0 instead of -1 so that a load or save issued before any preset
		// selection still has a valid preset number.
		Arrays.fill(presets, 0);
		Arrays.fill(limiterThreshold, -1);

		lastLoudnessStrIn = new String[] { "N/A", "N/A", "N/A", "N/A" };
        lastLoudnessStrOut = new String[] { "N/A", "N/A", "N/A", "N/A" };

	}

	/**
	 * Changing the option changes which capacity row applies, so the channel-count choices are
	 * rebuilt at once into x.
	 */
	public void setOption(int option, Map x) {
		this.option = option;
		processPGM_Channels_I(x);
	}

	/**
	 * Detaches the owner; every method that notifies or reads parameters goes through owner, so
	 * call this only when no further messages or setter calls will arrive.
	 */
	public void cleanUp() {
		owner = null;
	}

	/**
	 * Id 0 is the full parameter set, 1 one program block and 2 a preset report; any other id is
	 * ignored, and true is returned in every case.
	 */
	public boolean processMessage(int messageId, byte[] data, Map x) {

		if (messageId == 0) {
			processMessage_ALL(data, x);
		}
		else if (messageId == 1) {
			processMessage_AGC(data, x);
		}
		else if (messageId == 2) {
			processMessage_Preset(data, x);
		}
		return true;
	}

	/**
	 * Expects data[0] as a program index 0..3 and data[1] as a device preset code; data shorter
	 * than two bytes is ignored.
	 */
	public void processMessage_Preset(byte[] data, Map x) {
		if ((data.length >= 2)) {
			if ((data[0] < 0) || (data[0] > 3)) {
				return;
			}
			// Codes 0 to 5 map directly to current-preset choices Custom and Preset 1 to 5; codes
			// 11, 12 and 13 map to the three factory choices 6, 7 and 8, and other codes change
			// nothing.
			if ((data[1] >= 0) && (data[1] <= 5)) {
				x.put(XVP1801_0073Interface.AGC_CURRENT_PRESET[data[0]], ServiceConstants.IntegerParams[data[1]]);
			}
			else if (data[1] == 11) {
				x.put(XVP1801_0073Interface.AGC_CURRENT_PRESET[data[0]], ServiceConstants.IntegerParams[6]);
			}
			else if (data[1] == 12) {
				x.put(XVP1801_0073Interface.AGC_CURRENT_PRESET[data[0]], ServiceConstants.IntegerParams[7]);
			}
			else if (data[1] == 13) {
				x.put(XVP1801_0073Interface.AGC_CURRENT_PRESET[data[0]], ServiceConstants.IntegerParams[8]);
			}
		}
	}

	/**
	 * process ALL agc params
	 * 
	 * @param data
	 * @param x
	 */
	public void processMessage_ALL(byte[] data, Map x) {
		// Any other length is ignored, leaving the caches and agcDataInitialized unchanged.
		if (data.length == 77) { //77 is the length of whole set of params
			for (int i = 0; i < 4; i++) { //4 programs, each 19 bytes long
				agcBytes[i] = new byte[20];
				int idxStart = i * 19;
				// Bytes are shifted by one so that byte 0 can carry the program index, matching
				// the layout of single-program messages; for example program 2 reads data[38..56]
				// into agcBytes[2][1..19].
				System.arraycopy(data, idxStart, agcBytes[i], 1, 19);
				agcBytes[i][0] = (byte) i; //set index
				//send for further processing   
				processAGC(i, x);
			}
			// The flag is set after all four programs are decoded, so the channel processing
			// triggered inside processAGC during this loop is skipped and runs once below with all
			// four programs known.
			agcDataInitialized = true;
			processPGM_Channels_I(x);
			processChannelList(x);
		}
	}

	/**
	 * process AGC only param
	 * 
	 * @param data
	 * @param x
	 */
	public void processMessage_AGC(byte[] data, Map x) {
		// The array is kept as given, so data must already follow the cached block layout with the
		// program index 0..3 in byte 0.
		agcBytes[data[0]] = data;
		processAGC(data[0], x);
	}

	/**
	 * Each field is decoded, range-limited with checkRange, compared with its cache and put into x
	 * only when it differs; dependent info parameters are enabled or disabled in the same pass.
	 */
	protected void processAGC(int idxAGC, Map x) {
		int tmp;

		// Byte 1 packs five flags: bit 0 loudness monitor, bit 1 ALC bypass, bit 2 fast mode, bit
		// 3 transient mode and bit 4 ITU filter; setAGC_Message_Ctrl writes the same bit
		// positions.
		tmp = agcBytes[idxAGC][1] & 0x1;
		if (loudnessMonitor[idxAGC] != tmp) {
			loudnessMonitor[idxAGC] = tmp;
			x.put(XVP1801_0073Interface.AGC_LOUDNESS_MNTR[idxAGC], ServiceConstants.IntegerParams[tmp]);
			// Re-parses the last loudness message so the displayed values switch between numbers
			// and "N/A" as soon as monitoring changes.
			processInstantLoudnessUpdate();
		}

		tmp = (agcBytes[idxAGC][1] >> 1) & 0x1;
		if (alcBypass[idxAGC] != tmp) {
			alcBypass[idxAGC] = tmp;
			x.put(XVP1801_0073Interface.AGC_ALC_BYPASS[idxAGC], ServiceConstants.IntegerParams[tmp]);
		}

		tmp = (agcBytes[idxAGC][1] >> 2) & 0x1;
		if (fastModeEn[idxAGC] != tmp) {
			fastModeEn[idxAGC] = tmp;
			x.put(XVP1801_0073Interface.AGC_FAST_MODE_ENABLED[idxAGC], ServiceConstants.IntegerParams[tmp]);
			// The fast-mode threshold slider is enabled only while fast mode is on.
			owner.changeParameterI(x, XVP1801_0073Interface.AGC_FAST_MODE_THRESHOLD_INFO[idxAGC], tmp == 1, null);
		}

		tmp = (agcBytes[idxAGC][1] >> 3) & 0x1;
		if (transModeEn[idxAGC] != tmp) {
			transModeEn[idxAGC] = tmp;
			x.put(XVP1801_0073Interface.AGC_TRANS_MODE_ENABLED[idxAGC], ServiceConstants.IntegerParams[tmp]);
			// Both transient-mode controls follow the transient-mode flag.
			owner.changeParameterI(x, XVP1801_0073Interface.AGC_TRANS_MODE_RESPONSE_INFO[idxAGC], tmp == 1, null);
			owner.changeParameterI(x, XVP1801_0073Interface.AGC_TRANS_MODE_THRESHOLD_INFO[idxAGC], tmp == 1, null);
		}

		tmp = (agcBytes[idxAGC][1] >> 4) & 0x1;
		if (ituFilterEn[idxAGC] != tmp) {
			ituFilterEn[idxAGC] = tmp;
			x.put(XVP1801_0073Interface.AGC_ITU_FILER_ENABLED[idxAGC], ServiceConstants.IntegerParams[tmp]);
		}

		// Target is sent with an offset of 10, so raw 24 becomes choice 14.
		tmp = agcBytes[idxAGC][2] - 10;
		tmp = checkRange(tmp, 0, 21);
		if (outTarget[idxAGC] != tmp) {
			outTarget[idxAGC] = tmp;
			x.put(XVP1801_0073Interface.AGC_TARGET_LOUDNESS[idxAGC], ServiceConstants.IntegerParams[tmp]);
			// changing min range for limiter threshold
			MTParameter param = (MTParameter) owner.getParameters().get(XVP1801_0073Interface.AGC_LIMITER_THRESHOLD_INFO[idxAGC]);
			if (param != null) {
				MTSliderInfo info = (MTSliderInfo) param.getValue();
				// The limiter threshold slider bottom follows the target: a target choice of 14
				// gives a minimum of -24.
				info.min = -tmp - 10;
				x.put(XVP1801_0073Interface.AGC_LIMITER_THRESHOLD_INFO[idxAGC], param);
			}
		}

		tmp = agcBytes[idxAGC][3] - 10;
		tmp = checkRange(tmp, 0, 21);
		// Gate is stored inverted; raw 26 gives 16 after the offset and 21 - 16 = 5, which
		// setAGC_GATE_THRESHOLD turns back into 31 - 5 = 26.
		tmp = 21 - tmp;
		if (gateThreshold[idxAGC] != tmp) {
			gateThreshold[idxAGC] = tmp;
			x.put(XVP1801_0073Interface.AGC_GATE_THRESHOLD[idxAGC], ServiceConstants.IntegerParams[tmp]);
		}

		// Masking with 0xFF reads the byte as unsigned so values above 127 are not negative before
		// the range check.
		tmp = agcBytes[idxAGC][4] & 0xFF;
		tmp = checkRange(tmp, 0, 40);
		if (preAmpLevel[idxAGC] != tmp) {
			preAmpLevel[idxAGC] = tmp;
			x.put(XVP1801_0073Interface.AGC_PRE_AMP_LEVEL[idxAGC], ServiceConstants.IntegerParams[tmp]);
		}

		tmp = checkRange(agcBytes[idxAGC][5], 0, 10);
		if (alcRespTime[idxAGC] != tmp) {
			alcRespTime[idxAGC] = tmp;
			x.put(XVP1801_0073Interface.AGC_ALC_RESPONSE_TIME[idxAGC], ServiceConstants.IntegerParams[tmp]);
		}

		// Both thresholds are sent shifted up by 2, so a raw 2..12 becomes choice 0..10.
		tmp = checkRange(agcBytes[idxAGC][6], 2, 12) - 2;
		if (fastModeRespThresold[idxAGC] != tmp) {
			fastModeRespThresold[idxAGC] = tmp;
			x.put(XVP1801_0073Interface.AGC_FAST_MODE_THRESHOLD[idxAGC], ServiceConstants.IntegerParams[tmp]);
		}

		tmp = checkRange(agcBytes[idxAGC][7], 0, 4);
		if (transModeRespTime[idxAGC] != tmp) {
			transModeRespTime[idxAGC] = tmp;
			x.put(XVP1801_0073Interface.AGC_TRANS_MODE_RESPONSE[idxAGC], ServiceConstants.IntegerParams[tmp]);
		}

		tmp = checkRange(agcBytes[idxAGC][8], 2, 12) - 2;
		if (transModeRespThresold[idxAGC] != tmp) {
			transModeRespThresold[idxAGC] = tmp;
			x.put(XVP1801_0073Interface.AGC_TRANS_MODE_THRESHOLD[idxAGC], ServiceConstants.IntegerParams[tmp]);
		}

		// Raw channel counts 0 to 8 become choice indexes: 0 to 4 stay, 5 becomes 4, 6 and 7
		// become 5, and 8 becomes 6; for example raw 8 becomes choice 6, shown as "8".
		tmp = checkRange(agcBytes[idxAGC][11], 0, 8);
		if (tmp == 5) {
			tmp = 4;
		}
		else if (tmp == 6) {
			tmp = 5;
		}
		else if (tmp == 7) {
			tmp = 5;
		}
		else if (tmp == 8) {
			tmp = 6;
		}
		if (pgmChannels[idxAGC] != tmp) {
			pgmChannels[idxAGC] = tmp;
			x.put(XVP1801_0073Interface.AGC_CHANNEL_PGM[idxAGC], ServiceConstants.IntegerParams[tmp]);
			// ENABLING option
			owner.changeParameterI(x, XVP1801_0073Interface.AGC_ALC_BYPASS_INFO[idxAGC], pgmChannels[idxAGC] != 0, null);
		}

		// The eight channel bytes of a program are kept even when the program uses fewer;
		// processChannelList reads only as many as its count allows.
		for (int i = 0; i < 8; i++) {
			tmp = checkRange(agcBytes[idxAGC][i + 12], 0, 31);
			if (channelsALL[idxAGC][i] != tmp) {
				channelsALL[idxAGC][i] = tmp;
			}
		}
		// The slot list is rebuilt before availability because processPGM_Channels_I ends by
		// deactivating choices according to the channels array.
		processChannelList(x);
		processPGM_Channels_I(x);

		//value of this parameter is limiter threshold
		tmp = checkRange(agcBytes[idxAGC][9], 0, outTarget[idxAGC] + 10);
		tmp = outTarget[idxAGC] + 10 - tmp;
		if (limiterThreshold[idxAGC] != tmp) {
			limiterThreshold[idxAGC] = tmp;
			x.put(XVP1801_0073Interface.AGC_LIMITER_THRESHOLD[idxAGC], ServiceConstants.IntegerParams[tmp]);
		}
	}

	//parameter processing 
	public void setAGC_LOUDNESS_MNTR_0(String key, Object value) {
		setAGC_LOUDNESS_MNTR(0, key, value);
	}

	public void setAGC_LOUDNESS_MNTR_1(String key, Object value) {
		setAGC_LOUDNESS_MNTR(1, key, value);
	}

	public void setAGC_LOUDNESS_MNTR_2(String key, Object value) {
		setAGC_LOUDNESS_MNTR(2, key, value);
	}

	public void setAGC_LOUDNESS_MNTR_3(String key, Object value) {
		setAGC_LOUDNESS_MNTR(3, key, value);
	}

	/**
	 * getNewIntVal works from the key, the requested value, the current cache and the range 0..1;
	 * a result of Integer.MAX_VALUE means nothing is sent.
	 */
	public void setAGC_LOUDNESS_MNTR(int idxAGC, String key, Object value) {
		int val = DensiteByteParser.getNewIntVal(key, ((Integer) value).intValue(), loudnessMonitor[idxAGC], 0, 1);
		if (val == Integer.MAX_VALUE) {
			return;
		}
		setAGC_Message_Ctrl(idxAGC, 0, val, XVP1801_0073Interface.AGC_LOUDNESS_MNTR[idxAGC]);
	}

	public void setAGC_ALC_BYPASS_0(String key, Object value) {
		setAGC_ALC_BYPASS(0, key, value);
	}

	public void setAGC_ALC_BYPASS_1(String key, Object value) {
		setAGC_ALC_BYPASS(1, key, value);
	}

	public void setAGC_ALC_BYPASS_2(String key, Object value) {
		setAGC_ALC_BYPASS(2, key, value);
	}

	public void setAGC_ALC_BYPASS_3(String key, Object value) {
		setAGC_ALC_BYPASS(3, key, value);
	}

	public void setAGC_ALC_BYPASS(int idxAGC, String key, Object value) {
		int val = DensiteByteParser.getNewIntVal(key, ((Integer) value).intValue(), alcBypass[idxAGC], 0, 1);
		if (val == Integer.MAX_VALUE) {
			return;
		}
		setAGC_Message_Ctrl(idxAGC, 1, val, XVP1801_0073Interface.AGC_ALC_BYPASS[idxAGC]);
	}

	public void setAGC_FAST_MODE_ENABLED_0(String key, Object value) {
		setAGC_FAST_MODE_ENABLED(0, key, value);
	}

	public void setAGC_FAST_MODE_ENABLED_1(String key, Object value) {
		setAGC_FAST_MODE_ENABLED(1, key, value);
	}

	public void setAGC_FAST_MODE_ENABLED_2(String key, Object value) {
		setAGC_FAST_MODE_ENABLED(2, key, value);
	}

	public void setAGC_FAST_MODE_ENABLED_3(String key, Object value) {
		setAGC_FAST_MODE_ENABLED(3, key, value);
	}

	public void setAGC_FAST_MODE_ENABLED(int idxAGC, String key, Object value) {
		int val = DensiteByteParser.getNewIntVal(key, ((Integer) value).intValue(), fastModeEn[idxAGC], 0, 1);
		if (val == Integer.MAX_VALUE) {
			return;
		}
		setAGC_Message_Ctrl(idxAGC, 2, val, XVP1801_0073Interface.AGC_FAST_MODE_ENABLED[idxAGC]);
	}

	public void setAGC_TRANS_MODE_ENABLED_0(String key, Object value) {
		setAGC_TRANS_MODE_ENABLED(0, key, value);
	}

	public void setAGC_TRANS_MODE_ENABLED_1(String key, Object value) {
		setAGC_TRANS_MODE_ENABLED(1, key, value);
	}

	public void setAGC_TRANS_MODE_ENABLED_2(String key, Object value) {
		setAGC_TRANS_MODE_ENABLED(2, key, value);
	}

	public void setAGC_TRANS_MODE_ENABLED_3(String key, Object value) {
		setAGC_TRANS_MODE_ENABLED(3, key, value);
	}

	public void setAGC_TRANS_MODE_ENABLED(int idxAGC, String key, Object value) {
		int val = DensiteByteParser.getNewIntVal(key, ((Integer) value).intValue(), transModeEn[idxAGC], 0, 1);
		if (val == Integer.MAX_VALUE) {
			return;
		}
		setAGC_Message_Ctrl(idxAGC, 3, val, XVP1801_0073Interface.AGC_TRANS_MODE_ENABLED[idxAGC]);
	}

	public void setAGC_ITU_FILER_ENABLED_0(String key, Object value) {
		setAGC_ITU_FILER_ENABLED(0, key, value);
	}

	public void setAGC_ITU_FILER_ENABLED_1(String key, Object value) {
		setAGC_ITU_FILER_ENABLED(1, key, value);
	}

	public void setAGC_ITU_FILER_ENABLED_2(String key, Object value) {
		setAGC_ITU_FILER_ENABLED(2, key, value);
	}

	public void setAGC_ITU_FILER_ENABLED_3(String key, Object value) {
		setAGC_ITU_FILER_ENABLED(3, key, value);
	}

	public void setAGC_ITU_FILER_ENABLED(int idxAGC, String key, Object value) {
		int val = DensiteByteParser.getNewIntVal(key, ((Integer) value).intValue(), ituFilterEn[idxAGC], 0, 1);
		if (val == Integer.MAX_VALUE) {
			return;
		}
		setAGC_Message_Ctrl(idxAGC, 4, val, XVP1801_0073Interface.AGC_ITU_FILER_ENABLED[idxAGC]);
	}

	/**
	 * Only the chosen bit of the cached control byte is replaced, so the other four flags are sent
	 * back unchanged; idxByte 3 lands in msg[1].
	 */
	protected void setAGC_Message_Ctrl(int idxPgm, int idxBit, int newVal, String key) {
		byte b = agcBytes[idxPgm][1];
		b = DensiteByteParser.insertBitInByte(b, newVal, idxBit);
		setAGC_Message(idxPgm, 3, b, key);
	}

	public void setAGC_TARGET_LOUDNESS_0(String key, Object value) {
		setAGC_TARGET_LOUDNESS(0, key, value);
	}

	public void setAGC_TARGET_LOUDNESS_1(String key, Object value) {
		setAGC_TARGET_LOUDNESS(1, key, value);
	}

	public void setAGC_TARGET_LOUDNESS_2(String key, Object value) {
		setAGC_TARGET_LOUDNESS(2, key, value);
	}

	public void setAGC_TARGET_LOUDNESS_3(String key, Object value) {
		setAGC_TARGET_LOUDNESS(3, key, value);
	}

	public void setAGC_TARGET_LOUDNESS(int idxAGC, String key, Object value) {
		//NOTE: target loudness has fixed range 0..21, sent with an offset of 10
		int val = DensiteByteParser.getNewIntVal(key, ((Integer) value).intValue(), outTarget[idxAGC], 0, 21);
		if (val == Integer.MAX_VALUE) {
			return;
		}

		// Choice 14 is sent as raw 24, the inverse of the decoding in processAGC.
		setAGC_Message(idxAGC, 4, val + 10, XVP1801_0073Interface.AGC_TARGET_LOUDNESS[idxAGC]);
	}

	public void setAGC_GATE_THRESHOLD_0(String key, Object value) {
		setAGC_GATE_THRESHOLD(0, key, value);
	}

	public void setAGC_GATE_THRESHOLD_1(String key, Object value) {
		setAGC_GATE_THRESHOLD(1, key, value);
	}

	public void setAGC_GATE_THRESHOLD_2(String key, Object value) {
		setAGC_GATE_THRESHOLD(2, key, value);
	}

	public void setAGC_GATE_THRESHOLD_3(String key, Object value) {
		setAGC_GATE_THRESHOLD(3, key, value);
	}

	public void setAGC_GATE_THRESHOLD(int idxAGC, String key, Object value) {
		// NOTE: gate threshold has fixed range 0..21, sent inverted
		int val = DensiteByteParser.getNewIntVal(key, ((Integer) value).intValue(), gateThreshold[idxAGC], 0, 21);
		if (val == Integer.MAX_VALUE) {
			return;
		}
		// Choice 5 is sent as 31 - 5 = 26, which decodes back to 5.
		setAGC_Message(idxAGC, 5, 31 - val, XVP1801_0073Interface.AGC_GATE_THRESHOLD[idxAGC]);
	}

	public void setAGC_PRE_AMP_LEVEL_0(String key, Object value) {
		setAGC_PRE_AMP_LEVEL(0, key, value);
	}

	public void setAGC_PRE_AMP_LEVEL_1(String key, Object value) {
		setAGC_PRE_AMP_LEVEL(1, key, value);
	}

	public void setAGC_PRE_AMP_LEVEL_2(String key, Object value) {
		setAGC_PRE_AMP_LEVEL(2, key, value);
	}

	public void setAGC_PRE_AMP_LEVEL_3(String key, Object value) {
		setAGC_PRE_AMP_LEVEL(3, key, value);
	}

	public void setAGC_PRE_AMP_LEVEL(int idxAGC, String key, Object value) {
		int val = DensiteByteParser.getNewIntVal(key, ((Integer) value).intValue(), preAmpLevel[idxAGC], 0, 40);
		if (val == Integer.MAX_VALUE) {
			return;
		}
		// Pre-amp level is sent without conversion, within 0..40.
		setAGC_Message(idxAGC, 6, val, XVP1801_0073Interface.AGC_PRE_AMP_LEVEL[idxAGC]);

	}

	public void setAGC_ALC_RESPONSE_TIME_0(String key, Object value) {
		setAGC_ALC_RESPONSE_TIME(0, key, value);
	}

	public void setAGC_ALC_RESPONSE_TIME_1(String key, Object value) {
		setAGC_ALC_RESPONSE_TIME(1, key, value);
	}

	public void setAGC_ALC_RESPONSE_TIME_2(String key, Object value) {
		setAGC_ALC_RESPONSE_TIME(2, key, value);
	}

	public void setAGC_ALC_RESPONSE_TIME_3(String key, Object value) {
		setAGC_ALC_RESPONSE_TIME(3, key, value);
	}

	public void setAGC_ALC_RESPONSE_TIME(int idxAGC, String key, Object value) {
		int val = DensiteByteParser.getNewIntVal(key, ((Integer) value).intValue(), alcRespTime[idxAGC], 0, 10);
		if (val == Integer.MAX_VALUE) {
			return;
		}
		setAGC_Message(idxAGC, 7, val, XVP1801_0073Interface.AGC_ALC_RESPONSE_TIME[idxAGC]);
	}

	public void setAGC_FAST_MODE_THRESHOLD_0(String key, Object value) {
		setAGC_FAST_MODE_THRESHOLD(0, key, value);
	}

	public void setAGC_FAST_MODE_THRESHOLD_1(String key, Object value) {
		setAGC_FAST_MODE_THRESHOLD(1, key, value);
	}

	public void setAGC_FAST_MODE_THRESHOLD_2(String key, Object value) {
		setAGC_FAST_MODE_THRESHOLD(2, key, value);
	}

	public void setAGC_FAST_MODE_THRESHOLD_3(String key, Object value) {
		setAGC_FAST_MODE_THRESHOLD(3, key, value);
	}

	public void setAGC_FAST_MODE_THRESHOLD(int idxAGC, String key, Object value) {
		int val = DensiteByteParser.getNewIntVal(key, ((Integer) value).intValue(), fastModeRespThresold[idxAGC], 0, 10);
		if (val == Integer.MAX_VALUE) {
			return;
		}
		// Choice 3 is sent as raw 5, inverting the -2 applied when decoding.
		setAGC_Message(idxAGC, 8, val + 2, XVP1801_0073Interface.AGC_FAST_MODE_THRESHOLD[idxAGC]);
	}

	public void setAGC_TRANS_MODE_RESPONSE_0(String key, Object value) {
		setAGC_TRANS_MODE_RESPONSE(0, key, value);
	}

	public void setAGC_TRANS_MODE_RESPONSE_1(String key, Object value) {
		setAGC_TRANS_MODE_RESPONSE(1, key, value);
	}

	public void setAGC_TRANS_MODE_RESPONSE_2(String key, Object value) {
		setAGC_TRANS_MODE_RESPONSE(2, key, value);
	}

	public void setAGC_TRANS_MODE_RESPONSE_3(String key, Object value) {
		setAGC_TRANS_MODE_RESPONSE(3, key, value);
	}

	public void setAGC_TRANS_MODE_RESPONSE(int idxAGC, String key, Object value) {
		int val = DensiteByteParser.getNewIntVal(key, ((Integer) value).intValue(), transModeRespTime[idxAGC], 0, 4);
		if (val == Integer.MAX_VALUE) {
			return;
		}
		setAGC_Message(idxAGC, 9, val, XVP1801_0073Interface.AGC_TRANS_MODE_RESPONSE[idxAGC]);
	}

	public void setAGC_TRANS_MODE_THRESHOLD_0(String key, Object value) {
		setAGC_TRANS_MODE_THRESHOLD(0, key, value);
	}

	public void setAGC_TRANS_MODE_THRESHOLD_1(String key, Object value) {
		setAGC_TRANS_MODE_THRESHOLD(1, key, value);
	}

	public void setAGC_TRANS_MODE_THRESHOLD_2(String key, Object value) {
		setAGC_TRANS_MODE_THRESHOLD(2, key, value);
	}

	public void setAGC_TRANS_MODE_THRESHOLD_3(String key, Object value) {
		setAGC_TRANS_MODE_THRESHOLD(3, key, value);
	}

	public void setAGC_TRANS_MODE_THRESHOLD(int idxAGC, String key, Object value) {
		int val = DensiteByteParser.getNewIntVal(key, ((Integer) value).intValue(), transModeRespThresold[idxAGC], 0, 10);
		if (val == Integer.MAX_VALUE) {
			return;
		}
		setAGC_Message(idxAGC, 10, val + 2, XVP1801_0073Interface.AGC_TRANS_MODE_THRESHOLD[idxAGC]);
	}

	public void setAGC_LIMITER_THRESHOLD_0(String key, Object value) {
		setAGC_LIMITER_THRESHOLD(0, key, value);
	}

	public void setAGC_LIMITER_THRESHOLD_1(String key, Object value) {
		setAGC_LIMITER_THRESHOLD(1, key, value);
	}

	public void setAGC_LIMITER_THRESHOLD_2(String key, Object value) {
		setAGC_LIMITER_THRESHOLD(2, key, value);
	}

	public void setAGC_LIMITER_THRESHOLD_3(String key, Object value) {
		setAGC_LIMITER_THRESHOLD(3, key, value);
	}

	public void setAGC_LIMITER_THRESHOLD(int idxAGC, String key, Object value) {
		int val = DensiteByteParser.getNewIntVal(key, ((Integer) value).intValue(), limiterThreshold[idxAGC], 0, 31);
		if (val == Integer.MAX_VALUE) {
			return;
		}
		// Inverts against the cached target: with target 14 a limiter choice of 4 is sent as 24 -
		// 4 = 20.
		val = outTarget[idxAGC] + 10 - val;
		setAGC_Message(idxAGC, 11, val, XVP1801_0073Interface.AGC_LIMITER_THRESHOLD[idxAGC]);
	}

	public void setAGC_CHANNEL_PGM_0(String key, Object value) {
		setAGC_CHANNEL_PGM(0, key, value);
	}

	public void setAGC_CHANNEL_PGM_1(String key, Object value) {
		setAGC_CHANNEL_PGM(1, key, value);
	}

	public void setAGC_CHANNEL_PGM_2(String key, Object value) {
		setAGC_CHANNEL_PGM(2, key, value);
	}

	public void setAGC_CHANNEL_PGM_3(String key, Object value) {
		setAGC_CHANNEL_PGM(3, key, value);
	}

	protected void setAGC_CHANNEL_PGM(int idxAGC, String key, Object value) {
		// pgmChannels holds the choice index, so the current value passed to getNewIntVal is in
		// the same 0..6 scale as the request.
		int val = DensiteByteParser.getNewIntVal(key, ((Integer) value).intValue(), pgmChannels[idxAGC], 0, 6);
		if (val == Integer.MAX_VALUE) {
			return;
		}
		//choice index 5 means 6 channels, 6 means 8 channels
		if (val == 5) {
			val = 6;
		}
		else if (val == 6) {
			val = 8;
		}
		// idxByte 13 writes msg[11], the channel count byte of the program block.
		setAGC_Message(idxAGC, 13, val, XVP1801_0073Interface.AGC_CHANNEL_PGM[idxAGC]);
	}

	/**
	 * for channels tables
	 */
	public void setAGC_CHANNELS_0(String key, Object value) {
		setAGC_CHANNELS(0, key, value);
	}

	public void setAGC_CHANNELS_1(String key, Object value) {
		setAGC_CHANNELS(1, key, value);
	}

	public void setAGC_CHANNELS_2(String key, Object value) {
		setAGC_CHANNELS(2, key, value);
	}

	public void setAGC_CHANNELS_3(String key, Object value) {
		setAGC_CHANNELS(3, key, value);
	}

	public void setAGC_CHANNELS_4(String key, Object value) {
		setAGC_CHANNELS(4, key, value);
	}

	public void setAGC_CHANNELS_5(String key, Object value) {
		setAGC_CHANNELS(5, key, value);
	}

	public void setAGC_CHANNELS_6(String key, Object value) {
		setAGC_CHANNELS(6, key, value);
	}

	public void setAGC_CHANNELS_7(String key, Object value) {
		setAGC_CHANNELS(7, key, value);
	}

	public void setAGC_CHANNELS_8(String key, Object value) {
		setAGC_CHANNELS(8, key, value);
	}

	public void setAGC_CHANNELS_9(String key, Object value) {
		setAGC_CHANNELS(9, key, value);
	}

	public void setAGC_CHANNELS_10(String key, Object value) {
		setAGC_CHANNELS(10, key, value);
	}

	public void setAGC_CHANNELS_11(String key, Object value) {
		setAGC_CHANNELS(11, key, value);
	}

	public void setAGC_CHANNELS_12(String key, Object value) {
		setAGC_CHANNELS(12, key, value);
	}

	public void setAGC_CHANNELS_13(String key, Object value) {
		setAGC_CHANNELS(13, key, value);
	}

	public void setAGC_CHANNELS_14(String key, Object value) {
		setAGC_CHANNELS(14, key, value);
	}

	public void setAGC_CHANNELS_15(String key, Object value) {
		setAGC_CHANNELS(15, key, value);
	}

	/**
	 * Slot idxAGC is global across programs; the loop below turns it into a program and a position
	 * inside that program's channel bytes.
	 */
	protected void setAGC_CHANNELS(int idxAGC, String key, Object value) {
		int val = DensiteByteParser.getNewIntVal(key, ((Integer) value).intValue(), channels[idxAGC], 0, 31);
		if (val == Integer.MAX_VALUE) {
			return;
		}
		
		int idxPgm = -1;
		int idxPgmTemp = 0;
		int sumPgmChannels = 0;
		int addr = 0;

		// find the program that owns this channel slot
		do {
			// Example with counts of 2 and 4 channels for programs 0 and 1: slot 3 is past the
			// running sum 2 but below 6, so it belongs to program 1.
			sumPgmChannels += XVP1801_0073Interface.AGC_PGM_CH_MAP[pgmChannels[idxPgmTemp]];
			if (idxAGC < sumPgmChannels) {
				idxPgm = idxPgmTemp;
			}
			else {
				idxPgmTemp++;
			}
		}
		while ((idxPgm == -1) && (idxPgmTemp != 4));

		// A slot past the channels used by all four programs finds no owner and nothing is sent.
		if (idxPgm != -1) {
			sumPgmChannels = 0;
			for (int i = 0; i < idxPgm; i++) {
				sumPgmChannels += XVP1801_0073Interface.AGC_PGM_CH_MAP[pgmChannels[i]];
			}
			// Continuing the example, slot 3 minus the 2 channels of program 0 gives position 1,
			// so addr 15 writes msg[13], the second channel byte of program 1.
			int channelAddressInDB = idxAGC - sumPgmChannels;
			addr = 14 + channelAddressInDB;
			setAGC_Message(idxPgm, addr, val, XVP1801_0073Interface.AGC_CHANNELS[idxAGC]);
		}
	}

	public void setAGC_PRESETS_0(String key, Object value) {
		setAGC_PRESETS(0, key, value);
	}

	public void setAGC_PRESETS_1(String key, Object value) {
		setAGC_PRESETS(1, key, value);
	}

	public void setAGC_PRESETS_2(String key, Object value) {
		setAGC_PRESETS(2, key, value);
	}

	public void setAGC_PRESETS_3(String key, Object value) {
		setAGC_PRESETS(3, key, value);
	}

	protected void setAGC_PRESETS(int idxAGC, String key, Object value) {
		// Choices 0 to 4 are user presets and 5 to 7 the factory presets, matching the Preset info
		// built in initInfo.
		int val = DensiteByteParser.getNewIntVal(key, ((Integer) value).intValue(), presets[idxAGC], 0, 7);
		if (val == Integer.MAX_VALUE) {
			return;
		}
		//it wont be send as message
		presets[idxAGC] = val;
		// Only the owner is notified with the new selection; no command goes to the device until a
		// load or save handler runs.
		Map x = new HashMap();
		x.put(XVP1801_0073Interface.AGC_PRESET_LOAD_SAVE[idxAGC], new MTParameter(new Integer(val), 1, true, 2));
		owner.notifyParameters(x);

	}

	public void setAGC_LOAD_PRESET_0(String key, Object value) {
		setAGC_LOAD_PRESET(0, key, value);
	}

	public void setAGC_LOAD_PRESET_1(String key, Object value) {
		setAGC_LOAD_PRESET(1, key, value);
	}

	public void setAGC_LOAD_PRESET_2(String key, Object value) {
		setAGC_LOAD_PRESET(2, key, value);
	}

	public void setAGC_LOAD_PRESET_3(String key, Object value) {
		setAGC_LOAD_PRESET(3, key, value);
	}

	/**
	 * The incoming value is not read; the program's stored preset choice decides what is loaded.
	 */
	protected void setAGC_LOAD_PRESET(int idxAGC, String key, Object value) {
		byte[] b = new byte[2];
		b[0] = (byte) idxAGC;
		b[1] = (byte) getPreset(presets[idxAGC]);
		((AGCClassOwner) owner).loadAGCPreset(this, b, XVP1801_0073Interface.AGC_LOAD_PRESET[idxAGC]);
	}

	/**
	 * Maps preset choices to device codes: 0..4 stay, 5 becomes 253, 6 becomes 254 and any higher
	 * choice 255.
	 */
	protected int getPreset(int v) {
		if (v <= 4) {
			return v;
		}
		if (v == 5) {
			return 253;
		}
		else if (v == 6) {
			return 254;
		}
		return 255;
	}

	public void setAGC_SAVE_PRESET_0(String key, Object value) {
		setAGC_SAVE_PRESET(0, key, value);
	}

	public void setAGC_SAVE_PRESET_1(String key, Object value) {
		setAGC_SAVE_PRESET(1, key, value);
	}

	public void setAGC_SAVE_PRESET_2(String key, Object value) {
		setAGC_SAVE_PRESET(2, key, value);
	}

	public void setAGC_SAVE_PRESET_3(String key, Object value) {
		setAGC_SAVE_PRESET(3, key, value);
	}

	protected void setAGC_SAVE_PRESET(int idxAGC, String key, Object value) {
		// Only user presets 0 to 4 can be saved; with a factory choice selected the call does
		// nothing.
		if ((presets[idxAGC] >= 0) && (presets[idxAGC] <= 4)) {
			byte[] b = new byte[2];
			b[0] = (byte) idxAGC;
			b[1] = (byte) presets[idxAGC];
			((AGCClassOwner) owner).saveAGCPreset(this, b, XVP1801_0073Interface.AGC_LOAD_PRESET[idxAGC]);
		}
	} 

	/**
	 * send AGC command built from the current program bytes with one byte changed
	 * 
	 * @param key
	 */
	protected void setAGC_Message(int idxPgm, int idxByte, int newVal, String key) {
		// A copy is patched so the cached block keeps its last decoded contents; agcBytes and the
		// int caches change only when a message is processed.
		byte[] msg = new byte[agcBytes[idxPgm].length];
		System.arraycopy(agcBytes[idxPgm], 0, msg, 0, agcBytes[idxPgm].length);
		// Callers pass idxByte two above the block index; for example 4 writes msg[2], the target
		// byte.
		msg[idxByte - 2] = (byte) newVal;
		((AGCClassOwner) owner).setAGCCommand(this, msg, key);
	}

	/**
	 * ENABLING process PGM channels for agc info;
	 * 
	 * @param x
	 */
	protected void processPGM_Channels_I(Map x) {

		// PGM_CH_MAX_INDEX has rows only for options 0 to 5, so the early return for option 6 also
		// keeps the row lookup in range.
		if ((option == 6) || (!agcDataInitialized)) {
			return;
		}

		//getting maximum possible number of channels per program - needed to prepare choices
		int[] per_channel_max = new int[4];
		// Each entry is the count used by the other three programs, which is what indexes the
		// option row.
		per_channel_max[0] = getChMaxPossiblePerProgram(0);
		per_channel_max[1] = getChMaxPossiblePerProgram(1);
		per_channel_max[2] = getChMaxPossiblePerProgram(2);
		per_channel_max[3] = getChMaxPossiblePerProgram(3);

		//refreshing choices for PROG0-3
		for (int i = 0; i < 4; i++) {
			MTParameter p = (MTParameter) owner.getParameters().get(XVP1801_0073Interface.AGC_CHANNEL_PGM_INFO[i]);
			MTChoiceInfo chInfo = (MTChoiceInfo) p.getValue();
			int chIndex;
			int[] maxCh = PGM_CH_MAX_INDEX[option];
			// When the others already use at least as many channels as the row has entries, the
			// program is limited to the single choice "0".
			if (per_channel_max[i] >= maxCh.length) {
				chIndex = 0;
			}
			else {
				chIndex = maxCh[per_channel_max[i]];
			}
			// Choices are rebuilt only when the count of entries changes, which is enough because
			// every CHOICES row of the same length has the same labels.
			if (chInfo.choices.length != CHOICES[chIndex].length) {
				chInfo.choices = new MTChoice[CHOICES[chIndex].length];
				for (int c = 0; c < chInfo.choices.length; c++) {
					chInfo.choices[c] = new MTChoice(CHOICES[chIndex][c], null, true);
				}
				x.put(XVP1801_0073Interface.AGC_CHANNEL_PGM_INFO[i], p);
			}
		}

		// Slots 0 to sum-1 are the ones backed by program channels; for counts 2, 4, 0 and 6 the
		// first 12 slots are enabled and the last 4 disabled.
		int sumOfUsedChannels = 0;
		for (int i = 0; i < 4; i++) {
			sumOfUsedChannels += XVP1801_0073Interface.AGC_PGM_CH_MAP[pgmChannels[i]];
		}
		if (sumOfUsedChannels > 16) // at most 16 channel slots
			sumOfUsedChannels = 16;

		for (int i = 0; i < sumOfUsedChannels; i++) {
			owner.changeParameterI(x, XVP1801_0073Interface.AGC_CHANNELS_INFO[i], true, null);
		}

		for (int i = sumOfUsedChannels; i < 16; i++) {
			owner.changeParameterI(x, XVP1801_0073Interface.AGC_CHANNELS_INFO[i], false, null);
		}

		// Runs after the enable pass because availability only considers enabled slots.
		refreshPgmChannelsAvailability(x);
	}

	/**
	 * Flattens the channel bytes of each program in program order into the 16 global slots; slots
	 * after the last used one keep their previous values.
	 */
	protected void processChannelList(Map x) {
		if (agcDataInitialized) {
			int idxCh = 0;
			boolean refresh = false;
			for (int i = 0; i < 4; i++) {
				for (int j = 0; j < XVP1801_0073Interface.AGC_PGM_CH_MAP[pgmChannels[i]]; j++) {
					int tmp = channelsALL[i][j];
					if (channels[idxCh] != tmp) {
						channels[idxCh] = tmp;
						x.put(XVP1801_0073Interface.AGC_CHANNELS[idxCh], ServiceConstants.IntegerParams[tmp]);
						refresh = true;
					}
					idxCh++;
					// Returns as soon as the sixteenth slot is filled, so the refresh at the end
					// is not reached on that path.
					if (idxCh == 16) {
						log.warn("processChannelList: more than expected channels are to be configured, max is 15");
						return;
					}
				}
			}
			if (refresh) {
				refreshPgmChannelsAvailability(x);
			}
		}
	}

	/**
	 * mutually exclude channels
	 * 
	 **/
	protected void refreshPgmChannelsAvailability(Map x) {
		// Keeps the channel slots mutually exclusive: a channel chosen in one enabled slot is made
		// inactive in the lists of all other enabled slots.
		MTParameter[] params = new MTParameter[16];
		for (int i = 0; i < 16; i++) {
			params[i] = (MTParameter) owner.getParameters().get(XVP1801_0073Interface.AGC_CHANNELS_INFO[i]);
		}

		for (int i = 0; i < 16; i++) {
			// Disabled slots are left as they are and are not put into x.
			if (params[i].isEnabled()) {
				MTChoiceInfo info = (MTChoiceInfo) params[i].getValue();
				//make all active
				for (int j = 0; j < 32; j++) {
					info.choices[j].active = true;
				}
				//deactiavate
				for (int j = 0; j < 16; j++) {
					if ((i != j) && (channels[j] != -1) && (params[j].isEnabled())) {
						// channels[j] is a 0..31 channel index, which is also the index of its "CH
						// n" choice; for example if slot 0 holds 3, "CH 4" becomes inactive in
						// slot 1's list.
						info.choices[channels[j]].active = false;
					}
				}
				x.put(XVP1801_0073Interface.AGC_CHANNELS_INFO[i], params[i]);
			}
		}
	}

	/**
	 * Returns the channels used by every program except prog, which processPGM_Channels_I uses as
	 * the row index.
	 */
	protected int getChMaxPossiblePerProgram(int prog) {
		int sumOfUsedChannels = 0;
		for (int i = 0; i < 4; i++) {
			if (prog == i) {
				continue;
			}
			sumOfUsedChannels += XVP1801_0073Interface.AGC_PGM_CH_MAP[pgmChannels[i]];
		}
		return sumOfUsedChannels;
	}

	/**
	 * Builds the info parameters that other methods later fetch through owner.getParameters() and
	 * modify, such as slider minimums, choice lists and enabled states.
	 */
	public void initInfo(Map x) {
		MTSliderInfo slInfo;
		MTParameter param;
		MTChoiceInfo chInfo;
		MTChoice[] choices;
		int i = 0;

		// fastModeRespThresold
		for (; i < 4; i++) {
			// Both threshold sliders run from 2 to 12, the same values that processAGC converts to
			// 0..10 by subtracting 2.
			slInfo = new MTSliderInfo("Threshold", 2.0, 12.0, 1.0, 4, 4.0, LEX.GenericUnits[4]);
			param = new MTParameter(slInfo, 21, true, 1);
			x.put(XVP1801_0073Interface.AGC_FAST_MODE_THRESHOLD_INFO[i], param);
		}
		//transModeRespTime 
		choices = new MTChoice[5];
		choices[0] = new MTChoice("Slow", null, true);
		choices[1] = new MTChoice("Slow-Medium", null, true);
		choices[2] = new MTChoice("Medium", null, true);
		choices[3] = new MTChoice("Medium-Fast", null, true);
		choices[4] = new MTChoice("Fast", null, true);
		for (i = 0; i < 4; i++) {
			chInfo = new MTChoiceInfo();
			chInfo.name = "Speed";
			// The same choices array is shared by the four programs' transient-speed infos, so
			// changing one entry changes it for all four.
			chInfo.choices = choices;
			param = new MTParameter(chInfo, 22, true, 2);
			x.put(XVP1801_0073Interface.AGC_TRANS_MODE_RESPONSE_INFO[i], param);
		}
		for (i = 0; i < 4; i++) {
			slInfo = new MTSliderInfo("Threshold", 2.0, 12.0, 1.0, 4, 4.0, LEX.GenericUnits[4]);
			param = new MTParameter(slInfo, 21, true, 1);
			x.put(XVP1801_0073Interface.AGC_TRANS_MODE_THRESHOLD_INFO[i], param);
		}
		//pgmChannels - init to all 0....8 will be later changed on ALL
		chInfo = new MTChoiceInfo();
		chInfo.name = "PGM 1";
		// Starts with all counts 0 to 8; processPGM_Channels_I replaces these with a CHOICES row
		// once a full message arrives.
		chInfo.choices = new MTChoice[9];
		for (i = 0; i < 9; i++) {
			chInfo.choices[i] = new MTChoice(String.valueOf(i), null, true);
		}
		param = new MTParameter(chInfo, 22, true, 2);
		x.put(XVP1801_0073Interface.AGC_CHANNEL_PGM_INFO[0], param);
		chInfo = new MTChoiceInfo();
		chInfo.name = "PGM 2";
		chInfo.choices = new MTChoice[9];
		for (i = 0; i < 9; i++) {
			chInfo.choices[i] = new MTChoice(String.valueOf(i), null, true);
		}
		param = new MTParameter(chInfo, 22, true, 2);
		x.put(XVP1801_0073Interface.AGC_CHANNEL_PGM_INFO[1], param);
		chInfo = new MTChoiceInfo();
		chInfo.name = "PGM 3";
		chInfo.choices = new MTChoice[9];
		for (i = 0; i < 9; i++) {
			chInfo.choices[i] = new MTChoice(String.valueOf(i), null, true);
		}
		param = new MTParameter(chInfo, 22, true, 2);
		x.put(XVP1801_0073Interface.AGC_CHANNEL_PGM_INFO[2], param);
		chInfo = new MTChoiceInfo();
		chInfo.name = "PGM 4";
		chInfo.choices = new MTChoice[9];
		for (i = 0; i < 9; i++) {
			chInfo.choices[i] = new MTChoice(String.valueOf(i), null, true);
		}
		param = new MTParameter(chInfo, 22, true, 2);
		x.put(XVP1801_0073Interface.AGC_CHANNEL_PGM_INFO[3], param);

		chInfo = new MTChoiceInfo();
		chInfo.name = "Preset";
		chInfo.choices = new MTChoice[8];
		// Indexes 0 to 4 are user presets and 5 to 7 factory presets, the numbering getPreset and
		// setAGC_SAVE_PRESET rely on.
		for (i = 0; i < 5; i++) {
			chInfo.choices[i] = new MTChoice("Preset " + (i + 1), null, true);
		}

		chInfo.choices[5] = new MTChoice(XVP1801_0073Interface.FACTORY_ALC[0], null, true);
		chInfo.choices[6] = new MTChoice(XVP1801_0073Interface.FACTORY_ALC[1], null, true);
		chInfo.choices[7] = new MTChoice(XVP1801_0073Interface.FACTORY_ALC[2], null, true);

		param = new MTParameter(chInfo, 22, true, 2);

		// A single MTParameter instance is shared by all four programs.
		for (i = 0; i < 4; i++) {
			x.put(XVP1801_0073Interface.AGC_PRESET_LOAD_SAVE_INFO[i], param);
		}
		for (int v = 0; v < 16; v++) {
			// Each slot gets its own array of 32 choices because refreshPgmChannelsAvailability
			// toggles active flags per slot.
			choices = new MTChoice[32];
			for (int c = 0; c < 32; c++) {
				choices[c] = new MTChoice("CH " + String.valueOf(c + 1), null, true);
			}
			chInfo = new MTChoiceInfo();
			chInfo.name = "CH " + (v + 1);
			chInfo.choices = choices;
			param = new MTParameter(chInfo, 22, true, 2);
			x.put(XVP1801_0073Interface.AGC_CHANNELS_INFO[v], param);
		}

		//Limiter Threshold
		for (i = 0; i < 4; i++) {
			// The -31 minimum is only a starting value; processAGC moves it to -(target + 10)
			// whenever the target changes.
			slInfo = new MTSliderInfo("Limiter Threshold", -31.0, 0.0, 1.0, 4, -4.0, "dBFS");
			param = new MTParameter(slInfo, 21, true, 1);
			x.put(XVP1801_0073Interface.AGC_LIMITER_THRESHOLD_INFO[i], param);
		}
		//ALC Bypass
		for (i = 0; i < 4; i++) {
			chInfo = new MTChoiceInfo();
			chInfo.name = "ALC Bypass";
			chInfo.choices = new MTChoice[2];
			chInfo.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
			chInfo.choices[1] = new MTChoice(LEX.GenericKeys[18], null, true);
			param = new MTParameter(chInfo, 22, true, 2);
			x.put(XVP1801_0073Interface.AGC_ALC_BYPASS_INFO[i], param);
		}

		for (int p = 1; p <= 4; p++) {
			// Keys follow the same 1-based "dInstantLoudness...PGMn" pattern used when loudness
			// updates are notified.
			x.put("dInstantLoudnessInPGM" + p, new MTParameter("N/A", 4, true, 1));
			x.put("dInstantLoudnessOutPGM" + p, new MTParameter("N/A", 4, true, 1));
		}

		//Current presets
		chInfo = new MTChoiceInfo();
		chInfo.name = "Current";
		// Nine entries line up with the indexes produced by processMessage_Preset: Custom, Preset
		// 1 to 5, then the three factory presets.
		chInfo.choices = new MTChoice[9];
		chInfo.choices[0] = new MTChoice("Custom", null, true);
		for (i = 1; i < 6; i++) {
			chInfo.choices[i] = new MTChoice("Preset " + i, null, true);
		}
		//FACTORY VALUES
		chInfo.choices[6] = new MTChoice(XVP1801_0073Interface.FACTORY_ALC[0], null, true);
		chInfo.choices[7] = new MTChoice(XVP1801_0073Interface.FACTORY_ALC[1], null, true);
		chInfo.choices[8] = new MTChoice(XVP1801_0073Interface.FACTORY_ALC[2], null, true);

		param = new MTParameter(chInfo, 22, true, 2);

		for (i = 0; i < 4; i++) {
			x.put(XVP1801_0073Interface.AGC_CURRENT_PRESET_INFO[i], param);
		}
	}

	/**
	 * Returns -1 while the cache is missing; otherwise -1 can still come back for a program that
	 * has not been decoded yet.
	 */
	public int getLoudnessMonitor(int prog) {
		int ret = -1;
		if (loudnessMonitor != null) {
			ret = loudnessMonitor[prog];
		}
		return ret;
	}

	public int getPgmChannels(int prog) {
		int ret = -1;
		if (pgmChannels != null) {
			ret = pgmChannels[prog];
		}
		return ret;
	}

	/**
	 * Only stores the message; processInstantLoudnessUpdate must be called to publish values from
	 * it.
	 */
	public void updateInstantLoudnessMsg(byte[] msg) {
		this.instantLoudnessMsg = msg;
	}

	public void processInstantLoudnessUpdate() {
		rcp200_processInstantLoudnessUpdate(instantLoudnessMsg);

	}

	protected void rcp200_processInstantLoudnessUpdate(byte[] pData) {
		try {
			if (pData == null) {
				return;
			}

			// loudness values are in the second half of the message
			int delta = pData.length / 2;
			// Example: a 32-byte message gives delta 16 and therefore four 4-byte groups, one per
			// program.
			byte loudness[] = new byte[delta];
			System.arraycopy(pData, delta, loudness, 0, delta);

			int numberOfPgm = loudness.length / 4;
			for (int i = 0; i < numberOfPgm; i++) {

				int pos = (i * 4);
				// Only the first two bytes of each group are read, taken as signed input and
				// output loudness.
				int in = loudness[pos++];
				int out = loudness[pos++];

				String strIn = "N/A";
				String strOut = "N/A";
				boolean strInChanged = false;
				boolean strOutChanged = false;

				// The monitor flag of program 0 decides for every program whether numbers are
				// shown; a program with channel choice 0 always shows "N/A".
				if (getLoudnessMonitor(0) == 1 && getPgmChannels(i) > 0) {
					// Values are displayed negated, so a byte of 23 is shown as "-23".
					strIn = String.valueOf(-in);
					strOut = String.valueOf(-out);
				}

				if (!lastLoudnessStrIn[i].equals(strIn)) {
					lastLoudnessStrIn[i] = strIn;
					strInChanged = true;
				}
				if (!lastLoudnessStrOut[i].equals(strOut)) {
					lastLoudnessStrOut[i] = strOut;
					strOutChanged = true;
				}

				// One notification per program, holding only the strings that differ from the last
				// ones published.
				if (strInChanged || strOutChanged) {

					Map x = new HashMap();

					if (strInChanged) {
						x.put("dInstantLoudnessInPGM" + (i + 1), new MTParameter(strIn, 4, true, 1));
					}
					if (strOutChanged) {
						x.put("dInstantLoudnessOutPGM" + (i + 1), new MTParameter(strOut, 4, true, 1));
					}

					owner.notifyParameters(x);

				}
			}
		}
		catch (Exception e) {
			// Any failure, such as a program index the message has but the caches lack, is logged
			// and ends processing of the remaining programs.
			log.error("rcp200_processInstantLoudnessUpdate-", e);
		}
	}

}
