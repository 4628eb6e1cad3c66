package com.briberia.monako.data.bean.streaming;

import com.briberia.monako.data.bean.Bean;

/**
 * An input fed by an NMOS receiver.
 */
public class NmosInputBean extends Bean {

    private static final long serialVersionUID = 1L;

    private String sourceFriendlyName;
    private int deviceIndex;

    public String getSourceFriendlyName() {
        return sourceFriendlyName;
    }

    public void setSourceFriendlyName(String sourceFriendlyName) {
        this.sourceFriendlyName = sourceFriendlyName;
    }

    public int getDeviceIndex() {
        return deviceIndex;
    }

    public void setDeviceIndex(int deviceIndex) {
        this.deviceIndex = deviceIndex;
    }
}
