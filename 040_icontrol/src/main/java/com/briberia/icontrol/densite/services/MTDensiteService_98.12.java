package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.FRS1801_0098Interface;
import com.briberia.icontrol.densite.interfaces.NameDropperKeys;
import com.briberia.icontrol.densite.services.commonparams.AudioProcessing;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTIntegerInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;

public class MTDensiteService_98 extends MTDensiteCardService2
implements NameDropperKeys, FRS1801_0098Interface, MSBRelationInterface,
RGBGenericProcampListener, MTRawDataProducer, MSBAdapterParent, GenericControlParameterListener
{
	/**
	 * The channel count of 16 passed here must match the 16-channel loop in
	 * getAudioProcParamInfos, which asks for per-channel level and delay parameters.
	 */
	private AudioProcessing audioProc = new AudioProcessing(this, "FRS-1801", 16);
	
	private static HashMap staticMap;
	
	private static MTChoice[] onOffChoice;
	private static MTStatus[] onOffStatus;
	
	
	/**
	 * One slot per audio pair, 12 in all, matching the rows of audMixer_Bytes. Every slot starts
	 * at -1.
	 */
	int[] mix_Swap = 	
	{
		-1, -1, -1, -1, -1, -1,
		-1, -1, -1, -1, -1, -1
	};
	
	/**
	 * 12 pairs of 14 bytes each, and all 14 are copied into every mixer command for that pair.
	 */
	private byte[][] audMixer_Bytes = new byte[12][14];
	

	/**
	 * The key must carry the pair id after its first "-", as in "aMixerSwapCh-3", and v must be an
	 * Integer. A key with no "-", a non-numeric id or another value type throws, and an id outside
	 * 0 to 11 overruns both per-pair arrays.
	 */
	private void setMixSwap(String key, String type, Object v)
	{
		//Pair Id
		int idx = Integer.parseInt(key.split("-")[1]);
		int val = ((Integer)v).intValue();
		
		
		val = DensiteByteParser.getNewIntVal(type, val, mix_Swap[idx], 0, 1);
		
		// Integer.MAX_VALUE from getNewIntVal means no change is sent, so the stored bytes stay as
		// they were.
		if (val == Integer.MAX_VALUE)
		{
			return;
		}
		
		// Only bit 4 of the pair's first mixer byte is rewritten. The other 13 bytes go out as
		// last stored.
		audMixer_Bytes[idx][0] = DensiteByteParser.insertBitInByte(audMixer_Bytes[idx][0], val, 4);
		
		
		// The command key is rebuilt from the pair id, not taken from the incoming key.
		sendAudMixerCommand(idx, "aMixerSwapCh-" + idx);
	}

	private void sendAudMixerCommand(int pair, String key)
	{
		// The message is 3 header bytes plus the 14 mixer bytes of one pair, 17 in all.
		byte[] msg = new byte[1+16];

		// Pairs 0 to 7 go out under 0x8A with their own index, and pairs 8 to 11 under 0x8D with
		// the index rebased to 0. For example, pair 9 sends 0x10 0x8D 0x01. Any pair above 11, or
		// below 0, fails on audMixer_Bytes.
		if (pair < 8)
		{
			msg[0] = (byte)0x10;
			msg[1] = (byte)0x8a;
			msg[2] = (byte)pair;
		} else
		{
			msg[0] = (byte)0x10;
			msg[1] = (byte)0x8d;
			msg[2] = (byte)(pair-8);
		}

		for (int i=0; i < 14; i++)
		{
			msg[3+i] = audMixer_Bytes[pair][i];
		}

		if (pair < 8)
		{
			// 4234 is 0x108A and 4237 is 0x108D, the same value as msg[0] and msg[1], so the
			// command id and the header must be changed together.
			setCommand(4234, msg, key, false);
		} else
		{
			setCommand(4237, msg, key, false);
		}
	}

	/**
	 * staticMap, onOffChoice and onOffStatus must already be set when this runs. Entries that use
	 * the shared on/off arrays keep whatever references those fields hold at this moment.
	 */
	private static void initStaticMap()
	{
		
		MTStatusInfo stInfo;
		MTStatus[] status;
		MTStatus[] st;


		{

			stInfo = new MTStatusInfo();
			stInfo.name = "Rear Type";

			status = new MTStatus[3];
			status[0] = new MTStatus(FRS_REARS[0], null, 3);
			status[1] = new MTStatus(FRS_REARS[1], null, 1);
			status[2] = new MTStatus(FRS_REARS[2], null, 3);

			stInfo.status = status;

			// Across this map the second argument follows the info kind: 21 for the slider, 22 for
			// choices, 23 for statuses, and 24 for the string and integer infos.
			staticMap.put("dRearType_INFO",
				new MTParameter(stInfo, 23, true, 1));
		}

		{
			MTChoiceInfo chInf = new MTChoiceInfo();

			chInf.name = LEX.GenericTitles[61];

			chInf.choices = new MTChoice[3];

			chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true); //Off
			chInf.choices[1] = new MTChoice(LEX.GenericKeys[91], LEX.GenericKeys_RCP[91], true);
			chInf.choices[2] = new MTChoice("Test", null, true);

			staticMap.put("vThumb_M_INFO",
				new MTParameter(chInf, 22, true, 2));
		}

		{
			MTChoiceInfo chInf = new MTChoiceInfo();

			chInf.name = LEX.GenericTitles[62];

			chInf.choices = new MTChoice[3];

			chInf.choices[0] = new MTChoice(LEX.GenericKeys[95], LEX.GenericKeys_RCP[95], true);
			chInf.choices[1] = new MTChoice(LEX.GenericKeys[96], LEX.GenericKeys_RCP[96], true);
			chInf.choices[2] = new MTChoice(LEX.GenericKeys[97], LEX.GenericKeys_RCP[97], true);

			staticMap.put("vThumb_Q_INFO",
				new MTParameter(chInf, 22, true, 2));
		}

		{
			MTChoiceInfo chInf = new MTChoiceInfo();
			
			chInf.name = LEX.GenericTitles[63];
			
			chInf.choices = new MTChoice[11];
			
			// Index 0 is "Fast", and indices 1 to 10 read as that many seconds, so the choice
			// index equals the delay for 1 to 10.
			chInf.choices[0] = new MTChoice("Fast", LEX.GenericKeys_RCP[98], true);
			
			for(int i = 1; i < 11; i++)
			{
				chInf.choices[i] = new MTChoice(i + " sec", null, true);
			}
			
			staticMap.put("vThumb_R_INFO", 
				new MTParameter(chInf, 22, true, 2));
		}
		
		{
			MTParamInfo stringInfo = new MTParamInfo(LEX.GenericTitles[66]);
			
			staticMap.put("rtspURL_Thumb_INFO",
				new MTParameter(stringInfo, 24, true, 1));
		}
		
		{

			stInfo = new MTStatusInfo();
			stInfo.name = LEX.GenericTitles[27];

			status = new MTStatus[2];
			status[0] = new MTStatus(LEX.GenericKeys[19], null, 1);//Off
			status[1] = new MTStatus(LEX.GenericKeys[18], null, 2);//On

			stInfo.status = status;
			
			staticMap.put("dLocalConfig_INFO",
				new MTParameter(stInfo, 23, true, 1));
		}
		
		{
			MTChoiceInfo chInf = new MTChoiceInfo();
			
			chInf.name = LEX.GenericTitles[28];
			
			chInf.choices = new MTChoice[2];
			
			chInf.choices[0] = new MTChoice("Load Factory...", LEX.GenericKeys_RCP[32], true);
			chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
			
			staticMap.put("dLoadFactory_INFO", 
				new MTParameter(chInf, 22, true, 2));
		}
		
		{
			MTChoiceInfo chInf = new MTChoiceInfo();
			
			chInf.name = LEX.GenericTitles[60];
			
			chInf.choices = new MTChoice[5];
			
			// USER_CONFIG_SEL_I and USER_CONFIG_SEL_RCP_I must each hold at least 5 entries.
			for(int i = 0; i < chInf.choices.length; i++)
			{
				chInf.choices[i] = new MTChoice(USER_CONFIG_SEL_I[i], USER_CONFIG_SEL_RCP_I[i], true);
			}
			staticMap.put("dUserMode_INFO", new MTParameter(
					chInf, 22, true, 2));
		}
		
		{
			
			MTIntegerInfo slotNumberInfo = new MTIntegerInfo("Slot");
			staticMap.put("dTakeStreamCtrlSlot_INFO", 
				new MTParameter(slotNumberInfo, 24, true, 1));
		}
		
		{
			// One choice array is shared by all four RALM entries, so changing an element changes
			// all four lists. RALM_CH needs at least 13 entries.
			MTChoice[] chAlm = new MTChoice[13];
			for (int i=0; i < chAlm.length; i++)
			{
				chAlm[i] = new MTChoice(RALM_CH[i], RALM_CH[i], true);
			}

			MTChoiceInfo chInf;
			
			chInf = new MTChoiceInfo();
			chInf.name = "RALM 1";
			chInf.choices = chAlm;
			
			staticMap.put(IC_StringKeys.METER_ENABLED_INFO[0], 
				new MTParameter(chInf, 22, true, 2));
			
			chInf = new MTChoiceInfo();
			chInf.name = "RALM 2";
			chInf.choices = chAlm;
			
			staticMap.put(IC_StringKeys.METER_ENABLED_INFO[1], 
				new MTParameter(chInf, 22, true, 2));
			
			chInf = new MTChoiceInfo();
			chInf.name = "RALM 3";
			chInf.choices = chAlm;
			staticMap.put(IC_StringKeys.METER_ENABLED_INFO[2], 
				new MTParameter(chInf, 22, true, 2));
			
			chInf = new MTChoiceInfo();
			chInf.name = "RALM 4";
			chInf.choices = chAlm;
			
			staticMap.put(IC_StringKeys.METER_ENABLED_INFO[3], 
				new MTParameter(chInf, 22, true, 2));
			
		}
		
		
		{
			MTChoiceInfo chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[234];
			
			chInf.choices = new MTChoice[3];
			
			chInf.choices[0] = new MTChoice(LEX.GenericKeys[241], null, true);
			chInf.choices[1] = new MTChoice(LEX.GenericKeys[93], null, true);
			chInf.choices[2] = new MTChoice(LEX.GenericKeys[242], null, true);
			
			staticMap.put("aMeter_freq_INFO", 
				new MTParameter(chInf, 22, true, 2));
		}
		
		{
			MTChoiceInfo chInf;
			
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[245];
			
			chInf.choices = new MTChoice[3];
			
			chInf.choices[0] = new MTChoice(LEX.GenericKeys[252], LEX.GenericKeys_RCP[252], true);
			chInf.choices[1] = new MTChoice(LEX.GenericKeys[253], LEX.GenericKeys_RCP[253], true);
			chInf.choices[2] = new MTChoice(LEX.GenericKeys[254], LEX.GenericKeys_RCP[254], true);
			
			staticMap.put("dCardSystemConfig_INFO", 
				new MTParameter(chInf, 22, true, 2));
		}
		
		{
			
			stInfo = new MTStatusInfo();
			stInfo.name = LEX.GenericTitles[140];

			status = new MTStatus[4];
			status[0] = new MTStatus(LEX.GenericKeys[19], null, 0);//Off
			status[1] = new MTStatus(LEX.GenericKeys[18], null, 1);//On
			// Values 2 and 3 both show the same label.
			status[2] = new MTStatus(LEX.GenericKeys[154], null, 2);
			status[3] = new MTStatus(LEX.GenericKeys[154], null, 3);

			stInfo.status = status;
			
			// One MTParameter instance is registered under every AES presence key, so all of those
			// keys share a single object.
			MTParameter paramAudio = 
				new MTParameter(stInfo, 23, true, 1);
			
			for(int i = 0; i < AUD_PRESENCE_AES_INFO.length; i++)
			{
				staticMap.put(AUD_PRESENCE_AES_INFO[i], paramAudio);
			}
		}
		
		{
			
			stInfo = new MTStatusInfo();
			stInfo.name = LEX.GenericTitles[140];
			
			status = new MTStatus[2];
			status[0] = new MTStatus(LEX.GenericKeys[154], null, 0);
			status[1] = new MTStatus(LEX.GenericKeys[0], null, 1);
			
			stInfo.status = status;
			
			MTParameter paramAudio =
				new MTParameter(stInfo, 23, true, 1);
			
			// Every key in AUD_GRPS_I maps to the same parameter object.
			for(int i = 0; i < AUD_GRPS_I.length; i++)
			{
				staticMap.put(AUD_GRPS_I[i], paramAudio);
			}
			
		}
		
		{
			
			stInfo = new MTStatusInfo();
			stInfo.name = LEX.GenericTitles[140];

			status = new MTStatus[4];
			status[0] = new MTStatus(LEX.GenericKeys[19], null, 0);//Off
			status[1] = new MTStatus(LEX.GenericKeys[0], null, 1);
			status[2] = new MTStatus(LEX.GenericKeys[154], null, 2);
			status[3] = new MTStatus(LEX.GenericKeys[154], null, 3);

			stInfo.status = status;

			MTParameter param =
				new MTParameter(stInfo, 23, true, 1);

			// The bound is fixed at 16, so AUD_SILENCE_I needs at least 16 keys, and any key past
			// the sixteenth gets no entry.
			for ( int i=0; i < 16; i++ )
			{
				staticMap.put(IC_StringKeys.AUD_SILENCE_I[i], param);
			}
		}
		
		{
			stInfo = new MTStatusInfo();
			stInfo.name = LEX.GenericTitles[247];

			// st is built only here, and the A2, E1 and E2 presence entries below reuse it, so
			// those blocks must stay after this one.
			st = new MTStatus[2];
			st[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
			st[1] = new MTStatus(LEX.GenericKeys[18], null, 1);

			stInfo.status = st;

			staticMap.put("dAbusA1Pres_INFO",
				new MTParameter(stInfo, 23, true, 1));
		}

		{
			stInfo = new MTStatusInfo();
			stInfo.name = LEX.GenericTitles[248];
			stInfo.status = st;

			staticMap.put("dAbusA2Pres_INFO",
				new MTParameter(stInfo, 23, true, 1));
		}
		
		{
			stInfo = new MTStatusInfo();
			stInfo.name = "E1 Presence";
			stInfo.status = st;

			staticMap.put("dAbusE1Pres_INFO",
				new MTParameter(stInfo, 23, true, 1));
		}
		
		{
			stInfo = new MTStatusInfo();
			stInfo.name = "E2 Presence";
			stInfo.status = st;

			staticMap.put("dAbusE2Pres_INFO",
				new MTParameter(stInfo, 23, true, 1));
		}

		{

			stInfo = new MTStatusInfo();
			stInfo.name = LEX.GenericTitles[72];

			status = new MTStatus[2];
			status[0] = new MTStatus(LEX.GenericKeys[103], null, 2);
			status[1] = new MTStatus(LEX.GenericKeys[104], null, 1);

			stInfo.status = status;

			staticMap.put("dAudOptionStatus_INFO",
				new MTParameter(stInfo, 23, true, 1));
		}
		
		{
			MTSliderInfo slInfo = new MTSliderInfo("Gamma Correction", .6D, 1.4D, .1D, 3, 1D, "");
			
			staticMap.put("dGammaCorrection_INFO", 
				new MTParameter(slInfo, 21, true, 1));
		}
		
		{
			
			MTChoiceInfo chInf;
			
			chInf = new MTChoiceInfo();
			chInf.name = "Proc Mode";
			chInf.choices = new MTChoice[2];
			chInf.choices[0] = new MTChoice("YCbCr", "YBR", true);
			chInf.choices[1] = new MTChoice("RGB", "RGB", true);
			
			staticMap.put("vVideoMode_INFO",
				new MTParameter(chInf, 22, true, 2));
		}
		
		{
			MTStatus[] inStatuses = new MTStatus[2];
			inStatuses[0] = new MTStatus(LEX.GenericKeys[173], null, 3);
			inStatuses[1] = new MTStatus(LEX.GenericKeys[0], null, 1);
			stInfo = new MTStatusInfo();
			stInfo.name = "Input 1";
			stInfo.status = inStatuses;
			
			staticMap.put("vCD1_INFO", 
				new MTParameter(stInfo, 23, true, 1));
		}
		
		
		{

			stInfo = new MTStatusInfo();
			stInfo.name = " " + LEX.GenericTitles[140];

			stInfo.status = onOffStatus;
			
			staticMap.put("vDOLBYPres_INFO",
				new MTParameter(stInfo, 23, true, 1));
		}
		
		{

			stInfo = new MTStatusInfo();
			stInfo.name = "A1 Metadata " + LEX.GenericTitles[140];
			
			stInfo.status = onOffStatus;
			
			staticMap.put("vDOLBYPresA1_INFO",
				new MTParameter(stInfo, 23, true, 1));
			
		}
		
		{

			stInfo = new MTStatusInfo();
			stInfo.name = "A2 Metadata " + LEX.GenericTitles[140];

			stInfo.status = onOffStatus;
			
			staticMap.put("vDOLBYPresA2_INFO",
				new MTParameter(stInfo, 23, true, 1));
			
		}
		
		
		
		{
			
			MTChoiceInfo chInf = new MTChoiceInfo();
			
			chInf.name = "Tone";

			chInf.choices = onOffChoice;
			
			staticMap.put("aTest_INFO", 
				new MTParameter(chInf, 22, true, 2));
		}
		
		{
			
			MTChoiceInfo chInf = new MTChoiceInfo();
			
			chInf.name = "Freeze Type";

			chInf.choices = new MTChoice[4];
			chInf.choices[0] = new MTChoice("Field 1", "FLD1", true);
			chInf.choices[1] = new MTChoice("Field 2", "FLD2", true);
			chInf.choices[2] = new MTChoice("Frame", "FRM", true);
			chInf.choices[3] = new MTChoice(LEX.GenericKeys[82], LEX.GenericKeys_RCP[82], true);
			
			staticMap.put("vFrzType_INFO", 
				new MTParameter(chInf, 22, true, 2));
		}
		
		{
			
			MTChoiceInfo chInf = new MTChoiceInfo();
			
			chInf.name = "Auto Freeze";

			chInf.choices = onOffChoice;
			
			staticMap.put("vFrzMode_INFO", 
				new MTParameter(chInf, 22, true, 2));
		}
		
		{
			
			MTChoiceInfo chInf = new MTChoiceInfo();
			
			chInf.name = "Activate Manual Freeze";

			chInf.choices = onOffChoice;
			
			staticMap.put("vFrzManual_INFO", 
				new MTParameter(chInf, 22, true, 2));
		}
		
		{
			
			MTChoiceInfo chInf = new MTChoiceInfo();
			
			chInf.name = "Deglitcher";

			chInf.choices = onOffChoice;
			
			MTParameter param = 				
				new MTParameter(chInf, 22, true, 2);
			
			staticMap.put("vDeglitcher_INFO", param);
		}
		
		{
			MTChoiceInfo chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[56];
			
			chInf.choices = new MTChoice[3];
			chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], LEX.GenericKeys_RCP[19], true); //19 == Off
			chInf.choices[1] = new MTChoice("URS 29.97 Hz", "2997 Hz", true);
			chInf.choices[2] = new MTChoice("URS 25 Hz", "25 Hz", true);
			
			staticMap.put("dUrsType_INFO", 
				new MTParameter(chInf, 22, true, 2));
		}
		
		{
			
			stInfo = new MTStatusInfo();
			stInfo.name = LEX.GenericTitles[140];
			
			stInfo.status = onOffStatus;
			
			staticMap.put("dAFDStatus_INFO",
				new MTParameter(stInfo, 23, true, 1));
			
		}
		
		{
			stInfo = new MTStatusInfo();
			stInfo.name = LEX.GenericTitles[84];
			stInfo.status = new MTStatus[4];
			
			stInfo.status[0] = new MTStatus(LEX.GenericKeys[63], LEX.GenericKeys_RCP[63], 1);
			stInfo.status[1] = new MTStatus("Color Bars and Tone", "", 2);
			stInfo.status[2] = new MTStatus(LEX.GenericTitles[275], LEX.GenericKeys_RCP[83], 2);
			stInfo.status[3] = new MTStatus("Out-of-Service Lip-Sync Test Pattern", "", 2);
			
			staticMap.put("avTestStatus_INFO",
				new MTParameter(stInfo, 23, true, 1));
		}
		
		{

			stInfo = new MTStatusInfo();
			stInfo.name = "External";

			stInfo.status = onOffStatus;
			
			staticMap.put("dRefExtPres_INFO",
				new MTParameter(stInfo, 23, true, 1));
			
		}
		
		{

			stInfo = new MTStatusInfo();
			stInfo.name = "URS";

			stInfo.status = onOffStatus;
			
			staticMap.put("dRefURSPres_INFO",
				new MTParameter(stInfo, 23, true, 1));
		}
		
		{
			MTChoiceInfo chInf = new MTChoiceInfo();
			
			chInf.name = "RGB Gamut";
			
			chInf.choices = onOffChoice;
			
			staticMap.put("vRgbGammut_INFO",
				new MTParameter(chInf, 22, true, 2));
		}
		
		{
			MTChoiceInfo chInf = new MTChoiceInfo();
			
			chInf.name = LEX.GenericTitles[59];
			
			chInf.choices = new MTChoice[2];
			
			chInf.choices[0] = new MTChoice("Save...", LEX.GenericKeys_RCP[89], true);
			chInf.choices[1] = new MTChoice(LEX.GenericKeys[90], LEX.GenericKeys_RCP[90], true);
			
			staticMap.put("dSaveConfig_INFO", 
				new MTParameter(chInf, 22, false, 2));
		}
		
		{
			
			MTChoiceInfo chInf = new MTChoiceInfo();
			
			chInf.name = LEX.GenericTitles[58];
			
			chInf.choices = new MTChoice[2];
			
			chInf.choices[0] = new MTChoice("Load...", LEX.GenericKeys_RCP[88], true);
			chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
			
			staticMap.put("dLoadConfig_INFO", 
				new MTParameter(chInf, 22, false, 2));
		}
		
		{
			
			MTChoiceInfo chInf = new MTChoiceInfo();
			
			chInf.name = "Card Parameters";
			
			chInf.choices = onOffChoice;
			
			staticMap.put("dFactoryParam_INFO", 
				new MTParameter(chInf, 22, true, 2));
		}
		
		{
			
			MTChoiceInfo chInf = new MTChoiceInfo();
			
			chInf.name = "Card Alarms";
			
			chInf.choices = onOffChoice;
			
			staticMap.put("dFactoryAlarm_INFO", 
				new MTParameter(chInf, 22, true, 2));
		}
		
		{
			MTChoiceInfo chInf = new MTChoiceInfo();
			
			chInf.name = LEX.GenericTitles[284];
			
			chInf.choices = new MTChoice[4];
			
			chInf.choices[0] = new MTChoice("Pass", null, true);
			chInf.choices[1] = new MTChoice("Insert", null, true);
			chInf.choices[2] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
			chInf.choices[3] = new MTChoice("Delete", "DEL", true);
			
			staticMap.put("dAFDMode_INFO",
				new MTParameter(chInf, 22, true, 2));
		}
		
		{
			MTChoiceInfo chInf = new MTChoiceInfo();
			
			chInf.name = "Enable Minimum Delay (only with REF source at input)";
			
			chInf.choices = onOffChoice;
			
			staticMap.put("vMinDelayMode_INFO", 
					new MTParameter(chInf, 22, true, 2));
		}
		
		
		// Runs last, so it receives the map with every entry above already in place.
		initNameDropperInfo_Static(staticMap);
	}

	private void getAudioProcParamInfos(HashMap paramHash)
	{
		// This local array hides the static onOffChoice. A fresh pair is built on each call and
		// shared by the lock, mute and phase entries below.
		MTChoice[] onOffChoice = new MTChoice[2];
		onOffChoice[0] = new MTChoice(LEX.GenericKeys[19], null, true);//Off
		onOffChoice[1] = new MTChoice(LEX.GenericKeys[18], null, true);//On
		MTChoiceInfo chInfo;
		
		{
			//Audio Lock Type
			chInfo = new MTChoiceInfo();
			chInfo.name = LEX.GenericTitles[14];
			chInfo.choices = onOffChoice;
			MTParameter chLockParam = 
				new MTParameter(chInfo, 22, true, 2);
			// All 8 lock-type keys, aLockType-0 to aLockType-7, map to the same parameter object.
			for(int j = 0; j < 8; j++)
			{
				paramHash.put("aLockType-" + j + "_INFO", chLockParam);
			}       	
		}
		
		MTParameter chMuteParam, chPhInvertParam;
		// Mute and phase get a new parameter per channel, but they all point to the same choice
		// array. Level and delay parameters come from audioProc for the same channel index.
		for(int i = 0; i < 16; i++)
		{
			//Audio Mute

			chInfo = new MTChoiceInfo();
			chInfo.name = LEX.GenericTitles[5];
			chInfo.choices = onOffChoice;
			chMuteParam = 
				new MTParameter(chInfo, 22, true, 2);

			chInfo = new MTChoiceInfo();
			chInfo.name = LEX.GenericTitles[76];
			chInfo.choices = onOffChoice;
			chPhInvertParam = 
				new MTParameter(chInfo, 22, true, 2);

			paramHash.put("aLevelCH-" + i + "_INFO", audioProc.getAudioLevelParam(i));
			paramHash.put("aMuteCH-" + i + "_INFO", chMuteParam);
			paramHash.put("aPhaseCH-" + i + "_INFO", chPhInvertParam);
			paramHash.put("aFixDlyCoarseCH-" + i + "_INFO", audioProc.getCoarseDelayParam(i));
			paramHash.put("aFixDlyFineCH-" + i + "_INFO", audioProc.getFineDelayParam(i));
		}
	}

}
