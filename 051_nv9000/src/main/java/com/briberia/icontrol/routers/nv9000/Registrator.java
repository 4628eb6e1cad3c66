/*
 * Registers the NV9000 driver class with the shared router manager under one current name, plus
 * four deprecated names tied to the same class name.
 */
package com.briberia.icontrol.routers.nv9000;

import com.briberia.icontrol.routers.common.DriverReg;
import com.briberia.icontrol.routers.common.service.RouterManager;

public class Registrator implements DriverReg {
    @Override
    public void register() {
        String driverClassName = NV9000.class.getName();
        RouterManager.getInstance().registerDriver("NVEP NV9000 - Port Takes (NP0017)", driverClassName);
        RouterManager.getInstance().registerDeprecatedDriverName("NVISION Ethernet protocol - Enterprise router (Physical)", driverClassName);
        RouterManager.getInstance().registerDeprecatedDriverName("NVISION Ethernet protocol - Enterprise router", driverClassName);
        RouterManager.getInstance().registerDeprecatedDriverName("NVision NV9000", driverClassName);
        RouterManager.getInstance().registerDeprecatedDriverName("NV9000", driverClassName);
    }
}
