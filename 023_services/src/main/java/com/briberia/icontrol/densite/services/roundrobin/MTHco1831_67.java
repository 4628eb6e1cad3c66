/*
 * Passes slot and processor straight to MTGenericTrafficControlN, overriding only getSlotType to
 * report 67.
 */
package com.briberia.icontrol.densite.services.roundrobin;

public class MTHco1831_67
extends MTGenericTrafficControlN
{
	public MTHco1831_67(byte _slot, MTProcessor proc)
	{
		super(_slot, proc);
	}


	public int getSlotType()
	{
		return 67;
	}

}
