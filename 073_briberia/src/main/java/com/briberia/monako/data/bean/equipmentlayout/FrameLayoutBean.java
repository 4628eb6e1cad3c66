package com.briberia.monako.data.bean.equipmentlayout;

import java.util.ArrayList;
import java.util.List;

/**
 * One frame and its slots.
 */
public class FrameLayoutBean implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private List<SlotLayoutBean> slotLayouts = new ArrayList<SlotLayoutBean>();

    public List<SlotLayoutBean> getSlotLayouts() {
        return slotLayouts;
    }

    public void setSlotLayouts(List<SlotLayoutBean> slotLayouts) {
        this.slotLayouts = slotLayouts;
    }

    public void addSlotLayout(SlotLayoutBean slotLayout) {
        slotLayouts.add(slotLayout);
    }
}
