package com.briberia.adapters.gateway.commands;

import com.briberia.adapter.vroom.message.ToggleAspectRatio;
import com.briberia.adapter.vroom.util.VroomConnector;
import com.briberia.adapters.gateway.Gateway;
import com.briberia.adapters.gateway.GatewayException;
import com.briberia.adapters.gateway.GatewaySession;
import com.briberia.commons.lang.ServiceException;

/**
 * Toggles the aspect ratio of a monitor in a room.
 */
public final class SetKToggleAspectRatio extends AbstractGatewayCommand {
    /** The raw monitor name. Potentially prefixed by the room name. */
    private String rawMonitorName = null; // NOPMD(LongVariable)

    /**
     * Entry point.
     * @param gw The gateway instance.
     * @param session The gateway session.
     * @return The ACK.
     * @throws GatewayException if error occurs.
     */
    @Override
    public String execute(final Gateway gw, final GatewaySession session, // NOPMD(AvoidRethrowingException)
            final VroomConnector vroomConnector) throws GatewayException {

        // A missing monitor gets a nack rather than an exception.
        if (rawMonitorName == null) {
            return "<nack/>";
        }
        String roomUUID = null;
        String monitor = null;
        try {
            // Only an opened session with a context supplies the room. Otherwise the monitor name
            // must carry it.
            if (session.isOpened() && session.getContext() != null) {
                // If the command is sent via a command session, for a given room, then the room is known.
                roomUUID = session.getContext().getRoomUuid();
                monitor = rawMonitorName;
            } else {
                // else, the command must provide the room name using the syntax : room-short-name/monitor-name.
                int separatorPos = rawMonitorName.indexOf("/");
                if (separatorPos == -1) {
                    throw new GatewayException("Received SetKToggleAspectRatio without room in a session without room context");
                }
                String roomName = rawMonitorName.substring(0, separatorPos);

                roomUUID = vroomConnector.getRoomsManager().lookupRoomUuidByShortName(roomName);
                // An unknown short name yields no UUID and is refused.
                if (roomUUID == null) {
                    throw new GatewayException("Unknown room '" + roomName + "'");
                }
                monitor = rawMonitorName.substring(separatorPos + 1);
            }

            vroomConnector.getLayoutManager().dispatchMessageToRoom(new ToggleAspectRatio(monitor), roomUUID);

            return "<ack/>";
        } catch (ServiceException e) {
            throw new GatewayException("Cannot toggle aspect ratio to monitor '" + monitor + "' in room '" + roomUUID + "'.", e);
        }
    }

    /**
     * @param monitor the monitor to set
     */
    public void setMonitor(final String monitor) {
        this.rawMonitorName = monitor;
    }

}
