/*
 * Text-field editor for a list-valued plugin parameter. The user types items separated by
 * semicolons, and applyValue splits the text and hands the resulting String array to the shared
 * controller under this editor's parameter id. The same controller also supplies the label text
 * for that id.
 */
package com.briberia.icontrol.gsm.server.plugins.providers.snmp.parameters;

import com.briberia.icontrol.gsm.server.plugins.custom.parameters.PluginParameterController;
import com.briberia.icontrol.gsm.server.plugins.custom.parameters.exception.MandatoryParameterEmptyException;

import java.awt.Component;

import javax.swing.JTextField;

public class ArrayParameterEditor extends JTextField
    implements PluginParameterEditor
{
    private static final long serialVersionUID = 1L;
    
    private final String parameterId;
    private final PluginParameterController controller;
    
    public ArrayParameterEditor(String parameterId, PluginParameterController controller)
    {
        this.parameterId = parameterId;
        this.controller = controller;
    }
    
    public void applyValue()
        throws MandatoryParameterEmptyException
    {
        // String.split keeps inner empty items but drops trailing ones, so "a;b;;c;" gives [a, b,
        // "", c], and an empty field gives one empty string.
        controller.setParameterValue(parameterId, getText().split(";"));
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
