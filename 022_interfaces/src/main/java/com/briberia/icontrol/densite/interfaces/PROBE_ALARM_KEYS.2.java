package com.briberia.icontrol.densite.interfaces;

/**
 * Every field of an interface is implicitly public, static and final, so each key here is a
 * compile-time string constant. Java copies such values into every class that reads them, so a
 * changed string only reaches a caller once that caller is recompiled as well. The Java name can
 * be renamed freely, but the string itself is the key, and String.equals compares it exactly and
 * case-sensitively.
 */
public interface PROBE_ALARM_KEYS 
{
    /**
     * Per-channel keys are "aChan", the channel number with no zero padding, an underscore, then
     * the measure and the suffix. Channel 12 gives "aChan12_mnDyna_ST", not "aChan012_mnDyna_ST".
     * This block holds channels 12 to 16 of this measure.
     */
    public static final java.lang.String AUD_CHANNEL12_MNDYNA_ST = "aChan12_mnDyna_ST";                      // Audio channel 12 Min dyna change
    public static final java.lang.String AUD_CHANNEL13_MNDYNA_ST = "aChan13_mnDyna_ST";                      // Audio channel 13 Min dyna change
    public static final java.lang.String AUD_CHANNEL14_MNDYNA_ST = "aChan14_mnDyna_ST";                      // Audio channel 14 Min dyna change
    public static final java.lang.String AUD_CHANNEL15_MNDYNA_ST = "aChan15_mnDyna_ST";                      // Audio channel 15 Min dyna change
    public static final java.lang.String AUD_CHANNEL16_MNDYNA_ST = "aChan16_mnDyna_ST";                      // Audio channel 16 Min dyna change
    /**
     * Pair keys put the odd channel first and the next even channel second, joined by underscores.
     * Channels 9 and 10 give "aChan9_10_phase_ST". The eight pairs, 1_2 through 15_16, cover
     * channels 1 to 16 once each with no overlap.
     */
    public static final java.lang.String AUD_CHANNEL1_2_PHASE_ST = "aChan1_2_phase_ST";                      // Audio channel 1 2 phase
    public static final java.lang.String AUD_CHANNEL3_4_PHASE_ST = "aChan3_4_phase_ST";                      // Audio channel 3 4 phase
    public static final java.lang.String AUD_CHANNEL5_6_PHASE_ST = "aChan5_6_phase_ST";                      // Audio channel 5 6 phase
    public static final java.lang.String AUD_CHANNEL7_8_PHASE_ST = "aChan7_8_phase_ST";                      // Audio channel 7 8 phase
    public static final java.lang.String AUD_CHANNEL9_10_PHASE_ST = "aChan9_10_phase_ST";                    // Audio channel 9 10 phase
    public static final java.lang.String AUD_CHANNEL11_12_PHASE_ST = "aChan11_12_phase_ST";                  // Audio channel 11 12 phase
    public static final java.lang.String AUD_CHANNEL13_14_PHASE_ST = "aChan13_14_phase_ST";                  // Audio channel 13 14 phase
    public static final java.lang.String AUD_CHANNEL15_16_PHASE_ST = "aChan15_16_phase_ST";                  // Audio channel 15 16 phase
    public static final java.lang.String AUD_CHANNEL1_2_STWIDTH_ST = "aChan1_2_stwidth_ST";                   // Audio channel 1 2 st width
    public static final java.lang.String AUD_CHANNEL3_4_STWIDTH_ST = "aChan3_4_stwidth_ST";                   // Audio channel 3 4 st width
    public static final java.lang.String AUD_CHANNEL5_6_STWIDTH_ST = "aChan5_6_stwidth_ST";                   // Audio channel 5 6 st width
    public static final java.lang.String AUD_CHANNEL7_8_STWIDTH_ST = "aChan7_8_stwidth_ST";                   // Audio channel 7 8 st width

