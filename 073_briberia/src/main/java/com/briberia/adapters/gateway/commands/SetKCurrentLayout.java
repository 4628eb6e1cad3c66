/*
 * Loads a named layout into a room through the layout manager and answers "<ack/>" or "<nack/>".
 * The cdata text loses a trailing ".kg2" and then a trailing ".xml", and is then turned into a
 * full name "/roomUUID/name". The room comes from the session context when the session is open and
 * has one. Otherwise it comes from a "RoomName/LayoutName" prefix, looked up by short name. An
 * optional head id, sent together with the frame name, selects the per-head load instead of the
 * whole-room load.
 */
package com.briberia.adapters.gateway.commands;

import com.briberia.adapter.vroom.VroomException;
import com.briberia.adapter.vroom.util.VroomConnector;
import com.briberia.adapters.gateway.Gateway;
import com.briberia.adapters.gateway.GatewayException;
import com.briberia.adapters.gateway.GatewaySession;
import com.briberia.commons.lang.ServiceException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This command sets the current layout for a given room.<br/>
 * <br/>
 * Without a room context the layout name has to be given in the form <code>RoomName/LayoutName</code>.
 * 
 */
public final class SetKCurrentLayout extends AbstractGatewayCommand {
	private static final Log log = LogFactory.getLog(SetKCurrentLayout.class);
	private String cdata;
	private String headId;
	private String frameName;

	@Override
	public String execute(Gateway gw, GatewaySession session, VroomConnector vroomConnector) throws GatewayException {
		String layoutName = null;
		String roomUUID = null;
		String content = getCdata();
		// The two suffix checks run in this order, so "a.xml.kg2" becomes "a", while "a.kg2.xml"
		// only becomes "a.kg2".
		if (content.endsWith(".kg2")) {
			content = content.substring(0, content.length() - ".kg2".length());
		}
		if (content.endsWith(".xml")) {
			content = content.substring(0, content.length() - ".xml".length());
		}
		
		try {
			// With a room context the whole content is the layout name. For example, "Main" in
			// room R gives "/R/Main", and any slash in the content is kept.
			if (session.isOpened() && session.getContext() != null) {
				roomUUID = session.getContext().getRoomUuid();
				layoutName = "/" + roomUUID + "/" + content;
			} else {
				// Only the first slash splits the text. For example, "Hall/sub/Main" gives room
				// "Hall" and layout "sub/Main".
				int separatorPos = content.indexOf("/");
				if (separatorPos == -1) {
					throw new GatewayException("Received SetKCurrentLayout without room in a session without room context");
				} else {
					String roomName = content.substring(0, separatorPos);
					roomUUID = vroomConnector.getRoomsManager().lookupRoomUuidByShortName(roomName);
					if (roomUUID == null) {
						throw new GatewayException("Unknown room '" + roomName + "'");
					}
					layoutName = "/" + roomUUID + "/" + content.substring(separatorPos + 1);
				}
			}

			// When set, the head id must be a decimal integer. A non-numeric value raises
			// NumberFormatException, which is wrapped into a GatewayException below. The frame
			// name may still be null here.
			String headId = getHeadId();
			if (headId != null) {
				vroomConnector.getLayoutManager().loadLayoutByName(layoutName, roomUUID, Integer.parseInt(headId), getFrameName());
			} else {
				vroomConnector.getLayoutManager().loadLayoutByName(layoutName, roomUUID);
			}
			return "<ack/>";
		} catch (VroomException e) {
			// error code 1: the layout does not exist
			if (e.getErrorCode() == 1) {
				// A missing layout is only logged and answered with nack; any other vroom error
				// code is thrown.
				log.warn("Cannot set layout '" + layoutName + "' in room '" + roomUUID + "' since the layout does not exist.");
				return "<nack/>";
			} else {
				throw new GatewayException("Cannot set layout '" + layoutName + "' in room '" + roomUUID + "'.", e);
			}
		} catch (ServiceException e) {
			// In these messages layoutName and roomUUID can still be null when the failure came
			// before they were assigned, for example while fetching the rooms manager.
			throw new GatewayException("Cannot set layout '" + layoutName + "' in room '" + roomUUID + "'.", e);
		} catch (NumberFormatException e) {
			throw new GatewayException("Cannot set layout '" + layoutName + "' in room '" + roomUUID + "'.", e);
		}
	}

	public String getCdata() {
		return cdata;
	}

	public void setCdata(String cdata) {
		this.cdata = cdata;
	}

	public String getHeadId() {
		return headId;
	}

	public void setHeadId(String headId) {
		this.headId = headId;
	}

	public String getFrameName() {
		return frameName;
	}

	public void setFrameName(String frameName) {
		this.frameName = frameName;
	}
}
