package com.briberia.commons.util.densite;

import com.briberia.adapters.agent.densite.DensiteAddress;

/** What a Densite address says of the frame: the slot it stands for. */
public final class DensiteInfo {

    private DensiteInfo() {
    }

    /** The slot (from 1) of a card or controller address; -1 for an address that is no slot. */
    public static int getSlotNumberFromDensiteAddress(int densiteAddress) {
        if (densiteAddress >= DensiteAddress.SLOT_1.getValue() && densiteAddress <= DensiteAddress.CTRL.getValue()) {
            return densiteAddress;
        }
        return -1;
    }
}
