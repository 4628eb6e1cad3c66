package com.briberia.icontrol.web.runtime.js;

import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.web.mvcFigures.model.FigureModel;

import java.net.URISyntaxException;

import org.apache.log4j.Logger;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

public class AlarmSet extends ScriptableObject {

    private static final Logger log = Logger.getLogger(AlarmSet.class);

    private FigureModel model;

    public AlarmSet() {
    }

    public FigureModel getModel() {
        return this.model;
    }

    public void setModel(FigureModel model) {
        // Rejected up front because every getter and setter dereferences model without a check.
        if (model == null)
            throw new IllegalArgumentException("model is null");
        this.model = model;
    }

    /////////////////
    //// Functions for Javascript

    public String getClassName() {
        return "AlarmSet";
    }


    /**
     * Gets the status AlarmDescriptor.
     * @return the string URI or null if there is no status alarm descriptor
     */
    public String jsGet_status() {
        return convertDescriptorToString(model.getAlarmDescriptor());
    }


    /**
     * Sets the alarm descriptor for the status this FGV.
     * Use null to clear
     * @param uri URI of the Alarm
     * @throws URISyntaxException if the URI is not valid
     *
     */
    public void jsSet_status(Object uri) throws URISyntaxException {
        if (log.isDebugEnabled())
            log.debug("jsSet_status - " + uri);

        AlarmDescriptor desc;

        // JS returns nulls as undefineds, so set empty URIs to null
        if (uri == null || uri instanceof Undefined) {
            desc = null;
        } else {
            String uriString = uri.toString().trim();
            if (uriString.length() <= 0) {
                desc = null;
            } else {
                // If this throws, the exception propagates and the model keeps its previous
                // descriptor.
                desc = new AlarmDescriptorImpl(uriString);
            }
        }
        this.model.setAlarmDescriptor(desc);
    }


    /**
     * Alias of status; both names read and write the same descriptor.
     */
    public String jsGet_alarmDescriptor() {
        return jsGet_status();
    }


    public void jsSet_alarmDescriptor(String status) throws URISyntaxException {
        jsSet_status(status);
    }


    public String jsGet_text() {
        return convertDescriptorToString(model.getTextAlarmDescriptor());
    }


    public void jsSet_text(Object uri) throws URISyntaxException {
        if (log.isDebugEnabled())
            log.debug("jsSet_text - " + uri);

        AlarmDescriptor desc;

        // JS returns nulls as undefineds, so set empty URIs to null
        if (uri == null || uri instanceof Undefined) {
            desc = null;
        } else {
            String uriString = uri.toString().trim();
            if (uriString.length() <= 0) {
                desc = null;
            } else {
                desc = new AlarmDescriptorImpl(uriString);
            }
        }
        this.model.setTextAlarmDescriptor(desc);
    }


    /**
     * Alias of text; both names read and write the same descriptor.
     */
    public String jsGet_textAlarmDescriptor() {
        return jsGet_text();
    }


    public void jsSet_textAlarmDescriptor(String text) throws URISyntaxException {
        jsSet_text(text);
    }

    private static String convertDescriptorToString(AlarmDescriptor desc) {
        // A missing descriptor gives null to scripts, not an empty string.
        return (desc != null ? desc.getURI().toString() : null);
    }
}
