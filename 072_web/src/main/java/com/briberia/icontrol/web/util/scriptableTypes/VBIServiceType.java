/*
 * VBI variant of the service type, using selector kind 4 with the VBI style and name. It lists the
 * connection's VBI streams and stores the selector's VBI RTSP URL as the value.
 */
package com.briberia.icontrol.web.util.scriptableTypes;

import com.briberia.icontrol.web.jini.JiniConnection;
import com.briberia.icontrol.web.ui.GenericServiceSelector;
import com.briberia.icontrol.web.ui.PropertyPanels;

import java.util.Map;

public class VBIServiceType extends ServiceType {

    public VBIServiceType(JiniConnection creator) {
        super(creator, 4,
            PropertyPanels.VBI_STYLE, PropertyPanels.VBI);
    }
    
    protected Map
    getServices() {
        return this.creator.getAllVBIStreams();
    }
    
    protected Object
    getValueFromSelector(GenericServiceSelector selector) {
        return selector.getRtspURL_VBI();
    }
}
