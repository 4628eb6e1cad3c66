/*
 * Contract for objects that return an array of CompositeControl and a map of all parameters, plus
 * two shared key names.
 */
package com.briberia.icontrol.service;

import java.util.Map;

public interface VirtualControl {
    public static final String VIRTUAL_SERVICE_STATUS = "VIRTUAL_SERVICE_STATUS";
    public static final String VIRTUAL_DATA = "VIRTUAL_DATA";
    
    public CompositeControl[] getControls();

    public Map getAllParameters();
}
