/*
 * Modal dialog that edits one JavaScript text in a syntax-highlighting editor, with a help link
 * and a syntax-check control above it and OK and Cancel buttons below. The constructor calls
 * buildPanel, which creates the editor and then calls contentPanel to place it in a single-tab
 * pane. Both buttons record the choice in okSelected and dispose the dialog. The caller reads
 * isOkSelected and getText after the dialog closes; getText returns the editor contents either
 * way.
 */
package com.briberia.icontrol.web.ui;

import com.briberia.icontrol.common.gui.HelpLink;
import com.briberia.icontrol.common.gui.syntax.CheckJavaScriptSyntax;
import com.briberia.icontrol.common.gui.syntax.JEditTextArea;
import com.briberia.icontrol.common.gui.syntax.JEditTextAreaPanel;
import com.briberia.icontrol.common.gui.syntax.JavaScriptTokenMarker;
import com.briberia.icontrol.common.gui.syntax.SyntaxDocument;
import com.briberia.icontrol.common.gui.syntax.TextAreaDefaults;
import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.util.Properties;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SimpleScriptDialog extends JDialog implements Properties
{
  private JEditTextArea defaultScript;
  private MirandaPageMaker mpm;
  /**
   * Records whether OK closed the dialog; it starts false, Cancel sets it false, and closing the
   * window leaves it unchanged.
   */
  final boolean[] okSelected = new boolean[1];

/**
 *
 * @param mpm MirandaPageMaker instance ;
 * @param title The title to set to the dialog ;
 * @param text The text to set to the JEditTextArea widget. The text should be in the JS language ;
 */
  public SimpleScriptDialog(MirandaPageMaker mpm, String title, String text)
  {
    // The third argument makes the dialog modal over the MirandaPageMaker.
    super(mpm,title,true);
    this.mpm = mpm;
    buildPanel( text );
  }




  public void buildPanel(String text)
  {

    Container contentPane = this.getContentPane();
    contentPane.setLayout( new BorderLayout() );

    // The shared TextAreaDefaults gets a new SyntaxDocument just before the editor is created.
    // Because the defaults are global, this also affects any editor created from them afterwards.
    TextAreaDefaults.getDefaults().document = new SyntaxDocument();
    defaultScript = new JEditTextArea();
    defaultScript.setTokenMarker(new JavaScriptTokenMarker());
    defaultScript.setText( text );
    // Scrolls the editor so the first line of the text is at the top.
    defaultScript.setFirstLine(0);

    final JPanel scriptPanel = contentPanel();
    contentPane.add( scriptPanel, BorderLayout.CENTER );

    JPanel buttonPanel = new JPanel();

    JButton okButton = new JButton("OK");
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        okSelected[0] = true;
        SimpleScriptDialog.this.dispose();
      }
    });
    buttonPanel.add(okButton);

    JButton cancelButton = new JButton("Cancel");
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        okSelected[0] = false;
        SimpleScriptDialog.this.dispose();
      }
    });
    buttonPanel.add(cancelButton);
    contentPane.add(buttonPanel, BorderLayout.SOUTH);
    mpm.checkMenu();
  }

  private JPanel contentPanel()
  {
    JPanel content = new JPanel();
    content.setLayout( new BorderLayout() );
    final JTabbedPane centerPanel = new JTabbedPane();

    centerPanel.add( new JEditTextAreaPanel(defaultScript), "Script action");
    centerPanel.addChangeListener( new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        // Only tab 0 exists; selecting it moves keyboard focus into the script editor.
        switch( centerPanel.getSelectedIndex() ) {
          case 0:
            defaultScript.requestFocus(); break;
          default:
            break;
        }
      }
    });
    // Deselect first, then select later so the change listener fires and focuses the editor.
    centerPanel.setSelectedIndex( -1 );
    SwingUtilities.invokeLater( new Runnable() {
      public void run() {
        centerPanel.setSelectedIndex( 0 );
      }
    });

    content.add( centerPanel, BorderLayout.CENTER );


    JPanel buttonNamePanel = new JPanel();

    final HelpLink helpLink = new HelpLink("<html><p>"+
        "<font color=\"#0000FF\"><u>JavaScript help</u></font></html>", this, (ImageIcon)null,
        getClass().getResource("/com/briberia/icontrol/web/resources/iControlWebScriptingManual.html"), "Page Properties");
    buttonNamePanel.add( helpLink );
    buttonNamePanel.add( CheckJavaScriptSyntax.buildCheckJS() );
    // The syntax checker is configured through static calls, so it targets whichever text area was
    // set on it most recently.
    CheckJavaScriptSyntax.setTextArea(defaultScript);

    content.add( buttonNamePanel, BorderLayout.NORTH);

    // Fixes the dialog's content at 1024 by 768 for packing.
    content.setPreferredSize( new Dimension( 1024, 768 ));
    return content;
  }

  public String getText() {
    return defaultScript.getText();
  }

  public boolean isOkSelected() {
    return okSelected[0];
  }

}
