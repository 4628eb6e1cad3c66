/*
 * Control property whose command template is a SetLoudnessMeasurementCalibration.
 */
package com.briberia.monako.sam.hat;

import com.briberia.monako.command.dictionary.SetLoudnessMeasurementCalibration;

/**
 * LoudnessMeasurementCalibrationProp Interface <br>
 */
public interface LoudnessMeasurementCalibrationProp
        extends ControlBlockProperty<SetLoudnessMeasurementCalibration>
{
    /**
     * Returns the same type as the inherited getPCodeTemplate, without a cast.
     */
    public SetLoudnessMeasurementCalibration getSetLoudnessMeasurementCalibrationTemplate();
}
