/*
 * Control block property bound to SetTR101290Calibration that exposes a template instance of that
 * command.
 */
package com.briberia.monako.sam.hat;

import com.briberia.monako.command.dictionary.SetTR101290Calibration;

public interface TR101290CalibrationProp extends ControlBlockProperty<SetTR101290Calibration> {

    public SetTR101290Calibration getTR101290CalibrationTemplate();
}
