/*
 * Stores a whole multi-head layout sent as Base64-encoded XML, then loads it into its room. The
 * room comes from the session context when present. Otherwise it comes from a
 * "RoomName/LayoutName" prefix looked up by short name. The decoded UTF-8 XML is parsed by the
 * layout DAO's converter and tagged with the name, the path "/roomUUID" and the room UUID. It is
 * then updated when the DAO already knows that name under that path, or created otherwise.
 * Failures are logged and answered with nack rather than thrown.
 */
package com.briberia.adapters.gateway.commands;

import com.briberia.adapter.vroom.util.VroomConnector;
import com.briberia.adapters.gateway.Gateway;
import com.briberia.adapters.gateway.GatewayException;
import com.briberia.adapters.gateway.GatewaySession;
import com.briberia.commons.lang.ServiceException;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.XmlParserException;
import com.briberia.monako.data.bean.layout.MultiHeadLayoutBean;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This Gateway command sets the content of a Layout.
 * 
 */
public class SetKLayout extends AbstractGatewayCommand{
	private static final Log log = LogFactory.getLog(SetKLayout.class);
	
	private String layoutName = null;
	private String layoutXML = null;
	
	@Override
	public String execute(Gateway gw, GatewaySession session, VroomConnector vroomConnector) throws GatewayException {
		// When both are null, only layoutName is reported as missing.
		if(layoutName==null || layoutXML==null){ 
			log.warn("Missing parameter "+(layoutName==null? "layoutName" : "layoutXML"));
			return "<nack/>";
		}
		
		//Getting the roomUUID
		String roomUUID = null;
		if (session.isOpened() && session.getContext() != null){
			roomUUID = session.getContext().getRoomUuid();
		}else{
			// For example, "Hall/Main" gives room "Hall", and the layoutName field is cut down to
			// "Main".
			int separatorPos = layoutName.indexOf("/");
			if (separatorPos == -1) {
				log.warn("There is no room context and no '/' to seperate the room name from the layout name: "+layoutName);
				return "<nack/>";
			} else {
				String roomName = layoutName.substring(0, separatorPos);
				try {
					roomUUID = vroomConnector.getRoomsManager().lookupRoomUuidByShortName(roomName);
				} catch (ServiceException e) {
					log.error("Cannot retrive the RoomsManagerMBean.",e);
					return "<nack/>";
				}
				layoutName = layoutName.substring(separatorPos + 1);
			}
		}
		
		// Also catches an unknown short name, since the lookup then yields null.
		if(roomUUID == null){
			log.warn("The given roomName doesn't exists.");
			return "<nack/>";
		}
		
		try{
			//Decode the XML
			byte[] decoded = Base64.decodeBase64(layoutXML.getBytes("UTF-8"));
			// layoutXML is replaced by its decoded text.
			layoutXML = new String(decoded,"UTF-8");
		}catch (Exception e) {
			log.error("Error in the encoding",e);
			return "<nack/>";
		}
			
		BeanDAO<MultiHeadLayoutBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.LAYOUT);
		String layoutUUID = null;
		try{
			// Any exception here, not-found included, leaves layoutUUID null, so the layout is
			// created instead of updated.
			layoutUUID = dao.getUUID("/"+roomUUID, layoutName);
		}catch (Exception e) {
			//no operations					
		}
		try{
			MultiHeadLayoutBean bean = (MultiHeadLayoutBean)dao.getConverter().parse(layoutXML);
			bean.setFriendlyName(layoutName);
			bean.setPath("/"+roomUUID);
			bean.setRoomUUID(roomUUID);
			if(layoutUUID!=null){ // the layout already exists
				// Reusing the stored UUID makes update target the existing layout of that name.
				bean.setUUID(layoutUUID);
				dao.update(bean);
			}else{
				dao.create(bean);
			}
			//now we can load the layout
			
			String fullName = "/"+roomUUID+ "/"+layoutName;
			vroomConnector.getLayoutManager().loadLayoutByName(fullName, roomUUID);
			return "<ack/>";
		}
		catch (XmlParserException e){
			// Parse errors get their own log message; this clause must precede the catch-all.
			log.error("Error while parsing XML.", e);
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
	
	public String getLayoutXML() {
		return layoutXML;
	}
	
	public void setLayoutXML(String layoutXML) {
		this.layoutXML = layoutXML;
	}

	
	
}
