package com.briberia.icontrol.gsm.server.plugins.custom.parameters;

import com.briberia.icontrol.gsm.server.plugins.custom.parameters.exception.MandatoryParameterEmptyException;

import org.apache.commons.lang.StringUtils;

public class StringParameter extends PluginParameter<String> {

    private static final long serialVersionUID = 1L;

    private String value;
    private String defaultValue;

    public StringParameter() {
        super();
        this.type = ParameterType.STRING;
    }

    @Override
    public String getValue() {
        return this.value;
    }

    @Override
    public void setValue(String value) throws MandatoryParameterEmptyException {
        if(StringUtils.isEmpty(value) && isMandatory()) {
            throw new MandatoryParameterEmptyException("The parameter " + getName() + " is required and may not be empty.");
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

    @Override
    public String getValueAsString() {
        return getValue();
    }

    @Override
    public String getDefaultValueAsString() {
        return getDefaultValue();
    }
}
