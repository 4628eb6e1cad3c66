package com.briberia.monako.update.manager.kmx;

import com.briberia.monako.update.logging.UpdateLogger;
import com.briberia.monako.update.manager.client.UpdateDashboard;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Abstract info on a card installed in a frame.
 */
public abstract class KMXCardInfo {

    private static final Log log = LogFactory.getLog(KMXCardInfo.class);
    // Timeout passed to the reboot script.
    private static final String REBOOT_TIMEOUT = "30";

    private final int slot;
    private final String hostname;
    private final String newSoftwareArchivePath;

    protected final UpdateLogger logger;

    /**
     * Starts true. Only the check thread changes it, so read it after isSoftwareUpdateNeeded has
     * joined that thread.
     */
    protected boolean cardPresent = true;
    private boolean softwareUpdateNeeded = false;
    /**
     * Stays null until startSoftwareCheck sets it.
     */
    private String newSoftwareVersion;
    private Thread versionCheckThread;
    /**
     * Set to true only when the upgrade script exits with 0.
     */
    private boolean rebootNeeded = false;
    // Process running the software update on the card.
    private Process softwareUpdateProcess;

    public KMXCardInfo(String cardName, int slot, String newSoftwareArchivePath, UpdateLogger logger) {
        this.slot = slot;
        this.hostname = cardName;
        this.newSoftwareArchivePath = newSoftwareArchivePath;
        this.logger = logger;
    }

    public String getHostname() {
        return hostname;
    }

    public int getSlot() {
        return slot;
    }

    public String getNewSoftwareArchivePath() {
        return newSoftwareArchivePath;
    }

    public boolean isCardPresent() {
        return cardPresent;
    }

    public String getNewSoftwareVersion() {
        return newSoftwareVersion;
    }

    /**
     * Starts a thread that checks the version of software installed on a card with the one
     * specified as argument.
     * <p>
     * Implementation runs a script passing the card hostname and the path to an archive
     * containing the new software version.
     * <p>
     * The check is aynchronous but blocking on call to isSoftwareUpdateNeeded().
     * This method should be called before any other method.
     *
     * @param newKXSVersion the version number to install.
     */
    public void startSoftwareCheck(final String newKXSVersion) {
        newSoftwareVersion = newKXSVersion;

        versionCheckThread = new Thread("KXS Update check for " + getHostname()) {
            @Override
            public void run() {
                try {
                    // getFile() is executed as a path, so the resource has to resolve to a file on
                    // disk.
                    URL url = ClassLoader.getSystemClassLoader().getResource("canInstallKXSVersionOnTarget.sh");
                    Process checkKXSVersion = Runtime.getRuntime().exec(new String[]{url.getFile(), getHostname(), getNewSoftwareArchivePath()});

                    // Wait for the return code of the script
                    int kxsUpdateState = checkKXSVersion.waitFor();


                    // Exit code 0 means present and up to date, and 1 means present but outdated.
                    // Any other code marks the card unreachable and leaves softwareUpdateNeeded as
                    // it was.
                    switch (kxsUpdateState) {
                        case 0: {
                            cardPresent = true;
                            softwareUpdateNeeded = false;
                            break;
                        }

                        case 1: {
                            cardPresent = true;
                            softwareUpdateNeeded = true;
                            break;
                        }

                        default:
                            cardPresent = false;
                    }

                    if (log.isDebugEnabled()) {
                        log.debug(url.getFile() + " for " + getHostname() + " returned " + kxsUpdateState);
                    }
                } catch (Exception e) {
                    // Any failure, including a missing script, leaves the card treated as absent
                    // with no update needed.
                    log.fatal("Could not check KXS version", e);
                    cardPresent = false;
                    softwareUpdateNeeded = false;
                }
            }
        };
        versionCheckThread.start();
    }

    /**
     * Returns wheter a software update is needed on this card.
     * <p>
     * This method blocks until the thread that started
     * software check completes.
     *
     * @return true if software needs to be updated.
     */
    public boolean isSoftwareUpdateNeeded() {
        try {
            // startSoftwareCheck must have been called first, since this field is set only there.
            // The join also makes the flags written by the check thread visible here.
            versionCheckThread.join();
        } catch (InterruptedException e) {
            // After an interrupt the flag is read anyway, possibly before the check has finished.
            log.error("Error while checking KXS version", e);
        }

        return softwareUpdateNeeded;
    }

    public boolean isRebootNeeded() {
        return rebootNeeded;
    }

    public void setRebootNeeded(boolean rebootNeeded) {
        this.rebootNeeded = rebootNeeded;
    }

    /**
     * Executes a script to reboot the card in the physical slot
     *
     * @throws OperationFailed on failure.
     */
    public void reboot() throws OperationFailed {
        log.warn("Rebooting card " + getHostname());
        try {
            logger.setSlotMessage(getSlot(), "Upgrade completed successfully, rebooting...");
            // The reboot script is looked up as a system resource and run from its file location.
            URL url = ClassLoader.getSystemClassLoader().getResource(getRebootScriptName());
            Process rebootProc = Runtime.getRuntime().exec(new String[]{url.getFile(), getHostname(), REBOOT_TIMEOUT});
            // The script's exit code is not inspected. Only launch or wait failures reach the
            // catch blocks.
            rebootProc.waitFor();
        } catch (IOException e) {
            log.error("Could not reboot card " + getHostname() + ".", e);
            logger.setSlotMessage(getSlot(), red("Card could not be rebooted") + ", please re-insert manually.");
        } catch (InterruptedException e) {
            log.error("Could not reboot card " + getHostname() + ".", e);
            logger.setSlotMessage(getSlot(), red("Card could not be rebooted") + ", please re-insert manually.");
        }
    }

