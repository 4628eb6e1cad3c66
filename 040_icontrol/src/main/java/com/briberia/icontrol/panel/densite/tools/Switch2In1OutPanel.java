/*
 * Draws a two-input, one-output switch diagram on an LCD-style background. It shows two input
 * boxes, an output box, one level indicator per input and a connector, all placed in a 3 by 3
 * grid. Callers push state through setFormat, setBoxName, setLevels and setOutput; each setter
 * stores the values in a child panel and repaints. The shared field inputToOutput picks the routed
 * input and is read by the setters and by the level and connector painters. allDataInProgress is
 * read by every painter, and the output box mirrors the routed input's name and format.
 */
package com.briberia.icontrol.panel.densite.tools;

import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.common.gui.plaf.LCDUI;
import com.briberia.icontrol.panel.MTGenericPanelInterface;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.text.AttributedString;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.plaf.PanelUI;

public class Switch2In1OutPanel extends InsetPanel
{
  private static final long serialVersionUID = 5012493459679455006L;
  private MTGenericPanelInterface owner;
  private JBoxPanel input1Box;
  private JBoxPanel input2Box;
  private JBoxPanel outputBox;
  private JLevelPanel levelPanel1;
  private JLevelPanel levelPanel2;
  private JPanel connectionPanel;
  /**
   * One painter instance serves all three boxes; its scratch fields are overwritten on every paint
   * call.
   */
  private SwitchPanelUI ui = new SwitchPanelUI();
  private LevelPanelUI levelUI = new LevelPanelUI();
  private ConnectionPanelUI connectionPanelUI = new ConnectionPanelUI();
  /**
   * Index of the input routed to the output: 0 for Input 1, 1 for Input 2. It stays 0 until
   * setOutput is called, and setFormat and setBoxName compare their input argument against it.
   */
  private int inputToOutput;
  /**
   * While true, every painter in this class returns before drawing anything, including the LCD
   * background.
   */
  private boolean allDataInProgress;
  
  /**
   * Bold 15-point Dialog attributes, filled by the static block below; the same map is used to
   * measure text with TextLayout and to draw it with AttributedString, so measured and drawn sizes
   * agree.
   */
  private static Map mapText15 = new HashMap();
  /**
   * Indexed by a level value: 0 green, 1 red, 2 black, 3 gray; getColor reads it with no range
   * check.
   */
  static final Color[] STATUS_COLORS = new Color []
                                       {
                                         MTBeanConstants.ALARM_GREEN,
                                         MTBeanConstants.ALARM_RED,
                                         Color.BLACK,
                                         Color.GRAY
                                       };  
  
  public Switch2In1OutPanel(MTGenericPanelInterface ownerPanel)
  {
    // Insets of 10 on every side around the grid.
    super(10,10,10,10);
    setUI(new LCDPanelUI());
    owner = ownerPanel;
    setOpaque(true);
    setLayout(new MTGridLayout(3,3));
    input1Box = new JBoxPanel("Input 1", "N/A");
    input2Box = new JBoxPanel("Input 2", "N/A");
    outputBox = new JBoxPanel("Output", "N/A");
    add(input1Box, new MTGridLayoutConstraint(0,0,1,1));
    add(input2Box, new MTGridLayoutConstraint(2,0,1,1));
    add(outputBox, new MTGridLayoutConstraint(1,2,1,1));
    input1Box.setUI(ui);
    input2Box.setUI(ui);
    outputBox.setUI(ui);
    
    levelPanel1 = new JLevelPanel(0);
    levelPanel2 = new JLevelPanel(1);
    levelPanel1.setUI(levelUI);
    levelPanel2.setUI(levelUI);
    add(levelPanel1, new MTGridLayoutConstraint(0,1,1,1));
    add(levelPanel2, new MTGridLayoutConstraint(2,1,1,1));
    
    connectionPanel = new JPanel();
    connectionPanel.setUI(connectionPanelUI);
    add(connectionPanel, new MTGridLayoutConstraint(1,1,1,1));
     
    // The children are not opaque, so any area they leave unpainted shows this panel's background.
    input1Box.setOpaque(false);
    input2Box.setOpaque(false);
    outputBox.setOpaque(false);
    levelPanel1.setOpaque(false);
    levelPanel2.setOpaque(false);
    connectionPanel.setOpaque(false);
    
  }
  
  /**
   * Only the owner reference is dropped; the child panels and painters are left in place.
   */
  public void cleanUp()
  {
    owner = null;
  }
  
  /**
   * Holds what a box shows: a fixed title (mainName), a name line, a format line and an error
   * flag. SwitchPanelUI reads these fields when it paints.
   */
  private class JBoxPanel extends JPanel
  {
    private static final long serialVersionUID = -2154233793497881135L;
    private String boxName;
    private String format = "N/A";
    private boolean error;
    private String mainName;
    
