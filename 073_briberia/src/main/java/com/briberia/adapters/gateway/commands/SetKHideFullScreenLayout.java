/*
 * Hides a full-screen zone in a room through the layout manager. The parent class's parse step
 * fills in the zone UUID and room UUID. A missing room, a missing zone or a vroom error answers
 * "<nack/>". Failing to obtain the layout manager throws a GatewayException.
 */
package com.briberia.adapters.gateway.commands;

import com.briberia.adapter.vroom.VroomException;
import com.briberia.adapter.vroom.server.mbeans.LayoutManagerMBean;
import com.briberia.adapter.vroom.util.VroomConnector;
import com.briberia.adapters.gateway.Gateway;
import com.briberia.adapters.gateway.GatewayException;
import com.briberia.adapters.gateway.GatewaySession;
import com.briberia.commons.lang.ServiceException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This command hides a full screen zone for a given room.
 * 
 */
public final class SetKHideFullScreenLayout extends AbstractFullScreenCommand {
	private static final Log log = LogFactory.getLog(SetKHideFullScreenLayout.class);

	

	@Override
	public String execute(Gateway gw, GatewaySession session, VroomConnector vroomConnector) throws GatewayException {
		LayoutManagerMBean layoutManager;
		try {
			// The layout manager is fetched before parsing, so an unreachable manager throws even
			// for requests that would otherwise be nacked.
			layoutManager = vroomConnector.getLayoutManager();
		} catch (ServiceException e1) {
			throw new GatewayException("cannot get LayoutManager");
		}
		try{
			super.parse(gw, session, vroomConnector);
		}catch (NoRoomException e) {
			return "<nack/>";
		}
		
		// A null zone UUID after parsing means there is nothing to hide.
		if (getFullscreenZoneUUID()==null) {
			return "<nack/>";
		} else {	
			try {
				layoutManager.hideFullscreen(getFullscreenZoneUUID(), getRoomUUID());
				return "<ack/>";
			} catch (VroomException e) {
				// Vroom errors are only logged and fall through to the nack below.
				log.error("unexpected vroom exception", e);
			}
			return "<nack/>";
		}
	}



	@Override
	String getGatewayCommandTag() {
		// Supplies this command's tag to AbstractFullScreenCommand.
		return "setKHideFullScreenLayout";
	}
	
	
}
