package com.briberia.icontrol.beans.view;

import java.util.EventListener;

/**
 * Interface to notify the user of a double value has been changed.
 * Listener must register to this interface to be able to
 * know what how the user modified the value.
 */
public interface DoubleRangeControlledListener extends EventListener {
    /** a way to notify that a new value has been selected */
    public void valueSelected(DoubleRangeControlledObject source, double value);
    /** a way to notify that the value must be incremented */
    public void incValue(DoubleRangeControlledObject source);
    /** a way to notify that the value must be decremented */
    public void decValue(DoubleRangeControlledObject source);
}
