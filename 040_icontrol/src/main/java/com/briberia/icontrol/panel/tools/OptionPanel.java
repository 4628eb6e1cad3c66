package com.briberia.icontrol.panel.tools;

import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * 
 * Define a panel that present some information about an option, its status
 * (enabled or not) and two controls. A text field where the user can put a
 * license key and a button to send the key. A button to disable an option. If
 * the option is enabled the text box and its button should be disabled and only
 * the disable button should be enabled. If it is disabled, the text box and its
 * button are enabled and the disable button is disabled.
 * The panel is built with a text area at the top that describes the possible
 * advantages of the option. At bottom, there is a bordered panel that present
 * two other panels, one at the top and the other at the bottom. In the top
 * there are the button and textfield where the user can put the key to activate
 * the option. At the bottom there is some information concerning the status of
 * the option disable or enable.
 * <p>
 * In order for the panel to be ready to start with the status of the option the
 * method <code>setOptionEnabled(boolean)</code> should be called. That will
 * print the status of the option to the user and disable/enable buttons and
 * text field accordingly.
 * 
 */
public class OptionPanel extends JPanel
{
  private static final long serialVersionUID = 310L;

  /**
   * Background of the status label while the option is enabled.
   */
  final static Color GREEN = new Color (0, 125, 0);

  static Font fnt8 = new Font ("SansSerif", Font.PLAIN, 11);

  // table of constants
  static final int CONTAIN_SPACE = 100;
  
  /**
   * Result codes of verifyKey. Every code except KEY_OK maps to one of the error messages below.
   */
  static final int KEY_OK = 101;
  
  static final int NOT_4_CHAR = 102;
  
  static final int KEY_INVALID = 103;

  static final String CONFIRM_MESSAGE =
    "<html><font size=2>Disable option?" + "<br>"
      + "You will have to enter the Licence Key again to reactivate it."
      + "</font></html>";

  static final String CONFIRM_MESSAGE_TITLE = "Disable Option";

  static final String LICENCE_KEY_ERROR = "Invalid License Key";

  static final String CONTAIN_SPACE_STR = "The license key must not contain spaces";

  static final String NOT_4_CHAR_STR = "The license key must have 8 characters";

  static final String KEY_INVALID_STR = "Invalid key";
  
  // the component of the panel
  JTextArea txtOption;

  JLabel lblOptionStatus;

  JTextField txtKey;

  JButton btnEnableKey, btnDisableOption;

  // The information that will be presented in the dialog
  String textOption, textBeCarefull, textActivated, textNotActivated;

  // the listener that want to receive notification about the
  // action of the user can be defined here. At the moment there is only
  // one listener but I have made the design thinking of an expandable interface
  // code
  OptionPanelListener listener;

  // Constructor.

