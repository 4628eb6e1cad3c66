package com.briberia.icontrol.densite.services.commonparams;

import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import java.util.Map;

/**
 * Decodes the upmixer config message and the eight-program JA config messages for one module into
 * parameter updates in exMap. Most int fields cache the last value so that only changes are
 * published.
 */
public class DSP700_JAClass extends GenericParamClass implements GenericControlParameterListener {
	public static final String[] MODULES={"dMod1-","dMod2-"};

	protected static final MTChoice TARGET_LOUDNESS_DBFS[];

	protected static final MTChoice TARGET_LOUDNESS_LKFS[];

	int moduleSlot;

	protected int dupUpMixEnabledValue=-1;
	protected int dupUpMixHardDisableValue=-1;

	protected int dupLFEEnabledValue=-1;
	protected GenericControlParameterClass dupC_Width;
	protected GenericControlParameterClass dupSurrDepth;
	protected GenericControlParameterClass dupC_LFELevel;

	protected int dupL_Select=-1;
	protected int dupC_Select=-1;
	protected int dupLs_Select=-1;
	protected int dupR_Select=-1;
	protected int dupLFE_Select=-1;
	protected int dupRs_Select=-1;
	protected int dupReversionMode=-1;


	protected boolean processMessage_Config(byte[] msg,java.util.Map exMap) {
		dupBytes=msg;

		// Bits 1-2 of msg[1] give the upmix mode 0..3.
		int val = checkRange((msg[1]>>1)&0x03,0,3);
		// The hard-enable flag is inverted: bit 0 clear means enabled (1).
		int enable = (msg[1]&0x01)==0?1:0;
		boolean refreshInfo=false;

		if (dupUpMixHardDisableValue!=enable) {
			dupUpMixHardDisableValue=enable;
			exMap.put(XVP1801_0073Interface.MODULES[moduleSlot]+"dDUPUpMixHardEnable",ServiceConstants.IntegerParams[enable]);
			refreshInfo=true;
		}

		// override the ups mode if needed
		if (val==3) {
			// check for corresponding one path mode
			if (onePathUsed) {
				val=3;
			} else {
				// msg[11] is read here even for short messages, so a mode-3 message needs at least
				// 12 bytes unless one path is used.
				val=(msg[11]==0)?3:4;
			}
		}

		if (dupUpMixEnabledValue!=val) {
			dupUpMixEnabledValue=val;
			exMap.put(XVP1801_0073Interface.MODULES[moduleSlot]+"dDUPUpMixEnable",ServiceConstants.IntegerParams[val]);
			updateDUP701_Dependencies(exMap);
			processMetadataStatus(exMap);
			refreshInfo=true;
		}
		// The JA info is refreshed once, whether the hard enable changed, the mode changed, or
		// both.
		if (refreshInfo) {
			refreshJAInfo(exMap);
		}
		// Bit 3 of msg[1] is the LFE enable. Bits 4-5 hold the reversion mode.
		val=(msg[1]>>3)&0x01;
		if (dupLFEEnabledValue!=val) {
			dupLFEEnabledValue=val;
			exMap.put(XVP1801_0073Interface.MODULES[moduleSlot]+"dDUPLFEEnable",ServiceConstants.IntegerParams[val]);
			processLfeLevelEnable(exMap);
		}
		// do the up-mixing parameters
		val=dupC_Width.getParameterValue(checkRange(msg[2],0,100));
		// Integer.MAX_VALUE from getParameterValue is taken to mean no update.
		if (val!=Integer.MAX_VALUE) exMap.put(XVP1801_0073Interface.MODULES[moduleSlot]+"dDUPCWidth",new MTParameter(new Integer(val),1,true,1));
		val=dupSurrDepth.getParameterValue(checkRange(msg[3],0,100));
		if (val!=Integer.MAX_VALUE) exMap.put(XVP1801_0073Interface.MODULES[moduleSlot]+"dDUPSurrDepth",new MTParameter(new Integer(val),1,true,1));
		val=dupC_LFELevel.getParameterValue(checkRange(msg[4],0,100));
		if (val!=Integer.MAX_VALUE) exMap.put(XVP1801_0073Interface.MODULES[moduleSlot]+"dDUPLFELevel",new MTParameter(new Integer(val),1,true,1));

		val = checkRange(msg[5],0,31);
		if (dupL_Select!=val) {
			dupL_Select=val;
			exMap.put(XVP1801_0073Interface.MODULES[moduleSlot]+"dDUPLSelect",ServiceConstants.IntegerParams[val]);
		}
		val = checkRange(msg[6],0,31);
		if (dupR_Select!=val) {
			dupR_Select=val;
			exMap.put(XVP1801_0073Interface.MODULES[moduleSlot]+"dDUPRSelect",ServiceConstants.IntegerParams[val]);
		}
		val = checkRange(msg[7],0,31);
		if (dupC_Select!=val) {
			dupC_Select=val;
			exMap.put(XVP1801_0073Interface.MODULES[moduleSlot]+"dDUPCSelect",ServiceConstants.IntegerParams[val]);
		}
		val = checkRange(msg[8],0,31);
		if (dupLFE_Select!=val) {
			dupLFE_Select=val;
			exMap.put(XVP1801_0073Interface.MODULES[moduleSlot]+"dDUPLFESelect",ServiceConstants.IntegerParams[val]);
		}
		val = checkRange(msg[9],0,31);
		if (dupLs_Select!=val) {
			dupLs_Select=val;
			exMap.put(XVP1801_0073Interface.MODULES[moduleSlot]+"dDUPLsSelect",ServiceConstants.IntegerParams[val]);
		}
		val = checkRange(msg[10],0,31);
		if (dupRs_Select!=val) {
			dupRs_Select=val;
			exMap.put(XVP1801_0073Interface.MODULES[moduleSlot]+"dDUPRsSelect",ServiceConstants.IntegerParams[val]);
		}
		val=(msg[1]>>4)&0x03;
		if (dupReversionMode!=val) {
			dupReversionMode=val;
			exMap.put(XVP1801_0073Interface.MODULES[moduleSlot]+"dDUPReversionMode",ServiceConstants.IntegerParams[val]);
			refreshAutomax2Info(exMap);
		}

		// Messages of 16 bytes or more carry the extra fields. From 18 bytes they also carry the
		// L2 and R2 selects.
		if (msg.length>=16) {
			val=(msg[11]&0x01);
			if (dupMetadataSource!=val) {
				dupMetadataSource=val;
				exMap.put(XVP1801_0073Interface.MODULES[moduleSlot]+"dDUPMetadataSource",ServiceConstants.IntegerParams[val]);
			}
			int value=msg[12]&0xFF;
			// Only these five codes map to 1..5. Any other byte gives 0.
			switch (value) {
				case 0x09:
					val=1;
					break;
				case 0x18:
					val=2;
					break;
				case 0x31:
					val=3;
					break;
				case 0x63:
					val=4;
					break;
				case 0xC7:
					val=5;
					break;
				default:
					val=0;
					break;
			}
			if (dup2_UP_PASS_SPEED!=val) {
				dup2_UP_PASS_SPEED=val;
				exMap.put(XVP1801_0073Interface.MODULES[moduleSlot]+"dDUPUpPassSpeed",ServiceConstants.IntegerParams[val]);
			}

			value=msg[13]&0xFF;
			switch (value) {
				case 0x09:
					val=1;
					break;
				case 0x18:
					val=2;
					break;
				case 0x31:
					val=3;
					break;
				case 0x63:
					val=4;
					break;
				case 0xC7:
					val=5;
					break;
				default:
					val=0;
					break;
			}
			if (dup2_PASS_UP_SPEED!=val) {
				dup2_PASS_UP_SPEED=val;
				exMap.put(XVP1801_0073Interface.MODULES[moduleSlot]+"dDUPPassUpSpeed",ServiceConstants.IntegerParams[val]);
			}

			// threshold is shown as 90 minus the parameter value
			value=dup2_THRESH.getParameterValue(msg[14]);
			// Example: 30 is shown as 60. msg[14] is passed without a range check.
			if (value!=Integer.MAX_VALUE) exMap.put(XVP1801_0073Interface.MODULES[moduleSlot]+"dDUPThresh",new MTParameter(new Integer(90-value),1,true,2));

			// Only bit 0 of msg[15] is used.
			value=msg[15]&0x01;
			if (dup2_DMIX_TYPE!=value) {
				dup2_DMIX_TYPE=value;
				exMap.put(XVP1801_0073Interface.MODULES[moduleSlot]+"dDUPDmixType",ServiceConstants.IntegerParams[value]);
			}

			if (msg.length>=18) {
				val = checkRange(msg[16],0,31);
				if (dupL2_Select!=val) {
					dupL2_Select=val;
					exMap.put(XVP1801_0073Interface.MODULES[moduleSlot]+"dDUPL2Select",ServiceConstants.IntegerParams[val]);
				}
				val = checkRange(msg[17],0,31);
				if (dupR2_Select!=val) {
					dupR2_Select=val;
					exMap.put(XVP1801_0073Interface.MODULES[moduleSlot]+"dDUPR2Select",ServiceConstants.IntegerParams[val]);
				}
			}

		}

		return true;
	}

