/*
 * Draws a tree row made of a text field and two coloured buttons. The first button shows the
 * provider's C status, or black when disabled, and the second shows its M status. Horizontal
 * proportions come from setHorzPosDistr and are turned into pixel widths on each draw. A click is
 * sorted by x position into text, left button or right button and reported to the listener. A text
 * click is also recorded so that processCollapse and isFlipExpandRequired let only the text area
 * expand or collapse the node.
 */
package com.briberia.icontrol.beans.statustree;

import com.briberia.icontrol.beans.MTBeanConstants;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.util.Hashtable;
import java.util.Map;

public class LatchGroupStatusParam extends StatusNode {

  /**
   * Used by the shorter constructor, which delegates to the full one.
   */
  private static final int DEFAULT_HEIGHT = 11;
  private String txt = "";
  private double posTxt = 0.7;
  private double posButton1 = 0.15;
  private double posButton2 = 0.15;

  private int wtxt;
  private int wButton1;
  private int wButton2;
  private int height;

  private boolean onText = false;
  private AttributedString as;

  private Map map = new Hashtable();
  private boolean button1Clicked;
  private boolean button2Clicked;
  private boolean textClicked;
  // constructors *************************************************************
  public LatchGroupStatusParam(ParamStatusProviderInterface _prov, String _txt, StatusNodeDisplay display, boolean expandable, boolean expanded, ParamStatusListener listener) {
    this(_prov, _txt, DEFAULT_HEIGHT, display, expandable, expanded, listener);
  }

  public LatchGroupStatusParam(ParamStatusProviderInterface _prov, String _txt, int _height, StatusNodeDisplay display, boolean expandable, boolean expanded, ParamStatusListener listener) {
    super(_prov, false, display, expandable, expanded, listener);
    txt = _txt;
    height = _height;
    map.put(TextAttribute.SIZE, new Float(height - 1));
    map.put(TextAttribute.FAMILY, "Dialog"); //$NON-NLS-1$

    as = new AttributedString(txt, map);
  }

  /** horizontal button position params
   * distribution x-y of text field and 2 buttons
   */
  public void setHorzPosDistr(int _posTxt, int _posB1, int _posB2){
    // Turns integer weights into fractions of the width; weights 4, 1, 1 give a total of 6, so the
    // text takes 0.667 and each button 0.167.
    double total = (double)_posTxt + _posB1 + _posB2;
    posTxt = _posTxt / total;
    posButton1 = _posB1 / total;
    posButton2 = _posB2 / total;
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
    // With the default fractions and a width of 200 this gives 140, 30 and 30.
    wtxt = (int)(_w * posTxt);
    wButton1 = (int)(_w * posButton1);
    wButton2 = (int)(_w * posButton2);
  }

  private Color getColorC() {
    if(prov != null)
      return getColor(((ParamStatusProviderInterface)prov).getCStatus(this));
    else
      return Color.BLACK;
  }

  private Color getColorM() {
    if(prov != null)
      return getColor(((ParamStatusProviderInterface)prov).getMStatus(this));
    else
      return Color.BLACK;
  }

  private boolean isEnabled() {
    if(prov != null)
      return(((ParamStatusProviderInterface)prov).isEnabled(this));
    else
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
    // Recomputed from the current display width on every paint, so fractions changed by
    // setHorzPosDistr take effect on the next draw.
    w = display.getDisplayWidth();
    wtxt = (int)(w * posTxt);
    wButton1 = (int)(w * posButton1);
    wButton2 = (int)(w * posButton2);
    display.updateSurface(this, leftPos, topPos, w, height);

    g.setColor(MTBeanConstants.TEXTFIELD_BACKCOLOR);
    g.fill3DRect(leftPos, topPos, wtxt, height - 1, true);
    g.setColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
    g.drawString(as.getIterator(), leftPos + 1, topPos + height - 3);

    // The first button is black unless the provider reports the node as enabled; the second button
    // is coloured from the M status whether or not the node is enabled.
    g.setColor(isEnabled() ? getColorC() : Color.BLACK);
    g.fill3DRect(leftPos + wtxt + 1, topPos, wButton1 - 1, height - 1, true);
    g.setColor(getColorM());
    g.fill3DRect(leftPos + wtxt + wButton1 + 3, topPos, wButton2 - 1, height - 1, true);

    // Children are indented 10 pixels and start directly below this row.
    if(expanded) expandChildren(g, leftPos + 10, topPos + height);
  }

  /** Mouse is moved to this position */
  protected void mouseMoved(int l, int t) {
    // Hover is tracked over the text field only; a repaint is requested only when the state flips.
    if((l > 0) && (l < wtxt)) {
      if(!onText) {
        onText = true;
        display.needRepaint();
      }
    } else {
      if(onText) {
        onText = false;
        display.needRepaint();
      }
    }
  }

  /** Mouse left the display panel */
  protected void mouseLeft(){
    if(onText) {
      onText = false;
      display.needRepaint();
    }
  }

  /**
   * Boundaries are exclusive, so with widths 140, 30 and 30, x of 141 to 169 is the left button
   * and 171 to 199 the right, while 140 and 170 match nothing and return null without notifying
   * the listener. Only a text click returns this node.
   */
  protected StatusNode processClick(int l, int t) {
    if((l > 0) && (l < wtxt)) {
      if(listener != null) ((ParamStatusListener)listener).textAreaClicked(this);
      textClicked = true;
      return this;
    } else if((l > wtxt) && (l < wtxt +wButton1)) {
      if(listener != null) ((ParamStatusListener)listener).leftButtonAreaClicked(this);
      textClicked = false;
      return null;
    } else if((l > wtxt + wButton1) && (l < wtxt + wButton1+wButton2)) {
      if(listener != null) ((ParamStatusListener)listener).rightButtonAreaClicked(this);
      textClicked = false;
      return null;
    }
    return null;
  }

  /**
   * Expansion flips only for clicks inside the text field, matching the text branch of
   * processClick.
   */
  protected boolean isFlipExpandRequired(int l, int t){
    return ((l > 0) && (l < wtxt));
  }

  protected void endMouseClick(){
  }

  /**
   * Depends on the last processClick, because textClicked is set there; a button click clears it
   * and so blocks collapsing.
   */
  protected boolean processCollapse(){
    return expandable && textClicked;
  }

  public String toString() {
    return "StatusParam "+txt;//$NON-NLS-1$
  }

}
