/*
 * Gives discovery managers their fixed MBean name and interface from DiscoveryManagerMBean, and
 * takes the local DAQ bridge from the DAQ factory at construction. Subclasses supply the logger,
 * and each instance owns its own XAdminFacade.
 */
package com.briberia.adapters.agent.discovery;

import com.briberia.monako.daq.spi.DAQFactoryException;
import com.briberia.monako.daq.spi.DAQManager;
import com.briberia.monako.daq.spi.local.LocalDAQBridge;
import com.briberia.monako.sam.snapshot.SnapCardDiscovery;

import org.apache.commons.logging.Log;

public abstract class DiscoveryManager extends AbstractMBean implements DiscoveryManagerMBean {


    public static final String UNCONFIGURED_IP = "0.0.0.0";

    public static final int DEBOUNCING_TIME = 15000;

    protected long sequenceNumber;

    private LocalDAQBridge daq;


    public LocalDAQBridge getLocalDAQBridge() {
        return daq;
    }

    private final XAdminFacade xadmin = new XAdminFacade();

    public XAdminFacade getXAdminFacade() {
        return xadmin;
    }

    /**
     * A DAQFactoryException is wrapped in a plain Exception. A bridge that is not a LocalDAQBridge
     * fails on the cast with ClassCastException.
     */
    protected DiscoveryManager() throws Exception {

        sequenceNumber=0;

        //get the DAQ interface
        try {
            daq = (LocalDAQBridge) DAQManager.getDAQFactory().getDAQBridge();
        } catch (DAQFactoryException ex) {
            throw new Exception("Cannot get the DAQ.", ex);
        }
    }

    public String getMBeanName() {
        return DiscoveryManagerMBean.MBEAN_NAME;
    }

    public Class<DiscoveryManagerMBean> getMBeanClass() {
        return DiscoveryManagerMBean.class;
    }

    public abstract Log getLogger();

    /**
     * Compares a local card snapshot with another and returns true when they differ.
     */
    protected interface DataChangeChecker {

        boolean isDataChanged(SnapCardDiscovery local, SnapCardDiscovery other);

    }}
