/*
 * Occupancy validator keyed on programs: only rate records of type 1 (program rate) yield a key,
 * their id, and every other type yields -1.
 */
package com.briberia.icontrol.asi.mpegts;

import com.briberia.icontrol.asi.RateData;

public class ProgramsValidator extends OccupancyValidator
{
    public static final String NAME = "Programs";
    
    protected int getKey(RateData rd)
    {
        switch (rd.type)
        {
            case 1 : return rd.id; //program rate
            default: return -1;
        }
    }

    public String getName()
    {
        return NAME;
    }
}
