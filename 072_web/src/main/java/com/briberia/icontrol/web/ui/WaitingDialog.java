package com.briberia.icontrol.web.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Non-modal dialog showing an indeterminate progress bar and a button to hide it.
 */
public class WaitingDialog extends JDialog {

  /** Holds value of property startButton. */
  private JButton startButton;

  /** Holds value of property progressBar. */
  private JProgressBar progressBar;

  /**
   * Creates new form WaitingDialog
   * with the given JFrame as owner
   */
  public WaitingDialog(JFrame creator, String title) {
    
    // Non-modal, so the caller keeps running while the bar is shown.
    super(creator, title, false);
    this.setLocationRelativeTo(creator);

    init();
  }

  /**
   * Creates new form WaitingDialog
   * with the given JDialog as owner
   */
  public WaitingDialog(JDialog creator, String title) {
    
    super(creator, title, false);
    this.setLocationRelativeTo(creator);

    init();
  }

  /**
   * Builds the panels for this dialog
   */
  private void init() {
 
    startButton = new JButton("Hide");
    startButton.setActionCommand("cancel");
    // The "cancel" command is never consulted; pressing Hide only disposes this dialog.
    startButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        WaitingDialog.this.dispose();
      }
    });

    progressBar = new JProgressBar();
    // Only the last setStringPainted call counts, so the bar shows no text. In indeterminate mode
    // the value of 0 is not drawn.
    progressBar.setValue(0);
    progressBar.setStringPainted(true);
    progressBar.setIndeterminate(true);
    progressBar.setStringPainted(false);

    JPanel inputDialog = new JPanel();
    inputDialog.add(progressBar);
    inputDialog.add(startButton);

    JPanel mainPanel = new JPanel();
    mainPanel.setLayout(new BorderLayout());
    mainPanel.add(inputDialog, BorderLayout.NORTH);

    this.setContentPane(mainPanel);
  }
}
