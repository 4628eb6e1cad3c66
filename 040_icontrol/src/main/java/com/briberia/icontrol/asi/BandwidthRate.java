package com.briberia.icontrol.asi;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Simple class to allow the comparison of bandwidth rates.
 */
public class BandwidthRate implements Comparable<BandwidthRate> {
    int currentBandwith;

    public BandwidthRate(int bandwidthRate) {
        currentBandwith = bandwidthRate;
    }

    /**
     * Default sorting is serial numeric. A higher total bandwidth rate will appear after a lower total in
     * a TreeSet.
     */
    public int compareTo(BandwidthRate bR){
        // Equal rates compare as 0, so a TreeSet keeps only one of them.
        int compareVal= 0;
        Integer thisVal = new Integer(currentBandwith);
        Integer otherVal = new Integer(bR.currentBandwith);

        compareVal = thisVal.compareTo(otherVal);
                
        return compareVal;
      }

    public String toString() {
        String value ;
        NumberFormat format = new DecimalFormat("#,##0.00");
        // Thresholds are strict. 1500000 gives "1.50M", exactly 1000000 gives "1,000.00K", and 999
        // gives "999.00".
        if (currentBandwith > 1000000)
            value = format.format(currentBandwith/1000000.00)+"M";
        else if (currentBandwith > 1000)
            value = format.format(currentBandwith/1000.00)+"K";
        else
            value = format.format(currentBandwith);

        return value;
    }

}
