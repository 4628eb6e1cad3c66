package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.UAP1781_0042Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.ServiceAlarm2;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;

public class MTDensiteService_42 extends MTDensiteCardService2 implements UAP1781_0042Interface,
	GenericControlParameterListener, MSBRelationInterface, MSBAdapterParent, MTRawDataProducer
{	
	static MTChoice[] onOffChoice = new MTChoice[2];
	
	static MTStatus[] offOn;
	
	static HashMap staticInfo;
	
	
	private int userMode = 0;
	

	private int rearVal = -1;
	protected int rearType = -1;
	
	private byte[] nsBytes;
	/**
	 * -1 marks that no value has been received yet; see _0081.
	 */
	private byte ovBytes = -1;
	
	private int masterRefSelected = 2;
		
	/**
	 * -3 can never be produced by processNSLog, which yields -1, 0 or 1, so the first pass reports
	 * all 8 channels.
	 */
	private int[] logID_NSD_S = {-3,-3,-3,-3,-3,-3,-3,-3};
	private int[] logID_NSD_ABus_S = {-3,-3,-3,-3,-3,-3,-3,-3};
	private String[] audioTokens;
	
	/**
	 * -1 means the A-bus log is not processed; see processNSLog.
	 */
	private int ghostActive = -1;
	
	protected boolean[] validChannels = {false, false, false, false, false, false, false, false};
	
	protected int serviceVersion = -1;
	
	protected boolean deprecated = false;
	
	DensiteGPISupportedAlarm[] alrmInStatus;
	DensiteGPISupportedAlarm[] alrmAbusInStatus;
	
	
	/**
	 * While the version is unknown, only the firmware warning set is exposed. Otherwise staticInfo
	 * is copied into a fresh map, so the per-instance entries below never alter the shared static
	 * map.
	 */
	protected HashMap getParamInfos() {
		if(serviceVersion == -1)
		{
			return getFirwareWarningInfos();
		}
		
		HashMap x = new HashMap();
		x.putAll(staticInfo);
		
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name =  LEX.GenericTitles[14];// Lock
		chInf.choices = onOffChoice;
		MTParameter chLockParam =
			new MTParameter(
					chInf,
					22, true, 2);

		MTSliderInfo slInfoDelayC = new MTSliderInfo(
				LEX.GenericTitles[74], 
				0.0,  //MIN
				2400,  //MAX
				1,  // Step
				50,  // Cifre
				0.0, 	// Water
				LEX.GenericUnits[1]);
		MTSliderInfo slInfoDelayF = new MTSliderInfo(
				LEX.GenericTitles[75], 
				0.0,  //MIN
				47,  //MAX
				1,  // Step
				3,  // Cifre
				0.0, 	// Water
				LEX.GenericUnits[8]);
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[5];//Audio Mute
		chInf.choices = onOffChoice;
		// One mute parameter object is registered under all 16 mute keys.
		MTParameter chMuteParam = new MTParameter(
						chInf,
						22,
						true,
						2);
		
		MTSliderInfo slInfo;
		MTParameter lvl1Param;
		MTParameter coarseDelayCh1Param;
		MTParameter coarseDelayCh2Param;
		MTParameter fineDelayCh1Param;
		MTParameter fineDelayCh2Param;
		
		MTParameter param;
		
		MTChoice[] sumChoices;
		
		MTParameter chPhInvertParam;
		
		// i walks the 16 channels in pairs and j counts the 8 pairs, so the key arrays need 16
		// entries and AUDIO_LOCK_KEYS_I needs 8. Level, mute and phase are single objects shared
		// by both channels of a pair, while coarse and fine delay get one object per channel.
		for(int i=0, j=0; i<16; i+=2, j++)
		{
			slInfo = new MTSliderInfo(
					LEX.GenericTitles[86], 
					-96,  //MIN
					12,  //MAX
					0.5,  // Step
					10,  // Cifre
					0.0, 	// Water
					LEX.GenericUnits[4]);
			
			lvl1Param =
				new MTParameter(
						slInfo,
						21,
						true,
						1);
			
			// PH INVERT
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[76];//Audio PH INVERT
			chInf.choices = onOffChoice;
			chPhInvertParam = new MTParameter(
							chInf,
							22,
							true,
							2);
		
			
			coarseDelayCh1Param = new MTParameter(
					slInfoDelayC,
					21,
					true,
					1);
			
			coarseDelayCh2Param = new MTParameter(
					slInfoDelayC,
					21,
					true,
					1);
			
			fineDelayCh1Param = new MTParameter(
					slInfoDelayF,
					21,
					true,
					1);
			
			fineDelayCh2Param = new MTParameter(
					slInfoDelayF,
					21,
					true,
					1);
						
			x.put(AUDIO_LVL_KEYS_I[i], lvl1Param);
			x.put(AUDIO_LVL_KEYS_I[i+1], lvl1Param);
			
			x.put(AUDIO_MUTE_KEYS_I[i], chMuteParam);
			x.put(AUDIO_MUTE_KEYS_I[i+1], chMuteParam);
			
			x.put(AUDIO_PHASE_KEYS_I[i], chPhInvertParam);
			x.put(AUDIO_PHASE_KEYS_I[i+1], chPhInvertParam);
			
			x.put(AUDIO_DLY_C_KEYS_I[i], coarseDelayCh1Param);
			x.put(AUDIO_DLY_C_KEYS_I[i+1], coarseDelayCh2Param);	
			
			x.put(AUDIO_DLY_F_KEYS_I[i], fineDelayCh1Param);
			x.put(AUDIO_DLY_F_KEYS_I[i+1], fineDelayCh2Param);
			
			x.put(AUDIO_LOCK_KEYS_I[j], chLockParam);
		}
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[6];//Audio Swap
		chInf.choices = onOffChoice;
		MTParameter swapParam = new MTParameter(
						chInf,
						22,
						true,
						2);
		
		for(int i=0; i<4; i++)
		{
			x.put(AUDIO_SWAP_KEYS_I[i], swapParam);
		}
		
		 //ANALOG BUS MODE
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[84];//Audio Op mode
		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[116], LEX.GenericKeys_RCP[116], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[117], LEX.GenericKeys_RCP[117], true);
		chInf.choices[3] = new MTChoice(LEX.GenericKeys[118], LEX.GenericKeys_RCP[118], true);
	
		// One op-mode parameter object is shared by all 8 op-mode keys.
		MTParameter opModeParam = new MTParameter(
						chInf,
						22,
						true,
						2);
		
		MTChoice[] channelSel = new MTChoice[8];
		channelSel[0] = new MTChoice(LEX.GenericKeys[122], LEX.GenericKeys_RCP[122], true);
		channelSel[1] = new MTChoice(LEX.GenericKeys[123], LEX.GenericKeys_RCP[123], true);
		channelSel[2] = new MTChoice(LEX.GenericKeys[124], LEX.GenericKeys_RCP[124], true);
		channelSel[3] = new MTChoice(LEX.GenericKeys[125], LEX.GenericKeys_RCP[125], true);
		channelSel[4] = new MTChoice(LEX.GenericKeys[126], LEX.GenericKeys_RCP[126], true);
		channelSel[5] = new MTChoice(LEX.GenericKeys[127], LEX.GenericKeys_RCP[127], true);
		channelSel[6] = new MTChoice(LEX.GenericKeys[128], LEX.GenericKeys_RCP[128], true);
		channelSel[7] = new MTChoice(LEX.GenericKeys[129], LEX.GenericKeys_RCP[129], true);
		
		for(int i=0; i<8; i++)
		{
			x.put(AUD_OP_MODE_KEYS_I[i], opModeParam);
			
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[85];//Audio Abus source selection
			chInf.choices = abusSel_Vv_Va_A1_A2;
			param = new MTParameter(
							chInf,
							22,
							true,
							2);
			x.put(AUD_ABUS_SEL_SRC_A_KEYS_I[i], param);
			
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[85];//Audio Abus source selection
			chInf.choices = abusSel_Vv_Va_A1_A2;
			param = new MTParameter(
							chInf,
							22,
							true,
							2);
			x.put(AUD_ABUS_SEL_SRC_B_KEYS_I[i], param);
			
			
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[86];//Audio Channel Source Selection
			chInf.choices = channelSel;
			param = new MTParameter(
							chInf,
							22,
							true,
							2);
			x.put(AUD_CH_SEL_SRC_A_KEYS_I[i], param);
			
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[86];//Audio Channel Source Selection
			chInf.choices = channelSel;
			param = new MTParameter(
							chInf,
							22,
							true,
							2);
			x.put(AUD_CH_SEL_SRC_B_KEYS_I[i], param);
			
			slInfo = new MTSliderInfo(
					LEX.GenericTitles[10], 
					-96,  //MIN
					0,  //MAX
					0.5,  // Step
					10,  // Cifre
					0.0, 	// Water
					LEX.GenericUnits[4]);
			param = new MTParameter(slInfo, 21, true, 1);
			x.put(AUD_LVL_SRC_A_KEYS_I[i], param);
			
			slInfo = new MTSliderInfo(
					LEX.GenericTitles[10], 
					-96,  //MIN
					0,  //MAX
					0.5,  // Step
					10,  // Cifre
					0.0, 	// Water
					LEX.GenericUnits[4]);
			param = new MTParameter(slInfo, 21, true, 1);
			x.put(AUD_LVL_SRC_B_KEYS_I[i], param);
		}
		
		sumChoices = new MTChoice[3];
		sumChoices[0] = new MTChoice(LEX.GenericKeys[202], LEX.GenericKeys_RCP[202], true);
		sumChoices[1] = new MTChoice(LEX.GenericKeys[203], LEX.GenericKeys_RCP[203], true);
		sumChoices[2] = new MTChoice(LEX.GenericKeys[204], LEX.GenericKeys_RCP[204], true);
		
		for(int i=0; i<8; i++)
		{
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[5];//Audio Mute
			chInf.choices = onOffChoice;
			param = new MTParameter(
							chInf,
							22,
							true,
							2);
			x.put(AUD_MUTE_MIX_KEYS_I[i], param);
			
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[87];//Audio Level Sum Selection
			chInf.choices = sumChoices;
			param = new MTParameter(
							chInf,
							22,
							true,
							2);
			x.put(AUD_LEVEL_SUM_KEYS_I[i], param);
		}
		
		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = "Manual Card Configuration";
		
		MTStatus[] status = new MTStatus[2];
		status[0] = new MTStatus("OFF","OFF", 1);
		status[1] = new MTStatus("ON","ON", 2);
		stInfo.status = status;
		
		x.put("dLocalConfig_INFO", new MTParameter(
					stInfo, 
					23, 
					true, 
					1));
		
		x.put("dLocalConfig", new MTParameter(
				new Integer(0), 
				1, 
				true, 
				1));
		
		
		x.put("dUserMode", new MTParameter(
				new Integer(userMode), 
				1, 
				true, 
				2));
		
		try{
			// assign 4 rtsp audio url
			String rtspStr = InetAddress.getLocalHost().getHostAddress();
			
			audioTokens =
				new String[]{
						data.token + "_1_A",
						data.token + "_2_A",
						data.token + "_3_A",
						data.token + "_4_A"};
			
			String[] ALM_RTSP = 
				new String[]{
						"rtsp://" + rtspStr + "/" + audioTokens[0],
						"rtsp://" + rtspStr + "/" + audioTokens[1],
						"rtsp://" + rtspStr + "/" + audioTokens[2],
						"rtsp://" + rtspStr + "/" + audioTokens[3]};
			x.put("rtspURL_Audio", new MTParameter(
					ALM_RTSP, 
					4, 
					true, 
					1));
		}catch(Exception e){e.printStackTrace();}
		
		MTParamInfo stringInfo = new MTParamInfo("Audio");
		x.put("rtspURL_Audio_INFO", new MTParameter(
				stringInfo, 
				24, 
				true, 
				1));
		// Every SDP-ready flag starts at IntegerParams[0].
		for(int i=0;i<4;i++)
		{
			x.put(ALM_SDP_READY[i], ServiceConstants.IntegerParams[0]);
		}
		
		x.put("dLoadFactory", new MTParameter(
				new Integer(0), 
				1, 
				true, 
				2));
		
		x.put("dLoadConfig", new MTParameter(
				new Integer(0), 
				1, 
				true, 
				2));
		
		x.put("dSaveConfig", new MTParameter(
				new Integer(0), 
				1, 
				true, 
				2));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "A Presence";
		stInfo.status = offOn;
			
		x.put("aAbusDetExternal_INFO", new MTParameter(
				stInfo,
				23,
				true, 
				1));
		x.put("ddeprecatd", ServiceConstants.IntegerParams[deprecated ? 1 : 0]);
		// masterRefSelected is used as an index into IntegerParams, so it must stay within that
		// array; it starts at 2.
		x.put("vRefType", ServiceConstants.IntegerParams[masterRefSelected]);
		return x;
	}
	
	

	/**
	 * Returns null while the firmware version is unknown. The commands are queued in list order,
	 * so the reply-dependent state (rear, then NS) fills in that sequence.
	 */
	protected MTDensiteCommand[] getInitializationCommands() {
		if(serviceVersion == -1)
		{
			return null;
		}
		ArrayList lst = new ArrayList();
		
		lst.add(createCommand(new byte[]{0x00, 0x08},10));
		lst.add(createCommand(new byte[]{0x00, (byte)0x80},10));
		lst.add(createCommand(new byte[]{0x00, (byte)0x8E},10));
		lst.add(createCommand(new byte[]{0x00, (byte)0x88},10));
		lst.add(createCommand(new byte[]{0x00, (byte)0x8B},10));
		lst.add(createCommand(new byte[]{0x00, (byte)0xB2},10));
		lst.add(createCommand(new byte[]{0x00, (byte)0xB5},10));
		lst.add(createCommand(new byte[]{0x10, 0x00},10));
		lst.add(createCommand(new byte[]{0x11, 0x00},10));
		lst.add(createCommand(new byte[]{0x11, 0x10},10));
		
		// One request per index; the index byte is what isSpecialValidation matches against the
		// reply.
		for(int i=0;i<16;i++)
		{
			lst.add(createCommand(new byte[]{0x11, 0x33, (byte)i},10));
		}
		lst.add(createCommand(new byte[]{0x11, 0x36},10));
		
		lst.add(createCommand(new byte[]{0x11, 0x60},10));
		lst.add(createCommand(new byte[]{0x11, 0x70},10));
		for(int i=0;i<8;i++)
		{
			lst.add(createCommand(new byte[]{0x11, 0x40, (byte)i},10));
		}
		lst.add(createCommand(new byte[]{0x11, 0x46},10));
		
		lst.add(createCommand(new byte[]{0x10, 0x40},10));
		lst.add(createCommand(new byte[]{0x11, (byte)0x80},10));
		lst.add(createCommand(new byte[]{0x10, (byte)0xC0},10));
		// This request is sent only to service version 2 and above.
		if(serviceVersion >= 2)
		{
			lst.add(createCommand(new byte[]{0x12, 0x10},10));	
		}
		
		lst.add(createCommand(new byte[]{0x10, 0x60, 0x02},10));	

		lst.add(createCommand(new byte[]{0x10, 0x60, 0x03},10));	
		
		MTDensiteCommand[] cmds =
			new MTDensiteCommand[lst.size()];
	
		lst.toArray(cmds);
		return cmds;
		
	}
	
	protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {
		boolean ret = false;
		// Serializes the handlers, since they read and write shared card state such as rearVal,
		// nsBytes and the log arrays.
		synchronized (this) {
			switch(message.upcode)
			{
				case 9:
					ret = _0009(message, exMap);
				break;
				
				case 129:
					ret = _0081(message, exMap);
				break;
				
				case 137:
					ret = _0089(message, exMap);
				break;
				
				case 140:
					ret = _008C(message, exMap);
				break;
				
				case 143:
					ret = _008F(message, exMap);
				break;
				
				case 179:
					ret = _00B3(message, exMap);
				break;
				
				case 182:
					ret = _00B6(message, exMap);
				break;
				
				case 4097:
					ret = _1001(message, exMap);
				break;
				
				case 4147:
					ret = _1033(message, exMap);
				break;
				
				case 4161:
					ret = _1041(message, exMap);
				break;
				
				// This reply only feeds almData and always returns false, whatever almData does.
				case 4164:
					almData(message.message);
				return false;
				
				case 4193:
					ret = _1061(message, exMap);
				break;
				
				case 4289:
					ret = _10C1(message, exMap);
				break;
				
				case 4353:
					ret = _1101(message, exMap);
				break;
				
				case 4369:
					ret = _1111(message, exMap);
				break;
				
				case 4404:
					ret = _1134(message, exMap);
				break;
				
				case 4407:
					ret = _1137(message, exMap);
				break;
				
				case 4417:
					ret = _1141(message, exMap);
				break;
				
				case 4423:
					ret = _1147(message, exMap);
				break;
				
				case 4449:
					ret = _1161(message, exMap);
				break;
				
				case 4465:
					ret = _1171(message, exMap);
				break;
				
				case 4481:
					ret = _1181(message, exMap);
				break;
				
				case 4625:
					ret = _1211(message, exMap);
				break;
			}
		}
		
		return ret;
	}

	


	/**
	 * Accepts the reply when either command is missing. The looped requests 0x1133 and 0x1140
	 * (4403 and 4416) send one command per index, so their replies match only when the reply's
	 * first byte equals byte 2 of the sent message. This pairs each per-index reply with its own
	 * request rather than with any pending one of the same opcode.
	 */
	protected boolean isSpecialValidation(MTDensiteCommand received, MTDensiteCommand send) {
		if(received == null || send == null)
		{
			return true;
		}
		
		if(send.upcode == 4403 && received.upcode == 4404)
		{
			
			if ((send.message[2]) == (received.message[0]))
			{
				return true;
			}
			else 
			{
				return false;
			}
		} 
		else if(send.upcode == 4416 &&
				received.upcode == 4417)
		{
			if (send.message[2] == received.message[0])
			{
				return true;
			}
			else 
			{
				return false;
			}
		}else return true;
	}
	
	
	/**
	 * Maps a request opcode to the opcode of its reply, which here is always one more. For example
	 * 0x1133 (4403) expects 4404. Unknown opcodes give -1.
	 */
	protected int getReceptionOpcode(int opc) {
		switch(opc)
		{
			case 8:
				return 9;
				
			case 128:
				return 129;
			
			case 136:
				return 137;
			
			case 139:
				return 140;
			
			case 142:
				return 143;
				
			case 178:
				return 179;
				
			case 181:
				return 182;
					
			case 4096:
				return 4097;
				
			case 4128:
				return 4129;
				
			case 4160:
				return 4161;
			
			case 4192:
				return 4193;
					
			case 4288:
				return 4289;
					
			case 4352:
				return 4353;
						
			case 4368:
				return 4369;
				
			case 4403:
				return 4404;
				
			case 4406:
				return 4407;
				
			case 4416:
				return 4417;
			
			case 4422:
				return 4423;
				
			case 4448:
				return 4449;
				
			case 4464:
				return 4465;
				
			case 4480:
				return 4481;
				
			case 4624:
				return 4625;
				
			default:
				return -1;
		}
	}
	
	private boolean _0009(MTDensiteCommand message, HashMap exMap)
	{
		
		// The low two bits give rearVal and bits 3-4 give the error; for 0x1A, rearVal is 2 and
		// rearErr is 3. The mask keeps sign extension of the byte out of rearErr.
		rearVal = message.message[0] & 0x03;
		int rearErr = (message.message[0] >> 3) & 0x03;
		
		checkLedAlarm(cardLedAlarm, getLedNativeValue(rearErr), exMap);
		
		return true;
	}
	
	private boolean _0081(MTDensiteCommand message, HashMap exMap)
	{
		nsBytes = message.message;
		
		// The NS log waits until rearType is known; nsBytes is kept, so the next call can process
		// it.
		if (rearType != -1)
		{
			processNSLog(exMap);
		}
		
		// Input status is built only after rearVal, ovBytes and rearType have all been received;
		// until then the method returns false.
		if(rearVal != -1 && ovBytes != -1 && rearType != -1)
		{
			processInputStatus(exMap);
			return true;
		}
		
		return false;
	}
	
	/**
	 * Reports only the input-status entries that changed since the last call, as compact parallel
	 * arrays ordered by channel. Needs alrmInStatus to hold 8 entries, and alrmAbusInStatus too
	 * whenever ghostActive is not -1.
	 */
	private void processNSLog(HashMap exMap) {
		if(nsBytes == null)
		{
			return;
		}
		boolean[] changed =
			new boolean[]{false, false, false, false, false, false, false, false};
		
		int num = 0;
		
		int logVal;
		
		for(int i=0;i<8;i++)
		{
		
			// Invalid channels are logged as -1, so a channel that turns invalid still raises a
			// change.
			if (!validChannels[i])
			{
				logVal = -1;
			}
			else
			{
				// Bit i of the first byte is channel i; for example 0x05 sets channels 0 and 2 to
				// 1 and the rest to 0.
				logVal = ((nsBytes[0] & 1<<i) == 0) ? 0 : 1;
				
			}	
				
			if(logID_NSD_S[i] != logVal)
			{
				logID_NSD_S[i] = logVal;
				changed[i] = true;
				num++;
			}
		}
		
		if(num>0)
		{
			ServiceAlarm2[] alarms =
				new ServiceAlarm2[num];
			
			int[] vals =
				new int[num];
			
			int idx = 0;
			
			for(int i=0;i<8;i++)
			{
				if(changed[i])
				{
					alarms[idx] = alrmInStatus[i];
					vals[idx] = logID_NSD_S[i];
					
					idx++;
				}
			}
			
			dispatchAlarms(alarms, vals);
		}
		
		
		// -1 skips the A-bus log entirely. 0 forces every A-bus entry to -1. Any other value reads
		// the bits from the second byte, which must then exist.
		if(ghostActive != -1)
		{
			num = 0;
			
			for(int i=0;i<8;i++)
			{
				changed[i] = false;
				
				if (ghostActive == 0)
				{
					logVal = -1;
				}
				else
				{
					logVal = ((nsBytes[1] & 1<<i) == 0) ? 0 : 1;
				}
				
				if(logID_NSD_ABus_S[i] != logVal)
				{
					logID_NSD_ABus_S[i] = logVal;
					changed[i] = true;
					num++;
				}
			}
			
			if(num>0)
			{
				ServiceAlarm2[] alarms =
					new ServiceAlarm2[num];
				
				int[] vals =
					new int[num];
				
				int idx = 0;
				
				for(int i=0;i<8;i++)
				{
					if(changed[i])
					{
						alarms[idx] = alrmAbusInStatus[i];
						vals[idx] = logID_NSD_ABus_S[i];
						
						idx++;
					}
				}
				
				dispatchAlarms(alarms, vals);
			}
		}
	}
}
