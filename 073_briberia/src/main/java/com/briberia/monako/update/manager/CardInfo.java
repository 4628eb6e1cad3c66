package com.briberia.monako.update.manager;

import com.briberia.monako.command.dictionary.ForceCardReboot;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.data.spi.WriterException;
import com.briberia.monako.update.logging.UpdateLogger;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Each CardInfo stores information about a card and provides work
 * to prepare, inform the status and action to do for updating it.<br/>
 * 
 */
public class CardInfo {

  private static final Log log = LogFactory.getLog(CardInfo.class);

  /**
 * Thrown when an operation on a card cannot be completed successfully
 *
 */
public static class OperationFailed extends Exception {
    public OperationFailed() {
      super();
    }

    public OperationFailed(String s, Throwable throwable) {
      super(s, throwable);
    }

    public OperationFailed(String s) {
      super(s);
    }

    public OperationFailed(Throwable throwable) {
      super(throwable);
    }
  }

  /** KXO DUAL card code. */
  public static final int KXO_DUAL_CARD_ID = 1;
  /** KXE_EXPANSION card code. */
  public static final int KXE_EXPANSION_CARD_ID = 64;

  /**
   * Max slot Id where a card is set in master mode.
   */
  public static final int MAX_MASTER_SLOT_ID = 16;

  private final int slot;
  private final String hostname;
  protected final UpdateLogger logger;
  /**
   * No method in this class changes this field, so isCardPresent returns true unless overridden.
   */
  private boolean cardPresent = true;
  private boolean firmwareUpdateNeeded = false;
  private int newFirmwarePackage;
  private boolean safemodeUpdateNeeded = false;
  private int newSafemodePackage;
  private boolean rebootNeeded = false;

  /**
   * @param slot the softslot number of the card.
   * @param logger
   */
  public CardInfo(int slot, UpdateLogger logger) {
    this.slot = slot;
    // The hostname comes from the soft slot, for example slot 3 gives "kxslot3".
    this.hostname = "kxslot" + slot;
    this.logger = logger;
	}

  public String getHostname() { return hostname; }
  public int getSlot() { return slot; }

  /**
   * Calculates the physical slot number of the card.
   * Physical slot ID is the position in the frame.
   *
   * @return physical slot ID in the frame for this card
   */
  public int getPhysicalSlot() {
    // Here the physical slot is the same as the soft slot.
    return getSlot();
  }

  /**
   * Checks if the card is present.
   * @return true if the card is present
   */
  public boolean isCardPresent() {
    return cardPresent;
  }

  /**
   * Checks is a card in the specified slot is a master technology card or not.
   *
   * @param hardSlotId the slot where you are searching a master card or not
   * @return true if master (less or equal max master offset), false otherwise
   */
  public static boolean isMasterFrame(int hardSlotId) {
    // Slots up to 16 count as master, for example 16 is true and 17 is false. There is no lower
    // bound, so 0 and negative ids are master too.
    return hardSlotId <= MAX_MASTER_SLOT_ID;
  }

  /**
   * Both table cells are always written, and a cell stays empty when that update is not needed.
   * Packages are shown in hex, for example 4660 gives "0x1234".
   */
  public String getDetailedUpgradeString() {
    StringBuffer message = new StringBuffer();
    message.append("<td>");
    if(isSafemodeUpdateNeeded())
      message.append("Safemode to 0x" + Integer.toHexString(newSafemodePackage));
    message.append("</td>");
    message.append("<td>");
    if(isFirmwareUpdateNeeded())
      message.append("Firmware to 0x" + Integer.toHexString(newFirmwarePackage));
    message.append("</td>");
    return message.toString();
  }

  public boolean isUpgradeNeeded() {
    return isFirmwareUpdateNeeded()
        || isSafemodeUpdateNeeded();
  }
  /**
   * The package number is stored even when the flag is false, but it is only shown while the flag
   * is true.
   */
  public void setFirmwareUpdateNeeded(boolean firmwareUpdateNeeded, int newFirmwarePackage) {
    this.firmwareUpdateNeeded = firmwareUpdateNeeded;
    this.newFirmwarePackage = newFirmwarePackage;
  }
  public boolean isFirmwareUpdateNeeded() { return firmwareUpdateNeeded; }

  public void setSafemodeUpdateNeeded(boolean safemodeUpdateNeeded, int newSafemodePackage) {
    this.safemodeUpdateNeeded = safemodeUpdateNeeded;
    this.newSafemodePackage = newSafemodePackage;
  }
  public boolean isSafemodeUpdateNeeded() { return safemodeUpdateNeeded; }

  /**
   * Provides an easy answer to know if a card reboot is needed or not,
   * disregarding the type of upgrade done.<br/>
   *
   * @return true if a reboot of the card must be done to complete the upgrade.
   */
  public boolean isRebootNeeded() {
    return rebootNeeded;
  }

  /**
   * Indicates if a card reboot is needed or not to complete an update.
   *
   * @param rebootNeeded <code>true</code> if a reboot of the card
   *        must be done, <code>false</code> otherwise.
   */
  public void setRebootNeeded(boolean rebootNeeded) {
    this.rebootNeeded=rebootNeeded;
  }

  /**
   * Reboots the current card.
   *
   * @throws com.briberia.monako.update.manager.CardInfo.OperationFailed When PCode cannot be properly built and sent
   * @see ForceCardReboot
   */
  public void reboot () throws OperationFailed {
    log.warn("Rebooting slot " + getSlot());
    try {
      ForceCardReboot pcode = (ForceCardReboot)
              PCodeFactory.getInstance().newPCode(ForceCardReboot.class);
      // The slot is narrowed to one byte, so only its low 8 bits are sent.
      pcode.setDestinationSlotId((byte)slot);
      pcode.setAction((byte)0xAA);
      // The command goes through the shared writer in USBUpdateManager, and a write error is
      // rethrown as OperationFailed.
      USBUpdateManager.ktrl.write(pcode);
    } catch (WriterException e) {
      throw new OperationFailed(e);
    }
  }
}
