/*
 * Passes slot and processor straight to MTGenericTrafficControl, overriding only getSlotType to
 * report 85.
 */
package com.briberia.icontrol.densite.services.roundrobin;

public class MTEnc1103_85
extends MTGenericTrafficControl
{
	public MTEnc1103_85(byte _slot, MTProcessor proc)
	{
		super(_slot, proc);
	}


	public int getSlotType()
	{
		return 85;
	}

}
