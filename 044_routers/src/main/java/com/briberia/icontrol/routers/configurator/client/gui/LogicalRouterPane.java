/*
 * A tabbed panel for one router client, with tabs for general information, labels, groups,
 * exclusions, monitoring outputs and salvos. setRouterClient is the entry point: it moves the
 * MessageListener between clients, gives the same client to each of the six sub-panes, and returns
 * to the general tab. Main-frame events on the shared PropertyChangeSupport switch tabs.
 * MessageListener relays the client's error and text messages back onto that support under fixed
 * names.
 */
package com.briberia.icontrol.routers.configurator.client.gui;

import com.briberia.icontrol.routers.common.client.RouterClient;
import com.briberia.icontrol.routers.common.gui.matrix.ExclusionsPane;
import com.briberia.icontrol.routers.configurator.RouterData;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class LogicalRouterPane
    extends JPanel {

  private static final long serialVersionUID = 300L;

  protected PropertyChangeSupport m_changer;
  /**
   * A single listener instance is kept, so the exact object added to a client can later be removed
   * from it.
   */
  protected MessageListener m_messageListener = new MessageListener();

  JTabbedPane m_tabs = new JTabbedPane();
  LogicalRouterGeneralPane m_generalInfoPane = new LogicalRouterGeneralPane();
  GroupsPane m_groups = new GroupsPane();
  ExclusionsPane m_exclusions = new ExclusionsPane();
  MonitoringPane m_monitors = new MonitoringPane();
  SalvoPane m_salvos = new SalvoPane();
  /**
   * Null until setRouterClient is called. The general-tab handler checks it before use.
   */
  RouterClient m_routerClient = null;
  LabelPane m_labels = new LabelPane();

  /**
   * Creates the pane and registers the tab selection listeners.
   * @param changer PropertyChangeSupport
   */
  public LogicalRouterPane(PropertyChangeSupport changer) {
    m_changer = changer;
    jbInit();

    m_changer.addPropertyChangeListener("MAIN_FRAME_EXCLUSION_SELECTED",
                                        new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent ev) {
        LogicalRouterPane.this.m_tabs.setSelectedComponent(
            LogicalRouterPane.this.m_exclusions);
      }
    });
    m_changer.addPropertyChangeListener(
        "MAIN_FRAME_LABELS_SELECTED",
        new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent ev) {
        LogicalRouterPane.this.m_tabs.setSelectedComponent(
            LogicalRouterPane.this.m_labels);
      }
    });

    m_changer.addPropertyChangeListener("MAIN_FRAME_GROUP_SELECTED",
                                        new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent ev) {
        LogicalRouterPane.this.m_tabs.setSelectedComponent(
            LogicalRouterPane.this.m_groups);
      }
    });

    m_changer.addPropertyChangeListener("MAIN_FRAME_SALVO_SELECTED",
                                        new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent ev) {
        LogicalRouterPane.this.m_tabs.setSelectedComponent(
            LogicalRouterPane.this.m_salvos);
      }
    });

    m_changer.addPropertyChangeListener("MAIN_FRAME_MONITOR_SELECTED",
                                        new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent ev) {
        LogicalRouterPane.this.m_tabs.setSelectedComponent(
            LogicalRouterPane.this.m_monitors);
      }
    });

    // Switches to the general tab only when the event's router name matches the current client's.
    // Events for other routers, and any event while no client is set, are ignored. The new value
    // must be a non-null RouterData.
    m_changer.addPropertyChangeListener("MAIN_FRAME_LOGICAL_ROUTER_GENERAL",
                                        new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent ev) {
        if (m_routerClient != null) {
          RouterData data = (RouterData)ev.getNewValue();
          if (data.getRouterName().equals(m_routerClient.getRouterName())) {
            LogicalRouterPane.this.m_tabs.setSelectedComponent(
                LogicalRouterPane.this.m_generalInfoPane);
          }
        }
      }
    });
  }

  private void jbInit() {
    this.setLayout(new BorderLayout());
    // These preferred sizes match the panel's own 350 by 200 minimum and preferred size, set just
    // below.
    m_exclusions.setPreferredSize(new Dimension(350, 200));
    m_salvos.setPreferredSize(new Dimension(350, 200));
    this.setMinimumSize(new Dimension(350, 200));
    this.setPreferredSize(new Dimension(350, 200));
    this.add(m_tabs, BorderLayout.CENTER);
    m_tabs.add(m_generalInfoPane, "General Information");
    m_tabs.add(m_labels, "Labels");
    m_tabs.add(m_groups, "Groups");
    m_tabs.add(m_exclusions, "Exclusions");
    m_tabs.add(m_monitors, "Monitoring Outputs");
    m_tabs.add(m_salvos, "Salvos");
  }

  /**
   * Allows to change the layer client associated to the pane
   * which will be modified if the selected layer is changed.
   * @param client the RouterClient to be used to communicate
   * with the information chosen by the user.
   */
  public void setRouterClient(RouterClient client) {
    // The relay is removed from the old client before replacing it, so messages from a client that
    // is no longer shown are not forwarded.
    if (m_routerClient != null) {
      m_routerClient.getPropertyHandler().removePropertyChangeListener(
          m_messageListener);
    }

    m_routerClient = client;

    if (m_routerClient != null) {
      m_routerClient.getPropertyHandler().addPropertyChangeListener(m_messageListener);
    }

    //forward the message to each sub-pane
    m_generalInfoPane.setRouterClient(client);
    // Every sub-pane receives the same client, null included, so all tabs always refer to one
    // router.
    m_exclusions.setRouterClient(client);
    m_groups.setRouterClient(client);
    m_salvos.setRouterClient(client);
    m_monitors.setRouterClient(client);
    m_labels.setRouterClient(client);
    // Any client change, including a change to null, brings the General Information tab back to
    // the front.
    m_tabs.setSelectedComponent(m_generalInfoPane);
  }

  /**
   * The inner class which implements the PropertyChangeListener used
   * to send messages received by the RouterClient
   */
  class MessageListener
      implements PropertyChangeListener {
    public void propertyChange(PropertyChangeEvent ev) {
      // endsWith accepts a property name with any prefix, such as a router name. The message is
      // re-fired under the bare name, so listeners on the shared support use one name for every
      // router. PropertyChangeSupport skips the event when the old and new values are equal and
      // non-null.
      if (ev.getPropertyName().endsWith("ROUTER_CLIENT_ERROR_MESSAGE")) {
        LogicalRouterPane.this.m_changer.firePropertyChange(
            "ROUTER_CLIENT_ERROR_MESSAGE",
            ev.getOldValue(), ev.getNewValue());

      }
      else if (ev.getPropertyName().endsWith("ROUTER_CLIENT_TEXT_MESSAGE")) {
        LogicalRouterPane.this.m_changer.firePropertyChange(
            "ROUTER_CLIENT_TEXT_MESSAGE",
            ev.getOldValue(), ev.getNewValue());
      }
    }
  }
}
