/*
 * Paints a status tile: an inverted trapezoid filled with the status colour, with one band along
 * its top and left and another along its right and bottom, translucent black and white normally
 * and orange and yellow when selected, and a label centred over it. The three outlines are cached
 * in GeneralPath fields and rebuilt on the next paint only after a size or border change sets
 * shapeChanged. Text may be plain or HTML; setText keeps the HTML view that paintComponent uses.
 */
package com.briberia.icontrol.beans.view;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.GeneralPath;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.text.View;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

/** <code>UMD</code> component (can display label and background color)
 *
 */
public class UMD extends JComponent {

  private static final Logger log = Logger.getLogger(UMD.class);
 
  /**
   * Status color painted in UMD
   */  
  private Color statusColor = Color.GRAY;
  private Color statusShadowColor = Color.BLACK;
  
  /**
   * Built in component coordinates by generatePaths and reused across paints while shapeChanged
   * stays false.
   */
  private GeneralPath shadowPath = new GeneralPath();
  private GeneralPath highlightPath = new GeneralPath();
  private GeneralPath umdPath = new GeneralPath();

  private boolean shapeChanged = true;

  private String text;
  private boolean selected;

  public void reshape(int x, int y, int width, int height) 
  {
    // setBounds and setSize end up here; OR-ing keeps a rebuild already requested, and a pure move
    // with the same size leaves the flag alone.
    shapeChanged |= (width != getWidth() || height != getHeight());  
    super.reshape(x,y,width,height);
  }

  /**
   * @return the text
   */
  public String getText() 
  {
    return text;
  }


  /**
   * @param text the text to set
   */
  public void setText(String text) 
  {
    this.text = text;
    // Stores an HTML view in the "html" client property when the text is HTML and clears it
    // otherwise; paintComponent reads that property.
    BasicHTML.updateRenderer(this, text);
    repaint();
  }

  /**
   * @param border the border to set
   */
  public void setBorder(Border border) 
  {
    // Insets change with the border, and the paths are laid out inside the insets.
    shapeChanged = true;
    super.setBorder(border);
    repaint();
  } 

  /**
   * Changes the color reflecting the status UMD
   */
  public void setStatusColor(Color color)
  {
    statusColor = color;
    // Black with the status colour's alpha, used as the top stop of the fill gradient so the tile
    // darkens towards its top.
    statusShadowColor = new Color(0,0,0, statusColor.getAlpha());
    if (log.isDebugEnabled())
      log.debug("setStatusColor - "+color);
     
    repaint();    
  }
  
  /**
   * Returns the current status color
   */
  public Color getStatusColor()
  {
    return statusColor;
  }
  
  /**
   * Sets the selection state; a selected UMD paints its frame in orange and yellow.
   *
   */
  public void setSelected(boolean selected)
  {
    if (this.selected != selected)
    {
      this.selected = selected;
      repaint();
    }
  }
  
  /**
   * @return the selected
   */
  public boolean isSelected() {
    return selected;
  }
  
  private void generatePaths()
  {
    shapeChanged = false;
    
    Insets insets = getInsets();
    
    float height = getHeight();
    float top = insets.top;
    float bottom = height - insets.bottom;
    float width = getWidth();
    float left = insets.left;
    float right = width - insets.right;
    // The bevel width is taken from the full component height, before insets are removed: height
    // 64 gives buffer 2 and buffer2 2.8.
    float buffer = height/32;
    float buffer2 = 1.4f*buffer;

    
    // From here width and height are the space inside the insets; the slanted sides move in by
    // this inner height, giving 45 degree edges.
    width = right-left;
    height = bottom-top;
    
    // create umd shadow path
    shadowPath.reset();
    shadowPath.moveTo( left, top);
    shadowPath.lineTo( right, top);
    shadowPath.lineTo( right-buffer, top+buffer);
    shadowPath.lineTo( left+buffer, top+buffer);
    shadowPath.lineTo( left+height-buffer, bottom-buffer);
    shadowPath.lineTo( left+height-buffer2, bottom);
    shadowPath.lineTo( left, top+buffer2);
    shadowPath.closePath();

    // create umd highlight path
    highlightPath.reset();
    highlightPath.moveTo( right, top+buffer2); 
    highlightPath.lineTo( right-height+buffer2, bottom); 
    highlightPath.lineTo( left+height-buffer2, bottom); 
    highlightPath.lineTo( left+height-buffer, bottom-buffer); 
    highlightPath.lineTo( right-height+buffer, bottom-buffer); 
    highlightPath.lineTo( right-buffer, top+buffer);
    highlightPath.closePath();
    
    // With no insets, width 300 and height 40 give buffer 1.25, a top edge 297.5 wide and a bottom
    // edge 222.5 wide, since the bottom loses the inner height on each side.
    umdPath.reset();
    umdPath.moveTo( left+buffer, top+buffer);
    umdPath.lineTo( right-buffer, top+buffer);
    umdPath.lineTo( right-height+buffer, bottom-buffer);
    umdPath.lineTo( left+height-buffer, bottom-buffer);
    umdPath.closePath();
  }
  

