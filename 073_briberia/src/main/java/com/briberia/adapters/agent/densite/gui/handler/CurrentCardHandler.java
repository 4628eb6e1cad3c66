/*
 * Menu handler whose second display line shows the current card name in upper case. It relies on
 * the inherited handle.
 */
package com.briberia.adapters.agent.densite.gui.handler;

import com.briberia.adapters.agent.densite.gui.parser.AbstractEntry;
import com.briberia.adapters.agent.densite.util.DensiteUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CurrentCardHandler extends AbstractHandler implements MenuHandler {

	private static final Log log = LogFactory.getLog(CurrentCardHandler.class);
	private static final String TAG = "CurrentCardHandler";

	public CurrentCardHandler(AbstractEntry entry) {
		super(entry);
	}

	public String getTag() {
		return TAG;
	}

	@Override
	public String getValue() {
		return DensiteUtil.getCurrentCardName().toUpperCase();
	}


}
