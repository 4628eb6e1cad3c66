/*
 * Passes slot and processor straight to MTGenericTrafficControl, overriding only getSlotType to
 * report 81.
 */
package com.briberia.icontrol.densite.services.roundrobin;

public class MTDec1003_81
extends MTGenericTrafficControl
{
	public MTDec1003_81(byte _slot, MTProcessor proc)
	{
		super(_slot, proc);
	}


	public int getSlotType()
	{
		return 81;
	}

}
