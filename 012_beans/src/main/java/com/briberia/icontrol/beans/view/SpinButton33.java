/*
 * Builds the same spin control as its parent, with the option of leaving out the up and down
 * buttons. The parent's no-argument constructor does nothing, so this constructor repeats the
 * parent's setup itself. That covers the frame and border, the contents grid, the placement of the
 * text field and buttons, and the listeners that route Enter, presses, releases, focus loss and
 * typing to the inherited handlers. Behavior after construction, including timers and listener
 * calls, is entirely inherited.
 */
package com.briberia.icontrol.beans.view;

import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.tools.timer.MillisCountTimer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Spin button whose up/down buttons can be hidden, leaving only the text field.
 */
public class SpinButton33
    extends SpinButton3
{
  /**
   * Arguments match the parent's full constructor plus spinVisible. The implicit super() runs the
   * empty parent constructor, so the fields are assigned here before setBorderString reads them.
   */
  public SpinButton33(boolean spinVisible, boolean onLeft, boolean framed,
                    String name,
                    boolean borderVisible,
                    boolean borderTitleCentered,
                    int nbLines,
                    int nbCols,
                    int spinX,
                    int spinY,
                    int spinLines,
                    int spinCols)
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

    if (framed == true)
    {
      insetPanel = new InsetPanel((name == null) ? 5 : 15, 5, 5, 5);
      setBorderString();
    }
    else
      insetPanel = new InsetPanel(0, 0, 0, 0);
    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    add(insetPanel);
    up.setIcon(MTBeanConstants.spinUp);
    down.setIcon(MTBeanConstants.spinDown);
    contents = new JPanel();
    insetPanel.setLayout(new BoxLayout(insetPanel, BoxLayout.X_AXIS));
    insetPanel.add(contents);
    contents.setLayout(new MTGridLayout(nbLines, nbCols));

    JPanel spin = new JPanel();
    spin.setLayout(new MTGridLayout(2, 6));
    if (spinVisible == true)
    {
      // Here onLeft false puts the text field in columns 0 to 3 and the buttons in columns 4 and
      // 5, while true puts the buttons in columns 0 and 1 and the text field in columns 2 to 5.
      if (onLeft == false)
      {
        spin.add(txt, new MTGridLayoutConstraint(0, 0, 2, 4));
        spin.add(up, new MTGridLayoutConstraint(0, 4, 1, 2));
        spin.add(down, new MTGridLayoutConstraint(1, 4, 1, 2));
      }
      else
      {
        spin.add(txt, new MTGridLayoutConstraint(0, 2, 2, 4));
        spin.add(up, new MTGridLayoutConstraint(0, 0, 1, 2));
        spin.add(down, new MTGridLayoutConstraint(1, 0, 1, 2));
      }
    }
    else
    {
      // Hidden buttons are never added to the grid, and the text field takes all six columns of
      // both lines; their mouse listeners are still attached below.
      spin.add(txt, new MTGridLayoutConstraint(0, 0, 2, 6));
    }

    contents.add(spin, new MTGridLayoutConstraint(spinX, spinY, spinLines, spinCols));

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

    // Registers with MillisCountTimer so that counts started by the inherited handlers can reach
    // timeout; killIt unregisters it.
    MillisCountTimer.register(this, 1);

  }

}
