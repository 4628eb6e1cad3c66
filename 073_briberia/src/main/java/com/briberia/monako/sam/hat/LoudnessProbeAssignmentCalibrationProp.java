package com.briberia.monako.sam.hat;

import com.briberia.monako.command.dictionary.SetLoudnessProbes;

/**
 * LoudnessProbeAssignmentCalibrationProp Interface <br>
 */
public interface LoudnessProbeAssignmentCalibrationProp
        extends ControlBlockProperty<SetLoudnessProbes>
{
}
