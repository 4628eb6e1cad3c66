package com.briberia.icontrol.panel.densite.tools;

/**
 * <P>
 * Class to associate dynamically to a sequence of buttons a number of matrix of key string.
 * Each matrix is accessible by tree parameters: standard sequence, index of line, index of column 
 * </P>
 *
 */
public class MTKeyDispatcher{
	/**
	 * Holds one button per index plus a [standard][button] table of key sets.
	 */
	MTToggleButton[] buttons;
	Object[][] keys;
	Object[][] keysMultiplePP;

	/**
	 * Defaults to 0, so button 0 is reselected until selectButtonOnSwitch is called.
	 */
	int select;
	
	/**
	 * @param standards number of standards
	 * @param numberOfButtons number of toggle buttons
	 */
	public MTKeyDispatcher( int standards, int numberOfButtons){
		buttons = new MTToggleButton[numberOfButtons];
		keys = new Object[standards][numberOfButtons];
		keysMultiplePP = new Object[standards][numberOfButtons];
	}

	public void addButton( MTToggleButton button, int idx){
		buttons[idx] = button;
	}

	public void addKeysToButton( int prefix, int idxButton, String[] keySet, String[][] keysMultiPP){
		keys[prefix][idxButton] = keySet;
		keysMultiplePP[prefix][idxButton] = keysMultiPP;
	}
	
	/**
	 * Every button slot and every key entry for this standard must be filled first; an empty
	 * button slot throws NullPointerException.
	 */
	public void setlectStandard(int prefix) {
		for( int i = 0; i < buttons.length; i++){
			buttons[i].setKeys(keys[prefix][i], keysMultiplePP[prefix][i] );
		}
		// Reselects the recorded button after its keys are swapped.
		buttons[select].setSelected(true);
	}
	
	public void selectButtonOnSwitch(int index) {
		// Only records the index; it takes effect on the next setlectStandard call.
		select = index;
	}
	
	public void selectButton(int idx) {
		buttons[idx].setSelected(true);
	}
}
