/*
 * Holds per-input keys for five inputs as parallel arrays: for any index i from 0 to 4, entry i of
 * each array belongs to input i+1, and each X_INFO array holds the X key with "_INFO" appended.
 * For example, index 2 gives "avStatusIn3", "avStatusIn3_INFO" and the label "Input 3 Status".
 * Code that loops over inputs must use one index across all the arrays. Adding an input means
 * adding an entry at the same position in every array. The last four fields are single keys that
 * are not tied to an input.
 */
package com.briberia.icontrol.densite.interfaces;

/**
 * Keys of the device XML file
 *
 */
public interface SDM1151_0014Interface {

    /***
     * Input config
     */
    String[] INPUT_STATUS_STR = new String[]{
        "Input 1 Status", "Input 2 Status", "Input 3 Status", "Input 4 Status", "Input 5 Status",};
    /**
     * The trailing comma adds no element, so this array has five entries like every array here and
     * lines up with INPUT_STATUS_STR.
     */
    String[] INPUT_STATUS = new String[]{
        "avStatusIn1", "avStatusIn2", "avStatusIn3", "avStatusIn4", "avStatusIn5",};
    String[] INPUT_STATUS_INFO = new String[]{
        "avStatusIn1_INFO", "avStatusIn2_INFO", "avStatusIn3_INFO", "avStatusIn4_INFO", "avStatusIn5_INFO",};

    String[] VID_NTSC_SETUP = new String[]{
        "vNTSCSetup1", "vNTSCSetup2", "vNTSCSetup3", "vNTSCSetup4", "vNTSCSetup5"};
    String[] VID_NTSC_SETUP_INFO = new String[]{
        "vNTSCSetup1_INFO", "vNTSCSetup2_INFO", "vNTSCSetup3_INFO", "vNTSCSetup4_INFO", "vNTSCSetup5_INFO"};

    String[] VID_Y_ONLY = new String[]{
        "vYOnly1", "vYOnly2", "vYOnly3", "vYOnly4", "vYOnly5"};
    String[] VID_Y_ONLY_INFO = new String[]{
        "vYOnly1_INFO", "vYOnly2_INFO", "vYOnly3_INFO", "vYOnly4_INFO", "vYOnly5_INFO"};

    String[] LENGTH_UNIT = new String[]{
        "dLenUnit1", "dLenUnit2", "dLenUnit3", "dLenUnit4", "dLenUnit5"};
    String[] LENGTH_UNIT_INFO = new String[]{
        "dLenUnit1_INFO", "dLenUnit2_INFO", "dLenUnit3_INFO", "dLenUnit4_INFO", "dLenUnit5_INFO"};

    String[] LENGTH = new String[]{
        "dLen1", "dLen2", "dLen3", "dLen4", "dLen5",};
    String[] LENGTH_INFO = new String[]{
        "dLen1_INFO", "dLen2_INFO", "dLen3_INFO", "dLen4_INFO", "dLen5_INFO",};

    String[] VID_FORMAT_TYPE_OUT = new String[]{
        "vFormatTypeOut1", "vFormatTypeOut2", "vFormatTypeOut3", "vFormatTypeOut4", "vFormatTypeOut5",};
    String[] VID_FORMAT_TYPE_OUT_INFO = new String[]{
        "vFormatTypeOut1_INFO", "vFormatTypeOut2_INFO", "vFormatTypeOut3_INFO", "vFormatTypeOut4_INFO", "vFormatTypeOut5_INFO",};

    String[] VID_TEST = new String[]{
        "vTest1", "vTest2", "vTest3", "vTest4", "vTest5",};
    String[] VID_TEST_INFO = new String[]{
        "vTest1_INFO", "vTest2_INFO", "vTest3_INFO", "vTest4_INFO", "vTest5_INFO",};

    String LOAD_FACTORY = "dLoadFactory";
    String LOAD_FACTORY_INFO = "dLoadFactory_INFO";
    String LOCAL_CONFIG = "dLocalConfig";
    String LOCAL_CONFIG_INFO = "dLocalConfig_INFO";
}