    public static final java.lang.String AUD_CHANNEL9_10_STWIDTH_ST = "aChan9_10_stwidth_ST";                         // Audio channel 9 10 st width
    public static final java.lang.String AUD_CHANNEL11_12_STWIDTH_ST = "aChan11_12_stwidth_ST";                       // Audio channel 11 12 st width
    public static final java.lang.String AUD_CHANNEL13_14_STWIDTH_ST = "aChan13_14_stwidth_ST";                       // Audio channel 13 14 st width
    public static final java.lang.String AUD_CHANNEL15_16_STWIDTH_ST = "aChan15_16_stwidth_ST";                       // Audio channel 15 16 st width
    /**
     * The constant names abbreviate to IMBAL, but the values spell out "imbalance". Match on the
     * string, not on the shape of the constant name: pair 5 and 6 gives "aChan5_6_imbalance_ST".
     */
    public static final java.lang.String AUD_CHANNEL1_2_IMBAL_ST = "aChan1_2_imbalance_ST";                            // Audio Channel 1 2 imbalance
    public static final java.lang.String AUD_CHANNEL3_4_IMBAL_ST = "aChan3_4_imbalance_ST";                            // Audio Channel 3 4 imbalance
    public static final java.lang.String AUD_CHANNEL5_6_IMBAL_ST = "aChan5_6_imbalance_ST";                            // Audio Channel 5 6 imbalance
    public static final java.lang.String AUD_CHANNEL7_8_IMBAL_ST = "aChan7_8_imbalance_ST";                            // Audio Channel 7 8 imbalance
    public static final java.lang.String AUD_CHANNEL9_10_IMBAL_ST = "aChan9_10_imbalance_ST";                          // Audio Channel 9 10 imbalance
    public static final java.lang.String AUD_CHANNEL11_12_IMBAL_ST = "aChan11_12_imbalance_ST";                        // Audio Channel 11 12 imbalance
    public static final java.lang.String AUD_CHANNEL13_14_IMBAL_ST = "aChan13_14_imbalance_ST";                        // Audio Channel 13 14 imbalance
    public static final java.lang.String AUD_CHANNEL15_16_IMBAL_ST = "aChan15_16_imbalance_ST";                        // Audio Channel 15 16 imbalance
    /**
     * Slicing keys exist only for channels 1 and 2 in this interface. The silence, level, overload
     * and dyna keys run from channel 1 to 16.
     */
    public static final java.lang.String AUD_CHANNEL1_SLICING_ST = "aChan1_slicing_ST";                                // Audio Channel 1 slicing 
    public static final java.lang.String AUD_CHANNEL2_SLICING_ST = "aChan2_slicing_ST";                                // Audio Channel 2 slicing 
    /**
     * This key has no channel number and uses a capital I: "aImbalance_ST". The per-pair keys use
     * a lower-case "imbalance" after the pair numbers.
     */
    public static final java.lang.String AUD_IMBAL_ST = "aImbalance_ST";                                               // Audio Imbalance 
    /**
     * Zone keys put the zone digit, 1 to 4, straight after the detector name with no separator.
     * Zone 3 gives "vFreezeDet3_ST_INFO". The whole-picture key has no digit at all, so appending
     * zone 0 yields "vFreezeDet0_ST_INFO", which matches nothing here.
     */
    public static final java.lang.String FREEZE_DETECTION_Z1_ST_INFO = "vFreezeDet1_ST_INFO";                         // Freeze detection Zone 1
    public static final java.lang.String FREEZE_DETECTION_Z2_ST_INFO = "vFreezeDet2_ST_INFO";                         // Freeze detection Zone 2
    public static final java.lang.String FREEZE_DETECTION_Z3_ST_INFO = "vFreezeDet3_ST_INFO";                         // Freeze detection Zone 3
    public static final java.lang.String FREEZE_DETECTION_Z4_ST_INFO = "vFreezeDet4_ST_INFO";                         // Freeze detection Zone 4
    /**
     * Same layout as the freeze zones: zone 2 gives "vBlackDet2_ST_INFO", and the whole-picture
     * form is "vBlackDet_ST_INFO" with no digit.
     */
    public static final java.lang.String BLACK_DETECTION_Z1_ST_INFO = "vBlackDet1_ST_INFO";                           // Black detection zone 1
    public static final java.lang.String BLACK_DETECTION_Z2_ST_INFO = "vBlackDet2_ST_INFO";                           // Black detection zone 2
    public static final java.lang.String BLACK_DETECTION_Z3_ST_INFO = "vBlackDet3_ST_INFO";                           // Black detection zone 3
    public static final java.lang.String BLACK_DETECTION_Z4_ST_INFO = "vBlackDet4_ST_INFO";                           // Black detection zone 4
    /**
     * Every key for a video check starts with "v" and every key for an audio check starts with
     * "a". The first letter alone splits the keys into those two groups.
     */
    public static final java.lang.String CRC_CHECK_ALARM_ST_INFO = "vCRCCheckAlarm_ST_INFO";                          // CRC Check Alarm 
    /**
     * This whole-picture key differs from the four zone keys above only by the missing digit. Code
     * that strips trailing digits from a zone key lands on this string.
     */
    public static final java.lang.String FREEZE_DETECTION_ST_INFO = "vFreezeDet_ST_INFO";                             // Freeze Detection  
    /**
     * Chroma has only a maximum key, while APL and luma have both a maximum and a minimum.
     */
    public static final java.lang.String CHROMA_LIMIT_MAX_ST_INFO = "vChromaMax_ST_INFO";                             // CHROMA Max 
    public static final java.lang.String APL_LIMIT_MAX_ST_INFO = "vAplMax_ST_INFO";                                    // APL Max
    public static final java.lang.String APL_LIMIT_MIN_ST_INFO = "vAplMin_ST_INFO";                                    // APL Min 
    /**
     * Luma keys leave out the "Limit" word that the white and black limit keys carry, as in
     * "vLumaMax_ST_INFO" against "vWhiteLimitMax_ST_INFO".
     */
    public static final java.lang.String LUMA_MAX_ST_INFO = "vLumaMax_ST_INFO";                                        // LUMA Max
    public static final java.lang.String LUMA_MIN_ST_INFO = "vLumaMin_ST_INFO";                                        // LUMA Min
    public static final java.lang.String WHITE_LIMIT_MAX_ST_INFO = "vWhiteLimitMax_ST_INFO";                           // White limit Max
    public static final java.lang.String BLACK_LIMIT_MIN_ST_INFO = "vBlackLimitMin_ST_INFO";                           // Black limit Min
    
