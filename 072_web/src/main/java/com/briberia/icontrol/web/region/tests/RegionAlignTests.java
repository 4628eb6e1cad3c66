/*
 * Pins down the arithmetic of RegionAlign's calcLeft and calcTop for all nine alignment constants,
 * run by JUnit 3 as the three public test methods of this TestCase. Each test passes the same
 * first argument (150 for left, 200 for top) and second argument 300, and changes only the third:
 * zero, then 50, then minus 50. Every expected value fits one rule: start from the first argument,
 * subtract none, half or all of the second argument according to the alignment's horizontal or
 * vertical part, then add the third argument. All expected values are multiples of 50 and exact as
 * doubles, so the == comparisons hold.
 */
package com.briberia.icontrol.web.region.tests;

import com.briberia.icontrol.web.region.RegionAlign;

import junit.framework.TestCase;

/**
 * This is a simple test cases for the RegionAlign class to make 
 * sure that the calculations and parsing work properly.
 */
public class RegionAlignTests extends TestCase {

  /**
   * This is a simple test for the calculations.
   * Since there is no margin, only the alignment takes place.
   */
  public void testCalc1() {
    // The one variable is reused for every call, and each assertion checks the result just before
    // the next call overwrites it.
    double value;
    
    // if this fails then the align has changed ...
    value = (RegionAlign.TOP_LEFT).calcLeft(150.0, 300.0, 0.0);
    // A left alignment subtracts nothing, so the position 150 comes back unchanged.
    assertTrue("error!", value == 150.0);
    value = (RegionAlign.TOP_LEFT).calcTop(200.0, 300.0, 0.0);
    assertTrue("error!", value == 200.0);

    // A middle alignment subtracts half of 300: 150 - 150 = 0.
    value = (RegionAlign.TOP_MID).calcLeft(150.0, 300.0, 0.0);
    assertTrue("error!", value == 0.0);
    value = (RegionAlign.TOP_MID).calcTop(200.0, 300.0, 0.0);
    assertTrue("error!", value == 200.0);

    // A right alignment subtracts all of 300: 150 - 300 = -150.
    value = (RegionAlign.TOP_RIGHT).calcLeft(150.0, 300.0, 0.0);
    assertTrue("error!", value == -150.0);
    value = (RegionAlign.TOP_RIGHT).calcTop(200.0, 300.0, 0.0);
    assertTrue("error!", value == 200.0);

    value = (RegionAlign.MID_LEFT).calcLeft(150.0, 300.0, 0.0);
    assertTrue("error!", value == 150.0);
    value = (RegionAlign.MID_LEFT).calcTop(200.0, 300.0, 0.0);
    // Vertical middle gives 200 - 150 = 50, and the left part of MID_LEFT plays no role in
    // calcTop.
    assertTrue("error!", value == 50.0);

    value = (RegionAlign.CENTER).calcLeft(150.0, 300.0, 0.0);
    assertTrue("error!", value == 0.0);
    value = (RegionAlign.CENTER).calcTop(200.0, 300.0, 0.0);
    assertTrue("error!", value == 50.0);

    value = (RegionAlign.MID_RIGHT).calcLeft(150.0, 300.0, 0.0);
    assertTrue("error!", value == -150.0);
    value = (RegionAlign.MID_RIGHT).calcTop(200.0, 300.0, 0.0);
    assertTrue("error!", value == 50.0);

    value = (RegionAlign.BOTTOM_LEFT).calcLeft(150.0, 300.0, 0.0);
    assertTrue("error!", value == 150.0);
    value = (RegionAlign.BOTTOM_LEFT).calcTop(200.0, 300.0, 0.0);
    // A bottom alignment subtracts all of 300 from the top position: 200 - 300 = -100.
    assertTrue("error!", value == -100.0);

    value = (RegionAlign.BOTTOM_MID).calcLeft(150.0, 300.0, 0.0);
    assertTrue("error!", value == 0.0);
    value = (RegionAlign.BOTTOM_MID).calcTop(200.0, 300.0, 0.0);
    assertTrue("error!", value == -100.0);

    value = (RegionAlign.BOTTOM_RIGHT).calcLeft(150.0, 300.0, 0.0);
    assertTrue("error!", value == -150.0);
    value = (RegionAlign.BOTTOM_RIGHT).calcTop(200.0, 300.0, 0.0);
    assertTrue("error!", value == -100.0);
  }

