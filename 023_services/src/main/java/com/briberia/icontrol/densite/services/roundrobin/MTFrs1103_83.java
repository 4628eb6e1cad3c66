/*
 * Passes slot and processor straight to MTGenericTrafficControl, overriding only getSlotType to
 * report 83.
 */
package com.briberia.icontrol.densite.services.roundrobin;

public class MTFrs1103_83
extends MTGenericTrafficControl
{
	public MTFrs1103_83(byte _slot, MTProcessor proc)
	{
		super(_slot, proc);
	}


	public int getSlotType()
	{
		return 83;
	}

}
