package com.briberia.icontrol.densite.interfaces;

/**
 * Configuration observation key values for the DDA11 function code.
 * This interface contains the common values for audio board
 *
 */
public interface DDA1111_0251Interface {
    /**
     * the rear of the deserializer card.
     */
    public final static String REAR_TYPE = "dRearType";
    
    /**
     * no signal alarm delay
     */
    public static final String AUD_NO_SIGNAL_ALARM_DELAY = "aNSAlarmDelay";

    /**
     * no signal threshold.
     */
    public final static String AUD_NO_SIGNAL_THRESHOLD = "aNoSignalThreshold";
    
    /**
     * Audio Stream (AES1) Status
     */
    public static final String AUD_STATUS_AES_1 = "aStatusAES1";
    /**
     * The "_A" suffix makes this a separate key, "aStatusAES1_A", apart from AUD_STATUS_AES_1.
     */
    public static final String AUD_STATUS_AES_1_A = "aStatusAES1_A";
    
    public static final String AUD_NO_SIGNAL_IN_L_1 = "aNoSignalIn1L";
    public static final String AUD_NO_SIGNAL_IN_R_1 = "aNoSignalIn1R";
    
    /**
     * These match the values of the same-named keys in DAC1721_0016Interface and
     * DCP1721_0035Interface.
     */
    public static final String LOAD_FACTORY = "dLoadFactory";
    public static final String LOCAL_CONFIG = "dLocalConfig";
}
