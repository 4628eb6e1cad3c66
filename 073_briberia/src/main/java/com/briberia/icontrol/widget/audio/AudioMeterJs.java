/*
 * Exposes an AudioMeterModel to scripts under the name KAudioMeter: each jsGet_/jsSet_ method
 * reads or writes one value on the model it reaches through the inherited ui field.
 */
package com.briberia.icontrol.widget.audio;

import com.briberia.icontrol.widget.js.Document;
import com.briberia.icontrol.widget.js.MouseActionJs;
import com.briberia.icontrol.widget.js.Window;

import java.net.URI;
import java.net.URISyntaxException;

public class AudioMeterJs extends MouseActionJs
{
    public static final String JS_NAME = "KAudioMeter";

    public String getClassName()
    {
        return JS_NAME;
    }

    /**
     * The cast assumes the ui holds an AudioMeterModel; any other model type throws
     * ClassCastException.
     */
    private AudioMeterModel getModel()
    {
        return (AudioMeterModel) ui.getModel();
    }

    public String jsGet_src()
    {
        return getModel().getUnresolvedSrc();
    }

    public void jsSet_src(String src)
    {
        getModel().setSrc(src);
    }

    /**
     * Returns the same unresolved src as jsGet_src, and with no setter here it is read-only.
     */
    public String jsGet_audioSrc()
    {
        return getModel().getUnresolvedSrc();
    }

    public String jsGet_audioScaleUri()
    {
        return getModel().getAudioScaleUri().getUri();
    }

    public void jsSet_audioScaleUri(String uri)
    {
        getModel().setAudioScaleUri(new AudioScaleURI(uri));
    }

    public Window jsGet_window()
    {
        return getWindow();
    }

    public Document jsGet_document()
    {
        return getDocument();
    }

    public void jsSet_channelUri(String aUri) throws URISyntaxException
    {
        super.jsSet_channelUri(aUri);
    }

    /**
     * Gives null, not the string "null", when no channel URI is set.
     */
    public String jsGet_channelUri()
    {
        URI chURI = getModel().getChannelURI();
        return chURI != null ? chURI.toString() : null;
    }

}
