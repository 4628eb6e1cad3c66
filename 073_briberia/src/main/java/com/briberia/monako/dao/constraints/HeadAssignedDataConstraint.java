/*
 * Rejects rooms that contain any head whose slot number or head number is negative. Each check
 * entry point casts its bean to RoomBean and walks the room's heads in list order, stopping at the
 * first bad head. The exception names the room, not the head.
 */
package com.briberia.monako.dao.constraints;

import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.dao.config.InvalidConfigException;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.head.HeadBean;
import com.briberia.monako.data.bean.room.RoomBean;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Element;

/**
 * Checks that all head in a room are assigned
 * 
 *
 */
public class HeadAssignedDataConstraint extends XMLConfiguredDataConstraint {
	private final static Log log = LogFactory.getLog(HeadAssignedDataConstraint.class);
		
	/**
	 * @see com.briberia.monako.dao.constraints.XMLConfiguredDataConstraint#init(org.w3c.dom.Element)
	 */
	public void init(Element aNode) throws InvalidConfigException {
		// No settings of its own, so only the inherited setup applies.
		super.init(aNode);
	}

	private void checkRoom(RoomBean room) throws DataConstraintException {
		// The list is raw, so each element is cast to HeadBean, and a different element type fails
		// with ClassCastException.
		List heads = room.getHeads();
		for (int h = 0; h < heads.size(); h++) {
			HeadBean head = (HeadBean)heads.get(h);
			
			checkHead(room, head);
		}
	}
	
	private void checkHead(RoomBean room, HeadBean head) throws DataConstraintException {
		// A value of 0 is accepted, and -1 counts as unassigned. The slot number is tested first,
		// so a head with both numbers negative is reported for its slot.
		int slotNumber = head.getSlotNumber();
		if (slotNumber < 0) {
			log.error("RoomBean '"+room.getUUID()+"' has an unassigned head. Found a head with slotNumber '"+slotNumber+"'");
			throw new DataConstraintException(errorCode, room);
		}
		int headNumber = head.getHeadNumber();
		if (headNumber < 0) {
			log.error("RoomBean '"+room.getUUID()+"' has an unassigned head. Found a head with headNumber '"+headNumber+"'");
			throw new DataConstraintException(errorCode, room);
		}
	}
	
	public void checkAllBeans(BeanDAO dao) throws DataConstraintException, DAOException {
		String[] beansUUIDs = dao.listUUID();
		for(int x=0; x<beansUUIDs.length; x++) {
			try {
				// The cast assumes this constraint is attached to a DAO that holds only RoomBeans.
				Bean beanToCheck = dao.retrieve(beansUUIDs[x]);
				
				// we got a bean, now check it
				checkRoom((RoomBean)beanToCheck);
			} catch (NotFoundException e) {
				// Ignore
			}
		}
	}
	
	public void checkWithNewBean(BeanDAO dao, Bean newBean) throws DataConstraintException {
		checkRoom((RoomBean)newBean);
	}
	
	public void checkWithModifiedBean(BeanDAO dao, Bean oldbean, Bean newBean) throws DataConstraintException {
		checkRoom((RoomBean)newBean);
	}
	
	/**
	 * A removed room leaves no heads to check.
	 */
	public void checkWithoutBean(BeanDAO dao, Bean bean) {
		// Do nothing		
	}
}
