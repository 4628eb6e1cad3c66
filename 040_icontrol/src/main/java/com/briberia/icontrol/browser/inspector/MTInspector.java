package com.briberia.icontrol.browser.inspector;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * One shared non-modal dialog, created on the first getInspector call and reused afterwards.
 */
public class MTInspector extends JDialog {
  private static final long serialVersionUID = 271057672733215819L;
  private static final Logger log = Logger.getLogger(MTInspector.class);

  private static MTInspector mInspector = null;

  //Title for the frame
  private final static String mTitle = "Inspector";

  public final static int INFO     = 0;
  public final static int LOGCONFIG = 1;

  /**
   * Constructor
   */
  private MTInspector() {
    try {
      jbInit();
    }
    catch (Exception e) {
      log.info("<init> - in jbInit()", e);
    }
  }//end of constructor

  /**
   * Create a unique instance
   * @return MTInspector
   */
  public static MTInspector getInspector() {
    if (mInspector == null) {
      mInspector = new MTInspector();
    }
    return mInspector;
  }

  private void jbInit() throws Exception {
    //Center on the screen
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    // Centers on a fixed 260x425 size rather than the real one; a 1280x1024 screen gives (510,
    // 299).
    this.setLocation( (int) (d.getWidth() - 260) / 2,
                     (int) (d.getHeight() - 425) / 2);
    this.getContentPane().setLayout(new BorderLayout());
    this.setTitle(mTitle);
    this.setResizable(true);
    this.setModal(false);
  }//end of method

  /**
   *  This method set the panel to display the necessary component
   *  @param iPanel JPanel
   */
  public void setContentPanel(JPanel iPanel) {
    // Replaces any previous content, then packs to the new panel before showing.
    this.getContentPane().removeAll();
    this.getContentPane().add(iPanel, java.awt.BorderLayout.CENTER);
    pack();
    this.setVisible(true);
  }//end of method

  /**
   *  empty the content
   */
  public void emptyContentPanel() {
    // Does not hide or repack the dialog; only the content and title are reset.
    this.getContentPane().removeAll();
    this.setTitle(mTitle);
  }//end of method
}
