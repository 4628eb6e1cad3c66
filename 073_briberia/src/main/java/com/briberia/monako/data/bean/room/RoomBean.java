package com.briberia.monako.data.bean.room;

import com.briberia.commons.generic.RealCoordinates;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.head.HeadBean;
import com.briberia.monako.data.bean.user.RoomPreferences;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * A room: a wall of displays (heads), the layout it shows and its default preferences.
 */
public class RoomBean extends Bean {

    private static final long serialVersionUID = 1L;

    private String currentLayoutUrl;
    private RoomPreferences defaultRoomPreferences;

    public String getCurrentLayoutUrl() {
        return currentLayoutUrl;
    }

    public void setCurrentLayoutUrl(String currentLayoutUrl) {
        this.currentLayoutUrl = currentLayoutUrl;
    }

    public RoomPreferences getDefaultRoomPreferences() {
        return defaultRoomPreferences;
    }

    public void setDefaultRoomPreferences(RoomPreferences defaultRoomPreferences) {
        this.defaultRoomPreferences = defaultRoomPreferences;
    }

    private List<HeadBean> heads = new ArrayList<HeadBean>();

    public List<HeadBean> getHeads() {
        return heads;
    }

    public void setHeads(List<HeadBean> heads) {
        this.heads = heads;
    }

    /** The display of the given logical id, or null. */
    public HeadBean getHeadByLogicalId(int logicalId) {
        for (HeadBean head : heads) {
            if (head.getLogicalID() == logicalId) {
                return head;
            }
        }
        return null;
    }

    /** The display that the head of the frame shows, on any of its layers, or null. */
    public HeadBean getHeadFromAnyLayer(int headId, String frameName) {
        for (HeadBean head : heads) {
            if (head.isShownBy(headId, frameName)) {
                return head;
            }
        }
        return null;
    }

    /** Where the display stands on the wall, as the head shows it (turned when rotated). */
    public static Rectangle getHeadBounds(HeadBean head) {
        RealCoordinates position = head.getPosition();
        RealCoordinates dimension = head.getRotDimension();
        Rectangle bounds = new Rectangle();
        if (position != null) {
            bounds.setLocation(position.getX(), position.getY());
        }
        if (dimension != null) {
            bounds.setSize(dimension.getX(), dimension.getY());
        }
        return bounds;
    }

    /** The smallest rectangle that holds all the displays; empty for no display. */
    public static Rectangle getHeadsBounds(List<HeadBean> heads) {
        Rectangle bounds = null;
        for (HeadBean head : heads) {
            Rectangle headBounds = getHeadBounds(head);
            bounds = bounds == null ? headBounds : bounds.union(headBounds);
        }
        return bounds == null ? new Rectangle() : bounds;
    }
}
