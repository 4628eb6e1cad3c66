/*
 * Splits a physical router's levels into main and backup level id arrays.
 */
package com.briberia.icontrol.routers.common;

public interface RedundancyControlInterface extends PhysicalRouter {

    int[] getMainLevelIds();

    int[] getBackupLevelIds();
}
