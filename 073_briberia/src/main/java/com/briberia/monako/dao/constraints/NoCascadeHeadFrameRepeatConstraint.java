/*
 * Rejects a room when any of its heads has two assigned layer heads that use the same frame name.
 * Every room, new or modified, is checked head by head with a fresh set of frame names per head.
 * Removal is not checked, and there is no init override, so setup is the inherited one.
 */
package com.briberia.monako.dao.constraints;

import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.head.HeadBean;
import com.briberia.monako.data.bean.room.RoomBean;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Checks that for each head,  each head does not contain a same frame for different layers
 * 
 *
 */
public class NoCascadeHeadFrameRepeatConstraint extends XMLConfiguredDataConstraint {
	private static final Log log = LogFactory
	.getLog(NoCascadeHeadFrameRepeatConstraint.class);

	private void checkNoCascadeHeadFrameRepeatConstraint(RoomBean checkedRoom)
			throws DataConstraintException {
		for (HeadBean head : checkedRoom.getHeads()) {
			checkNoCascadeHeadFrameRepeatConstraint(checkedRoom, head);
		}
	}

	private void checkNoCascadeHeadFrameRepeatConstraint(RoomBean checkedRoom,
			HeadBean head) throws DataConstraintException {
		Set<String> frameNames = new HashSet<String>();
		// Layer heads that are not assigned are skipped, so their frame names never count as
		// repeats.
		for (HeadBean.LayerHead layerHead : head.listLayerHeads()) {
			if (layerHead.isAssigned()) {
				// HashSet.add returns false for a name already present: for frames "A", "B", "A",
				// the third add fails and the room is rejected. Two assigned null names also count
				// as a repeat.
				if (!frameNames.add(layerHead.getFrameName())) {
					// there is a duplicate
					throw new DataConstraintException(errorCode, checkedRoom);			
				}				
			}
		}
	}

	public void checkAllBeans(BeanDAO dao) throws DataConstraintException,
			DAOException {
		// Unlike the list-then-retrieve loops elsewhere, this loads every bean at once, and the
		// unchecked cast assumes the DAO holds only rooms.
		for (RoomBean room : (List<RoomBean>) dao.getAllBeans()) {
			checkNoCascadeHeadFrameRepeatConstraint(room);
		}
	}

	public void checkWithNewBean(BeanDAO dao, Bean newBean)
			throws DataConstraintException, DAOException {
		checkNoCascadeHeadFrameRepeatConstraint((RoomBean) newBean);
	}

	public void checkWithModifiedBean(BeanDAO dao, Bean oldbean, Bean newBean)
			throws DataConstraintException, DAOException {
		checkNoCascadeHeadFrameRepeatConstraint((RoomBean) newBean);
	}

	public void checkWithoutBean(BeanDAO dao, Bean bean) {
		// Do nothing
	}
}