    /**
     * Return a string containing all information on this card update that needs to appear on the UI.
     *
     * @return the string containing detailed information on a card upgrade
     */
    public String getDetailedUpgradeString() {
        // Blocks until the version check ends. Returns "<td></td>" when no update is needed.
        StringBuffer detailedUpgradeInfo = new StringBuffer();
        detailedUpgradeInfo.append("<td>");

        // Slot is not part of message
        if (isSoftwareUpdateNeeded()) {
            detailedUpgradeInfo.append("<b>" + getNewSoftwareVersion() + "</b>");
        }

        detailedUpgradeInfo.append("</td>");

        return detailedUpgradeInfo.toString();
    }

    /**
     * Returns the name of the shell script to execute to reboot the card.
     * <p>
     * This method has to return an system ressource.
     *
     * @return script to execute to reboot the card.
     */
    public abstract String getRebootScriptName();

    /**
     * Returns the name of the shell script to execute to update the card with the current version shipped
     * on the frame.
     *
     * @return Shell script name to execute
     */
    public abstract String getUpgradeScriptName();

    /**
     * The path to a folder or file containing the card contents. Value returned by this method is passed
     * as second argument to the shell script returned when calling {@link #getUpgradeScriptName()}
     *
     * @return the path to a folder or file containing the card contents.
     */
    public abstract String getCardContentsPath();

    /**
     * Extract the card contents correctly in the target directory.   The location of extracted card
     * contents should be returned by {@link #getCardContentsPath()}
     */
    protected abstract void extractCardContents() throws OperationFailed;

    protected abstract void cleanupCardContents() throws OperationFailed;

    /**
     * Indicates whether the card has a display surface.
     *
     * @return true if the card has a display surface.
     */
    public abstract boolean hasDisplaySurface();

    /**
     * Performs a software install on this card.
     */
    public void updateSoftware() throws OperationFailed {
        // Stays false unless the script exits with 0. The finally block uses it to pick the slot
        // message.
        boolean success = false;
        try {
            try {
                // Extract file in source directory.
                logger.setSlotMessage(getSlot(), "<td>Preparing files for upgrade.</td>" + UpdateDashboard.waitImg);
                // Extraction comes first because getCardContentsPath names the extracted contents
                // passed to the script.
                extractCardContents();

                logger.setSlotMessage(getSlot(), "<td>" + "Upgrading software to " + getNewSoftwareVersion() + "</td>" + UpdateDashboard.waitImg);
                // The upgrade script is looked up as a system resource and run from its file location.
                URL url = ClassLoader.getSystemClassLoader().getResource(getUpgradeScriptName());
                softwareUpdateProcess = new ProcessBuilder(
                    new String[]{url.getFile(),
                        getHostname(),
                        getCardContentsPath(),
                        "5",
                        "--checksum"}).redirectErrorStream(true).start();

                // Drain the combined output so the script never blocks on a full pipe.
                InputStream scriptOutput = softwareUpdateProcess.getInputStream();
                byte[] outputBuffer = new byte[4096];
                while (scriptOutput.read(outputBuffer) != -1) {
                    // Output is discarded.
                }
                scriptOutput.close();

                // Wait for the return code of the script
                int ret = softwareUpdateProcess.waitFor();

                // Only exit code 0 counts as success, and it also marks the card for reboot.
                switch (ret) {
                    case 0: {
                        log.info("Software upgrade completed for card " + getHostname());
                        setRebootNeeded(true);
                        success = true;
                        break;
                    }


                    default: {
                        throw new OperationFailed("Software upgrade failed for card " + getHostname() + ". "
                            + getUpgradeScriptName() + " returned " + ret);
                    }
                }
            } catch (IOException e) {
                throw new OperationFailed(e);
            } catch (InterruptedException e) {
                throw new OperationFailed(e);
            }
        } finally {


            // Cleanup runs on every path, even when extraction failed. A cleanup failure is only
            // logged and never replaces the pending exception.
            try {
                // Perform cleanup of cardContents.
                cleanupCardContents();
            } catch (OperationFailed ex) {
                log.warn("Cleanup failed on card " + getHostname() + ".", ex);
            } finally {
                // Note: this code must execute even if cleanup raised an exception.
                if (success) {
                    logger.setSlotMessage(getSlot(), "Upgrade completed successfully.");
                } else {
                    logger.setSlotMessage(getSlot(), red("Software upgrade failed."));
                }
            }
        }

    }

    public String toString() {
        // For example, slot 3 with host "gfx3" gives "3 [gfx3]".
        return getSlot() + " [" + getHostname() + "]";
    }

    private static String red(String s) {
        return "<b><FONT color=\"red\">" + s + "</FONT></b>";
    }


    public static class OperationFailed extends Exception {
        private static final long serialVersionUID = 1L;

        public OperationFailed() {
            super();
        }

        public OperationFailed(String message, Throwable cause) {
            super(message, cause);
        }

        public OperationFailed(String message) {
            super(message);
        }

        public OperationFailed(Throwable cause) {
            super(cause);
        }
    }
}
