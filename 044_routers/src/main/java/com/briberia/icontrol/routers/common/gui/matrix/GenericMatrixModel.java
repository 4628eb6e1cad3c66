package com.briberia.icontrol.routers.common.gui.matrix;

import com.briberia.icontrol.routers.common.Crosspoint;
import com.briberia.icontrol.routers.common.CrosspointImpl;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.service.ParameterException;

import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * Matrix model
 */
public class GenericMatrixModel extends DefaultTableModel {
	/**
	 * Kept fixed so serialized instances stay compatible across builds.
	 */
	private static final long serialVersionUID = 1469285569547511918L;

	private final static Logger log = Logger.getLogger(GenericMatrixModel.class);

	/**
	 * Router object
	 */
	protected LogicalRouter m_router = null;

	/**
	 * Presets of routing
	 */
	protected Preset m_presets = new Preset(m_router);

	/**
	 * Routing batch
	 */
	protected Preset m_batch = new Preset(m_router);

	/**
	 * Comment for (un)locking
	 */
	protected String m_comment = "";

	/**
	 * Lock timeout
	 */
	protected Calendar m_lockTimeout = null;

	/**
	 * Crosspoints as preset
	 */
	protected class Preset {
		/**
		 * Crosspoint's array
		 * One vector per destination, holding the routed source for each level (-1 if none)
		 */
		protected Vector m_dest = new Vector();

		/**
		 * Associated router
		 */
		protected LogicalRouter m_router;

		/**
		 * Preset constructor
		 * @param router  Router object
		 */
		public Preset(final LogicalRouter router) {
			// A null from the router leaves the preset holding only the destinations added so far.
			try {
				m_router = router;
				if (m_router == null) {
					// If router is null, return blank preset
					return;
				}

				// Get all level to check how many level exist
				final int[] levelIDs = m_router.getLevelIds();
				if (levelIDs.length == 0) {
					// If there is no level available, return blank preset
					return;
				}

				// One vector per destination, with one slot per level in getLevelIds order; -1
				// means no source on that level. With 3 levels each destination starts as [-1, -1,
				// -1].
				final int destCnt = m_router.getNumberOfDestinations();
				for (int i = 0; i < destCnt; i++) {
					final Vector levels = new Vector();
					for (int l = 0; l < levelIDs.length; l++) {
						levels.add(new Integer(-1));
					}

					// Add to destination vector
					m_dest.add(levels);
				}
			} catch (NullPointerException e) {
			}
		}

		/**
		 * Check source, destination and levels in crosspoint
		 * @param cp  Crosspoint to check
		 * @return  true if all information are matched else return false
		 */
		protected boolean exact(Crosspoint cp) {
			boolean retVal = true;
			// Levels are compared in order, and get returns them in getLevelIds order. So {2, 1}
			// never matches a stored {1, 2}. A source also routed on an extra level also fails,
			// because the lengths differ.
			final Crosspoint oldCp = get(cp.getSource(), cp.getDest());

			if (oldCp == null) retVal = false;
			else {
				// Check whether selected levels are the same or not
				if (cp.getLevels().length == oldCp.getLevels().length) {
					for (int i = 0; i < cp.getLevels().length; i++) {
						if (cp.getLevels()[i] != oldCp.getLevels()[i]) {
							retVal = false;
							break;
						}
					}
				} else retVal = false;
			}

			return retVal;
		}

		/**
		 * Set crosspoint
		 * @param cp  Crosspoint to set
		 */
		public void set(final Crosspoint cp) {
			set(cp, true);
		}

		/**
		 * Set crosspoint
		 * @param cp  Crosspoint to set
		 * @param toggle  Whether toggle the crosspoint
		 */
		public void set(final Crosspoint cp, final boolean toggle) {
			// A blank preset (no router or no levels) ignores every set.
			if (m_dest.size() == 0) return;
			final Vector levels = (Vector)m_dest.get(cp.getDest());
			final int[] levelIDs = m_router.getLevelIds();

			// If same crosspoint already exists, remove it if toggle
			if (exact(cp) && toggle) {
				for (int i = 0; i < levelIDs.length; i++) {
					for (int j = 0; j < cp.getLevels().length; j++) {
						if (levelIDs[i] == cp.getLevels()[j]) {
							// Remove from destination vector
							levels.setElementAt(new Integer(-1), i);
						}
					}
				}
			}

			// Set new information to destination vector
			else {
				for (int i = 0; i < levelIDs.length; i++) {
					for (int j = 0; j < cp.getLevels().length; j++) {
						if (levelIDs[i] == cp.getLevels()[j]) {
							// Set to destination vector
							levels.setElementAt(new Integer(cp.getSource()), i);
						}
					}
				}
			}
		}

