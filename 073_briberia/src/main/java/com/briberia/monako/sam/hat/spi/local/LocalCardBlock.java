package com.briberia.monako.sam.hat.spi.local;

import com.briberia.commons.util.URINode;
import com.briberia.monako.sam.Card;
import com.briberia.monako.sam.hat.CardBlock;
import com.briberia.monako.sam.hat.HATVisitor;
import com.briberia.monako.sam.hat.Registry;
import com.briberia.monako.sam.hat.SlotBlock;

/**
 * Card block (residing in a slot).
 */
public class LocalCardBlock extends AbstractDeviceBlock implements CardBlock {

    /**
     * Constructor. Called when adding a new card to a slot.
     * @param theCardIndex the card index.
     * @param theCardURI the card URI.
     * @param theUID     persistent identifier.
     * @param theCard    the card instance.
     * @param theParentSlot
     * @param theRegistry the layer centralizing BlockFactory &amp; Visitor
     */
    public LocalCardBlock(int theCardIndex, URINode theCardURI, String theUID, Card theCard, SlotBlock theParentSlot, Registry theRegistry) {
        // The card is passed on as the device; the ports, heads and entities are built there.
        super(theCardIndex, theCardURI, theUID, theCard, theParentSlot, theRegistry);
    }

    /**
     * Fixed to true for every card block, since the method is final.
     */
    @Override
    public final boolean isCardBlock() { return true; }

    @Override
    public void visit(HATVisitor visitor) {
        visitor.accept(this);
    }

    public final Card getCard() {
        // The cast holds because the constructor accepts only a Card as the device.
        return (Card)getDevice();
    }

    /* (non-Javadoc)
     * @see com.briberia.monako.sam.hat.CardBlock#getSlotBlock()
     */
    @Override
    public SlotBlock getSlotBlock() {
        //OK since we are the sole parents possible for our raw type...
        return (SlotBlock)getParent();
    }

    /**
     * This method only passes the new slot to setParent.
     */
    @Override
    public void setSlotBlock(SlotBlock theParentSlot) {
        //Called when our plugged-in slot has changed
        setParent(theParentSlot);
    }
}
