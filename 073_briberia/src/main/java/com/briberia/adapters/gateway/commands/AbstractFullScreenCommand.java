/*
 * Turns a slash-separated command payload into the room UUID, optional fullscreen zone UUID and
 * optional headless layout URL that fullscreen gateway commands act on. A subclass sets the
 * payload with setCdata, calls parse, then reads the getters; parse leaves its results in instance
 * fields. When the session has a room context, the room comes from that context. Otherwise it
 * comes from the first path element, resolved by short name through the rooms manager. Zone and
 * layout are then resolved through the DAOs, each lookup scoped under its parent's UUID.
 */
package com.briberia.adapters.gateway.commands;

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

import org.apache.commons.lang.StringUtils;

public abstract class AbstractFullScreenCommand extends AbstractGatewayCommand
{
    /**
     * Non-static inner class, so it can only be created with an enclosing command instance; parse
     * throws it only when there is no room context and the payload is empty.
     */
    public class NoRoomException extends Exception
    {
        public NoRoomException(String message)
        {
            super(message);
        }
    }

	protected BeanDAO<FullscreenZoneBean>	daoFullscreenZone;
	protected BeanDAO<HeadLessLayoutBean>	daoHeadLessLayout;
	/**
	 * Filled by parse. Zone and layout are assigned only when they are named, so on a reused
	 * instance they keep the values from an earlier parse.
	 */
	private String fullscreenZoneUUID = null;
	private String roomUUID = null;
	private URL layoutUrl = null;
	private String cdata;
	
	
	public AbstractFullScreenCommand() 
	{
		this.daoFullscreenZone = DAOManager.getFactory().getBeanDAO(BeanClassEnum.FULLSCREEN_ZONE);
		this.daoHeadLessLayout = DAOManager.getFactory().getBeanDAO(BeanClassEnum.HEADLESS_LAYOUT);
	}

	/**
     * Extract the room, zone and layout from the command
	 * @param gw
	 * @param session 
	 * @throws GatewayException 
	 * @throws NoRoomException 
     */
    public void parse(Gateway gw, GatewaySession session, VroomConnector vroomConnector) throws GatewayException, NoRoomException
    {
    	// Initialize
    	String zoneName = null;
    	String layoutName = null;
        String roomName = null;
        // A missing payload is treated as empty, which still yields one empty path element after
        // split.
        String content = this.getCdata();
        if(content==null)
        {
        	content="";
        }
        
        
        // Remove the .kg2 extension. Just in case it is found
        if (content.endsWith(".kg2"))
        {
        	// The .kg2 suffix is stripped before .xml, so 'room/zone/lay.xml.kg2' becomes
        	// 'room/zone/lay', while 'lay.kg2.xml' keeps its '.kg2'.
        	content = content.substring(0, content.length()-".kg2".length());
        }
        
        // Remove the .xml extension
        if (content.endsWith(".xml"))
        {
        	content = content.substring(0, content.length()-".xml".length());
        }

        // Tokenize
        String[] parts = content.split("/");

        // Valid room
        if (session.isOpened() && session.getContext() != null)
        {
            roomUUID = session.getContext().getRoomUuid();

            switch (parts.length)
            {
                case 1:

        	        zoneName = parts[0];
                    break;

                case 2:
                    zoneName = parts[0];
                    layoutName = parts[1];
                    break;

                default:
                    throw new GatewayException("Received " + this.getGatewayCommandTag() + " with too many elements in path");
            }
        } else
        {
            // No valid room
            if (StringUtils.isEmpty(content))
            {
                throw new NoRoomException("Unknown room '" + roomName + "'");
            }

            // Without a room context the room is prefixed: 'room', 'room/zone' or
            // 'room/zone/layout'; four or more parts fail.
            switch (parts.length)
            {
                case 1:
                    roomName = parts[0];
                    break;
                
                case 2:
                    roomName = parts[0];
                    zoneName = parts[1];
                    break;
                
                case 3:
                    roomName = parts[0];

                    zoneName = parts[1];
                    layoutName = parts[2];
                    break;

                default:
                	throw new GatewayException("Received " + this.getGatewayCommandTag() + " with too many elements in path");
            }

            try {
                roomUUID = vroomConnector.getRoomsManager().lookupRoomUuidByShortName(roomName);
            } catch (ServiceException e){
                throw new GatewayException("Unknown room '" + roomName + "'");
            }
        }

        // The lookup can return null in either branch, so this check also catches an unknown room
        // taken from the session context.
        if (roomUUID == null)
            throw new GatewayException("Unknown room '" + roomName + "'");
        
        // Retrieve the zone
        try 
        {	
        	// An empty zone name skips the lookup and leaves fullscreenZoneUUID as it was.
        	if(StringUtils.isNotEmpty(zoneName))
        	{
        		fullscreenZoneUUID = daoFullscreenZone.getUUID("/" + roomUUID, zoneName);
        	}
        }
        catch (NotFoundException e) 
        {
        	throw new GatewayException("Unknown zone '" + zoneName + "'");
        }
        
        // Retrieve the layout
        if (layoutName != null)
        {
            try 
            {
                // The layout is searched under the zone's UUID, so it depends on the zone lookup
                // above; the UUID found is then encoded into a bean URL.
                String layoutUUID = daoHeadLessLayout.getUUID("/" + fullscreenZoneUUID, layoutName);
                layoutUrl = DaoUrlEncoder.getInstance().encodeBeanUrl(BeanClassEnum.HEADLESS_LAYOUT, layoutUUID);
            }
            catch (NotFoundException e) 
            {
                throw new GatewayException("Unknown layout '" + layoutName + "'");
            } 
            catch (MalformedURLException e) 
            {
                throw new GatewayException("Unknown layout '" + layoutName + "'");
            }
        }
    }
    
    /**
     * This tag is used only in the too-many-elements error messages; it is package-private, so
     * implementing subclasses must live in this package.
     */
    abstract String getGatewayCommandTag();
    
	/**
	 * @return the fullscreenZoneUUID
	 */
	public String getFullscreenZoneUUID() 
	{
		return fullscreenZoneUUID;
	}

	/**
	 * @return the roomUUID
	 */
	public String getRoomUUID() 
	{
		return roomUUID;
	}

	/**
	 * @return the layoutUrl
	 */
	public URL getLayoutUrl() 
	{
		return layoutUrl;
	}
	
	/**
	 * @return the cdata
	 */
	public String getCdata() 
	{
		return cdata;
	}

	/**
	 * @param cdata the cdata to set
	 */
	public void setCdata(String cdata) 
	{
		this.cdata = cdata;
	}
}