		/**
		 * Remove crosspoint
		 * @param cp  Crosspoint to remove
		 */
		public void remove(final Crosspoint cp) {
			// Expects a built preset and a valid destination index; Vector.get throws otherwise.
			final Vector levels = (Vector)m_dest.get(cp.getDest());
			final int[] levelIDs = m_router.getLevelIds();
			for (int j = 0; j < levelIDs.length; j++) {
				for (int i = 0; i < cp.getLevels().length; i++) {
					if (cp.getLevels()[i] == levelIDs[j]) {
						levels.setElementAt(new Integer(-1), j);
					}
				}
			}
		}

		/**
		 * Get crosspoint
		 * @param src  Source
		 * @param dst  Destination
		 * @return  Crosspoint
		 */
		public Crosspoint get(final int src, final int dst) {
			// Collects the level IDs on which dst currently carries src. Returns null when there
			// are none.
			final Vector levels = (Vector)m_dest.get(dst);
			final int[] levelIDs = m_router.getLevelIds();
			final Vector srcLevelIDs = new Vector();
			for (int i = 0; i < levelIDs.length; i++) {
				if (((Integer)levels.get(i)).intValue() == src) {
					srcLevelIDs.add(new Integer(levelIDs[i]));
				}
			}

			if (srcLevelIDs.size() > 0) return new CrosspointImpl(src, dst, array(srcLevelIDs));
			else return null;
		}

		/**
		 * Get all crosspoints in vector
		 * @return  Vector object
		 */
		public Collection getAll() {
			// Scans every source for every destination. If an exception occurs, whatever was
			// gathered is returned, and a blank preset gives an empty list.
			final Vector crosspoints = new Vector();
			try {
				for (int d = 0; d < m_dest.size(); d++) {
					for (int s = 0; s < m_router.getNumberOfSources(); s++) {
						final Crosspoint cp = get(s, d);
						if (cp != null) {
							crosspoints.add(cp);
						}
					}
				}
			} catch (Exception e) {
			}

			return crosspoints;
		}

		/**
		 * Clear the crosspoints
		 */
		public void clear() {
			for (int i = 0; i < m_dest.size(); i++) {
				final Vector levels = (Vector)m_dest.get(i);
				for (int l = 0; l < levels.size(); l++) {
					levels.setElementAt(new Integer(-1), l);
				}
			}
		}

		/**
		 * Convert vector to integer array
		 * @param col  Object collection
		 * @return  Integer array
		 */
		protected int[] array(final Vector col) {
			final int[] arr = new int[col.size()];
			for (int i = 0; i < arr.length; i++) {
				// Anything that is not an Integer becomes -1.
				arr[i] = col.get(i) instanceof Integer ? ((Integer)col.get(i)).intValue() : -1;
			}

			return arr;
		}
	}

	/**
	 * Add crosspoint to batch
	 * @param cp Crosspoint to add
	 */
	public void addToBatch(final Crosspoint cp) {
		m_batch.set(cp);
	}

	/**
	 * Remove crosspoint from batch
	 * @param cp  Crosspoint to remove
	 */
	public void removeFromBatch(final Crosspoint cp) {
		m_batch.remove(cp);
	}

	/**
	 * Update destination in batch to set to empty
	 */
	public void updateBatch() {
		final Iterator it = m_batch.getAll().iterator();
		while (it.hasNext()) {
			final Crosspoint cp = (Crosspoint)it.next();
			// The cell for source s is column s + 1, because column 0 holds labels. These three
			// updates cover that column and its neighbours.
			fireTableCellUpdated(cp.getDest(), cp.getSource() - 1);
			fireTableCellUpdated(cp.getDest(), cp.getSource());
			fireTableCellUpdated(cp.getDest(), cp.getSource() + 1);
		}

		// Must come after the loop, since getAll reads the batch. Clearing keeps the dimensions.
		m_batch.clear();
	}

	/**
	 * Set router
	 * @param router  Router object
	 */
	public void setRouter(final LogicalRouter router) {
		log.debug("setRouter");
		m_router = router;
		// Presets are sized from the router's destination and level counts, so both are rebuilt
		// and earlier contents are dropped.
		m_presets = new Preset(m_router);
		m_batch = new Preset(m_router);
		// A structure change is fired because the column count depends on the router's sources.
		fireTableStructureChanged();
	}

	/**
	 * Set comment for (un)locking
	 * @param comment
	 *            comment
	 */
	public void setComment(final String comment) {
		m_comment = comment;
	}

	public String getComment() {
		return m_comment;
	}

