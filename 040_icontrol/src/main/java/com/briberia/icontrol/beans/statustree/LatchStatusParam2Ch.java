/*
 * Draws one status tree row as a text field followed by four status buttons, in the order C for
 * channel 1, C for channel 2, M for channel 1 and M for channel 2, each filled with a colour from
 * the 2-channel provider. draw recomputes every width from the display width and stores it.
 * mouseMoved and processClick then test the horizontal position against those stored widths, so
 * hover and clicks follow the layout of the latest paint. A button click goes to the matching
 * 2-channel listener method, while a text click marks the row for collapse through
 * processCollapse.
 */
package com.briberia.icontrol.beans.statustree;

import com.briberia.icontrol.beans.MTBeanConstants;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.util.Hashtable;
import java.util.Map;

/**
 * The provider passed in must implement ParamStatusProviderInterface2Ch and the listener
 * ParamStatusListener2Ch, because the colour, enable and click code casts to those types and would
 * throw ClassCastException otherwise.
 */
public class LatchStatusParam2Ch extends StatusNode {
	// Param info
	Color cErr = Color.red;;
	Color cWarn = Color.yellow;
	Color cOK = Color.green;
	Color cNone = Color.gray;
	String txt = "";
	/**
	 * These are the fractions of the row width given to the text field and to all four buttons
	 * together; setHorzPosDistr recomputes them so that they sum to 1.
	 */
	double distTxt = .7;
	double distBtn = .3;
	/**
	 * wBtn is the width of all four buttons together and w1Btn is a quarter of it. w1Btn is set
	 * only in draw, so it stays 0 until the first paint, and every button hit range is empty until
	 * then.
	 */
	int wTxt, w1Btn, wBtn;
	int height = 11;
	/**
	 * These are the hover flags for the four buttons in draw order; mouseMoved never leaves more
	 * than one of them set.
	 */
	boolean onButton1 = false;
	boolean onButton2 = false;
	boolean onButton3 = false;
	boolean onButton4 = false;
	boolean onTXT = false;
	boolean textClicked;
	AttributedString as; // draw text with this
	AttributedString asL; // draw text with this
	AttributedString asR; // draw text with this
	Map map = new Hashtable();

	public LatchStatusParam2Ch(ParamStatusProviderInterface _prov, String _txt,
			StatusNodeDisplay display, boolean expandable, boolean expanded,
			ParamStatusListener listener, String leftString, String rightString) {
		super(_prov, false, display, expandable, expanded, listener);
		txt = _txt;
		// The font size is one less than the row height, so the default height 11 gives 10-point
		// text.
		map.put(TextAttribute.SIZE, new Float(height - 1));
		map.put(TextAttribute.FAMILY, "Dialog");
		as = new AttributedString(txt, map);
		// These labels are painted over the channel 1 and channel 2 buttons of both the C pair and
		// the M pair.
		asL = new AttributedString(leftString, map);
		asR = new AttributedString(rightString, map);
	}

	public LatchStatusParam2Ch(ParamStatusProviderInterface _prov, String _txt,
			int _height, StatusNodeDisplay display, boolean expandable,
			boolean expanded, ParamStatusListener listener, String leftString,
			String rightString) {
		super(_prov, false, display, expandable, expanded, listener);
		txt = _txt;
		height = _height;
		map.put(TextAttribute.SIZE, new Float(height - 1));
		map.put(TextAttribute.FAMILY, "Dialog");
		as = new AttributedString(txt, map);
		asL = new AttributedString(leftString, map);
		asR = new AttributedString(rightString, map);
	}

	public void setText(String _txt) {
		// The attributed string must be rebuilt because draw renders as, not txt; it reuses the
		// font map built in the constructor.
		txt = _txt;
		as = new AttributedString(txt, map);
	}

	public void setHorzPosDistr(int _posTxt, int _posB1, int _posB2) {
		// The cast makes the sum floating point, so the ratios are not truncated: 7, 2 and 1 give
		// total 10, distTxt 0.7 and distBtn 0.3. Only the sum of the two button values is kept,
		// and if all three are 0 both ratios become NaN.
		double total = (double)_posTxt + _posB1 + _posB2;
		distTxt = _posTxt / total;
		distBtn = (_posB1 + _posB2) / total;
	}

	public int getInitialHeight() {
		return height;
	}

	public void setWidth(int _w) {
		super.setWidth(_w);
		// The next draw overwrites these widths with values computed from the display width.
		wTxt = (int) (_w * distTxt);
		wBtn = (int) (_w * distBtn);
	}

	private Color getColorC() {
		if (prov != null) {
			// The channel 1 C status is read with index 0, and without a provider the button is
			// black.
			return getColor(((ParamStatusProviderInterface2Ch) prov).getChannelCStatus(this, 0));
		}
		return Color.black;
	}
	private Color getColorM() {
		if (prov != null) {
			return getColor(((ParamStatusProviderInterface2Ch) prov).getChannelMStatus(this, 0));
		}
		return Color.black;
	}

