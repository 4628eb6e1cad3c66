/*
 * Stores one head's SMIL layout inside a room's multi-head layout and then loads that layout.
 * LayoutPathHelper splits the given name into a room UUID and a bare layout name, and the head
 * SMIL is Base64-decoded as UTF-8. The layout DAO then creates a new MultiHeadLayoutBean holding
 * the head layout, or adds the head layout to the stored one. If the room's current layout is this
 * same layout and the head was found, only that head is reloaded. Otherwise the whole layout is
 * loaded.
 */
package com.briberia.adapters.gateway.commands;

import com.briberia.adapter.vroom.VroomException;
import com.briberia.adapter.vroom.util.VroomConnector;
import com.briberia.adapters.gateway.Gateway;
import com.briberia.adapters.gateway.GatewayException;
import com.briberia.adapters.gateway.GatewaySession;
import com.briberia.adapters.gateway.util.LayoutPathHelper;
import com.briberia.commons.lang.ServiceException;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.head.HeadBean;
import com.briberia.monako.data.bean.layout.MultiHeadLayoutBean;
import com.briberia.monako.data.bean.layout.SingleHeadLayout;
import com.briberia.monako.data.bean.room.RoomBean;

import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SetKHeadLayout extends AbstractGatewayCommand {
	
	private static final Log log = LogFactory.getLog(com.briberia.adapters.gateway.commands.SetKLayout.class);

	private String layoutName = null;
	private String headSMIL = null;
	private String headLogicalId = null;
	/**
	 * Stays -1 unless findHead returns a head, which makes -1 mean "no matching head".
	 */
	private int headID = -1;
	
	/**
	 * This method searches the head with logicalID = logicalId in the given room
	 * */
	private HeadBean findHead(String roomUUID, int logicalId) {
		// Fetches the room bean through the DAO and scans its heads.
		BeanDAO<RoomBean> daoRoom = DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROOM);
		RoomBean room;
		try {
			room = daoRoom.retrieve(roomUUID);
		} catch (Exception e) {
			log.error("cannot retrieve room. invalid room uuid: "+roomUUID,e);
			return null;
		}
		List<HeadBean> heads = room.getHeads();
		// The first head whose logical id matches is returned.
		for (HeadBean head : heads) {
			if (head.getLogicalID()==logicalId) {
				return head;
			}
		}
		return null;
	}
	
	@Override
	public String execute(Gateway gw, GatewaySession session, VroomConnector vroomConnector) throws GatewayException {
		// headLogicalId is not checked here. A null or non-numeric value surfaces later as
		// NumberFormatException and is answered with nack.
		if(layoutName==null || headSMIL==null){ 
			log.warn("Missing parameter "+(layoutName==null? "layoutName" : "layoutSMIL"));
			return "<nack/>";
		}
		
		String roomUUID;
		try{
			LayoutPathHelper.LayoutPath layoutPath = LayoutPathHelper.getLayoutPath(session, vroomConnector, layoutName);
			roomUUID = layoutPath.getRoomUUID();
			// The fields are overwritten, the name with its bare resolved form and headSMIL with
			// the decoded text.
			layoutName = layoutPath.getLayoutName();
			//Decode the SMIL
			byte[] decoded = Base64.decodeBase64(headSMIL.getBytes("UTF-8"));
			headSMIL = new String(decoded,"UTF-8");
		}catch (Exception e) {
			log.error("Error in the encoding",e);
			return "<nack/>";
		}
			
		BeanDAO<MultiHeadLayoutBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.LAYOUT);
		String layoutUUID = null;
		try{
			// NotFoundException leaves layoutUUID null, which selects creation below. DAOException
			// aborts with nack.
			layoutUUID = dao.getUUID("/"+roomUUID, layoutName);
		}catch (DAOException e){
			return "<nack/>";
		}catch (NotFoundException e){
			//no operations					
		}
		try{
			HeadBean headBean = findHead(roomUUID, Integer.parseInt(headLogicalId));
			if (headBean!=null) {
				headID = headBean.getHeadID();
			}
			
			SingleHeadLayout newSingleHeadLayout = new SingleHeadLayout(); 
			newSingleHeadLayout.setSmilLayout(headSMIL);
			newSingleHeadLayout.setLogicalId(Integer.parseInt(headLogicalId));
			// The stored head id is the logical id plus 100, so logical id 3 is stored as logical
			// id 3 and head id 103.
			newSingleHeadLayout.setHeadId(Integer.parseInt(headLogicalId)+100);
			if(layoutUUID==null){ // the layout needs to be created
				MultiHeadLayoutBean bean = new MultiHeadLayoutBean();
				bean.addSingleHeadLayout(newSingleHeadLayout);
				bean.setFriendlyName(layoutName);
				bean.setPath("/"+roomUUID);
				bean.setRoomUUID(roomUUID);
				dao.create(bean);
			}else{
				MultiHeadLayoutBean multiHeadLayoutBean = dao.retrieve(layoutUUID);
				multiHeadLayoutBean.addSingleHeadLayout(newSingleHeadLayout);
				dao.update(multiHeadLayoutBean);
			}
			
			//now we can load the layout
			
			String fullName = "/"+roomUUID+ "/"+layoutName;
			
			// This local shadows the layoutName field. From here on it holds the current full
			// layout name of the session's room, which is compared with fullName.
			String layoutName;
			try {
				layoutName = vroomConnector.getLayoutManager().getCurrentLayoutName(session.getContext().getRoomUuid());
			} catch (VroomException e) {
				throw new GatewayException("cannot get current layout name",e);
			} catch (ServiceException e) {
				throw new GatewayException("cannot get current layout name",e);
			}
			
			// For example, fullName "/R/Main", current layout "/R/Main" and a found head with id 7
			// load only head 7 with that head's frame name.
			if(headID!=-1 && StringUtils.equals(fullName, layoutName)){
				vroomConnector.getLayoutManager().loadLayoutByName(fullName, roomUUID,headID,headBean.getFrameName());
			}else{
				vroomConnector.getLayoutManager().loadLayoutByName(fullName, roomUUID);
			}
			return "<ack/>";
		}
		catch(NumberFormatException e) {
			// Parse errors of the logical id give nack. The catch-all below also nacks every other
			// failure, including the GatewayException thrown when the current layout name cannot
			// be read.
			log.error("Invalid logicalHeadId");
			return "<nack/>";	
		}catch (Exception e){
			log.error("Error while creating or updating the bean.", e);
			return "<nack/>";
		}		
	}
	
	public String getLayoutName() {
		return layoutName;
	}
	public void setLayoutName(String layoutName) {
		this.layoutName = layoutName;
	}
	
	public String getHeadSMIL() {
		return headSMIL;
	}
	
	public void setHeadSMIL(String headSMIL) {
		this.headSMIL = headSMIL;
	}

	public String getHeadLogicalId() {
		return headLogicalId;
	}

	public void setHeadLogicalId(String headLogicalId) {
		this.headLogicalId = headLogicalId;
	}

	
	
}
