/*
 * Defines the five coordinate units as Commons Lang ValuedEnum constants, each with a name and an
 * int value from 100 to 500. It exposes the library's lookup, map, list and iterator helpers for
 * this class. Each helper resolves the Class object through loadClass on first use and caches it
 * in regionUnitClass.
 */
package com.briberia.icontrol.web.region;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.enums.ValuedEnum;

public final class RegionUnit extends ValuedEnum
{
  private final static int AUTO_VALUE = 100;
  private final static int PIXELS_VALUE = 200;
  private final static int PERCENTAGE_VALUE = 300;
  private final static int INCHES_VALUE = 400;
  private final static int MILLIMETERS_VALUE = 500;

  /**
   * These are the enum names, not the suffixes that RegionCoordinate parses, so getEnum("px")
   * returns null.
   */
  public final static RegionUnit AUTO_ENUM = new RegionUnit("auto", AUTO_VALUE);
  public final static RegionUnit PIXELS_ENUM = new RegionUnit("pixel", PIXELS_VALUE);
  public final static RegionUnit PERCENTAGE_ENUM = new RegionUnit("percent", PERCENTAGE_VALUE);
  public final static RegionUnit INCHES_ENUM = new RegionUnit("inch", INCHES_VALUE);
  public final static RegionUnit MILLIMETERS_ENUM =  new RegionUnit("millimeter", MILLIMETERS_VALUE);

  private RegionUnit(String name, int value)
  {
    super(name, value);
 }

  public static RegionUnit getEnum(String javaVersion)
  {
    return (RegionUnit)getEnum(regionUnitClass == null ? (regionUnitClass = loadClass("com.briberia.icontrol.web.region.RegionUnit")) : regionUnitClass, javaVersion);
  }

  public static RegionUnit getEnum(int javaVersion)
  {
    return (RegionUnit)getEnum(regionUnitClass == null ? (regionUnitClass = loadClass("com.briberia.icontrol.web.region.RegionUnit")) : regionUnitClass, javaVersion);
  }

  public static Map getEnumMap()
  {
    return getEnumMap(regionUnitClass == null ? (regionUnitClass = loadClass("com.briberia.icontrol.web.region.RegionUnit")) : regionUnitClass);
  }

  public static List getEnumList()
  {
    return getEnumList(regionUnitClass == null ? (regionUnitClass = loadClass("com.briberia.icontrol.web.region.RegionUnit")) : regionUnitClass);
  }

  public static Iterator iterator()
  {
    return iterator(regionUnitClass == null ? (regionUnitClass = loadClass("com.briberia.icontrol.web.region.RegionUnit")) : regionUnitClass);
  }

  /**
   * Wraps ClassNotFoundException in a NoClassDefFoundError that keeps it as the cause, so the
   * lookup helpers declare no checked exception.
   */
  static Class loadClass(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }

  private static Class regionUnitClass;


}
