/*
 * Passes slot and processor straight to MTGenericTrafficControl, overriding only getSlotType to
 * report 43.
 */
package com.briberia.icontrol.densite.services.roundrobin;

public class MTEnc1101_43
extends MTGenericTrafficControl
{
	public MTEnc1101_43(byte _slot, MTProcessor proc)
	{
		super(_slot, proc);
	}


	public int getSlotType()
	{
		return 43;
	}

}
