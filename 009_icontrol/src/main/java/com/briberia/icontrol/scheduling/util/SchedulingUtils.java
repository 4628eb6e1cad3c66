/*
 * Date and weekday arithmetic for schedules, plus bean-property and XML helpers. Days of the week
 * use Calendar numbering, where 1 is Sunday and 7 is Saturday. Offsets are in milliseconds and are
 * split into days so that calendar arithmetic in the default time zone can be applied.
 * readEntriesFromXml turns XMLEncoder output back into ScheduleEntry objects.
 */
package com.briberia.icontrol.scheduling.util;

import com.briberia.icontrol.scheduling.ScheduleEntry;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.XMLDecoder;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.time.DateUtils;
import org.apache.log4j.Logger;

public final class SchedulingUtils{
  private static final Logger log = Logger.getLogger(SchedulingUtils.class);
  public static final int MILLIS_PER_DAY = 24 * 60 * 60 * 1000;
  private final static Calendar cal = Calendar.getInstance();

  public static Date getOffsetDate(Date date, long offsetMillis){
    // An offset of 90,000,000 ms splits into 1 day and 3,600,000 ms, which is one hour.
    int dayCount = (int)(offsetMillis / MILLIS_PER_DAY);
    int milliCount = (int)(offsetMillis % MILLIS_PER_DAY);

    Calendar cal = Calendar.getInstance();
    cal.setTime(date);
    // The days are added as calendar days rather than raw millis, so the local time of day is kept
    // when a daylight saving change falls in between.
    cal.add(Calendar.DAY_OF_MONTH, dayCount);
    cal.add(Calendar.MILLISECOND, milliCount);

    Date newDate = cal.getTime();
    return newDate;
  }

  public static int[] getOffsetDays(int[] days, int offsetDays){
    int[] newDays = (int[])days.clone();
    for(int i = 0; i < newDays.length; i++)
    {
      // The shift is done on 0 to 6 values: Saturday 7 plus 1 gives d = 7, and 7 % 7 + 1 = 1,
      // which is Sunday.
      int d = (newDays[i] - 1) + offsetDays;
      newDays[i] = (d % 7) + 1;
    }

    return newDays;
  }

  /**
   * Gets the number of days covered by the date range.
   *
   * @param offsetMillis is number of millis that date must be offset in order
   *        to reach the final date of the range
   */
  public static int getOffsetDayCount(Date date, long offsetMillis){
    long startMillis = date.getTime();
    TimeZone tz = TimeZone.getDefault();
    // Adding the zone offset moves each instant to local wall-clock time before the division, so
    // whole local days are counted. For example, a start at 23:00 with a two-hour offset ends at
    // 01:00 and counts as 1.
    long startDays = (startMillis + tz.getOffset(startMillis)) / MILLIS_PER_DAY;
    long finishMillis = startMillis + offsetMillis;
    long finishDays = (finishMillis + tz.getOffset(finishMillis)) / MILLIS_PER_DAY;

    long offsetDays = finishDays - startDays;
    return (int)offsetDays;
  }

  /**
   * @return true if the day contained in the Date is in the days of week
   *         specified in the day array
   */
  public static boolean isInDaysOfWeek(Date date, int[] days){
    if(date != null && days != null){
      java.util.Calendar cal = java.util.Calendar.getInstance();
      cal.setTime(date);
      int d = cal.get(java.util.Calendar.DAY_OF_WEEK);
      return ArrayUtils.contains(days, d);
    }

    return false;
  }

  public static Date getLastInstant(Date date, int field){
    if(date == null)
    {
      return null;
    }

    // The date moves one unit of the field forward, is truncated to the start of that unit, and is
    // then moved back 1 ms. With the day field, 15:00 gives 23:59:59.999 of the same day.
    Date newDate = DateUtils.add(date, field, 1);
    newDate = DateUtils.truncate(newDate, field);
    newDate = DateUtils.addMilliseconds(newDate, -1);
    return newDate;
  }

  public static void setPropertyDescriptorValue(Class clazz,
                                                String[] properties,
                                                String name, Object value){
    for(int i = 0; i < properties.length; i++)
    {
      setPropertyDescriptorValue(clazz, properties[i], name, value);
    }
  }

  /**
   * A property name with no match does nothing, and an introspection failure is only logged.
   */
  public static void setPropertyDescriptorValue(Class clazz, String property,
                                                String name, Object value){
    try{
      BeanInfo info = Introspector.getBeanInfo(clazz);
      PropertyDescriptor[] propertyDescriptors = info.getPropertyDescriptors();
      for(int i = 0; i < propertyDescriptors.length; i++){
        PropertyDescriptor pd = propertyDescriptors[i];
        if(pd.getName().equals(property)){
          pd.setValue(name, value);
        }
      }
    } catch(IntrospectionException x){
      log.error("setPropertyDescriptorValue - ", x);
    }
  }

  public static Collection readEntriesFromXml(String content){
    if(content == null)
    {
      return null;
    }

    ArrayList entries = new ArrayList();
    Object obj;

    // getBytes uses the platform default charset.
    ByteArrayInputStream stream = new ByteArrayInputStream(content.getBytes());
    XMLDecoder xml = new XMLDecoder(stream);
    do{
      try{
        // XMLDecoder throws ArrayIndexOutOfBoundsException when there are no more objects, and
        // here that ends the loop.
        obj = xml.readObject();
      } catch(ArrayIndexOutOfBoundsException x){
        obj = null;
      }
      // Decoded objects that are not ScheduleEntry are skipped, while a null object also ends the
      // read. Empty input gives an empty list.
      if(obj instanceof ScheduleEntry){
        entries.add(obj);
      }
    } while (obj != null);

    xml.close();
    return entries;
  }
}
