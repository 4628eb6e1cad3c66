/*
 * Audio variant of the service type, using selector kind 1 and the audio style. It lists the
 * connection's audio streams and stores the selector's audio RTSP URL as the value.
 */
package com.briberia.icontrol.web.util.scriptableTypes;

import com.briberia.icontrol.web.jini.JiniConnection;
import com.briberia.icontrol.web.ui.GenericServiceSelector;
import com.briberia.icontrol.web.ui.PropertyPanels;

import java.util.Map;

public class AudioServiceType extends ServiceType {

    public AudioServiceType(JiniConnection creator) {
        super(creator, 1,
            PropertyPanels.AUDIO_STYLE, PropertyPanels.AUDIO);
    }
    
    protected Map
    getServices() {
        return this.creator.getAllAudioStreams();
    }
    
    protected Object
    getValueFromSelector(GenericServiceSelector selector) {
        return selector.getRtspURL_Audio();
    }
}
