package com.briberia.icontrol.densite.interfaces;

/**
 * Keys of the device XML file
 *
 */
public interface VDA1001_0010Interface {

    /**
     * Support for load factory
     */
    String LOAD_FACTORY = "dLoadFactory";
    /***
     * Input config
     */
    String INPUT_STATUS = "avStatusIn";
    /**
     * These strings also appear in both VEA interfaces, so a key change must be made in all of
     * them.
     */
    String VID_PRESENCE = "vPresIn";
    String VID_FORMAT_INPUT = "vFormatIn";
    /**
     * General config
     */
    String REAR_TYPE = "dRearType";
    String LOCAL_CONFIG = "dLocalConfig";
}
