package com.briberia.monako.update.manager;

import com.briberia.monako.update.logging.UpdateLogger;

/**
 * Keeps hardSlot separate from the slot handed to KXOCardInfo and reports it as the physical slot.
 */
public class VirtualKXOCardInfo extends KXOCardInfo {
    private final int hardSlot;

    public VirtualKXOCardInfo(int slot, int hardSlot, String pacLocation, UpdateLogger logger) {
        super(slot, pacLocation, logger);
        this.hardSlot = hardSlot;
    }

    /**
   * Return the slot on which the card is physically installed in the frame.
   */
    @Override
    public int getPhysicalSlot() {
        return hardSlot;
    }
}
