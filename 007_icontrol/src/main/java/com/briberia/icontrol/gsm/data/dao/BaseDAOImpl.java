package com.briberia.icontrol.gsm.data.dao;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Base implementation of a data access object.
 *
 */
public abstract class BaseDAOImpl implements BaseDAO {

    private static final Logger log = Logger.getLogger(BaseDAOImpl.class);

    /**
     * Each get and put is synchronized on the map. HashMap accepts a null key, so null keys are
     * logged but still stored and looked up.
     */
    private final Map attributes = Collections.synchronizedMap(new HashMap());
    private static String locale;

    /**
     * Locale property.
     */
    public static final String LOCALE_PROPERTY = "icontrol.gsm.locale";
    /**
     * Default locale.
     */
    public static final String DEFAULT_LOCALE = "en_US";

    /**
     * ctor.
     */
    public BaseDAOImpl() {
    }

    /**
     * {@inheritDoc}
     */
    public Object getAttribute(Object key) {
        if (key == null) {
            log.warn("getAttribute - key is null");
        }
        return attributes.get(key);
    }

    /**
     * {@inheritDoc}
     */
    public Object setAttribute(Object key, Object value) {
        if (key == null) {
            log.warn("setAttribute - key is null");
        }
        attributes.put(key, value);
        return value;
    }

    /**
     * Obtains a locale global to the dao.
     * @return Returns the JVM's configured locale or the {@link #DEFAULT_LOCALE} string.
     */
    public static String getLocale() {
        // The property is read on first use and cached. Later changes to it are not seen.
        if (locale == null) {
            locale = System.getProperty(LOCALE_PROPERTY, DEFAULT_LOCALE);
        }
        return locale;
    }
}
