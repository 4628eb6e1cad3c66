package com.briberia.icontrol.densite.interfaces;

/**
 * Keys of the device XML file
 *
 */
public interface VEA1021_0012Interface {

    /**
     * Calibration
     */
    String VID_CALIBRATION = "vCalibration";

    /***
     * Configuration
     */
    String VID_GAIN = "vGain";
    /**
     * Only this interface defines gain and equalization keys; the keys below repeat strings from
     * VDA1001_0010Interface.
     */
    String VID_EQUALIZATION = "vEqualization";
    /**
     * Support for load factory
     */
    String LOAD_FACTORY = "dLoadFactory";
    /***
     * Input config
     */
    String INPUT_STATUS = "avStatusIn";
    String VID_PRESENCE = "vPresIn";
    String VID_FORMAT_INPUT = "vFormatIn";
    /**
     * General config
     */
    String REAR_TYPE = "dRearType";
    String LOCAL_CONFIG = "dLocalConfig";
}
