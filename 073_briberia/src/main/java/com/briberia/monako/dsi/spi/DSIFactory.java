package com.briberia.monako.dsi.spi;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DataListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Makes the data service of this program: one service that routes each URI to the first of its
 * plug-ins that supports it. The plug-ins are the classes named, split by commas, by the system
 * property PLUGINS_PROPERTY (the local DAQ service by default), and those added with addPlugin.
 */
public class DSIFactory {

    private static final Log log = LogFactory.getLog(DSIFactory.class);

    public static final String PLUGINS_PROPERTY = "com.briberia.monako.dsi.plugins";

    public static final String DEFAULT_PLUGINS = "com.briberia.adapters.dsi.plug.daq.LocalDAQDataService";

    private final List<DataServiceInterface> plugins = new CopyOnWriteArrayList<DataServiceInterface>();

    private boolean loaded;

    private final DataServiceInterface service = new DataServiceInterface() {

        public boolean isUriSupported(URINode uri) {
            return find(uri) != null;
        }

        public void bindListener(URINode uri, DataListener listener, DataClassEnum dataClassEnum) throws DataServiceException {
            get(uri).bindListener(uri, listener, dataClassEnum);
        }

        public void unBindListener(URINode uri, DataListener listener) throws DataServiceException {
            get(uri).unBindListener(uri, listener);
        }

        public Data getData(URINode uri) throws DataServiceException {
            return get(uri).getData(uri);
        }

        public Data getData(DataListener listener, URINode uri) throws DataServiceException {
            return get(uri).getData(listener, uri);
        }

        public Data getCurrentData(URINode uri) throws DataServiceException {
            return get(uri).getCurrentData(uri);
        }

        @Deprecated
        public Data getData(URINode uri, DataClassEnum dataClassEnum) throws DataServiceException {
            return get(uri).getData(uri);
        }
    };

    /** The data service that routes to the plug-ins. */
    public DataServiceInterface getDataService() {
        return service;
    }

    public void addPlugin(DataServiceInterface plugin) {
        plugins.add(plugin);
    }

    private synchronized void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        for (String name : System.getProperty(PLUGINS_PROPERTY, DEFAULT_PLUGINS).split(",")) {
            if (name.trim().length() == 0) {
                continue;
            }
            try {
                plugins.add((DataServiceInterface) Class.forName(name.trim()).newInstance());
            } catch (Exception e) {
                log.warn("Data service plug-in " + name.trim() + " not available: " + e);
            } catch (LinkageError e) {
                log.warn("Data service plug-in " + name.trim() + " not available: " + e);
            }
        }
    }

    private DataServiceInterface find(URINode uri) {
        load();
        for (DataServiceInterface plugin : plugins) {
            if (plugin.isUriSupported(uri)) {
                return plugin;
            }
        }
        return null;
    }

    private DataServiceInterface get(URINode uri) throws DataServiceException {
        DataServiceInterface plugin = find(uri);
        if (plugin == null) {
            throw new DataServiceException("No data service serves " + uri);
        }
        return plugin;
    }
}
