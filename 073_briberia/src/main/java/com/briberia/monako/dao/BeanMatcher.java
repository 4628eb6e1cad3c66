package com.briberia.monako.dao;

import com.briberia.monako.data.bean.Bean;

/**
 * Picks beans out of a DAO: getBeans and getUUIDofBeans keep the beans it accepts.
 */
public interface BeanMatcher {

    boolean accept(Bean bean);
}
