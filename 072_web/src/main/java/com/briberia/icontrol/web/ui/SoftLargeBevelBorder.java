/*
 * Border that paints a soft bevel mInset pixels wide from the component's own background colour.
 * Lighter rings run along the top and left and darker rings along the bottom and right. The
 * outermost ring is shifted furthest from the background. Each ring's colour comes from applying
 * getBrighter or getDarker repeatedly, using colorFactor as the scaling ratio.
 */
package com.briberia.icontrol.web.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

public class SoftLargeBevelBorder extends AbstractBorder
{
  private int               mBorderInset;

  /**
   * Scaling ratio per step: darkening multiplies each channel by it and brightening divides by it,
   * so it is meant to be below 1.
   */
  private double colorFactor = 0.8;


  public SoftLargeBevelBorder(int borderInset) {
    mBorderInset  = borderInset;
  }

    public SoftLargeBevelBorder(int borderInset, double colorFactor) {
        mBorderInset = borderInset;
        this.colorFactor = colorFactor;
    }


    public double getColorFactor() {
        return colorFactor;
    }

    public void setColorFactor(double newColorFactor) {
        colorFactor = newColorFactor;
    }



    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {

    Color oldColor = g.getColor();

    int h = height-1;
    int w = width-1;

    g.translate(x,y);

      // paint highlight
    for(int i=0; i < mBorderInset ; i++) {
        g.setColor( getHighlightColor( c, mBorderInset-i ) );
        g.drawLine( i, i, w-i, i);   // top
        g.drawLine( i, i, i, h-i);   // left
    }

      // paint shadow
    for( int i=0; i < mBorderInset ; i++) {
        g.setColor(  getShadowColor( c,  mBorderInset-i )  );
        g.drawLine( i, h-i, w-i, h-i);    // bottom
        g.drawLine( w-i, i, w-i, h-i);  // right
    }

    g.translate(-x,-y);
    g.setColor(oldColor);

  }

public Color getHighlightColor(Component c, int degree) {
    Color color = c.getBackground();
    for(int i=0; i < degree; i++) color = getBrighter(color);
    return color;
}

public Color getShadowColor(Component c, int degree) {
    Color color = c.getBackground();
    for(int i=0; i < degree; i++) color = getDarker(color);
    return color;
}

public Color getBrighter(Color c) {

    int r = c.getRed();
    int g = c.getGreen();
    int b = c.getBlue();

    // Lowest non-zero channel value: with factor 0.8, 1/(1-0.8) truncates to 5. Black becomes
    // (5,5,5), so repeated brightening can leave black.
    int i = (int)(1.0/(1.0-colorFactor));
    if ( r == 0 && g == 0 && b == 0) {
         return new Color(i, i, i);
    }
    // Raises small non-zero channels to that floor before dividing. For example, 2 becomes 5 and
    // then 5/0.8 truncates to 6. Channels that are exactly 0 stay 0.
    if ( r > 0 && r < i ) r = i;
    if ( g > 0 && g < i ) g = i;
    if ( b > 0 && b < i ) b = i;

    // Dividing by the factor brightens, and each channel is capped at 255: 200 becomes 250, 220
    // becomes 275 and is capped to 255.
    return new Color(Math.min((int)(r/colorFactor), 255),
                     Math.min((int)(g/colorFactor), 255),
                     Math.min((int)(b/colorFactor), 255));
}

public Color getDarker(Color c)
{
    // Multiplies each channel by the factor and truncates: with 0.8, 200 becomes 160.
    return new Color(Math.max((int)(c.getRed()*colorFactor), 0),
                     Math.max((int)(c.getGreen()*colorFactor), 0),
                     Math.max((int)(c.getBlue()*colorFactor), 0));
}


  public Insets getBorderInsets(Component c) {
    return new Insets(mBorderInset, mBorderInset, mBorderInset, mBorderInset);
  }

  public Insets getBorderInsets(Component c, Insets insets) {
    insets.bottom = insets.right =
      insets.top = insets.left = mBorderInset;
    return insets;
  }

  /**
   * Every pixel of the inset area is painted by the ring loops, so the border is reported as
   * opaque.
   */
  public boolean isBorderOpaque() { return true; }
}
