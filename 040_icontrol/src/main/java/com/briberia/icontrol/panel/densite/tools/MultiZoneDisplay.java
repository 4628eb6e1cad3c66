/*
 * Draws the model's rectangular zones scaled into this panel, keeping the viewer area's aspect
 * ratio, over an optional background image, and lets the user select, move or resize one zone with
 * the mouse. paint computes the on-screen placement (displayRect) and each zone's screen rectangle
 * in rects, and lays out the handles of the selected zone, so mouse handling depends on a prior
 * paint. A left press selects the topmost zone under the pointer. Hovering over the selected zone
 * picks a cursor type, and dragging reshapes a yellow preview copy whose coordinates are sent to
 * the model with setMovedZone while dragging and with setZone on release.
 */
package com.briberia.icontrol.panel.densite.tools;

import com.briberia.icontrol.beans.MTBeanConstantsStruct;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.AttributedString;
import java.util.Map;

import javax.swing.JPanel;

/** Viewer pour afficher plusieurs "regions" rectangulaires
 * 
 */
public class MultiZoneDisplay extends JPanel implements MouseListener,
		MouseMotionListener {

	/**
	 * Half the side of a selection handle in pixels; handles are DIAMETRE_SEL = 6 pixels square.
	 */
	static int RAYON_SEL = 3;

	static int DIAMETRE_SEL = RAYON_SEL * 2;

	static Color SELECTION_COLOR = Color.WHITE;

	/**
	 * Text attributes used to draw each zone's number.
	 */
	private Map mapAttrString = MTBeanConstantsStruct.map_SansSerif_9;

	/**
	 * Panel-pixel area where the viewer area is drawn, set by paint; drags are clamped to it and
	 * it is the base for converting back to native coordinates.
	 */
	private Rectangle displayRect = new Rectangle();

	private MultiZoneDisplayModel model;

	/**
	 * One entry per zone, where the array index equals the zone index and zIndex; screen
	 * coordinates are recomputed on each paint.
	 */
	private _Rectangle[] rects;

	/**
	 * Cursor type chosen from the handle under the pointer; it decides which edges a drag changes,
	 * and DEFAULT_CURSOR means no drag is armed.
	 */
	private int mouseType = Cursor.DEFAULT_CURSOR;

	/**
	 * Yellow preview of the zone being moved or resized, in panel pixels; it is shown only once a
	 * drag has changed it.
	 */
	private BasicRectangle movedRectangle = new BasicRectangle(Color.YELLOW);

	/**
	 * Distances from the grab point to each side of the zone, so a move keeps the pointer at the
	 * same spot inside the rectangle.
	 */
	private int cursor_LeftMargin = 0;

	private int cursor_RightMargin = 0;

	private int cursor_TopMargin = 0;

	private int cursor_BottomMargin = 0;
	
	/**
	 * Time in ms of the last background fetch; 0 forces a fetch on the next paint when a delay is
	 * set.
	 */
	private long lastGetBGImage = 0;
	
	private Image bgImage;
	
	/**
	 * Refresh period in ms; while it is 0 paint never asks the model for an image and only the one
	 * given to setBackgroundImage is drawn.
	 */
	private int delayBgImage;
	
	private float stroke = 3.0f;
	
	private boolean imageLocked;
	
	/**
	 * @param model
	 */
	public MultiZoneDisplay(MultiZoneDisplayModel model) {
		this.model = model;
		// The zone count is read once here; paint later asks the model for every index below it.
		rects = new _Rectangle[this.model.getZoneCount()];

		for (int i = 0; i < rects.length; i++) {
			rects[i] = new _Rectangle(i);
		}

		addMouseListener(this);
		addMouseMotionListener(this);
	}
	
	public void setImageLocked(boolean imageLocked) {
		this.imageLocked = imageLocked;
		if (!imageLocked) {
			// Clearing the timestamp makes the next paint fetch a new image, provided a refresh
			// delay is set.
			lastGetBGImage = 0l;
			repaint();
		}
	}
	
	public boolean isImageLocked() {
		return imageLocked;
	}
	
	public void cleanUp() {
		removeMouseListener(this);
		removeMouseMotionListener(this);
		// With model null, paint returns right after painting the plain panel.
		model = null;
	}
	
	/**
	 * @param zone
	 * @param b
	 */
	public void setZoneSelected(int zone, boolean b) {
		// Passing false leaves the current selection as it is; zone is not range-checked.
		if (b) {
			unselectAllRects();
			rects[zone].selected = true;
		}
	}

	/**
	 * @param bgImage
	 */
	public void setBackgroundImage(Image bgImage) {
		this.bgImage = bgImage;
	}
	
	public void setBackgroundImageRefreshDelay(int sec) {
		// Non-positive values keep the previous delay; for example 5 becomes 5000 ms.
		if (sec > 0) {
			delayBgImage = sec * 1000;
		}
	}
	
	/**
	 * @param value
	 */
	public void setStroke(float value) {
		stroke = value;
	}

	/**
	 * @param map
	 */
	public void setTextAttributesMap(Map map) {
		mapAttrString = map;
	}

	public void paint(Graphics g) {
		super.paint(g);

		if (model == null || !model.isDisplayAll()) {
			return;
		}

		synchronized (model) {
			Graphics2D g2D = (Graphics2D) g;
			int w = getWidth();
			int h = getHeight();
			if (w == 0 || h == 0) {
				return;
			}
			// Keeps a 1-pixel border on each side.
			w -= 2;
			h -= 2;

			Dimension dim = model.getViewerArea();
			if (dim == null || dim.width == 0 || dim.height == 0) {
				return;
			}

			double ratio;
			double proportionContents = (double) dim.width
					/ (double) dim.height;
			double proportionPanel = (double) w / (double) h;
			int top;
			int left = 1;
			int top_ = 1;

			g2D.setColor(Color.BLACK);
			// Letterbox case: the content is relatively wider, so width fills the panel and the
			// picture is centred vertically. For a 402x302 panel and a 1920x1080 area, w=400,
			// ratio=400/1920≈0.2083, h=225 and top=(302-2-225)/2=37.
			if (proportionContents >= proportionPanel) {
				ratio = (double) w / (double) dim.width;
				h = (int) ((double) dim.height * ratio);
				top = top_ = (getHeight() - 2 - h) / 2;
				g2D.fillRect(1, top, w, h);

				displayRect.x = 1;
				displayRect.y = top;
				displayRect.width = w;
				displayRect.height = h;
			} else {
				// Pillarbox case: height fills the panel and the picture is centred horizontally,
				// while top_ stays 1.
				ratio = (double) h / (double) dim.height;
				w = (int) ((double) dim.width * ratio);
				left = (getWidth() - 2 - w) / 2;
				g2D.fillRect(left, 1, w, h);

				displayRect.x = left;
				displayRect.y = 1;
				displayRect.width = w;
				displayRect.height = h;
			}
			
			if (delayBgImage != 0) {
				long time = System.currentTimeMillis();
				if ((time - lastGetBGImage) > delayBgImage) {
					// When locked and an image is already held, the current image is kept, but the
					// timestamp still advances.
					if (!imageLocked || bgImage == null) {
						bgImage = model.getBackgroundImage();
					}
					lastGetBGImage = time;
				}
			}
			
			if (bgImage != null) {
				g2D.drawImage(bgImage, displayRect.x, displayRect.y,
						displayRect.width, displayRect.height, null);
			}
			
			g2D.setStroke(new BasicStroke(stroke));
			// The selected zone is drawn a second time after the loop, so its outline and handles
			// lie above overlapping zones.
			int selectedIndex = -1;

			for (int i = 0; i < rects.length; i++) {
				Rectangle rect = model.getZone(i);
				// A null zone keeps the screen coordinates and displayed flag from the previous
				// paint.
				if (rect == null) {
					continue;
				}
				rects[i].displayed = model.isDisplayZone(i);
				// Native to screen: with ratio 0.2083 and left 1, a zone at x=960 is drawn at 201.
				rects[i].x = (int) ((double) rect.x * ratio) + left;
				rects[i].y = (int) ((double) rect.y * ratio) + top_;
				rects[i].width = (int) ((double) rect.width * ratio);
				rects[i].height = (int) ((double) rect.height * ratio);

				g2D.setColor(model.getZoneColor(i));
				// The zone draws with the colour set just above, because a _Rectangle has no
				// colour of its own.
				rects[i].display(g);

				if (rects[i].displayed && rects[i].selected) {
					selectedIndex = i;
				}
			}
			
			if (selectedIndex != -1) {
				rects[selectedIndex].display(g);
			}

			movedRectangle.display(g);
		}
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseDragged(MouseEvent e) {
		// Corner cursors change two edges, side cursors one edge, and MOVE shifts the whole
		// preview.
		switch (mouseType) {
		case Cursor.NW_RESIZE_CURSOR: {
			cursor_LEFT(e);
			cursor_TOP(e);
			break;
		}
		case Cursor.SW_RESIZE_CURSOR: {
			cursor_LEFT(e);
			cursor_BOTTOM(e);
			break;
		}
		case Cursor.NE_RESIZE_CURSOR: {
			cursor_RIGHT(e);
			cursor_TOP(e);
			break;
		}
		case Cursor.SE_RESIZE_CURSOR: {
			cursor_RIGHT(e);
			cursor_BOTTOM(e);
			break;
		}
		case Cursor.N_RESIZE_CURSOR: {
			cursor_TOP(e);
			break;
		}
		case Cursor.S_RESIZE_CURSOR: {
			cursor_BOTTOM(e);
			break;
		}
		case Cursor.W_RESIZE_CURSOR: {
			cursor_LEFT(e);
			break;
		}
		case Cursor.E_RESIZE_CURSOR: {
			cursor_RIGHT(e);
			break;
		}
		case Cursor.MOVE_CURSOR: {
			cursor_MOVE(e);
			break;
		}
		default: {
			// No drag is armed, so nothing is sent to the model and nothing is repainted.
			return;
		}
		}

		notifyMovedRect();
		repaint();
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseMoved(MouseEvent e) {
		_Rectangle rect;
		// Hover feedback applies only to the selected zone; outside its strict interior the cursor
		// goes back to default.
		int zone = getSelectedZone();
		if (zone == -1) {
			return;
		}
		rect = rects[zone];

		if (rect.isInside(e.getX(), e.getY())) {
			processMouseMove(rect, e);
		} else {
			setDefaultCursor();
		}
	}

	public void mousePressed(MouseEvent e) {
		_Rectangle rect;

		// A press made while a handle or move cursor is active starts a drag on the already
		// selected zone instead of selecting again.
		if (mouseType != Cursor.DEFAULT_CURSOR) {
			return;
		}

		// Exact equality, so only a plain left press with no modifier keys selects.
		if (e.getModifiers() == InputEvent.BUTTON1_MASK) {
			rect = findRect(e.getX(), e.getY());

			// This also hides the preview, so a press on empty space clears the selection.
			unselectAllRects();

			if (rect != null) {
				rect.selected = true;

				processMouseMove(rect, e);
			}

			repaint();
			return;
		}
	}

	public void mouseReleased(MouseEvent e) {
		// Commits only when a drag actually changed the preview; a plain click leaves the model
		// untouched.
		if (movedRectangle.displayed) {
			Rectangle rect = getNativeCoordinate(movedRectangle);
			int zone = getSelectedZone();
			for (int i = 0; i < rects.length; i++) {
				 if (rects[i].selected) {
					 zone = i;
					 break;
				 }
			}
			
			if (zone != -1) {
				model.setZone(zone, rect);
				// The zone is deselected after the commit, so its handles disappear until it is
				// clicked again.
				rects[zone].selected = false;
			}
			

			movedRectangle.displayed = false;

			// Resetting mouseType lets the next press select again.
			setDefaultCursor();
			repaint();
		}
	}

	/**
	 * Returns the displayed zone with the highest index that contains the point, which is the last
	 * one painted and so the one on top.
	 */
	private _Rectangle findRect(int posX, int posY) {
		int zIdxFound = -1;
		for (int i = 0; i < rects.length; i++) {
			if ((rects[i].displayed)
					&& (rects[i].isInside(posX, posY))
					&& (rects[i].zIndex > zIdxFound)) {
				zIdxFound = rects[i].zIndex;
			}
		}

		if (zIdxFound != -1) {
			return rects[zIdxFound];
		}

		return null;
	}

	private void unselectAllRects() {
		for (int i = 0; i < rects.length; i++) {
			rects[i].selected = false;
		}
		movedRectangle.displayed = false;
	}

	/**
	 * Returns the first selected index, or -1 if none is selected; unselectAllRects keeps at most
	 * one selected.
	 */
	private int getSelectedZone() {
		int zone = -1;

		for (int i = 0; i < rects.length; i++) {
			if (rects[i].selected) {
				zone = i;
				break;
			}
		}
		return zone;
	}

	private void processMouseMove(_Rectangle rect, MouseEvent e) {
		int tmp = rect.getMouseCursorType(e);
		// The move margins follow the pointer until the drag starts, so they match the grab point.
		if (tmp == Cursor.MOVE_CURSOR) {
			cursor_LeftMargin = e.getX() - rect.x;
			cursor_TopMargin = e.getY() - rect.y;
			cursor_RightMargin = rect.x + rect.width - e.getX();
			cursor_BottomMargin = rect.y + rect.height - e.getY();
		}
		// Otherwise acts only when the cursor type changes, so the starting copy is not reset on
		// every hover move.
		if (mouseType != tmp) {
			mouseType = tmp;
			super.setCursor(Cursor.getPredefinedCursor(mouseType));

			// The preview restarts from the zone's current screen rectangle, which is the base the
			// edge handlers change.
			movedRectangle.x = rect.x;
			movedRectangle.y = rect.y;
			movedRectangle.width = rect.width;
			movedRectangle.height = rect.height;
			
			// The model is told of the selection each time the cursor type changes.
			model.setSelectedZone(rect.zIndex, true);
		}
	}

	private void setDefaultCursor() {
		if (mouseType != Cursor.DEFAULT_CURSOR) {
			mouseType = Cursor.DEFAULT_CURSOR;
			super.setCursor(Cursor.getPredefinedCursor(mouseType));
		}
	}

	private void cursor_MOVE(MouseEvent e) {
		// The new top-left is the pointer minus the grab margins; x2 and y2 are the matching
		// bottom-right.
		int x = e.getX() - cursor_LeftMargin;
		int y = e.getY() - cursor_TopMargin;
		int x2 = e.getX() + cursor_RightMargin;
		int y2 = e.getY() + cursor_BottomMargin;

		if ((displayRect.x <= x) && (displayRect.y <= y)
				&& ((displayRect.x + displayRect.width) >= x2)
				&& ((displayRect.y + displayRect.height) >= y2)) {

			movedRectangle.x = x;
			movedRectangle.y = y;
		} else {
			// Out of bounds: clamps left and top first, then right and bottom. With displayRect
			// x=1, width=400 and a preview 100 wide at x=350, the right side 450 exceeds 401, so x
			// becomes 400-100+1=301.
			movedRectangle.x = x;
			movedRectangle.y = y;

			if (movedRectangle.x < displayRect.x) {
				movedRectangle.x = displayRect.x;
			}
			if (movedRectangle.y < displayRect.y) {
				movedRectangle.y = displayRect.y;
			}

			if ((movedRectangle.x + movedRectangle.width) > (displayRect.x + displayRect.width)) {
				movedRectangle.x = (displayRect.width - movedRectangle.width)
						+ displayRect.x;
			}
			if ((movedRectangle.y + movedRectangle.height) > (displayRect.y + displayRect.height)) {
				movedRectangle.y = (displayRect.height - movedRectangle.height)
						+ displayRect.y;
			}
		}

		movedRectangle.displayed = true;
	}

	/**
	 * Moves the left edge and keeps the right edge fixed. For x=100 and width=50, a pointer at 110
	 * gives x=110 and width=40.
	 */
	private void cursor_LEFT(MouseEvent e) {
		// Pointer positions outside displayRect are ignored, leaving the edge at its last accepted
		// place.
		if (e.getX() >= displayRect.x) {
			int diffW = e.getX() - movedRectangle.x;
			movedRectangle.width = movedRectangle.width - diffW;
			movedRectangle.x = e.getX();
			movedRectangle.displayed = true;
		}
	}

	/**
	 * Keeps x fixed and sets the width so the right edge follows the pointer.
	 */
	private void cursor_RIGHT(MouseEvent e) {
		if (e.getX() <= (displayRect.x + displayRect.width)) {
			int diffW = e.getX() - (movedRectangle.x + movedRectangle.width);
			movedRectangle.width += diffW;
			movedRectangle.displayed = true;
		}
	}

	/**
	 * Moves the top edge and keeps the bottom edge fixed, like cursor_LEFT does vertically.
	 */
	private void cursor_TOP(MouseEvent e) {
		if (e.getY() >= displayRect.y) {
			int diffH = e.getY() - movedRectangle.y;

			movedRectangle.height -= diffH;
			movedRectangle.y = e.getY();
			movedRectangle.displayed = true;

			repaint();
		}
	}

	private void cursor_BOTTOM(MouseEvent e) {
		if (e.getY() <= (displayRect.y + displayRect.height)) {
			int diffH = e.getY() - (movedRectangle.y + movedRectangle.height);
			movedRectangle.height += diffH;
			movedRectangle.displayed = true;
		}
	}

	private void notifyMovedRect() {
		model.setMovedZone(getSelectedZone(), getNativeCoordinate(movedRectangle));
	}

	/**
	 * Inverse of paint's scaling: position is truncated by integer division and size is rounded
	 * up. With displayRect x=1, width=400 and an area 1920 wide, x=201 maps to 960 and a width of
	 * 20 maps to ceil(96.0)=96. A prior paint must have set a non-zero displayRect.
	 */
	private Rectangle getNativeCoordinate(Rectangle displayCoordinate) {
		Dimension dim = model.getViewerArea();
		int x = ((displayCoordinate.x - displayRect.x) * dim.width)
				/ displayRect.width;
		int y = ((displayCoordinate.y - displayRect.y) * dim.height)
				/ displayRect.height;
		int w = (int) Math.ceil(((1.0 * (double) displayCoordinate.width * (double) dim.width) / (double) displayRect.width));
		int h = (int) Math.ceil(((1.0 * (double) displayCoordinate.height * (double) dim.height) / (double) displayRect.height));

		return new Rectangle(x, y, w, h);
	}

	static void setHandle(int x, int y, int w, int h, Rectangle rect) {
		rect.x = x;
		rect.y = y;
		rect.width = w;
		rect.height = h;
	}

	/**
	 * The hit area runs from one handle width before the handle's left and top sides to its right
	 * and bottom sides, about 13 pixels square.
	 */
	static boolean checkHandle(Rectangle r, MouseEvent e) {
		int x = e.getX();
		int y = e.getY();

		return (x >= (r.x - DIAMETRE_SEL)) && (x <= (r.x + r.width))
				&& (y >= (r.y - DIAMETRE_SEL)) && (y <= (r.y + r.height));
	}

	/**
	 * Rectangle in panel pixels with a visibility flag and its own colour, drawn with its native
	 * coordinates as a label.
	 */
	class BasicRectangle extends Rectangle {
		boolean displayed;

		Color defaultDisplayColor;

		BasicRectangle(Color defaultDisplayColor) {
			this.defaultDisplayColor = defaultDisplayColor;
		}

		void display(Graphics g) {
			if (displayed) {
				g.setColor(defaultDisplayColor);
				g.drawRect(x, y, width, height);

				// The label shows 1-based native coordinates as [y,x] of the top-left and then of
				// the bottom-right plus one; r=(960,540,96,54) gives "[541,961][595,1057]".
				Rectangle r = getNativeCoordinate(this);
				String coord = "["
						+ (r.y + 1) + "," + (r.x + 1) + "]"
						+ "["
						+ (r.y + r.height + 1) + "," + (r.x + r.width + 1) + "]";
				g.drawString(coord, x + 5, y + 15);
			}
		}
	}

	/**
	 * On-screen zone whose handles are laid out each time it is painted while selected;
	 * getMouseCursorType reads the handles as last laid out.
	 */
	class _Rectangle extends BasicRectangle {
		int zIndex;

		boolean selected;

		Rectangle handle_Top = new Rectangle();

		Rectangle handle_Left = new Rectangle();

		Rectangle handle_Bottom = new Rectangle();

		Rectangle handle_Right = new Rectangle();

		Rectangle handle_TopLeft = new Rectangle();

		Rectangle handle_BottomLeft = new Rectangle();

		Rectangle handle_TopRight = new Rectangle();

		Rectangle handle_BottomRight = new Rectangle();

		_Rectangle(int zIndex) {
			// A null colour means draw uses whatever colour the Graphics holds, which paint sets
			// from getZoneColor.
			super(null);
			this.zIndex = zIndex;
		}

		void display(Graphics g) {
			if (!displayed) {
				return;
			}
			((Graphics2D)g).draw(this);
			
			if (selected) {
				g.setColor(SELECTION_COLOR);

				setHandle(x - RAYON_SEL, y - RAYON_SEL, DIAMETRE_SEL,
						DIAMETRE_SEL, handle_TopLeft);

				setHandle(x - RAYON_SEL, y - RAYON_SEL + height, DIAMETRE_SEL,
						DIAMETRE_SEL, handle_BottomLeft);

				setHandle(x - RAYON_SEL + width, y - RAYON_SEL, DIAMETRE_SEL,
						DIAMETRE_SEL, handle_TopRight);

				setHandle(x - RAYON_SEL + width, y - RAYON_SEL + height,
						DIAMETRE_SEL, DIAMETRE_SEL, handle_BottomRight);

				setHandle(x - RAYON_SEL, y + height / 2 - RAYON_SEL + 1,
						DIAMETRE_SEL, DIAMETRE_SEL, handle_Left);

				setHandle(x + width / 2 - RAYON_SEL + 1, y - RAYON_SEL,
						DIAMETRE_SEL, DIAMETRE_SEL, handle_Top);

				setHandle(x + width / 2 - RAYON_SEL + 1, y + height
						- RAYON_SEL, DIAMETRE_SEL, DIAMETRE_SEL, handle_Bottom);

				setHandle(x + width - RAYON_SEL, y + height / 2 - RAYON_SEL
						+ 1, DIAMETRE_SEL, DIAMETRE_SEL, handle_Right);

				displayHandles(g);
			}
			
			// Zone number, 1-based, drawn near the bottom-right corner.
			g.setColor(Color.YELLOW);
			java.text.AttributedString as = new java.text.AttributedString(
					String.valueOf(zIndex + 1), mapAttrString);
			g.drawString(as.getIterator(), x + width - 7, y + height - 2);
		}

		/**
		 * Strict comparisons, so points on the border are not inside.
		 */
		boolean isInside(int posX, int posY) {
			return (posX > x) && (posX < (x + width))
					&& (posY > y) && (posY < (y + height));
		}

		void displayHandles(Graphics g) {
			displayHandle(handle_TopLeft, g);
			displayHandle(handle_BottomLeft, g);
			displayHandle(handle_TopRight, g);
			displayHandle(handle_BottomRight, g);

			displayHandle(handle_Left, g);
			displayHandle(handle_Top, g);
			displayHandle(handle_Bottom, g);
			displayHandle(handle_Right, g);
		}

		void displayHandle(Rectangle rect, Graphics g) {
			g.fillRect(rect.x, rect.y, rect.width, rect.height);
		}

		/**
		 * Side handles are tested before corners, so where they overlap on a small zone the side
		 * wins; any other point gives MOVE, and callers call this only for points inside the zone.
		 */
		int getMouseCursorType(MouseEvent e) {
			if (checkHandle(handle_Top, e)) {
				return Cursor.N_RESIZE_CURSOR;
			}
			if (checkHandle(handle_Left, e)) {
				return Cursor.W_RESIZE_CURSOR;
			}
			if (checkHandle(handle_Bottom, e)) {
				return Cursor.S_RESIZE_CURSOR;
			}
			if (checkHandle(handle_Right, e)) {
				return Cursor.E_RESIZE_CURSOR;
			}

			if (checkHandle(handle_TopLeft, e)) {
				return Cursor.NW_RESIZE_CURSOR;
			}
			if (checkHandle(handle_BottomLeft, e)) {
				return Cursor.SW_RESIZE_CURSOR;
			}
			if (checkHandle(handle_TopRight, e)) {
				return Cursor.NE_RESIZE_CURSOR;
			}
			if (checkHandle(handle_BottomRight, e)) {
				return Cursor.SE_RESIZE_CURSOR;
			}

			return Cursor.MOVE_CURSOR;
		}
	}
}
