/*
 * Declares a single no-argument unlatch operation for implementers to supply.
 */
package com.briberia.icontrol.widget.alarm;

public interface Unlatchable
{
    public void unlatch();
}