	protected int dup2_UP_PASS_SPEED=-1;
	protected int dup2_PASS_UP_SPEED=-1;
	protected GenericControlParameterClass dup2_THRESH;
	protected int dup2_DMIX_TYPE=-1;
	protected int dupL2_Select=-1;
	protected int dupR2_Select=-1;

	protected int dupMetadataSource=-1;


	/* ------------------------ JA PARAMATERS ---------------------- */

	protected byte[] dupBytes;
	/**
	 * The last raw block for each program, laid out as [0] module slot, [1] program, [2..12]
	 * settings. process_JA_Pgm reads only this layout.
	 */
	protected byte[][] jaBytes = new byte[8][];

	protected GenericControlParameterClass[] jaInputGain = new GenericControlParameterClass[8];
	/**
	 * These int arrays start at 0, not -1, so a first incoming value of 0 produces no update.
	 */
	protected int[] jaTargetLoudness = new int[8];
	protected GenericControlParameterClass[] jaZeroGainZoneAbove = new GenericControlParameterClass[8];
	protected GenericControlParameterClass[] jaZeroGainZoneBelow = new GenericControlParameterClass[8];
	protected GenericControlParameterClass[] jaFreezeLevel = new GenericControlParameterClass[8];
	protected GenericControlParameterClass[] jaSilentLevel = new GenericControlParameterClass[8];
	protected GenericControlParameterClass[] jaMaxGain = new GenericControlParameterClass[8];
	protected int[] jaReleaseTime = new int[8];
	protected int[] jaBypass = new int[8];
	protected int jaMonitor = -1;
	protected GenericControlParameterClass[] jaTransMaxGain = new GenericControlParameterClass[8];
	protected int[] jaTransResponse = new int[8];
	protected int[] jaLimiterProc = new int[8];
	protected GenericControlParameterClass[] jaLimiterPeakLevel = new GenericControlParameterClass[8];

