/*
 * Passes slot and processor straight to MTGenericTrafficControl, overriding only getSlotType to
 * report 56.
 */
package com.briberia.icontrol.densite.services.roundrobin;

public class MTDec1002_56
extends MTGenericTrafficControl
{
	public MTDec1002_56(byte _slot, MTProcessor proc)
	{
		super(_slot, proc);
	}


	public int getSlotType()
	{
		return 56;
	}

}
