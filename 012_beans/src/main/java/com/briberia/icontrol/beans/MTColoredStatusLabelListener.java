/*
 * Receives clicks from an MTColoredStatusLabel, which passes itself in.
 */
package com.briberia.icontrol.beans;

public interface MTColoredStatusLabelListener 
{
	public void mouseClicked(MTColoredStatusLabel lab);
	
}
