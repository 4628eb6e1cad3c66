/*
 * Passes slot and processor straight to MTGenericTrafficControl, overriding only getSlotType to
 * report 84.
 */
package com.briberia.icontrol.densite.services.roundrobin;

public class MTEap1103_84
extends MTGenericTrafficControl
{
	public MTEap1103_84(byte _slot, MTProcessor proc)
	{
		super(_slot, proc);
	}


	public int getSlotType()
	{
		return 84;
	}

}
