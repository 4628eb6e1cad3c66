package com.briberia.adapters.gateway.commands;

import com.briberia.adapter.vroom.VroomException;
import com.briberia.adapter.vroom.util.VroomConnector;
import com.briberia.adapters.gateway.Gateway;
import com.briberia.adapters.gateway.GatewayException;
import com.briberia.adapters.gateway.GatewaySession;
import com.briberia.commons.lang.ServiceException;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.BeanURIEncoderManager;
import com.briberia.monako.data.bean.channel.ChannelBean;

import java.net.URI;

/**
 * Replies with the channel currently assigned to a monitor, as
 * <kChannel>channelName="path/name"</kChannel>, or with <nack/>.
 */
public class GetKChannel extends AbstractGatewayCommand
{
    private String rawMonitorName = null;

    /**
     * execute
     *
     * @param agent
     * @param session
     * @param vroomConnector
     * @throws GatewayException
     * @return String
     */
    public String execute(Gateway agent, GatewaySession session, VroomConnector vroomConnector) throws GatewayException
    {
        // setMonitor() must be called first; without a monitor name the reply is <nack/>.
        if (rawMonitorName == null)
            return "<nack/>";

        String roomUUID = null;
        String monitor = null;
        String channelUri = null;

        try
        {
            // If client is already logged to a room, then it is not needed to
            // specify the room name
            if (session.isOpened() && (session.getContext() != null))
            {
                // With a room context the whole string is the monitor name, even if it contains
                // "/".
                roomUUID = session.getContext().getRoomUuid();
                monitor = rawMonitorName;
            }
            else
            {
                // Assume that the room is specified. Just check that first...
                int separatorPos = rawMonitorName.indexOf("/");
                if (separatorPos == -1)
                    throw new GatewayException("Received getKCurrentChannel without room in a session without room context");

                // We have the room name. Get room UUID
                String roomName = rawMonitorName.substring(0, separatorPos);
                roomUUID = vroomConnector.getRoomsManager().lookupRoomUuidByShortName(roomName);
                if (roomUUID == null)
                    throw new GatewayException("Unknown room '" + roomName + "'");

                // Extract monitor name
                monitor = rawMonitorName.substring(separatorPos + 1);
            }

            // OK, room UUID is known, get the associated URI
            channelUri = vroomConnector.getChannelManager().getChannelUri(monitor, roomUUID);
        }
        catch (VroomException e)
        {
            // Error code 1 puts the Vroom message into the text. Other codes keep the exception as
            // the cause instead.
            if (e.getErrorCode() == 1)
                throw new GatewayException("Cannot get currently assigned channel for monitor '" +
                    monitor + "' in room '" + roomUUID + "': " + e.getMessage());

            throw new GatewayException("Cannot get currently assigned channel for monitor '" + monitor + "' in room '" +
                roomUUID + "'.", e);
        }
        catch (ServiceException e)
        {
            throw new GatewayException("Cannot get currently assigned channel for monitor '" + monitor + "' in room '" +
                roomUUID + "'.", e);
        }

        //
        // channelManager returns an URI. Enhance returned tag content
        // Enhance given response with human-readable channel name
        //  11. <kChannel>channelName="PGM" </kChannel>
        //
        if (null != channelUri)
        {
            try
            {
                URI uri = new URI(channelUri);

                BeanDAO<ChannelBean> daoChannel =
                    DAOManager.getFactory().getBeanDAO(BeanClassEnum.CHANNEL);

                String uuid = BeanURIEncoderManager.getURIEncoder().getBeanUUID(uri);
                ChannelBean channel = daoChannel.retrieve(uuid);

                String path = channel.getPath();
                String pathAndName = channel.getFriendlyName();
                // A root path "/" gives the bare name. Otherwise path and name are joined: path
                // "/news" with name "PGM" gives "/news/PGM".
                if (0 != "/".compareTo(path))
                {
                    pathAndName = path + "/" + channel.getFriendlyName();
                }

                return new StringBuffer("<kChannel>channelName=\"").append(pathAndName).append("\"</kChannel>").toString();
            }
            catch(Exception e)
            {
                throw new GatewayException("Cannot get currently assigned channel for monitor '" + monitor + "' in room '" +
                    roomUUID + "'.", e);
            }
        }

        // A monitor with no assigned channel gets <nack/>.
        return "<nack/>";
    }

    /**
     * Set the monitor name
     *
     * @param monitor The monitor name
     */
    public void setMonitor(String monitor)
    {
        rawMonitorName = monitor;
    }
}
