/*
 * Passes slot and processor straight to MTGenericTrafficControl, overriding only getSlotType to
 * report 62.
 */
package com.briberia.icontrol.densite.services.roundrobin;

public class MTHcp1801_62
extends MTGenericTrafficControl
{
	public MTHcp1801_62(byte _slot, MTProcessor proc)
	{
		super(_slot, proc);
	}


	public int getSlotType()
	{
		return 62;
	}

}
