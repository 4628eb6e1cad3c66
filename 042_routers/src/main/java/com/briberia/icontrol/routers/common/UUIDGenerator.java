package com.briberia.icontrol.routers.common;

import java.util.UUID;

/**
 * Gives command ids that are unique across clients, so that a router's answer to a command can be
 * matched with the client that sent it.
 */
public class UUIDGenerator
{
    /** A new random id, in the usual 36 character form. */
    public static String getUUID()
    {
        return UUID.randomUUID().toString();
    }
}
