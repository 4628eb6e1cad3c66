/*
 * Manages one list of plugin parameters. It restores their values from Properties keyed by
 * parameter ID, builds one Swing editor per parameter through the UI factory, and receives edited
 * values back through typed setParameterValue overloads that find parameters by ID. Each editor is
 * handed this controller, so editors and controller act on the same parameter objects. Validation
 * errors during restoration are logged and skipped. Through setParameterValue, mandatory, range
 * and choice errors reach the caller, while a type mismatch is only logged.
 */
package com.briberia.icontrol.gsm.server.plugins.custom.parameters;

import com.briberia.icontrol.gsm.server.plugins.custom.parameters.exception.InvalidParameterValueException;
import com.briberia.icontrol.gsm.server.plugins.custom.parameters.exception.MandatoryParameterEmptyException;
import com.briberia.icontrol.gsm.server.plugins.custom.parameters.exception.NumberParameterOutOfRangeException;
import com.briberia.icontrol.gsm.server.plugins.custom.parameters.exception.PluginParameterException;
import com.briberia.icontrol.gsm.server.plugins.providers.snmp.parameters.PluginParameterEditor;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class PluginParameterController {
    
    private static final Logger log = Logger.getLogger(PluginParameterController.class);
    
    /**
     * Held by reference; the parameter objects in it are changed in place by restoration and by
     * the setters.
     */
    private final List<PluginParameter<?>> parameters;
    
    public PluginParameterController(List<PluginParameter<?>> parameters) {
        this.parameters = parameters;
    }
    
    /**
     * For each parameter, reads the property named by its ID and parses it by type. For example,
     * "a;b" becomes {"a","b"} for ARRAY, "42" becomes 42.0 for NUMBER, and "TRUE" becomes true for
     * BOOLEAN. A missing or empty entry leaves the value as it was, unless loadDefaults asks for
     * the default.
     */
    public void restorePersistedParameterValues(Properties configuration, boolean loadDefaults) {
        for(PluginParameter<?> parameter: parameters) {
            String persistedValue = configuration.getProperty(parameter.getId());
            try {
                if(!StringUtils.isEmpty(persistedValue)) {
                    switch(parameter.getType()) {
                        case ARRAY:
                            ArrayParameter arrayParameter = (ArrayParameter) parameter;
                            arrayParameter.setValue(persistedValue.split(";"));
                            break;
                        case BOOLEAN:
                            BooleanParameter booleanParameter = (BooleanParameter) parameter;
                            booleanParameter.setValue(Boolean.valueOf(persistedValue));
                            break;
                        case CHOICE:
                            ChoiceParameter choiceParameter = (ChoiceParameter) parameter;
                            choiceParameter.setValue(persistedValue);
                            break;
                        case NUMBER:
                            NumberParameter numberParameter = (NumberParameter) parameter;
                            numberParameter.setValue(Double.valueOf(persistedValue));
                            break;
                        case STRING:
                            StringParameter stringParameter = (StringParameter) parameter;
                            stringParameter.setValue(persistedValue);
                            break;
                        default:
                            break;
                    }
                } else if(loadDefaults) {
                    parameter.loadDefaultValue();
                }
            } catch(PluginParameterException e) {
                log.error("restorePersistedParameterValues - Skipping parameter " + parameter.getName() + " since it contains an invalid value.", e);
            }
        }
    }
    
    /**
     * Builds one editor per parameter, in list order, so the UI shows parameters in the order the
     * list holds them.
     */
    public List<PluginParameterEditor> getParameterEditors() {
        List<PluginParameterEditor> controlsList = new ArrayList<PluginParameterEditor>();
        for(PluginParameter<?> parameter: this.parameters) {
            PluginParameterEditor control;
            switch(parameter.getType()) {
                case ARRAY:
                    control = PluginParameterUiFactory.createArrayParameterEditor((ArrayParameter) parameter, this);
                    break;
                case BOOLEAN:
                    control = PluginParameterUiFactory.createBooleanParameterEditor((BooleanParameter) parameter, this);
                    break;
                case CHOICE:
                    control = PluginParameterUiFactory.createChoiceParameterEditor((ChoiceParameter) parameter, this);
                    break;
                case NUMBER:
                    control = PluginParameterUiFactory.createNumberParameterEditor((NumberParameter) parameter, this);
                    break;
                case STRING:
                    control = PluginParameterUiFactory.createStringParameterEditor((StringParameter) parameter, this);
                    break;
                default:
                    control = PluginParameterUiFactory.createStringParameterEditor((StringParameter) parameter, this);
                    break;
            }
            
            controlsList.add(control);
        }
    
        return controlsList;
    }
    
    /**
     * A parameter of another type is logged and left untouched. A mandatory-empty error still
     * propagates to the caller.
     */
    public void setParameterValue(String parameterId, Boolean value) throws MandatoryParameterEmptyException {
        try {
            BooleanParameter parameter  = (BooleanParameter)getParameterById(parameterId);
            parameter.setValue(value);
        } catch(ClassCastException e) {
            log.error("setParameterValue - The parameter with ID " + parameterId + " is not boolean.", e);
        }
    }
    
    /**
     * Any Number is widened to double, so Integer 7 is stored as 7.0. Null is passed through as is
     * so the mandatory check can see it.
     */
    public void setParameterValue(String parameterId, Number value) throws NumberParameterOutOfRangeException, MandatoryParameterEmptyException {
        try {
            NumberParameter parameter  = (NumberParameter)getParameterById(parameterId);
            if(value == null) {
                parameter.setValue(null);
            } else {
                parameter.setValue(value.doubleValue());
            }
        } catch(ClassCastException e) {
            log.error("setParameterValue - The parameter with ID " + parameterId + " is not numeric.", e);
        }
    }
    
    /**
     * Uses instanceof instead of a single cast because string values may belong to either a string
     * or a choice parameter. Any other type is logged with a fresh Throwable to record where the
     * call came from.
     */
    public void setParameterValue(String parameterId, String value) throws MandatoryParameterEmptyException, InvalidParameterValueException {
        PluginParameter<?> typelessParameter = getParameterById(parameterId);
        if(typelessParameter instanceof StringParameter) {
            StringParameter parameter  = (StringParameter) typelessParameter;
            parameter.setValue(value);
        } else if(typelessParameter instanceof ChoiceParameter) {
            ChoiceParameter parameter  = (ChoiceParameter) typelessParameter;
            parameter.setValue(value);
        } else {
            log.error("setParameterValue - The parameter with ID " + parameterId + " is not a string or a choice.", new Throwable());
        }
    }
    
    public void setParameterValue(String parameterId, String[] value) throws MandatoryParameterEmptyException {
        try {
            ArrayParameter parameter  = (ArrayParameter)getParameterById(parameterId);
            parameter.setValue(value);
        } catch(ClassCastException e) {
            log.error("setParameterValue - The parameter with ID " + parameterId + " is not an array.", e);
        }
    }
    
    public String getParameterName(String parameterId) {
        PluginParameter<?> parameter = getParameterById(parameterId);
        if(parameter != null) {
            return parameter.getName();
        }
        
        return null;
    }
    
    /**
     * Linear scan that returns the first parameter whose ID matches, or null when none does.
     */
    private PluginParameter<?> getParameterById(String parameterId) {
        for(PluginParameter<?> parameter: this.parameters) {
            if(parameter.getId().equals(parameterId)) {
                return parameter;
            }
        }
        
        return null;
    }
    
    /**
     * Applies defaults to every parameter regardless of any persisted value. Per-parameter
     * failures do not stop the loop.
     */
    public void loadDefaultValues() {
        for(PluginParameter<?> parameter: parameters) {
            try {
                parameter.loadDefaultValue();
            } catch (PluginParameterException e) {
                // ignored: the parameter is left without its default value
            }
        }
    }
    
    /**
     * The tooltip is the parameter's description, or null when the ID matches no parameter.
     */
    public String getParameterTooltip(String parameterId) {
        PluginParameter<?> parameter = getParameterById(parameterId);
        if(parameter != null) {
            return parameter.getDescription();
        }
        
        return null;
    }
}
