/*
 * Per-slot traffic control that inherits all behaviour and only reports slot type 73.
 */
package com.briberia.icontrol.densite.services.roundrobin;

public class MTXvp1801_73 extends MTGenericTrafficControl
{
	public MTXvp1801_73(byte _slot, MTProcessor processor) 
	{
		super(_slot, processor);
	}
	
	public int getSlotType()
	{
		return 73;
	}

}
