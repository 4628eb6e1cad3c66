/*
 * Answers a query for the layout currently shown in one fullscreen zone. The request text names
 * the zone, and also the room when the session has no room context. The room UUID comes from the
 * session or from a short-name lookup, and the zone UUID is then found under that room. The layout
 * manager supplies the current layout name, which goes back inside a kCurrentFullScreenLayout
 * element, or "<nack/>" when there is none.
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
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.room.FullscreenZoneBean;

public final class GetKCurrentFullScreenLayout extends AbstractGatewayCommand
{
	private BeanDAO<FullscreenZoneBean> daoFullscreenZone = DAOManager.getFactory().getBeanDAO(BeanClassEnum.FULLSCREEN_ZONE);

	/**
	 * Raw request text, such as "zone" or "room/zone", optionally ending in ".kg2" or ".xml"; it
	 * must be set before execute runs.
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

	public String execute(Gateway gw, GatewaySession session, VroomConnector vroomConnector) throws GatewayException
	{
		String content = getCdata(), roomName, zoneName, fullscreenZoneUUID;
		String roomUUID = null;
		String layoutName = "";

		if (content.endsWith(".kg2"))
			content = content.substring(0, content.length() - ".kg2".length());
		if (content.endsWith(".xml"))
			content = content.substring(0, content.length() - ".xml".length());

		// split drops trailing empty strings, so "room/" yields one element and takes the
		// missing-zone branch below.
		String[] parts = content.split("/");

		try {
			// With a room context the room is implicit, so the path must be the zone name alone.
			if (session.isOpened() && session.getContext() != null) {
				roomUUID = session.getContext().getRoomUuid();
				
				switch (parts.length) {
					case 1:
						zoneName = parts[0];
						break;
					default:
						throw new GatewayException("Received GetKCurrentFullScreenLayout with too many elements in path");
				}
			} else {
				
				switch (parts.length) {
					case 1:
						throw new GatewayException("Received GetKCurrentFullScreenLayout with room only. Missing zone");
					case 2:
						roomName = parts[0];
						zoneName = parts[1];

						roomUUID = vroomConnector.getRoomsManager().lookupRoomUuidByShortName(roomName);
						if (roomUUID == null)
							throw new GatewayException("Unknown room '" + roomName + "'");
						break;
					default:
						throw new GatewayException("Received GetKCurrentFullScreenLayout with too many elements in path");
				}
			}

			try {
				// The zone is looked up by its name under the parent path "/" plus the room UUID;
				// NotFoundException becomes an "Unknown zone" error.
				fullscreenZoneUUID = daoFullscreenZone.getUUID("/"+roomUUID, zoneName);
			} catch (NotFoundException e) {
				throw new GatewayException("Unknown zone '"+zoneName+"'");
			}
			
			layoutName = vroomConnector.getLayoutManager().getCurrentFullScreenLayoutName(roomUUID,fullscreenZoneUUID);
			
		} catch (ServiceException e) {
			// A ServiceException from any call in the block, including the room lookup and
			// fetching the layout manager, is reported as an unknown room.
			throw new GatewayException("Unknown room ");
		} catch (VroomException e) {
			throw new GatewayException("Unknown");
		}
		
		if (layoutName != null) {
			// Drops the leading path segment: for "/room1/Main", indexOf('/',1) is 6 and the
			// result is "Main"; a name with no second slash gives -1+1=0 and is kept whole.
			layoutName = layoutName.substring(layoutName.indexOf('/',1) + 1);
			
			StringBuffer tmp = new StringBuffer();
			tmp.append("<kCurrentFullScreenLayout>");
			tmp.append("name=\"").append(layoutName).append(".kg2").append("\"");
			tmp.append("</kCurrentFullScreenLayout>");
			return tmp.toString();
		}

		return "<nack/>";
	}
}
