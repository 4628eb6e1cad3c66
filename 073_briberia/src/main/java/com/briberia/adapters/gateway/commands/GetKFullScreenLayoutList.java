/*
 * Lists fullscreen layout names as one space-separated kFullScreenLayoutList element, adding
 * ".kg2" to each name. The inherited parse decides the scope. If it throws NoRoomException, the
 * full list is used; otherwise the zone's list is used when a zone UUID is set, else the list for
 * the room.
 */
package com.briberia.adapters.gateway.commands;

import com.briberia.adapter.vroom.server.mbeans.LayoutManagerMBean;
import com.briberia.adapter.vroom.util.VroomConnector;
import com.briberia.adapters.gateway.Gateway;
import com.briberia.adapters.gateway.GatewayException;
import com.briberia.adapters.gateway.GatewaySession;
import com.briberia.commons.lang.ServiceException;

/**
 * An example incoming xml:<br />
 * &lt;getKFullScreenLayoutList/&gt;<br />
 * An example outgoing xml:<br />
 * <kFullScreenLayoutList>Main.kg2 Blue.kg2 Noise.kg2</kFullScreenLayoutList>
 */
public final class GetKFullScreenLayoutList extends AbstractFullScreenCommand
{


    public GetKFullScreenLayoutList()
	{
	}

	public String execute(Gateway gw, GatewaySession session, VroomConnector vroomConnector) throws GatewayException
	{
        StringBuffer buf = new StringBuffer("<kFullScreenLayoutList>");
    	String[] layouts = null;

    	LayoutManagerMBean layoutManager = null;
    	try
        {
    	    layoutManager = vroomConnector.getLayoutManager();
        }
        catch (ServiceException e1)
        {
            throw new GatewayException("cannot get LayoutManager");
        }
        
        // layouts stays null unless parse throws NoRoomException, and only a null value sends the
        // code to the zone or room branch below.
        try {
        	super.parse(gw, session, vroomConnector);
        } catch (NoRoomException e) {
        	layouts = layoutManager.getFullScreenLayoutList();
        }

        if (layouts == null && getFullscreenZoneUUID() != null) {
        	layouts = layoutManager.getFullScreenLayoutListFromZone(getFullscreenZoneUUID());
        } else if (layouts == null) {
        	layouts = layoutManager.getFullScreenLayoutListFromRoom(getRoomUUID());
        }

        for (String lay : layouts) {
        	buf.append(lay).append(".kg2 ");
        }
        // Each entry ends in a blank, so ["Main","Blue"] leaves "Main.kg2 Blue.kg2 " and the last
        // character is dropped; an empty array adds nothing and nothing is deleted.
        if(layouts.length > 0)
            buf.deleteCharAt(buf.length()-1); //remove unnecessary last blank
        buf.append("</kFullScreenLayoutList>");
        return buf.toString();
	}



    String getGatewayCommandTag()
    {
        return "getKFullScreenLayoutList";
    }

}
