/*
 * Subscribes one listener per self-diagnostic data source on the DAQ bridge and unsubscribes them
 * again. The constructor gets the data service and the bridge from their factories. start asks the
 * bridge for the self-diagnostic descriptors, creates a SelfDiagListener for each URI not yet in
 * the registry and binds it. stop unbinds every registered listener and empties the registry, so a
 * later start binds all sources again.
 */
package com.briberia.adapters.agent.logger;

import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.util.URINode;
import com.briberia.monako.daq.spi.DAQBridge;
import com.briberia.monako.daq.spi.DAQException;
import com.briberia.monako.daq.spi.DAQFactoryException;
import com.briberia.monako.daq.spi.DAQManager;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.descriptor.DataDescriptor;
import com.briberia.monako.dsi.spi.DSIManager;
import com.briberia.monako.dsi.spi.DataServiceInterface;

import java.util.Iterator;
import java.util.Map;

import javolution.util.FastMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The Logger Manager
 */
public class LoggerManager {

    private static final Log log = LogFactory.getLog(SelfDiagListener.class);

    private DataServiceInterface dsi;

    private DAQBridge daq;

    private DataDescriptor[] descriptors;

    /**
     * Keyed by descriptor URI, with at most one listener per URI, so repeated start calls or
     * descriptors sharing a URI never bind twice.
     */
    private Map<URINode, DataListener> registry;

    {
        registry = new FastMap();
    }

    public LoggerManager() throws ServiceException {
        this.dsi = DSIManager.getDSIFactory().getDataService();
        try {
            this.daq = DAQManager.getDAQFactory().getDAQBridge();
        } catch (DAQFactoryException e) {
            throw new ServiceException(e);
        }
    }

    public void start() throws ServiceException {
        try {
            this.descriptors = daq.getSelfDiagDescriptors();
        } catch (DAQException e) {
            // A descriptor lookup failure aborts start before anything is bound; bind failures
            // below are only logged.
            throw new ServiceException(e);
        }
        DataDescriptor descriptor;
        URINode uri;
        DataListener listener;
        for (int i = 0; i < descriptors.length; i++) {
            descriptor = descriptors[i];
            uri = descriptor.getURI();
            // The listener is registered before binding, so after a failed bind the URI stays in
            // the registry: a later start skips it, and stop still tries to unbind it.
            if (registry.get(uri) == null) {
                listener = new SelfDiagListener(descriptor);
                registry.put(uri, listener);
                try {
                    daq.bindListener(listener, uri);
                } catch (DAQException e) {
                    log.error("error in daq bind", e);
                }
            }
        }
    }

    public void stop() {
        Map.Entry<URINode, DataListener> entry;
        // Each unbind failure is logged without stopping the rest; the registry is cleared afterwards.
        for (Iterator iter = registry.entrySet().iterator(); iter.hasNext();) {
            entry = (Map.Entry<URINode, DataListener>) iter.next();
            try {
                daq.unbindListener(entry.getValue(), entry.getKey());
            } catch (DAQException e) {
                log.error("error in daq unbind", e);
            }
        }
        registry.clear();
    }

    public void reload() {

    }
}
