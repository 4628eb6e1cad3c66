package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;
import java.util.*;

/**
 * The live data of Frame.
 */
public class FrameData extends EntityData implements Frame {
    private List<SlotData> slots = new ArrayList<SlotData>();
    private DeviceModel deviceModel;

    public FrameData(URINode uri, Data parent) {
        super(uri, DataClassEnum.FRAME, parent);
    }

    public void addSlot(SlotData slot) {
        slots.add(slot);
    }

    public Slot[] getSlotArray() {
        return slots.toArray(new Slot[slots.size()]);
    }

    /** The slot of the given number, or null. */
    public Slot getSlot(int number) {
        for (SlotData slot : slots) {
            if (slot.getSlotId() == number) {
                return slot;
            }
        }
        return null;
    }

    public void setDeviceModel(DeviceModel deviceModel) {
        this.deviceModel = deviceModel;
    }
}
