/*
 * Holds an in-memory map from alarm URI to alarm descriptor for GSMAlarmFactory implementations,
 * plus the DAQ bridge they read equipment data from. updateDescriptor adds or replaces
 * descriptors, contains and getAlarmURIs query them, and clearAll drops them all at once.
 */
package com.briberia.adapter.gsmplugin.daq;

import com.briberia.commons.util.URINode;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.monako.daq.spi.DAQBridge;
import com.briberia.monako.daq.spi.DAQException;

import java.util.Hashtable;
import java.util.Map;

/**
 * Abstract implementation of {@link GSMAlarmFactory}
 * 
 */
public abstract class AbstractGSMAlarmFactory implements GSMAlarmFactory {
    /**
     * Hashtable rejects null keys and values, so updateDescriptor throws NullPointerException for
     * a null uri or descriptor.
     */
    protected final Map<URINode, AlarmDescriptorImpl> alarmDescriptors = new Hashtable<URINode, AlarmDescriptorImpl>();
    protected final DAQBridge daq;

    /**
     * Creates new AbstractGSMAlarmFactory.
     * 
     * @param daq
     *            daq bridge, must not be null
     */
    public AbstractGSMAlarmFactory(DAQBridge daq) {
        this.daq = daq;
    }

    /* (non-Javadoc)
     * @see com.briberia.adapter.gsmplugin.daq.GSMAlarmFactory#clearAll()
     */
    public void clearAll() {
        alarmDescriptors.clear();
    }

    /* (non-Javadoc)
     * @see com.briberia.adapter.gsmplugin.daq.GSMAlarmFactory#getAlarmURIs()
     */
    public URINode[] getAlarmURIs() {
        // Each Hashtable call locks the table itself; holding that same lock here keeps the key
        // set from changing while toArray copies it.
        synchronized(alarmDescriptors) {
            return alarmDescriptors.keySet().toArray(new URINode[0]);
        }
    }

    /* (non-Javadoc)
     * @see com.briberia.adapter.gsmplugin.daq.GSMAlarmFactory#contains(com.briberia.commons.util.URINode)
     */
    public boolean contains(URINode theURI) {
        return alarmDescriptors.containsKey(theURI);
    }

    /* (non-Javadoc)
     * @see com.briberia.adapter.gsmplugin.daq.GSMAlarmFactory#updateDescriptor(com.briberia.commons.util.URINode, com.briberia.icontrol.gsm.common.AlarmDescriptorImpl)
     */
    public void updateDescriptor(URINode uri, AlarmDescriptorImpl descriptor) {
        // Putting an existing URI replaces its descriptor, so the map holds at most one descriptor
        // per URI.
        alarmDescriptors.put(uri, descriptor);
    }

    protected String getDevClass() {
        String clazz;

        // A DAQException is swallowed and yields null, so callers must handle a null device class.
        try {
            clazz = daq.getEquipmentName();
        } catch (DAQException e) {
            clazz = null;
        }

        return clazz;
    }
}
