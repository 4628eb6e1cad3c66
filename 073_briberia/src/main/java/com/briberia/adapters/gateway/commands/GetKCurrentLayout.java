/*
 * Reports the current layout of the session's room as a kCurrentLayout element, or "<nack/>" when
 * the layout manager returns no name. It takes no path and has no fallback room, so an open
 * session with a room context is required.
 */
package com.briberia.adapters.gateway.commands;

import com.briberia.adapter.vroom.VroomException;
import com.briberia.adapter.vroom.util.VroomConnector;
import com.briberia.adapters.gateway.Gateway;
import com.briberia.adapters.gateway.GatewayException;
import com.briberia.adapters.gateway.GatewaySession;
import com.briberia.commons.lang.ServiceException;

public final class GetKCurrentLayout extends AbstractGatewayCommand
{
	public String execute(Gateway gw, GatewaySession session, VroomConnector vroomConnector) throws GatewayException
	{
		String layoutName;
		
		if (!session.isOpened()) {
			throw new GatewayException("invalid state. Session not opened ");
		}
		
		if (session.getContext() == null) {
			throw new GatewayException("invalid state. No room context");
		}
		
        // Both failure types are wrapped with their cause kept.
        try {
        	layoutName = vroomConnector.getLayoutManager().getCurrentLayoutName(session.getContext().getRoomUuid());
        } catch (VroomException e) {
			throw new GatewayException("cannot get current layout name",e);
        } catch (ServiceException e) {
			throw new GatewayException("cannot get current layout name",e);
        }
        
        if (layoutName != null) {
            // Removes everything up to the second slash, so "/r1/Main" becomes "Main" and the
            // reply carries name="Main.kg2"; a name without a second slash is kept as is.
            layoutName = layoutName.substring(layoutName.indexOf('/',1) + 1);
        	
        	StringBuffer tmp = new StringBuffer();
        	tmp.append("<kCurrentLayout>");
        	tmp.append("name=\"").append(layoutName).append(".kg2").append("\"");
        	tmp.append("</kCurrentLayout>");
        	return tmp.toString();
        }        
        
		return "<nack/>";
	}
}
