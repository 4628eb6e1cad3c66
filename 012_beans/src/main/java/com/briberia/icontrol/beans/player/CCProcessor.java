/*
 * Renders caption text and a rating badge for a video view, on its own thread. `newData` stores
 * the latest batch and raises a flag. `run` notices the flag and calls `processNewData`, which
 * reads caption strings, control codes and a sequence from the batch, applies the codes, lays out
 * the lines for the current style and asks the `ImageContainer` to redraw. Painting goes through
 * `showLines` and `showLastLine`. In roll-up mode the last line is not drawn by the caller but
 * typed out character by character on this thread, with `dummySync` coordinating the two sides.
 * `killIt` ends the loop.
 */
package com.briberia.icontrol.beans.player;

import com.briberia.icontrol.beans.WaitListener;
import com.briberia.icontrol.beans.WaitThread;
import com.briberia.icontrol.tools.vbi.CCElementData;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.MediaTracker;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * Draws the closed captions data over the video.
 */
public class CCProcessor extends Thread implements WaitListener {

	/**
	 * Only `ROLL_UP` and `PAINT_ON` are laid out and drawn; with any other style `showLines` draws
	 * just the rating.
	 */
	public static int ROLL_UP = 0x01;
	public static int PAINT_ON = 0x02;
	public static int POP_ON = 0x03;
	int style = ROLL_UP;

	public static int BLACK = 0x04;
	public static int WHITE = 0x05;
	public static int GREEN = 0x06;
	public static int BLUE = 0x07;
	public static int CYAN = 0x08;
	public static int RED = 0x09;
	public static int YELLOW = 0x0a;
	public static int MAGENTA = 0x0b;

	public static int BLACK_OPAQUE = 0x0c;
	public static int WHITE_OPAQUE = 0x0d;
	public static int GREEN_OPAQUE = 0x0e;
	public static int BLUE_OPAQUE = 0x0f;
	public static int CYAN_OPAQUE = 0x10;
	public static int RED_OPAQUE = 0x11;
	public static int YELLOW_OPAQUE = 0x12;
	public static int MAGENTA_OPAQUE = 0x13;

	public static int BLACK_SEMI_TRANSPARENT = 0x14;
	public static int WHITE_SEMI_TRANSPARENT = 0x15;
	public static int GREEN_SEMI_TRANSPARENT = 0x16;
	public static int BLUE_SEMI_TRANSPARENT = 0x17;
	public static int CYAN_SEMI_TRANSPARENT = 0x18;
	public static int RED_SEMI_TRANSPARENT = 0x19;
	public static int YELLOW_SEMI_TRANSPARENT = 0x1a;
	public static int MAGENTA_SEMI_TRANSPARENT = 0x1b;

	public static int BLACK_TRANSPARENT = 0x1c;

	public static int CC1 = 0x1d;
	public static int CC2 = 0x1e;
	public static int CC3 = 0x1f;
	public static int CC4 = 0x020;

	public static int TEXT1 = 0x21;
	public static int TEXT2 = 0x22;
	public static int TEXT3 = 0x23;
	public static int TEXT4 = 0x24;

	public static int XDS = 0x25;

	int category = CC1;

	/**
	 * Set by control type 12; the values 0 and 2 also clear the rating in `erase`.
	 */
	private int eraseValue = -1;
	public static int NON_US = 0x042;
	/**
	 * A value of -1 means no rating. Any other value minus `xx` indexes `imageNames` and
	 * `imageTxt`.
	 */
	int rating = -1;
	boolean paused = false;
	int foreColor = WHITE;
	int backColor = BLACK_OPAQUE;

	int numberOfLines = 3;
	int cursorRow = 15;
	int totalNumerOfLineToShow;
	boolean showLastLineRequested;
	boolean newDataArrived;

	boolean underline = false;
	boolean italic = false;
	Vector oldData;
	Vector newData;
	/**
	 * Rolling window of roll-up lines, oldest first. `showLines` draws all but the last element;
	 * `run` types the last one.
	 */
	String[] lines = new String[numberOfLines];
	String[] oldLines = new String[numberOfLines];
	String[] paintOnLines;
	String[] stringsData;
	CCElementData[] controlData;
	int[] sequence;
	int[] leftPositions;

	int videoLeft = -1;
	int videoTop = -1;
	int videoWidth = -1;
	int videoHeight = -1;
	Graphics frontGraphics;
	ImageContainer imageContainer;
	Map map = new Hashtable();

