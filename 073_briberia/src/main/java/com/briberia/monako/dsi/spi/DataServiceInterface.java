package com.briberia.monako.dsi.spi;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DataListener;

/**
 * The data service: binds listeners to the data of URIs and hands out that data. A data service
 * plug-in serves the URIs it supports; the service of DSIManager routes each URI to the plug-in
 * that supports it.
 */
public interface DataServiceInterface {

    /** Whether this service serves the URI. */
    boolean isUriSupported(URINode uri);

    /**
     * Binds the listener to the data of the URI; a data class, when given, must be the class of
     * that data.
     */
    void bindListener(URINode uri, DataListener listener, DataClassEnum dataClassEnum) throws DataServiceException;

    void unBindListener(URINode uri, DataListener listener) throws DataServiceException;

    Data getData(URINode uri) throws DataServiceException;

    /** The data of the URI, bound to the listener. */
    Data getData(DataListener listener, URINode uri) throws DataServiceException;

    /** The data of the URI as it stands now. */
    Data getCurrentData(URINode uri) throws DataServiceException;

    /** Same as getData(URINode); the data class is not checked. */
    @Deprecated
    Data getData(URINode uri, DataClassEnum dataClassEnum) throws DataServiceException;
}
