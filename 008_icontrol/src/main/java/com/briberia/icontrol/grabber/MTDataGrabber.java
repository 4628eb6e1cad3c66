package com.briberia.icontrol.grabber;

import java.util.EventListener;

/**
 * This is listener interface to update data
 * 
 */
public interface MTDataGrabber extends EventListener 
{
 
	/**
	 * Receives one raw byte block from a source this grabber was registered with via
	 * MTDataRequest.
	 */
	public void updateData(byte[] data);
}