	/**
	 * Monitor for typing the last line. `run` holds it while typing and notifies when done, and
	 * `processNewData`, called from another thread, waits on it in 100 ms steps until typing ends.
	 */
	Object dummySync = new Object();

	/**
	 * Set once the last line has been fully typed and cleared when new strings arrive, so
	 * `showLastLine` redraws unchanged text at once instead of typing it again.
	 */
	boolean sameLines;
	boolean fitInVideo;
	transient WaitThread waitThread;
	boolean running = true;
	/**
	 * Latest batch, replaced as a whole by `newData` under its own lock and copied by
	 * `processNewData`.
	 */
	Vector vector = new Vector();
	boolean newDataReady;

	/**
	 * Starts a `WaitThread` and this thread before returning. The attribute map makes all drawn
	 * text 12-point SansSerif, white on black.
	 */
	public CCProcessor(ImageContainer imageContainer) {
		super("CCProcessor");
		waitThread = new WaitThread(5000, this);
		waitThread.start();
		this.imageContainer = imageContainer;
		map.put(TextAttribute.SIZE, new Float(12.0f));
		map.put(TextAttribute.FOREGROUND, Color.white);
		map.put(TextAttribute.BACKGROUND, Color.black);
		map.put(TextAttribute.FAMILY, "SansSerif");
		start();
	}

	void fitInVideo(boolean fitInVideo) {
		this.fitInVideo = fitInVideo;
	}

	public void setCCParameters(int style, int category, int numberOfLines) {
		this.style = style;
		this.category = category;
		this.numberOfLines = numberOfLines;
	}

	/**
	 * Copies the elements so the caller may reuse its vector. The flag is raised only after the
	 * copy, so `run` never picks up a half-filled batch.
	 */
	public void newData(Vector data) {
		waitThread.startWait();
		synchronized (vector) {
			vector.clear();
			for (int i=0; i<data.size(); i++) {
				vector.add(data.get(i));
			}
		}
		newDataReady = true;
	}

	/**
	 * Expects element 0 to be `CCElementData[]` with String values, element 1 control codes and
	 * element 2 an `int[]`. Missing elements keep their previous values. In roll-up mode a caller
	 * other than this thread waits until the last line is typed; `run` skips the wait.
	 */
	void processNewData() {
		while (style == ROLL_UP && showLastLineRequested && running && Thread.currentThread() != this) {
			try {
				synchronized (dummySync) {
					dummySync.wait(100);
				}
			} catch (Exception e) {
				//ignore;
			}
		}
		if (!running) {
			return;
		}
		Vector vector = new Vector(this.vector);
		int size = vector.size();
		if (size > 0) {
			if (vector.get(0) != null) {
				CCElementData[] elts = (CCElementData[]) vector.get(0);
				stringsData = new String[elts.length];
				for (int i = 0; i < elts.length; i++) {
					stringsData[i] = (String) elts[i].value;
					// `sameLines` is cleared only when the batch holds at least one string.
					sameLines = false;
				}
			} else {
				stringsData = null;
			}
		}
		if (size > 1) {
			if (vector.get(1) != null) {
				controlData = ((CCElementData[]) vector.get(1));
			} else {
				controlData = null;
			}
		}
		if (size > 2) {
			sequence = (int[]) vector.get(2);
		}
		processControlCodes();
		extractLinesToShow();
		imageContainer.drawImg(true);
	}

	/**
	 * Handles type 1 (style), type 3 (cursor row), type 4 (line count, which discards both line
	 * buffers), type 12 (erase) and type 13 (rating); other types are ignored. Codes run in order,
	 * so the last code of a type wins.
	 */
	void processControlCodes() {
		if (controlData == null || controlData.length == 0) {
			return;
		}
		int cntrls = controlData.length;
		for (int i = 0; i < cntrls; i++) {
			CCElementData elt = controlData[i];
			switch (elt.type) {
				case 1 :
					style = ((Integer) elt.value).intValue();
					break;

				case 3 :
					cursorRow = ((Integer) elt.value).intValue();
					break;

				case 4 :
					numberOfLines = ((Integer) elt.value).intValue();
					lines = new String[numberOfLines];
					oldLines = new String[numberOfLines];
					break;

				case 12 :
					eraseValue = ((Integer) elt.value).intValue();
					erase();
					break;

				case 13 :
					rating = ((Integer) elt.value).intValue();
					break;
			}
		}
	}

