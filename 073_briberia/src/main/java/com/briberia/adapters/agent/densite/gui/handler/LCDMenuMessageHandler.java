/*
 * Shows a fixed two-line message on the LCD and leaves it on any key. handle takes focus, clears
 * the display, hides the cursor and stops any running scroll before writing the lines. A second
 * line longer than 16 characters is handed to the shared scroller instead of being written
 * directly. Subclasses change what the keys do.
 */
package com.briberia.adapters.agent.densite.gui.handler;

import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.gui.DensiteScroller;
import com.briberia.adapters.agent.densite.gui.Focus;
import com.briberia.adapters.agent.densite.gui.MenuManager;
import com.briberia.adapters.agent.densite.gui.parser.AbstractEntry;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;

import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LCDMenuMessageHandler extends AbstractFocusHandler implements
		Focus {
	
	private static final Log log = LogFactory.getLog(LCDMenuMessageHandler.class);
	protected String textLine1;
	protected String textLine2;

	public LCDMenuMessageHandler(AbstractEntry entry, String textLine1, String textLine2) {
		super(entry);
		this.textLine1 = textLine1;
		this.textLine2 = textLine2;
	}

	/**
	 * Every key, whatever inc is, just leaves the screen.
	 */
	public void eventMinus(int inc) {
		this.exitEsc();
	}

	public void eventPlus(int inc) {
		this.exitEsc();
	}

	public void eventSelect() {
		this.exitEsc();
	}

	public void eventEsc() {
		this.exitEsc();
	}

	public void handle(DensiteSession session, DensiteOpcode action) {
		this.session = session;
		// Null lines are replaced with empty strings so the toUpperCase calls below cannot fail.
		if(this.textLine1 == null) {
			this.textLine1 = ""; //$NON-NLS-1$
		}
		if(this.textLine2 == null) {
			this.textLine2 = ""; //$NON-NLS-1$
		}
		try {
			MenuManager.getInstance().setFocus(this);
			session.sendMsg(0, DensiteOpcode.DISPLAY_CLR.getValue(),null);
			session.sendMsg(0, DensiteOpcode.DISPLAY_HIDE_CUR.getValue(),null);
			// Removes any scroll still running for this session before drawing, so an earlier long
			// line does not keep rolling over the new text.
			DensiteScroller.getInstance().scrollRemove(session);
			int len;
			if((len = format(textLine1.toUpperCase(), (byte) 0)) > 0) {
				session.sendMsg(255, DensiteOpcode.DISPLAY_WRITE.getValue(), params, len);
			}
			// Text beyond 16 characters goes to the scroller on the second line at 0x40; shorter
			// text is written there directly.
			if(textLine2.length() > 16) {
				DensiteScroller.getInstance().scrollAdd(session, textLine2.toUpperCase(), (byte) 0x40);
			} else {
			  len = format(textLine2.toUpperCase(), (byte) 0x40);
			  session.sendMsg(255, DensiteOpcode.DISPLAY_WRITE.getValue(), params, len);}
		} catch (IOException e) {
			log.error(e);
		}
	}

	public void setTextLine1(String textLine1) {
		this.textLine1 = textLine1;
	}

	public void setTextLine2(String textLine2) {
		this.textLine2 = textLine2;
	}

	/**
	 * Activation is ignored, and isActive below always reports false.
	 */
	public void setActive(boolean b) {
	}

	public String getTag() {
		return null;
	}

	public String getValue() {
		return null;
	}

	public boolean isActive() {
		return false;
	}

}
