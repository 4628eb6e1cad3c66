package com.briberia.adapter.vroom.server.mbeans;

import java.net.URI;

import com.briberia.adapter.vroom.VroomException;

/**
 * Which channel each monitor widget of a room shows.
 */
public interface ChannelManagerMBean {

    String MBEAN_NAME = "com.briberia.adapter.vroom.server.mbeans:name=ChannelManager";

    void assignChannel(String channelName, String monitor, String roomUUID) throws VroomException;

    void assignChannel(URI channelURI, String monitor, String roomUUID) throws VroomException;

    String getChannelUri(String monitor, String roomUUID) throws VroomException;

    String getChannelFromFriendlyName(String channelName) throws VroomException;
}
