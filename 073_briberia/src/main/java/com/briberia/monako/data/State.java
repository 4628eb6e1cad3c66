package com.briberia.monako.data;

/**
 * A state of a property: its key (the value the device gives) and its name.
 */
public interface State {

    short getKey();

    String getName();
}
