/*
 * Adds three cable-correction keys to those inherited from DDA1111_0251Interface, each with a
 * companion key formed by appending "_INFO".
 */
package com.briberia.icontrol.densite.interfaces;

/**
 * Configuration observation key values for the DDA function code.
 */
public interface DDA1112_0049Interface extends DDA1111_0251Interface {

    
    public final static String CABLE_CORRECTION_AUTO = "dCableCorrectionAuto";
    
    /**
     * Built by joining two constants, so it is still a compile-time constant,
     * "dCableCorrectionAuto_INFO".
     */
    public final static String CABLE_CORRECTION_AUTO_INFO = CABLE_CORRECTION_AUTO+"_INFO";
    
    public final static String CABLE_CORRECTION_LENGTH = "dCableCorrectionLen";
    
    public final static String CABLE_CORRECTION_LENGTH_INFO = CABLE_CORRECTION_LENGTH+"_INFO";
    
    public final static String CABLE_CORRECTION_MODE = "dCableCorrectionMode";
    
    public final static String CABLE_CORRECTION_MODE_INFO = CABLE_CORRECTION_MODE+"_INFO";
}
