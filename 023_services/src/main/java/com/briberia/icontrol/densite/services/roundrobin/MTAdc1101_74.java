/*
 * Passes slot and processor straight to MTGenericTrafficControl, overriding only getSlotType to
 * report 74.
 */
package com.briberia.icontrol.densite.services.roundrobin;

public class MTAdc1101_74
extends MTGenericTrafficControl
{
	public MTAdc1101_74(byte _slot, MTProcessor proc)
	{
		super(_slot, proc);
	}


	public int getSlotType()
	{
		return 74;
	}

}
