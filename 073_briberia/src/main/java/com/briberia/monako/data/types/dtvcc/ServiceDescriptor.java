package com.briberia.monako.data.types.dtvcc;

import java.io.Serializable;

/**
 * The description of a 708 caption service, as its caption service descriptor gives it: its
 * language (a three letter code), and whether it is an easy reader service and for a wide screen.
 */
public class ServiceDescriptor implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String language;
    private final boolean easyReader;
    private final boolean wideAspectRatio;

    public ServiceDescriptor(String language, boolean easyReader, boolean wideAspectRatio) {
        this.language = language;
        this.easyReader = easyReader;
        this.wideAspectRatio = wideAspectRatio;
    }

    public String getLanguage() {
        return language;
    }

    public boolean isEasyReader() {
        return easyReader;
    }

    public boolean isWideAspectRatio() {
        return wideAspectRatio;
    }

    public String toString() {
        return language + (easyReader ? " easy reader" : "") + (wideAspectRatio ? " 16:9" : "");
    }
}
