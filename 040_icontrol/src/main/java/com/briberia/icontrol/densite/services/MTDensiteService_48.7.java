package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.FRS1101_0048Interface;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param_Listener;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.vbi.LightCCParserAlarmListener;
import com.briberia.icontrol.tools.vbi.XDSListener;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;

public class MTDensiteService_48 extends MTDensiteCardService2 implements FRS1101_0048Interface,
                                                                          RGBGenericProcampListener,
		                                                              GenericControlParameterListener,
		                                                              MSBRelationInterface,
		                                                              Thumbnail_LineGrabber_Param_Listener,
		                                                              MTRawDataProducer,
		                                                              LightCCParserAlarmListener,
		                                                              XDSListener {

	//card layout
	protected int inputFormat = 12;

    //reference input
	private int refInUse = -1;
	/**
	 * A value of -1 marks a value not yet received, so the first message always differs and gets
	 * dispatched.
	 */
	private int test_val = -1;
	private byte[] timingBytes;
	private int frameDelay_val = -1;
	private int refOrigin_val = -1;
	private int ursFormat_val = -1;
	private int freezeMode_val = -1;
    private int[] aes_presence = new int[]{-1, -1, -1, -1};
    private int[] audProc_mutes = new int[]{-1, -1, -1, -1, -1, -1, -1, -1};
    private int[] audProc_inverts = new int[]{-1, -1, -1, -1, -1, -1, -1, -1};
	private int[] audProc_locks = new int[]{-1, -1, -1, -1};
    private int[] grp_deembed = new int[]{-1, -1};
    private int[] grp_embed = new int[]{-1, -1};
    private int[] audTest = new int[]{-1, -1, -1, -1};
    
    //========================= Param classes
    private GenericControlParameterClass hTimingParameter;
    private GenericControlParameterClass vTimingParameter;
    private GenericControlParameterClass audLevelsParameters[] = new GenericControlParameterClass[8];
    private GenericControlParameterClass audFixedDelayCoarseParameters[] = new GenericControlParameterClass[8];
    private GenericControlParameterClass audFixedDelayFineParameters[] = new GenericControlParameterClass[8];
    private GenericControlParameterClass noSignalDelayParameter;
    
    //========================= TH & LG Params
    Thumbnail_LineGrabber_Param lgth = new Thumbnail_LineGrabber_Param(1);
    
    // ========================= Audio Bytes
    byte[][] audProcBytes = new byte[8][8];
    byte[] noSignalByte;
    
    //mix_mode interested params
    int[] mix_mode = new int[]{-1, -1, -1, -1, -1, -1, -1, -1};
    
    //misc
    protected DensiteGPISupportedAlarm logID_NoAudGrp1;
    protected DensiteGPISupportedAlarm logID_NoAudGrp2;
    protected DensiteGPISupportedAlarm logID_NoAudGrp3;
    protected DensiteGPISupportedAlarm logID_NoAudGrp4;
    private OverallStatusSupportedAlarm[] log_Test = new OverallStatusSupportedAlarm[4];
    
    private OverallStatusSupportedAlarm[] ch_procMute = new OverallStatusSupportedAlarm[8];
    
    private int nsTh_v = -1;
    private int globalTest;
    
    private int minDelayState = -1;
    private int vtiming;
	
	/**
	 * The behaviour branches at versions 102, 104 and 200.
	 */
	protected int serviceVersion;
    
    /**
     * This offset is subtracted from the raw H timing. It is 494 only for analog sync in min mode,
     * and 0 otherwise.
     */
    private int htimingMin_val = 0;
    
    /**
     * Entries stay in this map between saves. Each save overwrites only its own keys.
     */
    protected HashMap dataToSave = new HashMap();
    
    /**
     * The value 1 is external sync, 0 is analog, and -1 means not yet received.
     */
    private int syncMode = -1;
    private int vTimigLineVal = -1;
    
    //lineScope Mode mask
    int linescopeMode = -1;

    
    private boolean processVtiming(HashMap exMap, boolean forceIt) {
        boolean update_h = false;
        
        // From version 200 nothing is done until both a timing message and the sync mode have
        // arrived. The function returns false, so H timing is not touched.
        if(serviceVersion >= 200 &&
           (timingBytes == null || syncMode == -1)
          ) {
            return update_h;
        }
        
        if(syncMode == 1) { ///external sync
            vTimigLineVal = getVal(timingBytes[1], timingBytes[2]);

            vtiming = (vTimigLineVal <= 0) ? 0 : vTimigLineVal;
            
            if(vTimigLineVal >= 0) {
                //update vTiming with correct HW value
                vTimingParameter.getParameterValue(vTimigLineVal);
            }
            
            //update vVTiming with the updated HW value
            vTimigLineVal += 2;
            // The hardware line offset is shown shifted by 2, so a raw -2 is dispatched as 0 and a
            // raw +2 as 4. This matches the 0..4 parameter range that updateVTimingI sets for
            // external sync.
            exMap.put("vVTiming", new MTParameter(new Integer(vTimigLineVal), 1, true, 1));
            
        } else {
            // analog sync
            if(forceIt) {
                //mode changed -> use local value
                int tmp = vTimingParameter.getValue();
                exMap.put("vVTiming", new MTParameter(new Integer(tmp), 1, true, 1));
            } else {
                //use provided value
                int tmp = vTimingParameter.getParameterValue(getVal(timingBytes[1], timingBytes[2]));
                // A result of Integer.MAX_VALUE is treated as no value to dispatch, here and in
                // the other getParameterValue checks.
                if(tmp != Integer.MAX_VALUE) {
                    //will update h_timing if nominal changes
                    if((vtiming == 0 && tmp != 0) ||
                       (vtiming != 0 && tmp == 0)
                      ) {
                        vtiming = tmp;
                        update_h = true;
                    }

                    //set vTiming
                    exMap.put("vVTiming", new MTParameter(new Integer(tmp), 1, true, 1));
                }
            }
        }
        return update_h;
    }
    
    /**
     * The message needs at least five bytes. Byte 0 is the frame delay, bytes 1-2 the V timing and
     * bytes 3-4 the H timing.
     */
    private boolean _1119(MTDensiteCommand message, HashMap exMap) {
        int tmp = 0;
        
        if(timingBytes == null) {
            timingBytes = new byte[5];
        }
        
        timingBytes[0] = message.message[0];
        timingBytes[1] = message.message[1];
        timingBytes[2] = message.message[2];
        timingBytes[3] = message.message[3];
        timingBytes[4] = message.message[4];
        
        boolean update_h = false;
        
        //frame_delay
        if(frameDelay_val != (int)timingBytes[0]) {
            // A change that crosses zero, in either direction, forces the H timing limits to be
            // recomputed, because updateHTimingI chooses its minimum from frameDelay_val == 0.
            if((frameDelay_val == 0 && timingBytes[0] != 0) ||
               (frameDelay_val != 0 && timingBytes[0] == 0)
              ) {
                update_h = true;
            }
            frameDelay_val = (int)timingBytes[0];
            
            //dispatch one parameter at a time
            if(frameDelay_val > 2) {
                // The clamp is applied after the comparison above. A raw value above 2 is stored
                // as 2, so it will differ from the stored value again on the next message.
                frameDelay_val = 2;
            }
            exMap.put("vFrameDelayTiming", new MTParameter(new Integer(frameDelay_val), 1, true, 1));
        }
        
        //vtiming
        update_h = processVtiming(exMap, false) || update_h;
        
        //htiming
        //use sent value
        tmp = hTimingParameter.getParameterValue(getVal(message.message[3], message.message[4]) - htimingMin_val);
        if(tmp != Integer.MAX_VALUE) {
            //dispatch one parameter at a time
            exMap.put("vHTiming", new MTParameter(new Integer(tmp), 1, true, 1));
        }

        // Before version 104 the H limits are only revisited when refInUse > 3.
        if(serviceVersion >= 104) {
            if(update_h) {
                updateHTimingI(exMap, false);
            }
        } else {
            if(update_h && refInUse > 3) {
                updateHTimingI(exMap, false);
            }
        }
        
        return true;
    }
    
    /**
     * This returns 0 until the first timing message has been stored.
     */
    private int getHTiming() {
        if(timingBytes == null) {
            return 0;
        }
        return hTimingParameter.getParameterValue(getVal(timingBytes[3], timingBytes[4]) - htimingMin_val);
    }
    
    private void updateHTimingI(HashMap exMap, boolean forceIt) {
        int minSlider = 0;
        int max;
        
        int gotoMin = 0;
        
        // A value of -1 means the value has not been received yet. Nothing is computed until the
        // reference, the V timing and the frame delay are known, and also the sync mode from
        // version 200 on.
        if(refInUse == -1 || vtiming == -1 || frameDelay_val == -1 || (serviceVersion >= 200 && syncMode == -1)) {
            //NO sync
            return;
        }
        
        
        //get slider info
        MTParameter param =  (MTParameter)parameters.get("vHTiming_INFO");
        MTSliderInfo info = (MTSliderInfo)param.getValue();
        
        if(syncMode == 1 && refInUse > 3) {
            //external sync
            gotoMin = 1;
        } else {
            if(serviceVersion >= 102) {
                //check only if ref is internal and frame delay and vtiming are 0
                if(refInUse > 3 && vtiming == 0 && frameDelay_val == 0) {
                    gotoMin = 1;
                }
            } else {
                if(refInUse > 3) {
                    gotoMin = 1;
                }
            }
        }
        
        // The limits are rebuilt only when the min/no-min decision changes or the caller forces
        // it. Repeated messages with the same state leave the slider alone.
        if(minDelayState != gotoMin || forceIt) {
            minDelayState = gotoMin;

            if(minDelayState == 1) {
                if(syncMode == 1) { ///external sync
                    htimingMin_val = 0;
                    minSlider = 335;
                    
                    // This is the external sync range. For example, with inputFormat 12 the max is
                    // 1727 + 335 = 2062, so the slider spans 335/27.0 ≈ 12.41 to 2062/27.0 ≈
                    // 76.37.
                    max = (inputFormat == 10) ? 1715 : 1727;
                    max += minSlider;
                } else {
                    //analog sync
                    htimingMin_val = 494;
                    minSlider = htimingMin_val;

                    // From version 104 the analog max is not offset. Before 104 the offset is
                    // added, giving 1727 + 494 = 2221 for inputFormat 12.
                    max = (serviceVersion >= 104) ? ((inputFormat == 10) ? 1715 : 1727) :
                                                ((inputFormat == 10) ? 1715 + htimingMin_val : 1727 + htimingMin_val);
                }
            } else {
                htimingMin_val = 0;
                minSlider = htimingMin_val;

                max = (inputFormat == 10) ? 1715 :
                                            1727;
            }

            //set min/max parameter values
            int paramMax = (inputFormat == 10) ? 1715 : 1727;
            if(hTimingParameter.getMax() != paramMax) {
                hTimingParameter.setMax(paramMax);
            }
            if(hTimingParameter.getMin() != htimingMin_val) {
                hTimingParameter.setMin(htimingMin_val);
            }

            //update slider info
            info.min = minSlider / 27.0;
            info.max = max / 27.0;
            // The nominal value always sits at the slider minimum.
            info.nominal = info.min;
            exMap.put("vHTiming_INFO", param);
            
            // The minimum has just changed, so the stored timing bytes are converted again against
            // the new htimingMin_val and re-dispatched.
            if(serviceVersion >= 104) {
                //dispatch converted hTiming value
                int tmp = getHTiming();
                if(tmp != Integer.MAX_VALUE) {
                    exMap.put("vHTiming",
                              new MTParameter(new Integer(tmp),
                                              1,
                                              true,
                                              1)
                             );
                }
            }
        }
    }
    
    private void updateVTimingI(HashMap exMap) {
        //get slider info
        MTParameter param =  (MTParameter)parameters.get("vVTiming_INFO");
        MTSliderInfo info = (MTSliderInfo)param.getValue();
        
        if(syncMode == 0 || serviceVersion < 200) {
            //analog sync
            int max;
            // inputFormat 10 gives lines 0..524. Every other format gives 0..624.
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
            exMap.put("vVTiming_INFO", param);
        } else {
            // The external -2..2 range is applied once. After that info.max is 2.0 and the block
            // is skipped.
            if(info.max != 2.0) {
                info.min = -2.0;
                info.max = 2.0;
                exMap.put("vVTiming_INFO", param);
                vTimingParameter.setMax(4);
                
                //check if we need to set new vTiming
                int tmp = vTimingParameter.getValue();
                // A value kept from the analog range would exceed the external maximum of 4, so it
                // is reset to the first integer constant.
                if(tmp > 4) {
                    exMap.put("vVTiming", ServiceConstants.IntegerParams[0]);
                }
            }
            
            //disable if reference is internal
            changeParamInfo(exMap, "vVTiming_INFO", (refInUse > 3 ? false : true), null);
        }
    }
    
    private boolean _1125(MTDensiteCommand message, HashMap exMap) {
        //update refOrigin info
        refOrigin_val = (int)message.message[0];
        
        //dispatch parameter
        exMap.put("avRefOrigin",
                  new MTParameter(new Integer(refOrigin_val),
                                  1,
                                  true,
                                  1)
                 );
        
        //check reference format changes
        checkRefFormatChanges(false, exMap);
        
        return true;
    }
    
    private boolean _1128(MTDensiteCommand message, HashMap exMap) {
        //update URS info
        ursFormat_val = (int)message.message[0];
        
        //dispatch parameter
        exMap.put("dUrsType",
                  new MTParameter(new Integer(ursFormat_val),
                                  1,
                                  true,
                                  1)
                 );
        
        //check reference format changes
        checkRefFormatChanges(false, exMap);
        
        return true;
    }
    
    private boolean _1122(MTDensiteCommand message, HashMap exMap) {
        //update freezeMode info
        freezeMode_val = (int)message.message[0];
        
        //dispatch parameter
        exMap.put("vFrzType",
                  new MTParameter(new Integer(freezeMode_val),
                                  1,
                                  true,
                                  1)
                 );
        
        return true;
    }
    
    private boolean _1001(MTDensiteCommand message, HashMap exMap) {
        boolean isChanged = lgth.getThumbnailMessage(message, exMap);
        if(isChanged) {
            saveThumbnailData();
        }
        
        return isChanged;
    }
    
    /**
     * Nothing is saved until allDataReady. The bytes widen to int with their sign, so 0xFF is
     * saved as -1.
     */
    private void saveThumbnailData() {
        if(allDataReady) {
            byte[] thumbVals = lgth.getThumbBytes();
            dataToSave.put("vThumb_M", new Integer(thumbVals[0]));
            dataToSave.put("vThumb_F", new Integer(thumbVals[1]));
            dataToSave.put("vThumb_Q", new Integer(thumbVals[2]));
            dataToSave.put("vThumb_R", new Integer(thumbVals[3]));
            saveData();
        }
    }

    private boolean _1005(MTDensiteCommand message, HashMap exMap) {
        boolean isChanged = lgth.getLineGrabberMessage(message, exMap);
        if(isChanged) {
            saveLineGrabberData();
        }
        
        // The first two bytes are read as an unsigned big-endian 16-bit value and then reduced to
        // 0 or 1. Any nonzero mask counts as 1.
        int tmp = (int)(message.message[0] & 0xff);
        tmp = (tmp << 8) | (int)(message.message[1] & 0xff);
        if(tmp != 0) {
            tmp = 1;
        }
        if(linescopeMode != tmp) {
            linescopeMode = tmp;
            updateIpScopeInfo(exMap, linescopeMode);
        }
        
        // The return value reports only the line grabber change, not a change of scope mode.
        return isChanged;
    }
    
    private void saveLineGrabberData() {
        if(allDataReady) {
            byte[] grabberVals = lgth.getLineGrabberBytes();
            dataToSave.put("lgb0", new Integer(grabberVals[0]));
            dataToSave.put("lgb1", new Integer(grabberVals[1]));
            dataToSave.put("lgb2", new Integer(grabberVals[2]));
            saveData();
        }
    }
    
    private boolean _1147(MTDensiteCommand message, HashMap exMap) {
        int tmp;
        
        //group 1
        tmp = (message.message[0] > 3) ? 0 : (int)message.message[0];
        if(grp_deembed[0] != tmp) {
            grp_deembed[0] = tmp;
            exMap.put("aGrpToDeMux1",
                      new MTParameter(new Integer(grp_deembed[0]), 1, true, 1));
        }
        
        //group 2
        tmp = (message.message[1] > 3) ? 0 : (int)message.message[1];
        if(grp_deembed[1] != tmp) {
            grp_deembed[1] = tmp;
            exMap.put("aGrpToDeMux2",
                      new MTParameter(new Integer(grp_deembed[1]), 1, true, 1));
        }
        
        //update channel status
        processChannelStatus(exMap);
        
        //update overload status
        processOverloadStatus(exMap);

        return true;
    }
    
    private boolean _1141(MTDensiteCommand message, HashMap exMap) {
        int ch = (int)message.message[0];
        int val;
        
        //save values
        audProcBytes[ch] = message.message;
        
        //levels
        val = audLevelsParameters[ch].getParameterValue((message.message[1] < 0) ? (message.message[1] + 256) :
                                                                                            (int)message.message[1]);
        if(val != Integer.MAX_VALUE) {
            exMap.put(AUDIO_LVL_KEYS[ch],
                      new MTParameter(new Integer(val), 1, true, 1)
                     );
        }
        
        //mutes
        val = (message.message[2] == 0) ? 0 : 1;
        if(audProc_mutes[ch] != val) {
            audProc_mutes[ch] = val;
            exMap.put(AUDIO_MUTE_KEYS[ch],
                      new MTParameter(new Integer(val), 1, true, 1)
                     );
            
            dispatchAlarm(ch_procMute[ch], val);
        }
        
        //phases
        val = (message.message[3] == 0) ? 0 : 1;
        if(audProc_inverts[ch] != val) {
            audProc_inverts[ch] = val;
            exMap.put(AUDIO_PHASE_KEYS[ch],
                      new MTParameter(new Integer(val), 1, true, 1)
                     );
        }
        
        //fixedDelay_C
        val = audFixedDelayCoarseParameters[ch].getParameterValue(getVal(message.message[4], message.message[5]));
        if(val != Integer.MAX_VALUE) {
            exMap.put(AUDIO_DLY_C_KEYS[ch],
                      new MTParameter(new Integer(val), 1, true, 1)
                     );
        }
        
        //fixedDelay_F
        val = audFixedDelayFineParameters[ch].getParameterValue((int)message.message[6]);
        if(val != Integer.MAX_VALUE) {
            exMap.put(AUDIO_DLY_F_KEYS[ch],
                      new MTParameter(new Integer(val), 1, true, 1)
                     );
        }
        
        //locks
        if(ch % 2 == 0) {
            // Only the even branch checks for null, because the odd partner may not have arrived
            // yet. The copy keeps both stored arrays agreeing on the shared lock byte.
            if(audProcBytes[ch + 1] != null) {
                audProcBytes[ch + 1][7] = message.message[7];
            }
        } else {
            // Channels 2k and 2k+1 share one lock byte. The odd channel writes byte 7 into its
            // even partner's stored array, so the partner must already have been received.
            audProcBytes[ch - 1][7] = message.message[7];
        }
        // Each lock belongs to a channel pair. For example, channel 5 updates lock index 2.
        val = (audProcBytes[ch][7] == 0) ? 0 : 1;
        if(audProc_locks[ch/2] != val) {
            audProc_locks[ch/2] = val;
            exMap.put(AUDIO_LOCK_KEYS[ch / 2],
                      new MTParameter(new Integer(val), 1, true, 1)
                     );
        }
        
        return true;
    }
    
    private boolean _1144(MTDensiteCommand message, HashMap exMap) {
        int tmp;
        
        //group 1
        tmp = (message.message[0] > 4) ? 0 : (int)message.message[0];
        if(grp_embed[0] != tmp) {
            grp_embed[0] = tmp;
            exMap.put("aGrpToMux1",
                      new MTParameter(new Integer(grp_embed[0]), 1, true, 1));
        }
        
        //group 2
        tmp = (message.message[1] > 4) ? 0 : (int)message.message[1];
        if(grp_embed[1] != tmp) {
            grp_embed[1] = tmp;
            exMap.put("aGrpToMux2",
                      new MTParameter(new Integer(grp_embed[1]), 1, true, 1));
        }
        
        return true;
    }
    
    private boolean _114A(MTDensiteCommand message, HashMap exMap) {
        int val;
        
        //save
        noSignalByte = message.message;
        
        //threshold
        val = (int)message.message[0];
        if(nsTh_v != val) {
            nsTh_v = val;
            // The threshold byte is used directly as an index into IntegerParams, so it must be
            // within that array.
            exMap.put("aNoSignalThreshold", ServiceConstants.IntegerParams[nsTh_v]);
        }
        
        //delay
        val = noSignalDelayParameter.getParameterValue((message.message[1] < 0) ? (message.message[1] + 256) :
                                                                  (int)message.message[1]);
        if(val != Integer.MAX_VALUE) {
            // The dispatched delay is one less than the parameter value. For example, 1 is shown
            // as 0.
            exMap.put("aNSAlarmDelay",
                      new MTParameter(new Integer(val - 1), 1, true, 1)
                     );
        }
        
        return true;
    }
    
    private boolean _114D(MTDensiteCommand message, HashMap exMap) {
        int i;
        
        for(i=0; i<4; i++) {
            if(audTest[i] != (int)message.message[i]) {
                audTest[i] = (int)message.message[i];
                exMap.put(AUDIO_TEST_KEYS[i],
                          new MTParameter(new Integer(audTest[i]), 1, true, 1)
                         );

                //dispatch alarms if test is allowed
                if(testON()) {
                    dispatchAlarm(log_Test[i], audTest[i]);
                } else {
                    // While the test choice is inactive, the alarm is dispatched as -1 instead of
                    // the test state.
                    dispatchAlarm(log_Test[i], -1);
                }
            }
        }
        
        //global test
        processTest(exMap);

        return true;
    }
    
    /**
     * A missing parameter or missing choice info counts as test allowed. Only an explicitly
     * inactive choice returns false.
     */
    private boolean testON() {
        MTParameter param = (MTParameter)parameters.get(AUDIO_TEST_KEYS_I[0]);
        if(param != null) {
            MTChoiceInfo chInf = (MTChoiceInfo)param.getValue();
            if(chInf != null && chInf.isActive == false) {
                return false;
            }
        }
        return true;
    }
    
    private void processTest(HashMap exMap) {
        if(test_val == -1 || audTest[0] == -1) {
            return;
        }
        
        int tmp;
        
        // The global state is 2 when video test is on, plus 1 if any audio test is on, giving a
        // range of 0..3.
        boolean audio = (audTest[0] == 1 || audTest[1] == 1 || audTest[2] == 1 || audTest[3] == 1);
        
        //choose correspondent global TEST state
        if(test_val == 1) {
            //TEST ON
            if(audio) {
                //VIDEO/AUDIO
                tmp = 3;
            } else {
                //VIDEO
                tmp = 2;
            }
        } else {
            //TEST OFF
            if(audio) {
                //AUDIO
                tmp = 1;
            } else {
                //NO TEST
                tmp = 0;
            }
        }
        
        //update global struct and UI
        if(globalTest != tmp) {
            // globalTest starts at 0, not -1, so a first result of 0 is never dispatched.
            globalTest = tmp;
            exMap.put("avTestStatus", ServiceConstants.IntegerParams[globalTest]);
        }
    }
    
    private boolean _1158(MTDensiteCommand message, HashMap exMap) {
        String[] GRPS = new String[]{"aDetectGrp1", "aDetectGrp2", "aDetectGrp3", "aDetectGrp4"};
        OverallStatusSupportedAlarm[] grpsLog = new OverallStatusSupportedAlarm[]{logID_NoAudGrp1,
                                                                                  logID_NoAudGrp2,
                                                                                  logID_NoAudGrp3,
                                                                                  logID_NoAudGrp4
                                                                                 };
        
        //update presence
        int tmp;
        for(int i=0; i<4; i++) {
            // Bit i of byte 0 gives the presence of group i+1. For example, 0x05 marks groups 1
            // and 3 as present.
            tmp = ((message.message[0] & (1 << i)) == 0) ? 0 : 1;
            if(aes_presence[i] != tmp) {
                aes_presence[i] = tmp;
                exMap.put(GRPS[i],
                          new MTParameter(new Integer(aes_presence[i]), 1, true, 1));
                // The alarm is inverted relative to presence: a missing group raises 1.
                dispatchAlarm(grpsLog[i], (aes_presence[i] == 0) ? 1 : 0);
            }
        }
        
        //update channel status
        processChannelStatus(exMap);
        
        //update overload status
        processOverloadStatus(exMap);
        
        return true;
    }
    
    private void updateMixDependents(int ch, HashMap exMap) {
        // Mode 0 disables everything. Mode 1 enables only source A and mute. Mode 2 enables both
        // sources' selectors and the sum, but not the levels. Mode 3 enables all except the sum.
        // Any other value, including -1, changes nothing.
        switch(mix_mode[ch]) {
            case 0:
                changeParamInfo(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch], false, null);
                changeParamInfo(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch], false, null);
                changeParamInfo(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch], false, null);
                changeParamInfo(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch], false, null);
                changeParamInfo(exMap, AUD_LVL_SRC_A_KEYS_I[ch], false, null);
                changeParamInfo(exMap, AUD_LVL_SRC_B_KEYS_I[ch], false, null);
                changeParamInfo(exMap, AUD_MUTE_MIX_KEYS_I[ch], false, null);
                changeParamInfo(exMap, AUD_LEVEL_SUM_KEYS_I[ch], false, null);
                break;

            case 1:
                changeParamInfo(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch], true, null);
                changeParamInfo(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch], false, null);
                changeParamInfo(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch], true, null);
                changeParamInfo(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch], false, null);
                changeParamInfo(exMap, AUD_LVL_SRC_A_KEYS_I[ch], true, null);
                changeParamInfo(exMap, AUD_LVL_SRC_B_KEYS_I[ch], false, null);
                changeParamInfo(exMap, AUD_MUTE_MIX_KEYS_I[ch], true, null);
                changeParamInfo(exMap, AUD_LEVEL_SUM_KEYS_I[ch], false, null);
                break;

            case 2:
                changeParamInfo(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch], true, null);
                changeParamInfo(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch], true, null);
                changeParamInfo(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch], true, null);
                changeParamInfo(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch], true, null);
                changeParamInfo(exMap, AUD_LVL_SRC_A_KEYS_I[ch], false, null);
                changeParamInfo(exMap, AUD_LVL_SRC_B_KEYS_I[ch], false, null);
                changeParamInfo(exMap, AUD_MUTE_MIX_KEYS_I[ch], true, null);
                changeParamInfo(exMap, AUD_LEVEL_SUM_KEYS_I[ch], true, null);
                break;

            case 3:
                changeParamInfo(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch], true, null);
                changeParamInfo(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch], true, null);
                changeParamInfo(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch], true, null);
                changeParamInfo(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch], true, null);
                changeParamInfo(exMap, AUD_LVL_SRC_A_KEYS_I[ch], true, null);
                changeParamInfo(exMap, AUD_LVL_SRC_B_KEYS_I[ch], true, null);
                changeParamInfo(exMap, AUD_MUTE_MIX_KEYS_I[ch], true, null);
                changeParamInfo(exMap, AUD_LEVEL_SUM_KEYS_I[ch], false, null);
                break;
        }
    }
    
}
