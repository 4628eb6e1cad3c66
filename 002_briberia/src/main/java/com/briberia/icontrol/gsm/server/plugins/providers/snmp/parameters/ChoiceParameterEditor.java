/*
 * Combo-box editor for a plugin parameter picked from a list. applyValue sends the selected item,
 * cast to String, to the controller under the parameter id, and the label text is the controller's
 * name for that id.
 */
package com.briberia.icontrol.gsm.server.plugins.providers.snmp.parameters;

import com.briberia.icontrol.gsm.server.plugins.custom.parameters.PluginParameterController;
import com.briberia.icontrol.gsm.server.plugins.custom.parameters.exception.InvalidParameterValueException;
import com.briberia.icontrol.gsm.server.plugins.custom.parameters.exception.MandatoryParameterEmptyException;

import java.awt.Component;

import javax.swing.JComboBox;

public class ChoiceParameterEditor extends JComboBox
    implements PluginParameterEditor
{
    private static final long serialVersionUID = 1L;
    
    private final String parameterId;
    private final PluginParameterController controller;

    public ChoiceParameterEditor(String parameterId, PluginParameterController controller)
    {
        this.parameterId = parameterId;
        this.controller = controller;
    }
    
    public void applyValue()
        throws MandatoryParameterEmptyException, InvalidParameterValueException
    {
        // Because of the cast, an item that is not a String makes this throw ClassCastException;
        // with nothing selected, the controller receives null.
        controller.setParameterValue(parameterId, (String)getSelectedItem());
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
