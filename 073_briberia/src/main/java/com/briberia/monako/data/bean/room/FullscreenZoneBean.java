package com.briberia.monako.data.bean.room;

import com.briberia.monako.data.bean.Bean;

/**
 * A zone of a room that a source can be shown full screen in.
 */
public class FullscreenZoneBean extends Bean {

    private static final long serialVersionUID = 1L;

    private String roomUUID;

    public String getRoomUUID() {
        return roomUUID;
    }

    public void setRoomUUID(String roomUUID) {
        this.roomUUID = roomUUID;
    }
}
