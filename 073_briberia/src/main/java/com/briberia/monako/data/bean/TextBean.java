package com.briberia.monako.data.bean;

/**
 * A bean whose content is text, served as is through its DAO URL.
 */
public abstract class TextBean extends Bean {

    private StringHolder text;

    public StringHolder getText() {
        return text;
    }

    public void setText(StringHolder text) {
        this.text = text;
    }
}
