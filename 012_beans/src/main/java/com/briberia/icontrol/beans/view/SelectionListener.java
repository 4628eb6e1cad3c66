/*
 * Callback that receives the selectable source and the index of the selected item.
 */
package com.briberia.icontrol.beans.view;

import java.util.EventListener;

public interface SelectionListener extends EventListener
{
    public void select(SelectableObject src, int idx);
}
