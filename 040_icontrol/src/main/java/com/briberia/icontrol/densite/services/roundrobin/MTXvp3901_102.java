package com.briberia.icontrol.densite.services.roundrobin;

/**
 * Slot handled by the generic traffic control, reporting slot type 102.
 */
public class MTXvp3901_102 extends MTGenericTrafficControl
{
	public MTXvp3901_102(byte _slot, MTProcessor processor) 
	{
		super(_slot, processor);
	}
	
	public int getSlotType()
	{
		return MTProcessor.XVP3901_102_ID;
	}

}
