/*
 * Lists the friendly names of all stored rooms, each in a room element inside kRoomList, ordered
 * by BeanComparator.
 */
package com.briberia.adapters.gateway.commands;

import com.briberia.adapter.vroom.util.VroomConnector;
import com.briberia.adapters.gateway.Gateway;
import com.briberia.adapters.gateway.GatewayException;
import com.briberia.adapters.gateway.GatewaySession;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.room.RoomBean;
import com.briberia.monako.data.util.BeanComparator;

import java.util.Collections;
import java.util.List;

/**
 * Represents the KRoomList command.
 */
public final class GetKRoomList extends AbstractGatewayCommand
{
	@Override
	public String execute( Gateway gw, GatewaySession session, VroomConnector vroomConnector) throws GatewayException
	{		
		StringBuffer buf = new StringBuffer("<kRoomList>");
		BeanDAO<RoomBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROOM);
		List<RoomBean> rooms = dao.getAllBeans();
		// Sorts the list returned by the DAO in place, so that list has to allow element
		// replacement.
		Collections.sort(rooms,new BeanComparator());
		// No rooms gives "<kRoomList></kRoomList>".
		for (RoomBean room : rooms)
		{
			buf.append("<room>").append(room.getFriendlyName()).append("</room>");
		}
		buf.append("</kRoomList>");
		return buf.toString();
	}
}
