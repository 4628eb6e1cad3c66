/*
 * Holds a nullable Boolean value and a default value for a plugin parameter, and refuses null only
 * when the parameter is mandatory. The string forms are "true" or "false", or null when unset. The
 * controller restores this value with Boolean.valueOf, so any persisted text other than a
 * case-insensitive "true" comes back as false.
 */
package com.briberia.icontrol.gsm.server.plugins.custom.parameters;

import com.briberia.icontrol.gsm.server.plugins.custom.parameters.exception.MandatoryParameterEmptyException;

public class BooleanParameter extends PluginParameter<Boolean> {

    private static final long serialVersionUID = 1L;

    private Boolean value;
    private Boolean defaultValue;

    public BooleanParameter() {
        super();
        this.type = ParameterType.BOOLEAN;
    }

    @Override
    public Boolean getValue() {
        return this.value;
    }

    @Override
    public void setValue(Boolean value) throws MandatoryParameterEmptyException {
        // A non-mandatory parameter may be cleared back to null.
        if(value == null && isMandatory()) {
            throw new MandatoryParameterEmptyException("The parameter " + getName() + " is required and may not be empty.");
        } 
        
        this.value = value;
    }

    @Override
    public Boolean getDefaultValue() {
        return this.defaultValue;
    }

    @Override
    public void setDefaultValue(Boolean defaultValue) {
        this.defaultValue = defaultValue;
        
    }

    @Override
    public String getValueAsString() {
        // Returns null rather than the text "null", so callers can tell an unset value from a real
        // one.
        if(this.value == null) {
            return null;
        }
        return this.value.toString();
    }

    @Override
    public String getDefaultValueAsString() {
        if(this.defaultValue == null) {
            return null;
        }
        return this.defaultValue.toString();
    }
}
