package com.briberia.adapter.vroom.server.mbeans;

import java.io.Serializable;
import java.util.Properties;

import com.briberia.adapter.vroom.data.MachineConfigBean;

/** The system settings of the wall machine that the admin service holds and applies. */
public class KxSystemProperties implements Serializable {

    private static final long serialVersionUID = 1L;

    private MachineConfigBean machineConfig = new MachineConfigBean();

    /** The role of this machine among the output cards of the frame (10 or 11). */
    private int role = 10;

    private String systemName;

    private boolean systemFrameRate50Hz;

    /** Other settings of the machine, by key. */
    private Properties properties = new Properties();

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    /** The frame rate of the system: true for 50 Hz. */
    public boolean isSystemFrameRate50Hz() {
        return systemFrameRate50Hz;
    }

    public void setSystemFrameRate50Hz(boolean systemFrameRate50Hz) {
        this.systemFrameRate50Hz = systemFrameRate50Hz;
    }

    public Properties getProperties() {
        return properties;
    }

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