  protected void paintComponent(Graphics g)
  {
    if(shapeChanged)
      generatePaths();
      
    // paint shadow
    Graphics2D g2 = (Graphics2D)g;
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    
    // fill background outside of sphape
    g.setColor(getBackground());
    g.fillRect(0,0, getWidth(), getHeight());

    g.setColor(selected ? Color.ORANGE : new Color(0,0,0,127));
    g2.fill(shadowPath);

    // paint highlight
    g.setColor(selected ? Color.YELLOW : new Color(255,255,255,127));
    g2.fill(highlightPath);   
    
    g.setColor(statusColor);
    // Vertical gradient: it fades from statusShadowColor at y = 0 to statusColor at a third of the
    // height and stays solid below, so height 60 gives a 20 px fade.
    g2.setPaint(new GradientPaint(100,0, statusShadowColor, 100,getHeight()/3, statusColor, false));
    g2.fill(umdPath);
    
    g2.setPaint(null);
    
    FontMetrics fm = g.getFontMetrics();
    Insets i = getInsets();
    Rectangle viewRect = new Rectangle();
    Rectangle iconRect = new Rectangle();
    Rectangle textRect = new Rectangle();

    viewRect.x = i.left;
    viewRect.y = i.top;
    viewRect.width = getWidth() - (i.right + viewRect.x);
    viewRect.height = getHeight() - (i.bottom + viewRect.y);

    textRect.height = 0;
    textRect.width = 0;
    textRect.y = 0;
    textRect.x = 0;

    iconRect.height = 0;
    iconRect.width = 0;
    iconRect.y = 0;
    iconRect.x = 0;

    // we don't use any mnemonic (no better place to do that..)
    Font f = getFont();
    g.setFont(f);

    // layout the text and icon
    String text = SwingUtilities.layoutCompoundLabel(
            (JComponent) this, fm, getText(), null,
            0, 0,
            0, 0,
            viewRect, iconRect, textRect,
            0);

   // The layout above passed 0 for alignment and text position, which is SwingConstants.CENTER, so
   // textRect is centred in the area inside the insets; null or empty text draws nothing.
   if (text != null && !text.equals("")) {
       View v = (View) getClientProperty("html");
       // HTML text is painted by its view into textRect; plain text is drawn at the baseline found
       // from the font ascent, and index -1 means no character is underlined.
       if (v != null) {
           v.paint(g, textRect);
       }
       else {
           g.setColor(getForeground());
           BasicGraphicsUtils.drawStringUnderlineCharAt(g,text,
                                                           -1,
                                                           textRect.x,
                                                           textRect.y + fm.getAscent());
       }
    }
  }


  /**
   * Demo frame: each click sets a random status colour with random alpha, a random background, a
   * matte border with a wide right side and an HTML label, which exercises the path rebuild and
   * the HTML view.
   */
  public static void main(String[] args) {
    
    BasicConfigurator.configure();
      
    JFrame frame = new JFrame("New UMD component demo");
      
    Container pane = frame.getContentPane();
    final UMD umd = new UMD();
    
    umd.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        umd.setStatusColor(new Color((float) Math.random(), (float) Math.random(), (float) Math.random(), (float) Math.random()));
        Color bkgd = new Color((float)Math.random(),(float)Math.random(),(float)Math.random());
        umd.setBackground(  bkgd  );
        umd.setBorder(BorderFactory.createMatteBorder(10,10,10,100, bkgd));
        umd.setText("<html><b>Dynamic toto UMD</b></html>");
      }
    });
    
    frame.setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
    
    pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));
    pane.setBackground(Color.DARK_GRAY);
    pane.add(umd);
    
    frame.setSize(640, 80);
    frame.setVisible(true);
  }
}
