package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.IRD3801_0089Interface;
import com.briberia.icontrol.densite.services.commonparams.VideoAudioProbingClass;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.util.Map;

/**
 * Each parse method reads fixed offsets of allBytes, compares the result with a cached field and
 * puts an entry in exMap only on change. Cached fields start at -1, outside every parsed range, so
 * the first parse always reports.
 */
public class MTDensiteService_90 extends MTDensiteCardService2 implements
		IRD3801_0089Interface,
		GenericControlParameterListener,
		MillisCountTimerClient,
		MSBRelationInterface,
		MSBAdapterParent,
		IRDRawDataStream.ParentClass,
		VideoAudioProbingClass.VideoAudioProbingClassOwner {

	// The code rate choices for each tuner mode:
	// DVB-S
	static MTChoice 	TUNER_DVB_S_QPSK_Choices[];
	// DVB-S2 QPSK
	static MTChoice 	TUNER_DVB_S2_QPSK_Choices[];
	// DVB-S2 8-PSK
	static MTChoice 	TUNER_DVB_S2_8PSK_Choices[];
	
	private StatusLogAlarm logID_SwitchMode;
	
	/**
	 * Empty until a status image is stored. The parse methods index up to offset 472, so they need
	 * a full image.
	 */
	private byte[] allBytes = new byte[0];

	private int vid_in_src=-1, 
		inAutoMode=-1,
		ref_src=-1,
		urs_format=-1;
	
	private int cardModel = -1;

	private GenericControlParameterClass avSyncOffset = new GenericControlParameterClass(0, +100, 5);
	
	private int proxy_outConfig=-1, 
		proxy_profile=-1, 
		avSyncControl=-1, 
		proxy_audControl=-1, 
		proxy_audSrcLeft=-1, 
		proxy_audSrcRight=-1, 
		proxy_frameRate=-1, 
		proxy_resolution=-1;
		
	private int thumbEn=-1;
	
	// If this service has active streams connected to it, and due to some change of
	// information within the card, these streams get invalidated or restarted, then
	// they will be told so via this bridge object.
	private IRDRawDataStream realtimeStream;
	

	/**
	 * The two per-mode symbol rates start at -2, not -1. checkDVB_SYMBOL_RATE treats -2 as "not
	 * read yet" and reports nothing until both have been parsed.
	 */
	private int mDVB_S2_S_DTV_TR_FREQ=-1, 
		mDVB_S2_S_DTV_TR_SIG=-1,
		mDVB_S2_S_DTV_TR_MOD=-1,
		
		mDVB_S2_QPSK_CODE_RATE=-1,
		mDVB_S2_8PSK_CODE_RATE=-1,
		mDVB_S_CODE_RATE=-1,
		mDVB_CODE_RATE=-1,
		mDVB_TunerMode=-1,
		
		mDVB_S2_SYMBOL_RATE=-2,
		mDVB_S_SYMBOL_RATE=-2,
		mDVB_SYMBOL_RATE=-1,
		
		mDVB_S2_S_DTV_TR_FREQ_RANGE=-1,
		mDVB_S2_S_DTV_TR_ROLL_OFF_FACTOR=-1,
		mDVB_S2_S_DTV_LNB_VOLTAGE=-1,
		mDVB_S2_S_DTV_LNB_TONE=-1;
		
	private boolean ethInputSupported_3811;

	private void parse_I_DVB_S2_S_DTV_LNB_TONE(Map exMap) {
		// Only bit 0 is kept, so the cached value is always 0 or 1.
		int tmp = allBytes[472]&0x0001;
		if (mDVB_S2_S_DTV_LNB_TONE != tmp) {	
			mDVB_S2_S_DTV_LNB_TONE = tmp;	
			exMap.put("dDVB_S2_S_DTV_LNB_TONE", ServiceConstants.IntegerParams[mDVB_S2_S_DTV_LNB_TONE]);
		}
	}
	

	private void set_I_DVB_S2_S_DTV_LNB_VOLTAGE(String type, Object val) {
		// Integer.MAX_VALUE from getNewIntVal means nothing is sent. The same check guards every
		// setter below.
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), mDVB_S2_S_DTV_LNB_VOLTAGE, 0, 2);
		if (v == Integer.MAX_VALUE) { return; }
		setOneParameterByteVal("dDVB_S2_S_DTV_LNB_VOLTAGE", 0x8B, (int)v);
	}	

	private void parse_I_DVB_S2_S_DTV_LNB_VOLTAGE(Map exMap) {
		int tmp = checkRange((int)allBytes[471], 0x0, 0x2);
		if (mDVB_S2_S_DTV_LNB_VOLTAGE != tmp) {	
			mDVB_S2_S_DTV_LNB_VOLTAGE = tmp;	
			exMap.put("dDVB_S2_S_DTV_LNB_VOLTAGE", ServiceConstants.IntegerParams[mDVB_S2_S_DTV_LNB_VOLTAGE]);
		}
	}
	

	private void set_I_DVB_S2_S_DTV_TR_ROLL_OFF_FACTOR(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), mDVB_S2_S_DTV_TR_ROLL_OFF_FACTOR, 0, 2);
		if (v == Integer.MAX_VALUE) { return; }
		setOneParameterByteVal("dDVB_S2_S_DTV_TR_ROLL_OFF_FACTOR", 0x8A, (int)v);
	}	

	private void parse_I_DVB_S2_S_DTV_TR_ROLL_OFF_FACTOR(Map exMap) {
		int tmp = checkRange((int)allBytes[470], 0x0, 0x2);
		if (mDVB_S2_S_DTV_TR_ROLL_OFF_FACTOR != tmp) {	
			mDVB_S2_S_DTV_TR_ROLL_OFF_FACTOR = tmp;	
			exMap.put("dDVB_S2_S_DTV_TR_ROLL_OFF_FACTOR", ServiceConstants.IntegerParams[mDVB_S2_S_DTV_TR_ROLL_OFF_FACTOR]);
		}
	}
	

	/**
	 * The card holds the range as a 16-bit little-endian count. The index is the count divided by
	 * 1000, minus 1, clamped to 0..9. For example, 3000 becomes 3, then index 2.
	 */
	private void parse_I_DVB_S2_S_DTV_TR_FREQ_RANGE(Map exMap) {
		int val = getLittleEndian((int)(allBytes[468]&0xFF), (int)(allBytes[469]&0xFF));

		val=val/1000;
		val--;
		val = checkRange(val, 0x0, 0x9);
		
		if (mDVB_S2_S_DTV_TR_FREQ_RANGE != val) {
			mDVB_S2_S_DTV_TR_FREQ_RANGE = val;
			exMap.put("dDVB_S2_S_DTV_TR_FREQ_RANGE", ServiceConstants.IntegerParams[val]);
		}
	}

	private void set_I_DVB_S2_S_DTV_TR_FREQ_RANGE(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), mDVB_S2_S_DTV_TR_FREQ_RANGE, 0, 9);
		if (v == Integer.MAX_VALUE) { return; }
		// This is the inverse of the parse. For example, index 2 becomes (1+2)*1000 = 3000, sent
		// as little-endian bytes.
		v = (1+v);
		v *= 1000;
		
		byte[] b = getBytesLittleEndian(v);
		setBytes(b, "dDVB_S2_S_DTV_TR_FREQ_RANGE", 0x89);
	}

	private void set_DVB_SYMBOL_RATE(String type, Object val) {
		((Integer)val).intValue();
		byte[] b = getBytesLittleEndian((Integer)val);
		// Only mode 0 writes the DVB-S rate. Modes 1 and 2, and an unknown mode of -1, write the
		// DVB-S2 rate.
		if (mDVB_TunerMode == 0) { // DVB-S
			setBytes(b, "dDVB_SYMBOL_RATE", 0x87);
		}
		else { // DVB-S2 either 8PSK or QPSK
			setBytes(b, "dDVB_SYMBOL_RATE", 0x85);
		}
	}	

	
	private void parse_I_DVB_S2_SYMBOL_RATE(Map exMap) {
		// DVB S2 symbol rate
		int val = getLittleEndian((int)(allBytes[460]&0xFF), (int)(allBytes[461]&0xFF));
		
		if (mDVB_S2_SYMBOL_RATE != val) {
			mDVB_S2_SYMBOL_RATE = val;
			checkDVB_SYMBOL_RATE(exMap);
		}
		
	}
	
	private void parse_I_DVB_S_SYMBOL_RATE(Map exMap) {
		// DVB S symbol rate
		int val = getLittleEndian((int)(allBytes[464]&0xFF), (int)(allBytes[465]&0xFF));
		
		if (mDVB_S_SYMBOL_RATE != val) {
			mDVB_S_SYMBOL_RATE = val;
			checkDVB_SYMBOL_RATE(exMap);
		}
		
	}
	
	
	/**
	 * Publishes one symbol rate, taken from the active tuner mode. It waits until both stored
	 * rates and the tuner mode are known, and reports only when the chosen value differs from the
	 * last one sent.
	 */
	private void checkDVB_SYMBOL_RATE(Map exMap) {
		if ((mDVB_S_SYMBOL_RATE == -2) ||
			(mDVB_S2_SYMBOL_RATE == -2) ||
			(mDVB_TunerMode == -1)) {
			
			return;
		}
		
		int val;
		if (mDVB_TunerMode == 0) { // DVB-S
			val = mDVB_S_SYMBOL_RATE;
		}
		else { // DVB-S2 either 8PSK or QPSK
			val = mDVB_S2_SYMBOL_RATE;
		}
		
		if (mDVB_SYMBOL_RATE != val) {
			mDVB_SYMBOL_RATE = val;
			exMap.put("dDVB_SYMBOL_RATE", new MTParameter(new Integer(val), 1, true, 1));
		}
	}

	/**
	 * Derives the tuner mode: 0 for DVB-S, 1 for DVB-S2 QPSK, 2 for DVB-S2 8PSK. It does nothing
	 * until the modulation byte has been read.
	 */
	private void checkTuner_FEC_Info(Map exMap) {
		if (mDVB_S2_S_DTV_TR_MOD == -1) {
			return;
		}
		
		int tmp;
		if (mDVB_S2_S_DTV_TR_SIG == 0) { // DVB-S
			tmp = 0;
		}
		else { // DVB-S2 either 8PSK or QPSK
			if (mDVB_S2_S_DTV_TR_MOD == 0) { // QPSK
				tmp = 1;
			}
			else { // 8PSK
				tmp = 2;
			}
		}
		
		// A mode change swaps the code rate choice list first. It then re-selects the code rate
		// and symbol rate, because both are stored per mode and the visible value must follow the
		// new mode.
		if (mDVB_TunerMode != tmp) {
			mDVB_TunerMode = tmp;
			
			// Add new Info structure
			MTChoiceInfo chInf = new MTChoiceInfo();
			chInf.name = "Selected";
			if (mDVB_TunerMode == 0) { // TUNER_DVB_S_QPSK_Choices
				chInf.choices = TUNER_DVB_S_QPSK_Choices;
			}
			else if (mDVB_TunerMode == 1) {
				chInf.choices = TUNER_DVB_S2_QPSK_Choices;
			}
			else if (mDVB_TunerMode == 2) { // TUNER_DVB_S2_8PSK_Choices
				chInf.choices = TUNER_DVB_S2_8PSK_Choices;
			}

			exMap.put("dDVB_CODE_RATE_INFO", new MTParameter(chInf, 22, true, 2));

			checkTuner_FEC(exMap);
			checkDVB_SYMBOL_RATE(exMap);
		}
	}
	
	
	/**
	 * Picks the code rate stored for the active mode. While the mode is unknown, nothing is
	 * reported.
	 */
	private void checkTuner_FEC(Map exMap) {
		if (mDVB_TunerMode == -1) {
			return;
		}
		
		int val=0;
		if (mDVB_TunerMode == 0) { // DVB-S
			val = mDVB_S_CODE_RATE;
		}
		else if (mDVB_TunerMode == 1) { // DVB-S2 QPSK
			val = mDVB_S2_QPSK_CODE_RATE;
		}
		else if (mDVB_TunerMode == 2) { // DVB-S2 8PSK
			val = mDVB_S2_8PSK_CODE_RATE;
		}
		
		if (mDVB_CODE_RATE != val) {
			mDVB_CODE_RATE = val;
			exMap.put("dDVB_CODE_RATE", new MTParameter(new Integer(val), 1, true, 1));
		}
	}
	

	/**
	 * The per-mode rate is always cached, but checkTuner_FEC reports a change only when it belongs
	 * to the active mode.
	 */
	private void parse_I_DVB_S2_QPSK_CODE_RATE(Map exMap) {
		// Code Rate used in DVB S2 QPSK mode
		mDVB_S2_QPSK_CODE_RATE = checkRange((int)allBytes[458], 0x0, 0x7);
		checkTuner_FEC(exMap);
	}

	private void parse_I_DVB_S2_8PSK_CODE_RATE(Map exMap) {
		// Code Rate used in DVB S2 8PSK mode
		mDVB_S2_8PSK_CODE_RATE = checkRange((int)allBytes[459], 0x0, 0x5);
		checkTuner_FEC(exMap);
	}
	
	private void parse_I_DVB_S_CODE_RATE(Map exMap) {
		// Code Rate used in DVB S mode
		mDVB_S_CODE_RATE = checkRange((int)allBytes[462], 0x0, 0x5);
		checkTuner_FEC(exMap);
	}

	

	/**
	 * The upper bound matches the parse ranges: 0..7 in DVB-S2 QPSK and 0..5 otherwise. The
	 * command code depends on the mode, so no write happens while the mode is still -1.
	 */
	private void set_DVB_CODE_RATE(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), mDVB_CODE_RATE, 0, (mDVB_TunerMode==1)?7:5);
		if (v == Integer.MAX_VALUE) { return; }
		if (mDVB_TunerMode == 0) { // TUNER_DVB_S_QPSK_Choices
			setOneParameterByteVal("dDVB_CODE_RATE", 0x86, (int)v);
		}
		else if (mDVB_TunerMode == 1) { // TUNER_DVB_S2_QPSK_Choices
			setOneParameterByteVal("dDVB_CODE_RATE", 0x83, (int)v);
		}
		else if (mDVB_TunerMode == 2) { // TUNER_DVB_S2_8PSK_Choices
			setOneParameterByteVal("dDVB_CODE_RATE", 0x84, (int)v);
		}
	}	

	private void set_I_DVB_S2_S_DTV_TR_MOD(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), mDVB_S2_S_DTV_TR_MOD, 0, 1);
		if (v == Integer.MAX_VALUE) { return; }
		setOneParameterByteVal("dDVB_S2_S_DTV_TR_MOD", 0x82, (int)v);
	}	
	

	private void parse_I_DVB_S2_S_DTV_TR_MOD(Map exMap) {
		// DVB S2 Modulation
		int tmp = checkRange((int)allBytes[457], 0x0, 0x1);
		
		if (mDVB_S2_S_DTV_TR_MOD != tmp) {	
			mDVB_S2_S_DTV_TR_MOD = tmp;	
			exMap.put("dDVB_S2_S_DTV_TR_MOD", ServiceConstants.IntegerParams[mDVB_S2_S_DTV_TR_MOD]);

			checkTuner_FEC_Info(exMap);
		}
	}

	
	/**
	 * The user picks 0 or 1, but DVB-S2 is written to the card as 2. parse_I_DVB_S2_S_DTV_TR_SIG
	 * folds any nonzero byte back to 1.
	 */
	private void set_I_DVB_S2_S_DTV_TR_SIG(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), mDVB_S2_S_DTV_TR_SIG, 0, 1);
		if (v == Integer.MAX_VALUE) { return; }
		if (v == 1) { v = 2; }
		setOneParameterByteVal("dDVB_S2_S_DTV_TR_SIG", 0x81, (int)v);
	}

	/**
	 * Card values 1 and 2 both read as 1, so only 0 (DVB-S) and 1 (DVB-S2) are cached. For
	 * example, a byte of 2 is cached as 1.
	 */
	private void parse_I_DVB_S2_S_DTV_TR_SIG(Map exMap) {
		// DVB S2 Signal Type
		int tmp = checkRange((int)allBytes[456], 0x0, 0x2);
		if (tmp != 0) {
			tmp = 1;
		}
		
		if (mDVB_S2_S_DTV_TR_SIG != tmp) {
			
			mDVB_S2_S_DTV_TR_SIG = tmp;	
			exMap.put("dDVB_S2_S_DTV_TR_SIG", ServiceConstants.IntegerParams[mDVB_S2_S_DTV_TR_SIG]);
			
			// Modulation, roll-off and pilot apply only to DVB-S2. The code rate status applies
			// only to DVB-S.
			changeParameterInfo(exMap, "dDVB_S2_S_DTV_TR_MOD_INFO", mDVB_S2_S_DTV_TR_SIG==1, null);
			changeParameterInfo(exMap, "dDVB_CODE_RATE_STATUS_INFO", mDVB_S2_S_DTV_TR_SIG==0, null);
			changeParameterInfo(exMap, "dDVB_S2_S_DTV_TR_ROLL_OFF_FACTOR_INFO", mDVB_S2_S_DTV_TR_SIG==1, null);
			changeParameterInfo(exMap, "dDVB_S2_S_DTV_PILOT_INFO", mDVB_S2_S_DTV_TR_SIG==1, null);

			checkTuner_FEC_Info(exMap);
		}
	}


	/**
	 * The frequency is sent as 4 little-endian bytes, matching the 4-byte read at offsets 452 to
	 * 455.
	 */
	private void set_I_DVB_S2_S_DTV_TR_FREQ(String type, Object val) {
		// DVB S2 transponder frequency
		
		byte[] b = getBytesLittleEndian_4((Integer)val);
		setBytes(b, "dDVB_S2_S_DTV_TR_FREQ", 0x80);
	}	
	
	private void parse_I_DVB_S2_S_DTV_TR_FREQ(Map exMap) {
		// DVB S2 transponder frequency
		int val = getLittleEndian_4((int)(allBytes[452]&0xFF), (int)(allBytes[453]&0xFF), (int)(allBytes[454]&0xFF), (int)(allBytes[455]&0xFF));
		
		if (mDVB_S2_S_DTV_TR_FREQ != val) {
			mDVB_S2_S_DTV_TR_FREQ = val;
			exMap.put("dDVB_S2_S_DTV_TR_FREQ", new MTParameter(new Integer(val), 1, true, 1));
		}
	}

	
	
	
	/**
	 * The payload repeats the command code as two bytes and then the 0/1 value.
	 */
	private void set_THUMBNAIL_E(String type, Object val) {
			int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), thumbEn, 0, 1);
			if (v == Integer.MAX_VALUE) { return; }
			setCommand(0x1002, 
					new byte[] { (byte) 0x10, 
								(byte) 0x02, 
								(byte)v}, 
					"vThumb_M", 
					false
			);
	}	
	
	
	/**
	 * Changing the proxy resolution restarts the real-time stream. The first parse always counts
	 * as a change, so realtimeStream must be set before it runs.
	 */
	private void parse_I_PROXY_RESOLUTION(Map exMap) {
		int tmp = checkRange((int)allBytes[449], 0x0, 0x1);
		if (proxy_resolution != tmp) {		
			proxy_resolution = tmp;		
			exMap.put("dProxyResolution", ServiceConstants.IntegerParams[proxy_resolution]);

			// Let  real-time stream processor know
			realtimeStream.restart();
			
		}
	}

	/**
	 * Command codes 0x78 to 0x7F pair with status offsets 442 to 449 in the same order. Each
	 * setter's maximum matches its parse range.
	 */
	private void set_PROXY_RESOLUTION(String type, Object val) {
			setGenericParameter(type, (Integer)val, proxy_resolution, 1, "dProxyResolution", 0x7F);
	}	

	private void parse_I_PROXY_FRAME_RATE(Map exMap) {
		int tmp = checkRange((int)allBytes[448], 0x0, 0x4);
		if (proxy_frameRate != tmp) {		
			proxy_frameRate = tmp;		
			exMap.put("dProxyFrameRate", ServiceConstants.IntegerParams[proxy_frameRate]);
		}
	}

	private void set_PROXY_FRAME_RATE(String type, Object val) {
			setGenericParameter(type, (Integer)val, proxy_frameRate, 4, "dProxyFrameRate", 0x7E);
	}	
	
	private void parse_I_PROXY_AUD_SRC_RIGHT(Map exMap) {
		int tmp = checkRange((int)allBytes[447], 0x0, 0x7);
		if (proxy_audSrcRight != tmp) {		
			proxy_audSrcRight = tmp;		
			exMap.put("dProxyAudSrcRight", ServiceConstants.IntegerParams[proxy_audSrcRight]);
		}
	}

	private void set_PROXY_AUD_SRC_RIGHT(String type, Object val) {
			setGenericParameter(type, (Integer)val, proxy_audSrcRight, 7, "dProxyAudSrcRight", 0x7D);
	}	
	
	private void parse_I_PROXY_AUD_SRC_LEFT(Map exMap) {
		int tmp = checkRange((int)allBytes[446], 0x0, 0x7);
		if (proxy_audSrcLeft != tmp) {		
			proxy_audSrcLeft = tmp;		
			exMap.put("dProxyAudSrcLeft", ServiceConstants.IntegerParams[proxy_audSrcLeft]);
		}
	}

	private void set_PROXY_AUD_SRC_LEFT(String type, Object val) {
			setGenericParameter(type, (Integer)val, proxy_audSrcLeft, 7, "dProxyAudSrcLeft", 0x7C);
	}	
	
	private void parse_I_PROXY_AUD_CONTROL(Map exMap) {
		int tmp = allBytes[445]&0x0001;
		if (proxy_audControl != tmp) {	
			proxy_audControl = tmp;		
			exMap.put("dAudControl", ServiceConstants.IntegerParams[proxy_audControl]);
		}
	}

	private void set_PROXY_AUD_CONTROL(String type, Object val) {
			setGenericParameter(type, (Integer)val, proxy_audControl, 1, "dAudControl", 0x7B);
	}	

	private void parse_I_AV_SYNC_CONTROL(Map exMap) {
		int tmp = allBytes[444]&0x0001;
		if (avSyncControl != tmp) {	
			avSyncControl = tmp;		
			exMap.put("dAVSyncControl", ServiceConstants.IntegerParams[avSyncControl]);
		}
	}

	private void set_AV_SYNC_CONTROL(String type, Object val) {
			setGenericParameter(type, (Integer)val, avSyncControl, 1, "dAVSyncControl", 0x7A);
	}	
	
	
	private void parse_I_PROXY_PROFILE(Map exMap) {
		int tmp = checkRange((int)allBytes[443], 0x0, 0x3);
		if (proxy_profile != tmp) {		
			proxy_profile = tmp;		
			exMap.put("dProxyProfile", ServiceConstants.IntegerParams[proxy_profile]);
		}
	}

	private void set_PROXY_PROFILE(String type, Object val) {
			setGenericParameter(type, (Integer)val, proxy_profile, 3, "dProxyProfile", 0x79);
	}	
	
	
	private void parse_I_PROXY_OUT_CONFIG(Map exMap) {
		int tmp = allBytes[442]&0x0001;
		if (proxy_outConfig != tmp) {	
			proxy_outConfig = tmp;		
			exMap.put("dProxyOutConfig", ServiceConstants.IntegerParams[proxy_outConfig]);
		}
	}

	private void set_PROXY_OUT_CONFIG(String type, Object val) {
			setGenericParameter(type, (Integer)val, proxy_outConfig, 1, "dProxyOutConfig", 0x78);
	}	
	
	
	/**
	 * The byte is clamped to 0..100, the same range avSyncOffset is built with.
	 */
	private void process_I_AV_SYNC_OFFSET(Map exMap) {
		int val = checkRange((int)allBytes[439], 0x0, +100);
		
		val = avSyncOffset.getParameterValue(val);
		
		if (val != Integer.MAX_VALUE) { // Means value has changed at least once
			exMap.put("aVSyncOffset", new MTParameter(new Integer(val), 1, true, 1));
		}
	}	
	

	private void set_I_AV_SYNC_OFFSET(String type, Object val) {
		avSyncOffset.setParameterValue(type, (Integer)val);
	}
	
	
	
	/**
	 * How byte 0 maps to an index depends on the card model and, for model 0, on Ethernet support.
	 * Any unlisted code means Auto and takes the last index. For example, model 0 without Ethernet
	 * maps 1 to 0, 4 to 1 and anything else to 2.
	 */
	private void parse_I_VID_IN_SRC(Map exMap) {
		int val=-1, valAuto=0;
		if (cardModel == 0) {
			if (ethInputSupported_3811){
				if (allBytes[0] == 1) {
					val=0; // SDI
				}
				else if (allBytes[0] == 4) {
					val=1; // ASI
				}
				else if (allBytes[0] == 3) {
					val=2;
				}
				else {
					val=3; 
					valAuto=1; // Auto
				}	
			}else{
				if (allBytes[0] == 1) {
					val=0; // SDI
				}
				else if (allBytes[0] == 4) {
					val=1; // ASI
				}
				else {
					val=2; 
					valAuto=1; // Auto
				}
			}
		}
		else {
			if (allBytes[0] == 1) {
				val=0; // SDI
			}
			else if (allBytes[0] == 2) {
				val=1;
			}
			else if (allBytes[0] == 3) {
				val=2;
			}
			else {
				val=3; 
				valAuto=1; // Auto
			}	
		}
		
		
		if (vid_in_src != val) {
			vid_in_src = val;
			exMap.put("vSelectTypeIn", ServiceConstants.IntegerParams[vid_in_src]);
			
			// Update the ETH input ready flags:
			parse_I_ETH_MODE(exMap, false);
			
		}
	
		// inAutoMode starts at -1, so the first parse also raises the switch-mode alarm when
		// logID_SwitchMode is set.
		if (inAutoMode != valAuto) {
			inAutoMode = valAuto;			
			exMap.put("dAutoSwitchMode", ServiceConstants.IntegerParams[inAutoMode]);
			
			if (logID_SwitchMode != null) {
				this.dispatchAlarm(logID_SwitchMode, (inAutoMode==0)?"Manual":"Auto");
			}	
			
			// Master and backup selection are enabled only in manual mode, and only on cards that
			// define these parameters.
			if (parameters.get("dInputSelectMaster_INFO") != null) {
				changeParameterInfo(exMap, "dInputSelectMaster_INFO", inAutoMode==0, null);
				changeParameterInfo(exMap, "dInputSelectBackup_INFO", inAutoMode==0, null);
			}
		}

		// Scan to Selected vid_in_src 
		parse_VID_SELECT_TYPE_INPUT_STATUS(exMap);
	}
	
	/**
	 * The card's values 0 and 4 are swapped for the display index, and 1 to 3 pass through
	 * unchanged. For example, a byte of 0 shows as 4.
	 */
	private void parse_I_REF_SRC(Map exMap) {
		int val = checkRange((int)allBytes[1], 0x0, 0x4);
		if (val == 0) {
			val = 4;
		}
		else if (val == 4) {
			val = 0;
		}
		if (ref_src != val) {
			ref_src = val;
			exMap.put("avRefOrigin", ServiceConstants.IntegerParams[ref_src]);
			processReferenceStatus(exMap);
		}
	}
	
	private void parse_I_URS_FORMAT(Map exMap) {
		int val = checkRange((int)allBytes[2], 0x0, 0x2);
		if (urs_format != val) {
			urs_format = val;
			exMap.put("dUrsType", ServiceConstants.IntegerParams[urs_format]);
		}
	}
}
