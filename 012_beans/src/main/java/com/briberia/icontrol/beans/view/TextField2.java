/*
 * Shows a labeled, optionally framed text field whose content the caller sets through setText, and
 * passes text entered with Enter to a single Listener. After a send, the text turns red and a
 * MillisCountTimer count of waitTime ms starts; its timeout shows whatever text setText last
 * received, replacing the entry. Losing focus also restores that text when enabled, and typing
 * marks the text with a configurable color. An optional Document replaces the field's default
 * model.
 */
package com.briberia.icontrol.beans.view;

import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.text.Document;

public class TextField2
    extends JPanel implements MillisCountTimerClient
{
  public static final int LEFT = SwingConstants.LEFT;
  public static final int RIGHT = SwingConstants.RIGHT;
  public static final int CENTER = SwingConstants.CENTER;
  private TitledBorder border;
  private InnerTextField txtValue;
  private Listener listener;
  /**
   * Text last given by the caller; refresh shows it after each timeout and after focus loss.
   */
  private String lastRecString;
  private boolean textFocusLostEnabled = true;
  /**
   * Delay in milliseconds between sending text and restoring lastRecString.
   */
  private int waitTime = 2000;
  /**
   * Color applied while typing; it stays yellow until setKeyTypeColor changes it.
   */
  private Color defaultForeColor = Color.YELLOW;
  /**
   * Model handed to InnerTextField; it must be set before the field is created, because JTextField
   * asks for its model while being constructed.
   */
  private Document docModel = null;
  private InsetPanel insets = null;

  public interface Listener
  {
    public void selectText(TextField2 report, String value);
  }


  public TextField2(boolean framed, int cellsForLabel, int cellsForCombo,
                    String txtFrame, String txtLabel)
  {
    this(framed, cellsForLabel, cellsForCombo, txtFrame, txtLabel, null, null);
  }


  public TextField2(boolean framed, int cellsForLabel, int cellsForCombo,
                    String txtFrame, String txtLabel, Document docModel)
  {
    this(framed, cellsForLabel, cellsForCombo, txtFrame, txtLabel, docModel, null);
  }
  
  
  /**
   * Lays out the label and field in one grid line of cellsForLabel + cellsForCombo cells. With 2
   * and 4, the label takes columns 0 and 1 and the field columns 2 to 5; with 0 label cells, no
   * label is added. Framed panels get an etched titled border with a first inset of 15 when
   * titled, 5 otherwise; the given InsetPanel is used only when not framed.
   */
  public TextField2(boolean framed, int cellsForLabel, int cellsForCombo,
                    String txtFrame, String txtLabel, Document docM, InsetPanel insets)
  {
  	// Must come before new InnerTextField below, whose createDefaultModel reads docModel.
  	docModel = docM;
    MillisCountTimer.register(this, 1);
    txtValue = new InnerTextField();
    txtValue.setFont(MTBeanConstants.fnt10);
    this.insets = insets;
    
    JLabel swingLabel = new JLabel(txtLabel);
    swingLabel.setFont(MTBeanConstants.fnt10);
    swingLabel.setHorizontalAlignment(SwingConstants.LEFT);

    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    
    InsetPanel insetPanel;
    if (framed)
    {
    	if (txtFrame != null)
    		insetPanel = new InsetPanel(15, 10, 5, 10);
    	else
    		insetPanel = new InsetPanel(5, 10, 5, 10);
      border = new TitledBorder(BorderFactory.createEtchedBorder(), txtFrame,
                                TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, MTBeanConstants.fnt10);
      insetPanel.setBorder(border);
      
    }
    else if (this.insets == null)
      insetPanel = new InsetPanel(0, 0, 0, 0);
    else
    	insetPanel = this.insets;
      
    add(insetPanel);

    insetPanel.setLayout(new MTGridLayout(1, cellsForLabel + cellsForCombo));
    if (cellsForLabel != 0)
      insetPanel.add(swingLabel,
                   new MTGridLayoutConstraint(0, 0, 1, cellsForLabel));
    insetPanel.add(txtValue, new MTGridLayoutConstraint(0, cellsForLabel, 1,
        cellsForCombo));


    MillisCountTimer.register(this, 1);
    setOpaque(false);
    // Enter does nothing without a listener; otherwise the text is sent, turned red as pending,
    // and the restore count started.
    txtValue.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        if (listener != null)
        {
          listener.selectText(TextField2.this, txtValue.getText());
          txtValue.setForeground(Color.red);
          startTimer();
        }
      }
    });
    txtValue.addFocusListener(new FocusAdapter()
    {
      public void focusLost(FocusEvent event)
      {
        txtFocusLost();
      }
    });
    txtValue.addKeyListener(new KeyAdapter()
    {
      public void keyTyped(KeyEvent ke)
      {
        txtKeyTyped();
      }
    });
  }


  public void setKeyTypeColor(Color c)
  {
    defaultForeColor = c;
  }


  public void setListener(Listener l)
  {
    listener = l;
  }


  public void setText(String txt)
  {
    lastRecString = txt;
    refresh();
  }


  public JTextField getTextField()
  {
    return txtValue;
  }


  public void setTextFocusLostEnabled(boolean enable)
  {
    textFocusLostEnabled = enable;
  }


  public boolean isTextFocusLostEnabled()
  {
    return textFocusLostEnabled;
  }


  /**
   * When enabled, leaving the field drops unsent edits by showing lastRecString again.
   */
  private void txtFocusLost()
  {
    if (textFocusLostEnabled == true)
    {
      txtValue.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
      refresh();
    }
  }


  private void txtKeyTyped()
  {
    txtValue.setForeground(defaultForeColor);
  }


  private void startTimer()
  {
    MillisCountTimer.startCount(this, 0, waitTime); // restore the last received text after waitTime ms
  }


  /**
   * Count expiry shows lastRecString again, whether or not setText has been called since the send.
   */
  public void timeout(int idx)
  {
    refresh();
  }


  /**
   * Unregisters from MillisCountTimer and drops the listener, so Enter no longer sends anything.
   */
  public void killIt()
  {
    MillisCountTimer.unregister(this);
    listener = null;
  }


  /**
   * Resets the color to the Metal look and feel control text color and shows lastRecString,
   * replacing anything typed.
   */
  private void refresh()
  {
    txtValue.setForeground(MetalLookAndFeel.getControlTextColor());
    txtValue.setText(lastRecString);
  }


  /**
   * Zero is accepted; negative values leave the previous delay in place.
   */
  public void setWaitTime(int newVal)
  {
    if (newVal >= 0)
      waitTime = newVal;
  }

  /**
   * JTextField whose model is the outer docModel when one was given.
   */
  class InnerTextField
      extends JTextField
  {

    /**
     * Called during JTextField construction; it reads the outer instance's docModel, which the
     * constructor has already set.
     */
    protected Document createDefaultModel()
    {
      if (docModel == null)
        return super.createDefaultModel();
      else
        return docModel;
    }
  }
}
