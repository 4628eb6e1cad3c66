/*
 * Toggle button with a gray background, white 11-point text under the icon and an 80 by 50
 * preferred size. Its bevel borders show state: raised on hover when unselected, lowered while
 * pressed or selected, and none otherwise.
 */
package com.briberia.icontrol.web.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JToggleButton;
import javax.swing.plaf.basic.BasicToggleButtonUI;

/**
 * Extension of JToggleButton that offers more visual effects.
 */
public class MyToggleButton extends JToggleButton {
  private int ICON_W = 80;
  private int ICON_H = 50;

  /**
   * Mirrors the state passed to setSelected, and is read by the hover handler.
   */
  private boolean selected = false;
  
  public MyToggleButton(String name, Icon icon) {
    super(name,icon);
    setVerticalTextPosition(BOTTOM);
    setHorizontalTextPosition(CENTER);
    setBackground(new Color(128,128,128));
    setMargin(new Insets(2,1,2,1));
    setFont(new Font("Dialog",Font.PLAIN, 11));
    setForeground(Color.white);
    setPreferredSize(new Dimension(ICON_W,ICON_H));
    setSelected(false);
    setUI(new BasicToggleButtonUI());
    addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        setBorder(BorderFactory.createLoweredBevelBorder());
      }
      public void mouseEntered(MouseEvent e) {
        // A selected button keeps its lowered border on hover.
        if (selected == false) {
          setBorder(BorderFactory.createRaisedBevelBorder());
        }
      }
      public void mouseExited(MouseEvent e) {
        // Restores the border for the button's current state, which a click may have changed,
        // undoing the hover or pressed border.
        setSelected(isSelected());
      }
    });
  }
  /**
   * Selection changes made through this method also reset the border: lowered when selected,
   * removed when not.
   */
  public void setSelected(boolean b) {
    super.setSelected(b);
    selected = b;
    if (b)
      setBorder(BorderFactory.createLoweredBevelBorder());
    else
      setBorder(null);
  }
}
