/*
 * When run, calls init on the panel's dynaProc with its abAudioDyna panels and the static
 * GenericPanel3981 aAdjChannels and aTracks, all read at run time.
 */
package com.briberia.icontrol.panel.densite;

class DynaInitRunnable implements Runnable 
{

    private final GenericPanel3981 panel;
    
    DynaInitRunnable(GenericPanel3981 panel)
    {this.panel = panel;}
    
	public void run() 
	{
		panel.dynaProc.init(panel.abAudioDyna.panels, GenericPanel3981.aAdjChannels, GenericPanel3981.aTracks);
	}
    
}
