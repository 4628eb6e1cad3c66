/*
 * Draws a scaled miniature of a room's heads, with one absolutely placed LayoutHeadPreview child
 * per head, and shows a chosen layout on all of them. Room updates, resizes and maximum-size
 * changes each recompute the scale and the child bounds. That recomputation creates, moves or
 * removes children, which are keyed by head ID and frame name. displayLayoutPreview remembers the
 * last layout so resizes and maximum-size changes can reapply it to every child. Nothing is laid
 * out until a maximum size has been set, because the scale is derived from it.
 */
package com.briberia.kaleido.app.actions.ui;

import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.BeanListener;
import com.briberia.monako.data.bean.head.HeadBean;
import com.briberia.monako.data.bean.room.RoomBean;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Display the current layout preview for the room on each of the heads.
 */
public class LoadLayoutPreviewPane extends JPanel implements BeanListener, ComponentListener {
	private static final Log log = LogFactory.getLog(LoadLayoutPreviewPane.class);

	private final String roomUUID;

	/**
	 * Kept so that resize and maximum-size events can redo the layout without waiting for another
	 * room update.
	 */
	private RoomBean lastRoom = null;
	private String lastLayoutUUID;
	private String lastLayoutFriendlyName;

	private final Map<String, LayoutHeadPreview> headPreviewPanes = new HashMap<String, LayoutHeadPreview>();

	private final int displaySlotNumber;
	private final int displayHeadNumber;

