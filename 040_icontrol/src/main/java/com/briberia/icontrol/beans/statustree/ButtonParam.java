package com.briberia.icontrol.beans.statustree;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.util.Hashtable;
import java.util.Map;

/** Simple display of a button with text
 */
public class ButtonParam extends StatusNode {

  String txt = "";
  int height = 10;

  boolean onButton = false;
  AttributedString as;

  Map map = new Hashtable();

  Color background = new Color(204,204,204);
  // constructors *************************************************************
  public ButtonParam(String _txt, StatusNodeDisplay display, boolean expandable, boolean expanded, ParamStatusListener listener) {
    super(false, display, expandable, expanded, listener);
    txt = _txt;
    // Font size is one below the row height so the glyphs fit inside the box. The default height
    // of 10 gives 9-point text; the height-taking constructor uses two below instead.
    map.put(TextAttribute.SIZE, new Float(height - 1));
    map.put(TextAttribute.FAMILY, "SansSerif"); //$NON-NLS-1$

    as = new AttributedString(txt, map);
  }

  public ButtonParam(String _txt, int _height, StatusNodeDisplay display, boolean expandable, boolean expanded, ParamStatusListener listener) {
    super(false, display, expandable, expanded, listener);
    txt = _txt;
    height = _height;
    map.put(TextAttribute.SIZE, new Float(height - 2));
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
    int h = height;
    return h;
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
    // Width is refreshed from the display on every paint, so hover and click tests use the width
    // of the last draw.
    w = display.getDisplayWidth();
    // The hit area is registered before painting so mouse routing matches what is drawn.
    display.updateSurface(this, leftPos, topPos, w, height);

    g.setColor(background);
    g.fill3DRect(leftPos, topPos, w - 1, height - 1, true);

    g.setColor(Color.black);
    // The baseline sits 3 pixels above the bottom edge: with height 10 that is 7 pixels below
    // topPos.
    g.drawString(as.getIterator(), leftPos, topPos + height - 3);

    if(onButton) {
      g.setColor(Color.blue);
      g.drawRect(leftPos, topPos, w - 1, height - 1);
    }

  }

  /** Mouse is moved to this position */
  protected void mouseMoved(int l, int t) {
    // The hover band skips pixel 0 and the last 3 pixels of the row.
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

  protected StatusNode processClick(int l, int t) {
    System.out.println("processClick "+l+" w "+w);
    // A click inside the row notifies the listener and returns null; a click on or past either
    // edge returns this node instead.
    if((l > 0) && (l < w)) {
      if(listener != null) ((ParamStatusListener)listener).leftButtonAreaClicked(this);
    } else {
      return this;
    }
    return null;
  }

  public String toString() {
    return "StatusParam "+txt;//$NON-NLS-1$
  }

}
