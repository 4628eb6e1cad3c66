/*
 * Plain text-field editor for a string plugin parameter. applyValue hands the field's text to the
 * controller under the parameter id, and the controller can reject it as empty or as invalid.
 */
package com.briberia.icontrol.gsm.server.plugins.providers.snmp.parameters;

import com.briberia.icontrol.gsm.server.plugins.custom.parameters.PluginParameterController;
import com.briberia.icontrol.gsm.server.plugins.custom.parameters.exception.InvalidParameterValueException;
import com.briberia.icontrol.gsm.server.plugins.custom.parameters.exception.MandatoryParameterEmptyException;

import java.awt.Component;

import javax.swing.JTextField;

public class StringParameterEditor extends JTextField
    implements PluginParameterEditor
{
    private static final long serialVersionUID = 1L;
    
    private final String parameterId;
    private final PluginParameterController controller;
    
    public StringParameterEditor(String parameterId, PluginParameterController controller)
    {
        this.parameterId = parameterId;
        this.controller = controller;
    }

    public void applyValue()
        throws MandatoryParameterEmptyException, InvalidParameterValueException
    {
        // The text is passed exactly as typed, with no trimming, so a field holding only spaces
        // does not arrive as an empty string.
        controller.setParameterValue(parameterId, getText());
    }

    public Component getComponent()
    {
        return this;
    }

    @Override
    public String getToolTipText()
    {
        return super.getToolTipText();
    }
    
    public String getLabelText()
    {
        return controller.getParameterName(parameterId);
    }
}
