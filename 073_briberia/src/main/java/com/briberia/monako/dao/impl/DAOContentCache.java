package com.briberia.monako.dao.impl;

import com.briberia.monako.data.bean.Bean;

import java.util.Iterator;

/**
 * The beans a DAO keeps in memory: at most the given number (the oldest added goes first), or
 * all of them when the size is -1.
 */
public class DAOContentCache extends DAOContentImpl {

    private final int maxSize;

    public DAOContentCache(int maxSize) {
        this.maxSize = maxSize;
    }

    public synchronized void addBean(Bean bean) {
        beans.remove(bean.getUUID());
        super.addBean(bean);
        if (maxSize >= 0) {
            Iterator<String> oldest = beans.keySet().iterator();
            while (beans.size() > maxSize && oldest.hasNext()) {
                oldest.next();
                oldest.remove();
            }
        }
    }
}
