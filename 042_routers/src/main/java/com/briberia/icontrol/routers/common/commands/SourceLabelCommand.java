/*
 * Router command carrying source ids with labels on one level.
 */
package com.briberia.icontrol.routers.common.commands;

public interface SourceLabelCommand 
	extends RouterCommand
{
	public int[] getSourceIds ();
	
	public int getLevel ();
	
	public String[] getLabels ();
}