	/**
	 * Roll-up example with three lines `{A,B,C}` and new strings `{D}`: `oldLines` becomes
	 * `{A,B,C}` and D goes to index 2. Old lines then fill from the end, C to 1 and B to 0, giving
	 * `{B,C,D}`. With more strings than lines, only the newest ones fit.
	 */
	void extractLinesToShow() {
		if (stringsData == null || stringsData.length <= 0) {
			return;
		}
		if (style == ROLL_UP) {
			if (lines == null) {
				lines = new String[numberOfLines];
				oldLines = new String[numberOfLines];
			}
			for (int i = 0; i < lines.length; i++) {
				if (lines[i] != null) {
					oldLines[i] = lines[i];
				}
			}
			
			int linesIndex = lines.length - 1;
			for (int i = (stringsData.length - 1); i >= 0; i--) {				
				if(linesIndex >=0){
					lines[linesIndex] = stringsData[i];
					linesIndex--;
				}
			}
			int oldLineIndex = oldLines.length -1;
			for (int i = oldLineIndex; i >= 0; i--) {
				if(oldLines[i] != null && linesIndex >=0){
					lines[linesIndex] = oldLines[i];
					linesIndex--;
				}
				
			}
			 
		} else if (style == PAINT_ON) {
			// Each paint-on batch replaces all lines; the arrays are reallocated only when the
			// line count changes.
			if (paintOnLines == null || paintOnLines.length != stringsData.length) {
				paintOnLines = new String[stringsData.length];
				leftPositions = new int[stringsData.length];
			}
			for (int i = 0; i < stringsData.length; i++) {
				paintOnLines[i] = stringsData[i];
			}
		}
	}

	/**
	 * The rating minus `xx` (38) picks the image and the label. For example, 40 gives index 2,
	 * which is `MPA_PG.gif` and `MPA-PG`. `getImage` rejects out-of-range indexes itself; the
	 * label has its own bounds check.
	 */
	void drawRatingImage(Graphics g) {
		if (rating != -1) {
			ImageIcon img = getImage(rating - xx);
			if (img != null) {
				g.drawImage(img.getImage(), 5, 12, 40, 40, null);
			}
			g.setColor(Color.yellow);
			if (rating - xx >= 0 && rating - xx < imageTxt.length) {
				g.drawString(imageTxt[rating - xx], 0, 10);
			}
		}
	}

	/**
	 * Rows are 13 px apart, and the last line lands on `cursorRow`. For example, with `cursorRow`
	 * 15 and three lines, rows 0 and 1 get y 182 and 195, and `showLastLine` uses 208. A one-line
	 * window draws nothing here.
	 */
	void showLines(Graphics g) {
		drawRatingImage(g);
		int w = 308;
		int h = 18;
		if (style == ROLL_UP && lines != null) {
			int x = 22;
			int llen = lines.length;
			if (llen == 1) {
				return;
			}
			for (int i = 0; i < llen -1; i++) {
				if (lines[i] != null) {
					int y = (cursorRow - (llen - i) + 1) * 13 + 13;
					drawLine(g, lines[i], x, y, w, h);
				}
			}
		} else if (style == PAINT_ON) {
			if (paintOnLines != null) {
				String oldLine = null;
				int llen = paintOnLines.length;
				for (int i = 0; i < llen; i++) {
					if (paintOnLines[i] != null) {
						oldLine = null;
						// Leading spaces are stripped and turned into 8 px of indent each, so `"
						// Hi"` is drawn at x 46. The stored string is restored afterwards, and a
						// line of only spaces is drawn unchanged.
						int spaceIndex = 0;
						for (int j = 0; j < paintOnLines[i].length(); j++) {
							if (paintOnLines[i].charAt(j) != ' ') {
								spaceIndex = j;
								break;
							}
						}
						if (spaceIndex != 0) {
							oldLine = paintOnLines[i];
							paintOnLines[i] = paintOnLines[i].substring(spaceIndex);
						}
						int x = 22 + spaceIndex * 8;
						// Paint-on rows start at `cursorRow` and run downward.
						int y = (cursorRow + i) * 13 + 13;
						drawLine(g, paintOnLines[i], x, y, w, h);
						if (oldLine != null) {
							paintOnLines[i] = oldLine;
						}
					}
				}
			}
		}
	}

	/**
	 * When the text is unchanged since the last typing, it is drawn here at once; otherwise the
	 * graphics is stored and the typing is handed to `run`.
	 */
	void showLastLine(Graphics g) {
		if (style == PAINT_ON || showLastLineRequested || lines == null) {
			return;
		} else if (sameLines) {
			drawLine(g, lines[lines.length-1], 22, cursorRow * 13 + 13, 308, 18);
		} else {
			frontGraphics = g;
			showLastLineRequested = true;
		}
	}

