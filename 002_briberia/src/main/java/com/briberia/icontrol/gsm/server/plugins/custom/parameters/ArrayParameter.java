/*
 * Holds a string-array value and a default value for a plugin parameter, and refuses a null value
 * when the parameter is mandatory. Either array can be rendered as one semicolon-joined string.
 * The controller splits persisted text on ";" to rebuild the array, so the two forms match up only
 * while no element itself contains a semicolon.
 */
package com.briberia.icontrol.gsm.server.plugins.custom.parameters;

import com.briberia.icontrol.gsm.server.plugins.custom.parameters.exception.MandatoryParameterEmptyException;

public class ArrayParameter extends PluginParameter<String[]> {

    private static final long serialVersionUID = 1L;

    private String[] value;
    private String[] defaultValue;

    public ArrayParameter() {
        super();
        this.type = ParameterType.ARRAY;
    }

    @Override
    public String[] getValue() {
        return this.value;
    }

    @Override
    public void setValue(String[] value) throws MandatoryParameterEmptyException {
        // Only null is refused here, so an empty array is accepted even for a mandatory parameter.
        if(value == null && isMandatory()) {
            throw new MandatoryParameterEmptyException("The parameter " + getName() + " is required and may not be empty.");
        } 
        
        this.value = value;
    }

    @Override
    public String[] getDefaultValue() {
        return this.defaultValue;
    }

    @Override
    public void setDefaultValue(String[] defaultValue) {
        this.defaultValue = defaultValue;
        
    }

    @Override
    public String getValueAsString() {
        return convertToString(this.value);
    }

    @Override
    public String getDefaultValueAsString() {
        return convertToString(this.defaultValue);
    }
    
    /**
     * Joins the elements with ";" by appending a separator after each one and then dropping the
     * last separator. For example, {"a","b"} builds "a;b;" and returns "a;b". A null array returns
     * null, and an empty array returns "".
     */
    private String convertToString(String[] valueToConvert) {
        if(valueToConvert != null) {
            String[] valueArray = valueToConvert;
            StringBuilder arrayAsString = new StringBuilder();
            for(String value: valueArray) {
                arrayAsString.append(value);
                arrayAsString.append(";");
            }
            
            // An empty array leaves the builder empty, so without this guard deleteCharAt(-1)
            // would throw.
            if(arrayAsString.length() > 0) {
                arrayAsString.deleteCharAt(arrayAsString.length()-1);
            }
            return arrayAsString.toString();
        } else {
            return null;
        }
    }
}
