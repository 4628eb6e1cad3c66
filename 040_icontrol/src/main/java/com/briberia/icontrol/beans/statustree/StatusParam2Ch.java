/*
 * Draws one status tree row as a text field followed by two equal status buttons, one per channel,
 * coloured from the 2-channel provider. draw splits the button share of the display width in half
 * and stores the widths. mouseMoved and processClick test the horizontal position against those
 * widths to track hover and to route clicks to the channel 1 or channel 2 listener method. A text
 * click returns this node and lets processCollapse report a collapse for expandable rows.
 */
package com.briberia.icontrol.beans.statustree;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.util.Hashtable;
import java.util.Map;

public class StatusParam2Ch extends StatusNode {
	private String txt = "";
	private double posTxt = .8;
	private double posButton = .2;
	private int wtxt;
	private int wButton;
	private int height;
	private boolean onButton1 = false;
	private boolean onButton2 = false;
	private boolean textClicked;
	private AttributedString as; // draw text with this
	private Map map = new Hashtable();

	public StatusParam2Ch(ParamStatusProviderInterface2Ch _prov, String _txt, StatusNodeDisplay display, boolean expandable, boolean expanded, ParamStatusListener2Ch listener) {
		// The default row height is 11, which gives a 10-point font.
		this(_prov,_txt,11,display,expandable,expanded,listener);
	}

	public StatusParam2Ch(ParamStatusProviderInterface2Ch _prov, String _txt, int _height, StatusNodeDisplay display, boolean expandable, boolean expanded, ParamStatusListener2Ch listener) {
		super(_prov, false, display, expandable, expanded, listener);
		txt = _txt;
		height = _height;
		map.put(TextAttribute.SIZE, new Float(height - 1));
		map.put(TextAttribute.FAMILY, "SansSerif");
		as = new AttributedString(txt, map);

	}

	public void setHorzPosDistr(int _posTxt, int _posC) {
		double sum = _posTxt + _posC;
		// For example, 4 and 1 give posTxt 0.8 and posButton 0.2; if both are 0, the ratios become
		// NaN.
		posTxt = _posTxt / sum;
		posButton = _posC / sum;
	}

	public int getInitialHeight() {
		return height;
	}

	public void setWidth(int _w) {
		super.setWidth(_w);
		wtxt = (int) (_w * posTxt);
		// Each channel button gets half of the button share of the width, and the next draw
		// overwrites these values.
		wButton = (int) (_w * posButton/2);
	}

	private Color getColorC() {
		if (prov != null) {
			// The channel 1 status is read with index 0, and without a provider the button is
			// black.
			return
			getColor(((ParamStatusProviderInterface2Ch) prov).getChannelCStatus(this, 0));
		}
		return Color.BLACK;
	}
	
	private Color getColorC2() {
		if (prov != null) {
			// The channel 2 status is read with index 2.
			return
			getColor(((ParamStatusProviderInterface2Ch) prov).getChannelCStatus(this, 2));
		}
		return Color.BLACK;
	}

