/*
 * Exposes a time-code widget to scripts under the class name KTimeClock. Source and channel URI
 * reads go through the TimeCodeModel behind the widget's ui.
 */
package com.briberia.icontrol.widget.timecode;

import com.briberia.icontrol.widget.js.Document;
import com.briberia.icontrol.widget.js.MouseActionJs;
import com.briberia.icontrol.widget.js.Window;

import java.net.URI;
import java.net.URISyntaxException;

public class TimeCodeJs extends MouseActionJs {
    public static final String JS_NAME = "KTimeClock";
    
    @Override
    public String getClassName() {
        return JS_NAME;
    }
    
    private TimeCodeModel getModel() {
        // Assumes the ui's model is a TimeCodeModel; any other model makes this cast throw
        // ClassCastException.
        return (TimeCodeModel) ui.getModel();
    }
    
    /**
     * Accessor Source.
     */
    public String jsGet_src() {
        // Returns the resolved source, not the requested one, so right after a router URI is set
        // this is null until the input manager assigns an input.
        return getModel().getSrc();
    }
    
    /**
     * Mutator src.
     */
    public void jsSet_src(String src) {
        getModel().setSrc(src);
    }

    /**
     * Returns the parent window of the document.
     */
    @Override
    public Window jsGet_window() {
        return super.getWindow();
    }

    /**
     * Returns the CONTENT document.
     */
    @Override
    public Document jsGet_document() {
        return super.getDocument();
    }

    @Override
    public void jsSet_channelUri(String aUri) throws URISyntaxException {
    	super.jsSet_channelUri(aUri);
    }
    
    @Override
    public String jsGet_channelUri() {
    	URI chURI = getModel().getChannelURI();
    	// Returns null when the model has no channel URI.
    	return (chURI != null) ? chURI.toString() : null;
    }
    
}
