package com.briberia.commons.lang;

/**
 * A service that the executive starts, reloads and stops. Its arguments are "name=value" pairs
 * (see ServiceUtil.convertStartParam).
 */
public interface Serviceable {

    void start(String[] args) throws ServiceException;

    void reload(String[] args) throws ServiceException;

    void stop();
}
