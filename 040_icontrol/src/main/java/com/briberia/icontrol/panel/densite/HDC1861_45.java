package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.densite.interfaces.HDC1861_0045Interface;

import javax.swing.JPanel;

/**
 * Panel used to render UI to manage HDC1861_45 card
 */
public class HDC1861_45 extends HDC18X1 implements HDC1861_0045Interface{

    /** Returns the Card Name in order to create the panel title
         * @return The Card Name
         */
        protected String getCardName(){
            return "HDC-1861";
        }// end getCardName()
    /**
     * This method returns the Card Name in order to create the panel information tab.
     */
    protected String getProfileCardName(){
        return "HDC1861_45";
    }// end getProfileCardName()

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.panel.densite.HDC18X1#initExtraComponents()
	 */
	protected void initExtraComponents() {
		// This hook only adds the Analog Output tab, at tab index 2.
		setupAnalogOutputPanel();
	}

    /**
     * It creates  the panel. Just creates the new Analog Output Panel.
     */
    protected void setupAnalogOutputPanel(){
    	//create the analog output panel
    	final JPanel pnlAnalogOutput = insertTab(2, "Analog Output", 12, 6);
		insertItem(pnlAnalogOutput,"vOutFormat", "vOutFormat_INFO", 5, 0, 4, 2, 4);
		insertItem(pnlAnalogOutput, "vCompositeSetup", "vCompositeSetup_INFO", 5, 2, 2, 2, 4);
    }

    /**
     * It creates the panel OSD Safety Zone. An "Analog Output" group is added.
     * Please, note the original method is called before
     */
    protected void setupOSDSafetyZone(){
    	// The superclass runs first, and the group is then added to the panelOSDSafetyZone it
    	// built.
    	super.setupOSDSafetyZone();

        // An exception stops the remaining items of this group and is only printed. The inherited
        // part stays in place.
        try{
        	JPanel pnl2 = createGroupPane(panelOSDSafetyZone, "Analog Output", 5, 1, 5, 3, 5, 2);
            // The cast goes through Object. Another returned type throws ClassCastException into
            // the catch below.
            MTCheckBox ch = (MTCheckBox)insertItem(pnl2, "vAnalogTimecode", "vAnalogTimecode_INFO", 0, 0, 1, 1, 2);
            ch.setFramed(false);

            ch = (MTCheckBox)insertItem(pnl2, "vAnalogSafeZone", "vAnalogSafeZone_INFO", 1, 0, 1, 1, 2);
            ch.setFramed(false);

            insertItem(pnl2, "vAnalogInputFormat", "vAnalogInputFormat_INFO", 2, 0, 3, 1, 4);
        }
        catch(Exception e){e.printStackTrace();}
    }

    /**
     * @see com.briberia.icontrol.panel.densite.HDC18X1#setupAudioPanel()
     */
    protected void setupAudioPanel(){
    	// The superclass runs first, and the items are then added to the panelAudio it built.
    	super.setupAudioPanel();

        // This call is outside the try, so an exception here reaches the caller and the Analog
        // Output group is not built.
        insertItem(panelAudio, "aGrpPair", "aGrpPair_INFO", 7, 0, 2, 2, 4);

        try{
	        JPanel pnl1 = createGroupPane(panelAudio, "Analog Output", 4, 2, 7, 2, 4, 4);
            insertItem(pnl1, "aAES", "aAES_INFO", 0, 0, 4, 1, 4);
	        // A nested 4-column grid lets the 0 dBFS combo take 3 of the 4 cells inside one cell
	        // of pnl1.
	        JPanel dbfsPanel = new JPanel();
	        dbfsPanel.setLayout(new MTGridLayout(4, 1));
	        pnl1.add(dbfsPanel, new MTGridLayoutConstraint(0, 1, 2, 1));
	        MTComboBox cmb = (MTComboBox)insertItem(dbfsPanel, "a0dBFSScaling", "a0dBFSScaling_INFO", 0, 0, 3, 1, 7);
	        cmb.setFramed(true);
	        cmb.setCellsForComponents(0, 1);
	        cmb.setTitle("0 dBFS");

            MTCheckBox ch = (MTCheckBox)insertItem(pnl1, "aSwapAES", "aSwapAES_INFO", 2, 1, 1, 1, 2);
            ch.setFramed(false);
            ch = (MTCheckBox)insertItem(pnl1, "aMute", "aMute_INFO", 3, 1, 1, 1, 2);
            ch.setFramed(false);
        }
        catch(Exception e){e.printStackTrace();}
    }// end setupAudioPanel()
    
    /**
     * @return
     * @see com.briberia.icontrol.panel.MTGenericPanel#getBasicServiceTypeName()
     */
    @Override
    protected String getBasicServiceTypeName() {
        return "HDC1861_45";
    }

}// end class
