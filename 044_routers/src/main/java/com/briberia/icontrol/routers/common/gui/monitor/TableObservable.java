/*
 * Holds the editing state of a monitoring table for one logical router and writes the edited rows
 * back to that router. On construction it caches the router's destination labels and current
 * monitors, and clears the flags that describe pending table actions. The table side fills four
 * parallel row vectors through setLevels, setDestinations, setComments and setUrls. take() then
 * removes router monitors that no row matches and adds a monitor for each complete row. The level
 * and destination editors must be set before take, since row values are turned into ids by
 * searching their item lists.
 */
package com.briberia.icontrol.routers.common.gui.monitor;

import com.briberia.common.Resource;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.MonitoringOutput;
import com.briberia.icontrol.routers.common.MonitoringOutputImpl;

import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * <p>Description: It responsible for central updating</p>
 */

public class TableObservable extends Observable {
	
	private static final Logger log = Logger.getLogger(TableObservable.class);
  private LogicalRouter m_logicalRouter;

  private MonitoringTable m_table;
  private LevelEditor m_levelEditor;
  private DestinationEditor m_destEditor;
  private Vector m_destinationsName;
  private Vector m_monitoring;
  private Vector m_levels;
  private Vector m_dest;
  private Vector m_comments;
  private Vector m_urls;
  private boolean m_newRecord;
  private boolean m_deleteSelected;
  private boolean m_revert;
  private boolean m_save;
  private boolean m_monitorEvent;
  private boolean m_changedLabel;
  private int m_selectedRow;

  public TableObservable(LogicalRouter router) {
    m_logicalRouter = router;
    m_destinationsName = new Vector();
    m_monitoring = new Vector();
    m_levels = new Vector();
    m_dest = new Vector();
    m_urls = new Vector();
    m_comments = new Vector();
    // The labels are read through getLevelId(0), so the router must report at least one level id
    // before this runs.
    setDestinationsName();
    setInitialSettings();

  }

  public void addObserverListener(Observer listener) {
    addObserver(listener);
  }

  /**
   * Made public because Observable.setChanged is protected; owners call it before notifyObservers,
   * or observers are not told.
   */
  public void setChanged() {
    super.setChanged();
  }

  /**
   * Exposes the protected Observable.clearChanged under another name.
   */
  public void cleanChanged() {
    super.clearChanged();
  }

  public void deleteObserver(Observer listener) {
    super.deleteObserver(listener);
  }

  public void setInitialSettings() {
    setMonitoring();
    setCreateNew(false);
    setDeleteRecord(false);
    setSelectedRow( -1);
    setRevert(false);
    setSave(false);
    setMonitorEvent(false);
    setChangedLabel(false);
  }

  public void setDestinationsName() {
    m_destinationsName.removeAllElements();
    // Each label comes from the first level id, so the position in the vector equals the
    // destination index; with 3 destinations it holds the labels for 0, 1 and 2.
    for (int i = 0; i < m_logicalRouter.getNumberOfDestinations(); i++)
      m_destinationsName.add(m_logicalRouter.
                             getDestLabel(getLevelId(0), i));
  }

  public Vector getDestinationsName() {
    return m_destinationsName;
  }

  public String getDestinationName(int dest) {
    return (String) m_destinationsName.get(dest);
  }

  public void setDestEditor(DestinationEditor ed) {
    m_destEditor = ed;
  }

  public String[] getLevelsName() {
    return m_logicalRouter.getLevelLabels();
  }

  public String getLevelName(int levelID) {
    // Any exception from the router lookup is logged and returned as null.
    try {
      return m_logicalRouter.getLevelLabel(levelID);
    }
    catch (Exception ex) {
			log.error("getLevelName",ex);
      return null;
    }
  }

  public int getLevelId(int level) {
    int[] IDs = m_logicalRouter.getLevelIds();
    // The argument is a position in the router's level id array, not an id; a position past the
    // end throws ArrayIndexOutOfBoundsException.
    return IDs[level];
  }

  public void setLevelEditor(LevelEditor ed) {
    m_levelEditor = ed;
  }

  public void setMonitoring() {
    m_monitoring.removeAllElements();
    Iterator iter = m_logicalRouter.getMonitors();
    while (iter.hasNext()) {
      m_monitoring.add(iter.next());
    }
  }

  public Vector getMonitoring() {
    return m_monitoring;
  }

  public void setCreateNew(boolean bool) {
    m_newRecord = bool;
  }

  public boolean isCreateNew() {
    return m_newRecord;
  }

