package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.densite.interfaces.HDC1801_0044Interface;

/**
 * Panel used to render UI to manage HDC1801_44 card
 */
public class HDC1801_44 extends HDC18X1 implements HDC1801_0044Interface{

    /** Returns the Card Name in order to create the panel title
         * @return The Card Name
         */
        protected String getCardName(){
            // Used for the panel title. The profile name below has no dash.
            return "HDC-1801";
        }// end getCardName
    
    /**
     * This method returns the Card Name in order to create the panel information tab.
     */
    protected String getProfileCardName(){
        return "HDC1801_44";
    }// end getProfileCardName()

    /**
     * Sets up the inherited audio panel, then adds the group pair and group items.
     */
    @Override
    protected void setupAudioPanel(){
        // The superclass runs first, then the group pair and group items are added to panelAudio
        // in columns 7 and 9.
        super.setupAudioPanel();
        insertItem(panelAudio,"aGrpPair","aGrpPair_INFO",7,0,2,2,4);
        insertItem(panelAudio,"aGrp","aGrp_INFO",9,0,2,2,4);
    }
    
    /**
     * @return
     * @see com.briberia.icontrol.panel.MTGenericPanel#getBasicServiceTypeName()
     */
    @Override
    protected String getBasicServiceTypeName() {
        return "HDC1801_44";
    }

}// end class
