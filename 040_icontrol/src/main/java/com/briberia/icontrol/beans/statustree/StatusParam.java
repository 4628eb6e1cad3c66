/*
 * Draws one status tree row as a white sunken text field followed by a single status button
 * coloured from the provider's C status. draw recomputes the text and button widths from the full
 * display width and stores them. mouseMoved and processClick compare the horizontal position
 * against those stored widths. A text click notifies the listener, returns this node and marks the
 * row so that processCollapse reports a collapse when the row is expandable.
 */
package com.briberia.icontrol.beans.statustree;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class StatusParam extends StatusNode {
	// Param info
	Color cErr = Color.red;;
	Color cWarn = Color.yellow;
	Color cOK = Color.green;
	Color cNone = Color.gray;
	String txt = "";
	double posTxt = .8;
	double posButton = .2;
	int wtxt, wButton;
	int height = 11;
	boolean onButton = false;
	boolean onTXT = false;
	boolean buttonClicked;
	boolean textClicked;
	AttributedString as; // draw text with this
	Map map = new Hashtable();

	public StatusParam(ParamStatusProviderInterface _prov, String _txt,
			StatusNodeDisplay display, boolean expandable, boolean expanded,
			ParamStatusListener listener) {
		super(_prov, false, display, expandable, expanded, listener);
		txt = _txt;
		// The font size is the height minus one, which is 10 points at the default height 11.
		map.put(TextAttribute.SIZE, new Float(height - 1));
		map.put(TextAttribute.FAMILY, "SansSerif");
		as = new AttributedString(txt, map);

	}

	public StatusParam(ParamStatusProviderInterface _prov, String _txt,
			int _height, StatusNodeDisplay display, boolean expandable,
			boolean expanded, ParamStatusListener listener) {
		super(_prov, false, display, expandable, expanded, listener);
		txt = _txt;
		height = _height;
		map.put(TextAttribute.SIZE, new Float(height - 1));
		map.put(TextAttribute.FAMILY, "SansSerif");
		as = new AttributedString(txt, map);
	}

	public void setHorzPosDistr(int _posTxt, int _posC) {
		// The int sum is widened to double, so the ratios are fractional: 4 and 1 give posTxt 0.8
		// and posButton 0.2. If both values are 0, the ratios become NaN.
		double sum = _posTxt + _posC;
		posTxt = _posTxt / sum;
		posButton = _posC / sum;
	}

	public int getInitialHeight() {
		return height;
	}

	public void setWidth(int _w) {
		super.setWidth(_w);
		// The next draw overwrites these widths with values computed from the display width.
		wtxt = (int) (_w * posTxt);
		wButton = (int) (_w * posButton);
	}

	private Color getColorC() {
		if (prov != null) {
			return
				getColor(((ParamStatusProviderInterface) prov).getCStatus(this));
		}
		return Color.black;
	}

	private boolean isEnabled() {
		if (prov != null) {
			return ((ParamStatusProviderInterface) prov).isEnabled(this);
		}
		return false;

	}
	public void click() {

	}

	public void draw(Graphics g, int leftPos, int topPos) {
		// The full display width is used regardless of leftPos: a width of 500 gives wtxt 400 and
		// wButton 100, so the button fills x 400 to 497 counted from leftPos.
		w = display.getDisplayWidth();
		wtxt = (int) (w * posTxt);
		wButton = (int) (w * posButton);

		display.updateSurface(this, leftPos, topPos, w, height);
		g.setColor(Color.white);
		// The text box is 5 pixels narrower than wtxt, leaving a gap before the button; passing
		// false draws it sunken.
		g.fill3DRect(leftPos, topPos, wtxt - 5, height - 1, false);
		
		// Text uses the Metal inactive colour when the provider reports the parameter disabled or
		// when there is no provider.
		g.setColor(!isEnabled() ? MetalLookAndFeel
				.getInactiveControlTextColor() : MetalLookAndFeel.getControlTextColor());

		g.drawString(as.getIterator(), leftPos + 1, topPos + height - 3);

		// An enabled parameter uses its status colour with a blue hover outline; a disabled one
		// shows a grey button with a black outline.
		if (isEnabled()) {
			if (buttonClicked) {
				g.setColor(Color.yellow);
				g.fill3DRect(leftPos + wtxt, topPos, wButton - 3, height - 1, true);
			}
			else {
				g.setColor(getColorC());
				g.fill3DRect(leftPos + wtxt, topPos, wButton - 3, height - 1, true);
			}
			
			if (onButton) {
				g.setColor(Color.blue);
				g.drawRect(leftPos + wtxt, topPos, wButton - 3, height - 1);
			}
		} else {
			g.setColor(Color.gray);
			// -3 for separator line and 1 for left, 1 for right
			g.fill3DRect(leftPos + wtxt, topPos, wButton - 3, height - 1, true);
			if (onButton) {
				g.setColor(Color.black);
				g.drawRect(leftPos + wtxt, topPos, wButton - 3, height - 1);
			}
		}
		if (expanded) {
			expandChildren(g, leftPos, topPos + height);
		}

	}

	// -----------------------------------------------------------------------------

	protected void mouseMoved(int l, int t) {
		// The hover range stops 3 pixels short of wButton, matching the drawn button width.
		if (l > wtxt && l < wtxt + wButton - 3) {
			if (!onButton) {
				onButton = true;
				display.needRepaint();
			}
		} else if (onButton) {
			onButton = false;
			display.needRepaint();
		}
	}
	
	// -----------------------------------------------------------------------------

	protected void mouseLeft() {
		if (onButton) {
			onButton = false;
			display.needRepaint();
		}
	}

	// -----------------------------------------------------------------------------

	protected StatusNode processClick(int l, int t) {
		// Only a text-area click returns this, and only when the row is clickable. A button click
		// calls leftButtonAreaClicked and clears textClicked so the row does not collapse.
		if (l > 0 && l < wtxt) {
			//	textArea was clicked
			if (!clickable)
				return null;
			
			if (listener != null) {
				((ParamStatusListener)listener).textAreaClicked(this);
			}
			textClicked = true;
			return this;
		}
		 else if (l > wtxt && l < wtxt + wButton) {
			// Button was clicked
			if (listener != null) {
				((ParamStatusListener)listener).leftButtonAreaClicked(this);
			}
			textClicked = false;
			return null;
		}
		return null;
	}

	// -----------------------------------------------------------------------------

	protected boolean isFlipExpandRequired(int l, int t) {
		// A text-area click asks for an expand flip even when processClick rejected it as not
		// clickable.
		if (l > 0 && l < wtxt)
			return true;
		return false;
	}

	// -----------------------------------------------------------------------------

	protected void endMouseClick() {

	}

	// -----------------------------------------------------------------------------

	protected boolean processCollapse() {
		// This is true only for an expandable row whose last handled click was on the text.
		if (!expandable)
			return false;
		if (textClicked)
			return true;
		return false;
	}

	public void setText(String _txt) {
		// The attributed string is rebuilt because draw renders it; the constructor's font map is
		// reused.
		txt = _txt;
		as = new AttributedString(txt, map);
	}

	public String toString() {
		return "StatusParam " + txt;
	}

}
