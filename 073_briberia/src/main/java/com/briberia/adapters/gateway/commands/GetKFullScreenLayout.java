/*
 * Returns the stored XML of one named fullscreen layout. The request path gives zone and layout,
 * and also a leading room short name when the session carries no room context. The room UUID comes
 * from the session or from the rooms manager. The zone UUID is found under the room, the layout
 * UUID under the zone, and the retrieved bean is turned into XML. A missing room, zone or layout
 * ends in a GatewayException rather than a nack.
 */
package com.briberia.adapters.gateway.commands;

import com.briberia.adapter.vroom.util.VroomConnector;
import com.briberia.adapters.gateway.Gateway;
import com.briberia.adapters.gateway.GatewayException;
import com.briberia.adapters.gateway.GatewaySession;
import com.briberia.commons.lang.ServiceException;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.layout.HeadLessLayoutBean;
import com.briberia.monako.data.bean.layout.HeadLessLayoutBeanXmlConverter;
import com.briberia.monako.data.bean.room.FullscreenZoneBean;

/**
 * An example incoming xml:<br />
 * &lt;getKFullScreenLayout&gt;sec001/MainLayout.kg2&lt;/getKFullScreenLayout&gt;
 */
public final class GetKFullScreenLayout extends AbstractGatewayCommand
{


	/**
	 * Request text, for example "sec001/MainLayout.kg2"; it must be set before execute runs.
	 */
	private String cdata;


	public String getCdata()
    {
        return cdata;
    }


    public void setCdata(String cdata)
    {
        this.cdata = cdata;
    }


    private BeanDAO<FullscreenZoneBean> daoFullscreenZone = DAOManager.getFactory().getBeanDAO(BeanClassEnum.FULLSCREEN_ZONE);

	private BeanDAO<HeadLessLayoutBean> daoHeadLessLayout = DAOManager.getFactory().getBeanDAO(
			BeanClassEnum.HEADLESS_LAYOUT);

	public GetKFullScreenLayout()
	{
	}

	public String execute(Gateway gw, GatewaySession session, VroomConnector vroomConnector) throws GatewayException
	{
		String content = getCdata(),  roomName, zoneName, layoutName;
	    String roomUUID = null;
		String fullscreenZoneUUID;
		
        // Suffixes are checked in this order, so "Main.kg2.xml" loses only ".xml" and stays
        // "Main.kg2", while "Main.xml.kg2" loses both.
        if (content.endsWith(".kg2"))
            content = content.substring(0, content.length()-".kg2".length());
        if (content.endsWith(".xml"))
            content = content.substring(0, content.length()-".xml".length());
        
	    String[] parts = content.split("/");

	    // With a room context the room part is implicit, so exactly two elements are needed:
	    // "sec001/MainLayout" gives zone "sec001" and layout "MainLayout".
	    if (session.isOpened() && session.getContext() != null) {
	    	roomUUID = session.getContext().getRoomUuid();
            switch (parts.length) {
	    	case 1:
				throw new GatewayException("Received getKFullScreenLayout without zone or display");
	        case 2:
	            zoneName = parts[0];
	            layoutName = parts[1];
	            break;
	        default:
	            throw new GatewayException("Received getKFullScreenLayout with too many elements in path");
	        }
	    } else {
		    // Without a room context, three elements (room/zone/layout) are needed; one or two
		    // elements are rejected with separate messages.
		    switch (parts.length) {
		    	case 1:
					throw new GatewayException("Received getKFullScreenLayout without room and zone");
		    	case 2:
		    		throw new GatewayException("Received getKFullScreenLayout with room and zone, without layout");
		        case 3:
	            	roomName = parts[0];
	            	zoneName = parts[1];
	            	layoutName = parts[2];
	            	
					try {
					    roomUUID = vroomConnector.getRoomsManager().lookupRoomUuidByShortName(roomName);
					} catch (ServiceException e) {
					    throw new GatewayException("Unknown room '" + roomName + "'");
					}
	            	// A null result from the lookup is handled like a ServiceException: the room
	            	// is reported as unknown.
	            	if (roomUUID == null)
	            		throw new GatewayException("Unknown room '"+roomName+"'");
	                
		            break;
		        default:
		            throw new GatewayException("Received getKFullScreenLayout with too many elements in path");
		    }
	    }
		
		try {
			// The zone is found by name under "/" plus the room UUID.
			fullscreenZoneUUID = daoFullscreenZone.getUUID("/"+roomUUID, zoneName);
		} catch (NotFoundException e) {
			throw new GatewayException("Unknown zone '"+zoneName+"'");
		}
	    
           
            // The layout is found by name under "/" plus the zone UUID; a NotFoundException from
            // either the UUID lookup or retrieve becomes "Unknown layout".
            try {
	            // Get the layout bean
	            String layoutUUID = daoHeadLessLayout.getUUID("/"+fullscreenZoneUUID, layoutName);
	            HeadLessLayoutBean layoutBean = daoHeadLessLayout.retrieve(layoutUUID);

	            // Convert the layout bean into the xml string used by the gateway
	            HeadLessLayoutBeanXmlConverter converter = new HeadLessLayoutBeanXmlConverter();
	            String xml = converter.toXmlString(layoutBean, false);

	            return xml;
	        } catch (NotFoundException e) {
	            throw new GatewayException("Unknown layout '" + layoutName + "'");
	        }
	}
}
