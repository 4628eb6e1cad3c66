/*
 * Exposes metadata for one stored bean: its UUID, path, names, created and modified times, version
 * and description, plus the bean itself, which may throw NotFoundException, and a URL to it.
 */
package com.briberia.monako.dao;

import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.PathAndFriendlyNameProvider;

import java.net.URL;

public interface DAOEntityInfo extends PathAndFriendlyNameProvider {
    String getFriendlyName();

    String getPath();

    String getCanonicalName();

    String getUuid();

    long getCreatedTime();

    long getLastModifiedTime();

    long getVersion();

    String getDescription();

    Bean getBean() throws NotFoundException;

    String toString();

    /**
    * Returns an URL to the resource.
    *
    * @return URL
    */
    URL getBeanURL();
}
