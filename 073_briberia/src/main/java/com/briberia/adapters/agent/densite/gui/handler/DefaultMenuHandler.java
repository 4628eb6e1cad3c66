/*
 * Handler with no tag or value, so the inherited handle shows the entry label on line two.
 */
package com.briberia.adapters.agent.densite.gui.handler;

import com.briberia.adapters.agent.densite.gui.parser.AbstractEntry;

public class DefaultMenuHandler extends AbstractHandler implements MenuHandler {

	public DefaultMenuHandler(AbstractEntry entry) {
		super(entry);
	}

	@Override
	public String getTag() {
		return null;
	}

	@Override
	public String getValue() {
		return null;
	}

}
