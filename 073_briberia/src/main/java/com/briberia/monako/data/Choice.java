package com.briberia.monako.data;

/**
 * A choice of a property: a state that is picked by name.
 */
public interface Choice extends State {


}
