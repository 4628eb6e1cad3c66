/*
 * Lets the user scroll through the supported network link modes and apply one. On activation it
 * loads the supported list with the configured mode moved to the front, so index 0 is always the
 * configured mode and is marked with "*". Minus and plus move through the list, and select applies
 * the chosen mode and rebuilds the list in the same order. Esc leaves without applying.
 */
package com.briberia.adapters.agent.densite.gui.handler;

import com.briberia.adapters.agent.densite.gui.DensiteScroller;
import com.briberia.adapters.agent.densite.gui.Focus;
import com.briberia.adapters.agent.densite.gui.MenuManager;
import com.briberia.adapters.agent.densite.gui.parser.AbstractEntry;
import com.briberia.commons.net.InetInterfaceLinkMode;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LinkModeChooser extends AbstractFocusHandler implements MenuHandler, Focus {
	
	private static final Log log = LogFactory.getLog( LinkModeChooser.class );
	
	// supported link modes, the configured one first
	private List<InetInterfaceLinkMode> linkModes = new ArrayList<InetInterfaceLinkMode>();
	private int index;
	private static final String TAG = "LinkModeChooser"; //$NON-NLS-1$
	private static final String ACTIVE_MARKER = "*";
		
	public LinkModeChooser(AbstractEntry entry) {
		super(entry);
	}
	
	/**
	 * Minus moves toward the end of the list and plus toward the front, each clamped to the list
	 * bounds.
	 */
	public void eventMinus(int inc) {
		index += inc;
		if(index >= linkModes.size() ) {
			index = linkModes.size() - 1;
		}
	}

	public void eventPlus(int inc) {
		index -= inc;
		if(index < 0 ) {
			index = 0;
		}
	}

	public void eventSelect() {
		// Picks the mode shown, sets it as configured, and flags the change to be applied through
		// Xadmin.
		InetInterfaceLinkMode linkMode = linkModes.get(index);
		try {
			MenuManager.getInstance().getConfig().setConfiguredLinkMode(linkMode);
			MenuManager.getInstance().setApplyChangesViaXadmin(true);
			DensiteScroller.getInstance().scrollRemove(session);
			synchronized( linkModes) {
				// Rebuilds the list so the newly configured mode comes first and resets the index,
				// keeping the rule that index 0 is the configured mode.
				linkModes = MenuManager.getInstance().getConfig().getSupportedLinkModes();
				linkModes.remove(linkMode);
				linkModes.add(0, linkMode);
				index = 0;
			}
		} catch(Exception e) {
			log.error("could not set link mode: " + e.getMessage());
		}
	}

	public void eventEsc() {
		this.exitEsc();
	}


	public String getTag() {
		return TAG;
	}

	public String getValue() {
		// Only index 0 gets the "*" marker, since only that entry is the configured mode.
		if ( index == 0 ) {
			return ACTIVE_MARKER+linkModes.get(index).getFriendlyName();
		} else {
			return linkModes.get(index).getFriendlyName();
		}
	}
	
	public void setActive ( boolean active ) {
		// Only a change from inactive to active reloads the list. Deactivation, or a repeated
		// true, just stops any scroll when a session exists.
		if (active && active != this.active ) {
			MenuManager.getInstance().setFocus(this);
			synchronized( linkModes) {
				try {
					InetInterfaceLinkMode linkMode = MenuManager.getInstance().getConfig().getConfiguredLinkMode();
					linkModes = MenuManager.getInstance().getConfig().getSupportedLinkModes();
					linkModes.remove(linkMode);
					linkModes.add(0, linkMode);
					index = 0;
				} catch(Exception e) {
					log.error("could not set active link mode: " + e.getMessage());
				}
			}
		} else {
			if(session != null) {
				DensiteScroller.getInstance().scrollRemove(session);
			}
		}
		this.active = active;
	}
}
