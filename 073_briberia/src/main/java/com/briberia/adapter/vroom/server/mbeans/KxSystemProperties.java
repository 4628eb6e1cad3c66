package com.briberia.adapter.vroom.server.mbeans;

import java.io.Serializable;

import com.briberia.adapter.vroom.data.MachineConfigBean;

/** The system settings of the wall machine that the admin service holds and applies. */
public class KxSystemProperties implements Serializable {

    private static final long serialVersionUID = 1L;

    private MachineConfigBean machineConfig = new MachineConfigBean();

    public MachineConfigBean getMachineConfig() {
        return machineConfig;
    }

    public void setMachineConfig(MachineConfigBean machineConfig) {
        this.machineConfig = machineConfig;
    }
}
