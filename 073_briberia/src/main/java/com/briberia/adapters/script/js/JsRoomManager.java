/*
 * Exposes room lookups to scripts under the class name "RoomManager": a friendly name is resolved
 * to a room UUID, all room UUIDs can be listed, and a stored RoomBean can be wrapped in a scripted
 * Room object. Each call fetches the room DAO anew through getRoomBeanDao, and every DAO failure
 * is logged and reported to the script as null rather than thrown.
 */
package com.briberia.adapters.script.js;

import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.DAOManagerException;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.room.RoomBean;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * Management of all the script functions concerning {@code Room}s.
 */
public class JsRoomManager extends ScriptableObject {
    
    private static final Log log = LogFactory.getLog(JsRoomManager.class);
    
    /**
     * {@inheritDoc}
     */
    public String getClassName() {
        return "RoomManager";
    }
    
    private BeanDAO getRoomBeanDao() {
    	// Stays null when the DAO factory or the DAO itself cannot be obtained; both failures are
    	// only logged.
    	BeanDAO roomDao = null;
    	try {
    		roomDao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROOM);
    	} catch (DAOException e) {
    		log.warn("Cannot retrieve the RoomBean DAO.", e);
    	} catch (DAOManagerException e) {
    		log.warn("Cannot retrieve the RoomBean DAO.", e);
    	}
    	return roomDao;
    }
    
    /**
     * @param friendlyName
     * @return the room uuid or null
     */
    public String jsFunction_getRoomUUIDForFriendlyName(String friendlyName) {
    	BeanDAO roomDao = getRoomBeanDao();
    	// Remains null for an unknown friendly name or a DAO error, so scripts must test for null.
    	String uuid = null;
    	try {
    		uuid = roomDao.getUUIDForFriendlyName(friendlyName);
		} catch (NotFoundException e) {
			log.warn("Room '" + friendlyName + "' cannot be found", e);
		} catch (DAOException e) {
			log.warn("Cannot acces the RoomBean DAO.", e);
		}

    	return uuid;
    }
    
    /**
     * @param roomUUID
     * @return the Room
     */
    public Scriptable jsFunction_getRoom(String roomUUID) {
    	BeanDAO roomBeanDao = getRoomBeanDao();
        // The context is entered before the lookup, and the finally block exits it on every path,
        // including the null returns, so enter and exit stay paired.
        Context cx = Context.enter();
        try {
        	RoomBean roomBean = (RoomBean) roomBeanDao.retrieve(roomUUID);
        	// Built through the scope's "Room" constructor so the result is a scriptable JsRoom,
        	// then bound to the retrieved bean.
        	JsRoom room = (JsRoom) cx.newObject(this, "Room");
        	room.setRoom(roomBean);
            return room;
        } catch (NotFoundException e) {
            // an unknown room yields null
        } catch (DAOException e) {
        	log.error("Could not get room '" + roomUUID + "'", e);
        } finally {
        	Context.exit();
        }
        return null;
    }

    /**
     * Returns an array of all the Room UUIDs.
     * 
     * @return an array of all the Room UUIDs.
     */
    public String[] jsFunction_listRoomUUIDs() {
    	BeanDAO roomDao = getRoomBeanDao();
        try {
            return roomDao.listUUID();
        } catch (DAOException e) {
            log.error("jsFunction_listRoomUUIDs - Cannot list the Room UUIDs", e);
        }
        // A listing failure yields null, not an empty array.
        return null;
    }
}
