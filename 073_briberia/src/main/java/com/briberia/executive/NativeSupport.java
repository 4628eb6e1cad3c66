package com.briberia.executive;

import com.briberia.commons.lang.NativeInfo;

/**
 * Where this card sits: its slot and its frame. On a frame the card reads them from its
 * hardware; here they are settings (com.briberia.native.slotId and com.briberia.native.frameId):
 * slot 1 of frame 0 when not set.
 */
public final class NativeSupport {

    private NativeSupport() {
    }

    public static int getOurSlotId() {
        return Integer.getInteger(NativeInfo.PREFIX + "slotId", 1);
    }

    public static int getOurFrameId() {
        return Integer.getInteger(NativeInfo.PREFIX + "frameId", 0);
    }
}
