package com.briberia.monako.data.bean.icontrol;

import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.StringHolder;

/**
 * An XML resource kept for the control system.
 */
public class IcontrolXmlResourceBean extends Bean {

    private static final long serialVersionUID = 1L;

    private StringHolder xmlResourceContent;

    public StringHolder getXmlResourceContent() {
        return xmlResourceContent;
    }

    public void setXmlResourceContent(StringHolder xmlResourceContent) {
        this.xmlResourceContent = xmlResourceContent;
    }
}
