/*
 * Assigns a named channel to a monitor in one room through the channel manager. With an opened
 * session and a room context, the room UUID comes from the context and the monitor name is used as
 * given. Otherwise the monitor parameter must be "Room/Monitor", and the room short name is
 * resolved through the rooms manager. Missing parameters answer "<nack/>"; other failures raise a
 * GatewayException.
 */
package com.briberia.adapters.gateway.commands;

import com.briberia.adapter.vroom.VroomException;
import com.briberia.adapter.vroom.util.VroomConnector;
import com.briberia.adapters.gateway.Gateway;
import com.briberia.adapters.gateway.GatewayException;
import com.briberia.adapters.gateway.GatewaySession;
import com.briberia.commons.lang.ServiceException;

/**
 * Set K channel. Associate channel to monitor. Takes two parameters (<code>channelname</code>, 
 * <code>monitor</code>). When in an open session, the <code>monitor</code>
 * parameter contains only the monitor name in the same room. When using the
 * command outside a session, <code>monitor</code> must contain the room
 * name, e.g. "MyRoom/MyMonitor".
 *
 */
public final class SetKChannel extends AbstractGatewayCommand
{
    private String                  channelName = null;
    private String                  rawMonitorName = null;
    
    
    @Override
    public String execute(Gateway gw, GatewaySession session, VroomConnector vroomConnector)
            throws GatewayException
    {
        // If either setter was not called, the command answers "<nack/>" instead of throwing.
        if (channelName == null || rawMonitorName == null)
        {
            return "<nack/>";
        }
        
        String roomUUID = null;
        String monitor = null;
        try
        {    
            // A session opened without a context, as OpenID does for K2-style input, also takes
            // this branch and so needs the room in the monitor name.
            if((! session.isOpened()) || (session.getContext() == null))
            {
                // Outside session
                int separatorPos = rawMonitorName.indexOf("/");
                if (separatorPos  == -1)
                {
                    throw new GatewayException("Received SetKChannel without room in a session without room context");
                }
                
                // The split is at the first '/', so "MyRoom/Wall/Left" gives room "MyRoom" and
                // monitor "Wall/Left". "/Mon" looks up an empty room name.
                String roomName = rawMonitorName.substring(0, separatorPos);
                
                roomUUID = vroomConnector.getRoomsManager().lookupRoomUuidByShortName(roomName);
                if (roomUUID == null)
                {
                    throw new GatewayException("Unknown room '" + roomName + "'");
                }             
                
                monitor = rawMonitorName.substring(separatorPos+1);
            }
            else
            {
                // Inside session
                roomUUID = session.getContext().getRoomUuid();
                // Inside a session the whole text is the monitor name, slashes included.
                monitor = rawMonitorName;
            }
    
            vroomConnector.getChannelManager().assignChannel(channelName, monitor, roomUUID);

            return "<ack/>";
        }
        catch (VroomException e)
        {
            // For error code 1 the Vroom message is appended and no cause is kept. Other codes
            // keep the exception as the cause. The messages show the room UUID, not the room name.
            if (e.getErrorCode() == 1)
            {
            	throw new GatewayException("Cannot set channel '" + channelName + "' to monitor '" 
                        + monitor + "' in room '" + roomUUID + 
                        "': " + e.getMessage());
            }
            
            throw new GatewayException("Cannot set channel '" + channelName + "' to monitor '" 
                                     + monitor + "' in room '" + roomUUID + "'.", e);
        }
        catch (ServiceException e)
        {
            throw new GatewayException("Cannot set channel '" + channelName + "' to monitor '" 
                                     + monitor + "' in room '" + roomUUID + "'.", e);
        }
    }
    
    
    /**
     * @param channelname
     *            channel name
     */
    public void setChannelname(final String channelname) 
    {
        this.channelName = channelname;
    }

    /**
     * @param monitor
     *            monitor name
     */
    public void setMonitor(final String monitor)
    {
        this.rawMonitorName = monitor;
    }
    
}
