/*
 * Passes slot and processor straight to MTGenericTrafficControl, overriding only getSlotType to
 * report 48.
 */
package com.briberia.icontrol.densite.services.roundrobin;

public class MTFrs1101_48
extends MTGenericTrafficControl
{
	public MTFrs1101_48(byte _slot, MTProcessor proc)
	{
		super(_slot, proc);
	}


	public int getSlotType()
	{
		return 48;
	}

}
