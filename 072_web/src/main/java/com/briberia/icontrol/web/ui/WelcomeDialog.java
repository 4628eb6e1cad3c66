/*
 * Shows a modal startup dialog over the application frame with a splash image on the left and two
 * radio choices: open an existing site or create a new local site. Next either runs a
 * NewSiteCommand or swaps this dialog for a second modal WelcomeDialog holding an OpenSitePanel.
 * Cancel only disposes the dialog. The splash panel is shared between the two steps, so it must be
 * built before either step is shown.
 */
package com.briberia.icontrol.web.ui;

import com.briberia.icontrol.web.command.NewSiteCommand;
import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.util.Properties;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Startup dialog letting the user open an existing site or create a new one.
 */
public class WelcomeDialog extends JDialog implements Properties {

  public WelcomeDialog(final MirandaPageMaker app) {
    super(app, 
          "Welcome to iControl WebSite Creator", true);

    JLabel splashLabel = new JLabel();
    splashLabel.setIcon(new ImageIcon(getClass().
                                      getResource(app.getSmallSplashScreen())));

    final JPanel splashPane = new JPanel();
    splashPane.add(splashLabel);

    // build content in a separate panel

    JLabel welcomeLabel = new JLabel("Welcome to iControl Website Creator");
    welcomeLabel.setFont(welcomeLabel.getFont().deriveFont(Font.BOLD));

    // The two radio buttons carry these action commands, and Next reads the command of the
    // selected button to choose the branch.
    final String NEW_ACTION = "1";
    final String OPEN_ACTION = "2";

    JRadioButton button = new JRadioButton("Open an existing site");
    button.setActionCommand(OPEN_ACTION);
    // Preselecting the open option means the group always has a selection, so getSelection() in
    // the Next handler is never null.
    button.setSelected(true);

    JRadioButton button1 = new JRadioButton("Create a new local site");
    button1.setActionCommand(NEW_ACTION);

    final ButtonGroup group = new ButtonGroup();
    group.add(button);
    group.add(button1);

    JPanel contentPanel = new JPanel();
    contentPanel.setLayout(new GridBagLayout());
    GridBagConstraints con = new GridBagConstraints();
    con.gridy = 0;
    con.insets = new Insets(20, 20, 20, 20);
    contentPanel.add(welcomeLabel, con);
    // The heading gets 20 pixels of padding on every side, and the radio buttons are indented 40
    // pixels and left-aligned beneath it.
    con.insets = new Insets(0, 40, 0, 0);
    con.anchor = GridBagConstraints.WEST;
    con.gridy++;
    contentPanel.add(button, con);
    con.gridy++;
    contentPanel.add(button1, con);

    // build the panel with the next and cancel buttons

    JButton next = new JButton("Next >");
    JButton cancel = new JButton("Cancel");

    JPanel nextPanel = new JPanel();
    nextPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
    nextPanel.add(next);
    nextPanel.add(cancel);

    // Pressing Enter fires Next with whichever option is selected.
    this.getRootPane().setDefaultButton(next);

    // builds the main panel in which display the rest

    JPanel mainPane = new JPanel();
    mainPane.setLayout(new BorderLayout());
    mainPane.add(contentPanel, BorderLayout.CENTER);
    mainPane.add(nextPanel, BorderLayout.SOUTH);

    cancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        WelcomeDialog.this.dispose();
      }
    });

    next.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {

        // open an existing site
        if (group.getSelection().getActionCommand().equals(OPEN_ACTION)) {

          WelcomeDialog welcome2ndStep = new WelcomeDialog(app);

          JPanel centerPanel = new JPanel();
          centerPanel.setLayout(new GridBagLayout());
                                                                     
          GridBagConstraints gbc = new GridBagConstraints();
          centerPanel.add(new OpenSitePanel(welcome2ndStep, app), gbc);

          Container contentPane2 = welcome2ndStep.getContentPane();
          contentPane2.setLayout(new BorderLayout());
          // Adding splashPane here moves it out of this dialog, since a Swing component has only
          // one parent.
          contentPane2.add(splashPane, BorderLayout.WEST);
          contentPane2.add(centerPanel, BorderLayout.EAST);

          // Disposing first hides this step before the next modal step blocks.
          WelcomeDialog.this.dispose();

          // setup properly the location and positioning
          Dimension dlgSize = welcome2ndStep.getPreferredSize();
          Dimension frmSize = app.getSize();
          Point loc = app.getLocation();
          welcome2ndStep.setResizable(false);
          // This centers the dialog on the application frame; a 400x300 dialog over an 800x600
          // frame at (100,50) lands at (300,200).
          welcome2ndStep.setLocation(
              (frmSize.width - dlgSize.width) / 2 + loc.x,
              (frmSize.height - dlgSize.height) / 2 + loc.y);
          welcome2ndStep.setModal(true);
          welcome2ndStep.pack();
          // The dialog is modal, so this call blocks until the second step closes.
          welcome2ndStep.setVisible(true);

        }
        else
          new NewSiteCommand("New site ...", app).execute();

        // This runs after either branch finishes and closes the first step.
        WelcomeDialog.this.dispose();
      }
    });

    // show content in panel
    Container contentPane = this.getContentPane();
    // The splash stays on the left and the choices with their buttons fill the rest.
    contentPane.setLayout(new BorderLayout());
    contentPane.add(splashPane, BorderLayout.WEST);
    contentPane.add(mainPane, BorderLayout.CENTER);
  }
}
