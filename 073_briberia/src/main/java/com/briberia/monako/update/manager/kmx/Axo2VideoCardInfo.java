/*
 * Represents an AXO2 video card with the VID type, the upgradeAXO2Vid.sh upgrade script and no
 * display surface. Extraction, cleanup and reboot handling are inherited from Axo2CardInfo.
 */
package com.briberia.monako.update.manager.kmx;

import com.briberia.monako.update.logging.UpdateLogger;

public class Axo2VideoCardInfo extends Axo2CardInfo
{
    public Axo2VideoCardInfo(String cardName, int slot, String updateRootPath, UpdateLogger logger)
    {
        super(cardName, slot, updateRootPath, logger);
    }

    @Override
    public String getUpgradeScriptName()
    {
        return "upgradeAXO2Vid.sh";
    }

    @Override
    public String getCardType()
    {
        // The type string selects the /upgrade/VID contents path and the map entry that counts
        // extractions.
        return "VID";
    }

    @Override
    public boolean hasDisplaySurface()
    {
        return false;
    }

}