	private Color getColorC2() {
		if (prov != null) {
			// The channel 2 C status is read with index 2.
			return getColor(((ParamStatusProviderInterface2Ch) prov).getChannelCStatus(this, 2));
		}
		return Color.black;
	}
	private Color getColorM2() {
		if (prov != null) {
			return getColor(((ParamStatusProviderInterface2Ch) prov).getChannelMStatus(this, 2));
		}
		return Color.black;
	}

	public void click() {

	}
	private boolean isEnabledCh1() {
		if (prov != null) {
			return ((ParamStatusProviderInterface2Ch) prov).isChannelEnabled(this, 0);
		}
		return false;

	}

	private boolean isEnabledCh2() {
		if (prov != null) {
			return ((ParamStatusProviderInterface2Ch) prov).isChannelEnabled(this, 2);
		}
		return false;

	}

	public void draw(Graphics g, int leftPos, int topPos) {
		// Widths come from the display width minus the indent: with display width 400 and leftPos
		// 0, w is 400, wTxt 280, wBtn 120 and w1Btn 30, so the buttons start at x 281, 311, 343
		// and 373.
		w = display.getDisplayWidth() - leftPos;
		wTxt = (int) (w * distTxt);
		wBtn = (int) (w * distBtn);
		w1Btn = wBtn/4;

		display.updateSurface(this, leftPos, topPos, w, height);
		g.setColor(MTBeanConstants.TEXTFIELD_BACKCOLOR);
		g.fill3DRect(leftPos, topPos + 1, wTxt , height - 1, true);
		
		g.setColor(MTBeanConstants.TEXTFIELD_FORECOLOR);

		g.drawString(as.getIterator(), leftPos + 1, topPos + height - 1);

		// buttons left to right: C ch1, C ch2, M ch1, M ch2
			if (isEnabledCh1()) {
				// A disabled channel shows a black C button instead of its status colour.
				g.setColor(getColorC());
			}
			else {
			    g.setColor(Color.BLACK);
			}
			g.fill3DRect(leftPos + wTxt + 1, topPos, w1Btn - 1, height - 1, true);
			// The hover outline is blue over an enabled channel and black over a disabled one.
			if (isEnabledCh1() && onButton1) {
				g.setColor(Color.blue);
				g.drawRect(leftPos + wTxt + 1, topPos, w1Btn - 2, height - 1);
			}else if (onButton1) {
				g.setColor(Color.black);
				g.drawRect(leftPos + wTxt + 1, topPos, w1Btn - 2, height - 1);
			}
			
			if (isEnabledCh2()) {
				g.setColor(getColorC2());
			}
			else {
				g.setColor(Color.BLACK);
			}
			g.fill3DRect(leftPos + wTxt + w1Btn + 1, topPos, w1Btn - 1, height - 1, true);
			if (isEnabledCh2() && onButton2) {
				g.setColor(Color.blue);
				g.drawRect(leftPos + wTxt + w1Btn + 1, topPos, w1Btn - 2, height - 1);
			}else if (onButton2) {
				g.setColor(Color.BLACK);
				g.drawRect(leftPos + wTxt + w1Btn + 1, topPos, w1Btn - 2, height - 1);
			}
			
			// The M buttons are always filled with their status colour whatever the channel's
			// enabled state; only the outline colour depends on it. Their offset of 3 instead of 1
			// leaves a gap after the C pair.
			g.setColor(getColorM());
			g.fill3DRect(leftPos + wTxt + w1Btn + w1Btn + 3, topPos, w1Btn - 1, height - 1, true);
			if (onButton3) {
				g.setColor(isEnabledCh1() ? Color.BLUE:Color.BLACK);
				g.drawRect(leftPos + wTxt + w1Btn + w1Btn + 3, topPos, w1Btn - 2, height - 1);
			}
			
			g.setColor(getColorM2());
			g.fill3DRect(leftPos + wTxt + w1Btn + w1Btn + w1Btn + 3, topPos, w1Btn - 1, height - 1, true);
			if (onButton4) {
				g.setColor(isEnabledCh2() ? Color.BLUE:Color.BLACK);
				g.drawRect(leftPos + wTxt + w1Btn + w1Btn + w1Btn + 3, topPos, w1Btn - 3, height - 1);
			}
			g.setColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
			// The labels are drawn after the fills so they appear on top: the left label on each
			// channel 1 button and the right label on each channel 2 button.
			g.drawString(asL.getIterator(), leftPos + wTxt + 3, topPos+height-3);
			g.drawString(asR.getIterator(), leftPos + wTxt + w1Btn + 3, topPos+height-3);
			
			g.drawString(asL.getIterator(), leftPos + wTxt + w1Btn + w1Btn + 6, topPos+height-3);
			g.drawString(asR.getIterator(), leftPos + wTxt + w1Btn + w1Btn + w1Btn + 6, topPos+height-3);
		// Children are painted directly below this row, starting height pixels lower.
		if (expanded) {
			expandChildren(g, leftPos, topPos + height);
		}

	}

