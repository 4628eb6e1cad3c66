/*
 * Registers the Np0016 class with the RouterManager under its current display name, then maps two
 * older names to the same class so they still resolve.
 */
package com.briberia.icontrol.routers.nv0016;

import com.briberia.icontrol.routers.common.DriverReg;
import com.briberia.icontrol.routers.common.service.RouterManager;

/**
 * Auto registration of product drivers
 */
public class Registrator implements DriverReg {

    public void register() {
        String className = Np0016.class.getName();
        RouterManager.getInstance().registerDriver(
                "NVEP Router (NP0016)", className);

        // Deprecated names below :
        RouterManager.getInstance().registerDeprecatedDriverName(
                "NVISION Ethernet protocol - Compact router", className);

        RouterManager.getInstance().registerDeprecatedDriverName(
                "NVision Compact NP0016", className);

    }

}
