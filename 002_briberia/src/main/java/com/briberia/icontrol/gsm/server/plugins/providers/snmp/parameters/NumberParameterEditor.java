/*
 * Formatted-text editor for a numeric plugin parameter. The field parses and displays numbers with
 * the default locale's number format and treats an empty field as a null value. applyValue passes
 * the committed value as a Number to the controller, which may reject it as empty, invalid or out
 * of range.
 */
package com.briberia.icontrol.gsm.server.plugins.providers.snmp.parameters;

import com.briberia.icontrol.gsm.server.plugins.custom.parameters.PluginParameterController;
import com.briberia.icontrol.gsm.server.plugins.custom.parameters.exception.InvalidParameterValueException;
import com.briberia.icontrol.gsm.server.plugins.custom.parameters.exception.MandatoryParameterEmptyException;
import com.briberia.icontrol.gsm.server.plugins.custom.parameters.exception.NumberParameterOutOfRangeException;

import java.awt.Component;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.text.NumberFormatter;

public class NumberParameterEditor extends JFormattedTextField
    implements PluginParameterEditor
{
    private static final long serialVersionUID = 1L;
    
    private final String parameterId;
    private final PluginParameterController controller;

    public NumberParameterEditor(String parameterId, PluginParameterController controller)
    {
        // The anonymous formatter maps null to an empty string and an empty string back to null. A
        // cleared field therefore holds null rather than being rejected as unparsable text.
        super(new NumberFormatter(NumberFormat.getNumberInstance())
        {
            private static final long serialVersionUID = 1L;

            @Override
            public String valueToString(Object interalValue)
                throws ParseException
            {
                if (interalValue==null)
                    return "";
                else
                    return super.valueToString(interalValue);
            }
            
            @Override
            public Object stringToValue(String text) throws ParseException
            {
                if ("".equals(text))
                    return null;
                else
                    return super.stringToValue(text);
            }
                        
        });
        this.parameterId = parameterId;
        this.controller = controller;
    }

    public void applyValue()
        throws InvalidParameterValueException, MandatoryParameterEmptyException,
            NumberParameterOutOfRangeException
    {
        try
        {
            // getValue returns the last committed value, not the raw text being typed, so an edit
            // that has not been committed is not sent.
            controller.setParameterValue(parameterId, (Number)getValue());
        } catch (NumberFormatException e)
        {
            // A NumberFormatException raised while storing the value is reported as an
            // invalid-value error naming the parameter. The panel can then show it like any other
            // validation error.
            throw new InvalidParameterValueException("The value for the parameter "
                    + controller.getParameterName(parameterId) + " is invalid since it is not a numberic value.");
        }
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
