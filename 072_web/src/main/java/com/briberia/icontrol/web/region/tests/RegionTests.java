/*
 * Checks Region's edge and size calculations against pixel values worked out by hand. The static
 * block builds a shared 800 by 600 root at 2 pixels per inch once, and testRegion1 to testRegion5
 * use it; the last four tests each build a 550 by 450 root at 25 pixels per inch. Each test builds
 * one Region from anchor points and offsets, or from percentage, inch or auto strings, then
 * compares calcTop, calcLeft, calcBottom, calcRight, calcWidth and calcHeight using exact double
 * equality. Bottom and right are expected as distances in from the root's bottom and right edges,
 * so in every case left plus width plus right equals the root width, and top plus height plus
 * bottom equals the root height.
 */
package com.briberia.icontrol.web.region.tests;

import com.briberia.icontrol.web.region.DefinedRegionCoordinate;
import com.briberia.icontrol.web.region.Layout;
import com.briberia.icontrol.web.region.Region;
import com.briberia.icontrol.web.region.RegionAlign;
import com.briberia.icontrol.web.region.RootLayout;

import junit.framework.TestCase;

public class RegionTests extends TestCase {

  /**
   * Shared by testRegion1 to testRegion5 and set once, when the class is initialised, before any
   * test runs.
   */
  private static Layout layout = null;
  static RootLayout rootLayout = null;
  
  static {
    layout = Layout.newLayout();
  	rootLayout = new RootLayout(800.0d, 600.0d);
  	// At 2 pixels per inch, the expected values below count 10in as 20 pixels both horizontally
  	// and vertically.
  	rootLayout.setHorizontalPixelToInchRatio(2.0);
  	rootLayout.setVerticalPixelToInchRatio(2.0);
    layout.loadRootLayout(rootLayout);

  }
  
  
  public void testRegion1() throws Exception {
    
    // The first offset pair (10in, 20in) moves the top-left anchor to x 20, y 40. The second pair
    // (-30in, -40in) pulls the bottom-right anchor 60 and 80 pixels in, which the test expects as
    // right 60 and bottom 80.
    Region region = new Region(rootLayout, "myRegion", layout.getRegionPoint("topLeft"), RegionAlign.TOP_LEFT, layout.getRegionPoint("bottomRight"), RegionAlign.BOTTOM_RIGHT, new DefinedRegionCoordinate("10in"), new DefinedRegionCoordinate("20in"), new DefinedRegionCoordinate("-30in"), new DefinedRegionCoordinate("-40in"), 0);
    
    double doyTop = region.calcTop();
    assertTrue("error! " + doyTop, doyTop == 40);

    double doyLeft = region.calcLeft();
    assertTrue("error! " + doyLeft, doyLeft == 20);
    
    double doyBottom = region.calcBottom();
    assertTrue("error! " + doyBottom, doyBottom == 80);

    double doyRight = region.calcRight();
    assertTrue("error! " + doyRight, doyRight == 60);
    
    double doyWidth = region.calcWidth();
    // 720 is 800 - 20 - 60, and 480 below is 600 - 40 - 80.
    assertTrue("error! " + doyWidth, doyWidth == 720);
    
    double doyHeight = region.calcHeight();
    assertTrue("error! " + doyHeight, doyHeight == 480);
        
  	
  }
  
  
  
  public void testRegion2() throws Exception {
    
    // The offsets are the same as in testRegion1, but on inner points. The expected edges put p11
    // at 200,150 and p33 at 600,450. That gives left 200+20, top 150+40, right 800-(600-60) and
    // bottom 600-(450-80).
    Region region = new Region(rootLayout, "myRegion", layout.getRegionPoint("p11"), RegionAlign.TOP_LEFT, layout.getRegionPoint("p33"), RegionAlign.BOTTOM_RIGHT, new DefinedRegionCoordinate("10in"), new DefinedRegionCoordinate("20in"), new DefinedRegionCoordinate("-30in"), new DefinedRegionCoordinate("-40in"), 0);
    
    double doyTop = region.calcTop();
    assertTrue("error! " + doyTop, doyTop == 190);

    double doyLeft = region.calcLeft();
    assertTrue("error! " + doyLeft, doyLeft == 220);
    
    double doyBottom = region.calcBottom();
    assertTrue("error! " + doyBottom, doyBottom == 230);

    double doyRight = region.calcRight();
    assertTrue("error! " + doyRight, doyRight == 260);
    
    double doyWidth = region.calcWidth();
    assertTrue("error! " + doyWidth, doyWidth == 320);
    
    double doyHeight = region.calcHeight();
    assertTrue("error! " + doyHeight, doyHeight == 180);
        
  	
  }
  
  
  
