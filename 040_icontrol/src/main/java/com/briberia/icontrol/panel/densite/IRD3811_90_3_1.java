/*
 * Extends IRD3811_90_3, overriding two of its hooks: one adds four decoder service status items to
 * a given panel, the other returns this card's own alarm card name.
 */
package com.briberia.icontrol.panel.densite;

import javax.swing.JPanel;

/**
 * IRD3811/90_3_1 Alarm and Service status
 */
public class IRD3811_90_3_1 extends IRD3811_90_3
{

    protected void insertDecoderServiceStatuses(JPanel pnlSelectedS)
    {
        // Each status name is paired with its "_INFO" name; only the first number changes, rising
        // by 6 per item (18, 24, 30, 36).
        insertItem(pnlSelectedS, "dTSEncryption", "dTSEncryption_INFO", 18, 0, 6, 24, 0);     
        insertItem(pnlSelectedS, "dAudEncryption", "dAudEncryption_INFO", 24, 0, 6, 24, 0);   
        insertItem(pnlSelectedS, "dCCPresence", "dCCPresence_INFO", 30, 0, 6, 24, 0);   
        insertItem(pnlSelectedS, "vTeletextPresence", "vTeletextPresence_INFO", 36, 0, 6, 24, 0);     
    }
    
    protected String getAlarmCardName()
    {
        return "IRD3811_90_3_1";
    }

}
