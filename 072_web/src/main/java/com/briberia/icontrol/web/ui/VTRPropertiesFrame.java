package com.briberia.icontrol.web.ui;

import com.briberia.icontrol.service.MirandaLongID;
import com.briberia.icontrol.web.creator.WebSiteCreator;
import com.briberia.icontrol.web.jini.JiniConnection;
import com.briberia.icontrol.web.model.MyStandardDrawing;
import com.briberia.icontrol.web.mvcFigures.model.VTRModel;
import com.briberia.icontrol.web.util.Properties;
import com.briberia.icontrol.web.util.Utils;
import com.briberia.icontrol.web.view.VTRView;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This class provides a custom dialog for specifying the particular VTR service
 * to associate with a VTR figure.
 */
public class VTRPropertiesFrame extends JDialog implements Properties {

  /** Holds value of property vtrID. */
  private JTextField vtrID;

  /** Holds value of property vtrName. */
  private JTextField vtrName;

  /** Holds value of property connection. */
  private JiniConnection connection;

  /** Holds value of property model. */
  private VTRModel model;

  /** Holds value of property vtr. */
  private VTRView vtr;

  /** Holds value of property creator. */
  private WebSiteCreator creator;

  /**
   * Creates a modal dialog for configuring a VTR service.
   */
  public VTRPropertiesFrame(VTRView vtr, JFrame owner, JiniConnection connection) {
      // Modal, so whoever shows this dialog waits until it is disposed.
      super(owner, "VTR Properties", true);
      this.connection = connection;
      // The owner must be a WebSiteCreator; any other JFrame makes this cast throw
      // ClassCastException.
      creator = (WebSiteCreator)owner;
      this.vtr = vtr;
      model = vtr.getModel();
      initComponents();
  }

