/*
 * Video variant of the service type, using selector kind 2 with the video style and name. It lists
 * the connection's video streams and stores the result of the selector's getRtspURL_Thumb as the
 * value.
 */
package com.briberia.icontrol.web.util.scriptableTypes;

import com.briberia.icontrol.web.jini.JiniConnection;
import com.briberia.icontrol.web.ui.GenericServiceSelector;
import com.briberia.icontrol.web.ui.PropertyPanels;

import java.util.Map;

public class VideoServiceType extends ServiceType {

    public VideoServiceType(JiniConnection creator) {
        super(creator, 2,
            PropertyPanels.VIDEO_STYLE, PropertyPanels.VIDEO);
    }
    
    protected Map
    getServices() {
        return this.creator.getAllVideoStreams();
    }
    
    protected Object
    getValueFromSelector(GenericServiceSelector selector) {
        return selector.getRtspURL_Thumb();
    }
}
