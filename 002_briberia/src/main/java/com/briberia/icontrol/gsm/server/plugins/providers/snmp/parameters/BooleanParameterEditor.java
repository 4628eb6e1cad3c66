/*
 * Check-box editor for a boolean plugin parameter. applyValue passes the current checked state to
 * the controller under the parameter id, and the label text is the controller's name for that id.
 */
package com.briberia.icontrol.gsm.server.plugins.providers.snmp.parameters;

import com.briberia.icontrol.gsm.server.plugins.custom.parameters.PluginParameterController;
import com.briberia.icontrol.gsm.server.plugins.custom.parameters.exception.MandatoryParameterEmptyException;

import java.awt.Component;

import javax.swing.JCheckBox;

public class BooleanParameterEditor extends JCheckBox
    implements PluginParameterEditor
{
    private static final long serialVersionUID = 1L;
    
    private final String parameterId;
    private final PluginParameterController controller;

    public BooleanParameterEditor(String parameterId, PluginParameterController controller)
    {
        this.parameterId = parameterId;
        this.controller = controller;
    }
    
    public void applyValue()
        throws MandatoryParameterEmptyException
    {
        controller.setParameterValue(parameterId, isSelected());
    }
    
    public Component getComponent()
    {
        return this;
    }
   
    @Override
    public String getToolTipText()
    {
        // Returns whatever Swing tooltip was set on the box; PluginParametersPanel copies it onto
        // the row's label.
        return super.getToolTipText();
    }

    public String getLabelText()
    {
        return controller.getParameterName(parameterId);
    }
}
