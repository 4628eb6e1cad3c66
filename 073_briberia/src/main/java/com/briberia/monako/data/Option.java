package com.briberia.monako.data;

/**
 * An option of a card, with the name of its state.
 */
public interface Option extends EntityProperty {

    String getStateName();
}
