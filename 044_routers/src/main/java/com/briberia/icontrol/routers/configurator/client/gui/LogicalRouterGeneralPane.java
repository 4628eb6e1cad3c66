/*
 * A read-only panel showing a logical router's name, its source and destination counts and its
 * levels. setRouterClient moves one shared RouterListener from the old client's property handler
 * to the new one and fills the fields from the client's current router. Later init events from
 * that client refresh or blank the display through setRouter. All fields are placed with absolute
 * pixel bounds.
 */
package com.briberia.icontrol.routers.configurator.client.gui;

import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.client.RouterClient;

import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class LogicalRouterGeneralPane
    extends JPanel {

  JLabel jLabel1 = new JLabel();
  JLabel m_routerName = new JLabel();
  JLabel jLabel2 = new JLabel();
  JLabel m_numberOfSources = new JLabel();
  JLabel jLabel3 = new JLabel();
  JLabel m_numberOfDest = new JLabel();
  JScrollPane jScrollPane1 = new JScrollPane();
  JList m_levelsList = new JList();
  JLabel jLabel5 = new JLabel();

  /**
   * The router currently shown, or null when the display has been cleared.
   */
  private LogicalRouter m_router = null;

  /**
   * A reference to the object used to perform the
   * communication with the router chosen
   */
  private RouterClient m_client = null;

  /**
   * The listener object which is added to the router client
   */
  private PropertyChangeListener m_listener = new RouterListener();

  public LogicalRouterGeneralPane() {
    jbInit();
  }

  private void jbInit() {
    jLabel1.setText("Router name");
    jLabel1.setBounds(new Rectangle(33, 36, 80, 17));
    // With a null layout, every component needs the explicit bounds set around it here, and
    // nothing reflows when the panel is resized.
    setLayout(null);
    m_routerName.setBorder(BorderFactory.createLoweredBevelBorder());
    m_routerName.setBounds(new Rectangle(182, 36, 151, 17));
    jLabel2.setText("Number of sources");
    jLabel2.setBounds(new Rectangle(33, 72, 121, 17));
    m_numberOfSources.setBorder(BorderFactory.createLoweredBevelBorder());
    m_numberOfSources.setBounds(new Rectangle(183, 72, 150, 17));
    jLabel3.setText("Number of destinations");
    jLabel3.setBounds(new Rectangle(33, 109, 134, 17));
    m_numberOfDest.setBorder(BorderFactory.createLoweredBevelBorder());
    m_numberOfDest.setBounds(new Rectangle(184, 109, 149, 17));
    jScrollPane1.setBounds(new Rectangle(31, 169, 300, 120));
    jLabel5.setText("Levels");
    jLabel5.setBounds(new Rectangle(33, 145, 41, 17));
    this.add(jLabel1, null);
    this.add(jLabel2, null);
    this.add(m_routerName, null);
    this.add(m_numberOfSources, null);
    this.add(jLabel3, null);
    this.add(m_numberOfDest, null);
    this.add(jLabel5, null);
    this.add(jScrollPane1, null);
    jScrollPane1.getViewport().add(m_levelsList, null);
  }

  /**
   * The inner class which implements the PropertyChangeListener used
   * to receive messages from the RouterClient.
   */
  class RouterListener
      implements PropertyChangeListener {

    public void propertyChange(PropertyChangeEvent ev) {
      String propertyName = ev.getPropertyName();

      // Matches only init events named with the current client's router name as a prefix. For
      // example, for router "R1" the event name must be "R1ROUTER_CLIENT_INIT_EVENT". This relies
      // on m_client being set, which setRouterClient does before adding the listener.
      if (propertyName.equals(m_client.getRouterName()
                              + "ROUTER_CLIENT_INIT_EVENT")) {
        if (ev.getNewValue() == null) {
          // A null init value goes through setRouterClient(null), which removes this listener from
          // m_client and blanks every field.
          LogicalRouterGeneralPane.this.setRouterClient(null);
        }
        else LogicalRouterGeneralPane.this.setRouter( (LogicalRouter)ev.
            getNewValue());
      }
    }
  }

  /**
   * A non-null router fills the three labels and the level list. Null resets all of them to empty.
   */
  private void setRouter(LogicalRouter router) {
    if (router != null) {
      m_router = router;
      m_routerName.setText(m_router.getRouterName());
      m_numberOfSources.setText(Integer.toString(m_router.getNumberOfSources()));
      m_numberOfDest.setText(Integer.toString(m_router.
                                              getNumberOfDestinations()));

      int ids[] = m_router.getLevelIds();
      String labels[] = m_router.getLevelLabels();
      Object listData[] = new Object[ids.length];

      // Each list entry pairs the id and the label at the same index. For example, id 2 with label
      // "Video" gives "[2] Video". The labels array must be at least as long as the ids array, or
      // indexing it fails.
      for (int i = 0; i < ids.length; i++) {
        listData[i] = "[" + ids[i] + "] " + labels[i];
      }
      m_levelsList.setListData(listData);
    }
    else {
      m_router = null;
      m_routerName.setText("");
      m_numberOfDest.setText("");
      m_numberOfSources.setText("");
      // An empty array empties the list instead of leaving the old levels on screen.
      m_levelsList.setListData(new Object[0]);
    }
  }

  /**
   * Allows to change the layer client associated to the pane
   * which will be modified if the selected layer is changed.
   * @param client the RouterClient to be used to communicate
   * with the information chosen by the user.
   */
  public void setRouterClient(RouterClient client) {

    // The listener is detached from the previous client first, so that client's init events stop
    // updating this pane.
    if (m_client != null) {
      m_client.getPropertyHandler().removePropertyChangeListener(m_listener);
    }
    //and add to the new one
    if (client != null) {
      m_client = client;
      m_client.getPropertyHandler().addPropertyChangeListener(m_listener);
      setRouter(m_client.getRouter());
    }
    else {
      // A null client only clears the display. m_client keeps its previous value here.
      setRouter(null);
    }
  }
}
