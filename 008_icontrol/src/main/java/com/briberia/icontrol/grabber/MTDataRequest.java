/*
 * Lets a data source register an MTDataGrabber to receive byte updates.
 */
package com.briberia.icontrol.grabber;

public interface MTDataRequest {
   public void addDataListener(MTDataGrabber listener);
}
