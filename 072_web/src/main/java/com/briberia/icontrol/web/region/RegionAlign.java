/*
 * Models the nine SMIL regAlign values as fixed shared instances, each holding its attribute name
 * and a bit mask with one horizontal flag (left, x-middle, right) and one vertical flag (top,
 * y-middle, bottom). Each instance registers itself, when built, in a static map keyed by the
 * upper-cased name, so getEnum turns an attribute string back into the shared instance. The calc
 * methods turn a reference point, an optional extent and a signed offset into an edge position,
 * choosing the formula from the flags.
 */
package com.briberia.icontrol.web.region;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The RegionAlign class implements the SMIL region alignment logic.
 */
public class RegionAlign implements Serializable
{

  private static final long serialVersionUID = -4584221834689879398L;
  public final static String REGION_ALIGN_TAG = "regAlign";
  public final static String TOP_LEFT_ID = "topLeft";
  public final static String TOP_MID_ID = "topMid";
  public final static String TOP_RIGHT_ID = "topRight";
  public final static String CENTER_ID = "center";
  public final static String MID_LEFT_ID = "midLeft";
  public final static String MID_RIGHT_ID = "midRight";
  public final static String BOTTOM_LEFT_ID = "bottomLeft";
  public final static String BOTTOM_MID_ID = "bottomMid";
  public final static String BOTTOM_RIGHT_ID = "bottomRight";

  // Bit flag for calculation of left, right, top and bottom.
  private final static int TOP_FLAG = 1;
  private final static int BOTTOM_FLAG = 2;
  private final static int LEFT_FLAG = 4;
  private final static int RIGHT_FLAG = 8;
  /**
   * The flags are distinct powers of two, so adding two of them equals OR-ing them; CENTER is 16 +
   * 32 = 48 and tests true only for isXMiddle and isYMiddle.
   */
  private final static int X_MID_FLAG = 16;
  private final static int Y_MID_FLAG = 32;

  /**
   * Must stay declared above the constants, because static initializers run in textual order;
   * below them it would still be null when the constructors call put, and class initialization
   * would fail.
   */
  private static Map regionAligns = new HashMap();

  public final static RegionAlign TOP_LEFT =
    new RegionAlign(TOP_LEFT_ID, LEFT_FLAG+TOP_FLAG);

  public final static RegionAlign TOP_MID =
    new RegionAlign(TOP_MID_ID, X_MID_FLAG+TOP_FLAG);

  public final static RegionAlign TOP_RIGHT =
    new RegionAlign(TOP_RIGHT_ID, RIGHT_FLAG+TOP_FLAG);

  public final static RegionAlign CENTER =
    new RegionAlign(CENTER_ID, X_MID_FLAG+Y_MID_FLAG);

  public final static RegionAlign MID_LEFT =
    new RegionAlign(MID_LEFT_ID, Y_MID_FLAG+LEFT_FLAG);

  public final static RegionAlign MID_RIGHT =
    new RegionAlign(MID_RIGHT_ID, Y_MID_FLAG+RIGHT_FLAG);

  public final static RegionAlign BOTTOM_LEFT =
    new RegionAlign(BOTTOM_LEFT_ID, BOTTOM_FLAG+LEFT_FLAG);

  public final static RegionAlign BOTTOM_MID =
    new RegionAlign(BOTTOM_MID_ID, BOTTOM_FLAG+X_MID_FLAG);

  public final static RegionAlign BOTTOM_RIGHT =
    new RegionAlign(BOTTOM_RIGHT_ID, BOTTOM_FLAG+RIGHT_FLAG);

  private String name;
  private int type;

  /**
   * Private, so the constants are the only instances; a second instance with the same upper-cased
   * name would replace the first in the map.
   */
  private RegionAlign(String aRegAlignName, int aType)
  {
    this.name = aRegAlignName;
    this.type = aType;
    regionAligns.put(aRegAlignName.toUpperCase(), this);
  }

  /**
   * Both sides are upper-cased, so "TOPLEFT" and "topLeft" both give TOP_LEFT; an unknown name
   * yields null and a null name throws NullPointerException.
   */
  public static RegionAlign getEnum(String aRegAlignName)
  {
    return (RegionAlign) regionAligns.get(aRegAlignName.toUpperCase());
  }

  public boolean isLeft()
  {
    return (type & LEFT_FLAG) == LEFT_FLAG;
  }

  public boolean isRight()
  {
    return (type & RIGHT_FLAG) == RIGHT_FLAG;
  }

  public boolean isTop()
  {
    return (type & TOP_FLAG) == TOP_FLAG;
  }

  public boolean isBottom()
  {
    return (type & BOTTOM_FLAG) == BOTTOM_FLAG;
  }

  public boolean isXMiddle()
  {
    return (type & X_MID_FLAG) == X_MID_FLAG;
  }

  public boolean isYMiddle()
  {
    return (type & Y_MID_FLAG) == Y_MID_FLAG;
  }

  /**
   * The reference point is the region's left edge, right edge or horizontal centre depending on
   * the flag, and the result is always the left edge: with reference 150, width 300 and offset 0,
   * left gives 150, x-middle 150 - 150 = 0 and right 150 - 300 = -150.
   */
  public double calcLeft(double aRefPointX, double aWidth, double aSignedXoffset)
  {
    double result = aRefPointX + aSignedXoffset;

    if (this.isRight())
    {
      result = aRefPointX -aWidth + aSignedXoffset;
    }
    else if (this.isXMiddle())
    {
      result = aRefPointX - aWidth/2 + aSignedXoffset;
    }

    return result;
  }

