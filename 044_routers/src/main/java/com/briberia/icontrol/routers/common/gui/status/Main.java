/*
 * Standalone test window that hosts a StatusPanel for one router. main loads resource bundles and
 * asks the factory for a client, using the router name given as the first argument. It then wires
 * the window to that client, shows the window, and only after that initialises the client.
 * Property changes from the client go first to the window's inherited handler and then to the
 * status panel.
 */
package com.briberia.icontrol.routers.common.gui.status;

import com.briberia.common.Resource;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.client.RouterClient;
import com.briberia.icontrol.routers.common.client.RouterClientFactory;
import com.briberia.icontrol.routers.common.gui.RouterClientWindow;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * Simple Window popup to test the Status panel
 */
public class Main extends RouterClientWindow implements PropertyChangeListener {
  private static final Logger log = Logger.getLogger(Main.class);

  private StatusPanel m_statusPanel = new StatusPanel();
  private RouterClient m_rc = null;

  public Main() {
    jbInit();
  }
  private void jbInit() {
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(m_statusPanel, BorderLayout.CENTER);
  }

  public void setRouterClient(RouterClient rc) {
    m_rc = rc;
    m_statusPanel.setRouterClient(m_rc);
    // Registering here, before main calls init(), lets the panel see any events the client fires
    // while it initialises.
    m_rc.getPropertyHandler().addPropertyChangeListener(this);
  }

  public void propertyChange(PropertyChangeEvent e) {
    super.propertyChange(e);
    m_statusPanel.propertyChange(e);
  }

  public static void main(String[] argc) {
    Main gui;
    if (argc.length < 1) {
      log.info("Parameter is router name");
      return;
    }
    ClassLoader loader = null;
    loader = LogicalRouter.class.getClassLoader();
    // Bundles are registered with the class loader of LogicalRouter, before the window and the
    // client are created.
    Resource.addResourceBundle(
        "com/briberia/icontrol/routers/common/RouterClientSounds", loader);
    Resource.addResourceBundle(
        "com/briberia/icontrol/routers/common/RouterClient", loader);
    gui = new Main();
    try {
      RouterClient rc = RouterClientFactory.getInstance().createRouterClient(
          argc[0], null);
      gui.setRouterClient(rc);
      gui.setSize(200, 300);
      gui.setVisible(true);
      rc.init();
    }
    catch (Exception e) {
      // Any failure while creating or starting the client is only logged, and the window may
      // already be visible by then.
      log.fatal("main - Cannot create RouterClient", e);
    }

  }
}
