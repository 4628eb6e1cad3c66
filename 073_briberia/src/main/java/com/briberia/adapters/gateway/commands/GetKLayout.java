/*
 * Returns a stored multi-head layout as XML, found by a name taken from the command's character
 * data. After ".kg2" and then ".xml" are stripped, the name is resolved against the session's room
 * when the session is open and has a context. Otherwise it must take the form "room/name", and the
 * room short name is mapped to a UUID by the rooms manager. The layout DAO finds the layout's UUID
 * under path "/roomUUID" and retrieves the bean, which MultiHeadLayoutBeanXmlConverter serialises.
 * A missing layout gives "<nack/>"; DAO, DAO manager and service errors, as well as a missing or
 * unknown room, raise GatewayException.
 */
package com.briberia.adapters.gateway.commands;

import com.briberia.adapter.vroom.util.VroomConnector;
import com.briberia.adapters.gateway.Gateway;
import com.briberia.adapters.gateway.GatewayException;
import com.briberia.adapters.gateway.GatewaySession;
import com.briberia.commons.lang.ServiceException;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.DAOManagerException;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.layout.MultiHeadLayoutBean;
import com.briberia.monako.data.bean.layout.MultiHeadLayoutBeanXmlConverter;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Represents the layout command.
 */
public final class GetKLayout extends AbstractGatewayCommand
{
	private static final Log log = LogFactory.getLog(GetKLayout.class);
	private String cdata;
	
	@Override
	public String execute( Gateway gw, GatewaySession session, VroomConnector vroomConnector) throws GatewayException
	{
		String content = getCdata();
		// Same suffix order as the head layout command: "a.xml.kg2" becomes "a", while "a.kg2.xml"
		// becomes "a.kg2".
		if (content.endsWith(".kg2"))
		{
			content = content.substring(0, content.length() - ".kg2".length());
		}
		if (content.endsWith(".xml"))
		{
			content = content.substring(0, content.length() - ".xml".length());
		}
		
		String path;
		String friendlyName;
		try
		{
			path = null;
			friendlyName = null;
			if (session.isOpened() && session.getContext() != null)
			{
				String roomUUID = session.getContext().getRoomUuid();
				path = "/" + roomUUID;
				// In a room context the whole stripped content is the layout name, even if it
				// contains a slash.
				friendlyName = content;
			}
			else
			{
				// Handle the layout name syntax 'room/name'.
				int separatorPos = content.indexOf("/");
				if(separatorPos == -1)
				{
					throw new GatewayException("Received SetKCurrentLayout without room in a session without room context");
				}
				// The split is at the first slash: "lobby/main" gives room "lobby" and name
				// "main", while "a/b/c" gives room "a" and name "b/c".
				String roomName = content.substring(0, separatorPos);
				String roomUUID = vroomConnector.getRoomsManager().lookupRoomUuidByShortName(roomName);
				if (roomUUID == null)
				{
					throw new GatewayException("Unknown room '" + roomName + "'");
				}
				path = "/" + roomUUID;
				friendlyName = content.substring(separatorPos + 1);
			}
			BeanDAO<MultiHeadLayoutBean> daoLayout = DAOManager.getFactory().getBeanDAO(BeanClassEnum.LAYOUT);
			String uuid = daoLayout.getUUID(path, friendlyName);
			MultiHeadLayoutBean layoutBean = daoLayout.retrieve(uuid);
			
			MultiHeadLayoutBeanXmlConverter converter = new MultiHeadLayoutBeanXmlConverter();
			String xml = converter.toXmlString(layoutBean, false);

			return xml;

		}
		catch (NotFoundException e)
		{
			// The warning shows the stripped content, including any room prefix.
			log.warn("Requested layout '" + content + "' could not be found.");
			return "<nack/>";
		} 
		catch (DAOException e)
		{
			throw new GatewayException(e);
		} 
		catch (DAOManagerException e)
		{
			throw new GatewayException(e);
		}
		catch (ServiceException e) 
		{
			throw new GatewayException(e);
		}
	}
	
	public String getCdata()
	{
		return cdata;
	}
	
	public void setCdata(String cdata)
	{
		this.cdata = cdata;
	}
}
