/*
 * Renders millisecond durations as right-aligned table text. A value of at least one full day uses
 * a pattern with days; anything shorter uses H:mm:ss. Non-numeric values are shown through
 * String.valueOf, and a formatting failure shows "?". The seconds helpers convert milliseconds to
 * whole seconds through the "ss" pattern.
 */
package com.briberia.icontrol.gsm.server.ui.swing;

import com.briberia.icontrol.gsm.client.ResultTableCellRenderer;

import javax.swing.SwingConstants;

import org.apache.commons.lang.time.DurationFormatUtils;
import org.apache.log4j.Logger;

public class DurationRenderer extends ResultTableCellRenderer
{
   private static final long serialVersionUID = 7494831609993972087L;

   private static final Logger log = Logger.getLogger(DurationRenderer.class);

   public static final String VALUE_ILLEGAL = "?";

   public static final String PATTERN_TIME = "H:mm:ss";  

   public static final String PATTERN_DAYS = "d 'days' H:mm:ss";   
   
   public static final String PATTERN_SECONDS = "ss";
   

   
   public DurationRenderer() 
   {
      super.setHorizontalAlignment(SwingConstants.RIGHT);
   }
   
   protected String getPattern(long millis)
   {
      String pattern;
      // For example, 90,000,000 ms is 1 day, giving "1 days 1:00:00", while 3,725,000 ms is 0
      // days, giving "1:02:05".
      long days = millis / (1000 * 60 * 60 * 24);
      if (days > 0)
      {
         pattern =  PATTERN_DAYS;
      }
      else
      {
         pattern =  PATTERN_TIME;
      }
      return pattern;
   }
   
   public String toString(Object value) 
   {
      if (value instanceof Number)
      {
         return toString(((Number) value).longValue());
      }
      else 
      {
         return String.valueOf(value);
      }
   }
   /**
    * Delegates to toSeconds.
    */
   public Integer toSecondes(Object value) 
   {
      return toSeconds(value);
   }
   public Integer toSeconds(Object value) 
   {
      if (value instanceof Number)
      {
         // With only the seconds token, DurationFormatUtils puts the whole duration into seconds,
         // so 125,000 ms gives "125". A "?" from a failed format makes the Integer constructor
         // throw NumberFormatException.
         return new Integer(toSecondString(((Number) value).longValue()));
      }
      else 
      {
         // Non-numeric text throws NumberFormatException, and so does null, which becomes "null".
         return new Integer(String.valueOf(value));
      }
   }
   
   public String toString(long millis)
   {
      String text;
      
      String pattern = null;
      try
      {
         pattern = getPattern(millis);
         text = DurationFormatUtils.formatDuration(millis, pattern);
      }
      catch (Exception x)
      {
         log.warn("toString - " + pattern + " failed on "  + millis, x);
         text = VALUE_ILLEGAL;
      }
      return text;
   }
   
   public String toSecondString(long millis)
   {
      String text;
   
      String pattern = null;
      try
      {
         pattern = PATTERN_SECONDS;
         text = DurationFormatUtils.formatDuration(millis, pattern);
      }
      catch (Exception x)
      {
         log.warn("toString - " + pattern + " failed on "  + millis, x);
         text = VALUE_ILLEGAL;
      }
      return text;
   }

   
   @Override
   public void setValue(Object value)
   {
      // Every cell value passes through toString(Object).
      super.setText(toString(value));
   }
}
