/*
 * Offers resolutions by the resolution manager's friendly names, with no scan-format handling. The
 * current value, the list and the setter all pass the names through unchanged, so the value shown
 * must match one of the listed names exactly.
 */
package com.briberia.adapters.agent.densite.gui.handler;

import com.briberia.adapters.agent.densite.gui.parser.AbstractEntry;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.NotFoundException;

import java.util.List;

public class ResolutionChooser extends AbstractResolutionChooser {
	
	private static final String TAG = "ResolutionChooser";
	
	public ResolutionChooser(AbstractEntry entry) {
		super(entry);
	}

	@Override
	public String getTag() {
		return TAG;
	}

	@Override
	protected String getCurrentResolution(int headNumber) {
		// Unlike the scan-format chooser, this uses the headNumber it is given.
		return resolutionManager.getResolutionFriendlyName(headNumber);
	}
	
	@Override
	protected void setResolution(int headNumber, String resFriendlyName) throws DAOException, NotFoundException {
		// The chosen name is passed as is; DAO and not-found errors go to the caller.
		resolutionManager.setResolutionFromFriendlyName(headNumber, resFriendlyName);
	}
	
	@Override
	protected List<String> getAllResolutions() {
		// Returns the manager's full list with no filtering.
		return resolutionManager.getResolutionsFriendlyNames();
	}
	
}
