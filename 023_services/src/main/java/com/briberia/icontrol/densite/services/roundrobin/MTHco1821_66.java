/*
 * Passes slot and processor straight to MTGenericTrafficControlN, overriding only getSlotType to
 * report 66.
 */
package com.briberia.icontrol.densite.services.roundrobin;

public class MTHco1821_66
extends MTGenericTrafficControlN
{
	public MTHco1821_66(byte _slot, MTProcessor proc)
	{
		super(_slot, proc);
	}


	public int getSlotType()
	{
		return 66;
	}

}
