package com.briberia.icontrol.web.region;

import java.io.Serializable;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * The RegionPoint class holds a named region point with its left, top,
 * right and bottom coordinates and an optional default alignment.
 */
public class RegionPoint implements Serializable
{

  private static final long serialVersionUID = -7864632568947875615L;
  public final static String REGION_POINT_TAG = "smil:regPoint";
  // Region top coordinate
  private RegionCoordinate top;
  // Region bottom coordinate
  private RegionCoordinate bottom;
  // Region left coordinate
  private RegionCoordinate left;
  // Region right coordinate
  private RegionCoordinate right;
  // Region name
  private String name;
  // Reference Align Method
  private RegionAlign defaultRegAlign;

  /*
   * Expects the SMIL.xml file node in the RegionPoint constructor.
   */
  public RegionPoint(Node aNode)
  {
    // The node must carry an "id" attribute, otherwise NullPointerException. An unknown regAlign
    // leaves defaultRegAlign null. Each missing edge attribute becomes auto.
    NamedNodeMap attribs = aNode.getAttributes();
    Node name = attribs.getNamedItem("id");
    this.name = name.getNodeValue();
    Node regAlignNode = attribs.getNamedItem("regAlign");
    if (regAlignNode != null)
    {
      defaultRegAlign = RegionAlign.getEnum(regAlignNode.getNodeValue());
    }
    left = new RegionCoordinate(attribs.getNamedItem("left"));
    top = new RegionCoordinate(attribs.getNamedItem("top"));
    right = new RegionCoordinate(attribs.getNamedItem("right"));
    bottom = new RegionCoordinate(attribs.getNamedItem("bottom"));
  }

  /**
   * Right and bottom start as auto, so calcX and calcY use left and top.
   */
  public RegionPoint(String aName, String aLeft, String aTop)
  {
    name = aName;
    left = new RegionCoordinate(aLeft);
    top = new RegionCoordinate(aTop);
    bottom = new RegionCoordinate(RegionCoordinate.AUTO);
    right = new RegionCoordinate(RegionCoordinate.AUTO);
  }

  public RegionPoint(String aName, String aLeft, String aTop, RegionAlign aDefaultRegAlign)
  {
    name = aName;
    defaultRegAlign = aDefaultRegAlign;
    left = new RegionCoordinate(aLeft);
    top = new RegionCoordinate(aTop);
    bottom = new RegionCoordinate(RegionCoordinate.AUTO);
    right = new RegionCoordinate(RegionCoordinate.AUTO);
  }


  public RegionPoint(String aName, RegionAlign aDefaultRegAlign)
  {
    name = aName;
    defaultRegAlign = aDefaultRegAlign;
    left = new RegionCoordinate(RegionCoordinate.AUTO);
    top = new RegionCoordinate(RegionCoordinate.AUTO);
    bottom = new RegionCoordinate(RegionCoordinate.AUTO);
    right = new RegionCoordinate(RegionCoordinate.AUTO);
  }

 public RegionPoint(String aName)
  {
    name = aName;
    left = new RegionCoordinate(RegionCoordinate.AUTO);
    top = new RegionCoordinate(RegionCoordinate.AUTO);
    bottom = new RegionCoordinate(RegionCoordinate.AUTO);
    right = new RegionCoordinate(RegionCoordinate.AUTO);
  }

  /**
   * The answer is true when other is null. It uses <=, so equal X counts as left of, while
   * isRightOf uses > and is false for equal X.
   */
  public boolean isLeftOf(RegionPoint other, LayoutCalc aLayout)
  {
    boolean isLeftOf = true;
    // Catching the InvalidRegionAlignmentException exception and returning true
    // to show that isLeftOf will return true in either case period.
    try
    {
      if (other != null)
      {
        // Both points are measured against the same layout width, so percentages share one base.
        double myX = this.calcX(aLayout.calcWidth(), aLayout);
        double otherX = other.calcX(aLayout.calcWidth(), aLayout);

        isLeftOf = (myX <= otherX);
      }
     }
     catch (InvalidRegionAlignmentException e)
     {
     }

    return isLeftOf;
  }

