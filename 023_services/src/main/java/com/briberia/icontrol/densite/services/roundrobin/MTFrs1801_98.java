/*
 * Passes slot and processor straight to MTGenericTrafficControl, overriding only getSlotType to
 * report 98.
 */
package com.briberia.icontrol.densite.services.roundrobin;

public class MTFrs1801_98
extends MTGenericTrafficControl
{
	public MTFrs1801_98(byte _slot, MTProcessor proc)
	{
		super(_slot, proc);
	}


	public int getSlotType()
	{
		return 98;
	}

}
