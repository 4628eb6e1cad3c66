/*
 * Holds one string value that is normally limited to a list of allowed choices. The overridable
 * flag decides whether text outside that list is accepted. The choices can be given as an array or
 * as one semicolon-separated string. The UI factory turns the choices into the combo box model and
 * uses the overridable flag to make the box editable.
 */
package com.briberia.icontrol.gsm.server.plugins.custom.parameters;

import com.briberia.icontrol.gsm.server.plugins.custom.parameters.exception.InvalidParameterValueException;
import com.briberia.icontrol.gsm.server.plugins.custom.parameters.exception.MandatoryParameterEmptyException;

import org.apache.commons.lang.StringUtils;

public class ChoiceParameter extends PluginParameter<String> {

    private static final long serialVersionUID = 1L;
    
    private String value;
    private String defaultValue;
    
    private String[] choices;
    /**
     * When true, setValue skips the membership check and the editor lets the user type free text.
     */
    private boolean overridable;

    public ChoiceParameter() {
        super();
        this.type = ParameterType.CHOICE;
    }

    @Override
    public String getValue() {
        return this.value;
    }

    @Override
    public void setValue(String value) throws InvalidParameterValueException, MandatoryParameterEmptyException {
        // StringUtils.isEmpty treats both null and "" as empty. The mandatory check runs first, so
        // an empty mandatory value fails before the choices are consulted.
        if(StringUtils.isEmpty(value) && isMandatory()) {
            throw new MandatoryParameterEmptyException("The parameter " + getName() + " is required and may not be empty.");
        } else {
            // Empty values and overridable parameters skip the list check. For example, with
            // choices {"low","high"} and overridable false, "high" is stored and "medium" throws.
            if(!this.overridable && !StringUtils.isEmpty(value)) {
                boolean found = false;
                for(String choice: this.choices) {
                    if(choice.equals(value)) {
                        found = true;
                        break;
                    }
                }
                // an empty choice list accepts any value
                if(!found && this.choices.length > 0) {
                    throw new InvalidParameterValueException("The value " + value + " for parameter " + getName() + " is not part of the available choices.");
                }
            }
        }
        
        this.value = value; 
    }

    @Override
    public String getDefaultValue() {
        return this.defaultValue;
    }

    @Override
    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;        
    }

    /**
     * A choice value is already text, so it is returned unchanged.
     */
    @Override
    public String getValueAsString() {
        return getValue();
    }

    @Override
    public String getDefaultValueAsString() {
        return getDefaultValue();
    }

    public boolean isOverridable() {
        return overridable;
    }

    public void setOverridable(boolean overrideable) {
        this.overridable = overrideable;
    }

    public String[] getChoices() {
        return choices;
    }

    public void setChoices(String[] choices) {
        this.choices = choices;
    }
    
    /**
     * String.split drops trailing empty strings, so "a;b;c" gives three choices and "a;b;" gives
     * two.
     */
    public void setChoices(String choices) {
        setChoices(choices.split(";"));
    }
}
