/*
 * Status block property for a ThresholdStatusProperty that adds one calibration block property
 * next to the inherited array.
 */
package com.briberia.monako.sam.hat;

import com.briberia.monako.sam.ThresholdStatusProperty;

public interface ThresholdStatusBlockProperty extends StatusBlockProperty {
    public ThresholdStatusProperty getThresholdStatusProperty();
    public CalibrationBlockProperty getCalibrationBlockProperty();
}
