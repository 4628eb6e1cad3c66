package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;

/**
 * A status whose value is a text (the device writes it as ASCII bytes).
 */
public class TextStatusPrimitiveImpl extends TextStatusData {
    private String text;

    public TextStatusPrimitiveImpl(URINode uri, Data parent) {
        super(uri, parent);
    }

    public void setText(String text, long timestamp) {
        if (text == null ? this.text != null : !text.equals(this.text)) {
            this.text = text;
            setChanged();
        }
        setTimestamp(timestamp);
    }

    public String getText() {
        return text;
    }

    public String getStateName() {
        return text;
    }

}
