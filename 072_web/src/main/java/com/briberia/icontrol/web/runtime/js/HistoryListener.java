/*
 * Callbacks that History uses to read the page position and reload a history page.
 */
package com.briberia.icontrol.web.runtime.js;

import java.awt.Point;

public interface HistoryListener {
  public void loadHistoryPage(String url, Point point);
  public Point getPagePosition();
}
