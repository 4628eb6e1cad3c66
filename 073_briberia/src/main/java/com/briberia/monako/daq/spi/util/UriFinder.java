package com.briberia.monako.daq.spi.util;

import com.briberia.commons.util.URINode;
import com.briberia.monako.daq.spi.DAQBridge;
import com.briberia.monako.daq.spi.DAQException;
import com.briberia.monako.data.descriptor.DataDescriptor;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Finds the URI of a data in the model of a DAQ by the end of its URI. A data the model does not
 * hold yet is looked for again each second (in a daemon thread) until the model holds it.
 */
public final class UriFinder {

    /** Hears the URI once it is found. */
    public interface UriFinderListener {
        void uriFound(URINode uri);
    }

    private static final Log log = LogFactory.getLog(UriFinder.class);

    static final long RETRY_PERIOD = 1000;

    private UriFinder() {
    }

    /** The URI of the model that ends with the suffix, or null when there is none yet. */
    public static URINode findUri(DAQBridge daq, String uriSuffix) {
        try {
            DataDescriptor[] descriptors = daq.getDescriptors();
            if (descriptors != null) {
                for (DataDescriptor descriptor : descriptors) {
                    URINode uri = descriptor.getURI();
                    if (uri != null && uri.getURIString().endsWith(uriSuffix)) {
                        return uri;
                    }
                }
            }
        } catch (DAQException e) {
            log.debug("Cannot read the descriptors of the DAQ", e);
        }
        return null;
    }

    /**
     * Tells the listener the URI of the model that ends with the suffix: at once when the model
     * holds it, else from a daemon thread once it does.
     */
    public static void findUri(final DAQBridge daq, final String uriSuffix, final UriFinderListener listener) {
        URINode uri = findUri(daq, uriSuffix);
        if (uri != null) {
            listener.uriFound(uri);
            return;
        }
        Thread finder = new Thread("UriFinder " + uriSuffix) {
            public void run() {
                try {
                    URINode found;
                    while ((found = findUri(daq, uriSuffix)) == null) {
                        Thread.sleep(RETRY_PERIOD);
                    }
                    listener.uriFound(found);
                } catch (InterruptedException e) {
                    // stopped
                }
            }
        };
        finder.setDaemon(true);
        finder.start();
    }
}
