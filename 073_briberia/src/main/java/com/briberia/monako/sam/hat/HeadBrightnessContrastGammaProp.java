/*
 * Control property whose command template is a SetHeadBrightnessContrastGamma.
 */
package com.briberia.monako.sam.hat;

import com.briberia.monako.command.dictionary.SetHeadBrightnessContrastGamma;

/**
 * HeadBrightnessContrastGammaProp Interface <br>
 */
public interface HeadBrightnessContrastGammaProp
        extends ControlBlockProperty<SetHeadBrightnessContrastGamma>
{

    /**
     * Returns the same type as the inherited getPCodeTemplate, without a cast.
     */
    public SetHeadBrightnessContrastGamma getSetHeadBrightnessContrastGammaTemplate();
}
