package com.briberia.icontrol.panel.tools;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.plaf.metal.MetalTabbedPaneUI;

/**
 * This class is an extension of the metal tabbed pane ui and allows
 * setting the background and foreground of one tab.
 * It does this by overriding the paint text and paint top tab border
 * methods and painting over them where the tab index matches.
 */
public class TextColoredTopTabbedPaneUI extends MetalTabbedPaneUI {

  /**
   * Only the tab at this index is recoloured; all other tabs keep the plain metal look.
   */
  int wantedTabIndex;
  TextColoredTopTabbedPaneUIProvider provider;

  public TextColoredTopTabbedPaneUI(TextColoredTopTabbedPaneUIProvider provider, int wantedTabIndex) {
    this.wantedTabIndex = wantedTabIndex;
    this.provider=provider;
  }

  protected void paintTopTabBorder(
          int tabIndex,
          Graphics g,
          int x,
          int y,
          int w,
          int h,
          int btm,
          int rght,
          boolean isSelected) {
    // The metal border is painted first so the fill below covers its interior.
    super.paintTopTabBorder(
            tabIndex, g, x, y, w, h, btm, rght, isSelected);

    // With no provider, the pane looks like plain metal.
    if (provider == null) {
      return;
    }

    if (tabIndex == wantedTabIndex) {
      if (isSelected) {
        g.setColor(provider.getSelectedTabColor(this));
      }
      else {
        g.setColor(provider.getUnSelectedTabColor(this));
      }
      // Inset 2px from each side, with a 4px diagonal cut at the top-left corner. For x=0, w=80
      // the fill spans x 2 to 78.
      int pX[] = {x + 6, x + w - 2, x + w - 2, x + 2, x + 2};
      int pY[] = {y + 2, y + 2, y + h - 2, y + h - 2, y + 6};
      g.fillPolygon(pX, pY, 5);
    }
  }

  protected void paintText(Graphics g,
                           int tabPlacement,
                           Font font,
                           FontMetrics metrics,
                           int tabIndex,
                           String title,
                           Rectangle textRect,
                           boolean isSelected) {

    super.paintText(
        g, tabPlacement, font, metrics, tabIndex, title, textRect, isSelected);

    if (provider == null) {
      return;
    }

    if (tabIndex == wantedTabIndex) {
      if(isSelected) {
        g.setColor(provider.getSelectedTabTextColor(this));
      }
      else {
        g.setColor(provider.getUnSelectedTabTextColor(this));
      }
      // Drawn over the title super already painted. Baseline sits 3px above the text box bottom:
      // y=5, height=16 gives 18.
      g.drawString(provider.getTabText(this),textRect.x, textRect.y + textRect.height - 3);
    }
  }

}
