/*
 * A tabbed panel for editing one logical router, with configuration, source-mapping and
 * destination-mapping panes that all share the same PropertyChangeSupport. The sub-panes are built
 * before jbInit, because jbInit adds them as tabs. Main-frame events on the shared support then
 * drive the panel. Router selected, changed and repaint events push the new LogicalRouterData into
 * every sub-pane through setRouterData. Router-added and mapping-selected events only switch the
 * visible tab.
 */
package com.briberia.icontrol.routers.configurator.client.gui;

import com.briberia.icontrol.routers.configurator.LogicalRouterData;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class LogicalRouterEditPane
    extends JPanel {

  public static final String SELECT_TAB = "LOGICAL_ROUTER_EDIT_PANE_SELECT_TAB";

  protected PropertyChangeSupport m_changer = null;
  /**
   * The router data most recently given to setRouterData, or null before the first call.
   */
  protected LogicalRouterData m_data = null;

  JTabbedPane m_tabs = new JTabbedPane();
  LogicalRouterEditConfigurationPane m_configurationPane = null;
  LogicalRouterSourceMappingPane m_sourceMappings = null;
  LogicalRouterDestMappingPane m_destMapping = null;

  public LogicalRouterEditPane(PropertyChangeSupport changer) {
    m_changer = changer;
    m_configurationPane = new LogicalRouterEditConfigurationPane(changer);
    m_sourceMappings = new LogicalRouterSourceMappingPane(changer);
    m_destMapping = new LogicalRouterDestMappingPane(changer);
    jbInit();
    // Two listeners are registered for MAIN_FRAME_ROUTER_SELECTED, this one and the one further
    // down. This one loads the data only when the new value is a LogicalRouterData, while the
    // second always selects the configuration tab.
    m_changer.addPropertyChangeListener("MAIN_FRAME_ROUTER_SELECTED",
                                        new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent ev) {
        if (ev.getNewValue() instanceof LogicalRouterData) {
          LogicalRouterEditPane.this.setRouterData( (LogicalRouterData)
              ev.getNewValue());
        }
      }
    });

    m_changer.addPropertyChangeListener("MAIN_FRAME_ROUTER_CHANGED",
                                        new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent ev) {
        if (ev.getNewValue() instanceof LogicalRouterData) {
          LogicalRouterEditPane.this.setRouterData( (LogicalRouterData)
              ev.getNewValue());
        }
      }
    });

    // There is no type check here: the new value is cast directly, so a null value is passed on
    // and reaches every sub-pane's setRouterData.
    m_changer.addPropertyChangeListener("MAIN_FRAME_LOGICAL_ROUTER_REPAINT",
                                        new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent ev) {
        LogicalRouterEditPane.this.setRouterData( (LogicalRouterData)
                                                 ev.getNewValue());
      }
    });

    m_changer.addPropertyChangeListener("MAIN_FRAME_LOGICAL_ROUTER_ADDED",
                                        new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent ev) {
        if (ev.getNewValue() instanceof LogicalRouterData) {
          // Index 0 is the configuration tab, because jbInit adds that tab first.
          LogicalRouterEditPane.this.m_tabs.setSelectedIndex(0);
        }
      }
    });

    m_changer.addPropertyChangeListener("MAIN_FRAME_ROUTER_SELECTED",
                                        new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent ev) {
        LogicalRouterEditPane.this.m_tabs.setSelectedComponent(
            LogicalRouterEditPane.this.m_configurationPane);
      }
    });

    m_changer.addPropertyChangeListener("MAIN_FRAME_SOURCE_MAPPING_SELECTED",
                                        new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent ev) {
        LogicalRouterEditPane.this.m_tabs.setSelectedComponent(LogicalRouterEditPane.this.
            m_sourceMappings);
      }
    });

    m_changer.addPropertyChangeListener("MAIN_FRAME_DESTINATION_MAPPING_SELECTED",
                                        new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent ev) {
        LogicalRouterEditPane.this.m_tabs.setSelectedComponent(LogicalRouterEditPane.this.
            m_destMapping);
      }
    });

  }

  private void jbInit() {
    this.setLayout(new BorderLayout());
    this.add(m_tabs, BorderLayout.CENTER);

    m_tabs.add(m_configurationPane, "Configuration");
    m_tabs.add(m_sourceMappings, "Source mapping");
    m_tabs.add(m_destMapping, "Destination mapping");
  }

  /**
   * Stores the data and then hands the same object to all three sub-panes in turn. Null is not
   * filtered out, so it is forwarded to each of them.
   */
  public void setRouterData(LogicalRouterData data) {
    m_data = data;
    m_configurationPane.setRouterData(data);
    m_sourceMappings.setRouterData(data);
    m_destMapping.setRouterData(data);
  }
}
