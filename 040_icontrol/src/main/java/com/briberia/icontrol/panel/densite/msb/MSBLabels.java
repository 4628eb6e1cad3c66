package com.briberia.icontrol.panel.densite.msb;

/**
 * Simple holders for resource strings.
 * 
 * 
 */
public class MSBLabels {

	// AES Source 
	public static final String[] AES_STR = {
		"GR1: AES1", "GR1: AES2", "GR2: AES1", "GR2: AES2", "GR3: AES1", "GR3: AES2", "GR4: AES1", "GR4: AES2"		
	};
	
	//SDI
	public static final String SDI_STR = "SDI";

	
}
