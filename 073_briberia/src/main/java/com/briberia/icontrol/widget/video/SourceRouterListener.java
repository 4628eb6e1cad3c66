package com.briberia.icontrol.widget.video;

import java.beans.PropertyChangeEvent;

/**
 * If a class implements this interface, then it will be notified of source router changes
 */
public interface SourceRouterListener {

   /**
    * Placed to accept property changes from the model
    */
   public void propertyChanged(PropertyChangeEvent aEvent);

   /**
    * Called when the router changes
    */
   public void routerChanged();
}