	public LoadLayoutPreviewPane(String roomUUID, int displaySlotNumber, int displayHeadNumber) {
		this.roomUUID = roomUUID;
		this.displaySlotNumber = displaySlotNumber;
		this.displayHeadNumber = displayHeadNumber;

		// There is no layout manager, so children are placed only by the setBounds calls in
		// updateRoomConfiguration.
		this.setLayout(null);
		this.addComponentListener(this);

		BeanDAO<RoomBean> roomDAO = DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROOM);
		try {
			// The room is not retrieved here; lastRoom is filled only by the update callback.
			roomDAO.bindListener(this.roomUUID, this);
		} catch (NotFoundException ex) {
			log.warn("Room " + roomUUID + " cannot be found. Current layout preview won't be available.");
		}
	}

	@Override
	public void update(Bean room) {
		this.lastRoom = (RoomBean) room;
		this.updateRoomConfiguration(this.lastRoom);
	}

	private void updateRoomConfiguration(RoomBean room) {
		if (room != null && this.isMaximumSizeSet()) {
			List<HeadBean> heads = room.getHeads();
			Rectangle roomBound = RoomBean.getHeadsBounds(heads);
			int roomOffsetX = roomBound.x;
			int roomOffsetY = roomBound.y;

			float scaleX = ((float) this.getMaximumSize().width) / roomBound.width;
			float scaleY = ((float) this.getMaximumSize().height) / roomBound.height;

			// Taking the smaller factor fits the whole room while keeping its aspect ratio: a
			// 1600x900 room in a 400x300 maximum gives 0.25 and 0.333, so 0.25 and a preferred
			// size of 400x225.
			float scale = Math.min(scaleX, scaleY);

			Dimension preferredSize = new Dimension((int) (roomBound.width * scale), (int) (roomBound.height * scale));
			this.setPreferredSize(preferredSize);
			this.invalidate();

			int globalOffsetX = (int) (preferredSize.width - (roomBound.width * scale)) / 2;
			int globalOffsetY = (int) (preferredSize.height - (roomBound.height * scale)) / 2;

			List<String> newHeadKeys = new ArrayList<String>();
			// we keep track of the set of head being shown in the UI.
			// the UI could be larger than needed, so we have to remove the
			// superflus head.

			for (HeadBean head : heads) {
				Rectangle headBound = RoomBean.getHeadBounds(head);

				// move the head to [0,0]
				headBound.translate(-roomOffsetX, -roomOffsetY);

				// scale it.
				headBound.x = (int) (headBound.x * scale);
				headBound.y = (int) (headBound.y * scale);
				headBound.width = (int) (headBound.width * scale);
				headBound.height = (int) (headBound.height * scale);

				// add offset to center everything in the allocated prefered
				// size.
				headBound.translate(globalOffsetX, globalOffsetY);

				// let's find the LayoutHeadPreview for the head.
				String frameName = head.getFrameName();
				// Pairing the head ID with the frame name gives heads that share an ID on
				// different frames separate previews.
				String headKey = head.getHeadID() + "_" + frameName;
				synchronized (this.headPreviewPanes) {
					LayoutHeadPreview headPreview = this.headPreviewPanes.get(headKey);
					if (headPreview == null) {
						// create a new one
						headPreview = new LayoutHeadPreview(head, this.displaySlotNumber, this.displayHeadNumber);
						headPreview.setBounds(headBound);
						log.debug("LayoutHeadPreview created for headId: " + head.getHeadID() + " Bounds = " + headBound);
						this.add(headPreview);
						this.validate();
						this.headPreviewPanes.put(headKey, headPreview);

					} else {
						// update the bounds of the existing preview
						headPreview.setBounds(headBound);
					}
				}

				newHeadKeys.add(headKey);
			}

			// clean up headPreviewPanes and remove the ones not present in
			// newHeadKeys
			synchronized (this.headPreviewPanes) {
				for (Iterator<String> itr = this.headPreviewPanes.keySet().iterator(); itr.hasNext();) {
					String headKey = itr.next();
					// remove reports whether this pass saw the key. Unseen entries are cleaned up,
					// detached and dropped through the iterator, which avoids a
					// ConcurrentModificationException on the key set.
					boolean present = newHeadKeys.remove(headKey);
					if (!present) {
						LayoutHeadPreview preview = this.headPreviewPanes.get(headKey);
						// cleanup the preview.
						preview.cleanup();

						// remove this preview from the ui.
						this.remove(preview);
						this.validate();

						// remove the entry for this head.
						itr.remove();
					}
				}
			}
		} else {
			log.debug("Did not update room configuration because room is null or maximum size has not been set.");
		}
	}

	public void displayLayoutPreview(String layoutUUID, String layoutFriendlyName) {
		log.debug("Will display layout " + layoutUUID);
		
		synchronized (this.headPreviewPanes) {
			// update every head preview with this layout.
			this.lastLayoutUUID = layoutUUID;
			this.lastLayoutFriendlyName = layoutFriendlyName;

			for (LayoutHeadPreview headPreview : this.headPreviewPanes.values()) {
				headPreview.setLayoutUUID(layoutUUID, layoutFriendlyName);
			}
		}
	}

	@Override
	public void componentHidden(ComponentEvent e) {
	}

	public void cleanup() {
		synchronized (this.headPreviewPanes) {
			for (LayoutHeadPreview preview : this.headPreviewPanes.values()) {
				preview.cleanup();
			}
			this.headPreviewPanes.clear();
		}
		FrameHeadPreviewFetcher.cleanupFrameHeadPreviewFetchers();

	}

	@Override
	public void componentMoved(ComponentEvent e) {
	}

	@Override
	public void componentResized(ComponentEvent e) {
		this.updateRoomConfiguration(this.lastRoom);
		// Reapplies the last layout so newly created previews show it too; before
		// displayLayoutPreview is first called, both values are null.
		this.displayLayoutPreview(this.lastLayoutUUID, this.lastLayoutFriendlyName);
	}

	@Override
	public void componentShown(ComponentEvent e) {
	}

	@Override
	public void setMaximumSize(Dimension maximumSize) {
		super.setMaximumSize(maximumSize);
		this.updateRoomConfiguration(this.lastRoom);
		this.displayLayoutPreview(this.lastLayoutUUID, this.lastLayoutFriendlyName);
		
	}
}
