package com.briberia.icontrol.common.gui.aspectratio;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import org.apache.log4j.Logger;

/**
 * Scales the input image into the space left after the letterbox and side bars, places it by hType
 * and vType, and draws the mask bands over it.
 */
public class OutputMonitor_AR extends Monitor_AR
{

  /** generated for Serializable */
  private static final long serialVersionUID = 8695394858594463135L;

  /**
   * the log4j logger:
   */
  private static final Logger log = Logger.getLogger( OutputMonitor_AR.class ) ;


  public static final int H_OUTPOS_LEFT = 0 ;


  public static final int H_OUTPOS_RIGHT = 1 ;


  public static final int H_OUTPOS_CENTER = 2 ;


  public static final int V_OUTPOS_TOP = 0 ;


  public static final int V_OUTPOS_BOTTOM = 1 ;


  public static final int V_OUTPOS_CENTER = 2 ;

  protected Color backColor = Color.GRAY ;

  /**
   * Both values are in source lines and pixels, and they are converted to screen pixels through
   * the ratios.
   */
  int lbox_lines = 0 ;
  int side_pixels = 0 ;

  boolean initialized ;

  Image inImage ;

  AffineTransform affineTransform ;

  /**
   * Indexed like masks: top, left, bottom, right.
   */
  Rectangle2D.Double[] rectMasks = new Rectangle2D.Double[4] ;

  /**
   * the masks settings, top, left, bottom, right
   */
  int[] masks ;

  int hType = H_OUTPOS_CENTER ;

  int vType = V_OUTPOS_CENTER ;


  /**
   * sets the h- and v-positions.
   * 
   */
  public void setOutPositions( int hType, int vType ) {
    // Only the masks are recalculated here. The image transform picks up the new positions on the
    // next setInputImage.
    this.hType = hType ;
    this.vType = vType ;

    calculateMasks() ;

  }


  /**
   * sets the backgroundcolor.
   * 
   * @param backColor new backgroundcolor
   */
  public void setBackColor( Color backColor ) {
    this.backColor = backColor ;
  }


  /**
   * the image delivered to be displayed.
   * 
   * @param im the image
   */
  public void setInputImage( Image im ) {
    inImage = im ;
    // The transform is rebuilt for every image, so changes from setSides take effect here.
    updateTransform() ;

    repaint() ;
  }


  public void cleanUp() {
    super.cleanUp() ;
  }


  /**
   * the method where the size of the black lines are set and which part to display.
   * 
   * @param _lbox_lines number of lines of upper and lower black border
   * @param _side_pixels number of pixels of left and right black border
   */
  public void setSides( int _lbox_lines, int _side_pixels ) {
    // A value of -1 keeps the stored setting. Nothing is recalculated until the next image
    // arrives.
    if ( _lbox_lines != -1 ) {
      lbox_lines = _lbox_lines ;
    }
    if ( _side_pixels != -1 ) {
      side_pixels = _side_pixels ;
    }
  }


  /**
   * the method to mask out not visible parts.
   * 
   * @param masks length is allways four: top, left, bottom, right.
   */
  public void setMasks( int[] masks ) {
    if ( log.isDebugEnabled() && masks != null && masks.length == 4 ) {
      log.debug( "setMasks - " + masks[0] + "," + masks[1] + "," + masks[2] + "," + masks[3] ) ;
    }

    // Null or wrong-length arrays are ignored, and the previous masks stay.
    if ( masks == null || masks.length != 4 ) {
      return ;
    }

    this.masks = masks ;

    // Before the first transform the masks are only stored. updateTransform calculates them later.
    if ( !initialized )
      return ;

    calculateMasks() ;
  }


