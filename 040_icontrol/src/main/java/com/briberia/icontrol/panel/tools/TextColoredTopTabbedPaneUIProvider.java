/*
 * Supplies the fill colours and text colours, chosen by selection state, plus the replacement
 * title that TextColoredTopTabbedPaneUI paints over its one chosen tab.
 */
package com.briberia.icontrol.panel.tools;

import java.awt.Color;

public interface TextColoredTopTabbedPaneUIProvider {

  public Color getSelectedTabColor(TextColoredTopTabbedPaneUI ui);

  public Color getUnSelectedTabColor(TextColoredTopTabbedPaneUI ui);

  public Color getSelectedTabTextColor(TextColoredTopTabbedPaneUI ui);

  public Color getUnSelectedTabTextColor(TextColoredTopTabbedPaneUI ui);

  public String getTabText(TextColoredTopTabbedPaneUI ui);
}
