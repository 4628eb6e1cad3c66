package com.briberia.adapters.security.spi;

import com.briberia.adapters.security.ActionEnum;
import com.briberia.adapters.security.UserRoomContext;

/**
 * A room opened by name alone, with no user: the gateway may drive it, nobody logs in.
 */
public class NoUserRoomContext implements UserRoomContext {

    private final String roomUuid;

    public NoUserRoomContext(String roomUuid) {
        this.roomUuid = roomUuid;
    }

    public String getRoomUuid() {
        return roomUuid;
    }

    public String getUserUid() {
        return null;
    }

    public boolean isPermitted(ActionEnum action, String argument) {
        return action == ActionEnum.GATEWAYACCESS;
    }

    /** No user, so no preferences. */
    public String lookupPreference(String name) {
        return null;
    }
}
