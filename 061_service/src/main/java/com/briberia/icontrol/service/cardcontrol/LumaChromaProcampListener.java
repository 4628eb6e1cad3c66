/*
 * Callback that receives the luma and chroma gains to send together.
 */
package com.briberia.icontrol.service.cardcontrol;

public interface LumaChromaProcampListener {
	
	public void setLumaChromaValues(int luma, int chroma);

}
