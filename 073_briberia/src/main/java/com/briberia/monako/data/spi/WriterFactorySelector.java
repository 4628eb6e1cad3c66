package com.briberia.monako.data.spi;

import com.briberia.monako.data.spi.local.CommandWriterFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Chooses the writer factories: the default one writes through the command processor of this
 * program; a model control may name another factory by its class.
 */
public final class WriterFactorySelector {

    private static final Log log = LogFactory.getLog(WriterFactorySelector.class);

    private static final WriterFactorySelector instance = new WriterFactorySelector();

    private final WriterFactory defaultFactory = new CommandWriterFactory();

    private WriterFactorySelector() {
    }

    public static WriterFactorySelector getInstance() {
        return instance;
    }

    public WriterFactory getWriterFactory() {
        return defaultFactory;
    }

    /** The factory of the given class name, or null when there is no such factory. */
    public WriterFactory getWriterFactory(String key) {
        if (key == null) {
            return null;
        }
        try {
            Object factory = Class.forName(key.trim()).newInstance();
            return factory instanceof WriterFactory ? (WriterFactory) factory : null;
        } catch (Exception e) {
            log.debug("No writer factory " + key, e);
            return null;
        } catch (LinkageError e) {
            log.debug("No writer factory " + key, e);
            return null;
        }
    }
}
