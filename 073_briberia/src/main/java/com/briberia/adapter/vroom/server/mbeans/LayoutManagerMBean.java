package com.briberia.adapter.vroom.server.mbeans;

import java.net.URI;
import java.net.URL;
import java.util.List;

import com.briberia.adapter.vroom.VroomException;
import com.briberia.adapter.vroom.message.Message;
import com.briberia.adapter.vroom.message.Result;

/**
 * The wall's layout service: which layout each room shows, its fullscreen zones, and the messages
 * to the heads of a room.
 */
public interface LayoutManagerMBean {

    String MBEAN_NAME = "com.briberia.adapter.vroom.server.mbeans:name=LayoutManager";

    void loadLayout(String layoutUrl, String roomUUID) throws VroomException;

    void loadLayoutByName(String layoutName, String roomUUID) throws VroomException;

    void loadLayoutByName(String layoutName, String roomUUID, int headId, String frameName) throws VroomException;

    void saveLayout(String layoutName, String roomUUID) throws VroomException;

    String getCurrentLayoutName(String roomUUID) throws VroomException;

    void currentLayoutChangedNotification(String roomUUID, String layoutUrl);

    String[] getLayoutList(String roomUUID);

    String[] getFullScreenLayoutList();

    String[] getFullScreenLayoutListFromRoom(String roomUUID);

    String[] getFullScreenLayoutListFromZone(String fullscreenZoneUUID);

    String getCurrentFullScreenLayoutName(String roomUUID, String fullscreenZoneUUID) throws VroomException;

    void showFullscreen(URL fullscreenLayoutUrl, String fullscreenZoneUUID, URI channelURI, String roomUUID)
            throws VroomException;

    void hideFullscreen(String fullscreenZoneUUID, String roomUUID) throws VroomException;

    void setVideoBorderColor(String widgetName, String color, String roomUUID);

    void setVideoBorderColor(String widgetName, String channelName, String colorLevelName, String roomUUID);

    List<Result> dispatchMessageToRoom(Message message, String roomUUID);

    Result dispatchMessageToHead(Message message, int headId, String frameName);
}
