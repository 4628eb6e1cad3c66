/*
 * Carries probe timing for a monitored stream: labelled time values, per-index probing times, the
 * delay to the next probe, the last probe instant and a bit mask in probingFlag. The fields are
 * public and are filled by other code. toString builds a multi-line report: it pairs each label
 * with its value, then prints every flag bit as true or false.
 */
package com.briberia.icontrol.asi;

import java.io.StringWriter;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;

public class CyclingData extends Data
{
	private static final long serialVersionUID = -2371620545740384772L;
	
	/**
	 * BIT_FLAG << 0 equals 1, the lowest bit of the inherited hasChanged mask.
	 */
	public final static long TIME = BIT_FLAG << 0;
	
	/**
	 * The sampled bits use the low bits plus 0x10000 and 0x20000, and the exceeded bits start at
	 * 0x10000000, so both groups share probingFlag without overlap.
	 */
	public static final int PAT_SAMPLED			= 0x01;
	public static final int PMT_SAMPLED			= 0x02;
	public static final int SDT_SAMPLED			= 0x04;
	public static final int NIT_SAMPLED			= 0x08;
	public static final int EIT_SAMPLED			= 0x10;
	public static final int CAT_SAMPLED			= 0x20;
	public static final int TR101290_SAMPLED	= 0x10000;
	public static final int RATEDATA_SAMPLED	= 0x20000;
		
	/**
	 * These are indexes 0 to 7; NUM_TIME is their count and the length of probingTimes.
	 */
	public static final int PAT_TIME	= 0;
	public static final int PMT_TIME	= 1;
	public static final int SDT_TIME	= 2;
	public static final int NIT_TIME	= 3;
	public static final int EIT_TIME	= 4;
	public static final int CAT_TIME	= 5;
	public static final int TR101290_TIME	= 6;
	public static final int RATEDATA_TIME	= 7;
	
	public static final int NUM_TIME = 8;
	
	public static final int MAIN_TL_EXCEEDED		 	= 0x10000000;
	public static final int TR101290_TL_EXCEEDED	= 0x20000000;
	public static final int RATEDATA_TL_EXCEEDED	= 0x40000000;
	
	private static DateFormat g_DateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.LONG);
	
	public String[] timeLabels;
	public int[] timeValues;
	public int probingFlag = 0;
	
	public long timeToProbe = 0;
	public long lastProbeTime = 0;
	public int[] probingTimes = new int[NUM_TIME];

	public static String getTime (long time)
	{
		StringBuffer buf = new StringBuffer ();
		// Uses the default locale's integer format, so 12345 becomes "12,345ms" where the comma is
		// the grouping mark.
		NumberFormat fmt = NumberFormat.getIntegerInstance ();
		buf.append (fmt.format (time));
		buf.append ("ms");
		return buf.toString ();
	}
	
	public String getTimeToProbe ()
	{
		return getTime (timeToProbe);
	}
	
	public String getLastProbeTime ()
	{
		// lastProbeTime is read as milliseconds since the epoch; zero or a negative value gives
		// the placeholder instead of a date.
		if (lastProbeTime > 0)
		{
			return g_DateFormat.format (new Date (lastProbeTime));
		}
		else
		{
			return "~~~~~~";
		}
	}
	
	public CyclingData ()
	{
		super ();
	}
	
	public String toString ()
	{
		StringWriter s = new StringWriter ();
		// Both arrays must be set before this runs; pairs are written only up to the shorter
		// length, so any extra labels or values are dropped.
		for (int i = 0; i < timeLabels.length && i < timeValues.length; i++)
		{
			s.write (timeLabels[i] + "=" + timeValues[i] + "\n");			
		}
		
		s.write ("\nTime to probe=" + getTimeToProbe ());
		s.write ("\nLast probe time=" + getLastProbeTime ());
		
		s.write ("\nPAT Sampled=" + ((probingFlag & PAT_SAMPLED) != 0));
		s.write ("\nPMT Sampled=" + ((probingFlag & PMT_SAMPLED) != 0));
		s.write ("\nSDT Sampled=" + ((probingFlag & SDT_SAMPLED) != 0));
		s.write ("\nNIT Sampled=" + ((probingFlag & NIT_SAMPLED) != 0));
		s.write ("\nEIT Sampled=" + ((probingFlag & EIT_SAMPLED) != 0));
		s.write ("\nCAT Sampled=" + ((probingFlag & CAT_SAMPLED) != 0));
		s.write ("\nTR101290 Sampled=" + ((probingFlag & TR101290_SAMPLED) != 0));
		s.write ("\nRate Data Sampled=" + ((probingFlag & RATEDATA_SAMPLED) != 0));
		
		s.write ("\nMain TL Exceeded=" + ((probingFlag & MAIN_TL_EXCEEDED) != 0));
		s.write ("\nTR101290 TL =" + ((probingFlag & TR101290_TL_EXCEEDED) != 0));
		s.write ("\nRate Data TL Exceeded=" + ((probingFlag & RATEDATA_TL_EXCEEDED) != 0));
		return s.toString ();
	}

}
