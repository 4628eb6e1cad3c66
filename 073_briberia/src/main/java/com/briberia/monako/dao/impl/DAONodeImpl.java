package com.briberia.monako.dao.impl;

import com.briberia.monako.dao.DAONode;
import com.briberia.monako.dao.DaoUrlEncoder;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * A node of the tree of the beans of a DAO: a folder of the beans' paths (no UUID) or a bean
 * (its UUID).
 */
public class DAONodeImpl<T> implements DAONode<T> {

    private static final Logger log = Logger.getLogger(DAONodeImpl.class);

    private String name;
    private final String uuid;
    private BeanClassEnum nodeType;
    private DAONode parent;
    private final List<DAONode> children = new ArrayList<DAONode>();
    private long createdTime;
    private long lastModifiedTime;
    private String description;
    private T userObject;

    public DAONodeImpl(String name, String uuid, BeanClassEnum nodeType) {
        this.name = name;
        this.uuid = uuid;
        this.nodeType = nodeType;
    }

    public void addChild(DAONode child) {
        children.add(child);
        child.setParent(this);
    }

    public void removeChild(DAONode child) {
        if (children.remove(child)) {
            child.setParent(null);
        }
    }

    public DAONode getParent() {
        return parent;
    }

    public void setParent(DAONode parent) {
        this.parent = parent;
    }

    public void setChildren(DAONode[] nodes) {
        children.clear();
        for (int i = 0; i < nodes.length; i++) {
            addChild(nodes[i]);
        }
    }

    public DAONode[] getChildren() {
        return children.toArray(new DAONode[children.size()]);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUUID() {
        return uuid;
    }

    public BeanClassEnum getNodeType() {
        return nodeType;
    }

    public void setNodeType(BeanClassEnum nodeType) {
        this.nodeType = nodeType;
    }

    /** The folder child (a node with no UUID) of the given name, or null. */
    public DAONode getFolderChild(String folderName) {
        for (DAONode child : children) {
            if (child.getUUID() == null && folderName.equals(child.getName())) {
                return child;
            }
        }
        return null;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public long getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setLastModifiedTime(long lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** The bean of this node, read through its URL; null for a folder or a bean that cannot be read. */
    public Bean getBean() {
        if (uuid == null) {
            return null;
        }
        try {
            return (Bean) DaoUrlEncoder.getInstance().encodeBeanUrl(nodeType, uuid).getContent();
        } catch (IOException e) {
            log.error("Cannot read the bean " + uuid + " of the node " + name, e);
            return null;
        }
    }

    public void setUserObject(T userObject) {
        this.userObject = userObject;
    }

    public T getUserObject() {
        return userObject;
    }

    public String toString() {
        return name;
    }
}
