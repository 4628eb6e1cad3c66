/*
 * Singleton that turns a menu action into a side effect: a "save" action stores the tag's value in
 * the ConfigRegistry singleton.
 */
package com.briberia.adapters.agent.densite.gui;

import com.briberia.adapters.agent.densite.core.ConfigRegistry;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ActionManager {
	private static final Log log = LogFactory.getLog(ActionManager.class);
	
	private static final ActionManager jINSTANCE = new ActionManager();

	public static ActionManager getInstance() {
		return jINSTANCE;
	}

	private ActionManager() {
		
	}
	
	/**
	 * Commits value to the registry for the "save" action
	 */
	public void commit(final String aAction, final String aTag, final String aValue) {
		// Other action names, including "saveDB", store nothing, and a null action throws
		// NullPointerException here.
		if (aAction.equals("save")) {
			ConfigRegistry.getInstance().setValue(aTag, aValue);
		} else if (aAction.equals("saveDB")) {
		}
	}
}