	/**
	 * Polls every 100 ms when idle. The last line is typed by drawing ever longer prefixes at one
	 * spot, 20 ms apart; while paused, characters are skipped without drawing. Any exception ends
	 * the thread silently.
	 */
	public void run() {

		try {
			while (running) {
				if (newDataReady) {
					newDataReady = false;
					processNewData();
				}
				if (showLastLineRequested && style == ROLL_UP) {
					synchronized (dummySync) {
						int x = 22;
						// With no last line the request is dropped and waiters are woken, so
						// `processNewData` does not wait forever.
						if (lines == null || lines[lines.length - 1] == null) {
							showLastLineRequested = false;
							dummySync.notify();
							continue;
						}
						int y = cursorRow * 13 + 13;
						String lastLine = lines[lines.length - 1];
						AttributedString as;
						for (int i = 0; i < lastLine.length(); i++) {
							if (!paused) {
								as = new AttributedString(lastLine.substring(0, i + 1), map);
								frontGraphics.drawString(as.getIterator(), x + 10, y + 13);
								// `wait` releases `dummySync` during each pause between
								// characters.
								dummySync.wait(20);
							}
						}
						sameLines = true;
						showLastLineRequested = false;
						dummySync.notify();
					}
				} else {
					Thread.sleep(100);
				}
			}
		} catch (Exception e) {
			//ignore;
		}
	}

	/**
	 * The +10 and +13 offsets match the typing in `run`, so stored and typed lines align.
	 */
	void drawLine(Graphics g, String line, int x, int y, int w, int h) {
		if (line == null || line.length() == 0) {
			return;
		}
		AttributedString as = new AttributedString(line, map);
		g.drawString(as.getIterator(), x + 10, y + 13);
	}

	/**
	 * Clears one 13 px strip per non-null roll-up line using the row formula without the extra
	 * +13; `lines` must be non-null.
	 */
	void clearCC() {
		int x = 22;
		int w = 308;
		int h = 13;
		int llen = lines.length;
		Graphics g = imageContainer.getGraphics();
		for (int i = 0; i < llen; i++) {
			if (lines[i] != null) {
				int y = (cursorRow - (llen - i) + 1) * 13;
				g.clearRect(x, y, w, h);
			}
		}
	}

	void setActive(boolean b) {}

	void setVideoCoordinate(int left, int top, int width, int height) {
		videoLeft = left;
		videoTop = top;
		videoWidth = width;
		videoHeight = height;
	}

	/**
	 * Stores one control value and calls its hook, but the hooks here are empty, so only the field
	 * changes. Types 10 and 11 pass a count to `addSpaces`.
	 */
	void checkElement(CCElementData elt) {
		switch (elt.type) {
			case 1 :
				style = ((Integer) elt.value).intValue();
				changeStyle();
				break;

			case 2 :
				category = ((Integer) elt.value).intValue();
				changeCategory();
				break;

			case 3 :
				cursorRow = ((Integer) elt.value).intValue();
				changeCursorRow();
				break;

			case 4 :
				numberOfLines = ((Integer) elt.value).intValue();
				changeNumberOfLines();
				break;

			case 6 :
				backColor = ((Integer) elt.value).intValue();
				changeBackColor();
				break;

			case 7 :
				foreColor = ((Integer) elt.value).intValue();
				changeForeColor();
				break;

			case 8 :
				underline = ((Integer) elt.value).intValue() == 1 ? true : false;
				changeUnderline();
				break;

			case 9 :
				italic = ((Integer) elt.value).intValue() == 1 ? true : false;
				changeItalic();
				break;

			case 10 :
				addSpaces(((Integer) elt.value).intValue(), false);
				break;

			case 11 :
				addSpaces(((Integer) elt.value).intValue(), true);
				break;
		}
	}

	void changeStyle() {}
	void changeCategory() {}
	void changeCursorRow() {}
	void changeNumberOfLines() {}
	void changeBackColor() {}
	void changeForeColor() {}
	void changeUnderline() {}
	void changeItalic() {}
	void addSpaces(int ns, boolean underlined) {}

	/**
	 * Dropping the buffers makes both draw methods skip text, and the next roll-up batch
	 * reallocates them. The rating is kept unless `eraseValue` is 0 or 2, so `getInitialVal`
	 * depends on the last type-12 code.
	 */
	void erase() {
		lines = null;
		oldLines = null;
		paintOnLines = null;
		imageContainer.drawImg(true);
		switch (eraseValue) {
			case 0 :
			case 2 :
				rating = -1;
				break;
		}
	}

