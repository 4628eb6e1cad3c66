/*
 * Callbacks through which Thumbnail_LineGrabber_Param sends built command bytes, reports stream
 * restarts and enable changes, and pushes the computed max line and color field mode.
 */
package com.briberia.icontrol.densite.services.commonparams;

import java.util.Map;

public interface Thumbnail_LineGrabber_Param_Listener
{
	void getJpegHeader();
	
	void setThumbnailMessage(byte[] message, String key);
	
	void thumbnailStreamRestarted();
	
	void notifyThumbnailStreamEnabled(boolean enabled);
	
	void setLineGrabberMessage(byte[] message, String key);
	
	void setColorFieldMode(int colorFieldMode);
	
	void setMaxLine(int maxLine, Map exMap);
	
	void notifyLineGrabberStreamEnabled(boolean enabled);
}
