/*
 * VTR variant of the service type, using selector kind 0 with the VTR style and name, and listing
 * the connection's VTR services. Its selection hook returns null, so confirming a choice clears
 * the field.
 */
package com.briberia.icontrol.web.util.scriptableTypes;

import com.briberia.icontrol.web.jini.JiniConnection;
import com.briberia.icontrol.web.ui.GenericServiceSelector;
import com.briberia.icontrol.web.ui.PropertyPanels;

import java.util.Map;

public class VTRServiceType extends ServiceType {

    public VTRServiceType(JiniConnection creator) {
        super(creator, 0,
            PropertyPanels.VTR_STYLE, PropertyPanels.VTR);
    }
    
    protected Map
    getServices() {
        return this.creator.getAllVTRServices();
    }
    
    protected Object
    getValueFromSelector(GenericServiceSelector selector) {
        return null;
    }
}
