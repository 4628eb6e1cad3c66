package com.briberia.icontrol.widget.timecode;

import com.briberia.icontrol.widget.alarm.TextAlarmModel;

import java.net.URISyntaxException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** 
 * Text alarm model whose source starts out as an empty
 * string rather than null.
 */
public class TimecodeTextAlarmModel extends TextAlarmModel {
    public TimecodeTextAlarmModel() {
        super();
        
        try {
            // The source starts as "" so that readers of src never see null. setSrc declares a
            // checked exception, so it must still be caught.
            this.setSrc("");
        }
        catch(URISyntaxException e) {
            // an empty source is not expected to fail
        }
    }
    
    /* null out any call to write ourselves out
     *
     * @see com.briberia.icontrol.widget.alarm.TextAlarmModel#getElement(org.w3c.dom.Document, java.lang.String)
     */
    public Element getElement(Document theDoc, String theName) {
        // Returning null means this model adds no element when a document is written.
        return null;
    }
}