  /**
   * This method is called from within the constructor to initialize the dialog.
   */
  private void initComponents() {
      JButton browseButton;
      JButton jButton1;
      JPanel jPanel2;
      JButton jButton2;
      JButton applyButton;
      JPanel propertyPanel;
      GridBagConstraints gridBagConstraints;

      propertyPanel = new JPanel();
      propertyPanel.setLayout(new GridBagLayout());

      // A figure with no service yet starts with an empty id field; the field is 25 columns wide
      // either way.
      if (model.getVtrServiceID() != null)
          vtrID = new JTextField(model.getVtrServiceID().longId, 25);
      else
          vtrID = new JTextField(25);

      vtrName = new JTextField(model.getName());
      browseButton = new JButton("Browse...");
      jPanel2 = new JPanel();
      jButton1 = new JButton("OK");
      applyButton = new JButton("Apply");
      jButton2 = new JButton("Cancel");

      addWindowListener(new java.awt.event.WindowAdapter() {
          public void windowClosing(java.awt.event.WindowEvent evt) {
              exitForm(evt);
          }
      });

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.insets = new Insets(3, 3, 3, 3);
      // Rows start at gridy 1 and columns at gridx 1; each component then advances gridx from
      // there.
      gridBagConstraints.gridy = 1;

      gridBagConstraints.gridx = 1;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      propertyPanel.add(new JLabel("VTR id:"), gridBagConstraints);

      gridBagConstraints.gridx++;
      gridBagConstraints.weightx = 1.0;
      propertyPanel.add(vtrID, gridBagConstraints);

      gridBagConstraints.weightx = 0.0;
      browseButton.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(java.awt.event.ActionEvent evt) {
              browseButtonActionPerformed(evt);
          }
      });

      gridBagConstraints.gridx++;
      propertyPanel.add(browseButton, gridBagConstraints);

      gridBagConstraints.gridy++;
      gridBagConstraints.gridx = 1;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      propertyPanel.add(new JLabel("Script name:"), gridBagConstraints);

      gridBagConstraints.weightx = 0.0;
      gridBagConstraints.gridx++;
      // REMAINDER lets the name field also take the browse button's column and ends the row.
      gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
      propertyPanel.add(vtrName, gridBagConstraints);

      getContentPane().add(propertyPanel, java.awt.BorderLayout.CENTER);

      jButton1.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(java.awt.event.ActionEvent evt) {
              jButton1ActionPerformed(evt);
          }
      });

      jButton1.setDefaultCapable(true);
      // Pressing Enter triggers OK.
      this.getRootPane().setDefaultButton(jButton1);
      jPanel2.add(jButton1);

      applyButton.addActionListener(new ActionListener() {
              public void actionPerformed(ActionEvent evt) {
                  doApply();
              }
          });

      jPanel2.add(applyButton);

      jButton2.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(java.awt.event.ActionEvent evt) {
              jButton2ActionPerformed(evt);
          }
      });

      jPanel2.add(jButton2);

      getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

      pack();
  }

  /**
   * Event handler for the browse button
   */
  private void browseButtonActionPerformed(ActionEvent evt) {
      GenericServiceSelector selector =
          new GenericServiceSelector(this, connection.getAllVTRServices(), vtrID.getText(), 
                                     1);
      
      selector.setLocationRelativeTo(this);
      selector.pack();             
      selector.setLocation(Utils.getLocation(selector)); 
      // selector.ok is read right after this call. That relies on setVisible blocking until the
      // selector closes, as it does for a modal dialog.
      selector.setVisible(true);

      // the user clicked ok and wants to use the selected item
      if (selector.ok)    {
          vtrID.setText(selector.getServiceID().longId);
          // The caret goes back to the start so the beginning of a long id stays in view.
          vtrID.setCaretPosition(0);
      }
  }

  /**
   * Event handler for the cancel button
   */
  private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {
      dispose();
  }

  /**
   * Event handler for the ok button
   */
  private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
      // OK repeats the duplicate check so that a clash keeps the dialog open. Otherwise doApply
      // would save the service id and report the clash only afterwards.
      String currentID = model.getName();
      String newID = vtrName.getText();

      MyStandardDrawing drawing =
              (MyStandardDrawing) ((WebSiteCreator) getOwner()).view().drawing();

      // the new ID used to be different and is now a currently used id
      if (!newID.equals(currentID) && drawing.containsID(newID))
          JOptionPane.showMessageDialog(getOwner(),
                  "The specified ID already exists within this page.  " +
                  "Please specify another ID.");

      // we can save, that is we are the same id or have a new unique id
      else {
          doApply();
          dispose();
      }
  }

  /**
   * Called when the window is closing; does nothing.
   */
  private void exitForm(java.awt.event.WindowEvent evt) {
   
  }

  /**
   * The service id is always saved. The name is saved only when it does not clash with another id
   * on the page, so on a clash the service id is still kept, as the message says.
   */
  private void doApply() {
      MyStandardDrawing drawing = (MyStandardDrawing)creator.view().drawing();
      
      // Whitespace around the typed id is dropped. An empty field still yields a MirandaLongID,
      // with empty text.
      vtr.getModel().setVtrServiceID(
              new MirandaLongID(vtrID.getText().trim()));
      
      String currentID = model.getName();
      String newID = vtrName.getText().trim();
      // the new ID used to be different and is now a currently used id
      if (!newID.equals(currentID) && drawing.containsID(newID))
          JOptionPane.showMessageDialog(getOwner(),
                  "The specified ID already exists within this page.  " +
                  "Please specify another ID." +
                  " Remaining information will be saved.");
      
      // we can save
      else {
          // The figure is removed under its old name, renamed, then registered again, so the
          // drawing's id set follows the rename. An empty name leaves the figure unregistered.
          drawing.removeID(vtr);
          vtr.getModel().setName(vtrName.getText().trim());
          if (!vtr.getModel().getName().equals(""))
              drawing.addID(vtr);
      }
  }
}
