package com.briberia.icontrol.densite.interfaces;

/** Alarm keys for Densite DRS cards. */
public interface DENSITE_ALARM_KEYS_Interface {
    /** Audio AES first input valid. */
    String AUD_STATUS_AES_1 = "aStatusAES1";
    /** Audio AES second input valid. */
    String  AUD_STATUS_AES_2 = "aStatusAES2";
    /** Audio AES 1 left overload. */
    String  AUD_OVLD_IN_L_1 = "aOverloadIn1L";
    /** Audio AES 1 right overload. */
    String  AUD_OVLD_IN_R_1 = "aOverloadIn1R";
    /** Audio AES 2 left overload. */
    String  AUD_OVLD_IN_L_2 = "aOverloadIn2L";
    /** Audio AES 2 right overload. */
    String  AUD_OVLD_IN_R_2 = "aOverloadIn2R";
    /** Audio AES 1 left no signal. */
    String  AUD_NO_SIGNAL_IN_L_1 = "aNoSignalIn1L";
    /** Audio AES 1 right no signal. */
    String  AUD_NO_SIGNAL_IN_R_1 = "aNoSignalIn1R";
    /** Audio AES 2 left no signal. */
    String  AUD_NO_SIGNAL_IN_L_2 = "aNoSignalIn2L";
    /** Audio AES 2 right no signal. */
    String  AUD_NO_SIGNAL_IN_R_2 = "aNoSignalIn2R";
    /** Audio AES 1 left mute. */
    String  AUD_MUTE_OUT_L_1 = "aMuteOut1L";
    /** Audio AES 1 right mute. */
    String  AUD_MUTE_OUT_R_1 = "aMuteOut1R";
    /** Audio AES 2 left mute. */
    String  AUD_MUTE_OUT_L_2 = "aMuteOut2L";
    /** Audio AES 2 right mute. */
    String  AUD_MUTE_OUT_R_2 = "aMuteOut2R";
    /** Audio AES 1 Test. */
    String  AUD_TEST_1 = "aTestAES1";
    /** Audio AES 2 Test. */
    String  AUD_TEST_2 = "aTestAES2";
    /** Audio Biphase Coding Error. */
    String  AUD_BIPHASE_CODING_ERROR = "aBiphaseErr";
    /** Audio Parity Error. */
    String  AUD_PARITY_ERROR = "aParityErr";
    /** Audio CRCC Error. */
    String  AUD_CRCC_ERROR= "aCRCCErr";
    /** Audio Confidence. */
    String AUD_CONFIDENCE = "aConfidence";
    /** Audio Invalid. */
    String AUD_INVALID = "aInvalid";
    /** Audio NonAudio. */
    String AUD_NON_AUDIO = "aNonAudio";
    /** Audio Biphase Coding Error 2. */
    String  AUD_BIPHASE_CODING_ERROR_2 = "aBiphaseErr_2";
    /** Audio Parity Error 2. */
    String  AUD_PARITY_ERROR_2 = "aParityErr_2";
    /** Audio CRCC Error 2. */
    String  AUD_CRCC_ERROR_2= "aCRCCErr_2";
    /** Audio Confidence 2. */
    String AUD_CONFIDENCE_2 = "aConfidence_2";
    /** Audio Invalid 2. */
    String AUD_INVALID_2 = "aInvalid_2";
    /** Audio NonAudio 2. */
    String AUD_NON_AUDIO_2 = "aNonAudio_2";
    /** Audio Test. */
    String AUD_TEST = "aTest";
    /** Input presence
     *  Alarm
     *  Boolean
     */
    String VID_PRESENCE = "vPresIn";
    /**  Input lock stability
     *   Alarm
     *   Boolean
     */
    String ALARM_VID_NO_LOCK = "vaNoLock";
    /**  Video input status
     *   Alarm
     */
    String INPUT_STATUS = "avStatusIn";
    /**  Y only caracteristic
     *   Alarm
     *   Boolean
     */
    String VID_Y_ONLY = "vYOnly";
}
