/*
 * Variant of SCO1421_127 that sets phaseNumber to 2 and serviceIDProbeCount to 12, and adds a
 * small grid holding the first five GPI items to the switch panel passed in.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;

import javax.swing.JPanel;

public class SCO1421_127_2 extends SCO1421_127 {

	private static final long serialVersionUID = 3626130133286509740L;
	
	protected void initPhaseNumber(){
		phaseNumber = 2;
		serviceIDProbeCount = 12;
	}
	
	protected void addSpecificElements(JPanel panelSwitch){
		JPanel pnl =new JPanel();
		pnl.setLayout(new MTGridLayout(2,30));		
		panelSwitch.add(pnl,new MTGridLayoutConstraint(5,0, 1,20));
		// GPI items 0 and 1 fill column 0, items 2 and 3 start at column 10, and item 4 starts at
		// column 20.
		insertItem(pnl,GPI_KEYS[0],GPI_KEYS_I[0],0 ,0, 1,8, 0);
		insertItem(pnl,GPI_KEYS[1],GPI_KEYS_I[1],1 ,0, 1,8, 0);
		insertItem(pnl,GPI_KEYS[2],GPI_KEYS_I[2],0 ,10, 1,8, 0);
		insertItem(pnl,GPI_KEYS[3],GPI_KEYS_I[3],1 ,10, 1,8, 0);
		insertItem(pnl,GPI_KEYS[4],GPI_KEYS_I[4],0 ,20, 1,8, 0);
	}
	
	public String getPanelVersion()
    {
        return "2.00";
    }
}
