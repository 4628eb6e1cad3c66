/*
 * Contract for the picture the input monitor shows. setType picks one of the numbered input
 * formats, drawImage paints it scaled into a rectangle, and getSubImage returns a region in those
 * panel coordinates.
 */
package com.briberia.icontrol.common.gui.aspectratio;

import java.awt.Graphics2D;
import java.awt.Image;

public interface InputRatioImageProvider
{
  /**
   * Format codes that InputMonitor_AR.setInputType passes to setType.
   */
  public int TYPE_PURE = 0 ;
  public int TYPE_12_LBOX = 1 ;
  public int TYPE_25_LBOX = 2 ;
  public int TYPE_12_SIDE = 3 ;
  public int TYPE_25_SIDE = 4 ;
  public int TYPE_ANA = 5 ;
  public int TYPE_AFD_43_0 = 6 ;
  public int TYPE_AFD_43_1 = 7 ;
  public int TYPE_AFD_43_2 = 8 ;
  public int TYPE_AFD_43_3 = 9 ;
  public int TYPE_AFD_43_4 = 10 ;
  public int TYPE_AFD_43_5 = 11 ;
  public int TYPE_AFD_43_6 = 12 ;
  public int TYPE_AFD_43_7 = 13 ;
  public int TYPE_AFD_169_0 = 14 ;
  public int TYPE_AFD_169_1 = 15 ;
  public int TYPE_AFD_169_2 = 16 ;
  public int TYPE_AFD_169_3 = 17 ;
  public int TYPE_AFD_169_4 = 18 ;
  public int TYPE_AFD_169_5 = 19 ;


  public void setType( int type ) ;


  public void drawImage( Graphics2D g2D, int x, int y, int w, int h ) ;


  public Image getSubImage( int x, int y, int w, int h ) ;

}
