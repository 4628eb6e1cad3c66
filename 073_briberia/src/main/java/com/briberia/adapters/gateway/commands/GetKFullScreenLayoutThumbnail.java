/*
 * Returns the thumbnail XML of one named fullscreen layout. The request path gives zone and
 * layout, and also a leading room short name when the session has no room context. The room, zone
 * and layout UUIDs are resolved in turn, each one under the one before. The thumbnail is then
 * fetched by a second lookup keyed on the layout's UUID and friendly name, and converted to XML.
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
import com.briberia.monako.data.bean.layout.HeadThumbnailBean;
import com.briberia.monako.data.bean.layout.HeadThumbnailBeanFastXmlConverter;
import com.briberia.monako.data.bean.room.FullscreenZoneBean;

/**
 * An example incoming xml:<br />
 * &lt;getKFullScreenLayoutThumbnail&gt;sec001/MainLayout.kg2&lt;/getKFullScreenLayoutThumbnail&gt;
 */
public final class GetKFullScreenLayoutThumbnail extends AbstractGatewayCommand
{

    /**
     * Holds the same "Layout" prefix that execute writes literally when it forms the thumbnail
     * name.
     */
    public static final String LAYOUT_THUMBNAIL_FRIENDLYNAME_PREFIX = "Layout";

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

	private BeanDAO<HeadThumbnailBean> daoThumbnail = DAOManager.getFactory().getBeanDAO(
			BeanClassEnum.HEADTHUMBNAIL_BEAN);

	public GetKFullScreenLayoutThumbnail()
	{
	}

	public String execute(Gateway gw, GatewaySession session, VroomConnector vroomConnector) throws GatewayException
	{
		String content = getCdata(),  roomName, zoneName, layoutName;
	    String roomUUID = null;
		String fullscreenZoneUUID, layoutUUID;
		
        if (content.endsWith(".kg2"))
            content = content.substring(0, content.length()-".kg2".length());
        if (content.endsWith(".xml"))
            content = content.substring(0, content.length()-".xml".length());
        
	    // For "sec001/MainLayout.kg2" the suffix is already gone here and split gives two parts; a
	    // trailing slash adds no empty element, because split drops trailing empty strings.
	    String[] parts = content.split("/");

	    // With a room context only zone/layout is accepted, and the room UUID comes from the
	    // session.
	    if (session.isOpened() && session.getContext() != null) {
	    	roomUUID = session.getContext().getRoomUuid();
            switch (parts.length) {
	    	case 1:
				throw new GatewayException("Received getKFullScreenLayoutThumbnail without zone or display");
	        case 2:
	            zoneName = parts[0];
	            layoutName = parts[1];
	            break;
	        default:
	            throw new GatewayException("Received getKFullScreenLayoutThumbnail with too many elements in path");
	        }
	    } else {
		    // Without a room context the path must be room/zone/layout, and the room short name is
		    // resolved through the rooms manager.
		    switch (parts.length) {
		    	case 1:
					throw new GatewayException("Received getKFullScreenLayoutThumbnail without room and zone");
		    	case 2:
		    		throw new GatewayException("Received getKFullScreenLayoutThumbnail with room and zone, without layout");
		        case 3:
	            	roomName = parts[0];
	            	zoneName = parts[1];
	            	layoutName = parts[2];
	            	
					try {
					    roomUUID = vroomConnector.getRoomsManager().lookupRoomUuidByShortName(roomName);
					} catch (ServiceException e) {
					    throw new GatewayException("Unknown room '" + roomName + "'");
					}
	            	// A null UUID from the lookup is reported the same way as a ServiceException.
	            	if (roomUUID == null)
	            		throw new GatewayException("Unknown room '"+roomName+"'");
	                
		            break;
		        default:
		            throw new GatewayException("Received getKFullScreenLayoutThumbnail with too many elements in path");
		    }
	    }
		
		try {
			// The zone is found by name under "/" plus the room UUID; NotFoundException becomes
			// "Unknown zone".
			fullscreenZoneUUID = daoFullscreenZone.getUUID("/"+roomUUID, zoneName);
		} catch (NotFoundException e) {
			throw new GatewayException("Unknown zone '"+zoneName+"'");
		}
	    
        // A NotFoundException from any of the four DAO calls below, the thumbnail lookup included,
        // is reported as an unknown layout, so a layout that exists but has no thumbnail gets that
        // same error.
        try {
            // Get the layout bean
            layoutUUID = daoHeadLessLayout.getUUID("/"+fullscreenZoneUUID, layoutName);
            HeadLessLayoutBean layoutBean = daoHeadLessLayout.retrieve(layoutUUID);
	            
            // The thumbnail is stored under its layout: for a layout with UUID "abc" and friendly
            // name "Main", the lookup uses parent "/abc" and name "Layout/Main". The bean's
            // friendly name is used here, not the name from the request.
            String name = "Layout/" + layoutBean.getFriendlyName();
            String path = "/" + layoutBean.getUUID();
            
            String uuid = daoThumbnail.getUUID(path, name);
            HeadThumbnailBean thumbnail = daoThumbnail.retrieve(uuid);

	            // Convert the thumbnail bean into the xml string used by the gateway
	            HeadThumbnailBeanFastXmlConverter converter = new HeadThumbnailBeanFastXmlConverter();
	            String xml = converter.toXmlString(thumbnail, false);

	            return xml;
	        } catch (NotFoundException e) {
	            throw new GatewayException("Unknown layout '" + layoutName + "'");
	        }
	}
}
