package com.briberia.monako.data.bean.streaming.configbean;

import com.briberia.monako.data.bean.Bean;

/**
 * The join and leave settings of a network stream, for one NMOS receiver.
 */
public class JoinLeaveConfigBean extends Bean {

    private static final long serialVersionUID = 1L;

    private String nmosReceiverBeanUUID;

    public String getNmosReceiverBeanUUID() {
        return nmosReceiverBeanUUID;
    }

    public void setNmosReceiverBeanUUID(String nmosReceiverBeanUUID) {
        this.nmosReceiverBeanUUID = nmosReceiverBeanUUID;
    }
}
