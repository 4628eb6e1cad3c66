package com.briberia.monako.dao.impl;

import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;

/**
 * Names one DAO: the kind of bean it stores, the address of the machine whose database it reads,
 * and whether it works online. The DAO factories keep their DAOs under these ids.
 */
public class DAOId<T extends Bean> implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private BeanClassEnum<T> beantype;
    private String ipAddress;
    private boolean online;

    public BeanClassEnum<T> getBeantype() {
        return beantype;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public boolean isOnline() {
        return online;
    }

    public DAOId(BeanClassEnum<T> beantype, String ipAddress, boolean online) {
        this.beantype = beantype;
        this.ipAddress = ipAddress;
        this.online = online;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DAOId)) {
            return false;
        }
        DAOId<?> other = (DAOId<?>) o;
        return online == other.online && beantype.getName().equals(other.beantype.getName())
                && (ipAddress == null ? other.ipAddress == null : ipAddress.equals(other.ipAddress));
    }

    @Override
    public int hashCode() {
        return beantype.getName().hashCode() * 31 + (ipAddress == null ? 0 : ipAddress.hashCode()) + (online ? 1 : 0);
    }

    @Override
    public String toString() {
        return beantype.getName() + "@" + ipAddress + (online ? " (online)" : " (offline)");
    }
}