  /**
   * Accepts only left-aligned values and throws otherwise, so callers must check isLeft first or
   * catch the exception.
   */
  public double calcLeft(double aRefPointX, double aSignedXoffset)
  throws InvalidRegionAlignmentException
  {
    double result = 0;

    if (this.isLeft())
    {
      result = aRefPointX + aSignedXoffset;
    }
    else
    {
      throw new InvalidRegionAlignmentException();
    }

    return result;
  }

  /**
   * Returns a distance from the parent's right edge, not a left coordinate: parentWidth 800,
   * reference 150 and offset 10 give 800 - 160 = 640.
   */
  public double calcRight(double aRefPointX, double aSignedXoffset, double parentWidth)
  throws InvalidRegionAlignmentException
  {
    double result = 0;

    if (this.isRight())
    {
      result = parentWidth - (aRefPointX + aSignedXoffset);
    }
    else
    {
      throw new InvalidRegionAlignmentException();
    }

    return result;
  }

  public double calcTop(double aRefPointY, double aSignedXoffset)
  throws InvalidRegionAlignmentException
  {
    double result = 0;

    if (this.isTop())
    {
      result = aRefPointY + aSignedXoffset;
    }
    else
    {
      throw new InvalidRegionAlignmentException();
    }

    return result;
  }

  /**
   * Vertical mirror of calcRight: parentHeight 600, reference 150 and offset 0 give 450.
   */
  public double calcBottom(double aRefPointY, double aSignedYoffset, double parentHeight)
  throws InvalidRegionAlignmentException
  {
    double result = 0;

    if (this.isBottom())
    {
      result = parentHeight - (aRefPointY + aSignedYoffset);
    }
    else
    {
      throw new InvalidRegionAlignmentException();
    }

    return result;
  }

  /**
   * Bottom-aligned values subtract the full height and y-middle values half of it, so reference
   * 150 and height 300 give -150 and 0, while top-aligned values keep 150.
   */
  public double calcTop(double aRefPointY, double aHeight, double aSignedYoffset)
  {
    double result = aRefPointY + aSignedYoffset;

    if (isBottom())
    {
      result = aRefPointY - aHeight + aSignedYoffset;
    }
    else if (isYMiddle())
    {
      result = aRefPointY - aHeight/2 + aSignedYoffset;
    }

    return result;
  }

  public String getName()
  {
    return name;
  }

  /**
   * Only the displayed name changes; the map key set in the constructor stays, so getEnum still
   * finds this instance by its old name.
   */
  public void setName(String name)
  {
    this.name = name;
  }

  public String toString()
  {
    return name;
  }

 /**
  * Prints left and top for several constants with reference point (150, 150), size 300 and no
  * offset; MID_RIGHT, for example, prints left -150.0 and top 0.0.
  */
 public static void main(String args[])
  {
    double x = 150.0D;
    double y = 150.0D;
    double left = 0.0D;
    double top = 0.0D;
    left = TOP_LEFT.calcLeft(x, 300.D, 0.0D);
    top = TOP_LEFT.calcTop(y, 300.D, 0.0D);
    System.out.println((new StringBuilder())
      .append("TopLeft result left : ").append(left)
      .append(", top : ").append(top).toString());
    left = TOP_MID.calcLeft(x, 300D, 0.0D);
    top = TOP_MID.calcTop(y, 300D, 0.0D);
    System.out.println((new StringBuilder())
      .append("TopMiddle result left : ").append(left)
      .append(", top : ").append(top).toString());
    left = CENTER.calcLeft(x, 300D, 0.0D);
    top = CENTER.calcTop(y, 300D, 0.0D);
    System.out.println((new StringBuilder())
      .append("Center result left : ").append(left)
      .append(", top : ").append(top).toString());
    left = MID_LEFT.calcLeft(x, 300D, 0.0D);
    top = MID_LEFT.calcTop(y, 300D, 0.0D);
    System.out.println((new StringBuilder())
      .append("MiddleLeft result left : ").append(left)
      .append(", top : ").append(top).toString());
    left = MID_RIGHT.calcLeft(x, 300D, 0.0D);
    top = MID_RIGHT.calcTop(y, 300D, 0.0D);
    System.out.println((new StringBuilder())
      .append("Middle Right result left : ").append(left)
      .append(", top : ").append(top).toString());
    left = BOTTOM_LEFT.calcLeft(x, 300D, 0.0D);
    top = BOTTOM_LEFT.calcTop(y, 300D, 0.0D);
    System.out.println((new StringBuilder())
      .append("BottomLeft result left : ").append(left)
      .append(", top : ").append(top).toString());
    left = BOTTOM_MID.calcLeft(x, 300D, 0.0D);
    top = BOTTOM_MID.calcTop(y, 300D, 0.0D);
    System.out.println((new StringBuilder())
      .append("BottomMid result left : ").append(left)
      .append(", top : ").append(top).toString());
    left = BOTTOM_RIGHT.calcLeft(x, 300D, 0.0D);
    top = BOTTOM_RIGHT.calcTop(y, 300D, 0.0D);
    System.out.println((new StringBuilder())
      .append("BottomRight result left : ").append(left)
      .append(", top : ").append(top).toString());

  }
}
