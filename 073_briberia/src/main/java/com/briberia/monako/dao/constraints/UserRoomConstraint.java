/*
 * Limits how many users may hold access to any one room, rejecting a user save when some room
 * would exceed 32 users. Each check rebuilds two per-instance maps. The first is the set of
 * existing room UUIDs, taken from the room DAO. The second is a per-room user count, built from
 * the user being saved and then every other stored user. These maps and the user to report are
 * fields shared across calls, and each check clears them before use.
 */
package com.briberia.monako.dao.constraints;

import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.user.Permission;
import com.briberia.monako.data.bean.user.UserContextBean;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class UserRoomConstraint extends XMLConfiguredDataConstraint {

	private static final Log log = LogFactory.getLog(UserRoomConstraint.class);
	
	/**
	 * Example: a save that brings a room's count to 33 is rejected.
	 */
	private static final int MAX_USER_PER_ROOM = 32;

	/**
	 * Marks a room referenced by a permission but absent from the room DAO, so that room is never
	 * counted.
	 */
	private static final String ROOM_DELETED = "ROOM_DELETED";

	/**
	 * Maps a room UUID to its user count, held as a decimal string, or to ROOM_DELETED.
	 */
	private Map roomAccessMap = new Hashtable();
	/**
	 * Maps existing room UUIDs to themselves and is used as a set.
	 */
	private Map roomMap = new Hashtable();

	/**
	 * The user named in the exception. The add and modify checks preset it; otherwise it is set to
	 * whichever user first overflows a room.
	 */
	private Bean userToCheck = null;

	private void checkAllUsers(BeanDAO dao, UserContextBean user, UserContextBean oldUser) throws DataConstraintException, DAOException{
		//init the data structure
		roomAccessMap.clear();
		// The room map must be filled before any counting, because counting consults it to spot
		// deleted rooms and to expand all-rooms access.
		BeanDAO roomDao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROOM);
		updateRoomMap(roomDao);
		// The user being saved is counted first, from its new permissions, so its stored copy must
		// be skipped in the loop below.
		updateRoomAccessMap(user, oldUser);

		String[] beansUUIDs = dao.listUUID();
		// for all beans UUIDs
		for (int x=0; x<beansUUIDs.length; x++ ) {
			try {
				// retrieve the current bean to check
				Bean beanToCheck = dao.retrieve(beansUUIDs[x]);
				// don't re-count previous room access of edited user
				if (user == null || !beanToCheck.getUUID().equals(user.getUUID())) {
					updateRoomAccessMap((UserContextBean)beanToCheck, null);
				}
			} catch (NotFoundException e) {
				;// nothing to do
			}
		}
	}
	
	
	private void updateRoomMap(BeanDAO dao) {
		roomMap.clear();
		try {
			String[] roomUUIDs = dao.listUUID();
			for (int i = 0; i < roomUUIDs.length; i++)
				roomMap.put(roomUUIDs[i], roomUUIDs[i]);
		} catch (DAOException e) {
			// If listing rooms fails, the error is logged and the map stays empty, so every room
			// is then treated as deleted and skipped.
			log.error("Error updating room map.", e);
		}
	}
	
	private void updateRoomAccessMap(UserContextBean user, UserContextBean oldUser) throws DataConstraintException, DAOException {
		if (user == null)
			return;
		
		// a user with access to all rooms counts once in every existing room
		if (user.isAllRoomsAccess())  {
			countAllRoom(user);
			return;
		}
		Collection  roomAccess = user.getUserRoomAccess();
		Iterator roomAccessIterator = roomAccess.iterator();
		while (roomAccessIterator.hasNext()) {
			Permission permission = (Permission)roomAccessIterator.next();				
			String roomUuid = permission.getRoomUuid();
			// Permissions without a room are ignored.
			if (roomUuid == null)
				continue;
			countRoom(roomUuid, user);
		}
	}
	
	private void countAllRoom(UserContextBean user)	 throws DataConstraintException {		
		Set entries = roomMap.entrySet();
		Iterator entriesIterator = entries.iterator();
		while(entriesIterator.hasNext()){
			Map.Entry entry = (Map.Entry) entriesIterator.next();
			String roomUuid = (String)entry.getKey();
			countRoom(roomUuid, user);
		}
	}
	
	private void countRoom(String roomUuid, UserContextBean user ) throws DataConstraintException {
		// The first user seen for a room stores "1", or ROOM_DELETED when the room is unknown.
		// Later users increment the parsed count, and a deleted room stays skipped.
		if (roomAccessMap.get(roomUuid) == null) {
			// new room key
			Object roomValue = roomMap.get(roomUuid);
			if (roomValue == null) {
				roomAccessMap.put(roomUuid, ROOM_DELETED);
			} else {				
				roomAccessMap.put(roomUuid, "1");
			}
		}
		else {
			String value = (String)roomAccessMap.get(roomUuid);
			// might happen if a user has access to a room that was deleted!
			if (value.equals(ROOM_DELETED)) {
				// skip this room
				return;
			} else {
				// Example: with 32 users already counted, the next one parses "32", gets 33 and
				// throws, and the stored count stays at 32.
				int nCount = Integer.parseInt(value);
				nCount++;
				if (nCount > MAX_USER_PER_ROOM) {
					// throw exception
					if (userToCheck == null)
						userToCheck = user;
					String friendlyName = (userToCheck != null) ? userToCheck.getFriendlyName() : "";
					log.error("Could not save user : " + friendlyName + " because too many users have access to same room.");
					throw new DataConstraintException(errorCode, userToCheck);
				} else
					roomAccessMap.put(roomUuid, Integer.toString(nCount) );
			}			
		}
	}
	
	public void checkAllBeans(BeanDAO dao) throws DataConstraintException, DAOException {		
		// set userToCheck to null
		userToCheck = null;
		// With no user under check, every stored user is counted, and the first user to overflow a
		// room is reported.
		checkAllUsers(dao, null, null);		
	}

	public synchronized void checkWithNewBean(BeanDAO dao, Bean newBean) throws DataConstraintException, DAOException {		
		// set userToCheck
		userToCheck = newBean;
		checkAllUsers(dao, (UserContextBean)newBean, null);
	}

	public synchronized void checkWithModifiedBean(BeanDAO dao, Bean oldbean, Bean newBean) throws DataConstraintException, DAOException {
		// set userToCheck
		userToCheck = newBean;
		checkAllUsers(dao, (UserContextBean)newBean, (UserContextBean)oldbean);
	}

	/**
	 * Removing a user only lowers counts, so nothing is checked.
	 */
	public synchronized void checkWithoutBean(BeanDAO dao, Bean bean)  {
	}	
}
