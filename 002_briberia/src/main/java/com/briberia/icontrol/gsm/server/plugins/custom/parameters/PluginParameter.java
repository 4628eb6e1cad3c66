package com.briberia.icontrol.gsm.server.plugins.custom.parameters;

import com.briberia.icontrol.gsm.server.plugins.custom.parameters.exception.PluginParameterException;

import java.io.Serializable;

/**
 * A named, typed value that a parameterized plugin takes from its configuration. The subclasses
 * hold the value and its default, and check a value when it is set.
 */
public abstract class PluginParameter<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The kinds of parameter, one per subclass. */
    public enum ParameterType { ARRAY, BOOLEAN, CHOICE, NUMBER, STRING }

    protected ParameterType type;

    private String id;
    private String name;
    private String description;
    private boolean mandatory;

    public PluginParameter() {
    }

    public abstract T getValue();

    public abstract void setValue(T value) throws PluginParameterException;

    public abstract T getDefaultValue();

    public abstract void setDefaultValue(T defaultValue);

    public abstract String getValueAsString();

    public abstract String getDefaultValueAsString();

    /** Sets the value to the default, with the checks of setValue. */
    public void loadDefaultValue() throws PluginParameterException {
        setValue(getDefaultValue());
    }

    public ParameterType getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }
}