  /**
   * This is a simple test for the calculations.
   * Since there is a positive margin.
   */
  public void testCalc2() {
    double value;
    
    // if this fails then the align has changed ...
    value = (RegionAlign.TOP_LEFT).calcLeft(150.0, 300.0, 50.0);
    // The third argument is added after the alignment step: 150 + 50 = 200 for a left alignment.
    assertTrue("error!", value == 200.0);
    value = (RegionAlign.TOP_LEFT).calcTop(200.0, 300.0, 50.0);
    assertTrue("error!", value == 250.0);

    value = (RegionAlign.TOP_MID).calcLeft(150.0, 300.0, 50.0);
    assertTrue("error!", value == 50.0);
    value = (RegionAlign.TOP_MID).calcTop(200.0, 300.0, 50.0);
    assertTrue("error!", value == 250.0);

    value = (RegionAlign.TOP_RIGHT).calcLeft(150.0, 300.0, 50.0);
    // Right alignment with margin gives 150 - 300 + 50 = -100, so the margin moves the result the
    // same way for every alignment rather than away from the aligned edge.
    assertTrue("error!", value == -100.0);
    value = (RegionAlign.TOP_RIGHT).calcTop(200.0, 300.0, 50.0);
    assertTrue("error!", value == 250.0);

    value = (RegionAlign.MID_LEFT).calcLeft(150.0, 300.0, 50.0);
    assertTrue("error!", value == 200.0);
    value = (RegionAlign.MID_LEFT).calcTop(200.0, 300.0, 50.0);
    assertTrue("error!", value == 100.0);

    value = (RegionAlign.CENTER).calcLeft(150.0, 300.0, 50.0);
    assertTrue("error!", value == 50.0);
    value = (RegionAlign.CENTER).calcTop(200.0, 300.0, 50.0);
    assertTrue("error!", value == 100.0);

    value = (RegionAlign.MID_RIGHT).calcLeft(150.0, 300.0, 50.0);
    assertTrue("error!", value == -100.0);
    value = (RegionAlign.MID_RIGHT).calcTop(200.0, 300.0, 50.0);
    assertTrue("error!", value == 100.0);

    value = (RegionAlign.BOTTOM_LEFT).calcLeft(150.0, 300.0, 50.0);
    assertTrue("error!", value == 200.0);
    value = (RegionAlign.BOTTOM_LEFT).calcTop(200.0, 300.0, 50.0);
    // Bottom alignment with margin gives 200 - 300 + 50 = -50.
    assertTrue("error!", value == -50.0);

    value = (RegionAlign.BOTTOM_MID).calcLeft(150.0, 300.0, 50.0);
    assertTrue("error!", value == 50.0);
    value = (RegionAlign.BOTTOM_MID).calcTop(200.0, 300.0, 50.0);
    assertTrue("error!", value == -50.0);

    value = (RegionAlign.BOTTOM_RIGHT).calcLeft(150.0, 300.0, 50.0);
    assertTrue("error!", value == -100.0);
    value = (RegionAlign.BOTTOM_RIGHT).calcTop(200.0, 300.0, 50.0);
    assertTrue("error!", value == -50.0);
  }

  /**
   * This is a simple test for the calculations.
   * Since there is a negative margin.
   */
  public void testCalc3() {
    double value;
    
    // if this fails then the align has changed ...
    value = (RegionAlign.TOP_LEFT).calcLeft(150.0, 300.0, -50.0);
    // A negative third argument enters the same sum, so it lowers the result: 150 - 50 = 100.
    assertTrue("error!", value == 100.0);
    value = (RegionAlign.TOP_LEFT).calcTop(200.0, 300.0, -50.0);
    assertTrue("error!", value == 150.0);

    value = (RegionAlign.TOP_MID).calcLeft(150.0, 300.0, -50.0);
    assertTrue("error!", value == -50.0);
    value = (RegionAlign.TOP_MID).calcTop(200.0, 300.0, -50.0);
    assertTrue("error!", value == 150.0);

    value = (RegionAlign.TOP_RIGHT).calcLeft(150.0, 300.0, -50.0);
    assertTrue("error!", value == -200.0);
    value = (RegionAlign.TOP_RIGHT).calcTop(200.0, 300.0, -50.0);
    assertTrue("error!", value == 150.0);

    value = (RegionAlign.MID_LEFT).calcLeft(150.0, 300.0, -50.0);
    assertTrue("error!", value == 100.0);
    value = (RegionAlign.MID_LEFT).calcTop(200.0, 300.0, -50.0);
    // Vertical middle with a negative margin lands exactly on zero: 200 - 150 - 50 = 0.
    assertTrue("error!", value == 0.0);

    value = (RegionAlign.CENTER).calcLeft(150.0, 300.0, -50.0);
    assertTrue("error!", value == -50.0);
    value = (RegionAlign.CENTER).calcTop(200.0, 300.0, -50.0);
    assertTrue("error!", value == 0.0);

    value = (RegionAlign.MID_RIGHT).calcLeft(150.0, 300.0, -50.0);
    assertTrue("error!", value == -200.0);
    value = (RegionAlign.MID_RIGHT).calcTop(200.0, 300.0, -50.0);
    assertTrue("error!", value == 0.0);

    value = (RegionAlign.BOTTOM_LEFT).calcLeft(150.0, 300.0, -50.0);
    assertTrue("error!", value == 100.0);
    value = (RegionAlign.BOTTOM_LEFT).calcTop(200.0, 300.0, -50.0);
    assertTrue("error!", value == -150.0);

    value = (RegionAlign.BOTTOM_MID).calcLeft(150.0, 300.0, -50.0);
    assertTrue("error!", value == -50.0);
    value = (RegionAlign.BOTTOM_MID).calcTop(200.0, 300.0, -50.0);
    assertTrue("error!", value == -150.0);

    value = (RegionAlign.BOTTOM_RIGHT).calcLeft(150.0, 300.0, -50.0);
    assertTrue("error!", value == -200.0);
    value = (RegionAlign.BOTTOM_RIGHT).calcTop(200.0, 300.0, -50.0);
    // Both full subtractions combine with the negative margin here: 200 - 300 - 50 = -150, just as
    // calcLeft above gives 150 - 300 - 50 = -200.
    assertTrue("error!", value == -150.0);
  }

}

/* end RegionAlignTests.java */