    /**
     * The constant name starts with ANC, but the value does not. The key is "vEDH_Det_ST_INFO".
     */
    public static final java.lang.String ANC_EDH_DETECTION_ST_INFO = "vEDH_Det_ST_INFO";                              // EDH Detection
    public static final java.lang.String AP_DETECTION_ST_INFO = "vAP_Det_ST_INFO";                                     // AP Detection
    public static final java.lang.String FF_DETECTION_ST_INFO = "vFF_Det_ST_INFO";                                     // FF Detection
    /**
     * The TRS key has no "_Det" part, unlike the EDH, AP and FF keys beside it. It is
     * "vTRS_ST_INFO", not "vTRS_Det_ST_INFO".
     */
    public static final java.lang.String TRS_DETECTION_ST_INFO = "vTRS_ST_INFO";                                       // TRS Presence alarm
    public static final java.lang.String SIGNAL_PRESENCE_ST_INFO = "vSigPres_ST_INFO";                                 // Signal Presence Alarm
    public static final java.lang.String BLACK_DETECTION_ST_INFO = "vBlackDet_ST_INFO";                                // Black Detection Alarm
    public static final java.lang.String COMP_LIMIT_MAX_ST_INFO = "vCompLimitMax_ST_INFO";                            // Composite limit Max Alarm
    public static final java.lang.String COMP_LIMIT_MIN_ST_INFO = "vCompLimitMin_ST_INFO";                            // Composite limit Min Alarm
    public static final java.lang.String BURST_LIMIT_MAX_ST_INFO = "vBurstLimitMax_ST";                               // Burst Limit Max Alarm
    public static final java.lang.String BURST_LIMIT_MIN_ST_INFO = "vBurstLimitMin_ST_INFO";                           // Burst Limit Min Alarm
    public static final java.lang.String SYNC_NOISE_ST_INFO = "vSyncNoise_ST_INFO";                                    // Sync Noise Alarm
    public static final java.lang.String SYNC_LIMIT_MAX_ST_INFO = "vSyncLimitMax_ST_INFO";                             // Sync Limit Max Alarm
    public static final java.lang.String SYNC_LIMIT_MIN_ST_INFO = "vSyncLimitMin_ST_INFO";                             // Sync Limit Min Alarm
    public static final java.lang.String CC_PRESENCE_ALARM_ST_INFO = "vCCPresAlarm_ST_INFO";                           // Close Caption Presence Alarm
    public static final java.lang.String CC_TEXT_ALARM_ST_INFO = "vCCTextAlarm_ST_INFO";                               // Close Caption Text Alarm
    /**
     * Silence keys shorten the word to "sil" in the value. Channel 7 gives "aChan7_sil_ST_INFO".
     * Channels run from 1 to 16.
     */
    public static final java.lang.String AUD_CHANNEL1_SILENCE_ST_INFO = "aChan1_sil_ST_INFO";                          // Audio Channel 1 Silence Alarm
    public static final java.lang.String AUD_CHANNEL2_SILENCE_ST_INFO = "aChan2_sil_ST_INFO";                          // Audio Channel 2 Silence Alarm
    public static final java.lang.String AUD_CHANNEL3_SILENCE_ST_INFO = "aChan3_sil_ST_INFO";                          // Audio Channel 3 Silence Alarm
    public static final java.lang.String AUD_CHANNEL4_SILENCE_ST_INFO = "aChan4_sil_ST_INFO";                          // Audio Channel 4 Silence Alarm
    public static final java.lang.String AUD_CHANNEL5_SILENCE_ST_INFO = "aChan5_sil_ST_INFO";                          // Audio Channel 5 Silence Alarm
    public static final java.lang.String AUD_CHANNEL6_SILENCE_ST_INFO = "aChan6_sil_ST_INFO";                          // Audio Channel 6 Silence Alarm
    public static final java.lang.String AUD_CHANNEL7_SILENCE_ST_INFO = "aChan7_sil_ST_INFO";                          // Audio Channel 7 Silence Alarm
    public static final java.lang.String AUD_CHANNEL8_SILENCE_ST_INFO = "aChan8_sil_ST_INFO";                          // Audio Channel 8 Silence Alarm
    public static final java.lang.String AUD_CHANNEL9_SILENCE_ST_INFO = "aChan9_sil_ST_INFO";                          // Audio Channel 9 Silence Alarm
    public static final java.lang.String AUD_CHANNEL10_SILENCE_ST_INFO = "aChan10_sil_ST_INFO";                        // Audio Channel 10 Silence Alarm
    public static final java.lang.String AUD_CHANNEL11_SILENCE_ST_INFO = "aChan11_sil_ST_INFO";                        // Audio Channel 11 Silence Alarm
    public static final java.lang.String AUD_CHANNEL12_SILENCE_ST_INFO = "aChan12_sil_ST_INFO";                        // Audio Channel 12 Silence Alarm
    public static final java.lang.String AUD_CHANNEL13_SILENCE_ST_INFO = "aChan13_sil_ST_INFO";                        // Audio Channel 13 Silence Alarm
    public static final java.lang.String AUD_CHANNEL14_SILENCE_ST_INFO = "aChan14_sil_ST_INFO";                        // Audio Channel 14 Silence Alarm
    public static final java.lang.String AUD_CHANNEL15_SILENCE_ST_INFO = "aChan15_sil_ST_INFO";                        // Audio Channel 15 Silence Alarm
    public static final java.lang.String AUD_CHANNEL16_SILENCE_ST_INFO = "aChan16_sil_ST_INFO";                        // Audio Channel 16 Silence Alarm
    /**
     * The level keys use mixed case, "mxLvl" for maximum and "mnLvl" for minimum. Channel 10 gives
     * "aChan10_mxLvl_ST_INFO".
     */
    public static final java.lang.String AUD_CHANNEL1_MXLVL_ST_INFO = "aChan1_mxLvl_ST_INFO";                          // Audio Channel 1 Max Level Alarm
    public static final java.lang.String AUD_CHANNEL2_MXLVL_ST_INFO = "aChan2_mxLvl_ST_INFO";                          // Audio Channel 2 Max Level Alarm
    public static final java.lang.String AUD_CHANNEL3_MXLVL_ST_INFO = "aChan3_mxLvl_ST_INFO";                          // Audio Channel 3 Max Level Alarm
    public static final java.lang.String AUD_CHANNEL4_MXLVL_ST_INFO = "aChan4_mxLvl_ST_INFO";                          // Audio Channel 4 Max Level Alarm
    public static final java.lang.String AUD_CHANNEL5_MXLVL_ST_INFO = "aChan5_mxLvl_ST_INFO";                          // Audio Channel 5 Max Level Alarm
    public static final java.lang.String AUD_CHANNEL6_MXLVL_ST_INFO = "aChan6_mxLvl_ST_INFO";                          // Audio Channel 6 Max Level Alarm
    public static final java.lang.String AUD_CHANNEL7_MXLVL_ST_INFO = "aChan7_mxLvl_ST_INFO";                          // Audio Channel 7 Max Level Alarm
    public static final java.lang.String AUD_CHANNEL8_MXLVL_ST_INFO = "aChan8_mxLvl_ST_INFO";                          // Audio Channel 8 Max Level Alarm
    public static final java.lang.String AUD_CHANNEL9_MXLVL_ST_INFO = "aChan9_mxLvl_ST_INFO";                          // Audio Channel 9 Max Level Alarm
    public static final java.lang.String AUD_CHANNEL10_MXLVL_ST_INFO = "aChan10_mxLvl_ST_INFO";                        // Audio Channel 10 Max Level Alarm
    public static final java.lang.String AUD_CHANNEL11_MXLVL_ST_INFO = "aChan11_mxLvl_ST_INFO";                        // Audio Channel 11 Max Level Alarm
    public static final java.lang.String AUD_CHANNEL12_MXLVL_ST_INFO = "aChan12_mxLvl_ST_INFO";                        // Audio Channel 12 Max Level Alarm
    public static final java.lang.String AUD_CHANNEL13_MXLVL_ST_INFO = "aChan13_mxLvl_ST_INFO";                        // Audio Channel 13 Max Level Alarm
    public static final java.lang.String AUD_CHANNEL14_MXLVL_ST_INFO = "aChan14_mxLvl_ST_INFO";                        // Audio Channel 14 Max Level Alarm
    public static final java.lang.String AUD_CHANNEL15_MXLVL_ST_INFO = "aChan15_mxLvl_ST_INFO";                        // Audio Channel 15 Max Level Alarm
    public static final java.lang.String AUD_CHANNEL16_MXLVL_ST_INFO = "aChan16_mxLvl_ST_INFO";                        // Audio Channel 16 Max Level Alarm
    /**
     * Only the letters "mn" set these minimum-level keys apart from the maximum-level keys above.
     * Channel 4 gives "aChan4_mnLvl_ST_INFO", and the maximum-level key for the same channel is
     * "aChan4_mxLvl_ST_INFO".
     */
    public static final java.lang.String AUD_CHANNEL1_MNLVL_ST_INFO = "aChan1_mnLvl_ST_INFO";                          // Audio Channel 1 Min Level Alarm
    public static final java.lang.String AUD_CHANNEL2_MNLVL_ST_INFO = "aChan2_mnLvl_ST_INFO";                          // Audio Channel 2 Min Level Alarm
    public static final java.lang.String AUD_CHANNEL3_MNLVL_ST_INFO = "aChan3_mnLvl_ST_INFO";                          // Audio Channel 3 Min Level Alarm
    public static final java.lang.String AUD_CHANNEL4_MNLVL_ST_INFO = "aChan4_mnLvl_ST_INFO";                          // Audio Channel 4 Min Level Alarm
    public static final java.lang.String AUD_CHANNEL5_MNLVL_ST_INFO = "aChan5_mnLvl_ST_INFO";                          // Audio Channel 5 Min Level Alarm
    public static final java.lang.String AUD_CHANNEL6_MNLVL_ST_INFO = "aChan6_mnLvl_ST_INFO";                          // Audio Channel 6 Min Level Alarm
    public static final java.lang.String AUD_CHANNEL7_MNLVL_ST_INFO = "aChan7_mnLvl_ST_INFO";                          // Audio Channel 7 Min Level Alarm
    public static final java.lang.String AUD_CHANNEL8_MNLVL_ST_INFO = "aChan8_mnLvl_ST_INFO";                          // Audio Channel 8 Min Level Alarm
    public static final java.lang.String AUD_CHANNEL9_MNLVL_ST_INFO = "aChan9_mnLvl_ST_INFO";                          // Audio Channel 9 Min Level Alarm
    public static final java.lang.String AUD_CHANNEL10_MNLVL_ST_INFO = "aChan10_mnLvl_ST_INFO";                        // Audio Channel 10 Min Level Alarm
    public static final java.lang.String AUD_CHANNEL11_MNLVL_ST_INFO = "aChan11_mnLvl_ST_INFO";                        // Audio Channel 11 Min Level Alarm
    public static final java.lang.String AUD_CHANNEL12_MNLVL_ST_INFO = "aChan12_mnLvl_ST_INFO";                        // Audio Channel 12 Min Level Alarm
    public static final java.lang.String AUD_CHANNEL13_MNLVL_ST_INFO = "aChan13_mnLvl_ST_INFO";                        // Audio Channel 13 Min Level Alarm
    public static final java.lang.String AUD_CHANNEL14_MNLVL_ST_INFO = "aChan14_mnLvl_ST_INFO";                        // Audio Channel 14 Min Level Alarm
    public static final java.lang.String AUD_CHANNEL15_MNLVL_ST_INFO = "aChan15_mnLvl_ST_INFO";                        // Audio Channel 15 Min Level Alarm
    public static final java.lang.String AUD_CHANNEL16_MNLVL_ST_INFO = "aChan16_mnLvl_ST_INFO";                        // Audio Channel 16 Min Level Alarm
    /**
     * Overload keys shorten the word to "ovld". Channel 16 gives "aChan16_ovld_ST_INFO".
     */
    public static final java.lang.String AUD_CHANNEL1_OVLD_ST_INFO = "aChan1_ovld_ST_INFO";                            // Audio Channel 1 Over Load Alarm
    public static final java.lang.String AUD_CHANNEL2_OVLD_ST_INFO = "aChan2_ovld_ST_INFO";                            // Audio Channel 2 Over Load Alarm
    public static final java.lang.String AUD_CHANNEL3_OVLD_ST_INFO = "aChan3_ovld_ST_INFO";                            // Audio Channel 3 Over Load Alarm
    public static final java.lang.String AUD_CHANNEL4_OVLD_ST_INFO = "aChan4_ovld_ST_INFO";                            // Audio Channel 4 Over Load Alarm
    public static final java.lang.String AUD_CHANNEL5_OVLD_ST_INFO = "aChan5_ovld_ST_INFO";                            // Audio Channel 5 Over Load Alarm
    public static final java.lang.String AUD_CHANNEL6_OVLD_ST_INFO = "aChan6_ovld_ST_INFO";                            // Audio Channel 6 Over Load Alarm
    public static final java.lang.String AUD_CHANNEL7_OVLD_ST_INFO = "aChan7_ovld_ST_INFO";                            // Audio Channel 7 Over Load Alarm
    public static final java.lang.String AUD_CHANNEL8_OVLD_ST_INFO = "aChan8_ovld_ST_INFO";                            // Audio Channel 8 Over Load Alarm
    public static final java.lang.String AUD_CHANNEL9_OVLD_ST_INFO = "aChan9_ovld_ST_INFO";                            // Audio Channel 9 Over Load Alarm
    public static final java.lang.String AUD_CHANNEL10_OVLD_ST_INFO = "aChan10_ovld_ST_INFO";                          // Audio Channel 10 Over Load Alarm
    public static final java.lang.String AUD_CHANNEL11_OVLD_ST_INFO = "aChan11_ovld_ST_INFO";                          // Audio Channel 11 Over Load Alarm
    public static final java.lang.String AUD_CHANNEL12_OVLD_ST_INFO = "aChan12_ovld_ST_INFO";                          // Audio Channel 12 Over Load Alarm
    public static final java.lang.String AUD_CHANNEL13_OVLD_ST_INFO = "aChan13_ovld_ST_INFO";                          // Audio Channel 13 Over Load Alarm
    public static final java.lang.String AUD_CHANNEL14_OVLD_ST_INFO = "aChan14_ovld_ST_INFO";                          // Audio Channel 14 Over Load Alarm
    public static final java.lang.String AUD_CHANNEL15_OVLD_ST_INFO = "aChan15_ovld_ST_INFO";                          // Audio Channel 15 Over Load Alarm
    public static final java.lang.String AUD_CHANNEL16_OVLD_ST_INFO = "aChan16_ovld_ST_INFO";                          // Audio Channel 16 Over Load Alarm
    /**
     * This key and the stereo width key below carry no channel or pair number. They sit beside the
     * per-pair phase and stereo width keys, not in place of them.
     */
    public static final java.lang.String AUD_PHASE_ST_INFO = "aPhase_ST_INFO";                                         // Audio Phase 
    /**
     * The global stereo width key is spelled "aStWidth" with a capital W, while the per-pair keys
     * use lower-case "stwidth". A key built from one spelling will never equal the other under
     * String.equals.
     */
    public static final java.lang.String AUD_STWIDTH_ST_INFO = "aStWidth_ST_INFO";                                     // Audio Stereo width
    /**
     * These keys share the stem of the "_ST" dyna keys and add "_INFO". Channel 12 has both
     * "aChan12_mnDyna_ST" and "aChan12_mnDyna_ST_INFO".
     */
    public static final java.lang.String AUD_CHANNEL1_MNDYNA_ST_INFO = "aChan1_mnDyna_ST_INFO";                        // Audio channel 1 Min dyna change
    public static final java.lang.String AUD_CHANNEL2_MNDYNA_ST_INFO = "aChan2_mnDyna_ST_INFO";                        // Audio channel 2 Min dyna change
    public static final java.lang.String AUD_CHANNEL3_MNDYNA_ST_INFO = "aChan3_mnDyna_ST_INFO";                        // Audio channel 3 Min dyna change
    public static final java.lang.String AUD_CHANNEL4_MNDYNA_ST_INFO = "aChan4_mnDyna_ST_INFO";                        // Audio channel 4 Min dyna change
    public static final java.lang.String AUD_CHANNEL5_MNDYNA_ST_INFO = "aChan5_mnDyna_ST_INFO";                        // Audio channel 5 Min dyna change
    public static final java.lang.String AUD_CHANNEL6_MNDYNA_ST_INFO = "aChan6_mnDyna_ST_INFO";                        // Audio channel 6 Min dyna change
    public static final java.lang.String AUD_CHANNEL7_MNDYNA_ST_INFO = "aChan7_mnDyna_ST_INFO";                        // Audio channel 7 Min dyna change
    public static final java.lang.String AUD_CHANNEL8_MNDYNA_ST_INFO = "aChan8_mnDyna_ST_INFO";                        // Audio channel 8 Min dyna change
    public static final java.lang.String AUD_CHANNEL9_MNDYNA_ST_INFO = "aChan9_mnDyna_ST_INFO";                        // Audio channel 9 Min dyna change
    public static final java.lang.String AUD_CHANNEL10_MNDYNA_ST_INFO = "aChan10_mnDyna_ST_INFO";                      // Audio channel 10 Min dyna change
    public static final java.lang.String AUD_CHANNEL11_MNDYNA_ST_INFO = "aChan11_mnDyna_ST_INFO";                      // Audio channel 11 Min dyna change
    public static final java.lang.String AUD_CHANNEL12_MNDYNA_ST_INFO = "aChan12_mnDyna_ST_INFO";                      // Audio channel 12 Min dyna change
    public static final java.lang.String AUD_CHANNEL13_MNDYNA_ST_INFO = "aChan13_mnDyna_ST_INFO";                      // Audio channel 13 Min dyna change
    public static final java.lang.String AUD_CHANNEL14_MNDYNA_ST_INFO = "aChan14_mnDyna_ST_INFO";                      // Audio channel 14 Min dyna change
    public static final java.lang.String AUD_CHANNEL15_MNDYNA_ST_INFO = "aChan15_mnDyna_ST_INFO";                      // Audio channel 15 Min dyna change
    public static final java.lang.String AUD_CHANNEL16_MNDYNA_ST_INFO = "aChan16_mnDyna_ST_INFO";                      // Audio channel 16 Min dyna change
    /**
     * As with the "_ST" slicing keys, only channels 1 and 2 have a slicing key in this family.
     */
    public static final java.lang.String AUD_CHANNEL1_SLICING_ST_INFO = "aChan1_slicing_ST_INFO";                      // Audio Channel 1 slicing
    public static final java.lang.String AUD_CHANNEL2_SLICING_ST_INFO = "aChan2_slicing_ST_INFO";                      // Audio Channel 2 slicing
    public static final java.lang.String AUD_IMBAL_ST_INFO = "aImbalance_ST_INFO";                                     // Audio Imbalance
    /**
     * Same pair layout as the "_ST" phase keys with "_INFO" added. Pair 1 and 2 gives
     * "aChan1_2_phase_ST_INFO".
     */
    public static final java.lang.String AUD_CHANNEL1_2_PHASE_ST_INFO = "aChan1_2_phase_ST_INFO";                       // Audio chan 1 2 phase
    public static final java.lang.String AUD_CHANNEL3_4_PHASE_ST_INFO = "aChan3_4_phase_ST_INFO";                       // Audio chan 3 4 phase
    public static final java.lang.String AUD_CHANNEL5_6_PHASE_ST_INFO = "aChan5_6_phase_ST_INFO";                       // Audio chan 5 6 phase
    public static final java.lang.String AUD_CHANNEL7_8_PHASE_ST_INFO = "aChan7_8_phase_ST_INFO";                       // Audio chan 7 8 phase
    public static final java.lang.String AUD_CHANNEL9_10_PHASE_ST_INFO = "aChan9_10_phase_ST_INFO";                     // Audio chan 9 10 phase
    public static final java.lang.String AUD_CHANNEL11_12_PHASE_ST_INFO = "aChan11_12_phase_ST_INFO";                   // Audio chan 11 12 phase
    public static final java.lang.String AUD_CHANNEL13_14_PHASE_ST_INFO = "aChan13_14_phase_ST_INFO";                   // Audio chan 13 14 phase
    public static final java.lang.String AUD_CHANNEL15_16_PHASE_ST_INFO = "aChan15_16_phase_ST_INFO";                   // Audio chan 15 16 phase
    /**
     * Lower-case "stwidth" here, as in the "_ST" pair keys, not the "StWidth" of the global key.
     */
    public static final java.lang.String AUD_CHANNEL1_2_STWIDTH_ST_INFO = "aChan1_2_stwidth_ST_INFO";                   // Audio chan 1 2 stereo width
    public static final java.lang.String AUD_CHANNEL3_4_STWIDTH_ST_INFO = "aChan3_4_stwidth_ST_INFO";                   // Audio chan 3 4 stereo width
    public static final java.lang.String AUD_CHANNEL5_6_STWIDTH_ST_INFO = "aChan5_6_stwidth_ST_INFO";                   // Audio chan 5 6 stereo width
    public static final java.lang.String AUD_CHANNEL7_8_STWIDTH_ST_INFO = "aChan7_8_stwidth_ST_INFO";                   // Audio chan 7 8 stereo width
    public static final java.lang.String AUD_CHANNEL9_10_STWIDTH_ST_INFO = "aChan9_10_stwidth_ST_INFO";                 // Audio chan 9 10 stereo width
    public static final java.lang.String AUD_CHANNEL11_12_STWIDTH_ST_INFO = "aChan11_12_stwidth_ST_INFO";               // Audio chan 11 12 stereo width
    public static final java.lang.String AUD_CHANNEL13_14_STWIDTH_ST_INFO = "aChan13_14_stwidth_ST_INFO";               // Audio chan 13 14 stereo width
    public static final java.lang.String AUD_CHANNEL15_16_STWIDTH_ST_INFO = "aChan15_16_stwidth_ST_INFO";               // Audio chan 15 16 stereo width
    /**
     * The pair numbers come before the full word "imbalance". Pair 15 and 16 gives
     * "aChan15_16_imbalance_ST_INFO".
     */
    public static final java.lang.String AUD_CHANNEL1_2_IMBAL_ST_INFO = "aChan1_2_imbalance_ST_INFO";                   // Audio Channel 1 and 2 Imbalance Alarm
    public static final java.lang.String AUD_CHANNEL3_4_IMBAL_ST_INFO = "aChan3_4_imbalance_ST_INFO";                   // Audio Channel 3 and 4 Imbalance Alarm
    public static final java.lang.String AUD_CHANNEL5_6_IMBAL_ST_INFO = "aChan5_6_imbalance_ST_INFO";                   // Audio Channel 5 and 6 Imbalance Alarm
    public static final java.lang.String AUD_CHANNEL7_8_IMBAL_ST_INFO = "aChan7_8_imbalance_ST_INFO";                   // Audio Channel 7 and 8 Imbalance Alarm
    public static final java.lang.String AUD_CHANNEL9_10_IMBAL_ST_INFO = "aChan9_10_imbalance_ST_INFO";                 // Audio Channel 9 and 10 Imbalance Alarm
    public static final java.lang.String AUD_CHANNEL11_12_IMBAL_ST_INFO = "aChan11_12_imbalance_ST_INFO";               // Audio Channel 11 and 12 Imbalance Alarm
    public static final java.lang.String AUD_CHANNEL13_14_IMBAL_ST_INFO = "aChan13_14_imbalance_ST_INFO";               // Audio Channel 13 and 14 Imbalance Alarm
    public static final java.lang.String AUD_CHANNEL15_16_IMBAL_ST_INFO = "aChan15_16_imbalance_ST_INFO";               // Audio Channel 15 and 16 Imbalance Alarm

