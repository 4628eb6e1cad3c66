/*
 * Passes slot and processor straight to MTGenericTrafficControl, overriding only getSlotType to
 * report 55.
 */
package com.briberia.icontrol.densite.services.roundrobin;

public class MTEap1101_55
extends MTGenericTrafficControl
{
	public MTEap1101_55(byte _slot, MTProcessor proc)
	{
		super(_slot, proc);
	}


	public int getSlotType()
	{
		return 55;
	}

}
