/*
 * Base panel that holds the drawing area and the source size. setDimensions derives the source
 * units per panel pixel; for example, 720 pixels in a 360-wide area gives ratioWidth 2.
 */
package com.briberia.icontrol.common.gui.aspectratio;

import javax.swing.JPanel;

public class Monitor_AR extends JPanel
{

  int xStartArea = -1 ;

  int yStartArea = -1 ;

  int wArea = -1 ;

  int hArea = -1 ;

  double lines = -1 ;

  double pixels = -1 ;

  double ratioWidth ;

  double ratioHeight ;


  public void setStartCoordinates( int _xStartArea, int _yStartArea ) {
    xStartArea = _xStartArea ;
    yStartArea = _yStartArea ;
  }


  public void setDimensions( int _lines, int _pixels, int _wArea, int _hArea ) {
    lines = _lines ;
    pixels = _pixels ;
    wArea = _wArea ;
    hArea = _hArea ;
    ratioWidth = pixels / wArea ;
    ratioHeight = lines / hArea ;
  }


  public void cleanUp() {}
}
