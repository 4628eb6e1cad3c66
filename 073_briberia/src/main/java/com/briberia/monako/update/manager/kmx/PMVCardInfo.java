package com.briberia.monako.update.manager.kmx;

import com.briberia.monako.update.logging.UpdateLogger;

/**
 * Encapsulate the PMV card logic and supply the shell scripts to execute to reboot and upgrade the cards.
 */
public class PMVCardInfo extends KMXCardInfo {


    public PMVCardInfo(String cardName, int slot, String newSoftwareArchivePath, UpdateLogger logger) {
        super(cardName, slot, newSoftwareArchivePath, logger);
    }

    public String getRebootScriptName() {
        return "rebootPMVCard.sh";
    }

    public String getUpgradeScriptName() {
        return "upgradePMV.sh";
    }

    public boolean hasDisplaySurface() {
        // Slots below 6 (0 to 5) have a display surface, so they are rebooted in the first pass.
        return getSlot() < 6;
    }

    public String getCardContentsPath() {
        // Nothing is extracted, so the archive path itself goes to the upgrade script.
        return getNewSoftwareArchivePath();
    }

    @Override
    protected void extractCardContents() throws OperationFailed {
        // No actions needed
    }

    @Override
    protected void cleanupCardContents() throws OperationFailed {
        // No actions needed
    }
}
