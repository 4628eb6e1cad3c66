package com.briberia.icontrol.densite.interfaces;

/**
 * Keys of the device XML file
 *
 */
public interface VEA1001_0011Interface {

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
    /**
     * The alarm and GPI keys for a missing signal differ only by their va and vg prefixes.
     */
    String ALARM_VID_NO_SIGNAL = "vaNoSignal";
    String GPI_VID_NO_SIGNAL = "vgNoSignal";
    String LOCAL_CONFIG = "dLocalConfig";
}
