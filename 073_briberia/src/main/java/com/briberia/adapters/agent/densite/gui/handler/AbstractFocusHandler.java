/*
 * Base for handlers that take input focus. exitEsc and exitSelect first hand focus back to the
 * MenuManager singleton, then forward the Esc or Select event to it.
 */
package com.briberia.adapters.agent.densite.gui.handler;

import com.briberia.adapters.agent.densite.gui.MenuManager;
import com.briberia.adapters.agent.densite.gui.parser.AbstractEntry;

public abstract class AbstractFocusHandler extends AbstractHandler {

	public AbstractFocusHandler(AbstractEntry entry) {
		super(entry);
	}

	protected void exitEsc() {
		MenuManager.getInstance().setFocus(MenuManager.getInstance());
		MenuManager.getInstance().eventEsc();
	}

	protected void exitSelect() {
		MenuManager.getInstance().setFocus(MenuManager.getInstance());
		MenuManager.getInstance().eventSelect();

	}


}