    /**
     * Each zone key in this family uses the same stem as its "_ST_INFO" key, with "_E" in place of
     * "_ST_INFO". Zone 1 freeze has "vFreezeDet1_ST_INFO" and "vFreezeDet1_E".
     */
    public static final java.lang.String FREEZE_DETECTION_Z1_E = "vFreezeDet1_E";                                       // Freeze detection Zone 1
    public static final java.lang.String FREEZE_DETECTION_Z2_E = "vFreezeDet2_E";                                       // Freeze detection Zone 2
    public static final java.lang.String FREEZE_DETECTION_Z3_E = "vFreezeDet3_E";                                       // Freeze detection Zone 3
    public static final java.lang.String FREEZE_DETECTION_Z4_E = "vFreezeDet4_E";                                       // Freeze detection Zone 4
    public static final java.lang.String BLACK_DETECTION_Z1_E = "vBlackDet1_E";                                         // Black detection zone 1
    public static final java.lang.String BLACK_DETECTION_Z2_E = "vBlackDet2_E";                                         // Black detection zone 2
    public static final java.lang.String BLACK_DETECTION_Z3_E = "vBlackDet3_E";                                         // Black detection zone 3
    public static final java.lang.String BLACK_DETECTION_Z4_E = "vBlackDet4_E";                                         // Black detection zone 4
    public static final java.lang.String CRC_CHECK_ALARM_E = "vCRCCheckAlarm_E";                                        // CRC Check Alarm 
    /**
     * This is the whole-picture form of the freeze "_E" key, without a zone digit: "vFreezeDet_E"
     * against zone 4's "vFreezeDet4_E".
     */
    public static final java.lang.String FREEZE_DETECTION_E = "vFreezeDet_E";                                           // Freeze Detection 
    public static final java.lang.String CHROMA_LIMIT_MAX_E = "vChromaMax_E";                                           // CHROMA Max
    public static final java.lang.String APL_LIMIT_MAX_E = "vAplMax_E";                                                 // APL Max
    public static final java.lang.String APL_LIMIT_MIN_E = "vAplMin_E";                                                 // APL Min
    public static final java.lang.String LUMA_MAX_E = "vLumaMax_E";                                                     // LUMA Max
   
