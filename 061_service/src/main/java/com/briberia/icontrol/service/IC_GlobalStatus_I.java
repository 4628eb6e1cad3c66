package com.briberia.icontrol.service;

/**
 * Status reporting of a device: overall state, errors and warnings.
 */
public interface IC_GlobalStatus_I {

    /**
     * @return the state of the device
     */
    public String getDeviceStatus();

    /**
     * @param section the section of the error
     * @param typeID the type of the error
     * @return The error status
     * @throws ParameterException
     */
    public String getError(int section, int typeID)
            throws ParameterException;

    /**
     * @param section the section of the warning
     * @param typeID the type of the warning
     * @return the warning status
     * @throws ParameterException
     */
    public String getWarning(int section, int typeID)
            throws ParameterException;
}
