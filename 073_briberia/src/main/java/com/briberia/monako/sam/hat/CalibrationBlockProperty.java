/*
 * Block property that exposes its underlying CalibrationProperty; control properties extend it.
 */
package com.briberia.monako.sam.hat;

import com.briberia.monako.sam.CalibrationProperty;

/**
 * CalibrationBlockProperty Interface <br>
 */
public interface CalibrationBlockProperty
        extends BlockProperty
{
    public CalibrationProperty getCalibrationProperty();
}
