package com.briberia.icontrol.widget.video;

import com.briberia.icontrol.widget.js.Document;
import com.briberia.icontrol.widget.js.JsCropping;
import com.briberia.icontrol.widget.js.MouseActionJs;
import com.briberia.icontrol.widget.js.Window;
import com.briberia.monako.data.decoder.Cropping;

import java.awt.Color;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

/**
 * The JavaScript interface to a video control.
 * 
 */
public class VideoJs extends MouseActionJs {
    /**
     * Logs a status source that cannot be parsed as a URI; nothing is thrown back to the script.
     */
    private static final Log log = LogFactory.getLog(VideoJs.class);

    /**
     * The name of the class in JavaScript.
     */
    public static final String JS_NAME = "KVideo";

    /**
     * {@inheritDoc}
     */
    @Override
    public String getClassName() {
        return JS_NAME;
    }

    /**
     * A convenience method for getting the UI's model.
     * 
     * @return the model of this JS node's UI.
     */
    private VideoModel getModel() {
        return (VideoModel) this.ui.getModel();
    }

    /**
     * A convenience method for getting the UI.
     * 
     * @return this's UI.
     */
    private VideoUI getUI() {
        return (VideoUI) this.ui;
    }

    /**
     * Get a string URI for the video src.
     * 
     * @return String URI for the video src.
     */
    public String jsGet_src() {
        // Returns the unresolved form of the src held by the model.
        return this.getModel().getUnresolvedSrc();
    }

    /**
     * Set the video src.
     * 
     * @param src
     *            a string URI for the video src.
     */
    public void jsSet_src(final String src) {
        this.getModel().setSrc(src);
    }

    /**
     * Get a string URI for the video audio src.
     * 
     * @return String URI for the video audio src.
     */
    public String jsGet_audioSrc() {
        return this.getModel().getAudioSrc();
    }

    /**
     * Set the video audio src.
     * 
     * @param audioSrc
     *            a string URI for the video audio src.
     */
    public void jsSet_audioSrc(final String audioSrc) {
        this.getModel().setAudioSrc(audioSrc);
    }

    /**
     * Get a string URI for the video embedded status alarm condition.
     * <p>
     * 
     * Only Kameleons with a card status source will return an embedded status alarm.
     * 
     * @return a string URI for the video embedded status alarm condition.
     */
    public String jsGet_statusSrc() {
        return this.getModel().getAlarmModel().getSrc();
    }

