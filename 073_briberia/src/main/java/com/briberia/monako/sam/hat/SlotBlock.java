/*
 * Block for a Slot model that a CardBlock can be plugged into or unplugged from, and that reports
 * its factory CardType.
 */
package com.briberia.monako.sam.hat;

import com.briberia.monako.sam.CardType;
import com.briberia.monako.sam.Slot;

public interface SlotBlock extends Block {

    public Slot getSlot();
    public void plug(CardBlock theCard);
    public void unplug();
    public boolean isPlugged();
    public CardBlock getCardBlock();
    public CardType getFactoryCardType();
}
