package com.briberia.icontrol.beans;

import java.util.EventListener;

/**
 * <p>  Notified when an item of a dashboard has changed its status.</p>
 */

public interface DashListener extends EventListener{

    /**
     * itemIndex is the index the item received through setListener.
     */
    public void itemStatusChanged(int itemIndex);

}
