/*
 * Registers the NV9000Virtual class name with the RouterManager under one active name and two
 * deprecated names.
 */
package com.briberia.icontrol.routers.nv9000virtual;

import com.briberia.icontrol.routers.common.DriverReg;
import com.briberia.icontrol.routers.common.service.RouterManager;

/**
 * Registers the NV9000Virtual driver within the RouterManager to make it visible
 */
public class Registrator implements DriverReg
{
    public void register()
    {
        String className = NV9000Virtual.class.getName();
        RouterManager.getInstance().registerDriver("NVEP NV9000 - Deprecated (NP0017)", className);
        // Both deprecated names map to the same class name as the active registration.
        RouterManager.getInstance().registerDeprecatedDriverName("NVISION Ethernet protocol - Enterprise router (Logical) (Deprecated)", className);
        RouterManager.getInstance().registerDeprecatedDriverName("NVISION Ethernet protocol - Enterprise router (Logical)", className);

    }
}
