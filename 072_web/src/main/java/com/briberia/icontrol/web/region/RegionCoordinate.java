/*
 * Holds one SMIL length as a number plus a RegionUnit, parsed from a string or DOM attribute node
 * whose suffix picks the unit, and converts it to pixels on request. Missing, null or "auto" input
 * gives the auto unit with value 0. Pixel values read from strings are scaled through the
 * ScalerManager provider when parsed, while other units stay raw until calc applies the parent
 * size or the pixels-per-inch ratio.
 */
package com.briberia.icontrol.web.region;

import com.briberia.icontrol.web.util.scaling.ScalerManager;

import java.io.Serializable;

import org.w3c.dom.Node;

public class RegionCoordinate implements Serializable
{

  private static final long serialVersionUID = 6799559943668651017L;

  // Constants representing computation factor.
  public static final double INCH_PER_MM_RATIO = 0.0393700787D;

  // Constants representing coordinate values.
  public static final String AUTO = "auto";
  public static final String ABSOLUTE = "px";
  public static final String RELATIVE = "%";
  public static final String INCHES = "in";
  public static final String MILLIMETERS = "mm";

  private double coordinate = 0.0D;
  private RegionUnit regionUnit;

  public RegionCoordinate(double coord)
  {
    this.coordinate = coord;
    // A numeric value is stored as pixels without passing through the scaler used when parsing
    // strings.
    regionUnit = RegionUnit.PIXELS_ENUM;
  }

  public RegionCoordinate(String aCoord)
  {
    initialize(aCoord);
  }

  public RegionCoordinate(Node aNode)
  {

    if (aNode != null)
    {
      String coord = aNode.getNodeValue();
      initialize(coord);
    }
    else
    {
      // An absent attribute counts as auto.
      initialize(AUTO);
    }
  }

  private void initialize(String aCoord)
  {
    // The auto check is exact and case-sensitive; any other text must be a number with an optional
    // %, in, mm or px suffix, or Double.parseDouble throws NumberFormatException. "25%" gives 25
    // percent, "40" gives 40 scaled pixels.
    if (aCoord != null && !aCoord.equals(AUTO))
    {
      if (aCoord.endsWith(RELATIVE))
      {
        this.coordinate = Double.parseDouble(aCoord.substring(0,aCoord.lastIndexOf(RELATIVE)));
        this.regionUnit = RegionUnit.PERCENTAGE_ENUM;
      }
      else if (aCoord.endsWith(INCHES))
      {
        this.coordinate = Double.parseDouble(aCoord.substring(0,aCoord.lastIndexOf(INCHES)));
        this.regionUnit = RegionUnit.INCHES_ENUM;
      }
      else if (aCoord.endsWith(MILLIMETERS))
      {
        this.coordinate =
          Double.parseDouble(aCoord.substring(0,aCoord.lastIndexOf(MILLIMETERS)));
        this.regionUnit = RegionUnit.MILLIMETERS_ENUM;
      }
      else if (aCoord.endsWith(ABSOLUTE))
      {
        this.coordinate =
          ScalerManager.getProvider().getScaled(
            Double.parseDouble(aCoord.substring(0,aCoord.lastIndexOf(ABSOLUTE))));
        this.regionUnit = RegionUnit.PIXELS_ENUM;
      }
      else
      {
        this.coordinate = ScalerManager.getProvider().getScaled(Double.parseDouble(aCoord));
        this.regionUnit = RegionUnit.PIXELS_ENUM;
      }
    }
    else
    {
      this.coordinate = 0;
      this.regionUnit = RegionUnit.AUTO_ENUM;
    }

  }

  public double calc(double aParent, double aPixelToInchesRatio)
  {
    double result = 0;
    // Check for percent
    if (this.isRelative())
    {
      // A percentage of the parent extent: 25 % of 800 gives 200.
      result = (coordinate * aParent) / 100.0D;
    }
    // Check for pixel
    else if (this.isAbsolute())
    {
      result = coordinate;
    }
    // Check for inches
    else if (this.isInches())
    {
       result = coordinate * aPixelToInchesRatio;
    }
    // Check for millimeters
    else if (this.isMillimeters())
    {
       // Millimetres become inches before the ratio is applied: 10 mm with a ratio of 96 gives
       // about 37.8.
       result = coordinate * INCH_PER_MM_RATIO * aPixelToInchesRatio;
    }
    // Set result with coordinate value because there is no valid unit present.
    else
    {
       // Reached only for auto, where the value is 0 unless setCoordinate(double) changed it.
       result = coordinate;
    }
    return result;

  }

  public boolean isAuto()
  {
    return regionUnit.equals(RegionUnit.AUTO_ENUM);
  }

  public boolean isDefined()
  {
    return !isAuto();
  }


  public boolean isInches()
  {
    return regionUnit.equals(RegionUnit.INCHES_ENUM);
  }

  public boolean isMillimeters()
  {
    return regionUnit.equals(RegionUnit.MILLIMETERS_ENUM);
  }

  public boolean isRelative()
  {
    return regionUnit.equals(RegionUnit.PERCENTAGE_ENUM);
  }

  public boolean isAbsolute()
  {
    return regionUnit.equals(RegionUnit.PIXELS_ENUM);
  }

  /**
   * Keeps the current unit; only the number changes.
   */
  public void setCoordinate(double aCoordinate)
  {
    this.coordinate = aCoordinate;
  }

  // Expects coordinate, unit.
  public void setCoordinate(String aCoordinate)
  {
    initialize(aCoordinate);
  }

  public double getCoordinate()
  {
    return coordinate;
  }

  private String getUnit()
  {
    String str = "";
    if (regionUnit.equals(RegionUnit.PIXELS_ENUM))
    {
      str = ABSOLUTE;
    }
    else if (regionUnit.equals(RegionUnit.PERCENTAGE_ENUM))
    {
      str = RELATIVE;
    }
    else if (regionUnit.equals(RegionUnit.AUTO_ENUM))
    {
      str = AUTO;
    }
    else if (regionUnit.equals(RegionUnit.INCHES_ENUM))
    {
      str = INCHES;
    }
    else if (regionUnit.equals(RegionUnit.MILLIMETERS_ENUM))
    {
      str = MILLIMETERS;
    }
    return str;
  }

  public String toString()
  {
    // Auto prints as "auto", other units as the number, a space and the suffix, such as "25.0 %".
    return (this.isAuto()) ? this.getUnit() : this.coordinate + " " + getUnit();
  }

  public boolean equals(Object obj)
  {
    boolean equals = false;

    if (obj instanceof RegionCoordinate)
    {
      RegionCoordinate other = (RegionCoordinate)obj;
      // Both number and unit must match, so 10 mm and its pixel equivalent are not equal.
      if (this.coordinate == other.coordinate
          && this.regionUnit.equals(other.regionUnit))
      {
         equals = true;
      }
    }
    return equals;
  }
}
