/*
 * Serializable base of the router commands, with type codes for add, remove and change.
 */
package com.briberia.icontrol.routers.common.commands;

import java.io.Serializable;

public interface RouterCommand 
	extends Serializable
{
	public final static int RC_ADD 		= 0;
	public final static int RC_REMOVE 	= 1;
	public final static int RC_CHANGE	= 2;
	
	public int getType ();
}
