/*
 * Passes slot and processor straight to MTGenericTrafficControl, overriding only getSlotType to
 * report 46.
 */
package com.briberia.icontrol.densite.services.roundrobin;

public class MTDec1001_46
extends MTGenericTrafficControl
{
	public MTDec1001_46(byte _slot, MTProcessor proc)
	{
		super(_slot, proc);
	}


	public int getSlotType()
	{
		return 46;
	}

}
