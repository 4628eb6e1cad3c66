/*
 * Extends the plugin descriptor with an ordered list of parameters that a plugin accepts. The two
 * shorter constructors keep an empty ArrayList. The four-argument constructor and setParameters
 * replace it with whatever list reference the caller passes.
 */
package com.briberia.icontrol.gsm.server.plugins.custom.parameters;

import com.briberia.icontrol.gsm.common.PluginDescriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * Class describing a parameterized GSM plugin. 
 */
public class ParameterizedPluginDescriptor extends PluginDescriptor {

    private static final long serialVersionUID = 1L;
    
    private List<PluginParameter<?>> parameters = new ArrayList<PluginParameter<?>>();
    
    public ParameterizedPluginDescriptor(String className, String description) {
        super(className, description);
    }

    public ParameterizedPluginDescriptor(String className, String description, String featureID) {
        super(className, description, featureID);
    }

    public ParameterizedPluginDescriptor(String className, String description, String featureID, List<PluginParameter<?>> parameters) {
        super(className, description, featureID);
        // The list is stored by reference, so later changes the caller makes to it are visible
        // through getParameters.
        this.parameters = parameters;
    }

    public void setParameters(List<PluginParameter<?>> parameters) {
        this.parameters = parameters;
    }

    public List<PluginParameter<?>> getParameters() {
        return parameters;
    } 
}
