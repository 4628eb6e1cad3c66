package com.briberia.icontrol.web.region.tests;

import com.briberia.icontrol.web.region.RegionCoordinate;

import junit.framework.TestCase;

/**
 * This is a simple test cases for the RegionCoordinate class to make 
 * sure that the calculations and parsing work properly.
 */
public class RegionCoordinateTests extends TestCase {

  /**
   * This is a simple test for the calculations.
   * Construction from an absolute value.
   */
  public void testConstructor1() {
    // A coordinate built from a double is absolute and defined, with no unit. calc returns it
    // unchanged and ignores both the 400 and the 2.0.
    RegionCoordinate regC = new RegionCoordinate(300.0);
    boolean state;
    double coor;
    
    // if this fails then the coordinate handling has changed ...
    coor = regC.calc(400.0, 2.0);
    assertTrue("error!", coor == 300.0);
    coor = regC.getCoordinate();
    assertTrue("error!", coor == 300.0);
    
    state = regC.isAbsolute();
    assertTrue("error!", state);
    state = regC.isAuto();
    assertTrue("error!", !state);
    state = regC.isDefined();
    assertTrue("error!", state);
    state = regC.isRelative();
    assertTrue("error!", !state);
    state = regC.isInches();
    assertTrue("error!", !state);
    state = regC.isMillimeters();
    assertTrue("error!", !state);
  }

  /**
   * This is a simple test for the calculations.
   * Parsing is done including the units.
   */
  public void testConstructor2() {
    // Inch values are neither absolute nor relative. calc multiplies them by the second argument,
    // 100 × 2 = 200, while getCoordinate keeps the parsed 100 without the unit.
    RegionCoordinate regC = new RegionCoordinate("100in");
    boolean state;
    double coor;
    
    // if this fails then the coordinate handling has changed ...
    coor = regC.calc(400.0, 2.0);
    assertTrue("error!", coor == 200.0);
    coor = regC.getCoordinate();
    assertTrue("error!", coor == 100.0);
    
    state = regC.isAbsolute();
    assertTrue("error!", !state);
    state = regC.isAuto();
    assertTrue("error!", !state);
    state = regC.isDefined();
    assertTrue("error!", state);
    state = regC.isRelative();
    assertTrue("error!", !state);
    state = regC.isInches();
    assertTrue("error!", state);
    state = regC.isMillimeters();
    assertTrue("error!", !state);
  }

  /**
   * This is a simple test for the calculations.
   * Parsing is done along with percent determination.
   */
  public void testConstructor3() {
    // A percentage is taken of the first argument of calc: 50% of 400 = 200. getCoordinate returns
    // 50, not 0.5.
    RegionCoordinate regC = new RegionCoordinate("50%");
    boolean state;
    double coor;
    
    // if this fails then the coordinate handling has changed ...
    coor = regC.calc(400.0, 2.0);
    assertTrue("error!", coor == 200.0);
    coor = regC.getCoordinate();
    assertTrue("error!", coor == 50.0);
    
    state = regC.isAbsolute();
    assertTrue("error!", !state);
    state = regC.isAuto();
    assertTrue("error!", !state);
    state = regC.isDefined();
    assertTrue("error!", state);
    state = regC.isRelative();
    assertTrue("error!", state);
    state = regC.isInches();
    assertTrue("error!", !state);
    state = regC.isMillimeters();
    assertTrue("error!", !state);
  }

  /**
   * Parsing of the "auto" keyword, which leaves the coordinate undefined.
   */
  public void testConstructor4() {
    // auto clears every flag except isAuto and leaves the coordinate undefined. Both calc and
    // getCoordinate yield 0, so the value alone does not mark auto; isAuto or isDefined does.
    RegionCoordinate regC = new RegionCoordinate("auto");
    boolean state;
    double coor;
    
    // if this fails then the coordinate handling has changed ...
    coor = regC.calc(400.0, 2.0);
    assertTrue("error!", coor == 0.0);
    coor = regC.getCoordinate();
    assertTrue("error!", coor == 0.0);
    
    state = regC.isAbsolute();
    assertTrue("error!", !state);
    state = regC.isAuto();
    assertTrue("error!", state);
    state = regC.isDefined();
    assertTrue("error!", !state);
    state = regC.isRelative();
    assertTrue("error!", !state);
    state = regC.isInches();
    assertTrue("error!", !state);
    state = regC.isMillimeters();
    assertTrue("error!", !state);
  }

  /**
   * Parsing of a negative percentage.
   */
  public void testConstructor5() {
    // The sign is parsed together with the percentage: -30% of 400 = -120. Negative values are
    // kept, not clamped.
    RegionCoordinate regC = new RegionCoordinate("-30%");
    boolean state;
    double coor;
    
    // if this fails then the coordinate handling has changed ...
    coor = regC.calc(400.0, 2.0);
    assertTrue("error!", coor == -120.0);
    coor = regC.getCoordinate();
    assertTrue("error!", coor == -30.0);
    
    state = regC.isAbsolute();
    assertTrue("error!", !state);
    state = regC.isAuto();
    assertTrue("error!", !state);
    state = regC.isDefined();
    assertTrue("error!", state);
    state = regC.isRelative();
    assertTrue("error!", state);
    state = regC.isInches();
    assertTrue("error!", !state);
    state = regC.isMillimeters();
    assertTrue("error!", !state);
  }

  /**
   * This is a simple test for the calculations.
   * Parsing is done along with inch determination on a negative value.
   */
  public void testConstructor6() {
    // Negative inches scale the same way: -150 × 2 = -300.
    RegionCoordinate regC = new RegionCoordinate("-150in");
    boolean state;
    double coor;
    
    // if this fails then the coordinate handling has changed ...
    coor = regC.calc(400.0, 2.0);
    assertTrue("error!", coor == -300.0);
    coor = regC.getCoordinate();
    assertTrue("error!", coor == -150.0);
    
    state = regC.isAbsolute();
    assertTrue("error!", !state);
    state = regC.isAuto();
    assertTrue("error!", !state);
    state = regC.isDefined();
    assertTrue("error!", state);
    state = regC.isRelative();
    assertTrue("error!", !state);
    state = regC.isInches();
    assertTrue("error!", state);
    state = regC.isMillimeters();
    assertTrue("error!", !state);
  }

  /**
   * This is a simple test for the calculations.
   * Parsing is done along with millimeter determination on a negative value.
   */
  public void testConstructor7() {
    // Millimetres set only isMillimeters. calc gives a much smaller magnitude than the inch case
    // with the same number, while getCoordinate still returns the raw -150.
    RegionCoordinate regC = new RegionCoordinate("-150mm");
    boolean state;
    double coor;
    
    // if this fails then the coordinate handling has changed ...
    coor = regC.calc(400.0, 2.0);
    assertTrue("error!", coor == -11.81102361);
    coor = regC.getCoordinate();
    assertTrue("error!", coor == -150.0);
    
    state = regC.isAbsolute();
    assertTrue("error!", !state);
    state = regC.isAuto();
    assertTrue("error!", !state);
    state = regC.isDefined();
    assertTrue("error!", state);
    state = regC.isRelative();
    assertTrue("error!", !state);
    state = regC.isInches();
    assertTrue("error!", !state);
    state = regC.isMillimeters();
    assertTrue("error!", state);
  }

}

/* end RegionCoordinateTests.java */
