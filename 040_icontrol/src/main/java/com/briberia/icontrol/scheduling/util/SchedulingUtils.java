package com.briberia.icontrol.scheduling.util;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.time.DateUtils;
import org.apache.log4j.Logger;

/**
 * This class contains utility methods that are used for scheduling.
 */
public final class SchedulingUtils
{

    private static final Logger log = Logger.getLogger(SchedulingUtils.class);

    public static final int MILLIS_PER_DAY = 86400000;

    private static final Calendar cal = Calendar.getInstance();

    /**
     * This method returns a date that is the number of milliseconds after the
     * given date.
     *
     * @param date The given date from which we will add millis
     * @param offsetMillis The number of milliseconds to add to the given date
     * @return The date after adding the offset
     */
    public static Date getOffsetDate(Date date, long offsetMillis)
    {
        //Grab the number of days that the millis represent
        int dayCount = (int)(offsetMillis / MILLIS_PER_DAY);
        //Grab the remaining milliseconds within the last day
        int milliCount = (int)(offsetMillis % MILLIS_PER_DAY);

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Whole days are added on the DATE field, so the wall-clock time of day is kept across
        // daylight-saving changes. The leftover milliseconds are then added as exact time. For
        // example, 90000000 ms is 1 day plus 3600000 ms (one hour).
        cal.add(Calendar.DATE, dayCount);
        cal.add(Calendar.MILLISECOND, milliCount);

        Date newDate = cal.getTime();

        return newDate;
    }

    /**
     * This method iterates through an array of days of the week adding the offset
     * to each of them.  The result is another array of days of the week with the
     * offset added taking into account the week boundaries
     *
     * @param days An array of integer days of the week (1-7) with Sunday as the first day of the week
     * @param offsetDays The number of days to add to each of the days in the array
     * @return An array of integers of days of the week (1-7) with Sunday as the first day of the week
     */
    public static int[] getOffsetDays(int[] days, int offsetDays)
    {
        // Works on a copy, so the caller's array is left unchanged.
        int[] newDays = days.clone();
        int d;
        for(int i = 0; i < newDays.length; i++)
        {
            d = newDays[i] - 1 + offsetDays;
            // The second modulo keeps the index in 0..6 when offsetDays is negative. For example,
            // Sunday (1) with offset -1 gives d = -1, then -1 % 7 = -1, plus 7 is 6, mod 7 is 6,
            // plus 1 is 7 (Saturday).
            newDays[i] = (((d % 7) + 7) % 7) + 1;
        }

        return newDays;
    }

    /**
     * This method returns the number of days that are covered by the given time duration starting at the
     * given date.
     *
     * @param date The date from which to calculate
     * @param offsetMillis The time duration in milliseconds
     *
     * @return The number of days between the given upper and lower bounds.
     */
    public static int getOffsetDayCount(Date date, long offsetMillis)
    {
        long startMillis = date.getTime();
        TimeZone tz = TimeZone.getDefault();
        //Get the day that the lower starting time falls within
        long startDays = (startMillis + tz.getOffset(startMillis)) / MILLIS_PER_DAY;
        //Add the offset to get the day that the upper bound falls within
        long finishMillis = startMillis + offsetMillis;
        long finishDays = (finishMillis + tz.getOffset(finishMillis)) / MILLIS_PER_DAY;
        // Days are counted on local midnights: each instant is shifted by the default time zone's
        // offset at that instant. For example, a local start at 23:00 with a two hour offset
        // crosses one boundary and returns 1.
        long offsetDays =  finishDays - startDays;
        return (int)offsetDays;
    }

    /**
     * This is a convenience method that does a simple containment check on an array of integers
     * that are considered to be days of the week. The method checks whether the day of the week
     * of the given date is contained within the array.
     *
     * @param date The date to check if its day of the week is within the list of days
     * @param days An array of integers where each integer represents a day of the week.
     * @return True if the day of week of the given date is contained within the array of days, false otherwise
     */
    public static boolean isInDaysOfWeek(Date date, int[] days)
    {
        if(date == null || days == null)
        {
            return false;
        }

        // A local Calendar uses the default time zone and locale to decide the weekday.
        Calendar cal = Calendar.getInstance();

        cal.setTime(date);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), which matches the numbering expected
        // in days.
        int d = cal.get(Calendar.DAY_OF_WEEK);

        return (ArrayUtils.contains(days, d));
    }

    /**
     * This method returns the last instant given a date and field. One is added to the given
     * field of the date, the result is truncated to that field and then one millisecond is
     * subtracted to return the last instant in the date.
     *
     * @param date This is the date to truncate
     * @param field This is the field to truncate the date to
     *
     * @return The last instant in the given field, or null if the date is null
     */
    public static Date getLastInstant(Date date, int field)
    {
        if(date == null)
        {
            return null;
        }

        // For example, with field DATE, 10 Mar 14:25 becomes 11 Mar 14:25, is then truncated to 11
        // Mar 00:00, and ends as 10 Mar 23:59:59.999.
        Date newDate = org.apache.commons.lang.time.DateUtils.add(date, field, 1);
        newDate = org.apache.commons.lang.time.DateUtils.truncate(newDate, field);
        newDate = org.apache.commons.lang.time.DateUtils.addMilliseconds(newDate, -1);

        return newDate;
    }

    /**
     * This setter method is responsible for setting an attribute on a property descriptor for each property
     * named in an array of Strings.
     *
     * @param clazz The bean class whose property descriptors are updated
     * @param properties An array of property names that mirror the property names
     * in the getter and setter method names.
     * @param name The name of the attribute (key) for the property descriptor
     * @param value The value of the attribute (key) for the property descriptor
     */
    public static void setPropertyDescriptorValue(Class clazz, String[] properties, String name, Object value)
    {
        for(int i = 0; i < properties.length; i++)
        {
            SchedulingUtils.setPropertyDescriptorValue(clazz, properties[i], name, value);
        }
    }

    /**
     * This setter method is responsible for setting an attribute on a property descriptor for a property
     * as identified by a String.
     *
     * @param clazz The bean class whose property descriptor is updated
     * @param property A property name that mirrors the property names
     * in the getter and setter method names.
     * @param name The name of the attribute (key) for the property descriptor
     * @param value The value of the attribute (key) for the property descriptor
     */
    public static void setPropertyDescriptorValue(Class clazz, String property, String name, Object value)
    {
        try
        {
            BeanInfo info = java.beans.Introspector.getBeanInfo(clazz);
            PropertyDescriptor[] propertyDescriptors = info.getPropertyDescriptors();

            // There is no break, so every descriptor whose name matches receives the value.
            for(int i = 0; i < propertyDescriptors.length ; i++)
            {
                PropertyDescriptor pd = propertyDescriptors[i];

                if( pd.getName().equals(property))
                {
                    pd.setValue(name, value);
                }
            }
        }
        catch (IntrospectionException x)
        {
            // On introspection failure the error is only logged, nothing is set, and no exception
            // reaches the caller.
            log.error("setPropertyDescriptorValue - ", x);
        }
    }

}
