package com.briberia.icontrol.web.actions;

import com.briberia.icontrol.common.gui.ImageCache;
import com.briberia.icontrol.web.runtime.ICWFrame;

import java.awt.event.ActionEvent;

/**
 * Action that both clears the 'image cache' and refreshes the frame.<br>
 */
public class FullRefreshFrameAction extends RefreshFrameAction {

	/**
	 * Create the action.
	 * 
	 * @param app
	 *            frame on which action will be executed.
	 */
	public FullRefreshFrameAction(ICWFrame app) {
		// Starts disabled, since the superclass constructor disables the action.
		super(app);
	}

	/**
	 * Implements action method
	 * 
	 * @param e
	 *            the action argument.
	 */
	public void actionPerformed(ActionEvent e) {
		// The cache is cleared before the reload so that every image is fetched again instead of
		// being reused.
		ImageCache.clearCache();
		super.actionPerformed(e);
	}

}
