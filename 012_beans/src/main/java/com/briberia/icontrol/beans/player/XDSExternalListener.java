/*
 * Receives XDS data, program descriptions and erase requests per audio channel, and reports
 * readiness.
 */
package com.briberia.icontrol.beans.player;

public interface XDSExternalListener {
	
    public void displayXdsData(Object name, int count);
    
	public void eraseXdsData(int audioChan);
	
	public void displayXdsProgramDesc(String desc, int audioChan);
	
	public boolean isReady();
}
