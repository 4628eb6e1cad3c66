/*
 * Holds an optional Double value for a plugin parameter, limited by an optional minimum and
 * maximum. setValue checks in order: mandatory, then minimum, then maximum. It stores the value
 * only if every check passes. The controller supplies values from Double.valueOf of persisted
 * text, or from doubleValue() of any Number an editor passes in.
 */
package com.briberia.icontrol.gsm.server.plugins.custom.parameters;

import com.briberia.icontrol.gsm.server.plugins.custom.parameters.exception.MandatoryParameterEmptyException;
import com.briberia.icontrol.gsm.server.plugins.custom.parameters.exception.NumberParameterOutOfRangeException;

public class NumberParameter extends PluginParameter<Double> {

    private static final long serialVersionUID = 1L;

    private Double value;
    private Double defaultValue;
    
    /**
     * Both bounds are inclusive, and a null bound leaves that side unlimited.
     */
    private Double minimum;
    private Double maximum;

    public NumberParameter() {
        super();
        this.type = ParameterType.NUMBER;
    }

    @Override
    public Double getValue() {
        return this.value;
    }

    @Override
    public void setValue(Double value) throws NumberParameterOutOfRangeException, MandatoryParameterEmptyException {
        // A null value is never range-checked; when the parameter is not mandatory it is simply
        // stored.
        if(value == null && isMandatory()) {
            throw new MandatoryParameterEmptyException("The parameter " + getName() + " is required and may not be empty.");
        } 

        // Example with minimum 0 and maximum 10: -1 throws the "lower" error, 10 is stored, and
        // 10.5 throws the "higher" error. On a throw the previous value stays in place.
        if(this.minimum != null && value != null && value < this.minimum) {
            throw new NumberParameterOutOfRangeException("The value " + value + " for parameter " + getName() + " cannot be lower than " + this.minimum + ".");
        } else if(this.maximum != null && value != null && value > this.maximum) {
            throw new NumberParameterOutOfRangeException("The value " + value + " for parameter " + getName() + " cannot be higher than " + this.maximum + ".");
        } else {
            this.value = value;
        }
    }

    @Override
    public Double getDefaultValue() {
        return this.defaultValue;
    }

    @Override
    public void setDefaultValue(Double defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public String getValueAsString() {
        if(this.value == null) {
            return null;
        }
        
        // Double.toString renders whole numbers with a fraction, so 5 becomes "5.0".
        return this.value.toString();
    }

    @Override
    public String getDefaultValueAsString() {
        if(this.defaultValue == null) {
            return null;
        }
        
        return this.defaultValue.toString();
    }

    public Double getMinimum() {
        return minimum;
    }

    /**
     * Changing a bound does not recheck the stored value; the bound applies only to later setValue
     * calls.
     */
    public void setMinimum(Double minimum) {
        this.minimum = minimum;
    }

    public Double getMaximum() {
        return maximum;
    }

    public void setMaximum(Double maximum) {
        this.maximum = maximum;
    }
}
