package com.briberia.monako.data;

/**
 * A frame and its slots.
 */
public interface Frame extends Entity {

    Slot[] getSlotArray();

    /** The slot of the given number, or null. */
    Slot getSlot(int number);
}
