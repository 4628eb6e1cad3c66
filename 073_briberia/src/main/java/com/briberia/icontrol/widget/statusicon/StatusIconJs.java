/*
 * Exposes a status icon to scripts under the name KSTATUSICON; each jsGet_/jsSet_ accessor reads
 * or writes the widget's StatusIconModel, which is fetched from the ui field on every call.
 */
package com.briberia.icontrol.widget.statusicon;

import com.briberia.icontrol.widget.js.Document;
import com.briberia.icontrol.widget.js.MouseActionJs;
import com.briberia.icontrol.widget.js.Window;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Javascript object for the status icon
 */
public class StatusIconJs extends MouseActionJs{

    /**
     * JS Name
     */
    public static final String JS_NAME = "KSTATUSICON";
    
    /** 
     * @see com.briberia.icontrol.widget.js.ActionJs#getClassName()
     * @return class name
     */
    public String getClassName() {
        return JS_NAME;
    }
    
    /**
     * Casts on every call, so ui must hold a StatusIconModel or a ClassCastException is thrown.
     */
    private StatusIconModel getModel() {
        return (StatusIconModel) ui.getModel();
    }
    
    public String jsGet_src() {
        return getModel().getSrc();
    }
    
    public void jsSet_src(String src) {
        // A URISyntaxException from the model is printed and swallowed, so the script gets no
        // error for a bad src.
        try {
            getModel().setSrc(src);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }
    
    public Window jsGet_window() {
        return super.getWindow();
    }
    
    public Document jsGet_document() {
        return super.getDocument();
    }
    
    /**
     * Unlike jsSet_src, a malformed URI here propagates the URISyntaxException to the calling
     * script.
     */
    public void jsSet_channelUri(String aUri) throws URISyntaxException {
        super.jsSet_channelUri(aUri);
    }
    
    public String jsGet_channelUri() {
        // Yields a real null, not the text "null", when the model has no channel URI.
        URI chURI = getModel().getChannelURI();
        return chURI != null ? chURI.toString() : null;
    }
}
