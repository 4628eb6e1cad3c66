/*
 * Contract for a widget that shows items, accepts integer values and reports selections to
 * listeners.
 */
package com.briberia.icontrol.beans.view;

public interface SelectableObject
{
    
    public void updateGui(String[] itemStrings, boolean[] axisIsPresent, boolean isEnable);
    public void updateValue(int[] val);
    public void addSelectionListener(SelectionListener l);
}
