package com.briberia.monako.dao.impl;

import com.briberia.monako.dao.DAOEntityInfo;
import com.briberia.monako.dao.DaoUrlEncoder;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * What the store knows of a bean without reading it: its type, UUID, path, name, version and
 * times. The bean itself is read from its DAO when asked for.
 */
public class DAOEntityInfoImpl implements DAOEntityInfo {

    private final BeanClassEnum beanType;
    private String uuid;
    private String path;
    private String friendlyName;
    private String description;
    private long version;
    private long createdTime;
    private long lastModifiedTime;

    public DAOEntityInfoImpl(BeanClassEnum beanType) {
        this.beanType = beanType;
    }

    public BeanClassEnum getBeanType() {
        return beanType;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    /** The path and the name of the bean, as one name: "path/name". */
    public String getCanonicalName() {
        if (path == null || path.length() == 0) {
            return friendlyName;
        }
        return path.endsWith("/") ? path + friendlyName : path + "/" + friendlyName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public long getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(long lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    /** Reads the bean through its URL. */
    public Bean getBean() throws NotFoundException {
        URL url = getBeanURL();
        try {
            if (url != null) {
                return (Bean) url.getContent();
            }
        } catch (IOException e) {
            throw new NotFoundException("Cannot read the bean " + uuid + ": " + e.getMessage());
        }
        throw new NotFoundException("The bean " + uuid + " has no URL");
    }

    /** The URL of the bean (miranda.data.access), or null when it cannot be made. */
    public URL getBeanURL() {
        try {
            return DaoUrlEncoder.getInstance().encodeBeanUrl(beanType, uuid);
        } catch (MalformedURLException e) {
            return null;
        }
    }

    /** The name, as the lists of beans show it. */
    public String toString() {
        return friendlyName;
    }
}
