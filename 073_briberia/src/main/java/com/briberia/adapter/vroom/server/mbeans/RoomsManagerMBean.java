package com.briberia.adapter.vroom.server.mbeans;

import java.util.Collection;

/**
 * The wall's rooms, by their short names.
 */
public interface RoomsManagerMBean {

    String MBEAN_NAME = "com.briberia.adapter.vroom.server.mbeans:name=RoomsManager";

    /** The UUID of the room of this short name, or null. */
    String lookupRoomUuidByShortName(String shortName);

    Collection<String> getShortNames();
}
