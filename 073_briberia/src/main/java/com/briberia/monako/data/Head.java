package com.briberia.monako.data;

/**
 * An output head of a card.
 */
public interface Head extends Entity {


}
