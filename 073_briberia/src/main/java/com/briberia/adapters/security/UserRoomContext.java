package com.briberia.adapters.security;

/**
 * A user in a room, as the security provider knows them: what they are permitted to do there.
 */
public interface UserRoomContext {

    String getRoomUuid();

    /** The user's UID, or null when no user is known. */
    String getUserUid();

    /** Whether the action is permitted; for LOGIN, the argument is the credential given. */
    boolean isPermitted(ActionEnum action, String argument);

    /** The user's preference of this name in this room (such as "audioOut"), or null. */
    String lookupPreference(String name);
}
