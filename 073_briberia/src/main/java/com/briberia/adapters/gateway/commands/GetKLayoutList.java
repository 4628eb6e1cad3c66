/*
 * Lists layout names inside kLayoutList as space-separated "<name>.kg2" entries. For an open
 * session with a room context, only that room's layouts are listed, by bare name. Otherwise every
 * room known by short name is listed, and each entry is prefixed with "roomName/". Service errors
 * from the managers are wrapped in GatewayException.
 */
package com.briberia.adapters.gateway.commands;

import com.briberia.adapter.vroom.server.mbeans.LayoutManagerMBean;
import com.briberia.adapter.vroom.server.mbeans.RoomsManagerMBean;
import com.briberia.adapter.vroom.util.VroomConnector;
import com.briberia.adapters.gateway.Gateway;
import com.briberia.adapters.gateway.GatewayException;
import com.briberia.adapters.gateway.GatewaySession;
import com.briberia.commons.lang.ServiceException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Represents the layout list command
 */
public final class GetKLayoutList extends AbstractGatewayCommand {
	

	@Override
	public String execute(Gateway gw, GatewaySession session, VroomConnector vroomConnector) throws GatewayException {

		try
		{
			StringBuffer buf = new StringBuffer("<kLayoutList>");
			
			List<String> list = new ArrayList<String>();
			
			LayoutManagerMBean layoutManager = vroomConnector.getLayoutManager();
			
			if (session.isOpened() && session.getContext() != null)
			{
				String[] layouts = layoutManager.getLayoutList(session.getContext().getRoomUuid());
				for (String layout : layouts)
				{
					// Drops everything up to and including the first '/' found from index 1:
					// "/abc/main" becomes "main". If there is no such slash, indexOf returns -1,
					// substring(0) applies and the value stays unchanged.
					layout = layout.substring(layout.indexOf('/',1)+1);
					list.add(layout);
				}
			}
			else
			{
				RoomsManagerMBean roomsManager = vroomConnector.getRoomsManager();
				Collection<String> roomNames = roomsManager.getShortNames();
				
				for(String roomName : roomNames)
				{
					String roomUUID = roomsManager.lookupRoomUuidByShortName(roomName);
					String[] layouts = layoutManager.getLayoutList(roomUUID);
					for (String layout : layouts)
					{
						layout = layout.substring(layout.indexOf('/',1)+1);
						list.add(roomName + "/" + layout);
					}
				}				
			}
			
			// A separator goes only between entries, so an empty list gives
			// "<kLayoutList></kLayoutList>".
			for (int i = 0; i < list.size(); i++)
			{	
				buf.append(list.get(i)).append(".kg2");
				if (i+1 != list.size()) buf.append(" ");
			}

			buf.append("</kLayoutList>");
			return buf.toString();
			

		} catch (ServiceException e) {

			throw new GatewayException(e);

		}
	}
}
