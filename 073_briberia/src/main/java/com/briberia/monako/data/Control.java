package com.briberia.monako.data;

/**
 * A property that commands the device: it is written to a register of a device.
 */
public interface Control extends ProbingProperty {

    void setRegisterId(Short registerId);

    void setDeviceId(Short deviceId);
}
