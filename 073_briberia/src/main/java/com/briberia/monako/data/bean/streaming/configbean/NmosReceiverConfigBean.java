package com.briberia.monako.data.bean.streaming.configbean;

import com.briberia.monako.data.bean.Bean;

/**
 * The reception settings of an NMOS receiver and the NMOS input it feeds.
 */
public class NmosReceiverConfigBean extends Bean {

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
}
