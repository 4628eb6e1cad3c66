/*
 * Checks a stream's rate data against the expected keys registered through addElement, each with
 * optional occupancy bounds. validate first resets the previous results, then maps each RateData
 * to a key through the subclass's getKey and marks that key found, extra or out of bounds. Results
 * persist between calls, so getResults reports the last run. Subclasses supply the key rule and
 * the name used in logs.
 */
package com.briberia.icontrol.asi.mpegts;

import com.briberia.icontrol.asi.RateData;

import java.util.Iterator;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public abstract class OccupancyValidator implements Template.Validator 
{
	private static final Logger log = Logger.getLogger(OccupancyValidator.class);

	/**
	 * These are bit flags. FOUND is zero, so MIN_OCCUPANCY and MAX_OCCUPANCY can be ORed onto it;
	 * for example, a found key above its maximum ends as 8.
	 */
	public static final int FOUND = 0;
	public static final int MISSING = 1;
	public static final int EXTRA = 1<<1;

	public static final int MIN_OCCUPANCY = 1<<2;
	public static final int MAX_OCCUPANCY = 1<<3;

	public abstract String getName();

	protected abstract int getKey(RateData rateData);

	/**
	 * Keyed by Integer in a TreeMap, so getResults lists results in ascending key order.
	 */
	private TreeMap m_OccupancyResults = new TreeMap();

	public boolean validate(MpegTS mpegTS) 
	{
		boolean rc = true;

		// Entries that the previous run added as extra are dropped, and registered entries go back
		// to MISSING until this run sees them again.
		Iterator iter = m_OccupancyResults.values().iterator();
		
		while(iter.hasNext())
		{
			OccupancyResult pidResult =(OccupancyResult)iter.next();
			if( (pidResult.m_Result & EXTRA) != 0 )
			{
				if(log.isDebugEnabled()) log.debug("validate - " + this.getName() + " " + pidResult.m_Key + " is not part of the template validation so remove it");
				try
				{
					iter.remove();
				}
				catch (Exception e) 
				{
					log.error("Cannot remove extra pid: ", e);
				}
			}
			else
			{
				pidResult.m_Result = MISSING; 
				if(log.isDebugEnabled()) log.debug("validate - " + this.getName() + " " + pidResult.m_Key + " is reset to MISSING");
			}
		}

		Object[] rateDataArray = mpegTS.getRateData();
		for (int i = 0; i < rateDataArray.length; i++) 
		{
			RateData rd = (RateData)rateDataArray[i];
			int key = getKey(rd);
			// A negative key means the subclass does not track this rate entry.
			if( key < 0 )
			{
				if(log.isDebugEnabled()) log.debug("validate - " + this.getName() + " " + rd.id + " " + rd.pid + " " + rd.type + " is ignored");
			}
			else
			{
				Integer iKey = new Integer(key);
	      
				OccupancyResult pidResult = (OccupancyResult)m_OccupancyResults.get(iKey);
	      
				// An unregistered key is stored with the default EXTRA result and fails
				// validation; the next validate call removes it.
				if(pidResult == null)
				{
					pidResult = new OccupancyResult(key);
					m_OccupancyResults.put(iKey, pidResult);
					rc = false;
					if(log.isDebugEnabled()) log.debug("validate - " + this.getName() + " " + rd.id + " " + rd.pid + " " + rd.type + " is extra");
				}
				else
				{
					pidResult.m_Result = FOUND; 
					
					if(log.isDebugEnabled()) log.debug("validate - " + this.getName() + " " + rd.id + " " + rd.pid + " " + rd.type + " is found");

					if(pidResult.m_TestOccupancy)
					{
						// A negative bound turns off that side of the check. For example, with min
						// 10, max 50 and current 60, only MAX_OCCUPANCY is set.
						if(pidResult.m_Min >= 0 && rd.current < pidResult.m_Min)
						{
							pidResult.m_Result |= MIN_OCCUPANCY;
							rc = false;
						}
						if(pidResult.m_Max >= 0 && rd.current > pidResult.m_Max)
						{
							pidResult.m_Result |= MAX_OCCUPANCY;
							rc = false;
						}
					}
				}
			}
		}

		return rc;
	}

	public Object[] getResults() {return m_OccupancyResults.values().toArray();}

	/**
	 * A key that already exists is left unchanged, so the first bounds registered for a key are
	 * kept.
	 */
	public void addElement(int key, int min, int max)
	{
		Integer iKey = new Integer(key);
		if(!m_OccupancyResults.containsKey(iKey))
		{
			OccupancyResult pidResult = new OccupancyResult(key, min, max);
			m_OccupancyResults.put(iKey, pidResult);
			log.debug("addElement " + pidResult);
		}
	}

	public static class OccupancyResult implements Template.Result
	{
		public int m_Key;
		public int m_Result = EXTRA;	//this is the initial validation result
		public boolean m_TestOccupancy = false;
		public int m_Min = -1;
		public int m_Max = -1;
		
		public OccupancyResult(int key)
		{
			m_Key = key;
		}
		
		public OccupancyResult(int key, int min, int max)
		{
			m_Key = key;
			m_Result = MISSING;
			m_Min = min; 
			m_Max = max;
			// Occupancy is tested only when at least one bound is non-negative.
			m_TestOccupancy = m_Min >= 0 || m_Max >= 0;
		}
		
		public String toString()
		{
			return "OccupancyResult: key=" + m_Key 
						 + " result=" + m_Result 
						 + " testOccupancy=" + m_TestOccupancy
						 + " min=" + m_Min + " max=" + m_Max;
		}
	}
}
