package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.FRS1101_0048Interface;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param_Listener;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;

public class MTDensiteService_48 extends MTDensiteCardService2 implements
		FRS1101_0048Interface,RGBGenericProcampListener,GenericControlParameterListener,MSBRelationInterface,Thumbnail_LineGrabber_Param_Listener,MTRawDataProducer{

	// ms board info
	private int inputFormat = 12; // assume PAL
	/**
	 * -1 marks a value not yet received from the card.
	 */
	private int refInUse=-1;
	private int test_val=-1;
	// timing data
	private byte[] timingBytes;
	private int frameDelay_val=-1;
	private int refOrigin_val = -1;
	private int ursFormat_val = -1;
	private int freezeMode_val = -1;

    // embedder/deembedder data
    private int[] aes_presence = { -1, -1, -1, -1 };
    // audio processors byte data
    private int[] audProc_mutes = { -1, -1, -1, -1, -1, -1, -1, -1 };
    private int[] audProc_inverts = { -1, -1, -1, -1, -1, -1, -1, -1 };
    private int[] audProc_locks = { -1, -1, -1, -1 };
    private int[] grp_deembed = { -1, -1 };
	private int[] grp_embed = { -1, -1 };
    private int[] audTest = { -1, -1, -1, -1 };
	private GenericControlParameterClass hTimingParameter,vTimingParameter;
	private GenericControlParameterClass[] audLevelsParameters = new GenericControlParameterClass[8];
	private GenericControlParameterClass[] audFixedDelayCoarseParameters = new GenericControlParameterClass[8];
	private GenericControlParameterClass[] audFixedDelayFineParameters = new GenericControlParameterClass[8];
    private GenericControlParameterClass noSignalDelayParameter;
	Thumbnail_LineGrabber_Param lgth = new Thumbnail_LineGrabber_Param(1);
	byte[][] audProcBytes = new byte[8][8];
	byte[] noSignalByte;
	int[] mix_mode = { -1, -1, -1, -1, -1, -1, -1, -1 };
	// loging IDs
	protected OverallStatusSupportedAlarm 	logID_NoAudGrp1=null,
										logID_NoAudGrp2=null,
										logID_NoAudGrp3=null,
										logID_NoAudGrp4=null;
	
	private OverallStatusSupportedAlarm[] log_Test = new OverallStatusSupportedAlarm[4];
	private OverallStatusSupportedAlarm[] ch_procMute = new OverallStatusSupportedAlarm[8];
	// extra data
	private int nsTh_v=-1,globalTest;
	private int minDelayState=-1,vtiming;
	protected int serviceVersion;
	private int htimingMin_val=0;
	// map used to save data for restore if necessary
	protected HashMap dataToSave = new HashMap();
	// switches between the old and the new scheme of h delay
	private int syncMode = -1;

	private boolean _1119(MTDensiteCommand message,HashMap exMap) {
		int tmp=0;
		if(timingBytes==null) {
			timingBytes=new byte[5];
		}
		// The message must carry at least five bytes. Bytes 3 and 4 hold the h timing.
		timingBytes[0]=message.message[0];
		timingBytes[1]=message.message[1];
		timingBytes[2]=message.message[2];
		timingBytes[3]=message.message[3];
		timingBytes[4]=message.message[4];

		
		boolean update_h = false;

		// update_h is set only when the frame delay crosses between zero and nonzero. Values above
		// 2 are published as 2.
		if(frameDelay_val!=timingBytes[0]) {
			// Mark h as invalid, if frame delay state changes.
			if((frameDelay_val == 0 && timingBytes[0] != 0)
			   || (frameDelay_val != 0 && timingBytes[0] == 0)) {
				update_h = true;
			}

			frameDelay_val=timingBytes[0];
			if(frameDelay_val > 2) {
				frameDelay_val = 2;
			}
			exMap.put("vFrameDelayTiming",
					  new MTParameter(new Integer(frameDelay_val),
									  1,
									  true,
									  1));

		}
		// processVtiming comes first in the OR so it runs on every message, even when a frame
		// delay change has already set update_h.
		update_h = processVtiming(exMap, false) || update_h;
		
        // set the hTiming
		tmp=hTimingParameter.getParameterValue(
				getVal(message.message[3],message.message[4]) - htimingMin_val);
		// Integer.MAX_VALUE from getParameterValue means no value to publish.
		if(tmp!=Integer.MAX_VALUE) {
			exMap.put("vHTiming",
					new MTParameter(new Integer(tmp),1,true,1));
			
		}

		if(serviceVersion >= 104){
			if(update_h) {
				updateHTimingI(exMap, false);
			}
		} else {
			// Before version 104, h limits are recomputed only while refInUse is above 3.
			if(update_h) {
				if (refInUse > 3){
					updateHTimingI(exMap, false);
				}
			}
		}

		return true;
	}

	private int getHTiming() {
		// Returns 0 until the first timing message arrives. Otherwise it can return
		// Integer.MAX_VALUE, which callers must check.
		if(timingBytes==null) {
			return 0;
		}
		return hTimingParameter.getParameterValue(
				getVal(timingBytes[3],
					   timingBytes[4])  - htimingMin_val);
	}

	private void updateHTimingI(HashMap exMap, boolean forceIt) {
		// check conditions are available
		if(refInUse==-1 || vtiming==-1 || frameDelay_val==-1) {
			return;
		}
		// From version 200 on, the sync scheme must also be known before choosing limits.
		if(serviceVersion>=200 && syncMode == -1) {
			return;
		}

		// Get hTiming Min relevant to updated info
        int max;
		int minSlider = 0;
		int gotoMin = 0;

		MTParameter param = (MTParameter)parameters.get("vHTiming_INFO");
		MTSliderInfo info = (MTSliderInfo)param.getValue();

		// If new timing mode, base state on
		// existence of reference in use only.
		if(syncMode == 1 && refInUse > 3) {
			gotoMin = 1;
		} else
		if(serviceVersion >= 102){
			if (refInUse > 3 && vtiming == 0 && frameDelay_val == 0){
				gotoMin = 1;
			}
		} else {
			if (refInUse > 3){
				gotoMin = 1;
			}
		}

		// only change h limits if new gotoMin state
		// is different to current gotoMin state
		// OR forced.
		if(minDelayState != gotoMin || forceIt)
		{
			// Limits are rebuilt only when the gotoMin state changes or forceIt is set, so
			// repeated messages leave the slider untouched.
			minDelayState = gotoMin;
			if(minDelayState == 1) {
				// Example for a format other than 10. With the new scheme the slider runs from
				// 335/27 ≈ 12.41 to 2062/27 ≈ 76.37. With the old scheme before 104 it runs from
				// 494/27 ≈ 18.30 to 2221/27 ≈ 82.26. From 104 on the old scheme's maximum stays at
				// 1727.
				if (syncMode == 1) {
					htimingMin_val = 0;
					minSlider = 335;
					max = (inputFormat==10) ? 1715: 1727;
					max += minSlider;
				} else {
					htimingMin_val = 494;
					minSlider = htimingMin_val;
					if(serviceVersion >= 104){
						max = (inputFormat==10) ? 1715: 1727;
					} else {
						max = (inputFormat==10) ? 1715+htimingMin_val: 1727+htimingMin_val;
					}
				}
			} else {
				htimingMin_val = 0;
				minSlider = htimingMin_val;
				max = (inputFormat==10) ? 1715: 1727;
			}
			// The parameter maximum is always 1715 or 1727, whatever slider maximum was chosen
			// above.
			int paramMax = inputFormat==10 ? 1715: 1727;
			if (hTimingParameter.getMax()!= paramMax)
				hTimingParameter.setMax(paramMax);
			if (hTimingParameter.getMin()!=htimingMin_val)
				hTimingParameter.setMin(htimingMin_val);
			// now update slider
			info.min = (double)minSlider / (double)27;
			info.max = (double)max / (double)27;

			// publish the slider limits and, on newer versions,
			// the h timing value relative to the new minimum
			exMap.put("vHTiming_INFO",param);
			if(serviceVersion >= 104){
				int tmp = getHTiming();
				if(tmp!=Integer.MAX_VALUE) {
					exMap.put("vHTiming",
							new MTParameter(new Integer(tmp),
											1,
											true,
											1));

				}
			}
		}
	}

	private void updateVTimingI(HashMap exMap) {
		MTParameter param = (MTParameter)parameters.get("vVTiming_INFO");
		MTSliderInfo info = (MTSliderInfo)param.getValue();
		
        // With the new sync scheme from version 200 on, the range becomes -2 to 2, stored as 0 to
        // 4. A stored value above 4 is reset to the first integer parameter.
        if(syncMode != 0 && serviceVersion >= 200) {

			if (info.max != 2.0){
				info.min = -2.0;
				info.max = 2.0;
				exMap.put("vVTiming_INFO",param);
				vTimingParameter.setMax(4);
				int tmp = vTimingParameter.getValue();
				if(tmp > 4) {
					exMap.put("vVTiming",
							ServiceConstants.IntegerParams[0]);
				}
			}

			// The third argument follows refInUse <= 3 on every call, even when the range is
			// already set.
			changeParamInfo(exMap, "vVTiming_INFO", refInUse <=3, null);

		} else {
			int max;
			// Format 10 allows 0 to 524 lines and any other format 0 to 624.
			if(inputFormat == 10) {
				max = 524;
			} else {
				max = 624;
			}
			info.min = 0;
			vTimingParameter.setMax(max);
			info.max = max;
			info.isActive = true;
			param.setEnabled(true);
			exMap.put("vVTiming_INFO",param);
		}
	}
	
	private boolean _1125(MTDensiteCommand message,
			HashMap exMap){
		refOrigin_val = (int)message.message[0];
		exMap.put("avRefOrigin",
				new MTParameter(new Integer(refOrigin_val),
								1,
								true,
								1));
		// Reference origin and URS type both feed the reference format check, so each message
		// triggers it.
		checkRefFormatChanges(false,exMap);
		return true;
	}

	private boolean _1128(MTDensiteCommand message,
			HashMap exMap){
		ursFormat_val = (int)message.message[0];
		exMap.put("dUrsType",
				new MTParameter(new Integer(ursFormat_val),
								1,
								true,
								1));
		checkRefFormatChanges(false,exMap);
		return true;
	}
	
	private boolean _1122(MTDensiteCommand message,
			HashMap exMap){
		freezeMode_val = (int)message.message[0];
		exMap.put("vFrzType",
				new MTParameter(new Integer(freezeMode_val),
								1,
								true,
								1));
        return true;
	}
	
	private boolean _1001(MTDensiteCommand message,
			HashMap exMap){
		boolean isChanged = lgth.getThumbnailMessage(message, exMap);
		if(isChanged)
			saveThumbnailData();
		return isChanged;
	}
	
	private void saveThumbnailData() {
		// Values are saved only once allDataReady is set and the message changed something.
		if(allDataReady) {
			byte[] thumbVals = lgth.getThumbBytes();
			dataToSave.put("vThumb_M",new Integer(thumbVals[0]));
			dataToSave.put("vThumb_F",new Integer(thumbVals[1]));
			dataToSave.put("vThumb_Q",new Integer(thumbVals[2]));
			dataToSave.put("vThumb_R",new Integer(thumbVals[3]));
			saveData();
		}		
	}

	private boolean _1005(MTDensiteCommand message,
			HashMap exMap){
		boolean isChanged = lgth.getLineGrabberMessage(message, exMap);
		if(isChanged)
			saveLineGrabberData();
		return isChanged;
	}
	
	private void saveLineGrabberData() {
		if(allDataReady) {
			byte[] grabberVals = lgth.getLineGrabberBytes();
			dataToSave.put("lgb0",new Integer(grabberVals[0]));
			dataToSave.put("lgb1",new Integer(grabberVals[1]));
			dataToSave.put("lgb2",new Integer(grabberVals[2]));
			saveData();
		}
	}	

	private boolean _1147(MTDensiteCommand message,
			HashMap exMap) {
		// Group values above 3 are published as 0.
		int tmp = message.message[0]>3?0:(int)message.message[0];
		if(grp_deembed[0]!=tmp) {
			grp_deembed[0]=tmp;
			exMap.put("aGrpToDeMux1",
					new MTParameter(new Integer(grp_deembed[0]),
							1,
							true,
							1));

		}
		tmp = message.message[1]>3?0:(int)message.message[1];
		if(grp_deembed[1]!=tmp) {
			grp_deembed[1]=tmp;
			exMap.put("aGrpToDeMux2",
					new MTParameter(new Integer(grp_deembed[1]),
							1,
							true,
							1));
		}
		// Group selection affects channel and overload status, so both are recomputed on every
		// message.
		processChannelStatus(exMap);
		processOverloadStatus(exMap);
		return true;
	}

	private boolean _1141(MTDensiteCommand message,
			HashMap exMap) {
		int val,ch = (int)message.message[0];
		// This stores the message array itself, not a copy. Byte 0 must be a channel from 0 to 7
		// to index the per-channel arrays.
		audProcBytes[ch] = message.message;
		
	    // The level byte is read as unsigned, so -1 becomes 255 before mapping.
	    val = audLevelsParameters[ch].getParameterValue(message.message[1]<0?message.message[1]+256:
	    	message.message[1]);
		if(val!=Integer.MAX_VALUE) {
			exMap.put(AUDIO_LVL_KEYS[ch],
					new MTParameter(new Integer(val),
							1,
							true,
							1));

		}

		// mute flag
		val=message.message[2]==0?0:1;
		if(audProc_mutes[ch]!=val) {
			audProc_mutes[ch]=val;
			exMap.put(AUDIO_MUTE_KEYS[ch],
					new MTParameter(new Integer(val),
							1,
							true,
							1));

			// The mute alarm is dispatched only when the mute flag changes.
			dispatchAlarm(ch_procMute[ch],val);
		}
		val=message.message[3]==0?0:1;
		if(audProc_inverts[ch]!=val) {
			audProc_inverts[ch]=val;
			exMap.put(AUDIO_PHASE_KEYS[ch],
					new MTParameter(new Integer(val),
							1,
							true,
							1));

		}

        val = audFixedDelayCoarseParameters[ch].getParameterValue(this.getVal(message.message[4],message.message[5]));
        if(val!=Integer.MAX_VALUE) {
        	exMap.put(AUDIO_DLY_C_KEYS[ch],
					new MTParameter(new Integer(val),
							1,
							true,
							1));

        }
        val = audFixedDelayFineParameters[ch].getParameterValue(message.message[6]);
        if(val!=Integer.MAX_VALUE) {
        	exMap.put(AUDIO_DLY_F_KEYS[ch],
					new MTParameter(new Integer(val),
							1,
							true,
							1));

        }

		if(ch%2==0) {
			if(audProcBytes[ch+1]!=null) {
				audProcBytes[ch+1][7] = message.message[7];
			}
		} else {
			// Byte 7 is one lock flag shared by a channel pair and is copied into the sibling's
			// stored bytes. For an odd channel the even sibling must already have been received,
			// because there is no null check. Example: channel 5 updates channel 4's bytes and
			// lock slot 2.
			audProcBytes[ch-1][7] = message.message[7];
		}
		val = audProcBytes[ch][7]==0?0:1;
		if(audProc_locks[ch/2]!=val) {
			audProc_locks[ch/2]=val;
			exMap.put(AUDIO_LOCK_KEYS[ch/2],
					new MTParameter(new Integer(val),
							1,
							true,
							1));

		}
		return true;
	}
	
	private boolean _1144(MTDensiteCommand message,
			HashMap exMap) {
		// Embedder groups accept up to 4, one more than the de-embedder; larger values become 0.
		int tmp = message.message[0]>4?0:(int)message.message[0];
		if(grp_embed[0]!=tmp) {
			grp_embed[0]=tmp;
			exMap.put("aGrpToMux1",
					new MTParameter(new Integer(grp_embed[0]),
							1,
							true,
							1));

		}
		tmp = message.message[1]>4?0:(int)message.message[1];
		if(grp_embed[1]!=tmp) {
			grp_embed[1]=tmp;
			exMap.put("aGrpToMux2",
					new MTParameter(new Integer(grp_embed[1]),
							1,
							true,
							1));

		}
        return true;
	}

	private boolean _114A(MTDensiteCommand message,
			HashMap exMap) {
		
		int val;
		noSignalByte = message.message;
		val = (int)message.message[0];
		if(nsTh_v!=val) {
			nsTh_v=val;
			exMap.put("aNoSignalThreshold",
					ServiceConstants.IntegerParams[nsTh_v]);

		}
        val = noSignalDelayParameter.getParameterValue(message.message[1]<0?message.message[1]+256:
        	message.message[1]);
		if(val!=Integer.MAX_VALUE) {
			// The published alarm delay is one less than the mapped value. Example: a mapped 3 is
			// published as 2.
			exMap.put("aNSAlarmDelay",
					new MTParameter(new Integer(val-1),
							1,
							true,
							1));

		}
		return true;
	}

	private boolean _114D(MTDensiteCommand message,
			HashMap exMap) {
		for(int i=0;i<4;i++) {
			if(audTest[i]!=(int)message.message[i]) {
				audTest[i]=(int)message.message[i];
				exMap.put(AUDIO_TEST_KEYS[i],
						new MTParameter(new Integer(audTest[i]),
								1,
								true,
								1));

				
				// When the test choice is inactive, -1 is dispatched instead of the test flag.
				if(testON())
					dispatchAlarm(log_Test[i],audTest[i]);
				else
					dispatchAlarm(log_Test[i],-1);
			}
		}
		// Runs on every message so the combined status follows test_val changes too.
		processTest(exMap);
		return true;
	}

	private boolean testON() {
		// Returns true when the parameter or its choice info is missing.
		Object obj = parameters.get(AUDIO_TEST_KEYS_I[0]);
		if(obj!=null) {
			MTChoiceInfo chInf = (MTChoiceInfo)((MTParameter)obj).getValue();
			if(chInf!=null && !chInf.isActive) {
				return false;
			}
		}
		return true;
	}

    private void processTest(HashMap exMap) {
    	// Nothing is published until both test_val and the first audio test flag are known.
    	if(test_val == -1 || audTest[0] == -1) {
    		return;
    	}
        int tmp;
        boolean audio = audTest[0] == 1 ||
                        audTest[1] == 1 ||
                        audTest[2] == 1 ||
                        audTest[3] == 1;

        // Bit 1 of the status is test_val and bit 0 is any audio test, for example 3 when both are
        // on.
        if(test_val == 1) {
            if(audio) {
                tmp = 3;
            } else {
                tmp = 2;
            }
        } else {
            if(audio) {
                 tmp = 1;
            } else {
                 tmp = 0;
            }
        }

        if(globalTest!=tmp) {
        	globalTest=tmp;
        	exMap.put("avTestStatus",ServiceConstants.IntegerParams[globalTest]);

        }
    }

	private boolean _1158(MTDensiteCommand message,
			HashMap exMap) {
		int tmp;
		String[] GRPS = { "aDetectGrp1","aDetectGrp2",
						  "aDetectGrp3","aDetectGrp4"};
		// Built on each call from the current fields, so alarms assigned later are picked up.
		OverallStatusSupportedAlarm grpsLog[] = { logID_NoAudGrp1,
				logID_NoAudGrp2,
				logID_NoAudGrp3,
				logID_NoAudGrp4 };
		for(int i=0;i<4;i++) {
			// Bit i of byte 0 is presence of group i+1. Example: 0x05 marks groups 1 and 3
			// present.
			tmp = (message.message[0] & 1<<i)==0?0:1;
			if(aes_presence[i]!=tmp) {
				aes_presence[i]=tmp;
				exMap.put(GRPS[i],
						new MTParameter(new Integer(aes_presence[i]),
								1,
								true,
								1));

				// The alarm value is inverted: 1 when the group is absent.
				dispatchAlarm(grpsLog[i],aes_presence[i]==0?1:0);
			}
		}
		processChannelStatus(exMap);
		processOverloadStatus(exMap);
		return true;
	}
	
	private void updateMixDependents(int ch, HashMap exMap){
	     // enable the mix controls that apply to the channel's mix mode
        switch(mix_mode[ch]){
            case(0):
                changeParamInfo(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch],false,null);
                changeParamInfo(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch],false,null);
                changeParamInfo(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch],false,null);
                changeParamInfo(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch],false,null);
                changeParamInfo(exMap, AUD_LVL_SRC_A_KEYS_I[ch],false,null);
                changeParamInfo(exMap, AUD_LVL_SRC_B_KEYS_I[ch],false,null);
                changeParamInfo(exMap, AUD_MUTE_MIX_KEYS_I[ch],false,null);
                changeParamInfo(exMap, AUD_LEVEL_SUM_KEYS_I[ch],false,null);
                break;
            case(1):
                changeParamInfo(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch],true,null);
                changeParamInfo(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch],false,null);
                changeParamInfo(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch],true,null);
                changeParamInfo(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch],false,null);
                changeParamInfo(exMap, AUD_LVL_SRC_A_KEYS_I[ch],true,null);
                changeParamInfo(exMap, AUD_LVL_SRC_B_KEYS_I[ch],false,null);
                changeParamInfo(exMap, AUD_MUTE_MIX_KEYS_I[ch],true,null);
                changeParamInfo(exMap, AUD_LEVEL_SUM_KEYS_I[ch],false,null);
                break;
            case(2):
                changeParamInfo(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch],true,null);
                changeParamInfo(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch],true,null);
                changeParamInfo(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch],true,null);
                changeParamInfo(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch],true,null);
                changeParamInfo(exMap, AUD_LVL_SRC_A_KEYS_I[ch],false,null);
                changeParamInfo(exMap, AUD_LVL_SRC_B_KEYS_I[ch],false,null);
                changeParamInfo(exMap, AUD_MUTE_MIX_KEYS_I[ch],true,null);
                changeParamInfo(exMap, AUD_LEVEL_SUM_KEYS_I[ch],true,null);
                break;
            case(3):
                changeParamInfo(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch],true,null);
                changeParamInfo(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch],true,null);
                changeParamInfo(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch],true,null);
                changeParamInfo(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch],true,null);
                changeParamInfo(exMap, AUD_LVL_SRC_A_KEYS_I[ch],true,null);
                changeParamInfo(exMap, AUD_LVL_SRC_B_KEYS_I[ch],true,null);
                changeParamInfo(exMap, AUD_MUTE_MIX_KEYS_I[ch],true,null);
                changeParamInfo(exMap, AUD_LEVEL_SUM_KEYS_I[ch],false,null);
                break;
        }
	}
}
