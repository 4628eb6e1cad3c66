package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.AMX1881_0071Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.cardcontrol.ServiceParamTool;
import java.util.HashMap;
import java.util.Map;

public class MTDensiteService_64 extends MTDensiteCardService2 implements
		AMX1881_0071Interface, MSBRelationInterface, MSBAdapterParent,
		GenericControlParameterListener {
	private static final String[] AES_PROC_KEYS;

	private int logID_Test_S = -1, inFormat_SD=0, format_IN=-1,  testVal = -1;

	private int[] aesInSourceVal = { -1, -1, -1, -1 };

	private int avTestVal=-1, rs422EmbedVal=-1, audioDelayVal=-1, serviceVersion=-1, namedrop_mode=-1, ndEffType=-1, gpiModeVal=-1;

	private byte testAesByte = -10;

	private AES_MSBAdapter msbAdapter;

	private boolean delayProgressif = false;

	/**
	 * Indexed by AES pair 0..7. Entry 1 is the left level, entry 2 the right level and entry 3 the
	 * flag byte.
	 */
	private byte[][] AES_PROC = new byte[8][4];

	/**
	 * One entry per audio channel. Channels 2k and 2k+1 form AES pair k.
	 */
	private GenericControlParameterClass[] param_AP_LVL = new GenericControlParameterClass[16];

	private int[] ap_Lock = { -1, -1, -1, -1, -1, -1, -1, -1 };

	/**
	 * Left minus right level offset per AES pair, used while the pair is locked.
	 */
	private int[] diff_val = new int[8];

	private int[] ap_invert = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

	private boolean waitForWritingProfile;

	private boolean writeProfileFailed;

	private DensiteGPISupportedAlarm logID_Test;

	private GenericControlParameterClass ndEffDur;

	private boolean afd_vli_supported = false;

	private boolean nameDropperSupported;

	static MTChoice[] choicesAFD_F_HD;
	static MTChoice[] choicesAFD_F_SD;
	static MTChoice[] choicesAFD_F_SD_525;
	static MTChoice[] choicesAFD_F_SD_625;

	private int mdWarning = 0;

	@Override
	public boolean isPersistanceRequired() {
		return msbAdapter.isPersistanceRequired();
	}

	protected boolean writeServiceAttributes(PersistentData state) {
		// The adapter state is written before the base attributes, into the same PersistentData.
		msbAdapter.writeServiceAttributes(state);
		return super.writeServiceAttributes(state);
	}

	@Override
	public void stopCommand() {
		msbAdapter.cleanUp();
		msbAdapter = null;
		// Listeners are detached before the references are dropped, so the parameter objects no
		// longer call into this service. The adapter is cleaned up before the base class stops.
		for (int i = 0; i < 16; i++) {
			param_AP_LVL[i].setListener(null);
			param_AP_LVL[i] = null;
		}
		ndEffDur.setListener(null);
		ndEffDur = null;
		super.stopCommand();

	}

	/**
	 * Update DVITC insert line choices based on format change
	 */
	private void updateDVITCExractLine_INFO(HashMap exMap) {
		MTChoiceInfo chInf = new MTChoiceInfo();

		chInf.name = "Insert Line";
		int i = 0;
		// inFormat_SD 0 offers lines 10..20 (11 entries) and any other value offers 7..22 (16
		// entries). The array size must match the loop range.
		if (inFormat_SD == 0) {
			chInf.choices = new MTChoice[11];

			for (int line = 10; line <= 20; line++) {
				chInf.choices[i] = new MTChoice(String.valueOf(line), null,
						true);
				i++;
			}

		} else {
			chInf.choices = new MTChoice[16];
			for (int line = 7; line <= 22; line++) {
				chInf.choices[i] = new MTChoice(String.valueOf(line), null,
						true);
				i++;
			}
		}

		exMap.put("dDVITCLine_INFO", new MTParameter(chInf, 22, true,
				2));
	}

	private void processLogTest(HashMap exMap) {
		int tmp = -1;

		// avTestVal is 3 when both tests are on, 1 for testVal only, 2 for testAesByte only and 0
		// for neither. It is published only when it changes.
		if ((testVal == 1) && (testAesByte != 0)) {
			tmp = 3;
		} else if (testVal == 1) {
			tmp = 1;
		} else if (testAesByte != 0) {
			tmp = 2;
		} else {
			tmp = 0;
		}

		if (avTestVal != tmp) {
			avTestVal = tmp;
			exMap.put("dVidAudTest", ServiceConstants.IntegerParams[avTestVal]);
		}

		// The alarm is raised while either test is active and is dispatched only on a change.
		tmp = ((testVal == 1) || (testAesByte != 0)) ? 1 : 0;
		if (logID_Test_S != tmp) {
			logID_Test_S = tmp;
			dispatchAlarm(logID_Test, logID_Test_S);
		}
	}

	private void sendProcMessage(int aes, int levelL, int levelR, int param,
			String key) {
		// Command 4674 payload: two fixed header bytes, the AES pair index, the left level, the
		// right level and the flag byte. Only the low 8 bits of each int are sent.
		byte[] msg = new byte[6];
		msg[0] = (byte) 0x12;
		msg[1] = (byte) 0x42;
		msg[2] = (byte) aes;
		msg[3] = (byte) levelL;
		msg[4] = (byte) levelR;
		msg[5] = (byte) param;
		setCommand(4674, msg, key, false);
	}

	private void setLock_0(String type, Object val) {
		setLock(0, type, val);
	}

	private void setLock_1(String type, Object val) {
		setLock(1, type, val);
	}

	private void setLock_2(String type, Object val) {
		setLock(2, type, val);
	}

	private void setLock_3(String type, Object val) {
		setLock(3, type, val);
	}

	private void setLock_4(String type, Object val) {
		setLock(4, type, val);
	}

	private void setLock_5(String type, Object val) {
		setLock(5, type, val);
	}

	private void setLock_6(String type, Object val) {
		setLock(6, type, val);
	}

	private void setLock_7(String type, Object val) {
		setLock(7, type, val);
	}

	private void setLock(int idxAes, String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
				ap_Lock[idxAes], 0, 1);
		// Integer.MAX_VALUE from getNewIntVal means there is no new value, so nothing is sent.
		if (v == Integer.MAX_VALUE) {
			return;
		}
		// Lock is bit 4 of the same flag byte that holds the phase-invert bits. The cached levels
		// are resent unchanged so that only the flag changes.
		byte data = DensiteByteParser.insertBitInByte(AES_PROC[idxAes][3], v, 4);
		sendProcMessage(idxAes, AES_PROC[idxAes][1], AES_PROC[idxAes][2], data,
				AUDIO_LOCK_KEYS[idxAes]);
	}

	private void setPhInv_0(String type, Object val) {
		setPhaseInv(0, type, val);
	}

	private void setPhInv_1(String type, Object val) {
		setPhaseInv(1, type, val);
	}

	private void setPhInv_2(String type, Object val) {
		setPhaseInv(2, type, val);
	}

	private void setPhInv_3(String type, Object val) {
		setPhaseInv(3, type, val);
	}

	private void setPhInv_4(String type, Object val) {
		setPhaseInv(4, type, val);
	}

	private void setPhInv_5(String type, Object val) {
		setPhaseInv(5, type, val);
	}

	private void setPhInv_6(String type, Object val) {
		setPhaseInv(6, type, val);
	}

	private void setPhInv_7(String type, Object val) {
		setPhaseInv(7, type, val);
	}

	private void setPhInv_8(String type, Object val) {
		setPhaseInv(8, type, val);
	}

	private void setPhInv_9(String type, Object val) {
		setPhaseInv(9, type, val);
	}

	private void setPhInv_10(String type, Object val) {
		setPhaseInv(10, type, val);
	}

	private void setPhInv_11(String type, Object val) {
		setPhaseInv(11, type, val);
	}

	private void setPhInv_12(String type, Object val) {
		setPhaseInv(12, type, val);
	}

	private void setPhInv_13(String type, Object val) {
		setPhaseInv(13, type, val);
	}

	private void setPhInv_14(String type, Object val) {
		setPhaseInv(14, type, val);
	}

	private void setPhInv_15(String type, Object val) {
		setPhaseInv(15, type, val);
	}

	private void setPhaseInv(int idxCh, String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
				ap_invert[idxCh], 0, 1);
		if (v == Integer.MAX_VALUE) {
			return;
		}

		// Channel n belongs to AES pair n/2. Even channels use bit 1 and odd channels bit 0 of the
		// flag byte AES_PROC[pair][3]. Channel 5 sets bit 0 of pair 2.
		int idxBit = (idxCh % 2 == 0) ? 1 : 0;
		byte data = DensiteByteParser.insertBitInByte(
				AES_PROC[idxCh / 2][3], v, idxBit);

		int idxAes = idxCh / 2;
		sendProcMessage(idxAes, AES_PROC[idxAes][1], AES_PROC[idxAes][2], data,
				AUDIO_PHASE_KEYS[idxAes]);
	}

	private void setLvl_0(String type, Object val) {
		param_AP_LVL[0].setParameterValue(type, (Integer) val);
	}

	private void setLvl_1(String type, Object val) {
		param_AP_LVL[1].setParameterValue(type, (Integer) val);
	}

	private void setLvl_2(String type, Object val) {
		param_AP_LVL[2].setParameterValue(type, (Integer) val);
	}

	private void setLvl_3(String type, Object val) {
		param_AP_LVL[3].setParameterValue(type, (Integer) val);
	}

	private void setLvl_4(String type, Object val) {
		param_AP_LVL[4].setParameterValue(type, (Integer) val);
	}

	private void setLvl_5(String type, Object val) {
		param_AP_LVL[5].setParameterValue(type, (Integer) val);
	}

	private void setLvl_6(String type, Object val) {
		param_AP_LVL[6].setParameterValue(type, (Integer) val);
	}

	private void setLvl_7(String type, Object val) {
		param_AP_LVL[7].setParameterValue(type, (Integer) val);
	}

	private void setLvl_8(String type, Object val) {
		param_AP_LVL[8].setParameterValue(type, (Integer) val);
	}

	private void setLvl_9(String type, Object val) {
		param_AP_LVL[9].setParameterValue(type, (Integer) val);
	}

	private void setLvl_10(String type, Object val) {
		param_AP_LVL[10].setParameterValue(type, (Integer) val);
	}

	private void setLvl_11(String type, Object val) {
		param_AP_LVL[11].setParameterValue(type, (Integer) val);
	}

	private void setLvl_12(String type, Object val) {
		param_AP_LVL[12].setParameterValue(type, (Integer) val);
	}

	private void setLvl_13(String type, Object val) {
		param_AP_LVL[13].setParameterValue(type, (Integer) val);
	}

	private void setLvl_14(String type, Object val) {
		param_AP_LVL[14].setParameterValue(type, (Integer) val);
	}

	private void setLvl_15(String type, Object val) {
		param_AP_LVL[15].setParameterValue(type, (Integer) val);
	}

	@Override
	public void setParameterValue(GenericControlParameterClass source, int val) {
		// Listener callback: the source is identified by reference, first ndEffDur and then one of
		// the 16 level parameters. An unknown source is ignored.
		if (source == ndEffDur) {
			sendEffectMsg(val, ndEffType, "dNameDropSysLogoEffDur");
			return;
		}

		int idx = -1, levelL, levelR;
		for (int i = 0; i < param_AP_LVL.length; i++) {
			if (source == param_AP_LVL[i]) {
				idx = i;
				break;
			}
		}

		if (idx != -1) {
			// When ap_Lock for this AES pair is 1, both channels move together and keep the offset
			// diff_val: right = left - diff. The partner level is clamped to 0..216, and the
			// edited level is pulled back to keep the offset. With diff 10 and left set to 230,
			// right would be 220, so it becomes 216 and left becomes 226.
			int idxAes = idx / 2;
			if (ap_Lock[idx / 2] == 1) {
				int oVal = 0;
				if (idx % 2 == 0) {
					oVal = val - diff_val[idx / 2];
					if (oVal > 216) {
						oVal = 216;
						val = oVal + diff_val[idx / 2];
					}
					if (oVal < 0) {
						oVal = 0;
						val = oVal + diff_val[idx / 2];
					}

					levelL = val;
					levelR = oVal;
				} else {
					oVal = val + diff_val[idx / 2];
					if (oVal > 216) {
						oVal = 216;
						val = oVal - diff_val[idx / 2];
					}
					if (oVal < 0) {
						oVal = 0;
						val = oVal - diff_val[idx / 2];
					}

					levelR = val;
					levelL = oVal;
				}
			} else {
				// Unlocked: only the edited side changes, and the other side is resent from the
				// cached AES_PROC level.
				if (idx % 2 == 0) {
					levelL = val;
					levelR = AES_PROC[idxAes][2];
				} else {
					levelL = AES_PROC[idxAes][1];
					levelR = val;
				}
			}

			sendProcMessage(idxAes, levelL, levelR, AES_PROC[idxAes][3],
					AES_PROC_KEYS[idxAes]);
		}
	}

	private void updateSD_HD(boolean isSD, HashMap exMap) {
		MTParameter p = ServiceParamTool.changeParamInfo((MTParameter) parameters
				.get("aEmbedType_INFO"), isSD, null);
		if (p != null) {
			exMap.put("aEmbedType_INFO", p);
		}
		p = ServiceParamTool.changeParamInfo((MTParameter) parameters
				.get("dDVITCLine_INFO"), isSD, null);
		if (p != null) {
			exMap.put("dDVITCLine_INFO", p);
		}

		p = ServiceParamTool.changeParamInfo((MTParameter) parameters
				.get("dVITCDuplicate_INFO"), isSD, null);
		if (p != null) {
			exMap.put("dVITCDuplicate_INFO", p);
		}

		if (!this.afd_vli_supported) {
			// The flag is inverted here compared with the other calls, so this parameter follows
			// HD rather than SD.
			p = ServiceParamTool.changeParamInfo((MTParameter) parameters
					.get("aRs422MetaLine_INFO"), !isSD, null);
			if (p != null) {
				exMap.put("aRs422MetaLine_INFO", p);
			}
		}

		processRs422Selections(exMap);

        if(this.nameDropperSupported)
        {
        	p = ServiceParamTool.changeParamInfo((MTParameter) parameters
    				.get("dGPIEmbedMode_INFO"), isSD || namedrop_mode==0, null);
    		if (p != null) {
    			exMap.put("dGPIEmbedMode_INFO", p);
    		}

            p = ServiceParamTool.changeParamInfo((MTParameter) parameters
    				.get("dGPIEmbed1_INFO"), isSD || (namedrop_mode==0 && gpiModeVal==0), null);
    		if (p != null) {
    			exMap.put("dGPIEmbed1_INFO", p);
    		}

            p = ServiceParamTool.changeParamInfo((MTParameter) parameters
    				.get("dGPIEmbed2_INFO"), isSD || (namedrop_mode==0 && gpiModeVal==0), null);
    		if (p != null) {
    			exMap.put("dGPIEmbed2_INFO", p);
    		}
        }

        if(this.afd_vli_supported)
        {
        	MTChoiceInfo chInfo;

        	if(isSD)
        	{
        		p = (MTParameter) parameters
                .get("dAFDLineF1_AFD_INFO");
        		chInfo = ((MTChoiceInfo) p.getValue());
        		if(this.serviceVersion < 211)
        		{
	        		// Lists are swapped only when the lengths differ. Two lists of the same length
	        		// are treated as already in place. The shared parameter is changed in place
	        		// and then published.
	        		if(chInfo.choices.length!=this.choicesAFD_F_SD.length)
	    			{
	        			chInfo.choices = this.choicesAFD_F_SD;
	        			exMap.put("dAFDLineF1_AFD_INFO", p);
	    			}
        		}
        		else
        		{
        			// From version 211 on, the SD list depends on the format: 11 takes the 525
        			// list and 12 the 625 list. Any other format leaves the list as it is.
        			if(format_IN == 11)
        			{
        				//525
        				if(chInfo.choices.length!=this.choicesAFD_F_SD_525.length)
    	    			{
    	        			chInfo.choices = this.choicesAFD_F_SD_525;
    	        			exMap.put("dAFDLineF1_AFD_INFO", p);
    	    			}
        			}
        			else if(format_IN == 12)
        			{
        				//625
        				if(chInfo.choices.length!=this.choicesAFD_F_SD_625.length)
    	    			{
    	        			chInfo.choices = this.choicesAFD_F_SD_625;
    	        			exMap.put("dAFDLineF1_AFD_INFO", p);
    	    			}
        			}
        		}


        		p = (MTParameter) parameters
                .get("dAFDLineF2_AFD_INFO");
        		chInfo = ((MTChoiceInfo) p.getValue());
        		if(this.serviceVersion < 211)
        		{
	        		if(chInfo.choices.length!=this.choicesAFD_F_SD.length)
	    			{
	        			chInfo.choices = this.choicesAFD_F_SD;
	        			exMap.put("dAFDLineF2_AFD_INFO", p);
	    			}
        		}
        		else
        		{
        			if(format_IN == 11)
        			{
        				//525
        				if(chInfo.choices.length!=this.choicesAFD_F_SD_525.length)
    	    			{
    	        			chInfo.choices = this.choicesAFD_F_SD_525;
    	        			exMap.put("dAFDLineF2_AFD_INFO", p);
    	    			}
        			}
        			else if(format_IN == 12)
        			{
        				//625
        				if(chInfo.choices.length!=this.choicesAFD_F_SD_625.length)
    	    			{
    	        			chInfo.choices = this.choicesAFD_F_SD_625;
    	        			exMap.put("dAFDLineF2_AFD_INFO", p);
    	    			}
        			}
        		}
        	}
        	else
        	{
        		p = (MTParameter) parameters
                .get("dAFDLineF1_AFD_INFO");
        		chInfo = ((MTChoiceInfo) p.getValue());
        		if(chInfo.choices.length!=this.choicesAFD_F_HD.length)
    			{
        			chInfo.choices = this.choicesAFD_F_HD;
        			exMap.put("dAFDLineF1_AFD_INFO", p);
    			}
        		p = (MTParameter) parameters
                .get("dAFDLineF2_AFD_INFO");
        		chInfo = ((MTChoiceInfo) p.getValue());
        		if(chInfo.choices.length!=this.choicesAFD_F_HD.length)
    			{
        			chInfo.choices = this.choicesAFD_F_HD;
        			exMap.put("dAFDLineF2_AFD_INFO", p);
    			}
        	}
        }
	}

	/**
	 * According to the AFD/VLI support of the service as well as the input format and AES sources, RS422 selection might change.
	 */
	private void processRs422Selections(Map exMap) {

		// Nothing changes until all card data has arrived, because the checks below depend on the
		// format and the AES sources.
		if (!allDataReady)
			return;

		// Only formats 11 and 12 count as SD here.
		boolean isSD = ((format_IN == 11) || (format_IN == 12));
		MTParameter p = (MTParameter)parameters
				.get("aRs422Embed_INFO");

		if (p==null)
			return;

		MTChoiceInfo info = (MTChoiceInfo) p.getValue();

		// FOR THE VERSION WITHOUT AFD_VLI SUPPORT - Disable metadata embedding choice in SD
		if (!afd_vli_supported)
		{
			// Without AFD/VLI, choice 2 is only available outside SD.
			info.choices[2].active = !isSD; // Accurate Rev Metadata choice
			exMap.put("aRs422Embed_INFO", p);

			if (rs422EmbedVal==2)
			{
				// Automatically set to No Embedded if the previous setting was Accurate Rev Metadata
				exMap.put("aRs422Embed", ServiceConstants.IntegerParams[0]);
			}
		}
		// FOR THE VERSION WITH AFD_VLI SUPPORT
		else

			if (isSD)
			{
				// Accurate Rev Metadata is enabled only if one of the AES input sources is 5
				boolean tmp = true;
				for (int i=0; i< aesInSourceVal.length; i++)
				{
					if (aesInSourceVal[i]==5)
					{
						tmp = false;
						break;
					}
				}

				tmp = !tmp;

				// The update and the warning are sent only when the state actually changes, which
				// avoids repeated notifications.
				if (info.choices[1].active != tmp)
				{
					info.choices[1].active = tmp;
					exMap.put("aRs422Embed_INFO", p);
					mdWarning = tmp?0:1;
					exMap.put("dMetadataWarning", ServiceConstants.IntegerParams[mdWarning]);
				}
			}
			else
			{
				// Accurate Rev Metadata must be enabled when in HD
				if (!info.choices[1].active)
				{
					info.choices[1].active = true;
					exMap.put("aRs422Embed_INFO", p);
					mdWarning = 0;
					exMap.put("dMetadataWarning", ServiceConstants.IntegerParams[mdWarning]);
				}
			}
	}

	private void checkProgressifFormat(int nFormat, HashMap exMap) {

		// The list is rebuilt only when the format crosses between this set and the rest, not on
		// every format update.
		if ((nFormat == 0) || (nFormat == 1) || (nFormat == 2) || (nFormat == 3)
				|| (nFormat == 5) || (nFormat == 7) || (nFormat == 9)) {

			if (!delayProgressif) {
				delayProgressif = true;
				updateDelayProgressif(exMap);
			}
		} else if (delayProgressif) {
			delayProgressif = false;
			updateDelayProgressif(exMap);
		}
	}

	private void updateDelayProgressif(HashMap exMap) {
		MTChoiceInfo chInf = new MTChoiceInfo();

		chInf.name = "AES Delay";

		if (delayProgressif) {
			chInf.choices = new MTChoice[4];

			chInf.choices[0] = new MTChoice("No Delay", "OFF", true);

			chInf.choices[1] = new MTChoice("1 Frame", "1FR", true);

			chInf.choices[2] = new MTChoice("2 Frames", "2FR", true);

			chInf.choices[3] = new MTChoice("3 Frames", "3FR", true);

			// The progressive list has whole frames only, so the half-frame index is halved: 4 (2
			// Frames) gives 2. An odd value rounds down, so 3 (1.5 Frames) gives 1 (1 Frame).
			exMap.put("aGlobalDelay", ServiceConstants.IntegerParams[audioDelayVal / 2]);
		} else {
			chInf.choices = new MTChoice[7];

			chInf.choices[0] = new MTChoice("No Delay", "OFF", true);

			chInf.choices[1] = new MTChoice("0.5 Frame", "0.5F", true);

			chInf.choices[2] = new MTChoice("1 Frame", "1FR", true);

			chInf.choices[3] = new MTChoice("1.5 Frames", "1.5F", true);

			chInf.choices[4] = new MTChoice("2 Frames", "2FR", true);

			chInf.choices[5] = new MTChoice("2.5 Frames", "2.5F", true);

			chInf.choices[6] = new MTChoice("3 Frames", "3FR", true);

			exMap.put("aGlobalDelay", ServiceConstants.IntegerParams[audioDelayVal]);
		}

		exMap.put("aGlobalDelay_INFO", new MTParameter(chInf, 22, true,
				2));
	}

	public Object getParameter(Object paramID) {
		if (paramID instanceof MTFirmwareData) {
			MTFirmwareData fdata = (MTFirmwareData) paramID;

			// Request code 100 is answered with 101 plus the firmware version, and 102 is answered
			// with 103.
			if (fdata.actionType == 100) {
				fdata = new MTFirmwareData(majorVersion,
						middleVersion, minorVersion,
						101);
				return fdata;
			} else

			if (fdata.actionType == 102) {
				fdata = new MTFirmwareData(
						103);
				return fdata;
			} else

			if (fdata.actionType == 105) {
				int x = 105;

				// Report the profile writing state
				if (writeProfileFailed) {
					x = 106;
				} else {
					if (waitForWritingProfile) {
						x = 107;
					} else {
						x = 108;
					}
				}

				fdata = new MTFirmwareData(x);
				return fdata;
			}
		} else if (paramID instanceof MTProfileData) {
			return getProfileData((MTProfileData) paramID);
		} else if (paramID.equals("dLongID")) {
			return data.token;
		} else if ("get_profiles".equals(paramID)) {
			return PROFILES_LIST;
		}

		return super.getParameter(paramID);
	}

}
