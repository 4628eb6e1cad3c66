/*
 * A confirmation screen that reuses the message display but gives each key its own action. Select
 * turns on forced apply through Xadmin and closes the whole menu. Any other key clears both flags,
 * reloads the configuration and leaves the screen.
 */
package com.briberia.adapters.agent.densite.gui.handler;

import com.briberia.adapters.agent.densite.gui.MenuManager;
import com.briberia.adapters.agent.densite.gui.MenuManagerEventEnum;
import com.briberia.adapters.agent.densite.gui.parser.AbstractEntry;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LCDMenuForceApply extends LCDMenuMessageHandler {

	private static final Log log = LogFactory.getLog(LCDMenuForceApply.class);

	public LCDMenuForceApply(AbstractEntry entry, String textLine1,
			String textLine2) {
		super(entry, textLine1, textLine2);
	}

	public void eventSelect() {
		MenuManager mgr  = MenuManager.getInstance();
		// Both flags are set before closemenuEvent is processed, so the close handling sees them.
		mgr.setForceApply(true);
		mgr.setApplyChangesViaXadmin(true);
		mgr.processEvent(MenuManagerEventEnum.closemenuEvent,session,null);
	}

	public void eventEsc() {
		cancel();
	}

	public void eventMinus(int inc) {
		cancel();
	}

	public void eventPlus(int inc) {
		cancel();
	}

	/**
	 * Clears both flags and reloads configurations before leaving. A reload failure is logged but
	 * still leaves the screen.
	 */
	private void cancel() {
		MenuManager mgr  = MenuManager.getInstance();
		mgr.setForceApply(false);
		mgr.setApplyChangesViaXadmin(false);
		try {
			mgr.getConfig().reloadConfigurations();
		} catch ( Exception e) {
			log.error(e);
		}
		this.exitEsc();
 	}
}
