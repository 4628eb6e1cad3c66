package com.briberia.icontrol.beans.statustree;

import java.awt.Graphics;

/** Simple display of a Information field */
public class InfoParam extends StatusNode {

  int height = 10;

  // constructors *************************************************************
  public InfoParam(InfoProviderInterface _prov, StatusNodeDisplay display, boolean expandable, boolean expanded, ParamStatusListener listener) {
    // No text is kept; the provider's renderer paints all content.
    super(_prov, false, display, expandable, expanded, listener);
  }

  public InfoParam(InfoProviderInterface _prov, int _height, StatusNodeDisplay display, boolean expandable, boolean expanded, ParamStatusListener listener) {
    super(_prov, false, display, expandable, expanded, listener);
    height = _height;
  }

  /** Setting the text */
  public void setText(String _txt){
    // dont need the text. provided by prov
  }

  /** Returns initial height */
  public int getInitialHeight(){
    return height;
  }

  /** Central click to overwrite */
  public void click(){
    //nothing to do here
  }

  /** Draw a control.
   * @param g The current graphics context
   * @param leftPos Show left border position inside the display panel
   * @param topPos Show top line position
   */
  public void draw(Graphics g, int leftPos, int topPos) {
    // prov must be an InfoProviderInterface, since it is cast on every paint. The renderer gets an
    // area 5 pixels narrower and 2 pixels shorter than the row.
    w = display.getDisplayWidth();
    ((InfoProviderInterface)prov).getRenderer().draw(this, g, leftPos, topPos, w - 5, height - 2);
  }

  /** Notify the statusnode-panel to repaint because of internal animations */
  public void needRepaint(){
    display.needRepaint();
  }

  /**
   * Info rows ignore clicks and never return a node.
   */
  protected StatusNode processClick(int l, int t) {
    return null;
  }

}
