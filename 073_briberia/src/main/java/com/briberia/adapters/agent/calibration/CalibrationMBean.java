package com.briberia.adapters.agent.calibration;

/**
 * The calibration service of a frame: it sends a calibration command (a binary pcode) to the
 * card of that ID.
 */
public interface CalibrationMBean {

    String MBEAN_NAME = "com.briberia.adapters.agent.calibration:name=Calibration";

    void dispatchCalibration(byte[] pcode, String cardID);
}
