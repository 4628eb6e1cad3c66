/*
 * Reuses the ADX1842_59 panel and overrides two of its methods. setupMntrPanel builds a Monitoring
 * Output tab through insertTab, holding a Config group of three unframed combo boxes.
 * getBasicServiceTypeName returns this class's name.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.MTComboBox;

import javax.swing.JPanel;

public class ADX1852_58 extends ADX1842_59{

	
	private static final int LINE_MNTR =5;
	

	protected void setupMntrPanel() throws Exception{
		JPanel pnlMonitoring= insertTab(LINE_MNTR,"Monitoring Output",12,10);	
			
		JPanel pnl2 = createGroupPane(pnlMonitoring,"Config",3,1,1,3,3,4);	
		
		MTComboBox cmbo =(MTComboBox)insertItem(pnl2,"aSelMntr","aSelMntr_INFO",0,0,1,1,7);
		cmbo.setFramed(false);	
		
		cmbo =(MTComboBox)insertItem(pnl2,"a0dBFSScaling","a0dBFSScaling_INFO",1,0,1,1,7);
		cmbo.setFramed(false);
		
		// Here dVBit is cast to MTComboBox and given code 7.
		cmbo =(MTComboBox)insertItem(pnl2,"dVBit","dVBit_INFO",2,0,1,1,7);
		cmbo.setFramed(false);
	}


	/**
	 * @see com.briberia.icontrol.panel.densite.ADX1842_59#getBasicServiceTypeName()
	 */
	protected String getBasicServiceTypeName() {		
		return "ADX1852_58";
	}
}
