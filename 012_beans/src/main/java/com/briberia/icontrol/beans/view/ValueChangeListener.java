package com.briberia.icontrol.beans.view;

import java.util.EventListener;

/**
 * A listener for value change events of a {@link RangeControlledObject}.
 */
public interface ValueChangeListener extends EventListener {
    /**
     * Called with the object whose value changed, not with the value itself.
     */
    public void valueChanged(RangeControlledObject obj);
}
