/*
 * Keeps a script-visible list of visited page URLs with a cursor, each paired with the page's
 * scroll position when it was left. Adding a page inserts it after the cursor and drops any
 * forward entries. back, foward and go save the departing page's position from the HistoryListener
 * peer, move the cursor, and ask the peer to reload the stored URL at its saved position.
 */
package com.briberia.icontrol.web.runtime.js;

import java.awt.Point;
import java.net.URL;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class History extends ICWScriptable {
  // # LOGGING #
  // log4j category
  private static final Logger log = Logger.getLogger(History.class);

  private class HistoryData {
    private URL url;
    private Point pageViewPosition;
    
    public HistoryData(URL url, Point pageViewPosition) {
      this.url = url;
      this.pageViewPosition = pageViewPosition;
    }
    
    public void setURL(URL url) {
      this.url = url;
    }
    
    public URL getURL() {
      return this.url;
    }
    
    public void setPageViewPosition(Point pageViewPosition) {
      this.pageViewPosition = pageViewPosition;
    }
    
    public Point getPageViewPosition() {
      return this.pageViewPosition;
    }
  }
  
  private HistoryListener listener;
  private Vector history = new Vector();
  /**
   * -1 while the list is empty, so the first added page lands at index 0.
   */
  private int currentHistoryIndex = -1;
  
  public String getClassName() {
    return "History";
  }

  public void setPeer(Object object) {
    // A peer that isn't a HistoryListener throws ClassCastException here.
    listener = (HistoryListener) object;
  }
  
  public Object getPeer() {
    return listener;
  }

  public int jsGet_length() {
    return history.size();
  }

  /**
   * Out-of-range indexes, such as -1 on an empty history, give null; previous and next behave the
   * same way.
   */
  public URL jsGet_current() {
    URL url = null;
    try {
      HistoryData historyData = (HistoryData) history.get(currentHistoryIndex);
      url = historyData.getURL();
    } catch (Exception e) {}
    
    return url;
  }

  public URL jsGet_previous() {
    URL url = null;
    try {
      HistoryData historyData = (HistoryData) history.get(currentHistoryIndex - 1);
      url = historyData.getURL();
    } catch (Exception e) {}
    
    return url;
  }

  public URL jsGet_next() {
    URL url = null;
    try {
      HistoryData historyData = (HistoryData) history.get(currentHistoryIndex + 1);
      url = historyData.getURL();
    } catch (Exception e) {}

    return url;
  }
  
  public void jsFunction_back() throws Exception {
    jsFunction_go(-1);
  }
  
  public void jsFunction_foward() throws Exception {
    jsFunction_go(1);
  }

  public void jsFunction_go(int num) throws Exception {
    saveCurrentPageViewPosition();
    // The entry is fetched before the index changes, so an out-of-range move throws and leaves the
    // cursor where it was.
    final HistoryData historyData = (HistoryData) this.history.get(currentHistoryIndex + num);
    currentHistoryIndex += num;
    // The peer is only called on the Swing event thread; a caller on any other thread blocks until
    // the load has run.
    if (SwingUtilities.isEventDispatchThread()) {
      this.listener.loadHistoryPage(historyData.getURL().toString(), historyData.getPageViewPosition());
    } else {
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          History.this.listener.loadHistoryPage(historyData.getURL().toString(), historyData.getPageViewPosition());
        }
      });
    }
  }
  
  public void saveCurrentPageViewPosition() {
    try {
      HistoryData historyData = (HistoryData) this.history.get(currentHistoryIndex);
      historyData.setPageViewPosition(listener.getPagePosition());
      log.debug("saveCurrentPagePosition - " + historyData.getURL() + " " + historyData.getPageViewPosition());
    } catch (Exception e) {
      // fail gracefully it is just viewPosition
    }
  }
  
  public void addPageToHistory(URL page) {
    log.debug("addPageToHistory - " + page);
    HistoryData historyData = new HistoryData(page, new Point(0, 0));
    
    // Example: [A,B,C] at index 0 plus D gives index 1 and [A,D,B,C], then the loop trims the list
    // to [A,D].
    currentHistoryIndex++;
    this.history.insertElementAt(historyData, currentHistoryIndex);

    // forget the forward history
    for (int i = currentHistoryIndex + 1; i < this.history.size(); ) {
      this.history.remove(i);
    }
  }
}
