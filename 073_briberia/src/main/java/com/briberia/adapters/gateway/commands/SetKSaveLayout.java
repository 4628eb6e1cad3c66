/*
 * Saves a room's layout under a given name through the layout manager's saveLayout. The name
 * becomes "/roomUUID/name". The room comes from the session context, or, without one, from a
 * "RoomName/LayoutName" prefix resolved by short name. A missing or unknown room throws a
 * GatewayException, and vroom and service errors are wrapped into one.
 */
package com.briberia.adapters.gateway.commands;

import com.briberia.adapter.vroom.VroomException;
import com.briberia.adapter.vroom.util.VroomConnector;
import com.briberia.adapters.gateway.Gateway;
import com.briberia.adapters.gateway.GatewayException;
import com.briberia.adapters.gateway.GatewaySession;
import com.briberia.commons.lang.ServiceException;

public final class SetKSaveLayout extends AbstractGatewayCommand {
	/**
	 * A bare layout name when the session has a room context, otherwise "RoomName/LayoutName".
	 */
	private String name = null;
	
	@Override
	public String execute(Gateway gw, GatewaySession session, VroomConnector vroomConnector) throws GatewayException {
		String layoutName = null;
		String roomUUID = null;
		try {
			if (session.isOpened() && session.getContext() != null) {
				roomUUID = session.getContext().getRoomUuid();
				layoutName = "/" + roomUUID + "/" + name;
			} else {
				// Only the first slash splits, so "Hall/a/b" saves under room "Hall" as "a/b".
				int separatorPos = name.indexOf("/");
				if (separatorPos == -1) {
					throw new GatewayException("Received SetKSaveLayout without room in a session without room context");
				}
				String roomName = name.substring(0, separatorPos);
				roomUUID = vroomConnector.getRoomsManager().lookupRoomUuidByShortName(roomName);
				if (roomUUID == null) {
					throw new GatewayException("Received SetKSaveLayout for unknown room " + roomName);
				}
				layoutName = "/" + roomUUID + "/" + name.substring(separatorPos + 1);
			}
			// Receives the full "/roomUUID/name" path together with the room UUID.
			vroomConnector.getLayoutManager().saveLayout(layoutName, roomUUID);
			return "<ack/>";
		} catch (VroomException e) {
			throw new GatewayException("cannot set current layout name", e);
		} catch (ServiceException e) {
			throw new GatewayException("cannot set current layout name", e);
		}
	}
	
	public void setName(String name) {
		this.name = name;
	}
}
