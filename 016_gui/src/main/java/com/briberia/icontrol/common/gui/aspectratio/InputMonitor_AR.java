/*
 * Draws an input picture into the panel's area through a provider, paints crop bands over it, and
 * hands the part left uncropped to an output monitor. The area, source size and ratios come from
 * Monitor_AR, so setStartCoordinates and setDimensions must run before setCrops. setCrops turns
 * line and pixel counts into panel rectangles and sub-image bounds, which paint then uses. Until
 * setCrops has run once, paint falls back to plain panel painting.
 */
package com.briberia.icontrol.common.gui.aspectratio;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

import org.apache.log4j.Logger;

public class InputMonitor_AR extends Monitor_AR
{

  /** generated for Serializable */
  private static final long serialVersionUID = -5188445675966329656L;

  /**
   * the log4j logger:
   */
  private static final Logger log = Logger.getLogger( InputMonitor_AR.class ) ;

  private Paint CROP_PAINT = Color.BLACK ;
  
  /**
   * Set in the constructor and never null afterwards until cleanUp clears it.
   */
  InputRatioImageProvider provider ;

  /**
   * Source-unit crop amounts: vcrop_lines is the total cropped, vpos_lines the share taken at the
   * top, and likewise for the horizontal pair.
   */
  int vcrop_lines = 0 ;
  int vpos_lines = 0 ;
  int hcrop_pixels = 0 ;
  int hpos_pixels = 0 ;

  Rectangle2D.Double vRectTop ;
  Rectangle2D.Double vRectBottom ;
  Rectangle2D.Double hRectLeft ;
  Rectangle2D.Double hRectRight ;

  /**
   * Bounds of the uncropped region in panel pixels, measured from the area origin rather than from
   * xStartArea and yStartArea.
   */
  int subImage_x ;
  int subImage_y ;
  int subImage_w ;
  int subImage_h ;

  boolean initialized ;

  OutputMonitor_AR outputMonitor ;


  public InputMonitor_AR() {
    this( null ) ;
  }


  /**
   * sets the paint.
   * 
   * @param color the new Paint
   */
  public void setPaint( final Paint color ) {
    CROP_PAINT = color ;
  }


  /**
   * A null provider is replaced by the default one, so paint and setInputType always have a
   * provider.
   */
  public InputMonitor_AR( InputRatioImageProvider _imageProvider ) {
    if ( _imageProvider == null ) {
      _imageProvider = new DefaultInputRatioImageProvider() ;
    }

    provider = _imageProvider ;
  }


  public void setOutputMonitor( OutputMonitor_AR outputMonitor ) {
    this.outputMonitor = outputMonitor ;
  }


  /**
   * Call nothing else afterwards, because setInputType and an initialized paint dereference
   * provider.
   */
  public void cleanUp() {
    if ( provider != null ) {
      provider = null ;
    }
    if ( outputMonitor != null ) {
      outputMonitor = null ;
    }
    super.cleanUp() ;
  }


  public void setCrops( int _vcrop_lines, int _vpos_lines, int _hcrop_pixels, int _hpos_pixels ) {
    if ( log.isDebugEnabled() ) {
      log.debug( "setCrops - _vcrop_lines " + _vcrop_lines + " _vpos_lines " + _vpos_lines
          + " _hcrop_pixels "
          + _hcrop_pixels + " _hpos_pixels " + _hpos_pixels ) ;
    }
    if ( _vcrop_lines != -1 ) {
      vcrop_lines = _vcrop_lines ;
    }
    if ( _vpos_lines != -1 ) {
      vpos_lines = _vpos_lines ;
    }
    if ( _hcrop_pixels != -1 ) {
      hcrop_pixels = _hcrop_pixels ;
    }
    if ( _hpos_pixels != -1 ) {
      hpos_pixels = _hpos_pixels ;
    }
    // The sub-image starts as the whole area each call, so only the current crops shrink it.
    subImage_x = 0 ;
    subImage_y = 0 ;
    subImage_w = wArea ;
    subImage_h = hArea ;
    if ( vcrop_lines != 0 ) {
      if ( vpos_lines != 0 ) {
        vRectTop = new Rectangle2D.Double( xStartArea, yStartArea, wArea, vpos_lines / ratioHeight ) ;
        subImage_y = (int) ( vpos_lines / ratioHeight ) ;
      }
      if ( vcrop_lines != 0 ) {
        // Line at which the bottom band starts, since it holds the crop lines not taken at the
        // top.
        double top = lines - ( vcrop_lines - vpos_lines ) ;
        // Math.ceil rounds the removed height up, so a fractional band costs the sub-image a whole
        // pixel.
        subImage_h = hArea - (int) Math.ceil( vcrop_lines / ratioHeight ) ;
        vRectBottom = new Rectangle2D.Double( xStartArea, yStartArea + top / ratioHeight, wArea,
            ( vcrop_lines - vpos_lines ) / ratioHeight ) ;
      }
    }

    if ( hcrop_pixels != 0 ) {
      if ( hpos_pixels != 0 ) {
        hRectLeft = new Rectangle2D.Double( xStartArea, yStartArea, hpos_pixels / ratioWidth, hArea ) ;
        subImage_x = (int) ( hpos_pixels / ratioWidth ) ;
      }
      if ( hcrop_pixels != 0 ) {
        // Same as the vertical case, but for the right band, measured in source pixels.
        double left = pixels - ( hcrop_pixels - hpos_pixels ) ;
        subImage_w = wArea - (int) Math.ceil( hcrop_pixels / ratioWidth ) ;
        hRectRight = new Rectangle2D.Double( xStartArea + left / ratioWidth, yStartArea,
            ( hcrop_pixels - hpos_pixels ) / ratioWidth, hArea ) ;
      }
    }

    initialized = true ;
  }


  public void setInputType( int inRatio ) {
    provider.setType( inRatio ) ;
  }


  /**
   * Order matters: the image is drawn first, then the bands over it, and finally the sub-image is
   * passed on. setInputImage repaints the output monitor, so each paint here refreshes it.
   */
  public void paint( Graphics g ) {

    if ( !initialized ) {
      super.paint( g ) ;
      return ;
    }

    Graphics2D g2D = (Graphics2D) g ;
    g2D.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON ) ;

    provider.drawImage( g2D, xStartArea, yStartArea, wArea, hArea ) ;

    if ( log.isDebugEnabled() ) {
      log.debug( "paint - vcrop_lines " + vcrop_lines + " hcrop_pixels " + hcrop_pixels ) ;
    }

    if ( vcrop_lines != 0 ) {
      if ( vpos_lines != 0 ) {
        g2D.setPaint( CROP_PAINT ) ;
        g2D.fill( vRectTop ) ;
      }
      if ( vcrop_lines != 0 ) {
        g2D.setPaint( CROP_PAINT ) ;
        g2D.fill( vRectBottom ) ;
      }
    }

    if ( hcrop_pixels != 0 ) {
      if ( hpos_pixels != 0 ) {
        g2D.setPaint( CROP_PAINT ) ;
        g2D.fill( hRectLeft ) ;
      }
      if ( hcrop_pixels != 0 ) {
        g2D.setPaint( CROP_PAINT ) ;
        g2D.fill( hRectRight ) ;
      }
    }

    // Restores the default antialiasing so later painting with this Graphics is not affected.
    g2D.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT ) ;

    if ( outputMonitor != null ) {
      outputMonitor.setInputImage( provider.getSubImage( subImage_x, subImage_y, subImage_w, subImage_h ) ) ;
    }

  }

}
