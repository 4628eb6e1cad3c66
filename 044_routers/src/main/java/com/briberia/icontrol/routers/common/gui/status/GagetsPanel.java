/*
 * Shows a single "Destinations..." button and reports each click as a DEST_SELECT_CLICK property
 * change through a PropertyChangeSupport supplied by the owning panel.
 */
package com.briberia.icontrol.routers.common.gui.status;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class GagetsPanel extends JPanel {

  private static final Logger log = Logger.getLogger(GagetsPanel.class);

  private JButton m_destButton = new JButton();
  private PropertyChangeSupport m_changer;

  public GagetsPanel() {
    jbInit();
  }
  private void jbInit() {
    m_destButton.setMinimumSize(new Dimension(140, 27));
    m_destButton.setPreferredSize(new Dimension(140, 27));
    m_destButton.setText("Destinations...");
    m_destButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
        m_destButton_actionPerformed(e);
      }
    });
    m_destButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    this.add(m_destButton, null);
  }

  /**
   * Must be called before the button is first clicked, because the click handler fires on this
   * object.
   */
  public void setChanger(PropertyChangeSupport pcs) {
    m_changer = pcs;
  }

  void m_destButton_actionPerformed(ActionEvent e) {
    // The old and new values differ (0 and 1), so PropertyChangeSupport never drops the event as a
    // no-op and every click reaches the listeners.
    m_changer.firePropertyChange("DEST_SELECT_CLICK",
                                 0, 1);
  }

}
