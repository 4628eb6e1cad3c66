package com.briberia.monako.data;

/**
 * The calibration of a video input that its display window applies: the detail enhancer level
 * and the dynamic range.
 */
public interface VideoCalibration extends Data {

    int getDetailEnhancer();

    int getDynamicRange();
}
