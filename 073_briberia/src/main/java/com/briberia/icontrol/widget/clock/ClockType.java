/*
 * Defines the three clock kinds as commons-lang valued enum constants, each tied by name and
 * integer value to the Clock subclass it creates. The static lookups delegate to ValuedEnum, and
 * newClock instantiates the stored class reflectively.
 */
package com.briberia.icontrol.widget.clock;

import com.briberia.miro.clock.AnalogClock;
import com.briberia.miro.clock.Clock;
import com.briberia.miro.clock.ComboClock;
import com.briberia.miro.clock.DigitalClock;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.enums.ValuedEnum;

/**
 * An enumeration class classifying types of clocks.
 * 
 */
public class ClockType
   extends ValuedEnum
{

   public static final int ANALOG_ID = 0;
   public static final int DIGITAL_ID = 1;
   public static final int COMBO_ID = 2;

   public static final ClockType ANALOG = new ClockType("analog", ANALOG_ID,
         AnalogClock.class);
   public static final ClockType DIGITAL = new ClockType("digital",
         DIGITAL_ID, DigitalClock.class);
   public static final ClockType COMBO = new ClockType("combo", COMBO_ID,
         ComboClock.class);
   /**
    * Class instantiated by newClock; it needs an accessible no-argument constructor, otherwise
    * newInstance throws.
    */
   private Class<? extends Clock> clockClass;

   private ClockType(String aName, int aValue, Class<? extends Clock> aClockClass)
   {
      super(aName, aValue);
      clockClass = aClockClass;
   }

   /**
    * Returns null when no constant has this name; names match exactly, so getEnum("digital") gives
    * DIGITAL while getEnum("Digital") gives null.
    */
   public static ClockType getEnum(String aName)
   {
      return (ClockType) getEnum(ClockType.class, aName);
   }

   /**
    * getEnum(2) gives COMBO; an unmatched value gives null.
    */
   public static ClockType getEnum(int aValue)
   {
      return (ClockType) getEnum(ClockType.class, aValue);
   }

   public Clock newClock()
      throws InstantiationException, IllegalAccessException
   {
      return clockClass.newInstance();
   }

   public static Map<String, ClockType> getEnumMap()
   {
      return getEnumMap(ClockType.class);
   }

   public static List<ClockType> getEnumList()
   {
      return getEnumList(ClockType.class);
   }

   public static Iterator<ClockType> iterator()
   {
      return iterator(ClockType.class);
   }
}
