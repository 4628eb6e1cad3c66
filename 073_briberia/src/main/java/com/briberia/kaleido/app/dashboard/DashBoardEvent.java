/*
 * Serializable dashboard message with final fields, built in one of two shapes. The first carries
 * a DashBoardInfo and an alarm map, with a null room UUID and display id 0. The second carries a
 * room UUID and display logical id, with null info and alarms. Readers must know which shape they
 * have, since unset fields are null or zero.
 */
package com.briberia.kaleido.app.dashboard;

import com.briberia.icontrol.gsm.common.Alarm;

import java.io.Serializable;
import java.net.URI;
import java.util.Map;

public class DashBoardEvent
        implements Serializable
{
    public static enum EventType
    {
        UPDATE_INFO,
        UPDATE_ALARMS,
        HEART_BEAT,
        TOGGLE
    }

    private static final long serialVersionUID = 1L;

    private final EventType eventType;
    private final DashBoardInfo dashBoardInfo;
    private final Map<URI, Alarm> alarms;
    private final String roomUuid;
    private final int displayLogicalId;

    public DashBoardEvent(DashBoardInfo dashBoardInfo, EventType eventType, Map<URI, Alarm> alarms)
    {
        this.dashBoardInfo = dashBoardInfo;
        this.eventType = eventType;
        this.alarms = alarms;
        this.roomUuid = null;
        this.displayLogicalId = 0;
    }

    public DashBoardEvent(EventType eventType, String roomUuid, int displayLogicalId)
    {
        this.dashBoardInfo = null;
        this.eventType = eventType;
        this.alarms = null;
        this.roomUuid = roomUuid;
        this.displayLogicalId = displayLogicalId;
    }

    public EventType getEventType()
    {
        return eventType;
    }

    public DashBoardInfo getDashBoardInfo()
    {
        return dashBoardInfo;
    }

    public Map<URI, Alarm> getAlarms()
    {
        return alarms;
    }

    public String getRoomUuid()
    {
        return roomUuid;
    }

    public int getDisplayLogicalId()
    {
        return displayLogicalId;
    }

    @Override
    public String toString()
    {
        // Room UUID and display id are left out of this text.
        return "{" + eventType + ", " + dashBoardInfo + ", {" + alarms + "}}";
    }
}
