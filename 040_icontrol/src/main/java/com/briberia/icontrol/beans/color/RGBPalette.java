/*
 * A Swing colour picker that edits one RGB colour through three sliders, three text fields, a
 * two-channel plane with a crosshair, and a vertical bar for the channel chosen by the radio
 * buttons. The sliders hold the current value: clicks on the plane or bar, Enter in a text field,
 * setRGBColor and setRanges all end in slider setValue calls. The slider change handlers then
 * rewrite the text, the swatch, rVal/gVal/bVal and the RGBPaletteListener. Repaints go through a
 * Draw worker thread, started in the constructor, that spaces them at least 10 ms apart. cleanUp
 * stops that thread.
 */
package com.briberia.icontrol.beans.color;

import com.briberia.icontrol.beans.MTBeanConstants;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.OverlayLayout;
import javax.swing.plaf.basic.BasicPanelUI;

import org.apache.log4j.Logger;

public class RGBPalette extends JPanel
{
  private static final Logger log = Logger.getLogger(RGBPalette.class);

  /**
   * Pixel offset used both when plane pixels are placed and when the pointer's horizontal line is
   * drawn, so the two stay aligned.
   */
  static int GAP = 1;
  /**
   * Copies of the slider values, written by showRGB and read by PanelUI1 to fill the fixed channel
   * of every plane pixel.
   */
  int rVal = 0;
  int gVal = 0;
  int bVal = 0;

  Draw draw = new Draw();

  JPanel pnlPointer;
  /**
   * True makes PanelUI1 rebuild its cached plane image on the next paint; false makes it redraw
   * the cached image.
   */
  boolean paintColors = false;

  /**
   * Time of the last drawPanel call that was not throttled; it starts at 0, so the first call
   * always goes through.
   */
  long lastCallTime;
  
  RGBPaletteListener listener;
  /**
   * PanelUI1 paints nothing while this is false, which holds from construction until setRGBColor
   * or a press or drag on the plane.
   */
  boolean drawNow = false;

  /**
   * Loop condition of the worker thread; volatile so the worker sees the value cleanUp writes from
   * another thread.
   */
  volatile boolean instanceRunning = true;
  
  /**
   * Per-channel bounds indexed 0 red, 1 green, 2 blue; ckeckValue rejects typed values outside
   * them.
   */
  int [] mins = {0,0,0};
  int [] maxs = {255,255,255};
  
