package com.briberia.adapters.security;

import com.briberia.monako.dao.NotFoundException;

/**
 * The sign-in service: users, their credentials and their rights in each room.
 */
public interface SecurityProviderMBean {

    /** The user of this UID in this room; NotFoundException for an unknown user or room. */
    UserRoomContext getUserRoomContext(String userUid, String roomUuid) throws NotFoundException;

    /** The UID of the user of this hash, or null. */
    String getUserUid(int userHash);
}
