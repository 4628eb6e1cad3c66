/*
 * A non-modal dialog around PagesBrowserPanel for picking a page or widget; the caller reads the
 * choice through getSelectedValue, and on close the dialog has the panel detach its listener and
 * then unregisters itself.
 */
package com.briberia.icontrol.web.ui;

import java.awt.Dialog;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JDialog;

public class PagesBrowserDialog extends JDialog implements WindowListener {
  private final static String SELECT = "Select page";
  private PagesBrowserPanel pbp;

  public PagesBrowserDialog(Dialog app, boolean widget) {
    super(app, SELECT);
    addWindowListener(this);
    pbp = new PagesBrowserPanel(this,widget);
    getContentPane().add(pbp);
  }

  /**
   * Returns null unless Select was pressed while a page was chosen.
   */
  public String getSelectedValue() {
    return pbp.getSelectedValue();
  }

  public void windowActivated(WindowEvent e) {
    ;
  }

  /**
   * Both panel buttons call dispose, which fires this event, so the cleanup runs after Select and
   * after Cancel alike.
   */
  public void windowClosed(WindowEvent e) {
    if (pbp != null) {
      pbp.clean();
    }

    removeWindowListener(this);
  }

  public void windowClosing(WindowEvent e) {
    ;
  }

  public void windowDeactivated(WindowEvent e) {
    ;
  }

  public void windowDeiconified(WindowEvent e) {
    ;
  }

  public void windowIconified(WindowEvent e) {
    ;
  }

  public void windowOpened(WindowEvent e) {
    ;
  }
}