  public void testRegion3() throws Exception {
    
    // Width and height are 25% of the root, so 200 and 150. The bottom-right corner sits 20 pixels
    // left of and 40 above p23, which the expected values put at 400,450. That gives right 800-380
    // and bottom 600-410, then left 380-200 and top 410-150.
    Region region = new Region(rootLayout, "myRegion", "25%", "25%", layout.getRegionPoint("p23"), RegionAlign.BOTTOM_RIGHT, new DefinedRegionCoordinate("-10in"), new DefinedRegionCoordinate("-20in"), 0);
    
    double doyTop = region.calcTop();
    assertTrue("error! " + doyTop, doyTop == 260);

    double doyLeft = region.calcLeft();
    assertTrue("error! " + doyLeft, doyLeft == 180);
    
    double doyBottom = region.calcBottom();
    assertTrue("error! " + doyBottom, doyBottom == 190);

    double doyRight = region.calcRight();
    assertTrue("error! " + doyRight, doyRight == 420);
    
    double doyWidth = region.calcWidth();
    assertTrue("error! " + doyWidth, doyWidth == 200);
    
    double doyHeight = region.calcHeight();
    assertTrue("error! " + doyHeight, doyHeight == 150);
        
  	
  }
  
  public void testRegion4() throws Exception {
    
    // The strings run left, top, right, bottom, width, height, the same order testRegion5 relies
    // on. Left is 90% of 800 = 720, top is 70% of 600 = 420, width is 10% = 80 and height is 30% =
    // 180. The auto right and bottom are expected as 0, which is also what is left of the root.
    Region region = new Region(rootLayout, "myRegion", "90%", "70%", "auto", "auto", "10%", "30%", 0);
    
    
    double doyTop = region.calcTop();
    assertTrue("error! " + doyTop, doyTop == 420);

    double doyLeft = region.calcLeft();
    assertTrue("error! " + doyLeft, doyLeft == 720);
    
    double doyBottom = region.calcBottom();
    assertTrue("error! " + doyBottom, doyBottom == 0);

    double doyRight = region.calcRight();
    assertTrue("error! " + doyRight, doyRight == 0);
    
    double doyWidth = region.calcWidth();
    assertTrue("error! " + doyWidth, doyWidth == 80);
    
    double doyHeight = region.calcHeight();
    assertTrue("error! " + doyHeight, doyHeight == 180);
        
  	
  }
  
  public void testRegion5() throws Exception {
    
    // Left and top are auto, so they come from the opposite edge and the size. Right 60in is 120
    // pixels and width 250in is 500, so left = 800-120-500 = 180. Bottom 100 and height 300 give
    // top = 600-100-300 = 200.
    Region region = new Region(rootLayout, "myRegion", "auto", "auto", "60in", "50in", "250in", "150in", 0);
    
    
    double doyTop = region.calcTop();
    assertTrue("error! " + doyTop, doyTop == 200);

    double doyLeft = region.calcLeft();
    assertTrue("error! " + doyLeft, doyLeft == 180);
    
    double doyBottom = region.calcBottom();
    assertTrue("error! " + doyBottom, doyBottom == 100);

    double doyRight = region.calcRight();
    assertTrue("error! " + doyRight, doyRight == 120);
    
    double doyWidth = region.calcWidth();
    assertTrue("error! " + doyWidth, doyWidth == 500);
    
    double doyHeight = region.calcHeight();
    assertTrue("error! " + doyHeight, doyHeight == 300);
        
  	
  }
  
  public void testRegion6() throws Exception {
  	
  	Layout aLayout = Layout.newLayout();
  	
  	RootLayout aRootLayout = new RootLayout(550.0d, 450.0d);
  	// At 25 pixels per inch, 1in is 25 pixels, 1.4in is 35, 4.1in is 102.5 and 3.3in is 82.5.
  	aRootLayout.setHorizontalPixelToInchRatio(25);
  	aRootLayout.setVerticalPixelToInchRatio(25);
    aLayout.loadRootLayout(rootLayout);
  	
    // The bottom-right corner is anchored at bottomRight and pulled in 25 and 35, giving right 25
    // and bottom 35. The top-left corner sits 102.5 and 82.5 before p33, which is expected at
    // 412.5,337.5, so left is 310 and top is 255. Width is 550-310-25 = 215 and height is
    // 450-255-35 = 160.
    Region region = new Region(aRootLayout, "myRegion", aLayout.getRegionPoint("bottomRight"), RegionAlign.BOTTOM_RIGHT, aLayout.getRegionPoint("p33"), RegionAlign.TOP_LEFT, new DefinedRegionCoordinate("-1in"), new DefinedRegionCoordinate("-1.4in"), new DefinedRegionCoordinate("-4.1in"), new DefinedRegionCoordinate("-3.3in"), 0);
    
    double doyTop = region.calcTop();
    assertTrue("error! " + doyTop, doyTop == 255);

    double doyLeft = region.calcLeft();
    assertTrue("error! " + doyLeft, doyLeft == 310);
    
    double doyBottom = region.calcBottom();
    assertTrue("error! " + doyBottom, doyBottom == 35);

    double doyRight = region.calcRight();
    assertTrue("error! " + doyRight, doyRight == 25);
    
    double doyHeight = region.calcHeight();
    assertTrue("error! " + doyHeight, doyHeight == 160);
    
    double doyWidth = region.calcWidth();
    assertTrue("error! " + doyWidth, doyWidth == 215);
        
  	
  }
  
