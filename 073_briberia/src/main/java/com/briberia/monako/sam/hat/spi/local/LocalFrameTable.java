package com.briberia.monako.sam.hat.spi.local;

import com.briberia.commons.util.URINode;
import com.briberia.monako.sam.Frame;
import com.briberia.monako.sam.Slot;
import com.briberia.monako.sam.hat.CardBlock;
import com.briberia.monako.sam.hat.ClusterTable;
import com.briberia.monako.sam.hat.FrameTable;
import com.briberia.monako.sam.hat.HATVisitor;
import com.briberia.monako.sam.hat.Registry;
import com.briberia.monako.sam.hat.SlotBlock;

/**
 * <p/>
 * the card table contains two dimensionals information. 
 * Horizontally it organize the card block in slot to maintain the way card 
 * are plugged on the rack.
 * Verticaly it organize all the property and device using a list of LocalBlock.
 * <p>
 * Card table model :
 * <br>
 * <pre>
 *                  slot #1        slot #4     slot #X
 * offset : 0, 1, 2 0, 1, 2...9 ...0, 1, 2...9
 * property chain :
 * 1) o---o---o--------o--------------o
 *    |   |   |        |              |
 * 2) o---o   o        o              o
 *    |   |   |        |              |
 * 3) o   o   o        o              o
 *    |   |   |        |              |
 * 4) o   o   o        o              o
 * </pre>
 *
 */
public class LocalFrameTable extends AbstractBlock implements FrameTable {
	/** Slot blocks. */
	private final SlotBlock[] slotBlocks;
	
	/** One card per slot. */
    private final CardBlock[] cards;

    /**
     * <code>LocalFrameTable</code> default constructtor.
     * 
     * @param theIndex
     * @param theURI
     * @param theFrame
     * @param theParent
     * @param theRegistry
     */
    public LocalFrameTable(int theIndex, URINode theURI, Frame theFrame, ClusterTable theParent, Registry theRegistry) {
        super(theIndex, theURI, theFrame, theParent, theRegistry);

        // Proceed with instantiating slot blocks
        Frame frame = theFrame;
        Slot[] slots = frame.getSlotArray();
        // A frame with no slots is rejected here, so slotBlocks and cards always have at least one
        // entry.
        if (slots.length < 1) {
            throw new IllegalArgumentException("LocalFrameTable.<cinit> - The frame model must contains a minimum of one slot.");
        }
        // The array is sized by slot count but indexed by slot number. Slot numbers must therefore
        // be distinct and within 0..length-1; otherwise an index exception is thrown or an entry
        // is overwritten and another left null.
        slotBlocks = new SlotBlock[slots.length];
        for (int ii = 0; ii < slots.length; ii++) {
            // Block index is the frame table index plus the slot offset; for example index 10 with
            // offset 3 gives 13.
            final int slotIndex = theIndex + slots[ii].getOffset();
            // Logical ids count from 1 while the slot URI uses 0-based ids, so logical id 4 is
            // encoded as "3".
            final Integer logicalId = slots[ii].getLogicalId().intValue() - 1;
            final URINode slotURI = theRegistry.getEncoder().encodeURISlotId(theURI, logicalId.toString());
            slotBlocks[slots[ii].getNumber()] = registry.newSlotBlock(slotIndex, slotURI, slots[ii], this);
        }
        // cards runs parallel to slotBlocks: cards[i] is the card plugged into slotBlocks[i].
        this.cards = new CardBlock[slotBlocks.length];
    }
    
    public void visit(HATVisitor v) {
        v.accept(this);
    }

	/**
	 * 
	 * @return the associated <code>Frame</code>.
	 */
	public Frame getFrame() {
	    return (Frame) getDataGroup();
	}

	/**
	 * Returns the array of <code>CardBlock</code> of this frame table.
	 * @return the array of <code>CardBlock</code> of this frame table.
	 */
    public CardBlock[] getCardArray() {
        // Returns the live array, not a copy, so writes to it change this table.
        return cards;
    }

    /**
     * Returns a <code>CardBlock</code> according to the specified URI.
     *
     * @param theURI a <code>URINode</code>.
     * @return a <code>CardBlock</code> according to the specified URI.
     */
    public CardBlock getCard(URINode theURI) {
        // Linear scan over occupied slots. Returns null when no card has that URI.
        assert (theURI != null) : "getCardBlock - The URI parameter is null";
        for (int ii = 0; ii < cards.length; ii++) {
            if ((cards[ii] != null) && cards[ii].getURI().equals(theURI)) {
                return cards[ii];
            }
        }
        return null;
    }

