/*
 * Places the destination button panel above a status view and routes both children's events
 * through one private PropertyChangeSupport that they share. A button click opens a
 * DestinationFrame with the current router and selection. That frame's update event copies the
 * chosen destinations back into the status view. A DEST_CLICKED event launches a single-bus window
 * for the clicked destination. Router client events that arrive through propertyChange are
 * forwarded to the status view, and the first RouterClient source is adopted if no client was set.
 */
package com.briberia.icontrol.routers.common.gui.status;

import com.briberia.common.Resource;
import com.briberia.icontrol.routers.common.client.RouterClient;
import com.briberia.icontrol.routers.common.gui.RouterGUIManager;
import com.briberia.icontrol.routers.common.gui.singlebus.DestinationFrame;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class StatusPanel extends JPanel implements PropertyChangeListener{
  public final static String DEST_CLICKED = "DEST_CLICKED";
  public final static String DEST_SELECT_CLICK = "DEST_SELECT_CLICK";

  private GagetsPanel m_gagets = new GagetsPanel();
  private StatusPanelVert m_status = new StatusPanelVert();
  private PropertyChangeSupport m_changer = new PropertyChangeSupport(this);
  private RouterClient m_routerClient;
  private HashMap m_paramMap = new HashMap();

  /**
   * Builds the launch parameters for a single-bus client, with the event's new value as the
   * destination to set. Hashtable rejects null values, so the event value and the client's router
   * name and router must all be non-null, and m_routerClient must already be set.
   */
  private PropertyChangeListener m_destClickListener = new PropertyChangeListener() {
    public void propertyChange(PropertyChangeEvent ev) {
      Hashtable map = new Hashtable();

      map.put("CLIENT_CLASS_NAME", Resource.getString(
          "SingleBus_ClassName"));
      map.put("ROUTER_CLIENT_ROUTER_NAME",
          m_routerClient.getRouterName());
      map.put("ROUTER_CLIENT_SET_DESTINATION", ev.getNewValue());
      map.put("LOGICAL_ROUTER", m_routerClient.getRouter());

      RouterGUIManager.getInstance().launchSingleBus(map);
    }
  };

  private PropertyChangeListener m_destSelectListener = new PropertyChangeListener() {
    public void propertyChange(PropertyChangeEvent ev) {
      invokeDestPanel();
    }
  };

  private PropertyChangeListener m_destDialogListener = new PropertyChangeListener() {
    public void propertyChange(PropertyChangeEvent ev) {
      invokeDestChanged();
    }
  };


  public StatusPanel() {
    jbInit();
  }
  private void jbInit() {
    setLayout(new BorderLayout());
    m_gagets.setOpaque(false);
    m_status.setOpaque(false);
    add(m_gagets, BorderLayout.NORTH);
    add(m_status, BorderLayout.CENTER);
    m_status.setChanger(m_changer);
    m_gagets.setChanger(m_changer);
    m_changer.addPropertyChangeListener(DEST_CLICKED, m_destClickListener);
    m_changer.addPropertyChangeListener(DEST_SELECT_CLICK, m_destSelectListener);
    m_changer.addPropertyChangeListener("UpdateDestPanelEvent",
                                        m_destDialogListener);
  }

  public void invokeDestPanel() {
    // The map is cleared and reused rather than replaced because invokeDestChanged later reads
    // SelectedDestinations back from this same map after the frame has updated it.
    m_paramMap.clear();
    m_paramMap.put("ParentWindow", SwingUtilities.getRoot(StatusPanel.this));
    m_paramMap.put("LOGICAL_ROUTER", m_status.getRouter());
    m_paramMap.put("SelectedDestinations", m_status.getSelectedDests());
    m_paramMap.put("PROPERTIES_SUPPORT", m_routerClient);
    new DestinationFrame(
        m_paramMap, m_changer);

  }

  public void invokeDestChanged() {
    // The cast requires the frame to have stored an int[] under SelectedDestinations.
    int[] dests = (int[])m_paramMap.get("SelectedDestinations");
    m_status.setSelectedDests(dests);
  }

  public void propertyChange(PropertyChangeEvent ev) {
    if (m_routerClient == null && ev.getSource() instanceof RouterClient) {
      setRouterClient( (RouterClient) ev.getSource());
    }
    m_status.propertyChange(ev);
  }

  public void setRouterClient(RouterClient rc) {
    m_routerClient = rc;
    m_status.setRouterName(m_routerClient.getRouterName());
  }

}
