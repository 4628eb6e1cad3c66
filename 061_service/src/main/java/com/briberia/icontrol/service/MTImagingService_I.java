package com.briberia.icontrol.service;

import java.rmi.RemoteException;

/**
 * MTImagingService_I - This interface defines the initialization behaviour
 * for an Imaging service.
 *
 */
public interface MTImagingService_I extends MTGenericService_RI {
    /**
     * Sets up an Imaging service with its proxy, attributes, designator and input and output
     * limits.
     */
    public void init (Object proxy,
                      Object attrs,
                      String designator,
                      int inputMax,
                      int outputMax,
                      int outputRange) throws RemoteException;
}