  /**
   * Constructor. No one could create a <code>OptionPanel</code>
   * without giving how much place the user want give for the status and for the
   * text that present the option and the texts that appear in the status label
   * of the panel when the option is disabled or enabled.
   * 
   * @param colsForDesc - the space in relation to other panel that the user
   *          require to the panel to occupy
   * @param colsForStatus - the space in relation to other panel that the was
   *          required for the panel showing the status of the option.
   * @param textActivation - the sub component showing the button for the
   * activation of the option
   * @param textOption - the text showed when some advantages are enumerated
   * @param textBeCarefull - the text to print in case of problems
   * @param textActivated - the text printed when the option is enabled
   * @param textNotActivated - the text used when the option is disabled
   */
  public OptionPanel (int colsForDesc,
                      int colsForStatus,
                      String textActivation,
                      String textOption,
                      String textBeCarefull,
                      String textActivated,
                      String textNotActivated)
  {
    this.textOption = textOption;
    this.textBeCarefull = textBeCarefull;
    this.textActivated = textActivated;
    this.textNotActivated = textNotActivated;
    JPanel pnlTop = new JPanel (); // mainpanel panel
    pnlTop.setLayout (new BoxLayout (pnlTop, BoxLayout.X_AXIS));
    txtOption = new JTextArea ();
    pnlTop.add (txtOption);
    txtOption.setFont (fnt8);
    txtOption.setWrapStyleWord (true);
    txtOption.setLineWrap (true);
    txtOption.setEditable (false);
    // Giving the read-only area the panel background makes it read as text rather than as an input
    // field.
    txtOption.setBackground (this.getBackground ());
    txtOption.setForeground (MTBeanConstants.TEXTFIELD_FORECOLOR);
    
    JPanel pnlBottom = new JPanel ();
    pnlBottom.setBorder (BorderFactory.createTitledBorder (BorderFactory
        .createEtchedBorder (),
                                                           textActivation,
                                                           TitledBorder.DEFAULT_JUSTIFICATION,
                                                           TitledBorder.DEFAULT_POSITION,
                                                           MTBeanConstants.fnt10,
                                                           null));
    pnlBottom.setLayout (new BoxLayout (pnlBottom, BoxLayout.X_AXIS));
    // we have a subdivision here
    // inside panel
    JPanel insidePanel = new JPanel ();
    pnlBottom.add (insidePanel);
    insidePanel.setLayout (new MTGridLayout (20, 4)); // 4 columns
                                                      // 20 rows
    // Bottom panel
    lblOptionStatus = new JLabel ();
    lblOptionStatus.setFont (MTBeanConstants.fnt10);
    lblOptionStatus.setHorizontalAlignment (SwingConstants.CENTER);
    lblOptionStatus.setBorder (BorderFactory
        .createBevelBorder (javax.swing.border.BevelBorder.LOWERED));
    lblOptionStatus.setHorizontalAlignment (SwingConstants.LEFT);
    lblOptionStatus.setOpaque (true);
    insidePanel.add (lblOptionStatus, new MTGridLayoutConstraint (11,
                                                                       0,
                                                                       9,
                                                                       4));
    // now we create the sub buttons panel that will be shown at top
    JPanel cntrlPanel = new JPanel ();
    insidePanel.add (cntrlPanel, new MTGridLayoutConstraint (0, 0, 9, 4));
    cntrlPanel.setLayout (new MTGridLayout (1, 9));

    txtKey = new JTextField ();
    btnEnableKey = new JButton ("Enable option");
    btnDisableOption = new JButton ("Disable option");
    txtKey.setFont (MTBeanConstants.fnt10);
    txtKey.setFont (MTBeanConstants.fnt10);
    btnEnableKey.setFont (MTBeanConstants.fnt10);
    btnDisableOption.setFont (MTBeanConstants.fnt10);
    // Only the left and right margins are zeroed; the default top and bottom are kept so the
    // button text fits a narrow grid cell.
    btnEnableKey.setMargin (new Insets (btnEnableKey.getMargin ().top,
                                        0,
                                        btnEnableKey.getMargin ().bottom,
                                        0));
    btnDisableOption.setMargin (new Insets (btnDisableOption.getMargin ().top,
                                            0,
                                            btnDisableOption.getMargin ().bottom,
                                            0));
    JLabel lblEnterKey = new JLabel ("Enter key:");
    lblEnterKey.setFont (MTBeanConstants.fnt10);
    lblEnterKey.setHorizontalAlignment (SwingConstants.LEFT);
    cntrlPanel.add (lblEnterKey, new MTGridLayoutConstraint (0, 0, 1, 2));
    cntrlPanel.add (txtKey, new MTGridLayoutConstraint (0, 2, 1, 3));
    cntrlPanel.add (btnEnableKey, new MTGridLayoutConstraint (0, 5, 1, 2));
    // One listener serves both buttons and tells them apart by event source.
    ActionList al = new ActionList();
    btnEnableKey.addActionListener (al);
    btnDisableOption.addActionListener (al);

    // The layout length is colsForDesc + colsForStatus, so the two panels placed below at 0 and at
    // colsForDesc, with those spans, fill it without overlap. For example, 3 and 2 give 5 units,
    // with the description in the first 3.
    this.setLayout (new MTGridLayout (colsForDesc + colsForStatus, 1));
    this.add (pnlTop, new MTGridLayoutConstraint (0, 0, colsForDesc, 1));
    this.add (pnlBottom, new MTGridLayoutConstraint (colsForDesc,
                                                          0,
                                                          colsForStatus,
                                                          1));
  }

  // Methods.

  /**
   * Set a listener to this panel. The listener will be notified every time
   * something happen
   * 
   * @param listener - the listener for this panel
   */
  public void setOptionPanelListener (OptionPanelListener listener)
  {
    // Only one listener is kept, and a later call replaces it. With null, both buttons do nothing
    // beyond their dialogs.
    this.listener = listener;
  }
  
  /**
   * Set the serial number shown after the option text.
   * 
   * @param val - the serial number
   */
  public void setSerialNumber (String val)
  {
    // The stored textOption is used as the prefix on every call, so repeated calls replace the
    // serial instead of appending to an earlier one.
    txtOption.setText (textOption + val);
  }
  
  /**
   * Method to obtain the textarea that is present in this panel and is used to
   * print information about the option (description).
   * 
   * 
   * @return textarea
   */
  public JTextArea getOptionTextArea ()
  {
    return txtOption;
  }
  
  /**
   * Method to set the texts that are presented in this panel. There are four
   * different text that are used in the panel. The first one is printed in the
   * text area at the top of the panel with description. The second is the text
   * to use when some problem occurs. The third is printed
   * at the status of the panel in case the option is enabled. The fourth is
   * printed at the status of the panel in case the option is not enabled.
   * 
   * @param texts - all the texts in an array
   */
  public void setTexts (String[] texts)
  {
    // The array must have at least four entries. Only the description is shown at once; the status
    // texts take effect at the next setOptionEnabled call.
    textOption = texts[0];
    textBeCarefull = texts[1];
    textActivated = texts[2];
    textNotActivated = texts[3];
    txtOption.setText (textOption);
  }

