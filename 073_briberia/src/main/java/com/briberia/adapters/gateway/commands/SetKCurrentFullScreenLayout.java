/*
 * Shows a headless layout full screen in a zone of a room through the layout manager. The cdata
 * path has a trailing ".kg2" and then ".xml" removed, and is split on '/'. Inside a session the
 * path is zone/layout; outside it is room/zone/layout. The room UUID comes from the context or
 * from a short-name lookup. The zone UUID is found under "/" plus the room UUID, and the layout
 * UUID under "/" plus the zone UUID. The layout UUID is encoded as a bean URL for showFullscreen.
 * Vroom error code 1 is logged and answered with "<nack/>"; other failures are wrapped in a
 * GatewayException.
 */
package com.briberia.adapters.gateway.commands;

import com.briberia.adapter.vroom.VroomException;
import com.briberia.adapter.vroom.util.VroomConnector;
import com.briberia.adapters.gateway.Gateway;
import com.briberia.adapters.gateway.GatewayException;
import com.briberia.adapters.gateway.GatewaySession;
import com.briberia.commons.lang.ServiceException;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.DaoUrlEncoder;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.layout.HeadLessLayoutBean;
import com.briberia.monako.data.bean.room.FullscreenZoneBean;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Set the current full screen layout. Takes one parameter in <code>cdata</code>.
 * In an open session, the format is "<code>[Zone]/[Layout]</code>".
 * Outside a session, the format is "<code>[Room]/[Zone]/[Layout]</code>".
 *
 */
public final class SetKCurrentFullScreenLayout extends AbstractGatewayCommand
{
    private static final Log             log                      = LogFactory.getLog(SetKCurrentFullScreenLayout.class);

    private String                  cdata;
    /**
     * Both DAOs are fetched from the factory when the command object is constructed, so DAOManager
     * must already have a factory at that point.
     */
    private BeanDAO<FullscreenZoneBean> daoFullscreenZone = DAOManager.getFactory().getBeanDAO(BeanClassEnum.FULLSCREEN_ZONE);
    private BeanDAO<HeadLessLayoutBean> daoHeadLessLayout = DAOManager.getFactory().getBeanDAO(BeanClassEnum.HEADLESS_LAYOUT);

    
    @Override
    public String execute(Gateway gw, GatewaySession session, VroomConnector vroomConnector) 
    throws GatewayException
    {
        URL layoutUrl = null;
        String roomUUID = null;
        String layoutName = "";

        // Reads the raw field, so cdata must be set before execute.
        String content = getCdata();
        
        // ".kg2" is checked before ".xml". "Z/L.xml.kg2" becomes "Z/L", but "Z/L.kg2.xml" becomes
        // "Z/L.kg2".
        if (content.endsWith(".kg2"))
        {
            // Strip .kg2 if encountered.
            content = content.substring(0, content.length() - ".kg2".length());
        }
        if (content.endsWith(".xml"))
        {
            // Strip the '.xml' extension.
            content = content.substring(0, content.length() - ".xml".length());
        }

        // String.split drops trailing empty strings. "Zone/Layout/" gives two parts, "/News" gives
        // an empty zone and "News", and "a//b" gives three parts.
        String[] parts = content.split("/");

        try
        {
            String zoneName;

            // This is the same test that SetKChannel uses, inverted. A session opened without a
            // context counts as outside.
            if (session.isOpened() && session.getContext() != null)
            {
                // Inside session
                roomUUID = session.getContext().getRoomUuid();
                switch (parts.length)
                {
                    case 1 :
                        throw new GatewayException("Received SetKCurrentFullScreenLayout without zone or display");
                    case 2 :
                        // For example, "Wall/News" inside a session selects zone "Wall" and layout
                        // "News".
                        zoneName = parts[0];
                        layoutName = parts[1];
                        break;
                    default :
                        throw new GatewayException("Received SetKCurrentFullScreenLayout with too many elements in path");
                }
            }
            else
            {
                // Outside session
                switch (parts.length)
                {
                    case 1 :
                        throw new GatewayException("Received SetKCurrentFullScreenLayout without room and zone");
                    case 2 :
                        throw new GatewayException("Received SetKCurrentFullScreenLayout with room and zone, without layout");
                    case 3 :
                        // For example, "Studio/Wall/News" selects room "Studio", zone "Wall" and
                        // layout "News".
                        String roomName = parts[0];
                        zoneName = parts[1];
                        layoutName = parts[2];

                        roomUUID = vroomConnector.getRoomsManager().lookupRoomUuidByShortName(roomName);
                        if (roomUUID == null) throw new GatewayException("Unknown room '" + roomName + "'");
                        
                        break;
                    default :
                        throw new GatewayException("Received SetKCurrentFullScreenLayout with too many elements in path");
                }
            }
            
            String fullscreenZoneUUID;
            try 
            {
                // Zones are stored under the room's UUID as parent path, so the same zone name can
                // exist in different rooms.
                fullscreenZoneUUID = daoFullscreenZone.getUUID("/" + roomUUID, zoneName);
            }
            catch (NotFoundException e)
            {
                throw new GatewayException("Unknown zone '" + zoneName + "'");
            }
            try
            {
                // Layouts are stored under the fullscreen zone's UUID, so a layout name is
                // resolved only within the chosen zone.
                String layoutUUID = daoHeadLessLayout.getUUID("/" + fullscreenZoneUUID, layoutName);
                layoutUrl = DaoUrlEncoder.getInstance().encodeBeanUrl(BeanClassEnum.HEADLESS_LAYOUT, layoutUUID);
            }
            catch (NotFoundException e)
            {
                throw new GatewayException("Unknown layout '" + layoutName + "'");
            }
            catch (MalformedURLException e)
            {
                // A failure to encode the URL is reported as an unknown layout, just like a
                // missing one.
                throw new GatewayException("Unknown layout '" + layoutName + "'");
            }

            vroomConnector.getLayoutManager().showFullscreen(layoutUrl, fullscreenZoneUUID, null, roomUUID);
            return "<ack/>";
        }
        catch (VroomException e)
        {
            // Error code 1 is treated as a missing layout: it only produces a warning and
            // "<nack/>", not an exception.
            if (e.getErrorCode() == 1)
            {
                // Missing layout: just log and answer with a nack.
                log.warn("Cannot set layout '" + layoutName + "' in room '" + roomUUID + "' since the " +
                        "layout does not exist.");
                return "<nack/>";
            }
            
            throw new GatewayException("Cannot set layout '" + layoutName + "' in room '"
                                       + roomUUID + "'.", e);
        }
        catch (ServiceException e)
        {
            throw new GatewayException("Cannot set layout '" + layoutName + "' in room '"
                                       + roomUUID + "'.", e);
        }
        catch (NumberFormatException e)
        {
            // A NumberFormatException from any of the calls above is wrapped with the same message
            // as the other failures, which shows the room UUID.
            throw new GatewayException("Cannot set layout '" + layoutName + "' in room '"
                                       + roomUUID + "'.", e);            
        }
    }

    /**
     * @return the path of the layout to show
     */
    public String getCdata()
    {
        return cdata;
    }

    /**
     * @param cdata
     *            the path of the layout to show
     */
    public void setCdata(final String cdata)
    {
        this.cdata = cdata;
    }
}