	// -----------------------------------------------------------------------------

	protected void mouseMoved(int l, int t) {
		// The ranges are strict, so a position exactly on a boundary such as wTxt matches no
		// button and falls through to the clearing branches. Each branch repaints only when the
		// hovered button actually changes.
		if (l > wTxt && l < wTxt + w1Btn) {
			if (!onButton1) {
				onButton1 = true;
				onButton2 = false;
				onButton3 = false;
				onButton4 = false;
				display.needRepaint();
			}
		}else if (l > wTxt + w1Btn  && l < wTxt + w1Btn + w1Btn) {
			if (!onButton2) {
				onButton2 = true;
				onButton1 = false;
				onButton3 = false;
				onButton4 = false;
				display.needRepaint();
			}
		}else if (l > wTxt + w1Btn + w1Btn && l < wTxt + w1Btn + w1Btn + w1Btn) {
			if (!onButton3) {
				onButton3 = true;
				onButton1 = false;
				onButton2 = false;
				onButton4 = false;
				display.needRepaint();
			}
		}else if (l > wTxt + w1Btn + w1Btn + w1Btn && l < wTxt + w1Btn + w1Btn + w1Btn + w1Btn) {
			if (!onButton4) {
				onButton4 = true;
				onButton1 = false;
				onButton2 = false;
				onButton3 = false;
				display.needRepaint();
			}
		}else if (onButton1) {
			onButton1 = false;
			display.needRepaint();
		}
		else if (onButton2) {
			onButton2 = false;
			display.needRepaint();
		}
		else if (onButton3) {
			onButton3 = false;
			display.needRepaint();
		}
		else if (onButton4) {
			onButton4 = false;
			display.needRepaint();
		}
	}
	
	// -----------------------------------------------------------------------------

	protected void mouseLeft() {
		if (onButton1) {
			onButton1 = false;
			display.needRepaint();
		}
		else if (onButton2) {
			onButton2 = false;
			display.needRepaint();
		}
		else if (onButton3) {
			onButton3 = false;
			display.needRepaint();
		}
		else if (onButton4) {
			onButton4 = false;
			display.needRepaint();
		}
	}

	// -----------------------------------------------------------------------------

	protected StatusNode processClick(int l, int t) {
		// A text-area click returns this only when the row is clickable. Button clicks notify the
		// listener and return null.
		if (l > 0 && l < wTxt) {
			//	textArea was clicked
			if (!clickable)
				return null;
			
			if (listener != null) {
				((ParamStatusListener2Ch)listener).textAreaClicked(this);
			}
			textClicked = true;
			return this;
		}
		else if (l > wTxt && l < wTxt + w1Btn) {
			//CH1 C Button 
			if (listener != null) {
				((ParamStatusListener2Ch)listener).leftButtonAreaClicked(this);
			}
			// Clearing textClicked stops a button click from collapsing the row in
			// processCollapse.
			textClicked = false;
		}
		else if (l > wTxt + w1Btn && l < wTxt + w1Btn + w1Btn) {
			//CH2 C Button 
			if (listener != null) {
				((ParamStatusListener2Ch)listener).leftButtonAreaClickedCh2(this);
			}
			textClicked = false;
		}
		else if (l > wTxt + w1Btn  + w1Btn && l < wTxt + w1Btn + w1Btn + w1Btn) {
			// M Button
			if (listener != null) {
				((ParamStatusListener2Ch)listener).rightButtonAreaClicked(this);
			}
			textClicked = false;
		}
		else if (l > wTxt + w1Btn  + w1Btn  + w1Btn && l < wTxt + w1Btn + w1Btn + w1Btn + w1Btn) {
			// M Button Ch2
			if (listener != null) {
				((ParamStatusListener2Ch)listener).rightButtonAreaClickedCh2(this);
			}
			textClicked = false;
		}
		// Outside every range no listener is called and textClicked keeps its previous value.
		return null;
	}

	// -----------------------------------------------------------------------------

	protected boolean isFlipExpandRequired(int l, int t) {
		// Any text-area click asks for an expand flip, even when the row is not clickable and
		// processClick returned null.
		if (l > 0 && l < wTxt)
			return true;
		return false;
	}

	// -----------------------------------------------------------------------------

	protected void endMouseClick() {

	}

	// -----------------------------------------------------------------------------

	protected boolean processCollapse() {
		// The row collapses only when it is expandable and its last handled click hit the text
		// area.
		if (!expandable)
			return false;
		if (textClicked)
			return true;
		return false;
	}

	public String toString() {
		return "StatusParam " + txt;
	}

}
