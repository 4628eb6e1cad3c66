/*
 * Passes slot and processor straight to MTGenericTrafficControl, overriding only getSlotType to
 * report 44.
 */
package com.briberia.icontrol.densite.services.roundrobin;

public class MTHdc1801_44
extends MTGenericTrafficControl
{
	public MTHdc1801_44(byte _slot, MTProcessor proc)
	{
		super(_slot, proc);
	}


	public int getSlotType()
	{
		return 44;
	}

}
