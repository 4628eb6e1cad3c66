package com.briberia.icontrol.densite.upgrade.iap.client;

import org.apache.log4j.Logger;

/**
 * Class Description: A Class to hold status info for all cards in the IAP system.
 */

public class CardsStatus
{
    /**
     * Arrays are indexed by slot, 0 to 19; each array holds 20 entries and every loop below
     * hardcodes that bound.
     */
    private static Logger log = Logger.getLogger(CardsStatus.class);

    /** card states */
    public static final int DISABLED = 0;
    public static final int ENABLED = 1;
    public static final int SELECTED = 2;
    public static final int UPGRADING = 3;
    public static final int TESTING = 4;
    public static final int FINISHED_OK = 5; /* after successful upgrade */
    public static final int FINISHED_ERR = 6; /* after failed upgrade */
    public static final int REBOOTING = 7; /* while waiting to detect itself after Reboot Command */

    /** card initial mode states */
    public static final int NOT_INIT = 0; // card is not yet initialised
    public static final int APP_MODE = 1; // card is in Application mode
    public static final int BOOT_MODE = 2; // card is in Boot mode

    /** card ID */
    public int cardID[] = new int[20];
    /** card name */
    public String cardName []= new String[20];
    /** card version */
    public String cardVersion [] = new String[20];
    /** helpful messages */
    public String cardMsg[] = new String[20];
    /** card state, one per card:
     * ENABLED, DISABLED, UPGRADING etc
     */
    public int cardState[] = new int[20];
    /** card IP address */
    public String cardIPAddress [] = new String[20];
    public String cardUpgradeLog [] = new String[20];

    public int cardInitialMode[] = new int[20];

    /** Constructor */
    public CardsStatus()
    {
    }

    /**
     * Clears every field of one slot; note must be 0 to 19 or an ArrayIndexOutOfBoundsException is
     * thrown.
     */
    public void resetCard(int note)
    {
        cardID[note] = 0;
        cardName[note] = "";
        cardVersion[note] = "";
        cardMsg[note] = "";
        cardState[note] = DISABLED;
        cardIPAddress[note] = "";
        cardUpgradeLog[note] = "";
        cardInitialMode[note] = NOT_INIT;
    }

    /**
     * Unlike resetAll, keeps ID, name, version, IP address and upgrade log; only state, message
     * and initial mode are cleared.
     */
    public void resetAllCardState()
    {
        for (int i=0; i < 20; i++)
        {
            cardState[i] = DISABLED;
            cardMsg[i] = "";
            cardInitialMode[i] = NOT_INIT;
        }
    }
    public void resetAll()
    {
        for (int i=0; i < 20; i++)
        {
            resetCard(i);
        }
    }

    /**
     * TESTING counts as busy too; CardsTableModel uses this to lock every checkbox.
     */
    public boolean isAnyUpgrading()
    {
        for (int i=0; i < 20; i++) {
            if (cardState[i] == UPGRADING || cardState[i] == TESTING) return true;
        }
        return false;
    }

    /**
     * A card whose upgrade failed still counts as selected.
     */
    public boolean isAnySelected()
    {
        for (int i=0; i < 20; i++) {
            if (cardState[i] == SELECTED || cardState[i] == FINISHED_ERR) return true;
        }
        return false;
    }
}