  /** Creates new form */
  public RGBPalette()
  {
    initComponents();

    pnlColorLine.setUI(new PanelUI2());
    pnlColorMatrix.setUI(new PanelUI1());
    // The overlay layout stacks the transparent pointer panel over the plane. The pointer
    // therefore gets the plane's mouse events and draws the crosshair on top.
    pnlColorMatrix.setLayout(new OverlayLayout(pnlColorMatrix));
    pnlColorMatrix.add(pnlPointer = new JPanel(), new Integer(0));
    pnlPointer.setUI(new PointerPanelUI());
    pnlPointer.setOpaque(false);
    pnlPointer.addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent me)
      {
        mouseEvent(me);
      }
    });
    pnlPointer.addMouseMotionListener(new MouseMotionAdapter()
    {
      public void mouseDragged(MouseEvent me)
      {
        mouseEvent(me);
      }
    });
    // The bar handles press, release and drag, so the selected channel's slider follows the
    // pointer vertically.
    pnlColorLine.addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent me)
      {
        mouseEvent2(me);
      }

      public void mouseReleased(MouseEvent me)
      {
        mouseEvent2(me);
      }
    });
    pnlColorLine.addMouseMotionListener(new MouseMotionAdapter()
    {
      public void mouseDragged(MouseEvent me)
      {
        mouseEvent2(me);
      }
    });
    // Started before the first slider calls below; it keeps running until cleanUp clears
    // instanceRunning.
    draw.start();
    
    sldrB.setValue(0);
    sldrR.setValue(0);
    // Selecting the green button fires radioGStateChanged, which sets paintColors and requests a
    // repaint, so green is the fixed channel at start.
    radioG.setSelected(true);
    sldrG.setValue(0);
  }
  
  /**
   * Stores the caller's arrays themselves, not copies, so later changes to them also change what
   * ckeckValue accepts. Each array needs at least three entries. The stored values are clamped
   * first; for example, mins[0] = 10 with rVal = 0 gives rVal = 10.
   */
  public void setRanges(int[]mins, int[]maxs)
  {
    this.mins = mins;
    this.maxs = maxs;
    if(rVal<mins[0])
      rVal = mins[0];
    if(rVal>maxs[0])
      rVal = maxs[0];
    if(gVal<mins[1])
      gVal = mins[1];
    if(gVal>maxs[1])
      gVal = maxs[1];
    if(bVal<mins[2])
      bVal = mins[2];
    if(bVal>maxs[2])
      bVal = maxs[2];
    sldrR.setMinimum(mins[0]);
    sldrG.setMinimum(mins[1]);
    sldrB.setMinimum(mins[2]);
    sldrR.setMaximum(maxs[0]);
    sldrG.setMaximum(maxs[1]);
    sldrB.setMaximum(maxs[2]);
    
    // Values are reapplied after the bounds change, so the change listeners refresh the text
    // fields, swatch and listener with the clamped values.
    sldrB.setValue(bVal);
    sldrR.setValue(rVal);
    sldrG.setValue(gVal);
  }
  
  /**
   * rgb is read as index 0 red, 1 green, 2 blue; each setValue fires its slider's change handler.
   */
  public void setRGBColor(int []rgb)
  {
    sldrB.setValue(rgb[2]);
    sldrR.setValue(rgb[0]);
    sldrG.setValue(rgb[1]);
    // Enables plane painting and forces a rebuild, so the plane matches the new fixed-channel
    // value.
    drawNow = true;    
    paintColors = true;
    draw.drawPanel();
  }
  
  public void setRGBPaletteListener(RGBPaletteListener listener)
  {
    this.listener = listener;
    showRGB();
  }

  /**
   * Call this when the palette is discarded, or its worker thread keeps waiting. The lock and
   * notifyAll are on Draw.class, which every palette's worker shares. All waiting workers wake,
   * each checks its own flags, and only this palette's worker returns.
   */
  public void cleanUp()
  {
    this.listener = null;
    synchronized (RGBPalette.Draw.class)
    {
      instanceRunning = false;
      RGBPalette.Draw.class.notifyAll();
    }
  }
  
  
  private void updateListener(Color x)
  {
    if (listener != null)
      listener.updateRGB(x);
  }

  /**
   * Maps a point on the plane to the two channels that are not fixed: x sets one channel and 255 -
   * y sets the other. With green fixed, a press at (100, 55) sets red 100 and blue 200.
   */
  private void mouseEvent(MouseEvent me)
  {
    int x = me.getX();
    int y = me.getY();
    // Points right of the 256-pixel plane are ignored. y is not checked here because the slider
    // model clamps any value to the slider's range.
    if (x > 255)
      return;
    y = 255 - y;
    // Plane painting is switched off while the two setValue calls fire their handlers, then one
    // repaint is requested once both values are set.
    drawNow = false;
    if (radioR.isSelected())
    {
      sldrG.setValue(x);
      sldrB.setValue(y);
    } else if (radioG.isSelected())
    {
      sldrR.setValue(x);
      sldrB.setValue(y);
    } else if (radioB.isSelected())
    {
      sldrR.setValue(x);
      sldrG.setValue(y);
    }
    drawNow = true;
    draw.drawPanel();
  }

  /**
   * Moves the selected channel's slider: a press at y = 0 gives 255, and y = 255 gives 0. Values
   * below the bar are clamped by the slider model.
   */
  private void mouseEvent2(MouseEvent me)
  {
    int y = me.getY();
    y = 255 - y;
    if (radioR.isSelected())
    {
      sldrR.setValue(y);
    } else
    if (radioG.isSelected())
    {
      sldrG.setValue(y);
    } else
    if (radioB.isSelected())
    {
      sldrB.setValue(y);
    }

  }

  /**
   * Lays the panel out on a grid. Row 0 holds the bar (column 0) and the plane (columns 2–4). Rows
   * 1, 2 and 3 hold green, blue and red: radio button in column 0, letter in 1, slider in 2, text
   * field in 3. The colour swatch spans rows 1–3 in column 4.
   */
  private void initComponents()
  {
    buttonGroup1 = new javax.swing.ButtonGroup();
    sldrR = new javax.swing.JSlider();
    sldrG = new javax.swing.JSlider();
    sldrB = new javax.swing.JSlider();
    lblRGBColor = new javax.swing.JLabel();
    jLabel3 = new javax.swing.JLabel();
    jLabel5 = new javax.swing.JLabel();
    jLabel6 = new javax.swing.JLabel();
    lblB = new javax.swing.JTextField();
    radioG = new javax.swing.JRadioButton();
    radioB = new javax.swing.JRadioButton();
    radioR = new javax.swing.JRadioButton();
    pnlColorMatrix = new javax.swing.JPanel();
    pnlColorLine = new javax.swing.JPanel();
    lblG = new javax.swing.JTextField();
    lblR = new javax.swing.JTextField();

    setLayout(new java.awt.GridBagLayout());

    // 255 is only the initial maximum; setRanges replaces the bounds later.
    sldrR.setMaximum(255);
    sldrR.addChangeListener(new javax.swing.event.ChangeListener()
    {
      public void stateChanged(javax.swing.event.ChangeEvent evt)
      {
        sldrRStateChanged(evt);
      }
    });

    // one constraints object is reused, so settings carry over to later components
    java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 2;
    gridBagConstraints1.gridy = 3;
    gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
    add(sldrR, gridBagConstraints1);

    sldrG.setMaximum(255);
    sldrG.setPaintLabels(true);
    sldrG.addChangeListener(new javax.swing.event.ChangeListener()
    {
      public void stateChanged(javax.swing.event.ChangeEvent evt)
      {
        sldrGStateChanged(evt);
      }
    });

    gridBagConstraints1.gridx = 2;
    gridBagConstraints1.gridy = 1;
    add(sldrG, gridBagConstraints1);

    sldrB.setMaximum(255);
    sldrB.addChangeListener(new javax.swing.event.ChangeListener()
    {
      public void stateChanged(javax.swing.event.ChangeEvent evt)
      {
        sldrBStateChanged(evt);
      }
    });

    gridBagConstraints1.gridx = 2;
    gridBagConstraints1.gridy = 2;
    add(sldrB, gridBagConstraints1);

    lblRGBColor.setForeground(new java.awt.Color(255, 255, 255));
    lblRGBColor.setBorder(javax.swing.BorderFactory.createEtchedBorder());
    lblRGBColor.setMaximumSize(new java.awt.Dimension(1000, 1000));
    lblRGBColor.setPreferredSize(new java.awt.Dimension(20, 18));
    lblRGBColor.setOpaque(true);
    gridBagConstraints1.gridx = 4;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.gridheight = 3;
    add(lblRGBColor, gridBagConstraints1);

    // The reused constraints would otherwise give every later component a height of three rows.
    gridBagConstraints1.gridheight = 1;
    jLabel3.setText("B:");
    gridBagConstraints1.fill = java.awt.GridBagConstraints.NONE;
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 2;
    add(jLabel3, gridBagConstraints1);

    jLabel5.setText("R:");
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 3;
    add(jLabel5, gridBagConstraints1);

    jLabel6.setText("G:");
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 1;
    add(jLabel6, gridBagConstraints1);

    lblB.setPreferredSize(new java.awt.Dimension(35, 19));
    gridBagConstraints1.gridx = 3;
    gridBagConstraints1.gridy = 2;
    add(lblB, gridBagConstraints1);

    buttonGroup1.add(radioG);
    radioG.addChangeListener(new javax.swing.event.ChangeListener()
    {
      public void stateChanged(javax.swing.event.ChangeEvent evt)
      {
        radioGStateChanged(evt);
      }
    });

    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 1;
    add(radioG, gridBagConstraints1);

    buttonGroup1.add(radioB);
    radioB.addChangeListener(new javax.swing.event.ChangeListener()
    {
      public void stateChanged(javax.swing.event.ChangeEvent evt)
      {
        radioBStateChanged(evt);
      }
    });

    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 2;
    add(radioB, gridBagConstraints1);

    buttonGroup1.add(radioR);
    radioR.addChangeListener(new javax.swing.event.ChangeListener()
    {
      public void stateChanged(javax.swing.event.ChangeEvent evt)
      {
        radioRStateChanged(evt);
      }
    });

    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 3;
    add(radioR, gridBagConstraints1);

    pnlColorMatrix.setBorder(javax.swing.BorderFactory.createEtchedBorder());
    pnlColorMatrix.setMaximumSize(new java.awt.Dimension(260, 260));
    pnlColorMatrix.setPreferredSize(new java.awt.Dimension(260, 260));
    gridBagConstraints1.gridx = 2;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.gridwidth = 3;
    gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
    add(pnlColorMatrix, gridBagConstraints1);

    // Undoes the plane's three-column width before the bar is placed in column 0.
    gridBagConstraints1.gridwidth = 1;
    pnlColorLine.setBorder(javax.swing.BorderFactory.createEtchedBorder());
    pnlColorLine.setForeground(new java.awt.Color(255, 0, 153));
    pnlColorLine.setMinimumSize(new java.awt.Dimension(20, 255));
    pnlColorLine.setPreferredSize(new java.awt.Dimension(10, 260));
    pnlColorLine.setOpaque(false);
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 0;
    add(pnlColorLine, gridBagConstraints1);

    lblG.setPreferredSize(new java.awt.Dimension(35, 19));
    gridBagConstraints1.gridx = 3;
    gridBagConstraints1.gridy = 1;
    add(lblG, gridBagConstraints1);

    lblR.setPreferredSize(new java.awt.Dimension(35, 19));
    gridBagConstraints1.gridx = 3;
    gridBagConstraints1.gridy = 3;
    add(lblR, gridBagConstraints1);

    // On Enter, a valid number goes to the slider, whose handler rewrites the field. Invalid or
    // out-of-range text is replaced by the slider's current value.
    lblR.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent ae)
      {
        int val = ckeckValue(lblR.getText(),0);
        if (val != -1)
        {
          lblR.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
          sldrR.setValue(val);
        } else
        {
          lblR.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
          lblR.setText(String.valueOf(sldrR.getValue()));
        }
      }
    });

    // Leaving the field drops any unsubmitted edit and shows the slider value again.
    lblR.addFocusListener(new java.awt.event.FocusAdapter()
    {
      public void focusLost(FocusEvent ime)
      {
        lblR.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
        lblR.setText(String.valueOf(sldrR.getValue()));
      }
    });

    // Magenta marks the field as edited. The colour returns to normal when the parsed text equals
    // the slider value; text that does not parse keeps it magenta.
    lblR.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyTyped(java.awt.event.KeyEvent ke)
      {
        lblR.setForeground(java.awt.Color.magenta);
        try
        {
          int v = Integer.parseInt(lblR.getText());
          if (v == sldrR.getValue())
            lblR.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
        } catch (Exception ex)
        {
          // not a number yet, keep the edit colour
        }
      }
    });

    // Same Enter, focus and typing handling as the red field, for green with bounds index 1.
    lblG.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent ae)
      {
        int val = ckeckValue(lblG.getText(),1);
        if (val != -1)
        {
          lblG.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
          sldrG.setValue(val);
        } else
        {
          lblG.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
          lblG.setText(String.valueOf(sldrG.getValue()));
        }
      }
    });

    lblG.addFocusListener(new java.awt.event.FocusAdapter()
    {
      public void focusLost(FocusEvent ime)
      {
        lblG.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
        lblG.setText(String.valueOf(sldrG.getValue()));
      }
    });

    lblG.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyTyped(java.awt.event.KeyEvent ke)
      {
        lblG.setForeground(java.awt.Color.magenta);
        try
        {
          int v = Integer.parseInt(lblG.getText());
          if (v == sldrG.getValue())
            lblG.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
        } catch (Exception ex)
        {
          // not a number yet, keep the edit colour
        }
      }
    });

    // Same handling again for blue, bounds index 2.
    lblB.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent ae)
      {
        int val = ckeckValue(lblB.getText(),2);
        if (val != -1)
        {
          lblB.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
          sldrB.setValue(val);
        } else
        {
          lblB.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
          lblB.setText(String.valueOf(sldrB.getValue()));
        }
      }
    });

    lblB.addFocusListener(new java.awt.event.FocusAdapter()
    {
      public void focusLost(FocusEvent ime)
      {
        lblB.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
        lblB.setText(String.valueOf(sldrB.getValue()));
      }
    });

    lblB.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyTyped(java.awt.event.KeyEvent ke)
      {
        lblB.setForeground(java.awt.Color.magenta);
        try
        {
          int v = Integer.parseInt(lblB.getText());
          if (v == sldrB.getValue())
            lblB.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
        } catch (Exception ex)
        {
          // not a number yet, keep the edit colour
        }
      }
    });

  }

  /**
   * Returns -1 when the text is not an integer or lies outside mins[idx]..maxs[idx]; callers take
   * -1 as rejection.
   */
  private int ckeckValue(String txt, int idx)
  {
    try
    {
      int v = Integer.parseInt(txt);
      if(v<mins[idx])
        return -1;
      if(v>maxs[idx])
        return -1;
      return v;
    } catch (Exception ex)
    {
      return -1;
    }
  }

  /**
   * Runs for both selection and deselection events, but only the newly selected button requests a
   * rebuild, so switching channels costs one repaint request.
   */
  private void radioRStateChanged(javax.swing.event.ChangeEvent evt)
  {
    if (radioR.isSelected())
    {
      paintColors = true;
      draw.drawPanel();
    }
  }

  private void radioBStateChanged(javax.swing.event.ChangeEvent evt)
  {
    if (radioB.isSelected())
    {
      paintColors = true;
      draw.drawPanel();
    }
  }

  private void radioGStateChanged(javax.swing.event.ChangeEvent evt)
  {
    if (radioG.isSelected())
    {
      paintColors = true;
      draw.drawPanel();
    }
  }

  /**
   * The plane is rebuilt only when the moved slider is the fixed channel. Moving any other slider
   * only moves the crosshair over the cached image.
   */
  private void sldrBStateChanged(javax.swing.event.ChangeEvent evt)
  {
    paintColors = radioB.isSelected();
    draw.drawPanel();
    lblB.setText(String.valueOf(sldrB.getValue()));
    showRGB();
  }

  private void sldrGStateChanged(javax.swing.event.ChangeEvent evt)
  {
    paintColors = radioG.isSelected();
    draw.drawPanel();
    lblG.setText(String.valueOf(sldrG.getValue()));
    showRGB();
  }

  private void sldrRStateChanged(javax.swing.event.ChangeEvent evt)
  {
    paintColors = radioR.isSelected();
    draw.drawPanel();
    lblR.setText(String.valueOf(sldrR.getValue()));;
    showRGB();
  }

  /**
   * This is the only place rVal, gVal and bVal are written from the sliders, and it hands the
   * listener a new Color built from them.
   */
  private void showRGB()
  {
    int r = sldrR.getValue();
    int g = sldrG.getValue();
    int b = sldrB.getValue();
    rVal = r;
    gVal = g;
    bVal = b;
    Color basicRGBColor = new Color(r, g, b);
    lblRGBColor.setBackground(basicRGBColor);
    updateListener(basicRGBColor);
  }
  
  
  class PointerPanelUI extends BasicPanelUI
  {
    /**
     * Draws a white crosshair over the plane. The vertical line sits at the channel that
     * mouseEvent takes from x, and the horizontal line at the channel it takes from 255 - y.
     */
    public void paint(Graphics g, JComponent c)
    {
      int hBar=0,vBar=0;
      if (radioR.isSelected())
      {
        hBar = sldrB.getValue();
        vBar = sldrG.getValue();
      } else if (radioG.isSelected())
      {
        hBar = sldrB.getValue();
        vBar = sldrR.getValue();
      } else if (radioB.isSelected())
      {
        hBar = sldrG.getValue();
        vBar = sldrR.getValue();
      }
      ( (Graphics2D) g).setPaint(Color.white);
      // Turns a channel value into a row: blue 200 with GAP 1 gives row 54.
      hBar = 255 - hBar - GAP;
      g.drawLine(0, hBar, c.getWidth(), hBar);
      g.drawLine(vBar, 0, vBar, c.getHeight());
    }
  }

  class PanelUI2 extends BasicPanelUI
  {

    /**
     * Fills a 20 by 257 rectangle with a gradient from the selected channel's full colour at the
     * top to black at y = 255. It then draws a white marker line at that channel's value.
     */
    public void paint(Graphics g, JComponent c)
    {
      GradientPaint gc = null;
      int barValue = 0;
      if (radioR.isSelected())
      {
        gc = new GradientPaint(0, 0, Color.red, 0, 255, Color.black);
        barValue = sldrR.getValue();
      } else if (radioG.isSelected())
      {
        gc = new GradientPaint(0, 0, Color.green, 0, 255, Color.black);
        barValue = sldrG.getValue();
      } else if (radioB.isSelected())
      {
        gc = new GradientPaint(0, 0, Color.blue, 0, 255, Color.black);
        barValue = sldrB.getValue();
      }
      ((Graphics2D)g).setPaint(gc);
      Rectangle2D.Double rectOutside = new Rectangle2D.Double(0, 0, 20, 257.0);
      ((Graphics2D)g).fill(rectOutside);
      
      ((Graphics2D)g).setPaint(Color.white);
      // Value 255 puts the marker at y = 1 and value 0 at y = 256.
      barValue = 256-barValue;
      g.drawLine(0, barValue, c.getWidth(), barValue);
    }
  }

  class PanelUI1 extends BasicPanelUI
  {
    /**
     * Cached 256 by 256 plane, reused whenever paintColors is false.
     */
    BufferedImage img = new BufferedImage(256,256,BufferedImage.TYPE_INT_RGB);
    public void paint(Graphics g, JComponent c)
    {
      if (!drawNow)
        return;
      if (!paintColors)
      {
        g.drawImage(img, 0, 0, null);
      } else
      {
        // Repaints every pixel one by one into the cached image: i is the channel along x, j the
        // channel along y, and l = 255 - j is the row. With red fixed, green 0 and blue 255 land
        // at (1, 1) once GAP is added.
        Graphics gIm = img.getGraphics();
        if (radioR.isSelected())
        {
          for (int i = 255; i >= 0; i--)
          {
            for (int j = 255, l = 0; j >= 0; j--, l++)
            { 
              gIm.setColor(new Color(rVal, i, j));
              gIm.fillRect(i+GAP,l+GAP,1,1);
            }
          }
        } else if (radioG.isSelected())
        {
          for (int i = 255; i >= 0; i--)
          {
            for (int j = 255, l = 0; j >= 0; j--, l++)
            {
              gIm.setColor(new Color(i, gVal, j));
              gIm.fillRect(i+GAP,l+GAP,1,1);
            }
          }
        } else if (radioB.isSelected())
        {
          for (int i = 255; i >= 0; i--)
          {
            for (int j = 255, l = 0; j >= 0; j--, l++)
            {
              gIm.setColor(new Color(i, j, bVal));
              gIm.fillRect(i+GAP,l+GAP,1,1);
            }
          }
        }
        g.drawImage(img, 0, 0, null);
      }
    }
  }

  class Draw extends Thread
  {
    /**
     * True while no repaint is pending; drawPanel clears it and the worker sets it again before
     * each repaint.
     */
    private volatile boolean toSleep = true;

    public Draw()
    {
      super("RGBPalette.Draw");
    }

    /**
     * Requests a repaint from the worker thread. A call made less than 10 ms after the previous
     * accepted call only marks the repaint as pending, for the worker to run after its 10 ms
     * pause. lastCallTime is per palette, so each palette throttles separately.
     */
    public void drawPanel()
    {
      long tmp = System.currentTimeMillis();
      if(tmp-lastCallTime<10)
      {
        toSleep = false;
        return;
      }
      lastCallTime = tmp;
      synchronized (RGBPalette.Draw.class)
      {
        toSleep = false;
        RGBPalette.Draw.class.notifyAll();
      }
    }

    /**
     * Only asks Swing to repaint the two panels; the painting itself happens later on the event
     * dispatch thread.
     */
    private void draw()
    {
      pnlColorMatrix.repaint();
      pnlColorLine.repaint();
    }

    /**
     * Waits on the shared Draw.class lock until a repaint is pending. It then repaints every 10 ms
     * for as long as calls keep clearing toSleep, and goes back to waiting when one pass sees no
     * new call.
     */
    public void run()
    {
      while (instanceRunning)
      {
        try
        {
          synchronized (RGBPalette.Draw.class)
          {
            while (toSleep)
            {
              RGBPalette.Draw.class.wait();
              // Returns straight away when cleanUp's notifyAll wakes this worker.
              if(!instanceRunning) return;
            }
          }
        } catch (Exception ex)
        {
          log.error("Draw.run",ex);
        }
        
        while (!toSleep &&  instanceRunning)
        {
          try
          {
            // Cleared before the repaint and the 10 ms pause. A drawPanel call after it sets
            // toSleep back to false, so this loop repaints again instead of going back to the
            // outer wait.
            toSleep = true;
            draw();
            Thread.sleep(10);
          } catch (Exception ex)
          {
            log.error("Draw.run",ex);
          }
        }
      }
    }
  }

  /**
   * Built by initComponents; lblR, lblG and lblB are editable text fields, one per channel.
   */
  private javax.swing.ButtonGroup buttonGroup1;
  private javax.swing.JLabel jLabel3;
  private javax.swing.JLabel jLabel5;
  private javax.swing.JLabel jLabel6;
  private javax.swing.JTextField lblB;
  private javax.swing.JTextField lblG;
  private javax.swing.JTextField lblR;
  private javax.swing.JLabel lblRGBColor;
  private javax.swing.JPanel pnlColorLine;
  private javax.swing.JPanel pnlColorMatrix;
  private javax.swing.JRadioButton radioB;
  private javax.swing.JRadioButton radioG;
  private javax.swing.JRadioButton radioR;
  private javax.swing.JSlider sldrB;
  private javax.swing.JSlider sldrG;
  private javax.swing.JSlider sldrR;

}
