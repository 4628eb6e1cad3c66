package com.briberia.icontrol.panel.densite.msb;

import com.briberia.icontrol.panel.densite.msb.model.MSBGenericButtonModel;

/**
 * The Panel configuration listener which will set the model properties from the View.
 * 
 * 
 */
public interface PanelConfigListener {

	// Aes source and destination descriptions
	static final int AES_SOURCE = 0;

	/**
	 * These two values are the aesDest argument of aesSelected, choosing between source and
	 * destination.
	 */
	static final int AES_DESTINATION = 1;

	// logical pane indexes
	static final int SETUP_AP = 0;

	/**
	 * SETUP_AP, SETUP_L21 and SETUP_VBI form the index range 0 to 2 of the setup panes, passed as
	 * the setup argument of setSetup.
	 */
	static final int SETUP_L21 = 1;

	/**
	 * Any new pane must take the next free index, so the range stays without gaps.
	 */
	static final int SETUP_VBI = 2;

	// Indicates the index of the custom icon used for Audio SDI 
	static final int SDI_SIGNAL = 16;

	/**
	 * Sets the source description for AES Source button.
	 * 
	 * @param aesDest Indicates if the Source or Destination have been set up.
	 * @param index The new index of the source or destination for the AES bus.
	 */
	public void aesSelected(int aesDest, int index);

	/**
	 * Sets the new selection state.
	 * 
	 * @param model Current model for which the selection has been set.
	 * @param selection Indicates what type of selection has been made.
	 * @param index Current button index.
	 */
	public void setSelection(MSBGenericButtonModel model, int selection, int index);

	/**
	 * Sets if the logical pane is resizable.
	 * 
	 * @param isResizable True if the logical pane is resizable.
	 */
	public void setLogicalPaneResizable(boolean isResizable);

	/**
	 * Sets a scan duration for the selected input.
	 * 
	 * @param model The current model.
	 * @param scanDuration The selected scan duration.
	 */
	public void setScanDuration(MSBGenericButtonModel model, int scanDuration);

	/**
	 * Sets a setup pane status for the current input.
	 * 
	 * @param model The current model.
	 * @param setup The setup pane for which it's state has changed
	 * @param isActive The new state of the setup pane.
	 */
	public void setSetup(MSBGenericButtonModel model, int setup, boolean isActive);

	/**
	 * Sets the kill audio state 
	 * 
	 * @param model The current model.
	 * @param killAudio true when Kill Audio has been pressed.
	 */
	public void setKillAudio(MSBGenericButtonModel model, boolean killAudio);
	
	/**
	 * Sets a global state for kill audio
	 * @param killAudio true when activated otherwise false
	 */
	public void setKillAudio(boolean killAudio);
	
	/**
	 * Sets a global flag for showing /hiding the tool tip.
	 * @param showToolTip true shows the tool tip and false hides it.
	 */
	public void setShowToolTip(boolean showToolTip);
	
	/**
	 * Sets the exclude state for a matrix button
	 * @param model The current model
	 * @param isExcluded true if the input is excluded
	 */
	public void setExcluded(MSBGenericButtonModel model, boolean isExcluded);
	
	/**
	 * Sets the DVB enabled state for a matrix button
	 * @param model The current model
	 * @param dvbEnabled true if DVB is enabled
	 */
	public void setDVBEnabled(MSBGenericButtonModel model, boolean dvbEnabled);

}
