package com.briberia.commons.management;

/**
 * Told by an MBeanConnector when its MBean becomes reachable and when it is lost.
 */
public interface MBeanConnectorListener<T> {

    void mbeanFound(T mbean);

    void mbeanLost();
}