    public JBoxPanel(String mainName, String boxName)
    {
      this.boxName = boxName;
      this.mainName = mainName;
    }
    
    public void setBoxName(String boxName)
    {
      this.boxName = boxName;
    }
    
    public void setFormat(String format)
    {
      this.format = format;
    }
    
    public void setError(boolean error)
    {
      this.error = error;
    }
    
    public String getBoxName()
    {
      return boxName;
    }
    
    public String getFormat()
    {
      return format;
    }
    
    public boolean getError()
    {
      return error;
    }
  }//box panel
  
  // custom panel with UI
  private class JLevelPanel extends JPanel
  {
    /**
     * Must hold at least two entries when set, because drawLevels reads indices 0 and 1 and
     * rewrites negative entries to -1 in this same array. A null value selects the simpler drawing
     * without circles.
     */
    private int[] levels;
    private boolean selected;
    /**
     * Which input this panel belongs to (0 or 1); it decides whether the vertical wire segment
     * runs down or up.
     */
    private int level;
    
    public JLevelPanel(int level)
    {
      this.level = level;
    }
    
    public void setLevels(int[] levels)
    {
      this.levels = levels;
    }
    
    public void setSelected(boolean selected)
    {
      this.selected = selected;
    }
    
    public boolean getSelected()
    {
      return selected;
    }
    
    public int[] getLevels()
    {
      return levels;
    }
    
    public int getLevel()
    {
      return level;
    }    
  }
  
  /**
   * Paints a box: the LCD background first, then three horizontally centered text lines.
   */
  private class SwitchPanelUI extends PanelUI
  {
    private LCDUI lcdUI = new LCDUI();
    private JBoxPanel boxPanel;
    private int width;
    private int height;
    private String[] drawArray;
    
    public SwitchPanelUI()
    {
      drawArray = new String[3];
    }
    
