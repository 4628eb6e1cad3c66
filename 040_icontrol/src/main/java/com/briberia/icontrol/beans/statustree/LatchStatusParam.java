/*
 * Draws a tree row made of a text field and two status buttons, with all widths taken as fractions
 * of the space right of the row's left position. The first button shows the provider's C status,
 * or black when disabled, and the second shows its M status. Hovering over a button outlines it,
 * blue when enabled. Clicks are split by x position into text, left button and right button and
 * reported to the listener. A text click is remembered so that only it lets processCollapse
 * collapse an expandable node.
 */
package com.briberia.icontrol.beans.statustree;

import com.briberia.icontrol.beans.MTBeanConstants;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.util.Hashtable;
import java.util.Map;

public class LatchStatusParam extends StatusNode {

  Color cErr = Color.red;
  Color cWarn = Color.yellow;
  Color cOK = Color.green;
  Color cNone = Color.gray;

  String txt = "";
  double posTxt = 0.70D;
  double posButton1 = 0.15D;
  double posButton2 = 0.15D;

  int wtxt;
  int wButton1;
  int wButton2;
  /**
   * Row height; the font size is one point smaller.
   */
  int height = 11;

  boolean onButton1 = false;
  boolean onButton2 = false;
  boolean onTXT = false;

  boolean button1Clicked;
  boolean button2Clicked;
  boolean textClicked;

  AttributedString as;

  Map map = new Hashtable();

  // constructors *************************************************************
  public LatchStatusParam(ParamStatusProviderInterface _prov, String _txt, StatusNodeDisplay display, boolean expandable, boolean expanded, ParamStatusListener listener) {
    super(_prov, false, display, expandable, expanded, listener);
    txt = _txt;
    map.put(TextAttribute.SIZE, new Float(height - 1));
    map.put(TextAttribute.FAMILY, "Dialog"); //$NON-NLS-1$

    as = new AttributedString(txt, map);
  }

  public LatchStatusParam(ParamStatusProviderInterface _prov, String _txt, int _height, StatusNodeDisplay display, boolean expandable, boolean expanded, ParamStatusListener listener) {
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
    // Weights are normalised to fractions; 2, 1, 1 give 0.5, 0.25 and 0.25.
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
    int h = height;
    return h;
  }

  /** Sets the width */
  public void setWidth(int _w) {
    super.setWidth(_w);
    // Uses the same fractions as draw, which recomputes these widths before painting.
    wtxt = (int)(_w * posTxt);
    wButton1 = (int)(_w * posButton1);
    wButton2 = (int)(_w * posButton2);
  }

  private Color getColorC() {
    if(prov != null)
      return getColor(((ParamStatusProviderInterface)prov).getCStatus(this));
    else
      return Color.black;
  }

  private Color getColorM() {
    if(prov != null)
      return getColor(((ParamStatusProviderInterface)prov).getMStatus(this));
    else
      return Color.black;
  }

  private boolean isEnabled() {
    if(prov != null) return(((ParamStatusProviderInterface)prov).isEnabled(this));
    return false;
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
    // The width excludes the left offset so the row ends at the panel's right edge at any
    // indentation; a display width of 220 with leftPos 20 gives w of 200, text 140 and buttons 30
    // each.
    w = display.getDisplayWidth() - leftPos;
    wtxt = (int)(w * posTxt);
    wButton1 = (int)(w * posButton1);
    wButton2 = (int)(w * posButton2);
    display.updateSurface(this, leftPos, topPos, w, height);

    g.setColor(MTBeanConstants.TEXTFIELD_BACKCOLOR);
    // Fills start one pixel below topPos and the baseline is one pixel above the row bottom,
    // leaving the top line free for the hover outline drawn at topPos.
    g.fill3DRect(leftPos, topPos + 1, wtxt, height - 1, true);
    g.setColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
    g.drawString(as.getIterator(), leftPos + 1, topPos + height - 1);

    boolean en = isEnabled();

    g.setColor(en ? getColorC() : Color.BLACK);
    g.fill3DRect(leftPos + wtxt + 1       , topPos + 1, wButton1 - 1, height - 1, true);
    g.setColor(getColorM());
    g.fill3DRect(leftPos + wtxt + wButton1 + 3, topPos + 1, wButton2 - 1, height - 1, true);

    // Only one outline is drawn, since mouseMoved never leaves both hover flags set.
    if(onButton1) {
      g.setColor(en ? Color.BLUE : Color.BLACK);
      g.drawRect(leftPos + wtxt + 1       , topPos, wButton1 - 2, height - 1);
    } else if(onButton2) {
      g.setColor(en ? Color.BLUE : Color.BLACK);
      g.drawRect(leftPos + wtxt + wButton1 + 3, topPos, wButton2 - 3, height - 1);
    }

    if(expanded) expandChildren(g, leftPos, topPos + height);
  }

  /** Mouse is moved to this position */
  protected void mouseMoved(int l, int t) {
    // Hover ranges stop 3 pixels before each button's right end; with widths 140 and 30, the left
    // button reacts for x of 141 to 166 and the right button for 171 to 196. Entering one button
    // clears the other's flag.
    if((l > wtxt) && (l < wtxt + wButton1 - 3)) {
      if(!onButton1) {
        onButton1 = true;
        onButton2 = false;
        display.needRepaint();
      }
    } else if((l > wtxt + wButton1) && (l < wtxt + wButton1 + wButton2 - 3)) {
      if(!onButton2) {
        onButton2 = true;
        onButton1 = false;
        display.needRepaint();
      }
    } else {
      // Leaving both buttons clears whichever flag is set and requests a single repaint.
      if(onButton1) {
        onButton1 = false;
        display.needRepaint();
      } else if(onButton2) {
        onButton2 = false;
        display.needRepaint();
      }
    }
  }

  /** Mouse left the display panel */
  protected void mouseLeft(){
    if(onButton1) {
      onButton1 = false;
      display.needRepaint();
    } else if(onButton2) {
      onButton2 = false;
      display.needRepaint();
    }
  }

  /**
   * A text click on a node whose inherited clickable flag is false returns null before the
   * listener is called or textClicked is set. Button clicks are always reported when a listener
   * exists.
   */
  protected StatusNode processClick(int l, int t) {
    if((l > 0) && (l < wtxt)) {
      if(!clickable) return null;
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
   * Only clicks inside the text field may flip the expanded state.
   */
  protected boolean isFlipExpandRequired(int l, int t){
    return (l > 0) && (l < wtxt);
  }

  protected void endMouseClick(){
  }

  /**
   * Collapsing needs an expandable node whose last click landed in the text field.
   */
  protected boolean processCollapse(){
    if(!expandable) return false;
    if(textClicked) return true;
    return false;
  }

  public String toString() {
    return "StatusParam "+txt;//$NON-NLS-1$
  }

}
