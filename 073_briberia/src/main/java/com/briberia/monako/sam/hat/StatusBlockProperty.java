/*
 * Block property for a StatusProperty model that also exposes its associated calibration block
 * properties.
 */
package com.briberia.monako.sam.hat;

import com.briberia.monako.sam.StatusProperty;

public interface StatusBlockProperty extends BlockProperty {
    public StatusProperty getStatusProperty();
    public CalibrationBlockProperty[]getCalibrationBlockProperties();
}