  public void testRegion7() throws Exception {
  	
  	Layout aLayout = Layout.newLayout();
  	
  	RootLayout aRootLayout = new RootLayout(550.0d, 450.0d);
  	aRootLayout.setHorizontalPixelToInchRatio(25);
  	aRootLayout.setVerticalPixelToInchRatio(25);
    aLayout.loadRootLayout(rootLayout);
  	
    // The size is given explicitly as 6in by 5in (150 by 125) with only a bottom-right anchor. So
    // left is 550-25-150 = 375 and top is 450-35-125 = 290.
    Region region = new Region(aRootLayout, "myRegion", "6in", "5in", aLayout.getRegionPoint("bottomRight"), RegionAlign.BOTTOM_RIGHT, new DefinedRegionCoordinate("-1in"), new DefinedRegionCoordinate("-1.4in"), 0);
        
    double doyWidth = region.calcWidth();
    assertTrue("error! " + doyWidth, doyWidth == 150);
    
    double doyHeight = region.calcHeight();
    assertTrue("error! " + doyHeight, doyHeight == 125);
    
    double doyTop = region.calcTop();
    assertTrue("error! " + doyTop, doyTop == 290);

    double doyLeft = region.calcLeft();
    assertTrue("error! " + doyLeft, doyLeft == 375);
    
    double doyBottom = region.calcBottom();
    assertTrue("error! " + doyBottom, doyBottom == 35);

    double doyRight = region.calcRight();
    assertTrue("error! " + doyRight, doyRight == 25);
        
  	
  }
  
  public void testRegion8() throws Exception {
  	
  	Layout aLayout = Layout.newLayout();
  	
  	RootLayout aRootLayout = new RootLayout(550.0d, 450.0d);
  	aRootLayout.setHorizontalPixelToInchRatio(25);
  	aRootLayout.setVerticalPixelToInchRatio(25);
    aLayout.loadRootLayout(rootLayout);
  	
    // Width is given as 6in but height is auto. The expected values therefore take left from the
    // fixed width (375, not the 310 that p33 gives) and top from p33 (255, as in testRegion6).
    Region region = new Region(aRootLayout, "myRegion", "6in", "auto", aLayout.getRegionPoint("bottomRight"), RegionAlign.BOTTOM_RIGHT, aLayout.getRegionPoint("p33"), RegionAlign.TOP_LEFT, new DefinedRegionCoordinate("-1in"), new DefinedRegionCoordinate("-1.4in"), new DefinedRegionCoordinate("-4.1in"), new DefinedRegionCoordinate("-3.3in"), 0);
    
    double doyWidth = region.calcWidth();
    assertTrue("error! " + doyWidth, doyWidth == 150);
    
    double doyHeight = region.calcHeight();
    assertTrue("error! " + doyHeight, doyHeight == 160);
    
    double doyLeft = region.calcLeft();
    assertTrue("error! " + doyLeft, doyLeft == 375);
    
    double doyTop = region.calcTop();
    assertTrue("error! " + doyTop, doyTop == 255);

    double doyBottom = region.calcBottom();
    assertTrue("error! " + doyBottom, doyBottom == 35);

    double doyRight = region.calcRight();
    assertTrue("error! " + doyRight, doyRight == 25);
    
  }
  
  public void testRegion9() throws Exception {
  	
  	Layout aLayout = Layout.newLayout();
  	
  	RootLayout aRootLayout = new RootLayout(550.0d, 450.0d);
  	aRootLayout.setHorizontalPixelToInchRatio(25);
  	aRootLayout.setVerticalPixelToInchRatio(25);
    aLayout.loadRootLayout(rootLayout);
  	
    // With both width and height given, the second anchor point is expected to have no effect, so
    // every value matches testRegion7 rather than testRegion6.
    Region region = new Region(aRootLayout, "myRegion", "6in", "5in", aLayout.getRegionPoint("bottomRight"), RegionAlign.BOTTOM_RIGHT, aLayout.getRegionPoint("p33"), RegionAlign.TOP_LEFT, new DefinedRegionCoordinate("-1in"), new DefinedRegionCoordinate("-1.4in"), new DefinedRegionCoordinate("-4.1in"), new DefinedRegionCoordinate("-3.3in"), 0);
    
    double doyWidth = region.calcWidth();
    assertTrue("error! " + doyWidth, doyWidth == 150);
    
    double doyHeight = region.calcHeight();
    assertTrue("error! " + doyHeight, doyHeight == 125);
    
    double doyTop = region.calcTop();
    assertTrue("error! " + doyTop, doyTop == 290);

    double doyLeft = region.calcLeft();
    assertTrue("error! " + doyLeft, doyLeft == 375);
    
    double doyBottom = region.calcBottom();
    assertTrue("error! " + doyBottom, doyBottom == 35);

    double doyRight = region.calcRight();
    assertTrue("error! " + doyRight, doyRight == 25);
        
  	
  }


}
