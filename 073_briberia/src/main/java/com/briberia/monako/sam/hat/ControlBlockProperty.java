/*
 * Generic control property that ties a ControlProperty to a command template whose type T must be
 * a PCode subtype.
 */
package com.briberia.monako.sam.hat;

import com.briberia.monako.command.PCode;
import com.briberia.monako.sam.ControlProperty;

/**
 * ControlBlockProperty Interface <br>
 */
public interface ControlBlockProperty<T extends PCode>
        extends CalibrationBlockProperty
{
    public ControlProperty getControlProperty();
    /**
     * IllegalStateException is unchecked, so declaring it here documents it without forcing
     * callers to catch it.
     */
    public T getPCodeTemplate() throws IllegalStateException;
    public void resetPcodeValues(T template);
}
