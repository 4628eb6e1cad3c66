/*
 * Lets callers switch each of the three NTSC setup options, AP, L21 and VBI, on or off and read
 * them back.
 */
package com.briberia.icontrol.service.msb.command;

public interface VideoCardCommand
{
	public void setNTSC_AP_Setup(boolean b);
	public void setNTSC_L21_Setup(boolean b);
	public void setNTSC_VBI_Setup(boolean b);
	
	public boolean isNTSC_AP_Setup();
	public boolean isNTSC_L21_Setup();
	public boolean isNTSC_VBI_Setup();
}
