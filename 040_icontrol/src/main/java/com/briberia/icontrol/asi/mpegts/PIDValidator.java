/*
 * Keys rate entries by pid for type 2 and by id for type 3; other types return -1, which validate
 * skips.
 */
package com.briberia.icontrol.asi.mpegts;

import com.briberia.icontrol.asi.RateData;

public class PIDValidator extends OccupancyValidator
{
	public static final String NAME = "PID";
	public String getName() {return NAME;}

	protected int getKey(RateData rateData)
  {
    switch(rateData.type)
    {
    case 2: return rateData.pid;
    case 3: return rateData.id;
    default: return -1;
    }
  }
}