  /**
   * calculates the masks.
   */
  private void calculateMasks() {
    if ( masks == null )
      return ;

    // lines to y-pixels
    double top = masks[0] / ratioHeight ;
    // pixels to x-pixels
    double left = masks[1] / ratioWidth ;
    // lines to y-pixels
    double bottom = masks[2] / ratioHeight ;
    // pixels to x-pixels
    double right = masks[3] / ratioWidth ;

    double x = 0 ;
    double y = 0 ;
    double w = 0 ;
    double h = 0 ;
    // calculate X
    if ( hType == H_OUTPOS_CENTER ) {
      // The halving is integer division before scaling. Example: side_pixels 101 gives 50, and
      // with ratioWidth 2 that makes x = 25.
      x = ( side_pixels / 2 ) / ratioWidth ;
    } else if ( hType == H_OUTPOS_RIGHT ) {
      x = ( (double) side_pixels ) / ratioWidth ;
    }
    // calculate Y
    if ( vType == V_OUTPOS_CENTER ) {
      y = ( lbox_lines / 2 ) / ratioHeight ;
    } else if ( vType == V_OUTPOS_BOTTOM ) {
      y = ( (double) lbox_lines ) / ratioHeight ;
    }
    // top rectangle, allways starts at x, y
    w = ( pixels - side_pixels ) / ratioWidth ;
    rectMasks[0] = new Rectangle2D.Double( x, y, w, top ) ;

    // left rectangle, allways starts at x, y
    h = ( lines - lbox_lines ) / ratioHeight ;
    rectMasks[1] = new Rectangle2D.Double( x, y, left, h ) ;

    // bottom rectangle
    if ( vType == V_OUTPOS_CENTER ) {
      // The bottom mask ends at the bottom of the image area. Example: (576 - 72 - 10) / 2 puts it
      // at 247 px.
      y = ( lines - lbox_lines / 2 - masks[2] ) / ratioHeight ;
    } else if ( vType == V_OUTPOS_BOTTOM ) {
      y = ( lines - (double) masks[2] ) / ratioHeight ;
    } else {
      y = ( lines - lbox_lines - masks[2] ) / ratioHeight ;
    }
    // x is the same as the top rectangle
    w = ( pixels - side_pixels ) / ratioWidth ;
    rectMasks[2] = new Rectangle2D.Double( x, y, w, bottom ) ;

    // right rectangle
    if ( hType == H_OUTPOS_CENTER ) {
      // The right mask ends at the right edge of the image area, which mirrors the bottom case.
      x = ( pixels - side_pixels / 2 - masks[3] ) / ratioWidth ;
    } else if ( hType == H_OUTPOS_RIGHT ) {
      x = ( pixels - (double) masks[3] ) / ratioWidth ;
    } else {
      x = ( pixels - side_pixels - masks[3] ) / ratioWidth ;
    }
    // y is the same as the left rectangle
    if ( vType == V_OUTPOS_CENTER ) {
      y = ( lbox_lines / 2 ) / ratioHeight ;
    } else if ( vType == V_OUTPOS_BOTTOM ) {
      y = ( (double) lbox_lines ) / ratioHeight ;
    } else {
      y = 0 ;
    }
    h = ( lines - lbox_lines ) / ratioHeight ;
    rectMasks[3] = new Rectangle2D.Double( x, y, right, h ) ;

  }


  private void updateTransform() {
    // do nothing if no ratio info is set
    if ( inImage == null || lbox_lines == -1 )
      return ;

    double tx = 0 ;
    double ty = 0 ;

    double sx = 1.0 ;
    double sy = 1.0 ;

    // calculate X
    if ( hType == H_OUTPOS_CENTER ) {
      tx = ( side_pixels / 2 ) / ratioWidth ;
    } else if ( hType == H_OUTPOS_RIGHT ) {
      tx = ( (double) side_pixels ) / ratioWidth ;
    }

    double spaceLeft_w = ( pixels - side_pixels ) / ratioWidth ;
    // This fits the image width into the space left. Example: 270 px of space and an image 360
    // wide give sx 0.75.
    sx = spaceLeft_w / (double) inImage.getWidth( null ) ;

    // calculate Y
    if ( vType == V_OUTPOS_CENTER ) {
      ty = ( lbox_lines / 2 ) / ratioHeight ;
    } else if ( vType == V_OUTPOS_BOTTOM ) {
      ty = ( (double) lbox_lines ) / ratioHeight ;
    }

    double spaceLeft_h = ( lines - lbox_lines ) / ratioHeight ;
    sy = spaceLeft_h / (double) inImage.getHeight( null ) ;

    affineTransform = new AffineTransform( sx, 0, 0, sy, tx, ty ) ;
    calculateMasks() ;

    // After this point setMasks recalculates the masks immediately.
    initialized = true ;

  }


  /**
   * the paint method.
   * 
   * @see java.awt.Component#paint(java.awt.Graphics)
   */
  public void paint( Graphics g ) {
    if ( inImage == null || affineTransform == null ) {
      super.paint( g ) ;
      return ;
    }

    Graphics2D g2D = (Graphics2D) g ;
    g2D.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON ) ;

    g2D.setPaint( backColor ) ;
    g2D.fillRect( xStartArea, yStartArea, wArea, hArea ) ;
    // The background goes first, then the image, then the masks over it.
    g2D.drawImage( inImage, affineTransform, null ) ;

    // draw the masks
    if ( masks != null ) {
      // The masks are always painted gray, whatever backColor is set to.
      g2D.setPaint( Color.GRAY ) ;
      for ( int i = 0 ; i < 4 ; i++ ) {
        g2D.fill( rectMasks[i] ) ;
      }
    }

    g2D.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT ) ;
  }

}
