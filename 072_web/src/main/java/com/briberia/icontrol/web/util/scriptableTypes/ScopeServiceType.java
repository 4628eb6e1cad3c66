/*
 * Scope variant of the service type, using selector kind 3 with the scope style and name. It lists
 * the connection's scope streams and stores the selector's line-grabber RTSP URL as the value.
 */
package com.briberia.icontrol.web.util.scriptableTypes;

import com.briberia.icontrol.web.jini.JiniConnection;
import com.briberia.icontrol.web.ui.GenericServiceSelector;
import com.briberia.icontrol.web.ui.PropertyPanels;

import java.util.Map;

public class ScopeServiceType extends ServiceType {

    public ScopeServiceType(JiniConnection creator) {
        super(creator, 3,
            PropertyPanels.SCOPE_STYLE, PropertyPanels.SCOPE);
    }
    
    protected Map
    getServices() {
        return this.creator.getAllScopeStreams();
    }
    
    protected Object
    getValueFromSelector(GenericServiceSelector selector) {
        return selector.getRtspURL_LineGrabber();
    }
}