    public void paint(Graphics graphic, JComponent component)
    {
      if(allDataInProgress)
      {
        return;
      }
      lcdUI.paint(graphic, component);
      // Only a JBoxPanel gets text; any other component gets just the LCD background.
      if(!(component instanceof JBoxPanel))
      {
        return;
      }
      boxPanel = (JBoxPanel) component;
      width = component.getWidth();
      height = component.getHeight();
      if(width > 0 && height > 0)
      {
        FontRenderContext frc = new FontRenderContext(null, true, true);
        Graphics2D g2D = (Graphics2D) graphic;            
        g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, 
            RenderingHints.VALUE_ANTIALIAS_ON);          

        // Lines are drawn top to bottom in this order: title, box name, format.
        drawArray[0] = boxPanel.mainName;
        drawArray[1] = boxPanel.getBoxName();
        drawArray[2] = boxPanel.getFormat();
        // Drawing starts one pixel down and uses two pixels less height, which leaves a small
        // margin at the top and bottom.
        drawBox(g2D, 0, 1, width, height - 2, drawArray, 
                 boxPanel.getError(), frc);
        
        // Resets antialiasing so the hint does not carry over to later drawing with this Graphics.
        g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_DEFAULT); 
      }
    }
    
    private void drawBox(Graphics2D graphic2D, int x, int y, int width, int height, String[]   
                      text, boolean error, FontRenderContext fontRenderContext)
    {
      graphic2D.setColor(Color.GREEN);
      if(text != null)
      {
        // Spacing between baselines. For example, with 3 lines and a height of 60 the gap is 60/3
        // - 2 = 18, so the baselines fall at y+18, y+36 and y+54.
        int heightGap = height / text.length - 2;
        for(int i = 0; i < text.length; i++)
        {
          if(text[i] != null)
          {
            // The title stays green; from the second line on, the color switches to black and
            // stays black.
            if(i > 0)
            {
              graphic2D.setColor(Color.BLACK);
            }
            TextLayout tl = new TextLayout(text[i], 
                                         mapText15, fontRenderContext);
            AttributedString attributedString = new AttributedString(text[i],
                                         mapText15);
            // Text bounds are used for centering: a box width of 120 with a text width of 40 draws
            // at x + 40.
            Rectangle2D rectangle = tl.getBounds();

            graphic2D.drawString(attributedString.getIterator(),   
                (int)(x + (width - rectangle.getWidth()) / 2.0),   
                    y + (i + 1) * heightGap);
          }
        }
      }
    }
  }  
  
  /**
   * Paints one input's two level circles and the wire segment joining that input to the connector.
   */
  private class LevelPanelUI extends PanelUI
  {
    public void paint(Graphics graphic, JComponent component)
    {
      if(allDataInProgress)
      {
        return;
      }
      // The cast assumes this painter is installed only on a JLevelPanel.
      JLevelPanel btnPanel = (JLevelPanel) component;
      int width = component.getWidth();
      int height = component.getHeight();
      if(width > 0 && height > 0)
      {
        FontRenderContext fontRenderingContext = new FontRenderContext(null, true, true);
        Graphics2D g2D = (Graphics2D) graphic;
        g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, 
                             RenderingHints.VALUE_ANTIALIAS_ON); 
        drawLevels(g2D, btnPanel, fontRenderingContext);
        g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_DEFAULT);
      }
    }
    
    private void drawLevels(Graphics2D graphic2D, JLevelPanel levelPanel, FontRenderContext fontRenderContext)
    {
      
      // Circle diameter is half the height minus 10; for example, a height of 100 gives 40, and
      // the wire then sits at y = 47 with a thickness of 6.
      int heightLevel = levelPanel.getHeight() / 2 - 10;
      // The wire runs two thirds of the way across; for example, a width of 90 gives 60, where the
      // vertical segment starts.
      int width2 =  2 * levelPanel.getWidth() /3;
      if(levelPanel.getLevels()!= null)
      {
        // Negative levels are clamped to -1 in the caller's array and painted gray. Other values
        // index STATUS_COLORS, so they must be 0 to 3.
        if(levelPanel.getLevels()[0] < 0)
        {
          levelPanel.getLevels()[0] = -1;
        }
        
        graphic2D.setColor(levelPanel.getLevels()[0] < 0 ? Color.GRAY : getColor(levelPanel.getLevels()[0]));
        drawCircle(graphic2D, "Level 1", 2, 5, heightLevel, fontRenderContext);
        
        if(levelPanel.getLevels()[1] < 0)
        {
          levelPanel.getLevels()[1] = -1;
        }
        
        graphic2D.setColor(levelPanel.getLevels()[1] < 0 ? Color.GRAY : getColor(levelPanel.getLevels()[1]));
        // The second circle sits 5 pixels above the bottom edge; for example, height 100 with
        // diameter 40 gives y = 55.
        drawCircle(graphic2D, "Level 2", 2, levelPanel.getHeight() - heightLevel - 5, heightLevel, fontRenderContext);
        
        // The wire is green when setOutput has marked this input as routed, and black otherwise.
        graphic2D.setPaint(levelPanel.selected ? Color.GREEN : Color.BLACK);
        graphic2D.fillRect(0, heightLevel + 7, width2, 6);
        // Input 1's vertical segment runs from the wire down to the bottom. Input 2's runs from
        // the top down to the wire's lower edge at heightLevel + 13.
        if(levelPanel.level == 0)
        {
          graphic2D.fillRect(width2, heightLevel + 7, 6, levelPanel.getHeight());
        }
        else 
        {
          graphic2D.fillRect(width2, 0, 6, heightLevel + 7 +6);
        }
      }
      else 
      {
        // Without level data, the color comes from inputToOutput instead of the selected flag. If
        // inputToOutput is neither 0 nor 1, no branch sets a color and the current color is kept.
        if(inputToOutput == 0 && levelPanel.level == 0)
        {
          graphic2D.setColor(Color.GREEN);
        }
        else if(inputToOutput == 0 && levelPanel.level == 1)
        {
          graphic2D.setColor(Color.BLACK);
        }
        else if(inputToOutput == 1 && levelPanel.level == 0)
        {
          graphic2D.setColor(Color.BLACK);
        }
        else if(inputToOutput == 1 && levelPanel.level == 1)
        {
          graphic2D.setColor(Color.GREEN);
        }
        graphic2D.fillRect(0, heightLevel + 7, width2, 6);
        if(levelPanel.level == 0)
        {
          graphic2D.fillRect(width2, heightLevel + 7, 6, levelPanel.getHeight());
        }
        else 
        {
          graphic2D.fillRect(width2, 0, 6, heightLevel + 7 +6);
        }
      }
    }
    
    /**
     * Fills a circle of diameter radiant at (startX, startY). It writes the label 2 pixels to its
     * right, with the baseline at the circle's center plus half the text height.
     */
    private void drawCircle(Graphics2D g2D, String text, int startX, int startY, int radiant, FontRenderContext fontRenderContext)
    {
      g2D.fillOval(startX, startY, radiant, radiant);
      AttributedString as = new AttributedString(text, mapText15);
      TextLayout tl = new TextLayout(text,   
                                     mapText15, fontRenderContext);
      Rectangle2D r = tl.getBounds();
      g2D.drawString(as.getIterator(), startX + radiant + 2, (int)(startY + (radiant + r.getHeight()) / 2.0));
    }
  }//level ui
  
  /**
   * Draws the junction: a vertical bar at two thirds of the width, split at half the height, plus
   * a green horizontal bar running right from the split point.
   */
  private class ConnectionPanelUI extends PanelUI
  {
    /**
     * Both are recomputed from the component size on every paint.
     */
    private int width2;
    private int height2;
    
    public void paint(Graphics graphic, JComponent component)
    {
      if(allDataInProgress)
      {
        return;
      }
      int width = component.getWidth();
      int height = component.getHeight();
      if(width > 0 && height > 0)
      {
        Graphics2D g2D = (Graphics2D) graphic;
        g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, 
                             RenderingHints.VALUE_ANTIALIAS_ON); 
        
        width2 =  2 * component.getWidth() /3;
        height2 = component.getHeight() / 2;
        // For input 0, the upper half is green and the lower half black; for any other value the
        // colors are reversed.
        if(inputToOutput == 0)
        {
          g2D.setPaint(Color.BLACK);
          // The lower segment is 10 pixels taller than half the height, so it reaches past the
          // bottom edge.
          g2D.fillRect(width2, height2, 6, height2 + 10);
          g2D.setPaint(Color.GREEN);
          g2D.fillRect(width2, 0, 6, height2);
          g2D.fillRect(width2, height2, width2, 6);
        }
        else 
        {
          g2D.setPaint(Color.BLACK);
          g2D.fillRect(width2, 0, 6, height2);
          g2D.setPaint(Color.GREEN);
          g2D.fillRect(width2, height2, 6, height2 + 10);
          g2D.fillRect(width2, height2, width2, 6);
        }
        g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_DEFAULT);
      }
    }
  }//connection panel ui
  
  /**
   * Runs after mapText15 is created, because static initializers run in source order.
   */
  static 
  {
    mapText15.put(TextAttribute.FAMILY, "Dialog");
    mapText15.put(TextAttribute.SIZE, new Float(15.0));
    mapText15.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
  }
 
  /**
   * The index must be 0 to 3; drawLevels calls this only for values it has checked to be
   * non-negative.
   */
  private static Color getColor(int index)
  {
    return STATUS_COLORS[index];
  }
  
  /**
   * Updates the given input's box, and the output box too if that input is the one routed. Input
   * values other than 0 and 1 change neither input box.
   */
  public void setFormat(int input, String format, boolean error)
  {
    if(input == 0)
    {
      input1Box.setFormat(format);
      input1Box.setError(error);
    }
    else if(input == 1)
    {
      input2Box.setFormat(format);
      input2Box.setError(error);
    }
    if(this.inputToOutput == input)
    {
      outputBox.setFormat(format);
      outputBox.setError(error);
    }
    repaint();
  }
  
  /**
   * Any input other than 0 goes to the second level panel. The array is stored as given, so
   * drawLevels may rewrite its negative entries.
   */
  public void setLevels(int input, int[] levels)
  {
    if(input == 0)
    {
      levelPanel1.setLevels(levels);
    }
    else 
    {
      levelPanel2.setLevels(levels);
    }
    repaint();
  }
  
  /**
   * Copies the chosen input's current name and format into the output box, clears the output
   * error, and marks only the matching level panel as selected. Any value other than 0 takes Input
   * 2's text but selects neither level panel.
   */
  public void setOutput(int output)
  {
    inputToOutput = output;
    outputBox.setBoxName(inputToOutput == 0 ? input1Box.getBoxName() 
                                            : input2Box.getBoxName());
    outputBox.setFormat(inputToOutput == 0 ? input1Box.getFormat() 
        : input2Box.getFormat());
    outputBox.setError(false);
    levelPanel1.setSelected(inputToOutput == 0 ? true : false);
    levelPanel2.setSelected(inputToOutput == 1 ? true : false);
    repaint();
  }
  
  /**
   * Whole-panel background painter: draws the LCD look through LCDUI, then runs the default
   * PanelUI paint.
   */
  private class LCDPanelUI extends PanelUI {

    LCDUI lcdUI = new LCDUI();

    public void paint(Graphics g, JComponent c) {
      if(allDataInProgress)
      {
        return;
      }
      lcdUI.paint(g, c);
      super.paint(g, c);
    }
  }
  
  /**
   * Setting this does not repaint by itself; the painters only see the new value on the next
   * paint.
   */
  public void setAllDataInProgress(boolean allDataInProgress)
  {
    this.allDataInProgress = allDataInProgress;
  }
  
  /**
   * Any input other than 0 renames Input 2. The output box follows only when the renamed input is
   * the one routed.
   */
  public void setBoxName(int input, String boxName)
  {
    if(input == 0)
    {
      input1Box.setBoxName(boxName);
    }
    else 
    {
      input2Box.setBoxName(boxName);
    }
    if(inputToOutput == input)
    {
      outputBox.setBoxName(boxName);
    }
    repaint();
  }
}
