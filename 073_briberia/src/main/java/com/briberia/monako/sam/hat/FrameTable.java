/*
 * Block for a frame that holds slots and the cards in them. Slots and cards are reached by int
 * index, by URINode or by fully qualified id. Cards are inserted at an index and removed by URI or
 * index, and isSlotEmpty tests a position.
 */
package com.briberia.monako.sam.hat;

import com.briberia.commons.util.URINode;
import com.briberia.monako.sam.Frame;

/**
 * Represents a FrameTable in the Hardware Abstraction Tree. <br>
 */
public interface FrameTable
        extends Block
{
    public Frame getFrame();

    public int numberOfSlots();
    public SlotBlock[] getSlotArray();

    public SlotBlock getSlotBlock(int theIndex);
    public SlotBlock getSlotBlock(String theFullyQualifiedId);
    public CardBlock[] getCardArray();
    public CardBlock getCard(URINode cardUri);
    /**
     * Maps a slot URI to the int index that the index-based slot and card methods take.
     */
    public int getSlotIndex(URINode slotPath);
    public CardBlock getCard(int index);
    public void     insertCard(int index, CardBlock card);
    public void     removeCard(URINode cardURI);
    public void     removeCard(int index);
    public boolean  isSlotEmpty(int index);
}
