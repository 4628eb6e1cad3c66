/*
 * Contract for one parameter's editing widget. PluginParametersPanel lays out getComponent beside
 * a label built from getLabelText and getToolTipText. It later calls applyValue to push the edited
 * value to the controller, which may throw a validation exception.
 */
package com.briberia.icontrol.gsm.server.plugins.providers.snmp.parameters;

import com.briberia.icontrol.gsm.server.plugins.custom.parameters.exception.InvalidParameterValueException;
import com.briberia.icontrol.gsm.server.plugins.custom.parameters.exception.MandatoryParameterEmptyException;
import com.briberia.icontrol.gsm.server.plugins.custom.parameters.exception.NumberParameterOutOfRangeException;

import java.awt.Component;

public interface PluginParameterEditor
{

    public abstract void applyValue()
            throws InvalidParameterValueException, NumberParameterOutOfRangeException, MandatoryParameterEmptyException;

    public abstract Component getComponent();


    public abstract String getToolTipText();
    public abstract String getLabelText();

}