  public void setDeleteRecord(boolean bool) {
    m_deleteSelected = bool;
  }

  public boolean isDeleteRecord() {
    return m_deleteSelected;
  }

  public void setSelectedRow(int ind) {
    m_selectedRow = ind;
  }

  public int getSelectedRow() {
    return m_selectedRow;
  }

  public void setRevert(boolean bool) {
    m_revert = bool;
  }

  public boolean isRevert() {
    return m_revert;
  }

  public void setSave(boolean bool) {
    m_save = bool;
  }

  public boolean isSave() {
    return m_save;
  }

  /**
   * The elements are copied into the existing vector. The four row vectors are parallel: take
   * reads m_dest, m_urls and m_comments at every index of m_levels, so they need at least as many
   * elements.
   */
  public void setLevels(Vector vec) {
    m_levels.removeAllElements();
    for (int i = 0; i < vec.size(); i++)
      m_levels.add(vec.get(i));
  }

  public void setDestinations(Vector vec) {
    m_dest.removeAllElements();
    for (int i = 0; i < vec.size(); i++)
      m_dest.add(vec.get(i));
  }

  public void setComments(Vector vec) {
    m_comments.removeAllElements();
    for (int i = 0; i < vec.size(); i++)
      m_comments.add(vec.get(i));
  }

  public void setUrls(Vector vec) {
    m_urls.removeAllElements();
    for (int i = 0; i < vec.size(); i++)
      m_urls.add(vec.get(i));
  }

  public void take() {
    int levelID = 0;
    int destID = 0;
    // First pass: each cached monitor is kept only if some row resolves to its level id and
    // destination index; otherwise it is removed from the router.
    for (int i = 0; i < m_monitoring.size(); i++) {
      boolean delete = true;
      MonitoringOutput monitor = (MonitoringOutput) m_monitoring.get(i);
      for (int j = 0; j < m_levels.size(); j++) {
        levelID = getLevelNumber(j);
        destID = getDestNumber(j);
        if (levelID == monitor.getLevel())
          if (destID == monitor.getDest())
            delete = false;
      }
      if (delete)
        m_logicalRouter.removeMonitor(monitor);
    }

    // Second pass: each row whose level and destination are non-null, and whose level is not "-1",
    // is sent to addMonitor; a failure is logged and the remaining rows still go through.
    for (int i = 0; i < m_levels.size(); i++) {
      if ( (m_levels.get(i) != null && m_dest.get(i) != null) &&
          !m_levels.get(i).equals("-1")) {
        levelID = getLevelNumber(i);
        destID = getDestNumber(i);
        String url = (String) m_urls.get(i);
        String comment = (String) m_comments.get(i);
        // A null or empty comment is replaced by the CONF_MONITOR resource string.
        if (comment == null || comment.length() == 0)
          comment = Resource.getString("CONF_MONITOR");
        MonitoringOutputImpl monitor = new MonitoringOutputImpl(destID, levelID,
            comment, url);
        try {
          m_logicalRouter.addMonitor(monitor);
        }
        catch (Exception ex) {
					log.error("take",ex);
        }
      }
    }
  }

  public void setTable(MonitoringTable table) {
    m_table = table;
  }

  public MonitoringTable getTable() {
    return m_table;
  }

  /**
   * Finds the row's level value among the level editor items and maps the matching position
   * through getLevelId. The editor items must therefore follow the router's level order: a match
   * at item 2 returns getLevelIds()[2]. Returns -1 for a null value or no match.
   */
  public int getLevelNumber(int i) {
    for (int k = 0; k < m_levelEditor.getItemCount(); k++) {
      if(m_levels.get(i)!=null)
        if (m_levels.get(i).equals(m_levelEditor.getItemAt(k))) {
          return getLevelId(k);
        }
    }
    return -1;
  }

  /**
   * The matching editor position is itself returned as the destination index, so the editor items
   * must be listed in destination order; -1 for null or no match.
   */
  public int getDestNumber(int i) {
    for (int k = 0; k < m_destEditor.getItemCount(); k++)
      if(m_dest.get(i) != null)
        if (m_dest.get(i).equals(m_destEditor.getItemAt(k)))
          return k;
    return -1;
  }

  public void setMonitorEvent(boolean bool) {
    m_monitorEvent = bool;
  }

  public boolean isMonitorEvent() {
    return m_monitorEvent;
  }

  public void setChangedLabel(boolean bul) {
    m_changedLabel = bul;
  }

  public boolean isChangedLabel() {
    return m_changedLabel;
  }
}