	/**
	 * Set lock timeout
	 * @param timeout  Lock timeout
	 */
	public void setLockTimeout(final Calendar timeout) {
		m_lockTimeout = timeout;
	}

	public Calendar getLockTimeout() {
		return m_lockTimeout;
	}

	/**
	 * Get router
	 * @return  Router object
	 */
	public LogicalRouter getRouter() {
		return m_router;
	}

	/**
	 * Get row count
	 * @return  Row count
	 */
	public int getRowCount() {
		if (m_router == null) {
			log.debug("getRowCount - 0");
			return 0;
		}

		return m_router.getNumberOfDestinations();
	}

	/**
	 * Get column count
	 * @return  Column count
	 */
	public int getColumnCount() {
		if (m_router == null) {
			log.debug("getColumnCount - 0");
			return 0;
		}
		// Column 0 holds destination labels, followed by one column per source.
		return m_router.getNumberOfSources() + 1;
	}

	/**
	 * Get column name
	 * @param col  Column name
	 * @return  Column name
	 */
	public String getColumnName(final int col) {
		try {
			if (col <= 0) return "";
			// Column col shows source col - 1, labelled from the first level ID.
			return m_router.getSourceLabel(m_router.getLevelIds()[0], col - 1);
		} catch (ParameterException e) {
			return "";
		}
	}

	/**
	 * Get class of column
	 * @param c  Column
	 * @return  Class of column
	 */
	public Class getColumnClass(final int c) {
		if (c == 0) return String.class;
		else return Crosspoint.class;
	}

	/**
	 * Set value at table's position
	 * @param value  Value to set
	 * @param row  Row
	 * @param col  Column
	 */
	public void setValueAt(final Object value, final int row, final int col) {
		// Placement comes from the crosspoint's own source and destination, not from row and col.
		// Because set toggles, writing the same crosspoint twice clears it.
		if (value instanceof Crosspoint) m_presets.set((Crosspoint)value);
		fireTableRowsUpdated(row, row);
	}

	/**
	 * Get value at table
	 * @param row  Row
	 * @param col  Column
	 * @return Value at specified cell
	 */
	public Object getValueAt(final int row, final int col) {
		if (col == 0) {
			if (m_router == null || row < 0) return null;
			else return m_router.getDestLabel(m_router.getLevelIds()[0], row);
		} else {
			try {
				// When no preset routes this pair, the router itself is returned. Null is returned
				// only on an exception, for example with a blank preset.
				final Crosspoint cp = m_presets.get(col - 1, row);
				if (cp != null) return cp;
				else return m_router;
			} catch (Exception e) {
				return null;
			}
		}
	}

	/**
	 * Notify the table that the cell of the given source and destination changed
	 */
	public void updateDestinationStatus(final int src, final int dst) {
		// The + 1 skips the destination label column.
		fireTableCellUpdated(dst, src + 1);
	}

	/**
	 * Check whether cell is editable or not
	 * @param row  Row
	 * @param col  Column
	 * @return  true if editable
	 */
	public boolean isCellEditable(final int row, final int col) {
		return false;
	}

	/**
	 * Set preset table to routers
	 * @throws Exception
	 *             Router exception
	 */
	public void takePresets(final boolean lock) throws Exception {
		if (m_router == null) return;
		// Sends every preset crosspoint. Only the locking form passes the comment and the timeout.
		if (lock) m_router.setCrosspoints(m_presets.getAll(), m_comment, m_lockTimeout);
		else m_router.setCrosspoints(m_presets.getAll());
	}

	/**
	 * Reset a preset
	 */
	public void removePreset(Crosspoint cp) {
		m_presets.remove(cp);
		cp = null;
	}

	/**
	 * Clear crosspoints
	 */
	public void clearPresets() {
		m_presets.clear();

		// Trigger table to update
		fireTableDataChanged();
	}

	/**
	 * Reinitialize data
	 */
	public void reinitData() {
		fireTableDataChanged();
	}

	/**
	 * Set crosspoint presets
	 * @param col
	 *            Collection object that stores Crosspoint object
	 */
	public void setPresets(final Collection col) {
		setPresets(col, true);
	}

	/**
	 * Set crosspoint presets
	 * @param col
	 *            Collection object that stores Crosspoint object
	 */
	public void setPresets(final Collection col, final boolean toggle) {
		// With toggle true, a crosspoint that is already present exactly is cleared. If one fails,
		// those set before it stay and no table event is fired.
		try {
			final Iterator it = col.iterator();
			while (it.hasNext()) {
				m_presets.set((Crosspoint)it.next(), toggle);
			}
			fireTableDataChanged();
		} catch (Exception e) {
			log.error("setPresets", e);
		}
	}
}
