/*
 * Scrolls texts longer than the display across a 16-character line on densite sessions, using one
 * background thread. scrollAdd queues one Scroll per call under its session, scrollRemove drops
 * all of a session's scrolls, and both wake the thread. run advances every scroll every 400 ms
 * while the map holds any session; otherwise it waits on the thread object for such a wake-up. The
 * scrolls map is guarded by synchronizing on it, and frames go out only while MenuManager reports
 * an open menu.
 */
package com.briberia.adapters.agent.densite.gui;

import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DensiteScroller implements Runnable {
	
	private static final DensiteScroller fINSTANCE = new DensiteScroller();
	
	public static DensiteScroller getInstance() {
		return fINSTANCE;
	}
	
	public static final int DENSITE_DISPLAY_WIDTH = 16;
	private static final long SCROLL_TIME_INTERVAL_MS = 400;
	
	protected static final Charset charset = Charset.forName("ISO-8859-1");
	
	/**
	 * Keyed by session so that scrollRemove can drop all of one session's scrolls in a single
	 * step.
	 */
	private Map<DensiteSession, List<Scroll>> scrolls = new HashMap<DensiteSession, List<Scroll>>();
	
	/**
	 * Instance field initializers run before this body, so the thread object exists here; the
	 * thread starts as soon as the singleton is created.
	 */
	private DensiteScroller() {
		thread.start();
	}
	
	private final Thread thread = new Thread(this, "DensiteGUIScrollerThread");
	
	private static final String PADDING_SPACES = " - ";
	
	private class Scroll {
		private int position = 0;
		private final int maxPosition;
		private final DensiteSession session;
		private final ByteBuffer buffer;
		/**
		 * Byte 0 holds the line and bytes 1 to 16 the visible characters; only the first 17 bytes
		 * are sent.
		 */
		private byte[] params = new byte[17 + 1 + PADDING_SPACES.length()];
		private Scroll(DensiteSession aSession, String text, byte line) {
			session = aSession;
			params[0] = line;
			params[17] = 0x00;
			// The " - " suffix separates the text's end from its restart, and maxPosition counts
			// bytes, one per ISO-8859-1 character.
			buffer = charset.encode(text + PADDING_SPACES);
			maxPosition = buffer.limit();
		}
		
		public void update() {
			if(MenuManager.getInstance().isMenuOpened()) {
				try {
					int len1 = maxPosition - position;
					if (len1 >= DENSITE_DISPLAY_WIDTH) {
						System.arraycopy(buffer.array(), position, params, 1,
								DENSITE_DISPLAY_WIDTH);
					} else {
						// Near the end the window wraps: with "ABC - " (6 bytes) at position 4,
						// bytes 4 and 5 are copied, and display slots 2 to 15 take bytes 0, 1, 2
						// and onward, repeating modulo 6.
						System.arraycopy(buffer.array(), position, params, 1,
								len1);
						for (int i = len1; i < DENSITE_DISPLAY_WIDTH; i++) {
							params[1 + i] = buffer.get((i - len1) % maxPosition);
						}
					}
		
					// Send failures are swallowed, so one closed session does not stop the loop,
					// and position still advances.
					session.sendMsg(0xFF, DensiteOpcode.DISPLAY_WRITE.getValue(), params, 17);
				} catch (IOException e) {
					// ignored, the session may have been closed
				}

				position++;
				// Position runs from 0 through maxPosition inclusive before returning to 0.
				if (position > maxPosition) {
					position = 0;
				}
			}
		}
	}
	
	public void scrollAdd(DensiteSession aSession, String text, byte line) {
		synchronized (scrolls) {
			List<Scroll> sessionScrolls = scrolls.get(aSession);
			if(sessionScrolls == null) {
				sessionScrolls = new ArrayList<Scroll>();
				scrolls.put(aSession, sessionScrolls);
			}
			sessionScrolls.add(new Scroll(aSession, text, line));
		}
		synchronized (thread) {
			try {
				// Wakes run if it is waiting because the map was empty.
				thread.notify();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void scrollRemove(DensiteSession aSession) {
		synchronized (scrolls) {
			scrolls.remove(aSession);
		}
		synchronized (thread) {
			try {
				thread.notify();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void run() {
		while (thread != null) {
			synchronized (scrolls) {
				/*
				 * update all scrolls on all DensiteSessions
				 */
				for(List<Scroll> sessionScrolls :scrolls.values()) {
					for(Scroll scroll : sessionScrolls) {
						scroll.update();
					}
				}
			}
			try {
				if(scrolls.size() > 0) {
					Thread.sleep(SCROLL_TIME_INTERVAL_MS);
				} else {
					/* if there aren't any scrolls wait for somebody to add one */
					synchronized (thread) {
						thread.wait();
					}
				}
			} catch (InterruptedException e) {
				
			}
		}
	}
}
