package com.briberia.icontrol.generalAVInterfaces;

/**
 * A UMD device with several levels.
 */
public interface UMDInterfaceWithLevel extends UMDInterface {

    /** The ids of the levels. */
    public int[] getLevels();
}
