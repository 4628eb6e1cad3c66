package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.AMX1881_0071Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.cardcontrol.ServiceParamTool;
import java.util.HashMap;

/**
 * Decodes card status replies into parameter updates placed in exMap. Each handler caches the last
 * decoded value, which starts at -1, so the first reply is always reported and later replies only
 * when a value changes. A handler returns true when it put something in exMap.
 */
public class MTDensiteService_64 extends MTDensiteCardService2 implements
		AMX1881_0071Interface, MSBRelationInterface,
		MSBAdapterParent, GenericControlParameterListener {
	
	/**
	 * Indexed by metaDataLineType, this gives the highest line offset allowed above the first
	 * line. META_DATA_MAX_2 replaces it when afd_vli_supported is set.
	 */
	static final int[] META_DATA_MAX;
	static final int[] META_DATA_MAX_2;
	
	private int inFormat_SD = 0;
	private int format_IN = -1; // input format
	
	// Audio mute
	private int[] muteVal = new int[]{-1,-1,-1,-1,-1,-1,-1,-1};
	private byte muteByte; // byte recu
	
	// Audio swap
	private int[] swapVal = new int[]{-1,-1,-1,-1,-1,-1,-1,-1};
	private byte swapByte; // byte recu
	
	// Test
	private int testVal = -1;
	
	// Embed audio
	private int embedAudVal = -1;
	
	// Auto Black 
	private int autoBlackVal = -1;
	
	// AES Input source
	private int[] aesInSourceVal = new int[]{-1, -1, -1, -1};
	
	// LTC embed
	private int dvitcLine = -1;
	private int embedLTC = -1;
	private int dvticDuplicate = -1;
	
	// audio delay
	private int audioDelayVal = -1;
	private int ltcDelayVal = -1;
	
	// audio group
	private int[] audioGrpPres = new int[]{-1,-1,-1,-1};
	
	// LTC Monitoring
	private int ltcInVal = -1;
	
	//test AES
	private int[] testAesVal = new int[]{-1,-1,-1,-1,-1,-1,-1,-1};
	private byte testAesByte = -1; // byte recu
	
	//AES format
	private int[] aesFormatVal = new int[]{-1,-1,-1,-1,-1,-1,-1,-1};
	private int[] aesEnAudioVal = new int[]{-1,-1,-1,-1,-1,-1,-1,-1};
	
	private int[] aesPresence = new int[]{-1,-1,-1,-1,-1,-1,-1,-1};
	
	private int[] aesEncodVal = new int[]{-1,-1,-1,-1,-1,-1,-1,-1};
	private int[] aesEmphVal = new int[]{-1,-1,-1,-1,-1,-1,-1,-1};
	private int[] aesLenVal = new int[]{-1,-1,-1,-1,-1,-1,-1,-1};
	
	// monitor selection
	private int monitorSelectionVal = -1;
	
	// tc Loop
	private int tcLoopVal = -1;
	
	//	rs422
	private int rs422EmbedVal = -1;
	private int rs422RateVal = -1;
	private int rs422ParityVal = -1;
	private int rs422Line = -1;
	private int metaDataLineType = -1;
	/**
	 * The raw reply is kept so process1A10 can decode it again once metaDataLineType is known, or
	 * with forceIt.
	 */
	private byte[] rs422Message;
	
	//	GPI
	private int gpiModeVal = -1;
	private int[] gpiEmbedVal = new int[]{-1,-1};
	
	private byte _1A06Byte;
	/**
	 * When set, the reported global audio delay is half the raw value.
	 */
	private boolean delayProgressif = false;
	/**
	 * The raw reply is kept so process1A07 can be run again with forceIt.
	 */
	private byte[] _1A07Bytes;
	
	//	Logs
	private DensiteGPISupportedAlarm logID_LtcIn;
	private DensiteGPISupportedAlarm[] logID_AES = new DensiteGPISupportedAlarm[8];
	private OverallStatusSupportedAlarm logID_Test_V;
	private OverallStatusSupportedAlarm[] logID_TestAudioAES = new OverallStatusSupportedAlarm[8];
	private OverallStatusSupportedAlarm[] logID_Grps = new OverallStatusSupportedAlarm[4];
	private OverallStatusSupportedAlarm[] logID_Mute = new OverallStatusSupportedAlarm[8];
	
	//	Options
	private boolean afd_vli_supported = false;
	
	/**
	 * Update MetaData line values
	 * @param exMap 
	 */
	private void updateMetaDataLine(HashMap exMap) {
		// 1. verifier la ligne souhaitee
		// 2. preparation des choix possible
		int min;
		// The first selectable line must match the offset subtracted in process1A10, or the chosen
		// index will point to the wrong line.
		if(afd_vli_supported){
			if(metaDataLineType == 2 || metaDataLineType == 3)
				min = 12;
			else
				min = 9;
		}else{
			if(metaDataLineType == 2)
				min = 12;
			else
				min = 9;
		}
		MTParameter param = (MTParameter)parameters.get("aRs422MetaLine_INFO");
		MTChoiceInfo ch = (MTChoiceInfo) param.getValue();
		int[] max = afd_vli_supported ? META_DATA_MAX_2 : META_DATA_MAX;
		// This builds max+1 choices starting at min. With min 9 and a max of 3 the choices are 9,
		// 10, 11 and 12.
		MTChoice[] choices = new MTChoice[max[metaDataLineType] +1];
		for(int i=0; i<max[metaDataLineType]+1; i++) 
			if(min+i == 10)
				choices[i] = new MTChoice(""+(min+i) + " ( default )", null, true);
			else
				choices[i] = new MTChoice(""+(min+i), null, true);
		ch.choices = choices;
		exMap.put("aRs422MetaLine_INFO", param);
	}
	
	// AES Mute / swap
	//Mute
	private boolean _0071(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		boolean ret = false;
		
		muteByte = m[0];
		int v;
		for(int i=0; i<8; i++) {
			// Bit i of the first byte carries the state of AES i.
			v = (m[0] & (1<<i)) == 0 ? 0 : 1;
			if(muteVal[i] != v) {
				muteVal[i] = v;
				exMap.put(AUD_MUTE_AES[i], ServiceConstants.IntegerParams[muteVal[i]]);
				dispatchAlarm(logID_Mute[i], v);
				ret = true;
			}
		}
		
		return ret;
	}
	//Swap
	private boolean _0077(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		boolean ret = false;
		
		swapByte = m[0];
		int v;
		for(int i=0; i<8; i++) {
			v = (m[0] & (1<<i)) == 0 ? 0 : 1;
			if(swapVal[i] != v) {
				swapVal[i] = v;
				exMap.put(AUD_SWAP_AES[i], ServiceConstants.IntegerParams[swapVal[i]]);
				ret = true;
			}
		}
		
		return ret;
	}
	
	// AES presence
	private boolean _009D(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		// The low three bits pick AES 0-7, and bit 7 of the second byte gives presence.
		int idx = m[0] & 7;
		String key = AUD_PRESENCE[idx]; 
		int tmp = (m[1] & 0x80) == 0 ? 0 : 1;
		if(aesPresence[idx] != tmp) {
			aesPresence[idx] = tmp;
			exMap.put(key, ServiceConstants.IntegerParams[tmp]);
			dispatchAlarm(logID_AES[idx], tmp);
		}
		
		// Returns true even when nothing changed.
		return true;
	}
	
	
	// Test
	private boolean _00A9(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		if(testVal != m[1]) {
			testVal = m[1];
			exMap.put("vTest", ServiceConstants.IntegerParams[testVal]);
			dispatchAlarm(logID_Test_V, testVal);
			// The combined test log runs only after both the video test value and the AES test
			// byte have been received.
			if(testAesByte != -1)
				processLogTest(exMap);
			return true;
		}
		return false;
	}
	
	// Embed Audio
	private boolean _00BC(MTDensiteCommand message, HashMap exMap) {
		// The raw byte is used directly as an index into IntegerParams, so it must be non-negative
		// and in range.
		if(embedAudVal != message.message[0]) {
			embedAudVal = message.message[0];
			exMap.put("aEmbedType", ServiceConstants.IntegerParams[embedAudVal]);
			return true;
		}
		return false;
	}
	
	// Auto Black
	private boolean _00D7(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		int v = m[0] & 1;
		if(autoBlackVal != v) {
			autoBlackVal = v;
			exMap.put("vAutoBlack", ServiceConstants.IntegerParams[v]);
			return true;
		}
		return false;
	}
	
	// AES In Source
	private boolean _00DA(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		boolean ret = false;
		
		int v;
		for(int i=0; i<4; i++) {
			v = valueOfColumn(m, 0, 3, i);
			// Values outside 0..5 are ignored and the previous value is kept.
			if(aesInSourceVal[i] != v && v >= 0 && v <= 5) {
				aesInSourceVal[i] = v;
				exMap.put(AUD_ASSIGN_GRP[i], ServiceConstants.IntegerParams[aesInSourceVal[i]]);
				ret = true;
			}
		}
		
		return ret;
	}
	
	// Ltc Embed
	private boolean _1A07(MTDensiteCommand message, HashMap exMap) {
		_1A07Bytes = message.message;
		return process1A07(exMap, false);
	}

	private boolean process1A07(HashMap exMap, boolean forceIt) {
		if(_1A07Bytes == null)
			return false;
		
		boolean ret = false;
		int v;
		// Bit 6 is LTC embed, bit 5 is VITC duplicate, and the low five bits are the line.
		v = (_1A07Bytes[0] & 0x40) == 0 ? 0 : 1;
		// forceIt re-emits the value even when it is unchanged.
		if(embedLTC != v || forceIt) {
			embedLTC = v;
			exMap.put("dLtcEmbed", ServiceConstants.IntegerParams[embedLTC]);
			ret = true;
		}

		v = (_1A07Bytes[0] & 0x20) == 0 ? 0 : 1;
		if(dvticDuplicate != v || forceIt) {
			dvticDuplicate = v;
			exMap.put("dVITCDuplicate", ServiceConstants.IntegerParams[dvticDuplicate]);
			ret = true;
		}

		v = _1A07Bytes[0] & 0x1f;
		if(dvitcLine != v|| forceIt) {	
			dvitcLine = v;
			// The reported line is relative to the first usable line and is clamped at 0. With
			// inFormat_SD 0, raw 21 gives 11. Otherwise raw 8 gives 1.
			v = inFormat_SD == 0 ? dvitcLine - 10 : dvitcLine - 7;
			if(v < 0)
				v = 0;
			exMap.put("dDVITCLine", ServiceConstants.IntegerParams[v]);
			ret = true;
		}

		// When the line field is 0, bits 0x0A are set in the copy kept in _1A06Byte. Otherwise the
		// reply byte is copied unchanged.
		if(dvitcLine == 0)
			_1A06Byte = (byte)(_1A07Bytes[0] | 0x0A);
		else
			_1A06Byte = _1A07Bytes[0];
		return ret;
	}

	// audio delay
	private boolean _00E0(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		int v = m[2];
		 
		if(audioDelayVal != v && v >= 0 && v <= 6) {
			audioDelayVal = v;
			// In progressive mode raw 5 reports as 2, because of integer division.
			if(delayProgressif)
				exMap.put("aGlobalDelay", ServiceConstants.IntegerParams[audioDelayVal/2]);
			else
				exMap.put("aGlobalDelay", ServiceConstants.IntegerParams[audioDelayVal]);
			return true;
		}
		return false;
	}
	
	// Ltc Delay
	private boolean _00E3(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		int v = m[2];
		// Raw 2, 4 and 6 map to choices 1-3. Every other value, including odd ones, maps to 0.
		if(v == 2)
			v = 1;
		else if(v==4)
			v = 2;
		else if(v==6)
			v = 3;
		else 
			v= 0;
		if(ltcDelayVal != v) {
			ltcDelayVal = v;
			exMap.put("dLtcAtcDelay", ServiceConstants.IntegerParams[ltcDelayVal]);
			return true;
		}
		return false;
	}
	
	//	audio group
	private boolean _00E9(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		boolean ret = false;
		
		int v;
		for(int i=0; i<4; i++) {
			v = m[i] & 1;
			if(audioGrpPres[i] != v) {
				audioGrpPres[i] = v;
				exMap.put(AUD_GRP[i], ServiceConstants.IntegerParams[audioGrpPres[i]]);
				// The alarm is inverted, so an absent group (0) raises 1.
				dispatchAlarm(logID_Grps[i], v == 0 ? 1 : 0);
				ret = true;
			}
		}
		
		return ret;
	}
	
	//	LTC Monitoring
	private boolean _00EB(MTDensiteCommand message, HashMap exMap) {
		int v = (message.message[0] & 2) == 0 ? 0 : 1;
		if(ltcInVal != v) {
			ltcInVal = v;
			exMap.put("dLTCMonitoring", new MTParameter(new Integer(ltcInVal), 
					1, true, 1));
			// Also inverted: LTC not detected raises the alarm.
			dispatchAlarm(logID_LtcIn, ltcInVal == 0 ? 1 : 0);
			return true;
		}
		return false;
	}
	
	//	Test AES
	private boolean _00B3(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message; 
		// Replies that are not exactly 3 bytes long are ignored and change no state.
		if(m.length != 3)
			return false;
		
		boolean ret = false;
		
		testAesByte = m[2];
		int v;
		for(int i = 0; i<8; i++) {
			v = (testAesByte & (1<<i)) == 0 ? 0 : 1;
			if(testAesVal[i] != v) {
				testAesVal[i] = v;
				exMap.put(AUD_TEST_AES[i], ServiceConstants.IntegerParams[v]);
				dispatchAlarm(logID_TestAudioAES[i], v);
				ret = true;
			}
		}
		// The combined test log is refreshed only when an AES bit changed and a video test value
		// is known.
		if(ret && testVal != -1)
			processLogTest(exMap);
		
		return ret;
	}

	//	AES format
	private boolean _00C2(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		boolean ret = false;
		
		int v;
		
		for(int i=0; i<8; i++) {
			//	aesfmt
			v = (m[0] & (1<<i)) == 0 ? 0 : 1;
			if(aesFormatVal[i] != v) {
				aesFormatVal[i] = v;
				exMap.put(AUD_FORMAT_AES[i], ServiceConstants.IntegerParams[aesFormatVal[i]]);
				ret = true;
			}
			//	pcm
			v = (m[1] & (1<<i)) == 0 ? 0 : 1;
			if(aesEnAudioVal[i] != v) {
				aesEnAudioVal[i] = v;
				exMap.put(AUD_ENCODING_AES[i], ServiceConstants.IntegerParams[aesEnAudioVal[i]]); 
				updatePcmDependents( i, exMap);
				ret = true;
			}
		}
		
		return ret;
	}
	
	private	void updatePcmDependents(int aesIdx, HashMap exMap ) {
		// The swap, phase and level controls stay enabled only while the encoding bit is 0. Each
		// AES owns two phase and two level keys, at 2*i and 2*i+1.
		boolean enable = aesEnAudioVal[aesIdx] == 0;
		changeParam(AUD_SWAP_AES_I[aesIdx], enable, exMap);
		changeParam(AUDIO_PHASE_KEYS_I[aesIdx * 2],enable, exMap);
		changeParam(AUDIO_PHASE_KEYS_I[aesIdx * 2 + 1],enable, exMap);
		changeParam(AUDIO_LVL_KEYS_I[aesIdx * 2],enable, exMap);
		changeParam(AUDIO_LVL_KEYS_I[aesIdx * 2 + 1],enable, exMap);
	}
	
	private void changeParam(String key_I, boolean enable,HashMap exMap  ) {
		MTParameter p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get(key_I), enable, null );
		if( p != null)
			exMap.put(key_I, p);
	}

	//	AES encoding
	private boolean _00C5(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		boolean ret = false;
		
		int v;
		for(int i=0; i<8; i++) {
			v = valueOfColumn(m, 0, 4, i);
			// Codes above 4 all collapse into choice 5.
			if(v > 4)
				v = 5;
			if(aesEncodVal[i] != v) {
				aesEncodVal[i] = v;
				exMap.put(AUD_Mode_Data_AES[i], ServiceConstants.IntegerParams[aesEncodVal[i]]);
				ret = true;
			}
		}
		
		return ret;
		
	}
	
	//	AES emphasis
	private int getEmphVal(int v) {
		// Raw 4, 6 and 7 map to choices 1-3. Any other raw value reports as 0.
		if(v == 4) 
			return 1;
		else if(v == 6) 
			return 2;
		else if(v == 7)
			return 3;
		else return 0;
	}
	private boolean _00C8(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		boolean ret = false;
		
		int v;
		for(int i=0; i<8; i++) {
			v = getEmphVal(valueOfColumn(m, 0, 3, i));
			if(aesEmphVal[i] != v) {
				aesEmphVal[i] = v;
				exMap.put(AUD_EMPHASIS_AES[i], ServiceConstants.IntegerParams[aesEmphVal[i]]);
				ret = true;
			}
		}
		
		return ret;
	}
	
	/*
	 * retourne le nombre de bits significatifs du mot
	 * @param b : message recu
	 * @param idx : [0 - 7], index AES
	 * @return entre 0 et 9 ( dans fonction de b )
	 */
	private int getLen(byte[] b, int idx) {
		int v1 = DensiteByteParser.valueOfColumn(b, 0, 3, idx);
		int v2 = DensiteByteParser.valueOfColumn(b, 3, 3, idx);
		
		int ret = 0;
		// A v1 of 0 or 2 selects the shorter length table, and anything else selects the longer
		// one. A v2 of 6 or 7 falls through both switches and yields 0.
		if(v1 == 0 || v1 == 2) {
			switch(v2) {
				case 0 : ret = 0; break;	//	non indique ( Reserved )
				case 1 : ret = 4; break;
				case 2 : ret = 3; break;
				case 3 : ret = 2; break;
				case 4 : ret = 1; break;
				case 5 : ret = 5; break;
			}
		}
		else {
			switch(v2) {
				case 0 : ret = 0; break;
				case 1 : ret = 8; break;
				case 2 : ret = 7; break;
				case 3 : ret = 6; break;
				case 4 : ret = 5; break;
				case 5 : ret = 9; break;
			}
		}
		
		return ret;
	}
	//	AES word length
	private boolean _00CE(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		boolean ret = false;
		
		int v;
		for(int i=0; i<8; i++) {
			v = getLen(m, i);
			if(aesLenVal[i] != v) {
				aesLenVal[i] = v;
				exMap.put(AUD_WORD_LEN_AES[i], ServiceConstants.IntegerParams[aesLenVal[i]]);
				ret = true;
			}
		}
		
		return ret;
	}
	
	// Monitor selection
	
	private boolean _1A40(MTDensiteCommand message, HashMap exMap) {
		if(monitorSelectionVal != message.message[0]) {
			monitorSelectionVal = message.message[0];
			// The source selection is updated before the new monitor value is published.
			updateSrcSelection();
			exMap.put("aSelMntr", new MTParameter(new Integer(monitorSelectionVal), 
					1, true, 1));
			return true;
		}
		return false;
	}

	// TC Loop
	
	private boolean _1A03(MTDensiteCommand message, HashMap exMap) {
		if(tcLoopVal != message.message[0]) {
			tcLoopVal = message.message[0];
			exMap.put("aTCLoopTest", ServiceConstants.IntegerParams[tcLoopVal]);
			return true;
		}
		return false;
	}
	
	/**
	 * Obtention de l'etat du module RS422
	 * @param message
	 * @param exMap
	 */
	private boolean _1A10(MTDensiteCommand message, HashMap exMap) {
		rs422Message = message.message;
		return process1A10(exMap, false);
	}
	
	private boolean process1A10(HashMap exMap, boolean forceIt) {
		// Decoding waits until both the reply and the metadata line type are known, because the
		// line type indexes the max table.
		if(rs422Message == null || metaDataLineType == -1)
			return false;
		boolean ret = false;
		int tmp = rs422Message[0] & 0x3;
		// Code 3 is treated as 0.
		if(tmp > 2) {
			tmp = 0;//rsv
		}
		if(rs422EmbedVal != tmp || forceIt) {
			rs422EmbedVal = tmp;
			// Mode 2 on input formats 11 and 12 is reported as 0 unless AFD/VLI is supported.
			if(rs422EmbedVal==2 && (format_IN == 11 || 
										format_IN == 12)){
				if(!afd_vli_supported)
					rs422EmbedVal = 0;
			}
			exMap.put("aRs422Embed", ServiceConstants.IntegerParams[rs422EmbedVal]);
			// Switching embed mode re-locks or unlocks the line, rate and parity controls.
			processMetaDataStatus(exMap);
			ret = true;
		}
		// Vitesse
		tmp = (rs422Message[0] & 0x4) == 0 ? 0 : 1;
		if(rs422RateVal != tmp || forceIt) {
			rs422RateVal = tmp;
			exMap.put("aRs422BaudRate", ServiceConstants.IntegerParams[rs422RateVal]);
			ret = true;
		}
		// Parity
		tmp = (rs422Message[0]>>3) & 0x3;
		// Parity code 3 is treated as 0.
		if(tmp == 3)
			tmp = 0;
		if(rs422ParityVal != tmp || forceIt) {
			rs422ParityVal = tmp;
			exMap.put("aRs422Parity", ServiceConstants.IntegerParams[rs422ParityVal]);
			ret = true;
		}
		// Metadata line #
		tmp = rs422Message[1] & 0x1f;
		
		// The result is the line offset from the first line. With line type 2, raw 14 gives 2.
		if(afd_vli_supported )
			tmp -= metaDataLineType == 2 || metaDataLineType == 3 ? 12 : 9;
		else
			tmp -= metaDataLineType == 2 ? 12 : 9;
		int[] max = afd_vli_supported ? META_DATA_MAX_2 : META_DATA_MAX;
		// The offset is clamped into 0..max so it always indexes a choice built by
		// updateMetaDataLine.
		if(tmp < 0)
			tmp = 0;
		else if(tmp > max[metaDataLineType])
			tmp = max[metaDataLineType];
		if(rs422Line != tmp || forceIt) {
			rs422Line = tmp;
			exMap.put("aRs422MetaLine", ServiceConstants.IntegerParams[rs422Line]);
			ret = true;
		}
		return ret;
	}
	
	/**
	 * Gestion du blocage et deblocage des parametres associes au mode d'insertion 
	 * des meta donnees
	 * @param exMap
	 */
	private void processMetaDataStatus(HashMap exMap) {
		MTParameter p ;
		// The line choice is enabled only in mode 2, and the rate and parity choices only in mode
		// 1.
		p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get("aRs422MetaLine_INFO"),
				rs422EmbedVal == 2, null);
		if(p != null)
			exMap.put("aRs422MetaLine_INFO", p);
		p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get("aRs422BaudRate_INFO"),
				rs422EmbedVal == 1, null);
		if(p != null)
			exMap.put("aRs422BaudRate_INFO", p);
		p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get("aRs422Parity_INFO"),
				rs422EmbedVal == 1, null);
		if(p != null)
			exMap.put("aRs422Parity_INFO", p);
	}
	
	/**
	 * Obtention du mode GPI embed
	 * @param message
	 * @param exMap
	 */
	private boolean _1311(MTDensiteCommand message, HashMap exMap) {
		byte b = message.message[0];
		int v = b & 1;
		if(gpiModeVal != v) {
			gpiModeVal = v;
			exMap.put("dGPIEmbedMode", ServiceConstants.IntegerParams[gpiModeVal]);
			processEmbedGpiStatus(exMap);
			return true;
		}
		return false;
	}
	
	/**
	 * Gestion du blocage et deblocage des parametres associes au mode d'insertion des
	 * signaux GPI
	 * @param exMap
	 */
	private void processEmbedGpiStatus(HashMap exMap) {
		MTParameter p ;
		// Both GPI embed controls are enabled only while the GPI mode bit is 0.
		p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get("dGPIEmbed1_INFO"),
				gpiModeVal == 0, null);
		if(p != null)
			exMap.put("dGPIEmbed1_INFO", p);
		p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get("dGPIEmbed2_INFO"),
				gpiModeVal == 0, null);
		if(p != null)
			exMap.put("dGPIEmbed2_INFO", p);
	}

	/**
	 * Obtention de l'etat de la GPI
	 * @param message
	 * @param exMap
	 */
	private boolean _1A20(MTDensiteCommand message, HashMap exMap) {
		boolean ret = false;
		byte b = message.message[0];
		int v = b & 1;
		if(gpiEmbedVal[0] != v) {
			gpiEmbedVal[0] = v;
			exMap.put("dGPIEmbed1", ServiceConstants.IntegerParams[gpiEmbedVal[0]]);
			ret = true;
		}
		v = (b & 2) == 0 ? 0 : 1;
		if(gpiEmbedVal[1] != v) {
			gpiEmbedVal[1] = v;
			exMap.put("dGPIEmbed2", ServiceConstants.IntegerParams[gpiEmbedVal[1]]);
			ret = true;
		}
		
		return ret;
	}
	
}