  /**
   * Method to get the button that enable the options, stored in the panel.
   * 
   * @return button
   */
  public JButton getEnableButton ()
  {
    return btnEnableKey;
  }

  /**
   * Method to obtain the text field used to enter the key given by the user.
   * 
   * @return textfield
   */
  public JTextField getTextFieldKey ()
  {
    return txtKey;
  }

  /**
   * Method invoked to set the state of the option. Calling this method with
   * <code>true</code> makes the panel shows that the panel is enabled and that
   * the <code>btnDisableOption</code> is enabled while the other components
   * are disabled.
   * 
   * @param b - enabled state of the option
   */
  public void setOptionEnabled (boolean b)
  {
    // Key entry and the disable button are kept mutually exclusive: whichever side b selects is
    // enabled, and the other is disabled.
    if (b)
    {
      lblOptionStatus.setText (textActivated);
      lblOptionStatus.setBackground (GREEN);
    }
    else
    {
      lblOptionStatus.setText (textNotActivated);
      lblOptionStatus.setBackground (this.getBackground ());
    }
    btnDisableOption.setEnabled (b);
    txtKey.setEnabled (!b);
    btnEnableKey.setEnabled (!b);
  }

  /**
   * Check if the key is ok: 8 hexadecimal characters without spaces.
   * 
   * @return <code>KEY_OK</code> if key is correct
   */
  private int verifyKey ()
  {
    // The length test uses the trimmed text, but the loop reads the raw text. " 1A2B3C4D" trims to
    // 8 characters, so the loop then meets the leading space at index 0 and returns CONTAIN_SPACE.
    // "1A2B 3C4" is 8 long and fails on its space the same way. A blank or shorter key returns
    // NOT_4_CHAR first.
    String key = txtKey.getText();
    if (key == null || key.trim ().length () != 8)
      return NOT_4_CHAR;
    for (int i = 0; i < 8; i++)
    {
      int x = (int) key.charAt (i);
      if (x == 32)
        return CONTAIN_SPACE;
      // Accepts only ASCII digits 0-9 and letters A-F or a-f. "1a2B3c4D" passes; "1G2H3I4J" gives
      // KEY_INVALID.
      if (! ((x >= 48 && x <= 57)
        || (x >= 65 && x <= 70)
        || (x >= 97 && x <= 102)))
          return KEY_INVALID;
    }
    return KEY_OK;
  }

  /**
   * Show a dialog with a confirm message. If the user press OK,
   * <code>true</code> is returned.
   * 
   * @return <code>true</code> if the user press OK.
   */
  private boolean showConfirmDialog ()
  {
    // JOptionPane.OK_OPTION and YES_OPTION have the same value, so this is true when the user
    // picks Yes. No, or closing the dialog, gives false.
    return JOptionPane.showConfirmDialog (this,
                                          CONFIRM_MESSAGE,
                                          CONFIRM_MESSAGE_TITLE,
                                          JOptionPane.YES_NO_OPTION) == JOptionPane.OK_OPTION;
  }

  /**
   * Show message error.
   * 
   * @param msg message to show
   */
  private void showErrorKeyMessage (String msg)
  {
    JOptionPane.showMessageDialog (this,
                                   "<html><font size=2>" + msg
                                     + "</font></html>",
                                   LICENCE_KEY_ERROR,
                                   JOptionPane.ERROR_MESSAGE);
  }

  /**
   * Send the key entered for option.
   */
  private void sendKey ()
  {
    // Without a listener nothing is sent. The key field is not cleared either way.
    if (listener != null)
      listener.sendOptionKeyMessage (this, txtKey.getText ());
  }
  
  private void removeOption ()
  {
    // Reached only after the user confirmed the dialog.
    if (listener != null)
      listener.cancelOption (this);
  }

  // Non-Public Classes
  /**
   * Action listener for the buttons <code>btnEnableKey</code> and
   * <code>btnDisableOption</code>.
   * 
   */
  class ActionList implements ActionListener
  {
    /**
     * Every value verifyKey can return has a case, so each Enable click leads either to a send or
     * to an error dialog.
     */
    public void actionPerformed (ActionEvent ae)
    {
      if (ae.getSource () == btnEnableKey)
      {
        // The listener receives the key only on KEY_OK; a rejected key never leaves the panel.
        switch (verifyKey ())
        {
          case (CONTAIN_SPACE):
            showErrorKeyMessage (CONTAIN_SPACE_STR);
            break;
          case (KEY_OK):
            sendKey ();
            break;
          case (NOT_4_CHAR):
            showErrorKeyMessage (NOT_4_CHAR_STR);
            break;
          case (KEY_INVALID):
            showErrorKeyMessage (KEY_INVALID_STR);
            break;
        }
      }
      else // =======================================================
        if (ae.getSource () == btnDisableOption)
        {
          // Disable Option
          if(showConfirmDialog ())
            removeOption ();           
        }
    }
  }

}
