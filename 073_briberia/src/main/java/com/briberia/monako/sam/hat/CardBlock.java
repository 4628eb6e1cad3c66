package com.briberia.monako.sam.hat;

import com.briberia.monako.sam.Card;

/**
 * Represents a Card in the Hardware Abstraction Tree. <br>
 */
public interface CardBlock
        extends DeviceBlock
{
    public Card getCard();
    /**
     * BlockUtils reads this to find slot ids; null here yields a null id.
     */
    public SlotBlock getSlotBlock();
    public void setSlotBlock(SlotBlock theSlotBlock);
}
