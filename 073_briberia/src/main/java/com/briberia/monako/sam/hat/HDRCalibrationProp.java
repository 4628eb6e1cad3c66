/*
 * Control property whose command template is a SetInputHDR.
 */
package com.briberia.monako.sam.hat;

import com.briberia.monako.command.dictionary.SetInputHDR;

/**
 * HDRCalibrationProp Interface <br>
 */
public interface HDRCalibrationProp
        extends ControlBlockProperty<SetInputHDR>
{

    /**
     * Typed getter returning the same type as the inherited getPCodeTemplate.
     */
    public SetInputHDR getHDRCalibrationTemplate();
}
