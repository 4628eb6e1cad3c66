/*
 * Hosts a MonitoringMainPanel and links it to a RouterClient. setRouterClient moves the panel's
 * property listener from the old client's handler to the new one and hands it the client. If the
 * client has a router, it also passes the router and calls handleInit.
 */
package com.briberia.icontrol.routers.configurator.client.gui;

import com.briberia.icontrol.routers.common.client.RouterClient;
import com.briberia.icontrol.routers.common.gui.monitor.MonitoringMainPanel;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class MonitoringPane extends JPanel
{
  RouterClient m_client = null;

  MonitoringMainPanel m_content = new MonitoringMainPanel();

  public MonitoringPane() {
    jbInit();
  }

  private void jbInit() {
    setLayout(new BorderLayout());
    add(m_content, BorderLayout.CENTER);
  }

  public void setRouterClient(RouterClient client) {
    // Detaching first stops the panel from hearing the replaced client; passing null only
    // detaches.
    if (m_client != null) {
      m_client.getPropertyHandler().removePropertyChangeListener(m_content);
    }

    m_client = client;

    if (m_client != null) {
      m_client.getPropertyHandler().addPropertyChangeListener(m_content);
      m_content.setRouterClient(client);
      if (m_client.getRouter() != null) {
        m_content.setRouter(m_client.getRouter());
        m_content.handleInit();
      }
    }
  }
}
