/*
 * Router command pairing a Salvo with a category string and a type.
 */
package com.briberia.icontrol.routers.common.commands;

import com.briberia.icontrol.routers.common.Salvo;

public interface SalvoCommand extends RouterCommand
{
	public String getCategory ();

	public Salvo getSalvo ();
}
