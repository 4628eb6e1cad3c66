/*
 * Builds the tab that edits which application a link launches, with what arguments, and how its
 * status is counted. It creates the application field, the arguments field and the global-status
 * checkbox, stores them on the supplied frame, and prefills them from the link's modeller class.
 * The frame's existing boxLatched component is only preset and placed here, so it must already
 * exist. A Browse button copies the chosen program path into the application field. The rows are
 * stacked vertically: application, then arguments, then the two status controls.
 */
package com.briberia.icontrol.web.ui;

import com.briberia.icontrol.web.util.Properties;
import com.briberia.icontrol.web.view.Link;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel used in a tab of the ServicePropertiesFrame to set the
 * application launched by a link and its status options
 */

public class ActionTab extends JPanel implements Properties {
  /**
   * The link being edited, taken from frame.link by a cast, so the constructor expects that field
   * to hold a Link.
   */
  private Link serviceLink=null;

  /**
   * Turns null into an empty string so a missing value shows as a blank text field, e.g. a link
   * with no stored arguments opens with an empty arguments box.
   */
  private static final String noNull(String value) {
    return value==null ? "" : value;
  }
  
  /** Creates a new instance of ActionTab */
  public ActionTab(final ServicePropertiesFrame frame) {
    serviceLink=(Link)frame.link;
    // A new checkbox replaces whatever the frame held before; it starts unticked and is ticked
    // only when the link belongs to the global status.
    frame.boxBelong=new JCheckBox("<html>Include this status as<br>part of the overall page status</html>");
    if (serviceLink.belongs2GlobalStatus())
      frame.boxBelong.setSelected(true);
    // The stored latched value is used directly as an item index, so it must fall within the
    // component's item range.
    frame.boxLatched.setSelectedIndex(serviceLink.getModellerClass().getLatched());
    
    frame.appField=new JTextField(noNull(serviceLink.getModellerClass().getApp2Load()));
    frame.appField.setPreferredSize(new Dimension(150,20));
    JButton browseButton=new JButton("Browse");
    browseButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        // The chooser opens at the stored application path, not at text typed into the field; a
        // null path makes JFileChooser start in its default directory.
        JFileChooser fc = new JFileChooser(serviceLink.getModellerClass().getApp2Load());
        fc.setDialogTitle("Select program ...");
        fc.setApproveButtonText("Select");
        int returnVal = fc.showOpenDialog(frame);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
          if (fc.getSelectedFile()!= null) {
            frame.appField.setText(fc.getSelectedFile().toString());
            // Moves the caret to the start so the beginning of a long path stays visible in the
            // 150-pixel field.
            frame.appField.setCaretPosition(0);
          }
        }
      }
    });
    JPanel appPanel=new JPanel();
    appPanel.add(new JLabel("Application to launch "));
    appPanel.add(frame.appField);
    appPanel.add(browseButton);
    
    frame.argsField=new JTextField(noNull(serviceLink.getModellerClass().getAppArgs()));
    frame.argsField.setPreferredSize(new Dimension(200,20));
    JPanel argsPanel=new JPanel();
    argsPanel.add(new JLabel("Application arguments "));
    argsPanel.add(frame.argsField);
    
    // Panel for checkboxes
    JPanel cbPanel=new JPanel();
    cbPanel.setLayout(new FlowLayout());
    cbPanel.add(frame.boxBelong);
    cbPanel.add(frame.boxLatched);

    // Panel for application, arguments and checkboxes
    JPanel southernPanel=new JPanel();
    southernPanel.setLayout(new BoxLayout(southernPanel,BoxLayout.Y_AXIS));
    southernPanel.add(appPanel);
    southernPanel.add(argsPanel);
    southernPanel.add(cbPanel);
    
    add(southernPanel);
  }
}
