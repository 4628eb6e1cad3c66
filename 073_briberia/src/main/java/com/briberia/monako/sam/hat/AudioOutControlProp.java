/*
 * Control property whose command template is a SetAudioMonitoringSource.
 */
package com.briberia.monako.sam.hat;

import com.briberia.monako.command.dictionary.SetAudioMonitoringSource;

/**
 * AudioOutControlProp Interface <br>
 */
public interface AudioOutControlProp
        extends ControlBlockProperty<SetAudioMonitoringSource>
{

    /**
     * Typed getter returning the same type as the inherited getPCodeTemplate.
     */
    public SetAudioMonitoringSource getSetAudioMonitoringSourceTemplate();
}
