/*
 * Draws one tree row as a dark raised bar carrying white text over the left part of the width,
 * plus a status box on the right coloured from the provider. The widths are fractions of the panel
 * width and are recalculated on each draw. Mouse moves toggle a hover flag and ask the display to
 * repaint. A click inside the row is passed to the listener as a left-button click. When expanded,
 * the inherited expandChildren paints the child rows directly beneath.
 */
package com.briberia.icontrol.beans.statustree;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.util.Hashtable;
import java.util.Map;

public class GroupStatusParam extends StatusNode {

  private String txt = "";
  /**
   * Fractions of the row width for the text bar and the status box; on a width of 200 they give
   * 140 and 60 after truncation.
   */
  private double posButton = 0.70D;
  private double posStatus = 0.30D;

  private int wButton;
  private int wStatus;
  /**
   * Row height in pixels; the font is one point smaller and the baseline sits three pixels above
   * the bottom, so 11 gives a 10-point font at topPos + 8.
   */
  private int height = 11;

  private boolean onButton = false;
  private AttributedString as;

  private Map map = new Hashtable();

  // constructors *************************************************************
  public GroupStatusParam(ParamStatusProviderInterface _prov, String _txt, StatusNodeDisplay display, boolean expandable, boolean expanded, ParamStatusListener listener) {
    super(_prov, false, display, expandable, expanded, listener);
    txt = _txt;
    map.put(TextAttribute.SIZE, new Float(height - 1));
    map.put(TextAttribute.FAMILY, "SansSerif"); //$NON-NLS-1$

    as = new AttributedString(txt, map);
  }

  public GroupStatusParam(ParamStatusProviderInterface _prov, String _txt, int _height, StatusNodeDisplay display, boolean expandable, boolean expanded, ParamStatusListener listener) {
    super(_prov, false, display, expandable, expanded, listener);
    txt = _txt;
    height = _height;
    map.put(TextAttribute.SIZE, new Float(height - 1));
    map.put(TextAttribute.FAMILY, "SansSerif"); //$NON-NLS-1$

    as = new AttributedString(txt, map);
  }

  /** Setting the text */
  public void setText(String _txt){
    txt = _txt;
    as = new AttributedString(txt, map);
  }

  /** Returns initial height */
  public int getInitialHeight(){
    return height;
  }

  /** Sets the width */
  public void setWidth(int _w) {
    super.setWidth(_w);
    wStatus = (int)(_w * posStatus);
    wButton = (int)(_w * posButton);
  }

  /**
   * Maps the provider's C status through the inherited getColor; black when there is no provider.
   */
  private Color getColorC() {
    if(prov != null)
      return getColor(((ParamStatusProviderInterface)prov).getCStatus(this));
    else
      return Color.BLACK;
  }

  private boolean isEnabled() {
    if(prov != null) return(((ParamStatusProviderInterface)prov).isEnabled(this));
    return(false);
  }

  /** Central click to overwrite */
  public void click(){

  }

  /** Draw a control.
   * @param g The current graphics context
   * @param leftPos Show left border position inside the display panel
   * @param topPos Show top line position
   */
  public void draw(Graphics g, int leftPos, int topPos) {
    // Widths are recomputed from the display width on every paint, replacing whatever setWidth
    // stored.
    w = display.getDisplayWidth();
    wStatus = (int)(w * posStatus);
    wButton = (int)(w * posButton);
    display.updateSurface(this, leftPos, topPos, w, height);

    g.setColor(Color.BLACK);
    g.fill3DRect(leftPos, topPos, wButton, height - 1, true);

    if(onButton) {
      g.setColor(Color.BLACK);
      g.drawRect(leftPos, topPos, wButton, height - 1);
    }

    // When the provider reports disabled or is absent, black is still the current colour, so the
    // status box is drawn black; with w of 200 it starts at leftPos + 143 and is 57 wide.
    if(isEnabled()) g.setColor(getColorC());
    g.fill3DRect(leftPos + wButton + 3, topPos, wStatus - 3, height - 1, true);

    g.setColor(Color.WHITE);
    g.drawString(as.getIterator(), leftPos + 1, topPos + height - 3);

    // Children start right below this row at the same left position.
    if(expanded) expandChildren(g, leftPos, topPos + height);
  }

  /** Mouse is moved to this position */
  protected void mouseMoved(int l, int t) {
    // Repaint is requested only when the hover state changes, so moving within one region causes
    // no repaint.
    if((l > 0) && (l < w - 3)) {
      if(!onButton) {
        onButton = true;
        display.needRepaint();
      }
    } else {
      if(onButton) {
        onButton = false;
        display.needRepaint();
      }
    }
  }

  /** Mouse left the display panel */
  protected void mouseLeft(){
    if(onButton) {
      onButton = false;
      display.needRepaint();
    }
  }

  /**
   * Returns this node on every click; the listener is told only for 0 < l < w.
   */
  protected StatusNode processClick(int l, int t) {
    if((l > 0) && (l < w)) {
      if(listener != null) ((ParamStatusListener)listener).leftButtonAreaClicked(this);
    }
    return this;
  }

  public String toString() {
    return "GroupStatusParam "+txt;//$NON-NLS-1$
  }

}
