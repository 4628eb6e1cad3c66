/*
 * Dialog for editing a service link with Link, Text, Bitmaps and Action tabs, a name panel above
 * and a button panel below. The constructor stores a clone of the link next to the original,
 * builds the panels, and fills the content pane in a BorderLayout. Any exception during
 * construction is logged and not rethrown, so a failure leaves a partly built frame.
 */
package com.briberia.icontrol.web.ui;

import com.briberia.icontrol.web.creator.WebSiteCreator;
import com.briberia.icontrol.web.jini.JiniConnection;
import com.briberia.icontrol.web.util.Properties;
import com.briberia.icontrol.web.view.Link;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class ServicePropertiesFrame extends PropertiesFrame implements Properties
{

  private final static Logger log =
      Logger.getLogger(ServicePropertiesFrame.class);

  JTextField addressField = new JTextField( "" );
  JTextField panelField;
  /**
   * Latch mode choices; the list order fixes each option's combo index: current status 0, client
   * latch 1, server latch 2, acknowledgement 3.
   */
  public JComboBox boxLatched = new JComboBox( new Object[] { "Current status", "Client latch",
                                                         "Server latch", "Acknowledgement" } );
  JCheckBox boxBelong;
  JTextField appField;
  JTextField argsField;
  JiniConnection connection;


  public ServicePropertiesFrame(Link link, WebSiteCreator owner, JiniConnection connection )
  {
    super(link,owner);
    setLocationRelativeTo( owner );
    this.connection = connection;
    Container contentPane;
    try {
      this.link = link;
      // Keeps a clone of the link alongside the original so both are available to the panels built
      // next.
      this.linkCloned = (Link)link.clone();
      tabbedPane = new TabbedPanel(this);
      NamePanel namePanel = new NamePanel(this);
      ButtonPanel buttonPanel = new ButtonPanel(this);

      addressField.setEditable( true);

      contentPane = this.getContentPane();
      contentPane.setLayout(new BorderLayout());
      contentPane.add(namePanel, BorderLayout.NORTH);
      contentPane.add(tabbedPane, BorderLayout.CENTER);
      contentPane.add(buttonPanel,BorderLayout.SOUTH);

    } catch (Exception e) {
        log.error("<init>",e);
    }
  }

  /**
   * Tab container; each tab receives the enclosing frame, and the tabs appear in the order Link,
   * Text, Bitmaps, Action.
   */
  private class TabbedPanel extends JTabbedPane
  {
    ServicePropertiesFrame frame;
    private BitmapTab bitmapTab;
    private TextTab textTab;
    private LinkTab linkTab;


    public TabbedPanel(ServicePropertiesFrame frame)
    {
      this.frame = frame;
      bitmapTab = new BitmapTab(frame);
      textTab = new TextTab(frame);
      linkTab = new LinkTab(frame);
      addTab("Link", linkTab);
      addTab("Text", textTab);
      addTab("Bitmaps", bitmapTab);
      addTab("Action", new ActionTab(frame));

    }


  }

}
