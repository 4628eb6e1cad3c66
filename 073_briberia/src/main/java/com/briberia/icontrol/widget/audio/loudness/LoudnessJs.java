/*
 * Exposes the loudness widget to JavaScript under the class name KLoudness. The accessors forward
 * to the inherited window, document and channel URI handling, and to the widget's LoudnessModel,
 * which is obtained by casting ui.getModel().
 */
package com.briberia.icontrol.widget.audio.loudness;

import com.briberia.icontrol.widget.js.Document;
import com.briberia.icontrol.widget.js.MouseActionJs;
import com.briberia.icontrol.widget.js.Window;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Javascript wrapper class for Loudness widget.
 */
public class LoudnessJs extends MouseActionJs {
    public static final String JS_NAME = "KLoudness";

    @Override
    public String getClassName() {
        return JS_NAME;
    }

    /**
     * Gets the window DOM object
     */
    public Window jsGet_window() {
        return getWindow();
    }

    /**
     * Gets the document DOM object
     */
    public Document jsGet_document() {
        return getDocument();
    }

    public void jsSet_channelUri(String aUri) throws URISyntaxException {
        super.jsSet_channelUri(aUri);
    }

    /**
     * Returns null when the model has no channel URI, rather than the string "null".
     */
    public String jsGet_channelUri() {
        URI chURI = getModel().getChannelURI();
        return chURI != null ? chURI.toString() : null;
    }

    private LoudnessModel getModel() {
        return (LoudnessModel)ui.getModel();
    }

    /**
     * Returns the model's resolved source, which can differ from the value last passed to
     * jsSet_src when that value was a router URI.
     */
    public String jsGet_src() {
        return getModel().getSrc();
    }

    public void jsSet_src(String src) {
        getModel().setSrc(src);
    }
}
