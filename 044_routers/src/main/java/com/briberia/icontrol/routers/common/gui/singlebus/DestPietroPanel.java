/*
 * Swing panel that shows the selected destination of a single-level router, with a lock toggle and
 * a button that opens a destination chooser. It shares a map with other components. From it, it
 * reads the router ("LOGICAL_ROUTER"), the selection array ("SelectedDestinations") and the router
 * client ("PROPERTIES_SUPPORT"), and it writes back the selected name and the data the chooser
 * needs. Two property change supports drive it. The local one carries panel events: lock blink,
 * auto lock, refresh and button re-enable. The router client's handler carries lock, group and
 * label events, whose names are prefixed with the router name. removeAllComponents undoes every
 * registration made in jbInit, and it must be called once when the panel is discarded.
 */
package com.briberia.icontrol.routers.common.gui.singlebus;

import com.briberia.common.Resource;
import com.briberia.common.gui.MirandaSoundFactory;
import com.briberia.icontrol.routers.common.DestGroup;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.client.RouterClient;
import com.briberia.icontrol.routers.common.commands.DestGroupCommand;
import com.briberia.icontrol.routers.common.commands.DestLabelCommand;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * It is panel that allows select and view destination in a single level
 * routers
 */
public class DestPietroPanel
	extends JPanel {

  private LogicalRouter m_router;
  private PropertyChangeSupport m_pcs; //local pcs;
  private PropertyChangeSupport m_rpcs; //router pcs;
  private Map m_map;
  /**
   * This is the same array object that is stored in the map, so changes to its element 0 are seen
   * by every holder of the map.
   */
  private int m_dest[];
  private JLabel m_destinationField;
  private JButton m_destinationButton;
  private JButton m_lockedUnLockedDest;
  private String m_selectedDestName = null;

  public DestPietroPanel(Map map, PropertyChangeSupport pcs) {
    jbInit(map, pcs);
  }

  private void jbInit(Map map, PropertyChangeSupport pcs) {
    setBorder(BorderFactory.createTitledBorder(Resource.getString("DESTINATION")));
    m_map = map;
    m_router = (LogicalRouter) m_map.get("LOGICAL_ROUTER");
    m_dest = (int[]) m_map.get("SelectedDestinations");

    /*If current destination is after resize router will be  adjusted*/
    if (m_dest[0] >= m_router.getNumberOfDestinations()) {
      // For example, a stored index of 40 on a router with 32 destinations becomes 0.
      m_dest[0] = 0;
    }
    // The panel serves one level, so every label lookup uses the first level id.
    m_selectedDestName = m_router.getDestLabel(m_router.getLevelIds()[0], m_dest[0]);
    m_map.put("SelectedDestName", m_selectedDestName);
    m_rpcs = ( (RouterClient) m_map.get("PROPERTIES_SUPPORT")).getPropertyHandler();
    m_pcs = pcs;

    m_pcs.addPropertyChangeListener("DestinatioIsLocked", m_lockListener);
    m_pcs.addPropertyChangeListener("AutoLockEvent", m_autoLockListener);
    m_pcs.addPropertyChangeListener("UpdateDestPanelEvent", m_updateDestPanelListener);
    // Prefixing the event name with the router name means only this router's events reach the
    // panel, even when the client's handler is shared.
    m_rpcs.addPropertyChangeListener(m_router.getRouterName() + "ROUTER_CLIENT_LOCK_EVENT",
                                     m_lockEventRouterListener);
    m_rpcs.addPropertyChangeListener(m_router.getRouterName() +
                                     "ROUTER_CLIENT_DEST_GROUP_EVENT",
                                     m_groupEventListener);
    m_rpcs.addPropertyChangeListener(m_router.getRouterName() +
                                     "ROUTER_CLIENT_DEST_LABEL_EVENT",
                                     m_destLabelListener);
    m_pcs.addPropertyChangeListener("EnableDestinationFrameButton", m_destButtonListener);

    m_destinationField = new JLabel();
    m_lockedUnLockedDest = new JButton();
    m_destinationButton = new JButton();
    m_destinationButton.setMargin(new Insets(0, 0, 0, 0));
    m_destinationButton.setIcon(new ImageIcon(this.getClass().getResource("icons/down.gif")));
	setLayout(new GridBagLayout());

    m_destinationField.setBackground(Color.WHITE);
    m_destinationField.setForeground(Color.BLACK);
    m_destinationField.setBorder(BorderFactory.createLoweredBevelBorder());
    m_destinationField.setOpaque(true);
    m_destinationField.setHorizontalAlignment(SwingConstants.CENTER);
    m_destinationField.setText(m_router.getDestLabel(m_router.getLevelIds()[0], m_dest[0]));

    m_lockedUnLockedDest.setFont(new Font("Dialog", Font.BOLD, 10));
    m_lockedUnLockedDest.setForeground(Color.WHITE);
    m_lockedUnLockedDest.addActionListener(m_lockUnLockListener);
    m_lockedUnLockedDest.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    // Must run after the button is created and after m_dest has been range-checked, because it
    // queries the router's locks for m_dest.
    setLockButton();

    m_destinationButton.setToolTipText(Resource.getString("SELECT_DEST"));
    m_destinationButton.addActionListener(m_destinationListener);
    m_destinationButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

	// One row: the lock button, then the label (which takes all spare width through weightx 1),
	// then the chooser button.
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.fill = GridBagConstraints.BOTH;
	gbc.gridx = 0;

	add(m_lockedUnLockedDest, gbc);
	gbc.gridx++;
	gbc.weightx = 1;
	add(m_destinationField, gbc);
	gbc.weightx = 0;
	gbc.gridx++;
	add(m_destinationButton, gbc);
  }

  /**
   * The action command records the displayed state, "1" for locked and "2" for unlocked.
   * m_lockUnLockListener reads it back to decide which change to request.
   */
  private void setLockButton() {

    if (isDestinationLocked(m_dest)) {
      m_lockedUnLockedDest.setText(Resource.getString("LOCKED"));
      m_lockedUnLockedDest.setBackground(Color.RED);
      m_lockedUnLockedDest.setActionCommand("1");
    }
    else {
      m_lockedUnLockedDest.setText(Resource.getString("UNLOCKED"));
      m_lockedUnLockedDest.setBackground(Resource.getColor("ColorGreenButton"));
      m_lockedUnLockedDest.setActionCommand("2");
    }
  }

  private ActionListener m_destinationListener = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      // The button stays disabled until an "EnableDestinationFrameButton" event arrives, so only
      // one chooser can be opened at a time.
      m_destinationButton.setEnabled(false);
      MirandaSoundFactory.play("ClickSound");
      // The chooser receives its screen position, the current selection and its parent window
      // through the shared map, then gets the map and the local support.
      m_map.put("LocationOnScreen", getRootPane().getLocationOnScreen());
      m_map.put("SelectedDestinations", m_dest);
      m_map.put("ParentWindow", SwingUtilities.getWindowAncestor(DestPietroPanel.this));
      new DestinationFrame(m_map, m_pcs);
    }
  };

  /*Button requests a change of the lock state*/
  private ActionListener m_lockUnLockListener = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      MirandaSoundFactory.play("ClickSound");
      // Command "1" (shown locked) fires old true and new false, a request to unlock; "2" fires
      // false to true. The two values always differ, so the event is never suppressed as
      // unchanged.
      int lock = new Integer(e.getActionCommand()).intValue();
      m_pcs.firePropertyChange("ChangeLockStateEvent", lock == 1, lock != 1);
    }
  };

  /*When destinatio is locked in is oposition o lock button it  display blinking her*/
  private PropertyChangeListener m_lockListener = new PropertyChangeListener() {
    public void propertyChange(PropertyChangeEvent event) {
      // Six steps alternate green and red, ending on red at i = 5. Each step repaints at once
      // through update(getGraphics()) and sleeps 150 ms, so the calling thread is held for about
      // 900 ms. An interrupt only cuts a sleep short.
      for (int i = 0; i < 6; i++) {
        try {
          m_lockedUnLockedDest.setBackground(i % 2 != 0 ? Color.RED :
                                             Resource.getColor("ColorGreenButton"));
          m_lockedUnLockedDest.update(m_lockedUnLockedDest.getGraphics());
          Thread.sleep(150);
        }
        catch (InterruptedException ie) {}

      }
    }
  }
  ;

  private PropertyChangeListener m_autoLockListener = new PropertyChangeListener() {
    public void propertyChange(PropertyChangeEvent event) {
      // The new value must be a Boolean. True shows red; false shows plain Color.GREEN rather than
      // the resource green that setLockButton uses.
      m_lockedUnLockedDest.setBackground( ( (Boolean) event.getNewValue()).booleanValue() ?
                                         Color.RED : Color.GREEN);
    }
  };

  private PropertyChangeListener m_lockEventRouterListener = new PropertyChangeListener() {
    public void propertyChange(PropertyChangeEvent event) {
      setLockButton();
    }
  };

  /**
   * Refreshes the panel from the selection stored in the map
   */
  private PropertyChangeListener m_updateDestPanelListener = new PropertyChangeListener() {
    public void propertyChange(PropertyChangeEvent event) {
      // The array is read again because the chooser may have stored a different one. A null
      // destination name means a group was chosen, so the group name is shown instead.
      m_dest = (int[]) m_map.get("SelectedDestinations");

      String selectedDestName = (String) m_map.get("SelectedDestName");
      m_destinationField.setText(selectedDestName != null ? selectedDestName : (String)
                                 m_map.get("SelectedGroupName"));
      setLockButton();
    }
  };

  private PropertyChangeListener m_groupEventListener = new PropertyChangeListener() {
    public void propertyChange(PropertyChangeEvent event) {
      DestGroupCommand cmd = (DestGroupCommand) event.getNewValue();
      DestGroup group = cmd.getDestGroup();
      // When the command's group has the same name as the selected group, the field and the map
      // switch to the ANONYMOUS string. An error message event then goes out on the router support
      // with the group name and the GROUP_DELETED text.
      String selectedGroup = (String) m_map.get("SelectedGroupName");
      if (selectedGroup != null) {
        if (selectedGroup.equals(group.getGroupName())) {
          m_destinationField.setText(Resource.getString("ANONYMOUS"));
          m_map.put("SelectedGroupName", Resource.getString("ANONYMOUS"));
          m_rpcs.firePropertyChange(m_router.getRouterName() +
                                    "ROUTER_CLIENT_ERROR_MESSAGE",
                                    null,
                                    group.getGroupName() + " " +
                                    Resource.getString("GROUP_DELETED"));
        }
      }
    }
  };

  private PropertyChangeListener m_destLabelListener = new PropertyChangeListener() {
    public void propertyChange(PropertyChangeEvent event) {
      // A label change applies only at the first level id and only to m_dest[0]. It is not applied
      // while the field shows ANONYMOUS. For example, ids {3, 7} with labels {"A", "B"} and
      // m_dest[0] = 7 set the field to "B".
      if (event.getNewValue() instanceof DestLabelCommand) {
        DestLabelCommand command = (DestLabelCommand) event.getNewValue();
        if (command.getLevelId() == m_router.getLevelIds()[0]) {
          int[] dest = command.getDestIds();
          String[] labels = command.getLabels();
          for (int i = 0; i < dest.length; i++) {
            if (dest[i] == m_dest[0]) {
              if (m_destinationField.getText() != null &&
                  !m_destinationField.getText().equals(Resource.getString("ANONYMOUS"))) {
                m_destinationField.setText(labels[i]);
              }
            }
          }
        }
      }

    }
  };

  /**
   * Re-enables the destination button
   */
  private PropertyChangeListener m_destButtonListener = new PropertyChangeListener () {
  public void propertyChange (PropertyChangeEvent event) {
    m_destinationButton.setEnabled (true);
  }
  };

  /**
   * Each listener is removed under the same property name it was added with, then every field is
   * nulled. The panel cannot be used afterwards, and a second call would fail on the null
   * supports.
   */
  public void removeAllComponents() {

    m_destinationField.removeAll();
    m_destinationButton.removeActionListener(m_destinationListener);
    m_destinationButton.setIcon(null);
    m_destinationButton.removeAll();
    m_lockedUnLockedDest.removeActionListener(m_lockUnLockListener);
    m_lockedUnLockedDest.removeAll();
    m_destinationField = null;
    m_destinationButton = null;
    m_lockedUnLockedDest = null;
    m_destinationListener = null;
    m_lockUnLockListener = null;
    m_pcs.removePropertyChangeListener("DestinatioIsLocked", m_lockListener);
    m_pcs.removePropertyChangeListener("AutoLockEvent", m_autoLockListener);
    m_pcs.removePropertyChangeListener("UpdateDestPanelEvent", m_updateDestPanelListener);
    m_pcs.removePropertyChangeListener("EnableDestinationFrameButton", m_destButtonListener);
    m_rpcs.removePropertyChangeListener(m_router.getRouterName() + "ROUTER_CLIENT_LOCK_EVENT",
                                     m_lockEventRouterListener);
    m_rpcs.removePropertyChangeListener(m_router.getRouterName() +
                                     "ROUTER_CLIENT_DEST_GROUP_EVENT",
                                     m_groupEventListener);
    m_rpcs.removePropertyChangeListener(m_router.getRouterName() +
                                     "ROUTER_CLIENT_DEST_LABEL_EVENT",
                                     m_destLabelListener);
    m_groupEventListener = null;
    m_lockListener = null;
    m_autoLockListener = null;
    m_updateDestPanelListener = null;
    m_lockEventRouterListener = null;
    m_destLabelListener = null;
    m_destButtonListener = null;
    m_pcs = null;
    m_rpcs = null;
    this.removeAll();
  }

  /**
   *
   * @param dest - vector of dest that will e testet
   *               on lock
   * @return boolean - true if any of them is locked
   */
  private boolean isDestinationLocked(int[] dest) {
    for (int i = 0; i < dest.length; i++) {
      Collection collection = m_router.getDestLocks(dest[i]);
      for (Iterator it = collection.iterator(); it.hasNext(); ) {
        return true;
      }
    }
    return false;
  }
}
