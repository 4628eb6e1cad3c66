package com.briberia.monako.data.bean;

/**
 * Base of the configuration beans that the DAOs store. A bean is found by its UUID, or by its path
 * and friendly name; the DAO keeps its type (the collection name), its versions and its times.
 */
public abstract class Bean implements BasicBean, PathAndFriendlyNameProvider, Cloneable {

    private static final long serialVersionUID = 1L;

    private String uuid;
    private String friendlyName;
    private String path;
    private String description;
    private String beanType;
    private long version;
    private long xmlVersion;
    private long createdTime;
    private long lastModifiedTime;
    private boolean readOnly;

    public String getUUID() {
        return uuid;
    }

    public void setUUID(String uuid) {
        this.uuid = uuid;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBeanType() {
        return beanType;
    }

    public void setBeanType(String beanType) {
        this.beanType = beanType;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public long getXmlVersion() {
        return xmlVersion;
    }

    public void setXmlVersion(long xmlVersion) {
        this.xmlVersion = xmlVersion;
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

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + uuid + ", " + path + ", " + friendlyName + "]";
    }

    /** A copy of this bean (its own fields copied; a subclass copies what it holds). */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
