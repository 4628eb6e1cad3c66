/*
 * Checks that a fullscreen zone lies on at least one head of its room, and that all the heads it
 * touches share one frame. checkPlacement builds a Java2D rectangle for the zone, loads the room
 * through the DAO factory and tests the zone against a rectangle for each head, throwing
 * DataConstraintException when the zone fails. The new-bean and modified-bean hooks check only the
 * incoming bean, checkAllBeans rechecks every bean the given DAO lists, and removing a bean runs
 * no check.
 */
package com.briberia.monako.dao.constraints;

import com.briberia.commons.generic.RealCoordinates;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.DAOManagerException;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.head.HeadBean;
import com.briberia.monako.data.bean.room.FullscreenZoneBean;
import com.briberia.monako.data.bean.room.RoomBean;

import java.awt.Rectangle;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ZonePlacementConstraint extends XMLConfiguredDataConstraint {
	private static final Log log = LogFactory
			.getLog(ZonePlacementConstraint.class);

	/**
	 * Beans other than FullscreenZoneBean pass unchecked, as does a zone with no position or no
	 * dimension. A room that can't be found, or whose DAO can't be obtained, is only logged, so
	 * the zone is accepted.
	 */
	private void checkPlacement(Bean beanToCheck)
			throws DataConstraintException, DAOException {
		if (beanToCheck instanceof FullscreenZoneBean) {
			FullscreenZoneBean z = (FullscreenZoneBean) beanToCheck;

			Rectangle zRec = new Rectangle();
			RealCoordinates c = z.getPosition();

			if (c == null)
				return;

			zRec.x = c.getX();
			zRec.y = c.getY();
			c = z.getDimension();

			if (c == null)
				return;

			zRec.width = c.getX();
			zRec.height = c.getY();

			try {
				Bean b = DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROOM)
						.retrieve(z.getRoomUUID(), false);

				if (b instanceof RoomBean) {
					RoomBean room = (RoomBean) b;

					boolean isOverOneHead = false;
					List heads = room.getHeads();

					// Frame of the heads the zone is on. A zone can span
					// across multiple heads but only if these heads belong
					// to the same frame.
					String previousFrameName = null;

					for (int i = 0; i < heads.size(); i++) {
						HeadBean h = (HeadBean) heads.get(i);

						Rectangle hRec = new Rectangle();

						// There is a difference in the way things are stored in
						// MONAKO and in Java2D. When a head has a rotation
						// angle
						// of 90 degree then we will have to invert the width
						// and
						// the height before using intersects
						if (h.getRotation() != null
								&& h.getRotation().startsWith("90 degree")) {
							c = h.getPosition();
							hRec.x = c.getX();
							hRec.y = c.getY();
							c = h.getDimension();
							// Width and height are swapped here: a 1920x1080 head whose rotation
							// starts with "90 degree" covers 1080 wide by 1920 high.
							hRec.width = c.getY();
							hRec.height = c.getX();
						} else { // Standard processing, no 90 degree rotation
							c = h.getPosition();
							hRec.x = c.getX();
							hRec.y = c.getY();
							c = h.getDimension();
							hRec.width = c.getX();
							hRec.height = c.getY();
						}

						// Rectangle.intersects needs a shared interior, so edges that only touch
						// don't count. For example, a head at x=0 with width 1920 and a zone at
						// x=1920 give false, and an empty zone rectangle never intersects
						// anything.
						boolean ans = hRec.intersects(zRec);

						if (ans) {
							isOverOneHead = true;

							// The first head the zone hits sets the frame name, and any later hit
							// on a head with a different frame name rejects the zone.
							if (previousFrameName != null
									&& !previousFrameName.equals(h
											.getFrameName())) {
								throw new DataConstraintException(
										DataConstraintErrorEnum.ZONE_SPAN_ACCROSS_MULTIPLE_FRAME,
										room);
							}
							previousFrameName = h.getFrameName();
						}
					}

					if (!isOverOneHead) {
						// The zone misses every head, or the room has no heads, so the errorCode
						// from the superclass is raised.
						throw new DataConstraintException(errorCode, room);
					}
				}
			} catch (NotFoundException e) {
				log.warn("The zone's room was not found", e);
			} catch (DAOManagerException e) {
				log.warn("Could not get the DAO for rooms", e);
			}
		}
	}

	public void checkAllBeans(BeanDAO dao) throws DataConstraintException,
			DAOException {
		String[] beansUUIDs = dao.listUUID();

		for (int x = 0; x < beansUUIDs.length; x++) {
			try {
				// A UUID whose bean can't be found is skipped and the scan goes on, and beans that
				// are not zones leave checkPlacement untouched.
				Bean beanToCheck = dao.retrieve(beansUUIDs[x]);
				checkPlacement(beanToCheck);
			} catch (NotFoundException e) {
			}
		}
	}

	public void checkWithModifiedBean(BeanDAO dao, Bean oldbean, Bean newBean)
			throws DataConstraintException, DAOException {
		checkPlacement(newBean);
	}

	public void checkWithNewBean(BeanDAO dao, Bean newBean)
			throws DataConstraintException, DAOException {
		checkPlacement(newBean);
	}

	public void checkWithoutBean(BeanDAO dao, Bean bean)
			throws DataConstraintException, DAOException {
	}
}
