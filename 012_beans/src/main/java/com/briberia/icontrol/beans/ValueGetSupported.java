/*
 * Lets a component report its current value either as an int or as a string.
 */
package com.briberia.icontrol.beans;

public interface ValueGetSupported {

    static final public int INT = 0;
    static final public int STRING = 1;

    public int getIntValue();
    public String getStringValue();
}
