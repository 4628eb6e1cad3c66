/*
 * Rejects a room in which the same head of the same frame is assigned to more than one layer,
 * across all of that room's display heads. Only the room itself is inspected. In a full check, the
 * DAO is used just to run this same check on each stored room.
 */
package com.briberia.monako.dao.constraints;

import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.head.HeadBean;
import com.briberia.monako.data.bean.room.RoomBean;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UniqueDisplayConstraint extends XMLConfiguredDataConstraint {

	private static final Log log = LogFactory.getLog(UniqueDisplayConstraint.class);


	private void checkHeadUniqueConstraint(RoomBean checkedRoomBean) throws DataConstraintException{
		// Keys join the frame name and head id with a slash, so frame "F" head 3 becomes "F/3". A
		// second assigned layer anywhere in the room that also produces "F/3" throws.
		Set<String> seenHeadId = new HashSet<String>();
		String roomName = checkedRoomBean.getFriendlyName();
		for (Iterator h = checkedRoomBean.getHeads().iterator(); h.hasNext();) {
			HeadBean head = (HeadBean)h.next();
			for (Iterator l = head.listLayerHeads().iterator(); l.hasNext();) {
				HeadBean.LayerHead layerHead = (HeadBean.LayerHead)l.next();
				// Unassigned layers are left out, so they never collide.
				if (!layerHead.isAssigned()) continue;
				String frameName = layerHead.getFrameName();
				int headId = layerHead.getHeadId();
				String frameNamePlusHeadId =  frameName + "/" + headId;
				if (seenHeadId.contains(frameNamePlusHeadId))  {
					log.error("Error in configuration of room " + roomName + ". The head " + headId + " of frame " + frameName + " is used twice.");
					throw new DataConstraintException(this.errorCode, checkedRoomBean);
				}
				seenHeadId.add(frameNamePlusHeadId);				
			}				

		}
	}

	public void checkAllBeans(BeanDAO dao) throws DataConstraintException, DAOException {
		String[] beansUUIDs = dao.listUUID();

		// for all beans UUIDs
		for (int x=0; x < beansUUIDs.length; x++ ) {
			try {

				// retrieve the current bean to check
				Bean beanToCheck = dao.retrieve(beansUUIDs[x]);

				// Rooms are checked independently, so the same frame head used in two different
				// rooms passes here.
				this.checkHeadUniqueConstraint((RoomBean)beanToCheck);

			} catch (NotFoundException e) {
				// A UUID removed between listing and retrieval is skipped.
				;// nothing to do
			}
		}

	}

	public void checkWithNewBean(BeanDAO dao, Bean newBean) throws DataConstraintException, DAOException {
		this.checkHeadUniqueConstraint((RoomBean)newBean);	
	}

	public void checkWithModifiedBean(BeanDAO dao, Bean oldbean, Bean newBean) throws DataConstraintException, DAOException {
		this.checkHeadUniqueConstraint((RoomBean)newBean);
	}

	/**
	 * No check runs when a room is removed.
	 */
	public void checkWithoutBean(BeanDAO dao, Bean oldBean)  {
	}


}
