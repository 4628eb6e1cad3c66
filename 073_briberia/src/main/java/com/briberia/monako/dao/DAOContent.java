/*
 * Declares a container of beans that supports adding, removing and replacing beans, lookup by UUID
 * or by class name, adding another container's beans, and membership checks.
 */
package com.briberia.monako.dao;

import com.briberia.monako.data.bean.Bean;

import java.util.Collection;
import java.util.List;

public interface DAOContent {
    void addBean(Bean escapifyObject);

    Bean removeBean(Bean escapifyObject);

    Bean getBean(String uuid);

    Bean getBean(String class1, String uuid, String className);

    Collection<Bean> getBeans();

    void add(DAOContent allData);

    void replaceBean(Bean oldBean, Bean newBean);

    List<Bean> getBeans(String beanClass);

    boolean containsBean(Bean bean);
}
