package com.briberia.monako.data.bean.room;

import com.briberia.commons.generic.RealCoordinates;
import com.briberia.monako.data.bean.Bean;

/**
 * A zone of a room that a source can be shown full screen in: its place and size on the wall.
 */
public class FullscreenZoneBean extends Bean {

    private static final long serialVersionUID = 1L;

    private String roomUUID;
    private RealCoordinates position;
    private RealCoordinates dimension;

    public String getRoomUUID() {
        return roomUUID;
    }

    public void setRoomUUID(String roomUUID) {
        this.roomUUID = roomUUID;
    }

    public RealCoordinates getPosition() {
        return position;
    }

    public void setPosition(RealCoordinates position) {
        this.position = position;
    }

    public RealCoordinates getDimension() {
        return dimension;
    }

    public void setDimension(RealCoordinates dimension) {
        this.dimension = dimension;
    }
}
