package com.briberia.monako.data.bean.user;

/**
 * A user's access to a room.
 */
public class Permission implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String roomUuid;

    public String getRoomUuid() {
        return roomUuid;
    }

    public void setRoomUuid(String roomUuid) {
        this.roomUuid = roomUuid;
    }
}
