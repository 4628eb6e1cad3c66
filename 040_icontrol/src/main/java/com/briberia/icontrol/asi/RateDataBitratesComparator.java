/*
 * Orders RateData objects by their current value, ascending or descending according to a sort
 * order that can be changed after construction.
 */
package com.briberia.icontrol.asi;

import java.util.Comparator;

public class RateDataBitratesComparator implements Comparator<RateData> {
    public enum SortOrder {
        Ascending, Desecending
    }

    SortOrder mySortOrder;
    public boolean getIsAscending() {
        return mySortOrder == SortOrder.Ascending;
    }
    public void setSortOrder(SortOrder sO) {
        mySortOrder = sO;
    }
    public RateDataBitratesComparator(SortOrder sO) {
        setSortOrder(sO);
    }

    /**
     * The operands are swapped for descending order, so currents 5 and 9 compare negative when
     * ascending and positive when descending; if either argument is null the result is 0.
     */
    public int compare(RateData x, RateData y) {
        int compareVal = 0;
        if ((x != null) && (y != null)) {
            Integer bitrateCurrent = new Integer(x.current);
            Integer bitrateOther = new Integer(y.current);

            if (getIsAscending()) {
                compareVal = bitrateCurrent.compareTo(bitrateOther);
            } else {
                compareVal = bitrateOther.compareTo(bitrateCurrent);
            }
        }
        return compareVal;
    }
}
