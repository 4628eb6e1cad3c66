/*
 * Lets a container return, as a list, the Unlatchable children it holds.
 */
package com.briberia.icontrol.widget.alarm;

import java.util.List;

public interface UnlatchableContainer
{
    public List<Unlatchable> getUnlatchableChildren();
}
