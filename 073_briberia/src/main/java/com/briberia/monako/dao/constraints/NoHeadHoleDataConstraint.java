/*
 * Rejects any room with a gap in a head's layer assignment: within each head, every assigned layer
 * must come before the first unassigned one. All check entry points run the same scan over one
 * room's heads, and removing a room is never rejected.
 */
package com.briberia.monako.dao.constraints;

import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.head.HeadBean;
import com.briberia.monako.data.bean.room.RoomBean;

import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class NoHeadHoleDataConstraint extends XMLConfiguredDataConstraint {

	private static final Log log = LogFactory.getLog(NoHeadHoleDataConstraint.class);
	

	/**
	 * For layers assigned, unassigned, assigned, the third layer throws. Assigned, assigned,
	 * unassigned passes, and so does a head with no layers.
	 */
	private void checkHeadHoleConstraint(RoomBean checkedRoom) throws DataConstraintException {
		
		for (Iterator h = checkedRoom.getHeads().iterator(); h.hasNext();) {
			HeadBean head = (HeadBean)h.next();
			
			// The flag resets for each head, so a gap only counts within one head.
			boolean hole = false;
			for (Iterator l = head.listLayerHeads().iterator(); l.hasNext();) {
				HeadBean.LayerHead layerHead = (HeadBean.LayerHead) l.next();
				if (layerHead.isAssigned()) {
					if (hole) {
						log.error("A hole has been detected in the configuration of a display in room "+checkedRoom.getFriendlyName());
						throw new DataConstraintException(errorCode, checkedRoom);
					}					
				} else {
					hole = true;
				}
				
			}
			
		}
		
	}
	

	/**
	 * Every bean the DAO returns is cast to RoomBean, so this constraint expects to be attached to
	 * a room DAO.
	 */
	public void checkAllBeans(BeanDAO dao) throws DataConstraintException, DAOException {
		
		for (Iterator i = dao.getAllBeans().iterator(); i.hasNext();) {
			RoomBean room = (RoomBean)i.next();
			checkHeadHoleConstraint(room);	
		}
		
	}

	public void checkWithNewBean(BeanDAO dao, Bean newBean) throws DataConstraintException, DAOException {
	    checkHeadHoleConstraint((RoomBean) newBean);
	}

	public void checkWithModifiedBean(BeanDAO dao, Bean oldbean, Bean newBean) throws DataConstraintException, DAOException {
	    checkHeadHoleConstraint((RoomBean) newBean);
	}

	public void checkWithoutBean(BeanDAO dao, Bean bean)  {
	}	
}