    /**
     * Set the video embedded status alarm condition.
     * <p>
     * This is used for embedding a status channel directly in the video frame. A video embedded status alarm only
     * exists in Kameleons with card status frame grabber sources.
     * 
     * @param src
     *            a string URI for the video embedded status alarm condition.
     */
    public void jsSet_statusSrc(final String src) {
        try {
            this.getModel().getAlarmModel().setSrc(src);
        } catch (URISyntaxException ex) {
            // An invalid URI is only logged, so the script gets no error and carries on.
            log.error("jsSet_statusSrc - The src to set is invalid.", ex);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Window jsGet_window() {
        return this.getWindow();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Document jsGet_document() {
        return this.getDocument();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void jsSet_channelUri(final String aUri) throws URISyntaxException {
        // Setting goes through the parent class, but reading comes from the model's channel URI.
        super.jsSet_channelUri(aUri);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String jsGet_channelUri() {
        URI chURI = this.getModel().getChannelURI();
        // Returns null when the model has no channel URI.
        return chURI != null ? chURI.toString() : null;
    }

    /**
     * Sets whether the video teletext is enabled or not.
     * 
     * @param enabled
     *            <code>true</code> if teletext is to be turned on, <code>false</code> if teletext is to be turned off.
     */
    public void jsSet_textEnabled(final Boolean enabled) {
        // A null argument throws NullPointerException when it is unboxed.
        this.getModel().setTextEnabled(enabled.booleanValue());
    }

    /**
     * Returns whether the video teletext is enabled or not.
     * 
     * @return <code>true</code> if teletext is turned on, <code>false</code> otherwise.
     */
    public Boolean jsGet_textEnabled() {
        return Boolean.valueOf(this.getModel().isTextEnabled());
    }

    /**
     * Sets the video teletext mode.
     * 
     * @param textMode
     *            the string representation of the new video teletext mode.
     */
    public void jsSet_textMode(final String textMode) {
        // The name must match an enum constant exactly, case included. An unknown name throws
        // IllegalArgumentException and null throws NullPointerException.
        this.getModel().setTextMode(VideoModel.TextMode.valueOf(textMode));
    }

    /**
     * Returns the string representation of the current video teletext mode.
     * 
     * @return the string representation of the current video teletext mode.
     */
    public String jsGet_textMode() {
        // The value read back can be passed to jsSet_textMode only while toString gives the
        // constant name.
        return this.getModel().getTextMode().toString();
    }

    /**
     * Returns the string representation of the DTVCC service number property of the model for the UI.
     * 
     * @return a String.
     */
    public String jsGet_dtvccServiceNumber() {
        return Integer.toString(this.getModel().getDtvccServiceNumber());
    }

    /**
     * Sets the DTVCC service number property of the the model for the UI.
     * 
     * @param dtvccServiceNumber
     *            the string representation of the DTVCC service number property.
     */
    public void jsSet_dtvccServiceNumber(final String dtvccServiceNumber) {
        // Expects decimal digits, for example "3" gives 3. Other text or null throws
        // NumberFormatException.
        this.getModel().setDtvccServiceNumber(Integer.valueOf(dtvccServiceNumber));
    }

    /**
     * Returns the string representation of the WST page number property of the model for the UI.
     * 
     * @return a String.
     */
    public String jsGet_wstPageNumber() {
        return Integer.toString(this.getModel().getWstPageNumber());
    }

    /**
     * Sets the WST page number property of the the model for the UI.
     * 
     * @param wstPageNumber
     *            the string representation of the WST page number property.
     */
    public void jsSet_wstPageNumber(final String wstPageNumber) {
        // Same parsing rule as the DTVCC service number: "100" gives 100, and bad text throws
        // NumberFormatException.
        this.getModel().setWstPageNumber(Integer.valueOf(wstPageNumber));
    }

    /**
     * Unlatches this video.
     */
    public void jsFunction_unlatch() {
        this.getModel().unlatch();
    }

    /**
     * Sets the overscan.
     * 
     * @param overscan
     *            <b>true</b> if video is to be overscanned, <b>false</b> if videos is to be underscanned
     */
    public void jsSet_overscan(boolean overscan) {
        VideoModel model = this.getModel();

        if (overscan) {
            // Turning overscan on applies the model's defaulted overscan, so the current cropping
            // does not always equal the custom overscan.
            model.setCurrentCropping(model.getDefaultedOverscan());
        } else {
            model.setCurrentCropping(Cropping.UNDERSCAN);
        }
    }

    /**
     * Gets the overscan state.
     * 
     * @return <b>true</b> unless the current cropping is underscan.
     */
    public boolean jsGet_overscan() {
        Cropping c = this.getModel().getCurrentCropping();
        // Any cropping other than UNDERSCAN counts as overscan, a custom one included.
        return !c.equals(Cropping.UNDERSCAN);
    }

    /**
     * Gets the custom overscan settings.
     * 
     * @return a JavaScript Cropping object.
     */
    public Scriptable jsGet_customOverscan() {
        Cropping customOverscan = this.getModel().getCustomOverscan();
        // Every Context.enter is paired with Context.exit in finally, so the context is released
        // even when newObject throws.
        Context cx = Context.enter();
        try {
            // The constructor arguments are left, top, right, bottom. The object is built from
            // copied numbers, so edits to it reach the model only when it is assigned back to
            // customOverscan.
            JsCropping crop = (JsCropping) cx.newObject(this, "Cropping",
                    new Object[] { customOverscan.getLeft(), customOverscan.getTop(), customOverscan.getRight(),
                            customOverscan.getBottom(), });
            return crop;
        } finally {
            Context.exit();
        }
    }

    /**
     * Sets the custom overscan settings.
     * 
     * @param crop
     *            a JavaScript Cropping object.
     */
    public void jsSet_customOverscan(Scriptable crop) {
        // Only a JsCropping is accepted; any other Scriptable throws ClassCastException.
        this.getModel().setCustomOverscan(((JsCropping) crop).getCropping());
    }

    /**
     * Gets the current cropping settings.
     * 
     * @return a JavaScript Cropping object.
     */
    public Scriptable jsGet_currentCropping() {
        Cropping currentCropping = this.getModel().getCurrentCropping();
        Context cx = Context.enter();
        try {
            // Same construction as the custom overscan: argument order is left, top, right,
            // bottom, and a new object is built on each read.
            JsCropping crop = (JsCropping) cx.newObject(this, "Cropping",
                    new Object[] { currentCropping.getLeft(), currentCropping.getTop(), currentCropping.getRight(),
                            currentCropping.getBottom(), });
            return crop;
        } finally {
            Context.exit();
        }
    }

    /**
     * Returns whether the destination overlay should display.
     * 
     * @return a boolean.
     */
    public boolean jsGet_showDestination() {
        return this.getUI().getShowDestination();
    }

    /**
     * Sets whether the destination overlay should display.
     * 
     * @param show
     *            a boolean.
     */
    public void jsSet_showDestination(final boolean show) {
        this.getUI().setShowDestination(show);
    }

    /**
     * Toggles the visibility of the destination overlay.
     */
    public void jsFunction_toggleShowDestination() {
        this.getUI().toggleShowDestination();
    }

    /**
     * A convenience method for overriding the video border color.
     * 
     * @param color
     *            a color to set on the border.
     */
    public void jsSet_videoBorderColor(Color color) {
        // Overrides the border color that the UI would otherwise choose.
        this.getUI().overrideVideoBorderColor(color);
    }
}
