package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.densite.services.commonparams.DSP700_JAClass;
import com.briberia.icontrol.densite.services.commonparams.GenericParamClassOwner;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceParameterToleranceGroup;
import com.briberia.icontrol.service.ServiceParameterToleranceHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampClass;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.text.DecimalFormat;
import java.util.Map;

public class MTDensiteService_102 extends MTDensiteCardService2 implements
		XVP1801_0073Interface, MSBRelationInterface, RGBGenericProcampListener,
		MTRawDataProducer, MSBAdapterParent, GenericControlParameterListener,
		AR_ConverterListener, MillisCountTimerClient,
    DynamicProcClass.DynamicProcClassOwner,
		XVP3901_0102Interface,
    GenericParamClassOwner
{
	private int[] chPcmStatus;
	// Audio channels in pairs
	private int[]
		lock_val,
		diff_val, diff_coarse, diff_fine;
  // audio processing controls per channel
	private GenericControlParameterClass[]
          param_AP_DelayC, param_AP_DelayF,
					param_AP_LVL;

	// video processing params
	private RGBGenericProcampClass rgbSupport;

	private int in1Format = -1;
	private int typeConv = -1;
	private int idx_Vmax_IN = -1;
	private int idx_Hmax_IN = -1;
	private int idx_Vmax_OUT = -1;
	private int idx_Hmax_OUT = -1;
	private int typeConv_SD = -1;
	/**
	 * These are the ratio codes published as vArcRatioInHD and vArcRatioOutHD.
	 */
	private static int
			RATIO_4_3=0,
			RATIO_16_9=1;


/// Multiprogram Loudness ///////////////////////////////////////////////////

  private XVP3901_LoudnessMeter
            mLoudnessMeter;

	private XVP3911_ToolClass toolClass = new XVP3911_ToolClass();

	// raw Dolby E delay values
	private byte[] dolbyDelayBytes;

  private XVP3911_MD_Generator
              mdGenerator = new XVP3911_MD_Generator(this);


/// DSP700 metadata support /////////////////////////////////////////////////////
	private DSP700_JAClass
		dsp700JA_1,
		dsp700JA_2;

	/**
	 * This is the metadata source last published for each path. The value 10 means the selected
	 * input is absent.
	 */
	private int
		md_input_src = 9, md_input2_src = 9;



	/**
	 * Each array holds one alarm per audio channel, 32 in all, indexed like the tolerance leaves.
	 */
	private OverallStatusSupportedAlarm[]
			audLevelAlarms = new OverallStatusSupportedAlarm[32],
			coarseDelayAlarms = new OverallStatusSupportedAlarm[32],
			fineDelayAlarms = new OverallStatusSupportedAlarm[32];
	private OverallStatusSupportedAlarm
			slInfoLumaAlarms, slInfoChromaAlarms, slInfoAllGainAlarms,
			slInfoCbGainAlarms, slInfoCrGainAlarms,
			slInfoHueAlarms, slInfoBlack_GLevelAlarms, slInfoCb_BLevelAlarms, slInfoCr_RLevelAlarms,
			slInfoTimingVertical_SDAlarm, slInfoTimingVertical_HDAlarm, slInfoTimingHoriz_SDAlarm, slInfoTimingHoriz_HDAlarm;


  // DOLBY delay format
	private static DecimalFormat dlbyDelayFormatter;


	private void checkMetadataGeneralParameters(Map exMap) {
		int tmp, selected;
    //-- 1 --
    // update metadata input sources
		if(mdGenerator!=null)
		{
			selected = mdGenerator.getSelectedInput(0);
			// An input that is selected but not present is reported as source 10. The manual
			// generator is consulted only in that case.
			tmp = mdGenerator.isInputPresent(0, selected) ? selected : 10;

			// The source is put into exMap only when it changes. Because the start value is 9, a
			// first reading of 9 sends nothing. IntegerParams must have an entry at index 10.
			if(md_input_src != tmp) {
				md_input_src = tmp;
				exMap.put( METADATA_INPUT_SOURCE[0], ServiceConstants.IntegerParams[md_input_src]);
			}

			if(md_input_src==10) {
				tmp =
            mdGenerator.isManualGeneratorActive(0) ? 1 : 0;
			}
			else {
        tmp = 1;
			}

      if (dsp700JA_1 != null) {
        dsp700JA_1.setMetadataSource(0, tmp, exMap);
      }
      if (dsp700JA_2 != null) {
        dsp700JA_2.setMetadataSource(0, tmp, exMap);
      }

			selected = mdGenerator.getSelectedInput(1);
			tmp = mdGenerator.isInputPresent(1, selected) ? selected : 10;

			if(md_input2_src != tmp) {
				md_input2_src = tmp;
				exMap.put(METADATA_INPUT_SOURCE[1], ServiceConstants.IntegerParams[md_input2_src]);
			}

			if(md_input2_src==10) {
				tmp =
            mdGenerator.isManualGeneratorActive(1) ? 1 : 0;
			}
			else {
        tmp = 10;
			}
      if (dsp700JA_1 != null) {
        dsp700JA_1.setMetadataSource(1, tmp, exMap);
      }
      if (dsp700JA_2 != null) {
        dsp700JA_2.setMetadataSource(1, tmp, exMap);
      }

      //-- 2 -- update loudness measurements
      boolean[] pres=new boolean[2];
			// Presence is computed again from each path's selected input, independently of the
			// sources stored above.
			for(int i=0; i< 2; i++) {
        pres[i] =
            mdGenerator.isInputPresent(i, mdGenerator.getSelectedInput(i));
      }

      mLoudnessMeter.updateProgSel(
		      mdGenerator.mdInputSEG1_Prog,
          mdGenerator.mdCurrSEG1_Prog,
          pres,
          parameters, exMap);

      mLoudnessMeter.updateDialNormInputAndGen(
		      mdGenerator.mDolbyMetaInputSeg3,
          mdGenerator.mDolbyMetaCurSeg3,
          mdGenerator.mdCurrSEG1_Prog,
          pres,
          exMap);
		}
	}


  /**
   * Returns the active metadata input source of the given path.
   * @param path PATH (0 or 1)
   * @return the input source, or 10 for an unknown path
   */
  public int getMetadataInputSource(int path) {
    if(path==0) {
      return md_input_src;
    }
    else if(path==1) {
      return md_input2_src;
    }
    // An unknown path returns the same value as a path whose selected input is absent.
    return 10;
  }

  private void rcp200_updateRCPLock_HD_Info(Map exMap)
	{
    try {
      MTParameter p = (MTParameter) parameters.get("vRCPLock_INFO");
      MTChoiceInfo chInfo = (MTChoiceInfo) p.getValue();

      // A typeConv outside 0 to 2, including the start value -1, leaves the choices as they were,
      // but the parameter is still put. Choice 4 is active in all three cases, and choices needs
      // at least 5 entries.
      if (typeConv == 0) {
        chInfo.choices[0].active = true;
        chInfo.choices[1].active = true;
        chInfo.choices[2].active = false;
        chInfo.choices[3].active = false;
        chInfo.choices[4].active = true;
      }
      else if (typeConv == 1)
      {
        chInfo.choices[0].active = true;
        chInfo.choices[1].active = false;
        chInfo.choices[2].active = true;
        chInfo.choices[3].active = false;
        chInfo.choices[4].active = true;
      }
      else if (typeConv == 2)
      {
        chInfo.choices[0].active = false;
        chInfo.choices[1].active = true;
        chInfo.choices[2].active = false;
        chInfo.choices[3].active = true;
        chInfo.choices[4].active = true;
      }

      // A missing parameter or a value of the wrong type throws before this put. The error is
      // logged and nothing reaches exMap.
      exMap.put("vRCPLock_INFO", p);
    }
    catch(Exception e)	{
      log.error("rcp200_updateRCPLock_HD_Info-", e);
    }
	}


	private void rcp200_updateRCPLock_SD_Info(Map exMap) {
		try {
			MTParameter p = (MTParameter) parameters.get("vRCPLock_SD_INFO");
			MTChoiceInfo chInfo = (MTChoiceInfo) p.getValue();

			// The same choice pattern as the HD version applies, driven by typeConv_SD.
			if (typeConv_SD == 0)
			{
				chInfo.choices[0].active = true;
				chInfo.choices[1].active = true;
				chInfo.choices[2].active = false;
				chInfo.choices[3].active = false;
				chInfo.choices[4].active = true;
			}
			else if (typeConv_SD == 1)
			{
				chInfo.choices[0].active = true;
				chInfo.choices[1].active = false;
				chInfo.choices[2].active = true;
				chInfo.choices[3].active = false;
				chInfo.choices[4].active = true;
			}
			else if (typeConv_SD == 2)
			{
				chInfo.choices[0].active = false;
				chInfo.choices[1].active = true;
				chInfo.choices[2].active = false;
				chInfo.choices[3].active = true;
				chInfo.choices[4].active = true;
			}
			exMap.put("vRCPLock_SD_INFO", p);
		}
		catch(Exception e)	{
			log.error("rcp200_updateRCPLock_SD_Info-",e);
		}
	}

	protected void createServiceToleranceHandler() {
		ServiceParameterToleranceGroup root = new ServiceParameterToleranceGroup("XVP-3901","root");

		tolerHandler = new ServiceParameterToleranceHandler(data.token, root);
		tolerHandler.setListener(this);

		ServiceParameterToleranceGroup groupV = new ServiceParameterToleranceGroup("Video Processing", "vp");
		root.addServiceParameterToleranceGroup(groupV);

		groupV.addLeafParameterTolerance("vAllGain", toolClass.slInfoAllGain);
		groupV.addLeafParameterTolerance("vChroma", toolClass.slInfoChroma);
		groupV.addLeafParameterTolerance("vLuma", toolClass.slInfoLuma);
		groupV.addLeafParameterTolerance("vBGain", toolClass.slInfoCbGain);
		groupV.addLeafParameterTolerance("vRGain", toolClass.slInfoCrGain);
		groupV.addLeafParameterTolerance("vOffsetG", toolClass.slInfoBlack_GLevel);
		groupV.addLeafParameterTolerance("vOffsetB", toolClass.slInfoCb_BLevel);
		groupV.addLeafParameterTolerance("vOffsetR", toolClass.slInfoCr_RLevel);
		groupV.addLeafParameterTolerance("vHue", toolClass.slInfoHue);

		ServiceParameterToleranceGroup groupVT = new ServiceParameterToleranceGroup("Video Timing", "tm");
		root.addServiceParameterToleranceGroup(groupVT);
		// Define subgroups for timing app
		ServiceParameterToleranceGroup groupVTHD = new ServiceParameterToleranceGroup("HD Out", "tmhd");
		groupVT.addServiceParameterToleranceGroup(groupVTHD);

		ServiceParameterToleranceGroup groupVTSD = new ServiceParameterToleranceGroup("SD Out", "tmsd");
		groupVT.addServiceParameterToleranceGroup(groupVTSD);

		groupVTSD.addLeafParameterTolerance("vVTiming_SD", toolClass.slInfoTimingVertical_SD);
		groupVTSD.addLeafParameterTolerance("vHTiming_SD", toolClass.slInfoTimingHoriz_SD);

		groupVTHD.addLeafParameterTolerance("vVTiming_HD", toolClass.slInfoTimingVertical_HD);
		groupVTHD.addLeafParameterTolerance("vHTiming_HD", toolClass.slInfoTimingHoriz_HD);

		ServiceParameterToleranceGroup groupA = new ServiceParameterToleranceGroup("Audio Processing", "ap");
		root.addServiceParameterToleranceGroup(groupA);

		// Define subgroups for audio processing
		ServiceParameterToleranceGroup
				apLevels = new ServiceParameterToleranceGroup("Levels", "apLevels"),
				apDelays = new ServiceParameterToleranceGroup("Fixed Delays", "apDelays");

		groupA.addServiceParameterToleranceGroup(apLevels);
		groupA.addServiceParameterToleranceGroup(apDelays);

		// The 32 audio channels here match the 32-slot alarm arrays built in buildToleranceAlarms.
		// The key arrays and toolClass arrays must each hold at least 32 entries.
		for(int i=0; i < 32; i++) {
			apLevels.addLeafParameterTolerance(AUDIO_LVL_KEYS[i], toolClass.audLevel[i]);
			apDelays.addLeafParameterTolerance(AUDIO_DLY_C_KEYS[i], toolClass.coarseDelay[i]);
			apDelays.addLeafParameterTolerance(AUDIO_DLY_F_KEYS[i], toolClass.fineDelay[i]);
		}

		// Chroma is linked to the Cb and Cr gains. All gain is linked to those two gains and to
		// luma.
		tolerHandler.initDependency(toolClass.slInfoChroma.key,
		                new String[] { toolClass.slInfoCbGain.key, toolClass.slInfoCrGain.key } );
		tolerHandler.initDependency(toolClass.slInfoAllGain.key,
		                new String[] { toolClass.slInfoCbGain.key, toolClass.slInfoCrGain.key, toolClass.slInfoLuma.key } );

		// The tree is published only after every group and dependency has been added.
		parameters.put("TOLERANCE_CONFIG", root);
	}

	/**
	 * This builds the alarm tree to mirror the tolerance tree: video processing, video timing
	 * split into HD and SD, and audio levels and delays.
	 */
	protected void buildToleranceAlarms(String device)
	{
		ServiceAlarmGroup alarmGrpToler = createToleranceAlarmGroup();
		alarmGrp.addAlarmGroup(alarmGrpToler);

		// Define the tolerance alarm subgroups
		ServiceAlarmGroup
				alarmGrpVP = new ServiceAlarmGroup("vp", "Video Processing"),
				alarmGrpAP = new ServiceAlarmGroup("ap", "Audio Processing"),
        alarmGrpTiming = new ServiceAlarmGroup("tm", "Video Timing"),
        alarmGrpTimingHD = new ServiceAlarmGroup("tmHD", "HD Out"),
        alarmGrpTimingSD = new ServiceAlarmGroup("tmSD", "SD Out");

		alarmGrpToler.addAlarmGroup(alarmGrpVP);
    alarmGrpToler.addAlarmGroup(alarmGrpTiming);
    alarmGrpTiming.addAlarmGroup(alarmGrpTimingHD);
    alarmGrpTiming.addAlarmGroup(alarmGrpTimingSD);
		alarmGrpToler.addAlarmGroup(alarmGrpAP);

		// Video level alarms
		slInfoAllGainAlarms = createToleranceAlarm(toolClass.slInfoAllGain, device);
		alarmGrpVP.addLeafAlarm(slInfoAllGainAlarms);
		slInfoChromaAlarms = createToleranceAlarm(toolClass.slInfoChroma, device);
		alarmGrpVP.addLeafAlarm(slInfoChromaAlarms);
		slInfoLumaAlarms = createToleranceAlarm(toolClass.slInfoLuma, device);
		alarmGrpVP.addLeafAlarm(slInfoLumaAlarms);

		slInfoCbGainAlarms = createToleranceAlarm(toolClass.slInfoCbGain, device);
		alarmGrpVP.addLeafAlarm(slInfoCbGainAlarms);
		slInfoCrGainAlarms = createToleranceAlarm(toolClass.slInfoCrGain, device);
		alarmGrpVP.addLeafAlarm(slInfoCrGainAlarms);

		slInfoBlack_GLevelAlarms = createToleranceAlarm(toolClass.slInfoBlack_GLevel, device);
		alarmGrpVP.addLeafAlarm(slInfoBlack_GLevelAlarms);
		slInfoCb_BLevelAlarms = createToleranceAlarm(toolClass.slInfoCb_BLevel, device);
		alarmGrpVP.addLeafAlarm(slInfoCb_BLevelAlarms);
		slInfoCr_RLevelAlarms = createToleranceAlarm(toolClass.slInfoCr_RLevel, device);
		alarmGrpVP.addLeafAlarm(slInfoCr_RLevelAlarms);

		slInfoHueAlarms = createToleranceAlarm(toolClass.slInfoHue, device);
		alarmGrpVP.addLeafAlarm(slInfoHueAlarms);

    // video timings
    slInfoTimingVertical_HDAlarm = createToleranceAlarm(toolClass.slInfoTimingVertical_HD, device);
    slInfoTimingHoriz_HDAlarm = createToleranceAlarm(toolClass.slInfoTimingHoriz_HD, device);
    alarmGrpTimingHD.addLeafAlarm(slInfoTimingVertical_HDAlarm);
    alarmGrpTimingHD.addLeafAlarm(slInfoTimingHoriz_HDAlarm);

    slInfoTimingVertical_SDAlarm = createToleranceAlarm(toolClass.slInfoTimingVertical_SD, device);
    slInfoTimingHoriz_SDAlarm = createToleranceAlarm(toolClass.slInfoTimingHoriz_SD, device);
    alarmGrpTimingSD.addLeafAlarm(slInfoTimingVertical_SDAlarm);
    alarmGrpTimingSD.addLeafAlarm(slInfoTimingHoriz_SDAlarm);

		// Define subgroups for audio alarms
		ServiceAlarmGroup
				apLevels = new ServiceAlarmGroup("apLevels", "Levels"),
				apDelays = new ServiceAlarmGroup("apDelays", "Fixed Delays");

		alarmGrpAP.addAlarmGroup(apLevels);
		alarmGrpAP.addAlarmGroup(apDelays);

		// Every slot of the three 32-entry alarm arrays is filled here. Before this runs, they
		// hold only nulls.
		for(int i = 0; i < 32; i++) {
			audLevelAlarms[i] = createToleranceAlarm(toolClass.audLevel[i], device);
			coarseDelayAlarms[i] = createToleranceAlarm(toolClass.coarseDelay[i], device);
			fineDelayAlarms[i] = createToleranceAlarm(toolClass.fineDelay[i], device);

			apLevels.addLeafAlarm(audLevelAlarms[i]);
			apDelays.addLeafAlarm(coarseDelayAlarms[i]);
			apDelays.addLeafAlarm(fineDelayAlarms[i]);
		}
	}

	protected void processSetTarget()
	{
		// video parameters
		rgbSupport.setBatchSending(true);
		super.processSetTarget();
		rgbSupport.setBatchSending(false);

		// store level and delay differences of locked audio pairs
		int idx;
		// Differences are refreshed only for pairs whose lock value is 1. Unlocked pairs keep
		// their old differences.
		for(int i=0; i < lock_val.length; i++) {
			if(lock_val[i]==1) {
				// Pair i covers channels 2i and 2i+1; for example, pair 3 covers channels 6 and 7.
				// The stored differences are always first minus second, so the param arrays need
				// twice as many entries as lock_val.
				idx = i << 1;
        diff_val[i] = param_AP_LVL[idx].getValue() - param_AP_LVL[idx+1].getValue();

				diff_fine[i] = param_AP_DelayF[idx].getValue() - param_AP_DelayF[idx+1].getValue();
				diff_coarse[i] = param_AP_DelayC[idx].getValue() - param_AP_DelayC[idx+1].getValue();
			}
		}
	}


/// processing raw data ///////////////////////////////////////////////////

	private void rcp200_processDolbyDelayValues(Map exMap)
	{
		try {
			// Each of the 8 pairs takes two bytes, so 16 bytes are needed. If any condition fails,
			// nothing is put and the last published string stays in place.
			if ((in1Format != -1) && (dolbyDelayBytes != null) && (dolbyDelayBytes.length >= 16) && (chPcmStatus != null)) {
				int samples;
				int lines;
				double sPerLine = 0;
				boolean is60Hz;
				double msec;

				// Input formats 0, 2 and 4 use the 3.051 samples-per-line rate. Every other known
				// format uses 3.072.
				is60Hz = (in1Format == 0)
				         ||
				         (in1Format == 2) ||
						 (in1Format == 4);

				String[] dolbyEOffsetStr = new String[8];

				// samples per line
				if (is60Hz) {
					sPerLine = 3.051;
				} else {
					sPerLine = 3.072;
				}

				for (int i = 0; i < 8; i++) {
					// Only the even channel of each pair is checked, so chPcmStatus needs at least
					// 15 entries. A pair whose status is not 0x03 shows "N/A".
					if (chPcmStatus[i * 2] == 0x03) {
						// The high byte is not masked, so it is sign-extended and the pair reads
						// as a signed 16-bit count: bytes 0x01,0x2C give 300, but a high byte of
						// 0x80 or above gives a negative count.
						samples = dolbyDelayBytes[i * 2] << 8 | (dolbyDelayBytes[i * 2 + 1] & 0xFF);
						// The cast truncates toward zero. For 300 samples this gives 97 lines at
						// 3.072 samples per line, or 98 lines at 3.051.
						lines = (int) (samples / sPerLine);
						// This converts at 48 samples per millisecond, so 300 samples become 6.25
						// ms, whatever the line rate.
						msec = (samples / 48.0);
						dolbyEOffsetStr[i] = lines + " lines (" + dlbyDelayFormatter.format(msec) + " ms)";
					} else
						dolbyEOffsetStr[i] = "N/A";
				}

				exMap.put("dDolbyDelayStr", new MTParameter(dolbyEOffsetStr,1,true,1));
			}
		} catch (Exception e) {
			log.error("rcp200_processDolbyDelayValues", e);
		}
	}

	private void rcp200_updateAfdValue(int afdVal, Map exMap)
	{
		try {
			// afdVal indexes the lookup table directly. A value outside its range throws, and the
			// error is logged with nothing put.
			exMap.put("dRCPAFDValue",
			          ServiceConstants.IntegerParams[XVP3911_ToolClass.RCP200_AFD_TO_SUPPORTED_VALUES[afdVal]]);
		} catch (Exception e) {
			log.error("rcp200_updateAfdValue", e);
		}
	}

	private void rcp200_updateAfdValue_INFO(Map exMap)
	{
		try {
      // The start value -1 counts as SD, so all 10 AFD choices are active until a format is known.
      boolean isSD = in1Format <= 1;

			MTParameter p = (MTParameter) parameters.get("dRCPAFDValue_INFO");
			MTChoiceInfo chInfo = (MTChoiceInfo) p.getValue();
			for (int idx = 0; idx < 10; idx++) {
				chInfo.choices[idx].active = isSD;
			}

			exMap.put("dRCPAFDValue_INFO", p);
		} catch (Exception e) {
			log.error("rcp200_updateAfdValue_INFO", e);
		}
	}


	private void  rcp200_updateARC_HD() {
		try {
			// The output ratio is always 16:9; only the input ratio varies.
			int inRatio = isInput43() ? RATIO_4_3 : RATIO_16_9;
			int outRatio = RATIO_16_9;

			// All six entries are written under the table's lock, so readers holding the same lock
			// never see a half-written set. The indexes start at -1: if idx_Hmax_IN is still -1,
			// the first line throws and nothing is written. If only the OUT indexes are -1, the
			// three IN entries stay in the table. In both cases notifyProxy is skipped.
			synchronized(ServiceStateTable) {
				ServiceStateTable.put("vArcHmaxInHD", new MTParameter(new Integer(MAX_TABLE_Hmax[idx_Hmax_IN]), 1, true, 1));
				ServiceStateTable.put("vArcVmaxInHD", new MTParameter(new Integer(MAX_TABLE_Vmax[idx_Vmax_IN]), 1, true, 1));
				ServiceStateTable.put("vArcRatioInHD", new MTParameter(new Integer(inRatio), 1, true, 1));

				ServiceStateTable.put("vArcHmaxOutHD", new MTParameter(new Integer(MAX_TABLE_Hmax[idx_Hmax_OUT]), 1, true, 1));
				ServiceStateTable.put("vArcVmaxOutHD", new MTParameter(new Integer(MAX_TABLE_Vmax[idx_Vmax_OUT]), 1, true, 1));
				ServiceStateTable.put("vArcRatioOutHD", new MTParameter(new Integer(outRatio), 1, true, 1));
			}

			// Notify it to the proxy
			notifyProxy();
		}
		catch(Exception e)	{
			log.error("rcp200_updateARC_HD-",e);
		}
	}
}
