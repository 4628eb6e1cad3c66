/*
 * Handler for a menu entry that takes focus and shows only its label. Select, Plus and Minus are
 * ignored, and only Esc returns focus and the event to the MenuManager.
 */
package com.briberia.adapters.agent.densite.gui.handler;

import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.gui.Focus;
import com.briberia.adapters.agent.densite.gui.MenuManager;
import com.briberia.adapters.agent.densite.gui.parser.AbstractEntry;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;

import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ChoiceHandler extends AbstractHandler implements MenuHandler, Focus {

	private static final Log log = LogFactory.getLog(ChoiceHandler.class);
	/**
	 * This field is separate from the inherited session field. Only this class's handle and
	 * setActive use it.
	 */
	private DensiteSession session;
	private static final String TAG = "ChoiceHandler";

	public ChoiceHandler(AbstractEntry entry) {
		super(entry);
	}

	public String getTag() {
		return TAG;
	}

	@Override
	public void handle(DensiteSession session, DensiteOpcode opcode) {
		this.session = session;
		if (!isActive()) {
			MenuManager.getInstance().setFocus(this);
		}
		try {
			session.sendMsg(0x00, DensiteOpcode.DISPLAY_CLR.getValue(), null);
			session.sendMsg(0x00, DensiteOpcode.DISPLAY_HIDE_CUR.getValue(), null);
			int len;
			if ((len = format(entry.getLabel(), (byte) 0)) > 0) {
				session.sendMsg(0xFF, DensiteOpcode.DISPLAY_WRITE.getValue(), params, len);
			}
			if ((len = format(getValue(), (byte) 0x40)) > 0) {
				session.sendMsg(0xFF, DensiteOpcode.DISPLAY_WRITE.getValue(), params, len);
			}
		} catch (IOException e) {

		}
	}

	public void eventEsc() {
		MenuManager.getInstance().setFocus(MenuManager.getInstance());
		MenuManager.getInstance().eventEsc();
	}

	private void exit() {
		MenuManager.getInstance().setFocus(MenuManager.getInstance());
		MenuManager.getInstance().eventEsc();
	}

	public void eventSelect() {
	}

	public void eventPlus(int inc) {
	}

	public void eventMinus(int inc) {
	}

	@Override
	public void setActive(boolean active) {
		// On the active-to-inactive transition the cursor is hidden again.
		if (this.active && !active) {
			try {
				session.sendMsg(0x00, DensiteOpcode.DISPLAY_HIDE_CUR.getValue(), null);
			} catch (IOException e) {
				// nothing we can do
			}
		}
		this.active = active;
	}

	@Override
	public String getValue() {
		return null;
	}

}
