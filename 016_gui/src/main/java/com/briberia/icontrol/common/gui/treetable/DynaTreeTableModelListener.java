package com.briberia.icontrol.common.gui.treetable;

import java.util.EventListener;

/**
 * Listener for special events about a running tree table model, which is able to offer more columns than have been used initially.
 * 
 */
public interface DynaTreeTableModelListener extends EventListener {
    /**
     * Handles a model event such as a changed column count.
     * 
     * @param e
     *        model event which has occurred
     */
    void handleDynaModelEvent(DynaTreeTableModelEvent e);
}
