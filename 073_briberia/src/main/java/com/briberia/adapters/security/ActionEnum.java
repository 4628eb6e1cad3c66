package com.briberia.adapters.security;

/**
 * What a user may be permitted to do in a room.
 */
public enum ActionEnum {
    /** Log in with the credential given. */
    LOGIN,
    /** Drive the room through the gateway. */
    GATEWAYACCESS
}
