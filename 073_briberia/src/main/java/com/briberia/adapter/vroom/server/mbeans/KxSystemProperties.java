package com.briberia.adapter.vroom.server.mbeans;

import java.io.Serializable;

import com.briberia.adapter.vroom.data.MachineConfigBean;

/** The system settings of the wall machine that the admin service holds and applies. */
public class KxSystemProperties implements Serializable {

    private static final long serialVersionUID = 1L;

    private MachineConfigBean machineConfig = new MachineConfigBean();

    /** The role of this machine among the output cards of the frame (10 or 11). */
    private int role = 10;

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public MachineConfigBean getMachineConfig() {
        return machineConfig;
    }

    public void setMachineConfig(MachineConfigBean machineConfig) {
        this.machineConfig = machineConfig;
    }
}
