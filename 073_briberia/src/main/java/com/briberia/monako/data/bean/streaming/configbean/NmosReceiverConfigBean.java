package com.briberia.monako.data.bean.streaming.configbean;

/**
 * The reception settings of an NMOS receiver and the NMOS input it feeds.
 */
public class NmosReceiverConfigBean extends NetworkStreamConfigBean {

    private static final long serialVersionUID = 1L;

    private String sourceFriendlyName;
    private int deviceIndex;
    private String nmosInputBean;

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

    public String getNmosInputBean() {
        return nmosInputBean;
    }

    public void setNmosInputBean(String nmosInputBean) {
        this.nmosInputBean = nmosInputBean;
    }

    /** Takes over an NMOS stream as older databases kept it: its name, place and settings. */
    public void convert(NmosConfigBean old) {
        setUUID(old.getUUID());
        setFriendlyName(old.getFriendlyName());
        setPath(old.getPath());
        setDescription(old.getDescription());
        setSourceFriendlyName(old.getSourceFriendlyName());
        setDeviceIndex(old.getDeviceIndex());
    }
}
