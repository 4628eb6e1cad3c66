package com.briberia.monako.data.bean;

/**
 * Hears the changes of one bean: a DAO calls update with the new state of each bean the listener
 * is bound to.
 */
public interface BeanListener {

    void update(Bean bean);
}
