/*
 * Registers NP0017Logical with the shared RouterManager under its current display name, and also
 * maps an older display name to the same class.
 */
package com.briberia.icontrol.routers.nv9000logical;

import com.briberia.icontrol.routers.common.DriverReg;
import com.briberia.icontrol.routers.common.service.RouterManager;

public class Registrator implements DriverReg {
    public void register() {
        String className = NP0017Logical.class.getName();
        RouterManager.getInstance().registerDriver("NVEP NV9000 - Device Takes (NP0017)", className);
        RouterManager.getInstance().registerDeprecatedDriverName("NVISION Ethernet protocol - Enterprise router (Device ID based)", className);
    }
}