	public void getInitialVal() {
		erase();
	}

	public boolean isActive() {
		return running;
	}

	/**
	 * Ends the `run` loop and releases `processNewData` waiters within about 100 ms.
	 */
	public void killIt() {
		running = false;
	}


	/**
	 * Rating codes run contiguously from 38 to 65, and `xx` equals the first code, so subtracting
	 * it gives a table index.
	 */
	public static int MPA_NA = 38;
	public static int MPA_G = 39;
	public static int MPA_PG = 40;
	public static int MPA_PG13 = 41;
	public static int MPA_R = 42;
	public static int MPA_NC17 = 43;
	public static int MPA_X = 44;
	public static int MPA_NR = 45;
	public static int US_NONE = 46;
	public static int US_TVY = 47;
	public static int US_TVY7 = 48;
	public static int US_TVG = 49;
	public static int US_TVPG = 50;
	public static int US_TV14 = 51;
	public static int US_TVMA = 52;
	public static int CANENG_E = 53;
	public static int CANENG_C = 54;
	public static int CANENG_PLUSC8 = 55;
	public static int CANENG_G = 56;
	public static int CANENG_PG = 57;
	public static int CANENG_PLUS14 = 58;
	public static int CANENG_PLUS18 = 59;
	public static int CANFRE_E = 60;
	public static int CANFRE_G = 61;
	public static int CANFRE_PLUS8ANS = 62;
	public static int CANFRE_PLUS13ANS = 63;
	public static int CANFRE_PLUS16ANS = 64;
	public static int CANFRE_PLUS18ANS = 65;

	int xx = 38;
	/**
	 * A null entry means no badge image, so only the label is drawn.
	 */
	String[] imageNames = {null, "MPA_G.gif", "MPA_PG.gif", "MPA_PG13.gif", "MPA_R.gif", "MPA_NC17.gif", null, null, null, "US_TVY.gif", "US_TVY7.gif", "US_TVG.gif", "US_TVPG.gif", "US_TV14.gif", "US_TVMA.gif", null, "CANENG_C.gif", "CANENG_PLUSC8.gif",
			"CANENG_G.gif", "CANENG_PG.gif", "CANENG_PLUS14.gif", "CANENG_PLUS18.gif", "CANFRE_E.gif", "CANFRE_G.gif", "CANFRE_PLUS8ANS.gif",
			"CANFRE_PLUS13ANS.gif", "CANFRE_PLUS16ANS.gif", "CANFRE_PLUS18ANS.gif"};

	String[] imageTxt = {"MPA-Not Applicable", "MPA-G", "MPA-PG", "MPA-PG-13", "MPA-R", "MPA-NC-17", "MPA-X Rated", "MPA-No Rating", "US-No Rating", "US-TVY", "US-TVY7", "US-TVG", "US-TVPG", "US-TV14", "US-TVMA", "CAN_ENG-Exempt", "CAN_ENG-Children",
			"CAN_ENG-Children8+", "CAN_ENG-General", "CAN_ENG-Parental Guidance", "CAN_ENG-14+", "CAN_ENG-18+", "CAN-FRA-Exemption", "CAN-FRA-General",
			"CAN-FRA-8+", "CAN-FRA-13+", "CAN-FRA-16+", "CAN-FRA-18+"};

	Hashtable vchipImages = new Hashtable();

	/**
	 * Loads the image from the class path on first use, blocks on a `MediaTracker` until it is
	 * loaded, and caches it by index. An out-of-range index prints a message and returns null.
	 */
	private ImageIcon getImage(int idx) {
		if (idx < 0 || idx >= imageNames.length) {
			System.out.println("CODE NON VALIDE " + idx);
			return null;
		}
		ImageIcon ret = null;
		if (imageNames[idx] != null) {
			Integer i = new Integer(idx);
			ret = (ImageIcon) vchipImages.get(i);
			if (ret == null) {
				MediaTracker tracker = new MediaTracker(imageContainer);
				ImageIcon img = new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/vchip/" + imageNames[idx]));
				tracker.addImage(img.getImage(), 0);
				try {
					tracker.waitForID(0);
				} catch (InterruptedException e) {
					//ignore;
				}
				vchipImages.put(i, img);
				ret = img;
			}
		}
		return ret;
	}

}
