/*
 * Control property whose command template is a SetDeviceRegister.
 */
package com.briberia.monako.sam.hat;

import com.briberia.monako.command.dictionary.SetDeviceRegister;

/**
 * ControlProp Interface <br>
 */
public interface ControlProp
        extends ControlBlockProperty<SetDeviceRegister>
{

    public SetDeviceRegister getSetDeviceRegisterTemplate();
}