	/**
	 * This checks the parameter as a whole; isEnabledCh1 and isEnabledCh2 check the individual
	 * channels.
	 */
	private boolean isEnabled() {
		if (prov != null) {
			return ((ParamStatusProviderInterface2Ch) prov).isEnabled(this);
		}
		return false;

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

	public void click() {

	}

	public void draw(Graphics g, int leftPos, int topPos) {
		w = display.getDisplayWidth();
		// A width of 500 gives wtxt 400 and wButton 50, so channel 1 fills x 400 to 447 and
		// channel 2 fills x 450 to 497, both counted from leftPos.
		wtxt = (int) (w * posTxt);
		wButton = (int) (w * posButton/2);

		display.updateSurface(this, leftPos, topPos, w, height);
		g.setColor(Color.WHITE);
		g.fill3DRect(leftPos, topPos, wtxt - 5, height - 1, false);

		// The text is black when the parameter is enabled and grey otherwise, including when there
		// is no provider.
		g.setColor(isEnabled() ? Color.BLACK : Color.GRAY);

		g.drawString(as.getIterator(), leftPos + 1, topPos + height - 4);

		// With the parameter enabled, each button shows its channel's status colour, or grey when
		// that channel is disabled. The hover outline is blue only over an enabled channel.
		if (isEnabled()) {
			if (isEnabledCh1()) {
				g.setColor(getColorC());
			}
			else {
				g.setColor(Color.GRAY);
			}
			g.fill3DRect(leftPos + wtxt, topPos, wButton - 2, height - 1, true);
			
			if (isEnabledCh1() && onButton1) {
				g.setColor(Color.blue);
				g.drawRect(leftPos + wtxt, topPos, wButton - 2, height - 1);
			}else if (onButton1) {
				g.setColor(Color.BLACK);
				g.drawRect(leftPos + wtxt, topPos, wButton - 2, height - 1);
			}
			
			if (isEnabledCh2()) {
				g.setColor(getColorC2());
			}
			else {
				g.setColor(Color.GRAY);
			}
			g.fill3DRect(leftPos + wtxt + wButton, topPos, wButton - 2, height - 1, true);
			
			if (isEnabledCh2() && onButton2) {
				g.setColor(Color.blue);
				g.drawRect(leftPos + wtxt + wButton, topPos, wButton - 2, height - 1);
			}else if (onButton2) {
				g.setColor(Color.BLACK);
				g.drawRect(leftPos + wtxt + wButton, topPos, wButton - 2, height - 1);
			}
		} else {
			// A disabled parameter greys both buttons whatever the channel states are.
			g.setColor(Color.gray);
			g.fill3DRect(leftPos + wtxt, topPos, wButton - 2, height - 1, true);
			g.fill3DRect(leftPos + wtxt + wButton - 1, topPos, wButton - 2, height - 1, true);
			g.setColor(Color.BLACK);
			if (onButton1) {
				g.drawRect(leftPos + wtxt - 1, topPos, wButton - 2, height - 1);
			}
			else if (onButton2) {
				g.drawRect(leftPos + wtxt + wButton - 1, topPos, wButton - 2, height - 1);
			}
		}
		if (expanded) {
			expandChildren(g, leftPos, topPos + height);
		}

	}

	// -----------------------------------------------------------------------------

	protected void mouseMoved(int l, int t) {
		// The ranges are strict, so x exactly at wtxt + wButton - 1 or at wtxt + wButton hits
		// neither button and falls to the clearing branches.
		if (l > wtxt && l < wtxt + wButton - 1) {
			if (!onButton1) {
				onButton1 = true;
				display.needRepaint();
			}
		} else if(l>wtxt+wButton && l<wtxt+wButton+wButton) {
			if (!onButton2) {
				onButton2 = true;
				display.needRepaint();
			}
		}else if (onButton1) {
			onButton1 = false;
			display.needRepaint();
		}else if (onButton2) {
			onButton2 = false;
			display.needRepaint();
		}
	}

	// -----------------------------------------------------------------------------

	protected void mouseLeft() {
		if (onButton1) {
			onButton1 = false;
			display.needRepaint();
		}else if (onButton2) {
			onButton2 = false;
			display.needRepaint();
		}
	}

	// -----------------------------------------------------------------------------

	protected StatusNode processClick(int l, int t) {
		// A text-area click returns this only when the row is clickable. A channel button click
		// calls leftButtonAreaClicked or leftButtonAreaClickedCh2, clears textClicked and returns
		// null.
		if (l > 0 && l < wtxt) {
			//			textArea was clicked
			if (!clickable)
				return null;

			if (listener != null) {
				((ParamStatusListener2Ch)listener).textAreaClicked(this);
			}
			textClicked = true;
			return this;
		}
		else if (l > wtxt && l < wtxt+wButton) {
			if (listener != null) {
				((ParamStatusListener2Ch)listener).leftButtonAreaClicked(this);
			}
			textClicked = false;
			return null;
		}
		else if (l > wtxt+wButton && l < wtxt+wButton+wButton) {
			if (listener != null) {
				((ParamStatusListener2Ch)listener).leftButtonAreaClickedCh2(this);
			}
			textClicked = false;
			return null;
		}
		return null;
	}

	// -----------------------------------------------------------------------------

	protected boolean isFlipExpandRequired(int l, int t) {
		// A text-area click requests an expand flip even when the row is not clickable.
		if (l > 0 && l < wtxt)
			return true;
		return false;
	}

	// -----------------------------------------------------------------------------

	protected void endMouseClick() {

	}

	// -----------------------------------------------------------------------------

	protected boolean processCollapse() {
		// The row collapses only when it is expandable and its last handled click was on the text.
		if (!expandable)
			return false;
		if (textClicked)
			return true;
		return false;
	}

	public void setText(String _txt) {
		// The attributed string is rebuilt because draw renders it, and the constructor's font map
		// is reused.
		txt = _txt;
		as = new AttributedString(txt, map);
	}

	public String toString() {
		return "StatusParam " + txt;
	}

}
