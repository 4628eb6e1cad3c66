/*
 * Returns one room as XML, chosen by a path in the character data or, when that is null or empty,
 * by the session context's room. The path is split at its last slash into a parent path and a
 * friendly name, and a name without a slash is looked up under "/". The room DAO maps path and
 * name to a UUID and retrieves the bean, and RoomBeanXmlConverter serialises it. A room that is
 * not found gives "<nack/>"; other DAO errors and a missing context raise GatewayException.
 */
package com.briberia.adapters.gateway.commands;

import com.briberia.adapter.vroom.util.VroomConnector;
import com.briberia.adapters.gateway.Gateway;
import com.briberia.adapters.gateway.GatewayException;
import com.briberia.adapters.gateway.GatewaySession;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.DAOManagerException;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.room.RoomBean;
import com.briberia.monako.data.bean.room.RoomBeanXmlConverter;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Represents the KRoom command.
 */
public final class GetKRoom extends AbstractGatewayCommand
{
	private static final Log log = LogFactory.getLog(GetKRoom.class);
	private String cdata;
	
	@Override
	public String execute( Gateway gw, GatewaySession session, VroomConnector vroomConnector) throws GatewayException
	{		
		String content = getCdata();		
		try{
			BeanDAO<RoomBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROOM);
			String roomUUID;
			if (!StringUtils.isEmpty(content))
			{
				String path;
				String friendlyName;
				// For example, "site/hall" gives path "site" and name "hall", while "hall" gives
				// path "/" and name "hall".
				int lastSlash = content.lastIndexOf("/");
				if (lastSlash == -1){
					path = "/";
					friendlyName = content;					
				}else{
					path = content.substring(0, lastSlash);
					friendlyName = content.substring(lastSlash+1);
				}
				
				roomUUID = dao.getUUID(path, friendlyName);
			}
			else
			{
				// Only the context is checked here, not whether the session is opened.
				if (session.getContext() == null) throw new GatewayException("Invalid state. No room context");
				roomUUID = session.getContext().getRoomUuid();				
			}
			RoomBean roomBean = dao.retrieve(roomUUID);
			
			RoomBeanXmlConverter converter = new RoomBeanXmlConverter();
			String xml = converter.toXmlString(roomBean, false);

			return xml;

		}
		catch (NotFoundException e)
		{
			log.warn("Requested room '" + content + "' could not be found.");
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
