package com.briberia.icontrol.beans.view;

/** This is the purpose of all components that are controlled by a double value */
public interface DoubleRangeControlledObject {
    /** The value of the component must be updated by value */
    public abstract void updateValue(double value);
}
