package com.briberia.monako.data.descriptor;

import com.briberia.commons.util.URINode;

/**
 * Describes a piece of live data without holding it: its URI, its class, its names, and its place
 * in the tree of the equipment (path).
 */
public interface DataDescriptor {

    URINode getURI();

    /** The class (data interface) of the data. */
    Class<?> getDataClass();

    String getFriendlyName();

    String getDescription();

    /** The place of the data in the tree of the equipment, as one text. */
    String getPath();

    /** The place of the data in the tree of the equipment, one element a level. */
    String[] getPathArray();

    /** Whether the data is a status of its entity. */
    boolean isStatusProperty();

    /** The model object the data was described from. */
    Object getSamContext();
}
