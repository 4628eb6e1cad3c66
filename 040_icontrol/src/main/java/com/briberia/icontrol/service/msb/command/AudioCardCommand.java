/*
 * Lets callers set and read the source and destination channel of an audio-capable relation
 * command.
 */
package com.briberia.icontrol.service.msb.command;

public interface AudioCardCommand {
	public void setChannelSource(int src);
	
	public int getChannelSource();
	
	public void setChannelDestination(int dst);
	
	public int getChannelDestination();
}
