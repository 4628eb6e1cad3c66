/*
 * Passes slot and processor straight to MTGenericTrafficControlN, overriding only getSlotType to
 * report 68.
 */
package com.briberia.icontrol.densite.services.roundrobin;

public class MTHrs1801_68
extends MTGenericTrafficControlN
{
	public MTHrs1801_68(byte _slot, MTProcessor proc)
	{
		super(_slot, proc);
	}


	public int getSlotType()
	{
		return 68;
	}

}
