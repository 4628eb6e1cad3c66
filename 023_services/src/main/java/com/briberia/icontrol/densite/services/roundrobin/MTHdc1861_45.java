/*
 * Passes slot and processor straight to MTGenericTrafficControl, overriding only getSlotType to
 * report 45.
 */
package com.briberia.icontrol.densite.services.roundrobin;

public class MTHdc1861_45
extends MTGenericTrafficControl
{
	public MTHdc1861_45(byte _slot, MTProcessor proc)
	{
		super(_slot, proc);
	}


	public int getSlotType()
	{
		return 45;
	}

}
