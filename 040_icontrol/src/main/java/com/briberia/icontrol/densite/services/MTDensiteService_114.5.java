package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.HLP1801_0114Interface;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailMediaControl;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.net.InetAddress;
import java.util.HashMap;

public class MTDensiteService_114 extends MTDensiteCardService2 implements
		HLP1801_0114Interface, MSBRelationInterface, MSBAdapterParent, MTRawDataProducer
{

	/**
	 * Filled once for all instances. Many keys point at the same MTParameter, MTChoiceInfo or
	 * choice array, so changing one entry changes every key that shares it.
	 */
	private static HashMap staticMap = new HashMap();
	private int serviceVersion;
	/**
	 * Published as dUserMode, which is an index into the five USER_CONFIG_SEL_I choices.
	 */
	private int userMode = 0;
	private ThumbnailMediaControl[] mediaControls = new ThumbnailMediaControl[2];
	private byte[] thBytes;
	/**
	 * -1 values mean nothing has been received yet, so the first _1001 call publishes every value.
	 */
	private int[] thumbnailEnabled = new int[] { -1, -1 };
	private int thumbnailType = -1;
	private int format = -1;
	private int rate = -1;
	private String[] audioTokens;

	private static void initStaticMap()
	{
		// Index 0 is GenericKeys[19] and index 1 is GenericKeys[18]. This array is shared by every
		// on/off choice below.
		MTChoice[] onOffChoice = new MTChoice[2];
		onOffChoice[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		onOffChoice[1] = new MTChoice(LEX.GenericKeys[18], null, true);

		MTStatus[] stIn = new MTStatus[26];
		stIn[0] = new MTStatus(VALID_FORMATS[0], null, 1);
		stIn[1] = new MTStatus(VALID_FORMATS[1], null, 1);
		stIn[2] = new MTStatus(VALID_FORMATS[2], null, 1);
		stIn[3] = new MTStatus(VALID_FORMATS[3], null, 1);
		stIn[4] = new MTStatus(VALID_FORMATS[4], null, 1);
		stIn[5] = new MTStatus(VALID_FORMATS[5], null, 1);
		stIn[6] = new MTStatus("No Carrier", null, 3);
		stIn[7] = new MTStatus("Signal Error", null, 3);

		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = "Input 1 status";
		stInfo.status = stIn;
		staticMap.put("vPresIn1_INFO", new MTParameter(stInfo,
				23, true, 1));

		// Both input status infos share the same status array stIn.
		stInfo = new MTStatusInfo();
		stInfo.name = "Input 2 status";
		stInfo.status = stIn;
		staticMap.put("vPresIn2_INFO", new MTParameter(stInfo,
				23, true, 1));

		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[61];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[91], null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericTitles[8], null, true);
		staticMap.put("vThumb_Type_INFO", new MTParameter(chInf,
				22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "Input 1";
		chInf.choices = onOffChoice;
		staticMap.put("dThumbnailInput1_INFO", new MTParameter(chInf,
				22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "Input 2";
		chInf.choices = onOffChoice;
		staticMap.put("dThumbnailInput2_INFO", new MTParameter(chInf,
				22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[62];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[95],
				LEX.GenericKeys_RCP[95], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[96],
				LEX.GenericKeys_RCP[96], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[97],
				LEX.GenericKeys_RCP[97], true);
		staticMap.put("vThumb_Q_INFO", new MTParameter(chInf,
				22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[63];
		chInf.choices = new MTChoice[11];
		// Index 0 is "Fast", and index i from 1 to 10 reads "i sec", so the rate value is the
		// number of seconds.
		chInf.choices[0] = new MTChoice("Fast", LEX.GenericKeys_RCP[98], true);
		for (int i = 1; i < 11; i++)
			chInf.choices[i] = new MTChoice(new StringBuffer().append(i).append(
					" sec").toString(), null, true);
		staticMap.put("vThumb_R_INFO", new MTParameter(chInf,
				22, true, 2));
		MTParamInfo stringInfo = new MTParamInfo(LEX.GenericTitles[66]);
		staticMap.put("rtspURL_Thumb_INFO", new MTParameter(stringInfo,
				24, true, 1));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[60];
		chInf.choices = new MTChoice[5];
		for (int i = 0; i < chInf.choices.length; i++)
			chInf.choices[i] = new MTChoice(USER_CONFIG_SEL_I[i], null, true);
		staticMap.put("dUserMode_INFO", new MTParameter(chInf,
				22, true, 2));

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[140];
		MTStatus[] status = new MTStatus[4];
		status[0] = new MTStatus(LEX.GenericKeys[154], null, 3);
		status[1] = new MTStatus(LEX.GenericKeys[0], null, 1);
		status[2] = new MTStatus(LEX.GenericKeys[19], null, 0);
		status[3] = new MTStatus(LEX.GenericKeys[267], null, 0);
		stInfo.status = status;
		// paramSilence and paramGrp are separate parameters, but they wrap the same status info.
		MTParameter paramSilence = new MTParameter(stInfo,
				23, true, 1);
		MTParameter paramGrp = new MTParameter(stInfo, 23,
				true, 1);

		chInf = new MTChoiceInfo();
		chInf.name = "Silence detect";
		chInf.choices = onOffChoice;
		MTParameter paramDetect = new MTParameter(chInf,
				22, true, 2);

		MTChoiceInfo chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[26];
		chInfo.choices = new MTChoice[5];
		chInfo.choices[0] = new MTChoice(LEX.GenericKeys[175], null, true);
		chInfo.choices[1] = new MTChoice(LEX.GenericKeys[176], null, true);
		chInfo.choices[2] = new MTChoice(LEX.GenericKeys[177], null, true);
		chInfo.choices[3] = new MTChoice(LEX.GenericKeys[178], null, true);
		chInfo.choices[4] = new MTChoice(LEX.GenericKeys[179], null, true);
		MTParameter chSigThresholdParam = new MTParameter(chInfo,
				22, true, 2);

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[25];
		chInf.choices = new MTChoice[DELAY_SEC.length];
		for (int i = 0; i < DELAY_SEC.length; i++)
			chInf.choices[i] = new MTChoice(DELAY_SEC[i], null, true);
		MTParameter chNoSigDelayParam = new MTParameter(chInf,
				22, true, 2);

		// 2 inputs by 4 groups by 4 channels gives 32 keys per channel family and 8 group keys,
		// all mapped to the same four parameter objects.
		for (int in = 0; in < 2; in++)
		{
			for (int grp = 0; grp < 4; grp++)
			{
				for (int ch = 0; ch < 4; ch++)
				{
					staticMap.put(AUD_SILENCE_INFO[in][grp][ch], paramSilence);
					staticMap.put(CHANNELS_ALARMS_INFO_2[in][grp][ch],
							paramDetect);
					staticMap
							.put(AUD_NO_SIGNAL_THRESHOLDS_I[in][grp][ch],
									chSigThresholdParam);// no signal threshold
					staticMap.put(AUD_NO_SIGNAL_ALARM_DELAYS_I[in][grp][ch],
							chNoSigDelayParam);// no signal delay
				}
				staticMap.put(AUD_GRP_PRESENCE_INFO[in][grp], paramGrp);
			}
		}

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[59];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Save...", LEX.GenericKeys_RCP[89],
				true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[90],
				LEX.GenericKeys_RCP[90], true);
		staticMap.put("dSaveConfig_INFO", new MTParameter(chInf,
				22, false, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[58];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Load...", LEX.GenericKeys_RCP[88],
				true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[33],
				LEX.GenericKeys_RCP[33], true);
		staticMap.put("dLoadConfig_INFO", new MTParameter(chInf,
				22, false, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[28];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Load Factory...",
				LEX.GenericKeys_RCP[32], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[33],
				LEX.GenericKeys_RCP[33], true);
		staticMap.put("dLoadFactory_INFO", new MTParameter(chInf,
				22, true, 2));

		// lip sync
		MTSliderInfo slInfo = new MTSliderInfo("Audio Lead", -500.0, 0.0, 1.0, 20, -40.0, "msec");
		staticMap.put("dLipsyncAudioLead_INFO", new MTParameter(slInfo, 
				21, true, 1));
		slInfo = new MTSliderInfo("Audio Late", 0.0, 500.0, 1.0, 20, 120.0, "msec");
		staticMap.put("dLipsyncAudioLate_INFO", new MTParameter(slInfo, 
				21, true, 1));
		slInfo = new MTSliderInfo("Intra Group Delay Alarm Treshold", 0.0,
				30.0, 1.0, 2, 5.0, "msec");
		staticMap.put("dLipsyncIntraGroupDelay_INFO", new MTParameter(
				slInfo, 21, true, 1));

		// lipsync group info
		chInf = new MTChoiceInfo();
		chInf.name = "Group";
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(GRP_CONFIG[0], GRP_CONFIG[0], true);
		chInf.choices[1] = new MTChoice(GRP_CONFIG[1], GRP_CONFIG[1], true);
		chInf.choices[2] = new MTChoice(GRP_CONFIG[2], GRP_CONFIG[2], true);
		MTParameter param = new MTParameter(chInf, 22,
				true, 2);
		// All 16 group keys share one parameter object.
		for (int i = 0; i < 16; i++)
			staticMap.put(LIPSYNC_AUD_STATUS_GRP_INFO[i], param);

		// lipsync channel assign
		MTChoice[] choices = new MTChoice[16];
		// Choice i is labelled "CH i+1", so index 0 is "CH 1" and index 15 is "CH 16".
		for (int i = 0; i < 16; i++)
			choices[i] = new MTChoice(new StringBuffer().append("CH ").append(i + 1).toString(), 
					null, true);
		chInf = new MTChoiceInfo();
		chInf.name = "Channel Assign";
		chInf.choices = choices;
		param = new MTParameter(chInf, 22, true, 2);
		for (int i = 0; i < 16; i++)
			staticMap.put(AUD_CH_ASSIGN_I[i], param);

		// local config
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[27];
		status = new MTStatus[2];
		status[0] = new MTStatus(LEX.GenericKeys[19], null, 1);
		status[1] = new MTStatus(LEX.GenericKeys[18], null, 2);
		stInfo.status = status;
		staticMap.put("dLocalConfig_INFO", new MTParameter(stInfo,
				23, true, 1));

		// input select
		chInf = new MTChoiceInfo();
		chInf.name = "Input Select";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Input 1", null, true);
		chInf.choices[1] = new MTChoice("Input 2", null, true);
		param = new MTParameter(chInf, 22, true, 2);
		staticMap.put("dSrcSelIn_INFO", param);

		// vFreezeDet1_E_INFO
		// vBlackDet1_E_INFO
		// vBlackDet1_2_E_INFO
		// vFreezeDet1_2_E_INFO
		chInf = new MTChoiceInfo();
		chInf.name = "Enable";
		chInf.choices = onOffChoice;
		param = new MTParameter(chInf, 22, true, 2);
		staticMap.put("vFreezeDet1_E_INFO", param);
		staticMap.put("vFreezeDet1_2_E_INFO", param);
		staticMap.put("vBlackDet1_E_INFO", param);
		staticMap.put("vBlackDet1_2_E_INFO", param);

		// vFreezeDet1_V Noise Threshold
		// vFreezeDet1_2_V Noise Threshold
		chInf = new MTChoiceInfo();
		chInf.name = "Threshold";
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice("Noisy", null, true);
		chInf.choices[1] = new MTChoice("Normal", null, true);
		chInf.choices[2] = new MTChoice("High", null, true);
		param = new MTParameter(chInf, 22, true, 2);
		staticMap.put("vFreezeDet1_V_INFO", param);
		staticMap.put("vFreezeDet1_2_V_INFO", param);

		// vBlackDet1_V BLACK Threshold
		// vBlackDet1_2_V BLACK Threshold
		slInfo = new MTSliderInfo("Threshold", 0.0, 140.0, 10.0, 2, 70.0, "mV");
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put("vBlackDet1_V_INFO", param);
		staticMap.put("vBlackDet1_2_V_INFO", param);

		// vFreezeDet1_D freeze duration
		// vBlackDet1_D black duration
		// vBlackDet1_2_D black duration
		// vFreezeDet1_2_D freeze duration
		slInfo = new MTSliderInfo("Set Duration", 1.0, 90.0, 1.0, 5, 15.0, "sec");
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put("vFreezeDet1_D_INFO", param);
		staticMap.put("vFreezeDet1_2_D_INFO", param);
		staticMap.put("vBlackDet1_D_INFO", param);
		staticMap.put("vBlackDet1_2_D_INFO", param);

		// vFreezeDet1_Reset freeze reset
		// vBlackDet1_Reset black reset
		// vBlackDet1_2_Reset black reset
		// vFreezeDet1_2_Reset freeze reset
		slInfo = new MTSliderInfo("Clear Duration", 0.0, 10.0, 1.0, 3, 2.0, "sec");
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put("vFreezeDet1_Reset_INFO", param);
		staticMap.put("vFreezeDet1_2_Reset_INFO", param);
		staticMap.put("vBlackDet1_Reset_INFO", param);
		staticMap.put("vBlackDet1_2_Reset_INFO", param);

		// probes information
		status = new MTStatus[4];
		status[0] = new MTStatus(LEX.GenericKeys[1], null, 3);
		status[1] = new MTStatus(LEX.GenericKeys[0], null, 1);
		status[2] = new MTStatus(LEX.GenericKeys[19], null, 0);
		status[3] = new MTStatus(LEX.GenericKeys[267], null, 0);
		// The order must match PROBE_ST_INFO: entry i names the probe status stored under
		// PROBE_ST_INFO[i].
		String[] ALARM_NAMES = {"Input 1 Freeze", "Input 1 Black 1", "Input 2 Freeze",
				"Input 2 Black"};
		for (int i = 0; i < 4; i++)
		{
			stInfo = new MTStatusInfo();
			stInfo.name = ALARM_NAMES[i];
			stInfo.status = status;
			param = new MTParameter(stInfo, 23, true, 1);
			staticMap.put(PROBE_ST_INFO[i], param);
		}

		// enable status
		chInf = new MTChoiceInfo();
		chInf.name = "Enable";
		chInf.choices = onOffChoice;
		param = new MTParameter(chInf, 22, true, 2);
		for (int i = 0; i < 16; i++)
			staticMap.put(LIPSYNC_AUD_STATUS_ENABLE_I[i], param);

		// RALM channel selection
		MTChoice[] chAlm = new MTChoice[17];
		for (int i = 0; i < chAlm.length; i++)
			chAlm[i] = new MTChoice(RALM_CH[i], RALM_CH[i], true);
		chInf = new MTChoiceInfo();
		chInf.name = "RALM 1";
		chInf.choices = chAlm;
		staticMap.put(IC_StringKeys.METER_ENABLED_INFO[0], new MTParameter(
				chInf, 22, true, 2));
		chInf = new MTChoiceInfo();
		chInf.name = "RALM 2";
		chInf.choices = chAlm;
		staticMap.put(IC_StringKeys.METER_ENABLED_INFO[1], new MTParameter(
				chInf, 22, true, 2));
		chInf = new MTChoiceInfo();
		chInf.name = "RALM 3";
		chInf.choices = chAlm;
		staticMap.put(IC_StringKeys.METER_ENABLED_INFO[2], new MTParameter(
				chInf, 22, true, 2));
		chInf = new MTChoiceInfo();
		chInf.name = "RALM 4";
		chInf.choices = chAlm;
		staticMap.put(IC_StringKeys.METER_ENABLED_INFO[3], new MTParameter(
				chInf, 22, true, 2));
		
		// meter frequency
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[234];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[241], null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[93], null, true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[242], null, true);
		staticMap.put("aMeter_freq_INFO", new MTParameter(chInf,
				22, true, 2));
	}
	

	// builds the parameter infos of the service, including the RTSP stream URLs
	protected HashMap getParamInfos()
	{
		// A version of -1 replaces all parameter infos with the firmware warning infos.
		if (serviceVersion == -1)
			return getFirwareWarningInfos();
		HashMap x = new HashMap();
		// This copies only references, so the MTParameter objects are still shared with staticMap
		// and with every other instance.
		x.putAll(staticMap);

		// local config
		x.put("dLocalConfig", new MTParameter(new Integer(0),
				1, true, 1));
		x.put("dLoadFactory", new MTParameter(new Integer(0),
				1, true, 2));
		x.put("dUserMode", new MTParameter(new Integer(userMode),
				1, true, 2));

		// define thumbs format
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[65];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[92],
				LEX.GenericKeys_RCP[92], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[93],
				LEX.GenericKeys_RCP[93], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[94],
				LEX.GenericKeys_RCP[94], true);
		x.put("vThumb_F_INFO", new MTParameter(chInf, 22,
				true, 2));

		// thumbnail stream URLs
		try
		{
			String rtspStr = InetAddress.getLocalHost().getHostAddress();
			String[] rtspKeys = new String[] {
					new StringBuffer().append("rtsp://").append(rtspStr).append("/").append(
							data.token).append("_1").toString(),
					new StringBuffer().append("rtsp://").append(rtspStr).append("/").append(
							data.token).append("_2").toString() };
			// Put before setRtspKey, so the URLs remain in the map even if a media control call
			// throws.
			x.put("rtspURL_Thumb", new MTParameter(rtspKeys,
					1, true, 1));
			mediaControls[0].setRtspKey(new StringBuffer().append(data.token).append("_1")
					.toString());
			mediaControls[1].setRtspKey(new StringBuffer().append(data.token).append("_2")
					.toString());

		}
		catch (Exception e)
		{
			log.error("getParamInfos", e);
		}

		x.put("dGlobalLipsyncStatus", ServiceConstants.IntegerParams[0]);
		x.put("dLoadConfig", new MTParameter(new Integer(0),
				1, true, 2));
		x.put("dSaveConfig", new MTParameter(new Integer(0),
				1, true, 2));
		x.put("thDynaState", new MTParameter(thBusyState, 1,
				true, 1));
		try
		{
			// If this lookup throws, audioTokens keeps its previous value, which is null before
			// the first success.
			String rtspStr = InetAddress.getLocalHost().getHostAddress();
			// Token n serves audio stream n; for a token "abc" the tokens are abc_1_A through
			// abc_4_A.
			audioTokens = new String[] {
					new StringBuffer().append(data.token).append("_1_A").toString(),
					new StringBuffer().append(data.token).append("_2_A").toString(),
					new StringBuffer().append(data.token).append("_3_A").toString(),
					new StringBuffer().append(data.token).append("_4_A").toString()
			};
			String[] ALM_RTSP = new String[] {
					new StringBuffer().append("rtsp://").append(rtspStr).append("/").append(
					audioTokens[0]).toString(),
					new StringBuffer().append("rtsp://").append(rtspStr).append("/").append(
					audioTokens[1]).toString(),
					new StringBuffer().append("rtsp://").append(rtspStr).append("/").append(
					audioTokens[2]).toString(),
					new StringBuffer().append("rtsp://").append(rtspStr).append("/").append(
					audioTokens[3]).toString()
			};
			x.put("rtspURL_Audio", new MTParameter(ALM_RTSP, 4,
					true, 1));
		}
		catch (Exception e) { }
		
		return x;
	}	
	/**
	 * Handles a 5-byte thumbnail message: [0] type, [1] format, [2] quality, [3] rate, and [4]
	 * per-input enable bits (bit 0 for input 1, bit 1 for input 2). Any other length returns false
	 * and changes nothing. Returns true when at least one published value changed.
	 */
	private boolean _1001(byte[] m, HashMap exMap)
	{
		if (m.length != 5)
			return false;
		boolean changed = false;
		thBytes = m;
		// Clearing the top bit keeps the rate between 0 and 127, so it is never negative when
		// compared or used as an IntegerParams index; for example, byte 0x83 becomes 3. This also
		// changes the caller's array, since thBytes refers to m itself.
		thBytes[3] = (byte) (thBytes[3] & 0x7f); // clear sign bit
		try
		{
			if (thumbnailType != thBytes[0])
			{
				thumbnailType = thBytes[0];
				// Type 2 maps to choice 1, and every other type maps to choice 0.
				exMap.put("vThumb_Type",
						ServiceConstants.IntegerParams[(thumbnailType == 2 ? 1
								: 0)]);
				changed = true;
				// Choices 0 and 2 of vThumb_F_INFO are active only when the type is not 2.
				boolean enableSmallLarge = (thumbnailType != 2);
				MTParameter p = (MTParameter) parameters.get("vThumb_F_INFO");
				if (p != null && p.getValue() != null)
				{
					MTChoiceInfo info = (MTChoiceInfo) p.getValue();
					// Choices 0 and 2 are always set together, so checking choice 0 is enough.
					if (info.choices[0].active != enableSmallLarge)
					{
						info.choices[0].active = enableSmallLarge;
						info.choices[2].active = enableSmallLarge;
						exMap.put("vThumb_F_INFO", p);
					}
				}
			}

			// Type 0 forces both inputs to be reported as disabled, whatever bits are set in [4].
			int val = ((thBytes[4] & 0x1) != 0) && thumbnailType != 0 ? 1 : 0;
			// Starts at -1, so the first message always publishes both values.
			if (thumbnailEnabled[0] != val)
			{
				thumbnailEnabled[0] = val;
				exMap.put("dThumbnailInput1", ServiceConstants.IntegerParams[val]);
				changed = true;
			}

			val = ((thBytes[4] & 0x2) != 0) && thumbnailType != 0 ? 1 : 0;
			if (thumbnailEnabled[1] != val)
			{
				thumbnailEnabled[1] = val;
				exMap.put("dThumbnailInput2", ServiceConstants.IntegerParams[val]);
				changed = true;
			}

			if (format != thBytes[1])
			{
				// The first format received only records the value. A later change stops both
				// media controls so that the start check below starts them again.
				if (format != -1)// != init state
				{
					mediaControls[0].setStarted(false);
					mediaControls[1].setStarted(false);
				}
				format = thBytes[1];
				exMap.put("vThumb_F", ServiceConstants.IntegerParams[format]);
				changed = true;
			}
			
			if (quality != thBytes[2])
			{
				quality = thBytes[2];
				exMap.put("vThumb_Q", ServiceConstants.IntegerParams[quality]);
				changed = true;
			}

			if (rate != thBytes[3])
			{
				rate = thBytes[3];
				exMap.put("vThumb_R", ServiceConstants.IntegerParams[rate]);
				changed = true;
			}
			// setStarted(true) is called only for an enabled input. When it returns true, the
			// header width goes back to -1 and the JPEG header for that input is requested again.
			if (thumbnailEnabled[0] != 0 && mediaControls[0].setStarted(true))
			{
				header_W[0] = -1;
				getJPEGHeader(0);
			}
			if (thumbnailEnabled[1] != 0 && mediaControls[1].setStarted(true))
			{
				header_W[1] = -1;
				getJPEGHeader(1);
			}
			if (changed)
				saveThumbnailData();
		}
		catch (Exception eX)
		{
			log.error("_1001", eX);
		}
		return changed;
	}

	/**
	 * Declared here but used by _1001 above. Like the other state fields, quality starts at -1 so
	 * its first value is always published.
	 */
	private int[] header_W = new int[] { -1, -1 };
	private int quality = -1;
	/**
	 * Published as thDynaState by getParamInfos.
	 */
	private int[] thBusyState = new int[] { 1, 1 };
}
