/*
 * Resolves a layout name into a room UUID and a layout name. When the session is open and has a
 * context, the room comes from that context and the name is used whole. Otherwise the name must
 * hold "room/layout": the part before the first slash is looked up as a room short name, and the
 * rest becomes the layout name. A lookup failure or a null room UUID ends in a GatewayException.
 */
package com.briberia.adapters.gateway.util;

import com.briberia.adapter.vroom.util.VroomConnector;
import com.briberia.adapters.gateway.GatewayException;
import com.briberia.commons.lang.ServiceException;

public class LayoutPathHelper {
	/**
	 * Immutable pair holding the resolved room UUID and layout name.
	 */
	public static class LayoutPath {
		private final String roomUUID;
		private final String layoutName;
		
		public LayoutPath(String roomUUID, String layoutName) {
			this.roomUUID = roomUUID;
			this.layoutName = layoutName;
		}

		public String getLayoutName() {
			return layoutName;
		}
		
		public String getRoomUUID() {
			return roomUUID;
		}
	}

	public static LayoutPath getLayoutPath(com.briberia.adapters.gateway.GatewaySession session, VroomConnector vroomConnector, String layoutName) throws GatewayException {
		LayoutPath layoutPath;
		
		if (session.isOpened() && session.getContext() != null) {
			layoutPath = new LayoutPath(session.getContext().getRoomUuid(), layoutName);
		} else {
			// For "lobby/main" separatorPos is 5, giving room "lobby" and layout "main". For
			// "a/b/c" only the first slash splits it, giving room "a" and layout "b/c".
			int separatorPos = layoutName.indexOf("/");
			if (separatorPos == -1)
				throw new GatewayException("There is no room context and no '/' to seperate the room name from the layout name: " + layoutName);
	
			String roomName = layoutName.substring(0, separatorPos);
			try {
				layoutPath = new LayoutPath(
						vroomConnector.getRoomsManager().lookupRoomUuidByShortName(roomName),
						layoutName.substring(separatorPos + 1)
					);
			}
			catch (ServiceException e) {
				// The ServiceException from reaching the rooms manager or from its lookup is
				// wrapped as the cause.
				throw new GatewayException("Cannot retrive the RoomsManagerMBean.", e);
			}
		}
		
		// This check covers both branches, including a context whose room UUID is null.
		if (layoutPath.getRoomUUID() == null) {
			throw new GatewayException("The given roomName doesn't exists.");
		}
		
		return layoutPath;
	}
}
