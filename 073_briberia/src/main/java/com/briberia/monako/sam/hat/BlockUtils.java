package com.briberia.monako.sam.hat;

import com.briberia.monako.sam.Card;

/**
 * Utilities
 *
 */
public abstract class BlockUtils 
{
    /**
     * Private as this class should never be instantiated, only accessed as a set of
     * static methods.
     */
    private BlockUtils()
    {
    }

    /**
     * Returns the HardId for the given Block.  The algorithm is essentially how to find a
     * SlotBlock, traverse up the tree until a CardBlock is found and then retrieve the slot from the
     * CardBlock. The slot has a hard id and a LogicalId, provide the hard Id.
     *
     * @param theBlockRef The block to find the SlotId for.
     * @return            The HardId.
     */
    public static Integer findHardSlotId(BlockObject theBlockRef)
    {
        Integer   result = null;
        BlockObject temp   = theBlockRef;
        SlotBlock slotBlock = null;

        // A SlotBlock passed in is used as is. Otherwise the walk starts at the block itself, so a
        // CardBlock resolves its own slot.
        if(!(temp instanceof SlotBlock))
        {
            // search for the parent of the given block which has a card...
            for(; temp != null; temp = temp.getParent())
            {
                // Matches the exact Card class only, not subclasses. It assumes any such block is
                // a CardBlock; if it is not, the cast throws ClassCastException.
                if(temp.getDescriptor().getType().equals(Card.class))
                {
                    // we have found our CardBlock...
                    final CardBlock             parentCardBlock = (CardBlock)temp;
                    slotBlock = parentCardBlock.getSlotBlock();
                    break;
                }
            }
        }
        else
        {
            slotBlock = (SlotBlock)temp; 
        }

        // Null is returned when the input is null, when no ancestor is a card, or when the card
        // has no slot block.
        if(slotBlock != null)
        {
            // we have found our parent slot...
            result = slotBlock.getSlot().getHardId();
        }

        return result;
    }

    /**
     * Returns the LogicalId for the given Block.  The algorithm is essentially how to find a
     * SlotBlock, traverse up the tree until a CardBlock is found and then retrieve the slot from the
     * CardBlock. The slot has a hard id and a LogicalId, provide the logical Id.
     *
     * @param theBlockRef The block to find the SlotId for.
     * @return            The LogicalId.
     */
    public static Integer findLogicalId(BlockObject theBlockRef)
    {
        Integer   result = null;
        BlockObject temp   = theBlockRef;
        SlotBlock slotBlock = null;

        // Same walk as findHardSlotId. Keep the two in step when changing either.
        if(!(temp instanceof SlotBlock))
        {
            // search for the parent of the given block which has a card...
            for(; temp != null; temp = temp.getParent())
            {
                if(temp.getDescriptor().getType().equals(Card.class))
                {
                    // we have found our CardBlock...
                    final CardBlock             parentCardBlock = (CardBlock)temp;
                    slotBlock = parentCardBlock.getSlotBlock();
                    break;
                }
            }
        }
        else
        {
            slotBlock = (SlotBlock)temp; 
        }

        if(slotBlock != null)
        {
            // we have found our parent slot...
            result = slotBlock.getSlot().getLogicalId();
        }

        return result;
    }

}
