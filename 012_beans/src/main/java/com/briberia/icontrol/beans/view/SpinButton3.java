/*
 * Shows a numeric value in a text field with up and down buttons and reports user changes to a
 * single DoubleRangeControlledListener, while only updateValue changes the value that is displayed
 * as confirmed. Pressing a button calls incValue or decValue at once, starts the ClickTimer so
 * timerTimedOut can repeat the step while the button stays down, and starts a 2000 ms
 * MillisCountTimer count. Typing a number and pressing Enter sends valueSelected and starts a 1000
 * ms count. If updateValue does not stop the count first, timeout restores the text of the last
 * received value and blocks further repeats until the next press.
 */
package com.briberia.icontrol.beans.view;

import com.briberia.icontrol.beans.CLickTimerListener;
import com.briberia.icontrol.beans.ClickTimer;
import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class SpinButton3
    extends JPanel
    implements DoubleRangeControlledObject, CLickTimerListener, Serializable,
               MillisCountTimerClient
{
  protected JLabel lblDescription;
  protected JTextField txt = new JTextField();
  protected JButton up = new JButton();
  protected JButton down = new JButton();
  protected JPanel contents;
  /**
   * Last value passed to updateValue; refresh formats it, and a timeout falls back to it.
   */
  protected double valueReceived;
  protected boolean sent;
  /**
   * Text that refresh wrote for valueReceived; processTextUpdate compares against it to skip
   * unchanged input, and focus loss or a failed entry put it back.
   */
  protected String textContent;
  protected int decimalLength = 0;
  /**
   * DecimalFormat pattern used both to display and to parse localized input; with "#.##" at most
   * two fraction digits are shown, so 3.14159 displays as 3.14 and 2.0 as 2.
   */
  protected String pattern = "#.##"; //$NON-NLS-1$
  protected InsetPanel insetPanel;
  /**
   * Direction of the button currently held, one of NONE, DEC or INC; timerTimedOut steps the value
   * only for DEC or INC.
   */
  int clicked;
  int MX;

  static final int NONE = 0;
  static final int DEC = 1;
  static final int INC = 2;
  /**
   * Cleared by killIt; isActive and isRunning report it.
   */
  protected boolean running = true;
  protected boolean framed;
  protected boolean borderVisible;
  protected boolean borderTitleCentered;
  protected int nbLines;
  protected int nbCols;
  protected int spinX;
  protected int spinY;
  protected int spinLines;
  protected int spinCols;
  protected String name;
  protected DoubleRangeControlledListener listener;
  protected boolean localSendReady;
  protected boolean sendModeOnly = false;
  /**
   * Set by a MillisCountTimer timeout and cleared by each button press; while it is set,
   * ClickTimer callbacks no longer step the value.
   */
  protected boolean waitTimerFired;
  protected boolean finalValueReceived;
  protected CustomizedTextProvider customizedTextProvider;
  /**
   * Enabled flag from setEnabled; when false, the button press and release handlers return at
   * once.
   */
  protected boolean state = true;


  public SpinButton3()
  {
  }


  /**
   * Builds an optional titled frame and a contents grid of nbLines by nbCols cells. Inside that
   * grid, at line spinX and column spinY and spanning spinLines by spinCols, it places a 2 by 6
   * grid with the text field and buttons. With onLeft true the text field takes columns 0 to 3 and
   * the buttons take columns 4 and 5; false mirrors this.
   */
  public SpinButton3(
    boolean onLeft, boolean framed, String name, boolean borderVisible,
    boolean borderTitleCentered, int nbLines, int nbCols, int spinX, int spinY,
    int spinLines, int spinCols)
  {
    this.name = name;
    this.framed = framed;
    this.borderVisible = borderVisible;
    this.nbLines = nbLines;
    this.nbCols = nbCols;
    this.spinX = spinX;
    this.spinY = spinY;
    this.spinLines = spinLines;
    this.spinCols = spinCols;
    this.name = name;
    this.borderTitleCentered = borderTitleCentered;

    // Registers this panel with MillisCountTimer before any count is started; killIt unregisters
    // it.
    MillisCountTimer.register(this, 1);

    if (framed == true) {
      // A named frame gets a first inset of 15 instead of 5, leaving room for the border title.
      insetPanel = new InsetPanel((name == null) ? 5 : 15, 5, 5, 5);
      setBorderString();
    }
    else
      insetPanel = new InsetPanel(0, 0, 0, 0);

    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    add(insetPanel);
    up.setIcon(MTBeanConstants.spinUp);
    down.setIcon(MTBeanConstants.spinDown);
    txt.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
    contents = new JPanel();
    insetPanel.setLayout(new BoxLayout(insetPanel, BoxLayout.X_AXIS));
    insetPanel.add(contents);
    contents.setLayout(new MTGridLayout(nbLines, nbCols));

    JPanel spin = new JPanel();
    spin.setLayout(new MTGridLayout(2, 6));

    if (onLeft == true) {
      // Constraints read line, column, line span, column span: the text field covers both lines
      // and columns 0 to 3, and each button covers one line and columns 4 and 5.
      spin.add(txt, new MTGridLayoutConstraint(0, 0, 2, 4));
      spin.add(up, new MTGridLayoutConstraint(0, 4, 1, 2));
      spin.add(down, new MTGridLayoutConstraint(1, 4, 1, 2));
    }
    else {
      spin.add(txt, new MTGridLayoutConstraint(0, 2, 2, 4));
      spin.add(up, new MTGridLayoutConstraint(0, 0, 1, 2));
      spin.add(down, new MTGridLayoutConstraint(1, 0, 1, 2));
    }
    contents.add(spin, new MTGridLayoutConstraint(spinX, spinY, spinLines,
        spinCols));

    // Enter in the text field submits it through processTextUpdate.
    txt.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        processTextUpdate();
      }
    });

    up.addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent evt)
      {
        btnUpMousePressed(evt);
      }

      public void mouseReleased(MouseEvent evt)
      {
        btnUpMouseReleased(evt);
      }
    });

    down.addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent evt)
      {
        btnDownMousePressed(evt);
      }

      public void mouseReleased(MouseEvent evt)
      {
        btnDownMouseReleased(evt);
      }
    });
    txt.addFocusListener(new FocusAdapter()
    {
      public void focusLost(FocusEvent event)
      {
        txtFocusLost();
      }
    });
    txt.addKeyListener(new KeyAdapter()
    {
      public void keyTyped(KeyEvent ke)
      {
        txtKeyTyped();
      }
    });
  }


  /**
   * Leaving the field without pressing Enter discards the edit by putting back textContent and the
   * normal color.
   */
  protected void txtFocusLost()
  {
    txt.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
    txt.setText(textContent);
  }


  protected void txtKeyTyped()
  {
    // Magenta marks text that has been typed but not yet sent; refresh and focus loss reset the
    // color.
    txt.setForeground(Color.magenta);
  }


  public JPanel getInsidePanel()
  {
    return contents;
  }


  public JTextField getTextField()
  {
    return txt;
  }


  public JButton getUpButton()
  {
    return up;
  }


  public JButton getDownButton()
  {
    return down;
  }


  public void addInsidePanel(JPanel pnl, int line, int col, int nbLines,
      int nbCols)
  {
    contents.add(pnl, new MTGridLayoutConstraint(line, col, nbLines, nbCols));
  }


  /**
   * Only one listener is kept, and adding another replaces it; the button handlers call it without
   * a null check, so it has to be set before the user presses a button.
   */
  public void addDoubleRangeControlledListener(DoubleRangeControlledListener
      newListener)
  {
    listener = newListener;
  }


  /**
   * Does nothing unless framed. It draws name as the title over an empty one-unit border when
   * borderVisible is false, otherwise over an etched border, and centers it only if
   * borderTitleCentered.
   */
  protected void setBorderString()
  {
    if (framed == false)
      return;

    if (borderVisible == false)
      insetPanel.setBorder(BorderFactory.createTitledBorder(
          new EmptyBorder(new Insets(1, 1, 1, 1)), name,
          (borderTitleCentered == true) ? TitledBorder.CENTER :
          TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
                           MTBeanConstants.fnt10));
    else
      insetPanel.setBorder(BorderFactory.createTitledBorder(
          BorderFactory.createEtchedBorder(), name,
          (borderTitleCentered == true) ? TitledBorder.CENTER :
          TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
                           MTBeanConstants.fnt10));
  }


  /**
   * Called with a confirmed value: it stops the pending index 0 count so that timeout does not
   * restore older text, then shows the new value. The stop runs under the lock on this, the same
   * lock timeout holds.
   */
  public void updateValue(double value)
  {
    synchronized (this) {
      MillisCountTimer.stopCount(this, 0);
    }

    valueReceived = value;
    refresh();
  }


  /**
   * Changes only the buttons and the text field's editability; the stored state also gates the
   * press and release handlers.
   */
  public void setEnabled(boolean state)
  {
    this.state = state;
    up.setEnabled(state);
    down.setEnabled(state);
    txt.setEditable(state);
  }


  /**
   * Formats valueReceived with pattern through the default locale's number format, so the decimal
   * separator follows the locale; the shown text is saved as textContent.
   */
  protected void refresh()
  {
    txt.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);

    double dtmp = valueReceived;
    DecimalFormat temp = (DecimalFormat) NumberFormat.getInstance();

    temp.applyPattern(pattern);
    String vv = temp.format(dtmp);

    txt.setText(vv);
    textContent = txt.getText();
  }


  /**
   * Text that is unchanged apart from surrounding spaces is dropped. Otherwise the value is parsed
   * and sent with valueSelected, and a 1000 ms count is started, after which timeout puts back the
   * last received value unless updateValue arrives first. Any exception, including a parse
   * failure, restores textContent.
   */
  protected void processTextUpdate()
  {
    if ((textContent != null) && (txt.getText() != null)) {
      if (textContent.trim().equals(txt.getText().trim()) == true)
        return;
    }

    try {
      double d;

      try {
        // Plain Java syntax such as "1.5" is tried first; the localized parse handles forms like
        // "1,5" in a locale whose decimal separator is a comma.
        d = Double.parseDouble(txt.getText());
      }
      catch (NumberFormatException nfe) {
        d = parseLocalized(txt.getText());
      }

      listener.valueSelected(this, d);
      synchronized (this) {
        MillisCountTimer.startCount(this, 0, 1000); // erase new value in 1 second
      }
    }
    catch (Exception e) {
      txt.setText(textContent);
    }
  }


  /**
   * Parses with the locale format and pattern, and accepts the text only if the whole trimmed
   * string is consumed: "12abc" stops at index 2 of 5 and throws ParseException instead of
   * returning 12.
   */
  private double parseLocalized(String text)
    throws ParseException
  {
    DecimalFormat fmt = (DecimalFormat) NumberFormat.getInstance();

    fmt.applyPattern(pattern);
    String s = text.trim();
    ParsePosition pos = new ParsePosition(0);
    Number n = fmt.parse(s, pos);

    if ((n == null) || (pos.getIndex() != s.length()))
      throw new ParseException(s, pos.getIndex());
    return n.doubleValue();
  }


  protected double getValidatedValue(double d)
    throws Exception
  {
    return 0.0;
  }


  /**
   * Setting the direction to NONE stops the click timer, which ends repeated steps.
   */
  protected void btnUpMouseReleased(MouseEvent evt)
  {
    if (state == false)
      return;

    doClick(NONE);

    if (waitTimerFired == true)
      return;
  }


  /**
   * Clears the timeout flag, records the direction, starts the click timer and applies one step
   * immediately.
   */
  protected void btnUpMousePressed(MouseEvent evt)
  {
    if (state == false)
      return;

    waitTimerFired = false;
    doClick(INC);
    doSet(INC);
  }


  protected void btnDownMouseReleased(MouseEvent evt)
  {
    if (state == false)
      return;

    doClick(NONE);

    if (waitTimerFired == true)
      return;
  }


  protected void btnDownMousePressed(MouseEvent evt)
  {
    if (state == false)
      return;

    waitTimerFired = false;
    doClick(DEC);
    doSet(DEC);
  }


  /**
   * Asks the listener for one step, then restarts the 2000 ms count; if no updateValue stops it,
   * timeout shows the last received value again and halts repeating.
   */
  public void doSet(int direction)
  {
    if (direction == INC)
      listener.incValue(this);
    else
      listener.decValue(this);

    synchronized (this) {
      MillisCountTimer.startCount(this, 0, 2000);
    }
  }


  protected void redIt(Component comp, int time)
  {
    new ComponentColorer(comp, time, Color.red).start();
  }


  /**
   * Click timer callback: while a button is held and no timeout has fired since the press, each
   * call applies another step in the held direction.
   */
  public void timerTimedOut()
  {
    switch (clicked) {
    case DEC:
      if (waitTimerFired == false) {
        doSet(DEC);
      }
      break;

    case INC:

      if (waitTimerFired == false) {
        doSet(INC);
      }
      break;

    default:
      break;
    }
  }


  /**
   * Stores the direction, then stops the ClickTimer from getInstance for NONE or starts it with
   * this panel as the listener.
   */
  void doClick(int val)
  {
    clicked = val;

    if (clicked == NONE) {
      ClickTimer.getInstance().stopCount();
    }
    else {
      ClickTimer.getInstance().startCount(this);
    }
  }


  /**
   * After this, isActive and isRunning return false.
   */
  public void killIt()
  {
    MillisCountTimer.unregister(this);
    running = false;
  }


  public boolean isActive()
  {
    return running;
  }


  public void setBeanEnabled(boolean t)
  {
  }


  public boolean isRunning()
  {
    return running;
  }


  /**
   * Marks that the wait expired and redisplays valueReceived, dropping any text shown after an
   * unanswered step or entry.
   */
  public void getInitialVal()
  {
    waitTimerFired = true;
    refresh();
  }


  /**
   * Count expiry callback; it runs under the lock on this, like the start and stop calls.
   */
  public void timeout(int idx)
  {
    synchronized (this) {
      getInitialVal();
    }
  }


  /**
   * Replaces the title; the change is visible only when the panel is framed.
   */
  public void setTitle(String title)
  {
    name = title;
    setBorderString();
  }
}