    /**
     * Returns the <code>CardBlock</code> inserted in the specified slot
     * @param theSlotIndex the slot index.
     * @return the <code>CardBlock</code> inserted in the specified slot
     */
    public CardBlock getCard(int theSlotIndex) {
	    // No bounds check; an index outside the slot range throws ArrayIndexOutOfBoundsException.
	    return cards[theSlotIndex];
	}

    /* (non-Javadoc)
     * @see com.briberia.monako.sam.hat.Block#isFrameTable()
     */
    public boolean isFrameTable() {
        return true;
    }
	
	/**
	 * Returns the slot index corresponding with the specified URI. 
	 * This method is independent of the slot card state.
	 * @param theCardURI
	 * @return the slot index or <code>-1</code> if the <code>theCardURI</code>
	 * 			can not be found.
	 */
	public int getSlotIndex(URINode theCardURI) {
	    for (int ii = 0; ii < cards.length; ii++) {
	        if ((cards[ii] != null) && cards[ii].getURI().equals(theCardURI)) {
	            return ii;
	        }
	    }
	    // Returns -1 for a URI no card holds, including a null URI.
	    return -1;
	}

	/**
	 * Remove the <code>CardBlock</code> in the specified slot.
	 * 
	 * @param theSlotIndex reference at which slot to remove the card.
	 */
	public void removeCard(int theSlotIndex) {
	    // The bounds check also catches the -1 that removeCard(URINode) passes for an unknown URI.
	    // Removing from an already empty slot still calls unplug.
	    if ((theSlotIndex < 0) || (theSlotIndex >= cards.length)) {
	        throw new IllegalArgumentException("removeCard - Slot index is out of bound: " + theSlotIndex);
	    }

	    final SlotBlock slotBlock = getSlotBlock(theSlotIndex);
	    // The slot is unplugged before the array entry is cleared. The card's registry entry is
	    // not removed here.
	    slotBlock.unplug();
	    cards[theSlotIndex] = null;
	    return;
	}
	
	/**
	 * Inserts the specified <code>CardBlock</code> at the specified slot.
	 * @param slotIdx reference at which slot to plug the card.
	 * @param theCard the new <code>CardBlock</code>.
	 */
	public void insertCard(int slotIdx, CardBlock theCard) {
		if (cards.length < 1) {
		    throw new IllegalStateException("insertCard - Unable to insert card because there is no slots in the frame.");
		}
		if (slotIdx < 0 || slotIdx >= slotBlocks.length) {
		    throw new IllegalArgumentException("insertCard - The slot index is outside the limits:" + slotIdx);
		}

		// Remove the card in the specified slot if any
		if (!isSlotEmpty(slotIdx)) {
		    removeCard(slotIdx);
		}

		final SlotBlock slotBlock = getSlotBlock(slotIdx);
		slotBlock.plug(theCard);
		cards[slotIdx] = theCard;

		// Associate the card with the URI in the card table.
		if (registry.getBlock(theCard.getURI()) == null) {
		    registry.insertBlock(theCard);
		}
	}

	/**
	 * Removes the <code>CardBlock</code> according to the specified URI.
	 * 
	 * @param theURI a <code>URINode</code>.
	 */
	public void removeCard(URINode theURI) {
	    removeCard(getSlotIndex(theURI));
	}

	/**
	 * Reports slot state. If no card in a slot, cards[slot] == null.
	 * @param slotIndex
	 * @return <code>true</code> if the slot is empty, else <code>false</code>.
	 */
	public boolean isSlotEmpty(int slotIndex) {
	    // No bounds check; an out-of-range index throws ArrayIndexOutOfBoundsException.
	    if (cards[slotIndex] == null) {
	        return true;
	    } else {
	        return false;
	    }
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.sam.hat.spi.local.AbstractBlock#clear()
	 */
	public void clear() {
        // Cards are cleared but stay in their slots.
        final CardBlock[] cardsToClear = getCardArray();
        for (int ii = 0; ii < cardsToClear.length; ii++) {
            final CardBlock card = cardsToClear[ii];
            if (card != null) {
                card.clear();
            }
        }
		super.clear();
	}

    public int numberOfSlots() {
        return slotBlocks.length;
    }

    public SlotBlock[] getSlotArray() {
        return slotBlocks;
    }

    /* (non-Javadoc)
     * @see com.briberia.monako.sam.hat.FrameTable#getSlotBlock(int)
     */
    public SlotBlock getSlotBlock(int theSlotIndex) {
        return slotBlocks[theSlotIndex];
    }

    public SlotBlock getSlotBlock(String slotID) {
    	for (SlotBlock slotBlock : slotBlocks) {
    		// The first slot whose id matches wins, and null is returned when none does. A slot
    		// with a null id throws NullPointerException.
    		if (slotBlock.getSlot().getId().equals(slotID)) {
    			return slotBlock;
    		}
    	}

    	return null;
	}

}
