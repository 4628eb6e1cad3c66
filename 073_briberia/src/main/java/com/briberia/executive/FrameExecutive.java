package com.briberia.executive;

import com.briberia.commons.lang.NativeInfo;

/**
 * The executive of this frame, as the services on this card see it.
 */
public final class FrameExecutive {

    private static final FrameExecutive instance = new FrameExecutive();

    private FrameExecutive() {
    }

    public static FrameExecutive getInstance() {
        return instance;
    }

    /** The logical slot of this card in its frame (from 1); fails when it is not known. */
    public int getOurLogicalSlotId() throws ExecutiveException {
        int slot = NativeInfo.getCurrentLogicalSlotId();
        if (slot <= 0) {
            throw new ExecutiveException("the logical slot of this card is not known (setting "
                + NativeInfo.PREFIX + "currentLogicalSlotId)");
        }
        return slot;
    }
}
