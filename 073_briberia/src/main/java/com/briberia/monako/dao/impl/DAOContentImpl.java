package com.briberia.monako.dao.impl;

import com.briberia.monako.dao.DAOContent;
import com.briberia.monako.data.bean.Bean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A set of beans, by UUID, in the order they were added.
 */
public class DAOContentImpl implements DAOContent {

    protected final Map<String, Bean> beans = new LinkedHashMap<String, Bean>();

    public synchronized void addBean(Bean bean) {
        beans.put(bean.getUUID(), bean);
    }

    public synchronized Bean removeBean(Bean bean) {
        return beans.remove(bean.getUUID());
    }

    public synchronized Bean getBean(String uuid) {
        return beans.get(uuid);
    }

    /** The bean of the given UUID if it is of the given bean type and class name, else null. */
    public synchronized Bean getBean(String beanType, String uuid, String className) {
        Bean bean = beans.get(uuid);
        if (bean == null
                || (beanType != null && !beanType.equals(bean.getBeanType()))
                || (className != null && !className.equals(bean.getClass().getName()))) {
            return null;
        }
        return bean;
    }

    public synchronized Collection<Bean> getBeans() {
        return new ArrayList<Bean>(beans.values());
    }

    public synchronized void add(DAOContent content) {
        for (Bean bean : content.getBeans()) {
            addBean(bean);
        }
    }

    public synchronized void replaceBean(Bean oldBean, Bean newBean) {
        if (oldBean != null) {
            beans.remove(oldBean.getUUID());
        }
        addBean(newBean);
    }

    /** The beans of the given bean type. */
    public synchronized List<Bean> getBeans(String beanType) {
        List<Bean> result = new ArrayList<Bean>();
        for (Bean bean : beans.values()) {
            if (beanType.equals(bean.getBeanType())) {
                result.add(bean);
            }
        }
        return result;
    }

    public synchronized boolean containsBean(Bean bean) {
        return beans.containsKey(bean.getUUID());
    }
}
