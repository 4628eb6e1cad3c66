/*
 * Control property whose command template is a SetHeadColorSaturation.
 */
package com.briberia.monako.sam.hat;

import com.briberia.monako.command.dictionary.SetHeadColorSaturation;

/**
 * HeadColorSaturationControlProp Interface <br>
 */
public interface HeadColorSaturationControlProp
        extends ControlBlockProperty<SetHeadColorSaturation>
{
    /**
     * Typed getter returning the same type as the inherited getPCodeTemplate.
     */
    public SetHeadColorSaturation getSetHeadColorSaturationTemplate();
}