	protected int hardProgConfig=-1;
	protected int linkMode=-1;
	protected int ituFilter=-1;
	protected boolean onePathUsed;

	protected void processMessage_JAConfigALL(final byte[] msg,Map exMap) {

		// message zero is just the order id
		if (msg.length==0x61) {
			for(int i=0;i<8;i++) {
				jaBytes[i]=new byte[14];
				// Program 2, for example, occupies msg[25..36]. It is copied to offset 2 behind a
				// two-byte header so that it matches a single JAConfig message.
				int idxStart=i*12+1;
				System.arraycopy(msg,idxStart,jaBytes[i],2,12);
				jaBytes[i][0]=(byte)moduleSlot;
				jaBytes[i][1]=(byte)i;
				process_JA_Pgm(i,exMap);
			}

		}
	}


	protected boolean processMessage_JAConfig(final byte[] msg,Map exMap) {
		int pgm = checkRange(msg[1],0,7);
		// The message is stored as is. It must hold at least 13 bytes, because process_JA_Pgm
		// reads indices 2 to 12.
		jaBytes[pgm]=msg;
		process_JA_Pgm(pgm,exMap);
		return true;
	}


	protected void process_JA_Pgm(int pgm,Map exMap) {
		// input gain
		int val = checkRange(jaBytes[pgm][2],0,40);
		val = jaInputGain[pgm].getParameterValue(val);
		if (val!=Integer.MAX_VALUE) exMap.put(MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_INPUT_GAIN[pgm],new MTParameter(new Integer(val),1,true,1));
		boolean refreshLoudnessDependents=false;

		boolean refreshPC=false;

		// Monitor, ITU filter and link mode are carried only in program 0's block.
		if (pgm==0) {
			// monitoring function
			val = (jaBytes[pgm][8]>>5)&0x01;
			if (jaMonitor!=val) {
				jaMonitor = val;
				exMap.put(MODULES[moduleSlot]+"dDSP700JaMonitor",new MTParameter(new Integer(val),1,true,1));
				rcp200_processInstantLoudnessEnableJA(exMap);
			}
			// ItuFilter !
			val = (jaBytes[pgm][8]>>6)&0x01;
			if (ituFilter!=val) {
				ituFilter=val;
				refreshLoudnessDependents=true;

				exMap.put(MODULES[moduleSlot]+"aJAAgcITUFilterEnabledPGM1",new MTParameter(new Integer(val),1,true,1));

				// adjust the Target Loudness List
				MTParameter param = (MTParameter)owner.getParameters().get(MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_TARGET_LOUDNESS_I[0]);
				if (param!=null) {
					MTChoiceInfo info = (MTChoiceInfo)param.getValue();
					// The one shared choice info switches between dBFS and LKFS lists and is
					// republished under all 8 target loudness keys.
					info.choices=(ituFilter==0)?TARGET_LOUDNESS_DBFS:TARGET_LOUDNESS_LKFS;
					info.name=(ituFilter==0)?"Operating Level":"Target Loudness";
					for(int i=0;i<8;i++) {
						exMap.put(MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_TARGET_LOUDNESS_I[i],param);
					}
				}
				param = (MTParameter)owner.getParameters().get(MODULES[moduleSlot]+"dDSP700JaLinkMode_INFO");
				if (param!=null) {
					MTChoiceInfo info = (MTChoiceInfo)param.getValue();
					// A link mode list whose length does not match the filter state (8 while ITU
					// is on, 2 while it is off) forces the program config to refresh.
					if (ituFilter==1 && info.choices.length==8) {
						refreshPC=true;
					} else if (ituFilter==0 && info.choices.length==2) {
						refreshPC=true;
					}

				}
				rcp200_updateLinkModeImage(hardProgConfig,linkMode,ituFilter,exMap);

			}

		}


		// The raw byte is offset by 10, so raw 24 gives 14.
		val = checkRange(jaBytes[pgm][3]-10,0,22);
		if (jaTargetLoudness[pgm]!=val) {
			jaTargetLoudness[pgm] = val;
			exMap.put(MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_TARGET_LOUDNESS[pgm],new MTParameter(new Integer(val),1,true,1));
			refreshLoudnessDependents=true;
		}

		if (refreshLoudnessDependents) {
			// Example: target 14 gives -24, or -18 with the ITU filter on. This becomes the max of
			// the freeze and silent sliders and the min of the limiter peak slider.
			int mxSil=-jaTargetLoudness[pgm]-10;
			if (isItuFilter()) mxSil+=6;

			// Update freeze silent levels
			MTParameter param = (MTParameter)owner.getParameters().get(MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_FREEZE_LEVEL_I[pgm]);
			MTSliderInfo info = (MTSliderInfo)param.getValue();
			info.max=mxSil;
			exMap.put(MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_FREEZE_LEVEL_I[pgm],param);

			param = (MTParameter)owner.getParameters().get(MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_SILENT_LEVEL_I[pgm]);
			info = (MTSliderInfo)param.getValue();
			info.max=mxSil;
			exMap.put(MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_SILENT_LEVEL_I[pgm],param);

			// update limiter levels
			param = (MTParameter)owner.getParameters().get(MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_LIMITER_PEAK_LEVEL_I[pgm]);
			info = (MTSliderInfo)param.getValue();
			info.min=mxSil;
			exMap.put(MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_LIMITER_PEAK_LEVEL_I[pgm],param);
			// The control's max is the positive mirror, so 24 for the example above.
			jaLimiterPeakLevel[pgm].setMax(-mxSil);
			exMap.put(MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_LIMITER_PEAK_LEVEL[pgm],new MTParameter(new Integer(jaLimiterPeakLevel[pgm].getValue()),1,true,1));
		}

		// zero gain zone above and below
		val = checkRange(jaBytes[pgm][4]&0x0F,0,6);
		val = jaZeroGainZoneAbove[pgm].getParameterValue(val);
		if (val!=Integer.MAX_VALUE) exMap.put(MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_ZERO_GAIN_ZONE[pgm],new MTParameter(new Integer(val),1,true,1));

		// The below zone is stored reversed: nibble 2 gives 4.
		val = 6-checkRange((jaBytes[pgm][4]>>4)&0x0F,0,6);
		val = jaZeroGainZoneBelow[pgm].getParameterValue(val);
		if (val!=Integer.MAX_VALUE) exMap.put(MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_ZERO_GAIN_ZONE_B[pgm],new MTParameter(new Integer(val),1,true,1));

		// Freeze Level
		val = checkRange(jaBytes[pgm][5],0,70);
		// reverse value for display
		val = 70-val;
		val = jaFreezeLevel[pgm].getParameterValue(val);
		if (val!=Integer.MAX_VALUE) exMap.put(MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_FREEZE_LEVEL[pgm],new MTParameter(new Integer(val),1,true,1));

		// Silent Level
		val = checkRange(jaBytes[pgm][6],0,70);
		val = 70-val;
		val = jaSilentLevel[pgm].getParameterValue(val);
		if (val!=Integer.MAX_VALUE) exMap.put(MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_SILENT_LEVEL[pgm],new MTParameter(new Integer(val),1,true,1));

		// max gain
		val = checkRange(jaBytes[pgm][7],0,20);
		val = jaMaxGain[pgm].getParameterValue(val);
		if (val!=Integer.MAX_VALUE) exMap.put(MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_MAX_GAIN[pgm],new MTParameter(new Integer(val),1,true,1));

		// Release Time
		val = checkRange(jaBytes[pgm][8]&0x0F,0,9);
		if (jaReleaseTime[pgm]!=val) {
			jaReleaseTime[pgm]=val;
			exMap.put(MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_RELEASE_TIME[pgm],new MTParameter(new Integer(val),1,true,1));

		}

		// Bypass
		val = (jaBytes[pgm][8]>>4)&0x01;
		if (jaBypass[pgm]!=val) {
			jaBypass[pgm]=val;
			exMap.put(MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_BYPASS[pgm],new MTParameter(new Integer(val),1,true,1));
		}

		// Transient Max Gain
		val = checkRange(jaBytes[pgm][9],0,15);
		val = jaTransMaxGain[pgm].getParameterValue(val);
		if (val!=Integer.MAX_VALUE) exMap.put(MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_TRANS_MAX_GAIN[pgm],new MTParameter(new Integer(val),1,true,1));

		// Transient Response
		val = checkRange(jaBytes[pgm][10]&0x0F,0,2);
		if (jaTransResponse[pgm]!=val) {
			jaTransResponse[pgm]=val;
			exMap.put(MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_TRANS_RESPONSE[pgm],new MTParameter(new Integer(val),1,true,1));
		}

		// Limiter Action
		val = checkRange(jaBytes[pgm][10]>>4,0,4);
		if (jaLimiterProc[pgm]!=val) {
			jaLimiterProc[pgm]=val;
			exMap.put(MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_LIMITER_PROC[pgm],new MTParameter(new Integer(val),1,true,1));
		}

		// Limiter Peak
		int minLimterPeak=-(-jaTargetLoudness[pgm]-10);
		if (isItuFilter()) minLimterPeak-=6;

		val = checkRange(minLimterPeak-jaBytes[pgm][11],0,minLimterPeak);
		val = jaLimiterPeakLevel[pgm].getParameterValue(val);
		if (val!=Integer.MAX_VALUE) exMap.put(MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_LIMITER_PEAK_LEVEL[pgm],new MTParameter(new Integer(val),1,true,1));


		// Link Mode
		if (pgm==0) {
			// ITU mode don't allow some link modes
			val = checkRange(jaBytes[pgm][12],0,7);
			// With the ITU filter on, every non-zero link mode collapses to 1.
			if (ituFilter==1) {
				val=(val==0)?0:1;
			}
			if (linkMode!=val) {
				linkMode=val;
				exMap.put(MODULES[moduleSlot]+"dDSP700JaLinkMode",new MTParameter(new Integer(val),1,true,1));
				refreshPC=true;
				rcp200_updateLinkModeImage(hardProgConfig,linkMode,ituFilter,exMap);
			}
			// This runs on every program 0 pass. refreshPC only says whether a list change or a
			// link change happened.
			processProgramConfig(exMap,refreshPC);

		}



	}
}
