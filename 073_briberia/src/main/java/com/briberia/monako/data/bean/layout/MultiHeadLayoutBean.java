package com.briberia.monako.data.bean.layout;

import com.briberia.monako.data.bean.Bean;
import java.util.ArrayList;
import java.util.List;

/**
 * A layout of a room: one SMIL layout per head.
 */
public class MultiHeadLayoutBean extends Bean {

    private static final long serialVersionUID = 1L;

    private String roomUUID;

    public String getRoomUUID() {
        return roomUUID;
    }

    public void setRoomUUID(String roomUUID) {
        this.roomUUID = roomUUID;
    }

    private List<SingleHeadLayout> singleHeadLayouts = new ArrayList<SingleHeadLayout>();

    public List<SingleHeadLayout> getSingleHeadLayouts() {
        return singleHeadLayouts;
    }

    public void setSingleHeadLayouts(List<SingleHeadLayout> singleHeadLayouts) {
        this.singleHeadLayouts = singleHeadLayouts;
    }

    /** Adds the head's layout, in place of the layout of the same logical id if there is one. */
    public void addSingleHeadLayout(SingleHeadLayout layout) {
        SingleHeadLayout old = getSingleHeadLayoutByLogicalId(layout.getLogicalId());
        if (old != null) {
            singleHeadLayouts.remove(old);
        }
        singleHeadLayouts.add(layout);
    }

    /** The layout of the head of the given logical id, or null. */
    public SingleHeadLayout getSingleHeadLayoutByLogicalId(int logicalId) {
        for (SingleHeadLayout layout : singleHeadLayouts) {
            if (layout.getLogicalId() == logicalId) {
                return layout;
            }
        }
        return null;
    }

    /** The layout of the head of the given head id, or null. */
    public SingleHeadLayout getSingleHeadLayout(int headId) {
        for (SingleHeadLayout layout : singleHeadLayouts) {
            if (layout.getHeadId() == headId) {
                return layout;
            }
        }
        return null;
    }
}