  public boolean isRightOf(RegionPoint other, LayoutCalc aLayout)
  {
    boolean isRightOf = true;
    // Catching the InvalidRegionAlignmentException exception and returning
    // true to show that isRightOf will return true in either case period.
    try
    {
      if (other != null)
      {
        double myX = this.calcX(aLayout.calcWidth(), aLayout);
        double otherX = other.calcX(aLayout.calcWidth(), aLayout);

        isRightOf = (myX > otherX);
      }
    }
    catch (InvalidRegionAlignmentException e)
    {
    }
    return isRightOf;
  }

  /**
   * Smaller Y is higher. Equal Y counts as above, while isBelow is false for equal Y.
   */
  public boolean isAbove(RegionPoint other, LayoutCalc aLayout)
  {
    boolean isAbove = true;
    // Catching the InvalidRegionAlignmentException exception and returning
    // true to show that isAbove will return true in either case period.
    try
    {
      if (other != null)
      {
        double myY = this.calcY(aLayout.calcHeight(), aLayout);
        double otherY = other.calcY(aLayout.calcHeight(), aLayout);

        isAbove = (myY <= otherY);
      }
    }
    catch (InvalidRegionAlignmentException e)
    {
    }
    return isAbove;
  }

  public boolean isBelow(RegionPoint other, LayoutCalc aLayout)
  {
     boolean isBelow = true;
     // Catching the InvalidRegionAlignmentException exception and returning
     // true to show that isBelow will return true in either case period.
     try
     {
       if (other != null)
       {
         double myY = this.calcY(aLayout.calcHeight(), aLayout);
         double otherY = other.calcY(aLayout.calcHeight(), aLayout);

         isBelow = (myY > otherY);
       }
     }
     catch (InvalidRegionAlignmentException e)
     {
     }
     return isBelow;
  }

  /**
   * Left wins over right. Right is measured back from the far edge: width 800 with right "25%"
   * gives 800 - 200 = 600. With both edges auto the result is 0.
   */
  public double calcX(double aWidth, LayoutCalc aLayout)
  {
    double result = 0;

    // Attempt calc left X coordinate first,
    //if left X coordinate isn't defined try right X coordinate.
    if (left.isDefined())
    {
      result = left.calc(aWidth, aLayout.getHorizontalPixelToInchesRatio());
    }
    else if (right.isDefined())
    {
      result = (aWidth - right.calc(aWidth, aLayout.getHorizontalPixelToInchesRatio()));
    }

    return result;
  }

  /**
   * Top wins over bottom, and bottom is measured up from the far edge. With both edges auto the
   * result is 0.
   */
  public double calcY(double aHeight, LayoutCalc aLayout)
  {
    double result = 0;
    // Attempt calc top Y coordinate first,
    //if top Y coordinate isn't defined try bottom Y coordinate.
    if (top.isDefined())
    {
      result = top.calc(aHeight, aLayout.getVerticalPixelToInchesRatio());
    }
    else if (bottom.isDefined())
    {
      result = (aHeight - bottom.calc(aHeight, aLayout.getVerticalPixelToInchesRatio()));
    }
    return result;
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public RegionAlign getDefaultRefAlign()
  {
    return defaultRegAlign;
  }

  /**
   * Replaces both edges with newly parsed coordinates. A null value gives auto.
   */
  void setRightBottom(String aRight, String aBottom)
  {
    this.right = new RegionCoordinate(aRight);
    this.bottom = new RegionCoordinate(aBottom);
  }

  public String toString()
  {
    return name;
  }

  public boolean equals(Object obj)
  {
    boolean equals = false;
    if (obj instanceof RegionPoint)
    {
      RegionPoint other = (RegionPoint)obj;
      // name must be non-null. RegionAlign does not override equals, so alignments match only when
      // they are the same constant.
      if (top.equals(other.top)
          && bottom.equals(other.bottom)
          && left.equals(other.left)
          && right.equals(other.right)
          && this.name.equals(other.name)
          && ( (defaultRegAlign != null && defaultRegAlign.equals(other.defaultRegAlign))
               || (defaultRegAlign == null && other.defaultRegAlign == null)
              )
         )
      {
        equals = true;
      }
    }
    return equals;
  }
}
