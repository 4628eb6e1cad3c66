package com.briberia.monako.data.bean.streaming.configbean;

/**
 * The settings of an NMOS stream as older databases kept them, in one bean; the database updater
 * turns each into an NMOS receiver and an NMOS input.
 */
public class NmosConfigBean extends NetworkStreamConfigBean {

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
