package com.briberia.monako.data.bean;

/**
 * A text value held by a bean (a script, an XML document).
 */
public class StringHolder implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String string;

    public String getString() {
        return string;
    }

    public void setString(String string) {
        this.string = string;
    }

    public StringHolder() {
    }

    public StringHolder(String string) {
        this.string = string;
    }
}
