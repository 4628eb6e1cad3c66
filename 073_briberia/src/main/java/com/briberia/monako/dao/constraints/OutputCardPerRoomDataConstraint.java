/*
 * Enforces that a slot number used by a head in one room is used by no other room. For each head
 * of the room being checked, it scans every stored room with a different UUID. A modified room is
 * therefore compared with the other rooms as stored, never with its own earlier version, and two
 * heads sharing a slot inside one room pass.
 */
package com.briberia.monako.dao.constraints;

import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.head.HeadBean;
import com.briberia.monako.data.bean.room.RoomBean;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OutputCardPerRoomDataConstraint extends XMLConfiguredDataConstraint {

	private static final Log log = LogFactory.getLog(UniqueHeadDataConstraint.class);


	private void checkRoom(BeanDAO dao, RoomBean checkedRoom) throws DataConstraintException, DAOException {
		List heads = checkedRoom.getHeads();
		
		// Example: room A has heads on slots 1 and 2, and stored room B has a head on slot 2. The
		// slot 2 head finds B, and A is rejected.
		for (int h=0; h < heads.size(); h++) {
			HeadBean head = (HeadBean)heads.get(h);

			String otherRoomUsingSlot = otherRoomUsingSlot(dao, checkedRoom.getUUID(), head.getSlotNumber());
			
			if (otherRoomUsingSlot != null) {
				log.error("SlotNumber '"+head.getSlotNumber()+"' was found in more than one room: '"+checkedRoom.getUUID()+"' and '"+otherRoomUsingSlot+"'");
				throw new DataConstraintException(errorCode, checkedRoom);
			}
		}
		
	}
		
	/**
	 * Returns the UUID of the first other stored room with a head on the slot, or null. Each call
	 * lists and retrieves every bean, so checking a room costs its head count times the number of
	 * rooms.
	 */
	private String otherRoomUsingSlot(BeanDAO dao, String roomUUID, int slotNumber) throws DAOException {
		// Retrieve all UUID of the beans
		String[] uuids = dao.listUUID();

		// for all beans UUIDs
		for (int i=0; i<uuids.length; i++ ) {
			String uuid = uuids[i];

			if (!uuid.equals(roomUUID)) {
				try {

					RoomBean room = (RoomBean)dao.retrieve(uuid);
					List heads = room.getHeads();

					for (Iterator iter = heads.iterator(); iter.hasNext();) {
						HeadBean head = (HeadBean)iter.next();
						if (head.getSlotNumber() == slotNumber) {
							return room.getUUID();
						} 
					}
				} catch (NotFoundException e) {
					// A UUID that vanished between listing and retrieval is logged and skipped
					// rather than failing the check.
					log.error("internal error", e);
				}
			}			
		} // for beans

		return null;

	}

	
	public void checkAllBeans(BeanDAO dao) throws DataConstraintException, DAOException {
		String[] beansUUIDs = dao.listUUID();

		// for all beans UUIDs
		for (int x=0; x<beansUUIDs.length; x++ ) {
			// Each stored room is checked against the others as stored. A conflicting pair is
			// reported through whichever of the two comes first in listUUID order.
			try {

				// retrieve the current bean to check
				Bean beanToCheck = dao.retrieve(beansUUIDs[x]);
				
				this.checkRoom(dao, (RoomBean)beanToCheck);

			} catch (NotFoundException e) {
				;// nothing to do
			}
		}

	}

	public void checkWithNewBean(BeanDAO dao, Bean newBean) throws DataConstraintException, DAOException {
	    this.checkRoom(dao, (RoomBean) newBean);
	}

	public void checkWithModifiedBean(BeanDAO dao, Bean oldbean, Bean newBean) throws DataConstraintException, DAOException {
	    this.checkRoom(dao, (RoomBean) newBean);
	}

	/**
	 * Removing a room cannot make two rooms share a slot, so nothing is checked.
	 */
	public void checkWithoutBean(BeanDAO dao, Bean bean)  {
	}	
}
