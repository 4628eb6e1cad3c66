/*
 * Serializable holder for one audio scale URI string. toString returns the raw string, and equals
 * reports two instances equal when their held strings are equal.
 */
package com.briberia.icontrol.widget.audio;

import java.io.Serializable;

public class AudioScaleURI implements Serializable {
    private String uri;

    public AudioScaleURI(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String aUri) {
        uri = aUri;
    }

    public String toString() {
        return uri;
    }

    public boolean equals(Object o) {
        if(o == null) return false;
        AudioScaleURI other = (AudioScaleURI) o;
        if(other.uri.equals(this.uri)) {
            return true;
        }
        return false;
    }
}
