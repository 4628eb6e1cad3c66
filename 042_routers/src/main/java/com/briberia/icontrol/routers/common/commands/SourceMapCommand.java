/*
 * Router command pairing source ids with map values on one level.
 */
package com.briberia.icontrol.routers.common.commands;

public interface SourceMapCommand 
	extends RouterCommand 
{
	public int[] getSourceIds ();
	
	public int[] getSourceMaps ();
	
	public int getLevel ();
}
