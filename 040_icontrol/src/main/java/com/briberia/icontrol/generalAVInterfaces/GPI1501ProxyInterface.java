package com.briberia.icontrol.generalAVInterfaces;

/**
 * A GPI card whose outputs can be set.
 */
public interface GPI1501ProxyInterface {

    /** Sets the state of the GPI output of that index. */
    public void setGPIState(int index, int state);
}
