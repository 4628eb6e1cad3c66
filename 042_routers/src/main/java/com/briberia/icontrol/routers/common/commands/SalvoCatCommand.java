/*
 * Router command naming a salvo category, along with its type.
 */
package com.briberia.icontrol.routers.common.commands;

public interface SalvoCatCommand 
	extends RouterCommand
{
	public String getCatName ();
}
