/*
 * Builds one Swing editor per parameter type. Each editor receives the parameter ID and the
 * controller, so it can push edits back through setParameterValue. Every factory method copies the
 * parameter's current value into its editor and uses the description as the tooltip. Only the
 * choice editor also takes its option list and its editability from the parameter.
 */
package com.briberia.icontrol.gsm.server.plugins.custom.parameters;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.parameters.ArrayParameterEditor;
import com.briberia.icontrol.gsm.server.plugins.providers.snmp.parameters.BooleanParameterEditor;
import com.briberia.icontrol.gsm.server.plugins.providers.snmp.parameters.ChoiceParameterEditor;
import com.briberia.icontrol.gsm.server.plugins.providers.snmp.parameters.NumberParameterEditor;
import com.briberia.icontrol.gsm.server.plugins.providers.snmp.parameters.StringParameterEditor;

import javax.swing.DefaultComboBoxModel;

public class PluginParameterUiFactory {

    public static BooleanParameterEditor createBooleanParameterEditor(BooleanParameter parameter, PluginParameterController controller) {
        BooleanParameterEditor editor = new BooleanParameterEditor(parameter.getId(), controller);
        // An unset Boolean is shown as unchecked rather than passed to setSelected.
        if(parameter.getValue() != null) {
            editor.setSelected(parameter.getValue());
        } else {
            editor.setSelected(false);
        }
        editor.setToolTipText(parameter.getDescription());
        
        return editor;
    }

    public static ChoiceParameterEditor createChoiceParameterEditor(ChoiceParameter parameter, PluginParameterController controller) {
        ChoiceParameterEditor editor = new ChoiceParameterEditor(parameter.getId(), controller);
        // The model is set before the selection so the current value can be matched against the
        // choices. Editability follows the overridable flag, mirroring the check that
        // ChoiceParameter.setValue skips.
        editor.setModel(new DefaultComboBoxModel<String>(parameter.getChoices()));
        editor.setEditable(parameter.isOverridable());
        String choiceValue = parameter.getValue();
        editor.setSelectedItem(choiceValue);
        editor.setToolTipText(parameter.getDescription());
        
        return editor;
    }

    public static NumberParameterEditor createNumberParameterEditor(NumberParameter parameter, PluginParameterController controller) {
        NumberParameterEditor editor = new NumberParameterEditor(parameter.getId(), controller);        
        // The editor receives the Double as is, including null when no value has been set.
        editor.setValue(parameter.getValue());
        editor.setToolTipText(parameter.getDescription());
        
        return editor;
    }

    public static ArrayParameterEditor createArrayParameterEditor(ArrayParameter parameter, PluginParameterController controller) {
        ArrayParameterEditor editor = new ArrayParameterEditor(parameter.getId(), controller);
        // The array is shown as semicolon-joined text, so {"a","b"} appears as "a;b" and a null
        // array gives null text.
        editor.setText(parameter.getValueAsString());
        editor.setToolTipText(parameter.getDescription());
        
        return editor;
    }

    public static StringParameterEditor createStringParameterEditor(StringParameter parameter, PluginParameterController controller) {
        StringParameterEditor editor = new StringParameterEditor(parameter.getId(), controller);
        // String values need no conversion, so the raw value becomes the text.
        editor.setText(parameter.getValue());
        editor.setToolTipText(parameter.getDescription());
        
        return editor;
    }
}
