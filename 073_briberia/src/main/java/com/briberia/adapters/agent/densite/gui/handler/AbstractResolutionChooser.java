/*
 * Focus handler that lets the user step through the display resolutions for one head and apply
 * one. On activation it takes focus and rebuilds the list. Plus and Minus move the index, and
 * Select applies the chosen entry through the abstract setResolution. Subclasses supply the
 * current, all and set operations for a head number.
 */
package com.briberia.adapters.agent.densite.gui.handler;

import com.briberia.adapter.vroom.resolution.ResolutionManager;
import com.briberia.adapters.agent.densite.gui.DensiteScroller;
import com.briberia.adapters.agent.densite.gui.Focus;
import com.briberia.adapters.agent.densite.gui.MenuManager;
import com.briberia.adapters.agent.densite.gui.parser.AbstractEntry;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.NotFoundException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractResolutionChooser extends AbstractFocusHandler implements MenuHandler, Focus {

	private static final Log log = LogFactory.getLog(AbstractResolutionChooser.class);

	private List<String> resolutions = new ArrayList<String>();
	private int index;

	protected ResolutionManager resolutionManager = ResolutionManager.getInstance();

	private static final String ACTIVE_MARKER = "*";

	private static final String UNSUPPORTED_RESOLUTION = "Unsupported resolution";
	private static final String UNASSIGNED_HEAD = "Unassigned head";


	public AbstractResolutionChooser(AbstractEntry entry) {
		super(entry);
	}

	public String getValue() {
		return resolutions.get(index);
	}

	public void eventEsc() {
		exitEsc();
	}

	/**
	 * Entry 0 is always the active resolution marked with "*", and the others follow sorted. For
	 * active "1920x1080" and all ["1920x1080","1280x720"] the list is ["*1920x1080","1280x720"].
	 * An active value missing from the list shows as "*Unsupported resolution", and an unassigned
	 * head yields a single entry. The list is therefore never empty, so getValue can always index
	 * it.
	 */
	private void fillResolutionList() {
		resolutions.clear();
		if (isHeadAssigned()) {
			String activeRes = getCurrentResolution(getHeadNumber());
			List<String> allResolutions = getAllResolutions();
			if (!allResolutions.remove(activeRes)) {
				activeRes = UNSUPPORTED_RESOLUTION;
			}
			Collections.sort(allResolutions);
			resolutions.add(ACTIVE_MARKER + activeRes);
			resolutions.addAll(allResolutions);
		} else {
			resolutions.add(UNASSIGNED_HEAD);
		}
	}

	public void eventSelect() {
		// Index 0 is the resolution already active, so selecting it does nothing.
		if (index == 0) {
			return;
		}
		String newFriendlyName = resolutions.get(index);
		try {
			setResolution(getHeadNumber(), newFriendlyName);

			DensiteScroller.getInstance().scrollRemove(session);
			display("CHANGE DONE", LINE2);
			// Holds the calling thread for one second so the confirmation stays visible before the
			// list is rebuilt with the new active entry.
			Thread.sleep(1000);
			synchronized (resolutions) {
				fillResolutionList();
				index = 0;
			}
		} catch (Exception e) {
			log.warn("could not set resolution: " + e.getMessage());
		}
	}

	/**
	 * Plus moves toward index 0 and is clamped at 0.
	 */
	public void eventPlus(int inc) {
		index -= inc;
		if (index < 0) {
			index = 0;
		}
	}

	/**
	 * Minus moves toward the end of the list and is clamped at its last index.
	 */
	public void eventMinus(int inc) {
		index += inc;
		if (index >= resolutions.size()) {
			index = resolutions.size() - 1;
		}
	}

	@Override
	public void setActive(boolean active) {
		// Only the inactive-to-active transition takes focus and resets to index 0. Any other call
		// with a session, including a repeated activation, only stops the scroller.
		if (active && !this.active) {
			MenuManager.getInstance().setFocus(this);
			synchronized (resolutions) {
				fillResolutionList();
				index = 0;
			}
		} else if (session != null) {
			DensiteScroller.getInstance().scrollRemove(session);
		}
		this.active = active;
	}

	public int getHeadNumber() {
		return entry.getSignalNumber();
	}

	/**
	 * A head counts as assigned when its entry in the active configuration has a non-empty room
	 * UUID.
	 */
	public boolean isHeadAssigned() {
		String roomUuid = resolutionManager.getActiveConfig().get(getHeadNumber()).getRoomUuid();
		return !StringUtils.isEmpty(roomUuid);
	}

	protected abstract String getCurrentResolution(int headNumber);

	protected abstract void setResolution(int headNumber, String resolution) throws DAOException, NotFoundException;

	protected abstract List<String> getAllResolutions();
}
