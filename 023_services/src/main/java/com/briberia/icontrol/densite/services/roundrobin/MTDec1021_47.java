/*
 * Passes slot and processor straight to MTGenericTrafficControl, overriding only getSlotType to
 * report 47.
 */
package com.briberia.icontrol.densite.services.roundrobin;

public class MTDec1021_47
extends MTGenericTrafficControl
{
	public MTDec1021_47(byte _slot, MTProcessor proc)
	{
		super(_slot, proc);
	}


	public int getSlotType()
	{
		return 47;
	}

}
