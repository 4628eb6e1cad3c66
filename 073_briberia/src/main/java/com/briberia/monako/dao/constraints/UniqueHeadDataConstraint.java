/*
 * Enforces that each frame head is assigned in at most one place across all rooms. A frame head is
 * identified by its frame name and an id derived from its slot and head number. A full check
 * throws on the first duplicate. A check for a new or edited room throws only on duplicates that
 * involve that room, and merely logs the rest.
 */
package com.briberia.monako.dao.constraints;

import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.head.HeadBean;
import com.briberia.monako.data.bean.room.RoomBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UniqueHeadDataConstraint extends XMLConfiguredDataConstraint {

	private static final Log log = LogFactory.getLog(UniqueHeadDataConstraint.class);

	
	/**
	 * Checks head uniqueness across all rooms returned by getAllBeans, keyed by frame name plus
	 * the ID derived from slot and head number. The checked room replaces the stored room with the
	 * same UUID. A checked room not in that list is visited last.
	 */
	private void checkHeadUniqueConstraint(BeanDAO<RoomBean> dao, RoomBean checkedRoomBean) throws DataConstraintException{
		// Maps each key to the name of the last room seen using it, which is quoted in the log
		// message.
		Map<String, String> seenHeadId = new HashMap<String, String>();
		// Holds the keys claimed by the room under check, so a stored room visited later that
		// collides with it still throws.
		Set<String> checkedHeadIds = new HashSet<String>();
		List<RoomBean> rooms = new ArrayList<RoomBean>();
		boolean checkedRoomStored = false;
		for (RoomBean stored : dao.getAllBeans()) {
			rooms.add(stored);
			if (checkedRoomBean != null && StringUtils.equals(stored.getUUID(), checkedRoomBean.getUUID())) {
				checkedRoomStored = true;
			}
		}
		// A new room is appended after every stored room, so its conflicts surface when its own
		// heads are visited.
		if (checkedRoomBean != null && !checkedRoomStored) {
			rooms.add(checkedRoomBean);
		}
		for (RoomBean room : rooms) {
			if (checkedRoomBean != null && StringUtils.equals(room.getUUID(), checkedRoomBean.getUUID())) {
				// replace the old room by the edited one.
				room = checkedRoomBean;
			}
			String roomName = room.getFriendlyName();
			for (Iterator h = room.getHeads().iterator(); h.hasNext();) {
				HeadBean head = (HeadBean)h.next();
				for (Iterator l = head.listLayerHeads().iterator(); l.hasNext();) {
					HeadBean.LayerHead layerHead = (HeadBean.LayerHead)l.next();
					if (!layerHead.isAssigned()) continue;
					String frameName = layerHead.getFrameName();
					int slotNumber = layerHead.getSlotNumber();
					int headNumber = layerHead.getHeadNumber();
					int headId = HeadBean.getHeadID(slotNumber, headNumber);
					String frameNamePlusHeadId =  frameName + "/" + headId;
					// Example: stored rooms A and B both use "F/5", and new room C uses "F/7". The
					// clash at B is logged but not thrown, and C passes. Had C used "F/5", the
					// clash would be hit while visiting C and thrown with C.
					if (seenHeadId.containsKey(frameNamePlusHeadId)) {
						String previousRoom = seenHeadId.get(frameNamePlusHeadId);
						log.error("Error in configuration of room " + roomName + ". The head " + headId + " of frame " + frameName + " is already used in room " + previousRoom);
						// when a room is being checked, only a conflict involving that room raises the exception.
						if (checkedRoomBean == null || StringUtils.equals(room.getUUID(), checkedRoomBean.getUUID()) || checkedHeadIds.contains(frameNamePlusHeadId)) {
							throw new DataConstraintException(this.errorCode, room);							
						}
					}
					// Identity comparison works because the matching room was reassigned to
					// checkedRoomBean above.
					if (room == checkedRoomBean) {
						checkedHeadIds.add(frameNamePlusHeadId);
					}
					seenHeadId.put(frameNamePlusHeadId, roomName);				
				}				
			}
		}
	}

	public void checkAllBeans(BeanDAO dao) throws DataConstraintException, DAOException {
		// Passing null means no room is under check, so every duplicate is fatal.
		this.checkHeadUniqueConstraint(dao, null);

	}

	public void checkWithNewBean(BeanDAO dao, Bean newBean) throws DataConstraintException, DAOException {
		this.checkHeadUniqueConstraint(dao, (RoomBean)newBean);	
	}

	public void checkWithModifiedBean(BeanDAO dao, Bean oldbean, Bean newBean) throws DataConstraintException, DAOException {
		this.checkHeadUniqueConstraint(dao, (RoomBean)newBean);
	}

	/**
	 * Removing a room frees its heads, so it cannot create a duplicate.
	 */
	public void checkWithoutBean(BeanDAO dao, Bean oldBean)  {
	}


}
