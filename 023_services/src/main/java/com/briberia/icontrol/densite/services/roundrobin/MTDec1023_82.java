/*
 * Passes slot and processor straight to MTGenericTrafficControl, overriding only getSlotType to
 * report 82.
 */
package com.briberia.icontrol.densite.services.roundrobin;

public class MTDec1023_82
extends MTGenericTrafficControl
{
	public MTDec1023_82(byte _slot, MTProcessor proc)
	{
		super(_slot, proc);
	}


	public int getSlotType()
	{
		return 82;
	}

}
