/*
 * Shared base for LCD menu handlers that draw a two-line display over a DensiteSession. handle
 * builds a header line and a value line and writes each one directly or through the scroller.
 * Subclasses supply getTag and getValue, and getValue replaces the entry label on line two when it
 * is non-null. format fills the shared params buffer, so each write must send the buffer before
 * the next format call.
 */
package com.briberia.adapters.agent.densite.gui.handler;

import com.briberia.adapters.agent.densite.ServiceDefinitions;
import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.gui.DensiteScroller;
import com.briberia.adapters.agent.densite.gui.MenuManager;
import com.briberia.adapters.agent.densite.gui.parser.AbstractEntry;
import com.briberia.adapters.agent.densite.gui.parser.MenuEntry;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;
import com.briberia.adapters.agent.densite.service.MainDensiteThread;
import com.briberia.adapters.agent.densite.util.DensiteUtil;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.dsi.spi.DSIManager;
import com.briberia.monako.dsi.spi.DataServiceInterface;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import org.apache.commons.lang.StringUtils;

public abstract class AbstractHandler implements MenuHandler {

	protected static final String UNAVAILABLE = "unavailable";
	protected static final Charset charset = Charset.forName("ISO-8859-1");
	public static final byte LINE1 = (byte) 0;
	public static final byte LINE2 = (byte) 64;
	/**
	 * Write buffer of 18 bytes: byte 0 selects the line, bytes 1 to 16 hold the padded text and
	 * byte 17 is zero.
	 */
	protected byte[] params = new byte[14 + 2 + 2];
	protected ByteBuffer b;
	protected AbstractEntry entry;
	protected DensiteSession session;
	protected boolean active;
	protected DataServiceInterface dsi;

	public AbstractHandler(AbstractEntry entry) {
		this.entry = entry;
		this.dsi = DSIManager.getDSIFactory().getDataService();
	}

	protected final URINode buildDataUri(String uriString) {
		return URITreeNode.create(uriString);
	}

	abstract public String getTag();

	abstract public String getValue();

	/**
	 * Line one is the parent menu's selected label, or the card name plus an optional "-role" and
	 * the card label. With no label the slot id is used instead, so card "X", role "A" and id 3
	 * give "X-A SLOT 3".
	 */
	public void handle(DensiteSession session, DensiteOpcode opcode) {
		this.session = session;

		StringBuilder line1 = new StringBuilder();
		MenuEntry upMenu = MenuManager.getInstance().getUpMenu();
		if (upMenu != null) {
			line1.append(upMenu.getEntries().get(upMenu.getSelectedIndex()).getLabel());
		} else {
			String label = MenuManager.getInstance().getCardLabel();
			String cardName = ServiceDefinitions.getCardName();
			String role = DensiteUtil.getCurrentOutputCardRole();
			if (label == null) {
				label = "SLOT " + MainDensiteThread.getOurDensiteCardId().getValue();
			}
			line1.append(cardName);
			if (!StringUtils.isEmpty(role)) {
				line1.append("-").append(role);
			}
			line1.append(" ").append(label);
		}

		String line2 = entry.getLabel();
		try {
			// Clearing the display and removing any running scroll come first, so that earlier
			// text cannot overwrite the new lines.
			session.sendMsg(0x00, DensiteOpcode.DISPLAY_CLR.getValue(), null);
			session.sendMsg(0x00, DensiteOpcode.DISPLAY_HIDE_CUR.getValue(), null);
			DensiteScroller.getInstance().scrollRemove(session);

			// Text over 16 characters does not fit in bytes 1 to 16 of params, so it is handed to
			// the scroller instead.
			if (line1.length() > 16) {
				DensiteScroller.getInstance().scrollAdd(session, line1.toString(), LINE1);
			} else {
				int len = format(line1.toString(), LINE1);
				session.sendMsg(0xFF, DensiteOpcode.DISPLAY_WRITE.getValue(), params, len);
			}

			String value = getValue();
			if (value != null) {
				line2 = value;
			}
			if (line2.length() > 16) {
				DensiteScroller.getInstance().scrollAdd(session, line2, LINE2);
			} else {
				int len = format(line2, LINE2);
				session.sendMsg(0xFF, DensiteOpcode.DISPLAY_WRITE.getValue(), params, len);
			}
		} catch (IOException e) {
			// nothing we can do
		}
	}

	/**
	 * Encodes the label as ISO-8859-1, copies at most 16 bytes after the line byte and pads the
	 * rest with spaces. For "MENU", bytes 1 to 4 hold the text, 5 to 16 hold spaces and 17 holds
	 * zero. The method returns the full buffer length, 18.
	 */
	protected int format(String label, byte line) {
		int len = 0;
		if (!StringUtils.isBlank(label)) {
			b = charset.encode(label);
			params[0] = line;
			len = Math.min(params.length - 2, b.capacity());
			System.arraycopy(b.array(), 0, params, 1, len);
			int pads = params.length - 2 - len;
			while (pads > 0) {
				params[params.length - 1 - pads--] = (byte) 32;
			}
			len += 2;
			params[params.length - 1] = 0;

		}
		return params.length;
	}

	public boolean isActive() {
		return active;
	}

	public boolean isAvailable() {
		return true;
	}

	/**
	 * Deactivating stops any scroll still tied to the last session.
	 */
	public void setActive(boolean active) {
		this.active = active;
		if (!active && session != null) {
			DensiteScroller.getInstance().scrollRemove(session);
		}
	}

	public void display(String string, byte line) {
		int len = format(string, line);
		try {
			session.sendMsg(0xFF, DensiteOpcode.DISPLAY_WRITE.getValue(), params, len);
		} catch (IOException e) {
			// nothing we can do here
		}
	}

}
