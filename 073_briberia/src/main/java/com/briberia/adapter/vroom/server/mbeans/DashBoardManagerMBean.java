package com.briberia.adapter.vroom.server.mbeans;

/**
 * Shows and hides the dashboard of the heads of a room.
 */
public interface DashBoardManagerMBean {

    String MBEAN_NAME = "com.briberia.adapter.vroom.server.mbeans:name=DashBoardManager";

    void hideDashBoard(String roomUUID);
}