    public static final java.lang.String LUMA_MIN_E = "vLumaMin_E";                                                     // LUMA Min
    public static final java.lang.String WHITE_LIMIT_MAX_E = "vWhiteLimitMax_E";                                        // White Limit Max
    public static final java.lang.String BLACK_LIMIT_MIN_E = "vBlackLimitMin_E";                                        // Black Limit Min
    /**
     * As in the "_ST_INFO" family, the ANC part of the constant name does not appear in the value
     * "vEDH_Det_E".
     */
    public static final java.lang.String ANC_EDH_DETECTION_E = "vEDH_Det_E";                                            // EDH Detection
    public static final java.lang.String AP_DETECTION_E = "vAP_Det_E";                                                   // AP Detection
    public static final java.lang.String FF_DETECTION_E = "vFF_Det_E";                                                   // FF Detection
    /**
     * The TRS "_E" key also has no "_Det" part: "vTRS_E".
     */
    public static final java.lang.String TRS_DETECTION_E = "vTRS_E";                                                     // TRS Presence alarm
    public static final java.lang.String SIGNAL_PRESENCE_E = "vSigPres_E";                                               // Signal Presence Alarm
    public static final java.lang.String BLACK_DETECTION_E = "vBlackDet_E";                                              // Black Detection Alarm
    public static final java.lang.String COMP_LIMIT_MAX_E = "vCompLimitMax_E";                                           // Composite limit Max Alarm
    public static final java.lang.String COMP_LIMIT_MIN_E = "vCompLimitMin_E";                                           // Composite limit Min Alarm
    public static final java.lang.String BURST_LIMIT_MAX_E = "vBurstLimitMax_ST";                                        // Burst Limit Max Alarm
    public static final java.lang.String BURST_LIMIT_MIN_E = "vBurstLimitMin_E";                                         // Burst Limit Min Alarm
    public static final java.lang.String SYNC_NOISE_E = "vSyncNoise_E";                                                  // Sync Noise Alarm
    public static final java.lang.String SYNC_LIMIT_MAX_E = "vSyncLimitMax_E";                                           // Sync Limit Max Alarm
    public static final java.lang.String SYNC_LIMIT_MIN_E = "vSyncLimitMin_E";                                           // Sync Limit Min Alarm
    public static final java.lang.String CC_PRESENCE_ALARM_E = "vCCPresAlarm_E";                                         // Close Caption Presence Alarm
    public static final java.lang.String CC_TEXT_ALARM_E = "vCCTextAlarm_E";                                             // Close Caption Text Alarm
    /**
     * The silence "_E" keys keep the short "sil" stem. Channel 1 has "aChan1_sil_E" beside
     * "aChan1_sil_ST_INFO".
     */
    public static final java.lang.String AUD_CHANNEL1_SILENCE_E = "aChan1_sil_E";                                        // Audio Channel 1 Silence Alarms
    public static final java.lang.String AUD_CHANNEL2_SILENCE_E = "aChan2_sil_E";                                        // Audio Channel 2 Silence Alarms
    public static final java.lang.String AUD_CHANNEL3_SILENCE_E = "aChan3_sil_E";                                        // Audio Channel 3 Silence Alarms
    public static final java.lang.String AUD_CHANNEL4_SILENCE_E = "aChan4_sil_E";                                        // Audio Channel 4 Silence Alarms
    public static final java.lang.String AUD_CHANNEL5_SILENCE_E = "aChan5_sil_E";                                        // Audio Channel 5 Silence Alarms
    public static final java.lang.String AUD_CHANNEL6_SILENCE_E = "aChan6_sil_E";                                        // Audio Channel 6 Silence Alarms
    public static final java.lang.String AUD_CHANNEL7_SILENCE_E = "aChan7_sil_E";                                        // Audio Channel 7 Silence Alarms
    public static final java.lang.String AUD_CHANNEL8_SILENCE_E = "aChan8_sil_E";                                        // Audio Channel 8 Silence Alarms
    public static final java.lang.String AUD_CHANNEL9_SILENCE_E = "aChan9_sil_E";                                        // Audio Channel 9 Silence Alarms
    public static final java.lang.String AUD_CHANNEL10_SILENCE_E = "aChan10_sil_E";                                      // Audio Channel 10 Silence Alarms
    public static final java.lang.String AUD_CHANNEL11_SILENCE_E = "aChan11_sil_E";                                      // Audio Channel 11 Silence Alarms
    public static final java.lang.String AUD_CHANNEL12_SILENCE_E = "aChan12_sil_E";                                      // Audio Channel 12 Silence Alarms
    public static final java.lang.String AUD_CHANNEL13_SILENCE_E = "aChan13_sil_E";                                      // Audio Channel 13 Silence Alarms
    public static final java.lang.String AUD_CHANNEL14_SILENCE_E = "aChan14_sil_E";                                      // Audio Channel 14 Silence Alarms
    public static final java.lang.String AUD_CHANNEL15_SILENCE_E = "aChan15_sil_E";                                      // Audio Channel 15 Silence Alarms
    public static final java.lang.String AUD_CHANNEL16_SILENCE_E = "aChan16_sil_E";                                      // Audio Channel 16 Silence Alarms
    public static final java.lang.String AUD_CHANNEL1_MXLVL_E = "aChan1_mxLvl_E";
    public static final java.lang.String AUD_CHANNEL2_MXLVL_E = "aChan2_mxLvl_E";
   
   
}
