/*
 * Implemented to receive afdApply calls, each carrying an AFDSelectionPanel.
 */
package com.briberia.icontrol.densite.apps.hmp.afd;

public interface AFDSelectionListener {
	
	public void afdApply(AFDSelectionPanel inSelectionControl);

}
