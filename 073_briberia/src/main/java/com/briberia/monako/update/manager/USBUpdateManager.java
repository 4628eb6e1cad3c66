/*
 * Runs a USB-driven upgrade of every card in a frame, starting from a root path given as a system
 * property. It builds the frame's card list, starts update clients on the KXO cards and takes the
 * global update lock. It then checks the software, safemode and firmware versions and asks the
 * dashboard for confirmation unless the run is forced. Software, safemode and firmware updates run
 * in that order, and each stage runs only if the one before it succeeded. The shared `cards` list
 * carries per-card flags from the checks through to a second locked phase, which reboots the cards
 * and reboots the card running this process last.
 */
package com.briberia.monako.update.manager;

import com.briberia.monako.data.spi.Writer;
import com.briberia.monako.data.spi.WriterFactorySelector;
import com.briberia.monako.update.device.FPGAProgramData;
import com.briberia.monako.update.device.FPGAProgramJobData;
import com.briberia.monako.update.device.LiveupThread;
import com.briberia.monako.update.device.UpdateBlackBox;
import com.briberia.monako.update.device.UpdateBlackBoxThreaded;
import com.briberia.monako.update.logging.UpdateLogger;
import com.briberia.monako.update.manager.client.UpdateDashboard;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class USBUpdateManager {

     private static final Log log = LogFactory.getLog(USBUpdateManager.class);
     /**
      * The property's value is concatenated directly with relative paths such as
      * "usr/local/k3/fw_packages", and no separator is added, so the value must already end with
      * one.
      */
     public static final String UPDATE_ROOT_PATH = "com.briberia.monako.update.rootPath";
     
     /**
      * Assigned once in main from the writer factory, inside the first locked phase, after the
      * software checks have been started.
      */
     static Writer ktrl;

	/**
	 * A first argument of "forced" skips the up-to-date exit, the dashboard-presence check and the
	 * user confirmation. It also updates software on every present KXO card. A missing root path
	 * or slot exits with status 1, while a missing frame ID throws instead.
	 */
	public static void main(String[] args) {
            String pacLocation = System.getProperty(UPDATE_ROOT_PATH);
			if (pacLocation == null) {
				System.err.println(UPDATE_ROOT_PATH + " not set.");
				System.exit(1);
			}

            String frameID = System.getProperty("com.briberia.monako.konnector.FrameModelId"); //$NON-NLS-1$
            if (frameID == null) {
                throw new RuntimeException("Could not get frameID. Is 'com.briberia.monako.konnector.FrameModelId' set?");
            }
			
			String slotVal = System.getProperty("com.briberia.liveupdate.slotNumber");
			if (slotVal == null) {
				System.err.println("com.briberia.liveupdate.slotNumber not set.");
				System.exit(1);
			}
			
			// parseInt throws NumberFormatException on a non-numeric value. currentSlot identifies
			// this process's own card, which picks the local expansion card and is rebooted last.
			int currentSlot = Integer.parseInt(slotVal);			
			// May be null; it is only passed to startSoftwareCheck and shown in dashboard text.
			String newKXSVersion = System.getProperty("com.briberia.monako.update.newKXSVersion");
            boolean forcedUpgrade = false;

            if (args.length > 0 && args[0].equals("forced")) {
                forcedUpgrade = true;
            }

			if (log.isDebugEnabled())
				log.debug("USBUpdateManager started on slot "+currentSlot+" with root path '"+pacLocation+"' and KXS version '"+newKXSVersion+"'");

			UpdateDashboardProxy dashboard = new UpdateDashboardProxy(8083, 15000);
			// Normal firmware packages and safemode packages come from separate directories, and
			// each set goes to its own doCheck call below.
			String[] normalPacFileNames = UpdateHelper.getFiles(pacLocation+"usr/local/k3/fw_packages");
			String[] safemodePacFileNames = UpdateHelper.getFiles(pacLocation+"usr/local/k3/dotpac_factory");
			boolean updateNeeded = false;

            //retrieve the cards of this frame
            List<CardInfo> cards = getCards(frameID, pacLocation, dashboard);

            //we need to checkout the expansion card, if there is one
            //we need to reboot this card last (if it needs to be rebooted)
            CardInfo localExpansionCard = null;

            // Client deployment is started here, before the lock, and joined only after the lock
            // is held. A failure on one slot is logged, and the loop goes on to the next card.
            for (CardInfo card : cards) {
                try {
                    if (card instanceof KXOCardInfo) {
                        ((KXOCardInfo) card).deployUpdateClient();
                    }
                }
                catch (CardInfo.OperationFailed e) {
                    log.error("Error on slot " + card.getSlot(), e);
                }
            }

            UpdateBlackBox update = null;
            // Stays true on every path except full success, so the finally below ends the JVM with
            // status 0 after aborts, failures and the early returns inside the try.
            boolean shouldExitInFinally = true;

            //and obtain the crit lock
            try {
                // Returning here bypasses the try/finally below, so there is no lock release and
                // no System.exit on this path.
                UpdateLockManager.getUpdateLockManager().checkAndAcquireUpdateLockWithRetries("USBUpdateManager");
            }
            catch (UpdateLockManager.LockNotAvailable e) {
                log.fatal("Could not get general update lock");
                return;
            }

            try {
                //join the update clients
                for (CardInfo card : cards) {
                    try {
                        if (card instanceof KXOCardInfo) {
                            ((KXOCardInfo) card).joinDeployUpdateClient();
                            // Only KXO cards that report themselves present are registered with
                            // the dashboard, by hostname.
                            if (card.isCardPresent()) {
                                dashboard.addCard(card.getHostname());
                            }
                        }
                    }
                    catch (CardInfo.OperationFailed e) {
                        log.error("Error on slot " + card.getSlot(), e);
                    }
                }

                dashboard.join();

                dashboard.setGlobalMessage("<table><tr>"+UpdateDashboard.waitImg + "<td>&nbsp;Verifying software version...</td></tr></table>", "Verifying if current software version is '"+newKXSVersion+"'<br>This should take less than one minute, please do not remove the USB stick.");
                //start software check on client
                for (CardInfo card : cards) {
                    if (card instanceof KXOCardInfo) {
                        ((KXOCardInfo) card).startSoftwareCheck(newKXSVersion);
                    }
                }

                // Created inside the try so the finally's null check covers an exception thrown
                // before this point.
                update = new UpdateBlackBox();
                ktrl  = WriterFactorySelector.getInstance().getWriterFactory().newWriter();

                for (CardInfo card : cards) {
                    // Any present KXO card needing software sets updateNeeded. Any entry in the
                    // safemode or firmware job lists below also sets it.
                    if (card instanceof KXOCardInfo && card.isCardPresent() && ((KXOCardInfo)card).isSoftwareUpdateNeeded()) {
                        updateNeeded = true;
                    }
                }

                dashboard.setGlobalMessage("<table><tr>"+UpdateDashboard.waitImg + "<td>&nbsp;Verifying safemode version...</td></tr></table>", "Verifying safemode version...<br>This may take up to one minute, please do not remove the USB stick.");
                // A null result is logged as fatal and replaced by an empty list, so the later
                // loops and thread starts still run with nothing to do.
                ArrayList<FPGAProgramJobData> safemodeJobs = update.doCheck(safemodePacFileNames, false, forcedUpgrade, dashboard);

                if (safemodeJobs == null) {
                    log.fatal("update.doCheck returned null jobs for safemode.");
                    safemodeJobs = new ArrayList();
                }
                else {
                    for (FPGAProgramJobData job : safemodeJobs) {
                        for (int j=0; j<job.progData.size(); j++) {
                            FPGAProgramData card = job.progData.get(j);
                            log.info("Safemode update needed on slot "+card.slotNumber+". Will upgrade to " +job.headData.packageNumber);
                            updateNeeded = true;
                            // getCard matches on the physical slot number from the job, while
                            // dashboard messages use getSlot.
                            CardInfo cardInfo = getCard(card.slotNumber, cards);
                            cardInfo.setSafemodeUpdateNeeded(true, job.headData.packageNumber);
                            // A job with cardID 0x40 on the same master-frame side as currentSlot
                            // marks that card as the local expansion card. If several qualify, the
                            // last one wins, and firmware jobs are scanned after safemode jobs, so
                            // a firmware match overrides a safemode one.
                            if (job.headData.cardID == 0x40 && CardInfo.isMasterFrame(currentSlot) == CardInfo.isMasterFrame(card.slotNumber)) {
                                localExpansionCard = cardInfo;
                            }
                        }
                    }
                }

                dashboard.clearAllSlot();
                dashboard.setGlobalMessage("<table><tr>"+UpdateDashboard.waitImg + "<td>&nbsp;Verifying firmware version...</td></tr></table>", "Verifying firmware version...<br>This may take up to one minute, please do not remove the USB stick.");
                ArrayList<FPGAProgramJobData> normalJobs = update.doCheck(normalPacFileNames, false, forcedUpgrade, dashboard);

                if (normalJobs == null) {
                    log.fatal("update.doCheck returned null jobs for normal modes.");
                    normalJobs = new ArrayList();
                }
                else {
                    for (FPGAProgramJobData job : normalJobs) {
                        for (int j=0; j<job.progData.size(); j++) {
                            FPGAProgramData card = job.progData.get(j);
                            log.info("FW update needed on slot "+card.slotNumber+". Will upgrade to " +job.headData.packageNumber);
                            updateNeeded = true;
                            CardInfo cardInfo = getCard(card.slotNumber, cards);
                            cardInfo.setFirmwareUpdateNeeded(true, job.headData.packageNumber);
                            if (job.headData.cardID == 0x40 && CardInfo.isMasterFrame(currentSlot) == CardInfo.isMasterFrame(card.slotNumber)) {
                                localExpansionCard = cardInfo;
                            }
                        }
                    }
                }

                // Not forced and nothing flagged: the code reports up to date, hides the dashboard
                // and undeploys the clients. The return still passes through the finally, which
                // releases the lock and exits with status 0.
                if (!updateNeeded && !forcedUpgrade) {
                    dashboard.setGlobalMessage("The system is up to date.");
                    dashboard.setVisible(false);
                    undeployUpgradeClient(cards);
                    log.info("The system is up to date.");
                    return;
                }

                // Without a connected dashboard, no confirmation can be obtained, so an unforced
                // run stops here and the finally exits.
                if (!dashboard.hasDashboards() && !forcedUpgrade) {
                    //there are no dashboards to connect to. abort!
                    log.fatal("Could not connect to any dashboards, aborting update");
                    return;
                }

                dashboard.clearAllSlot();
                dashboard.setGlobalMessage("Upgrade needed on the system", "Your system needs to be upgraded:");

                for (CardInfo card: cards) {
                    // On a forced run every card in the list gets an upgrade line, whether it is
                    // present or not.
                    if (card.isUpgradeNeeded() || forcedUpgrade) {
                        dashboard.setSlotMessage(card.getSlot(), "<td>will be upgraded to:</td>"+card.getDetailedUpgradeString());
                    }
                }

                // Because of the && order, notifyOfUpgrade is called only on unforced runs, so a
                // forced run never waits for confirmation.
                if (!forcedUpgrade && !dashboard.notifyOfUpgrade()) {
                    dashboard.upgradeAborted();
                    dashboard.setVisible(false);
                    log.warn("Upgrade aborted by client");
                    undeployUpgradeClient(cards);
                    return;
                }

                dashboard.clearAllSlot();
                dashboard.setGlobalMessage("Software upgrade in progress, please wait.&nbsp;"+red("DO NOT REMOVE USB DRIVE."), "Upgrading software to <b>"+newKXSVersion+"</b>");

                //update kxs for kxo cards
                boolean softwareUpdateFailed = false;
                // The first pass starts updateSoftware on each qualifying card. The second pass
                // joins them in the same order under the same condition, so every started update
                // is joined before the failure flag is read. A failure on one slot marks that slot
                // red, but the loops go on.
                for (CardInfo card : cards) {
                    if (card instanceof KXOCardInfo && card.isCardPresent() && (forcedUpgrade || ((KXOCardInfo)card).isSoftwareUpdateNeeded())) {
                        KXOCardInfo kxo = (KXOCardInfo) card;
                        try {
                            log.info("Updating software on slot " + kxo.getSlot());
                            kxo.updateSoftware();
                        }
                        catch (CardInfo.OperationFailed e) {
                            softwareUpdateFailed = true;
                            log.error("Updating software on slot " + kxo.getSlot() + " failed.");
                            dashboard.setSlotMessage(kxo.getSlot(), red("Software upgrade failed."));
                        }
                    }
                }

                for (CardInfo card : cards) {
                    if (card instanceof KXOCardInfo && card.isCardPresent() && (forcedUpgrade || ((KXOCardInfo)card).isSoftwareUpdateNeeded())) {
                        KXOCardInfo kxo = (KXOCardInfo) card;
                        try {
                            kxo.joinSoftwareUpdate();
                        }
                        catch (CardInfo.OperationFailed e) {
                            softwareUpdateFailed = true;
                            log.error("Updating software on slot " + kxo.getSlot() + " failed.");
                            dashboard.setSlotMessage(kxo.getSlot(), red("Software upgrade failed."));
                        }
                    }
                }

                // Any software failure skips both the safemode and firmware stages, and
                // shouldExitInFinally stays true.
                if (softwareUpdateFailed) {
                    dashboard.setGlobalMessage(red("Upgrade failed"), red("A software upgrade could not be successfully completed")+", see below:");
                }
                else {

                    dashboard.clearAllSlot();
                    dashboard.setGlobalMessage("Safemode upgrade in progress, please wait.&nbsp;"+red("DO NOT REMOVE USB DRIVE."));

                    boolean safemodeUpdateFailed;
                    // Each job gets its own LiveupThread. Its done flag is reset to false before
                    // start, so the polling below waits on this run.
                    for (int i = 0; i < safemodeJobs.size(); i++) {
                        FPGAProgramJobData t = safemodeJobs.get(i);
                        t.done = false;
                        LiveupThread threadT = new LiveupThread(t, update, dashboard);
                        threadT.start();
                    }
                    //poll until threads done
                    while (true) {
                        if (UpdateBlackBoxThreaded.areWeFinished(safemodeJobs)) {
                            safemodeUpdateFailed = !UpdateBlackBoxThreaded.isSucessfull(safemodeJobs);
                            break;
                        }
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            safemodeUpdateFailed = true;
                            break;
                        }
                    }

                    // A safemode failure skips the whole firmware stage.
                    if (safemodeUpdateFailed) {
                        log.warn("Safemode upgrade failed");
                        dashboard.setGlobalMessage(red("Safemode upgrade failed"), red("A safemode upgrade could not be successfully completed")+", see below:");
                    }
                    else {

                        // Only after safemode succeeds are the slots named in its jobs flagged for
                        // reboot. These flags drive the second phase.
                        for (int i = 0; i < safemodeJobs.size(); i++) {
                            FPGAProgramJobData t = safemodeJobs.get(i);
                            for (int j = 0; j < t.progData.size(); j++) {
                                FPGAProgramData card = t.progData.get(j);
                                getCard(card.slotNumber, cards).setRebootNeeded(true);
                            }
                        }

                        dashboard.clearAllSlot();
                        dashboard.setGlobalMessage("Firmware upgrade in progress, please wait.&nbsp;"+red("DO NOT REMOVE USB DRIVE."));

                        boolean firmwareUpdateFailed;
                        for (int i = 0; i < normalJobs.size(); i++) {
                            FPGAProgramJobData t = normalJobs.get(i);
                            t.done = false;
                            LiveupThread threadT = new LiveupThread(t, update, dashboard);
                            threadT.start();
                        }
                        //poll until threads done
                        while (true) {
                            if (UpdateBlackBoxThreaded.areWeFinished(normalJobs)) {
                                firmwareUpdateFailed = !UpdateBlackBoxThreaded.isSucessfull(normalJobs);
                                break;
                            }
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                firmwareUpdateFailed = true;
                                break;
                            }
                        }

                        if (firmwareUpdateFailed) {
                            log.warn("Firmware upgrade failed");
                            dashboard.setGlobalMessage(red("Firmware upgrade failed"), red("A firmware upgrade could not be successfully completed")+", see below:");
                        }
                        else {
                            // Same as the safemode stage: the slots named in the firmware jobs are
                            // flagged for reboot only after every firmware job succeeded.
                            for (int i = 0; i < normalJobs.size(); i++) {
                                FPGAProgramJobData t = normalJobs.get(i);
                                for (int j = 0; j < t.progData.size(); j++) {
                                    FPGAProgramData card = t.progData.get(j);
                                    getCard(card.slotNumber, cards).setRebootNeeded(true);
                                }
                            }

                            log.warn("Upgraded finished, ending the script to release resources...");
                            try {
                                // Runs kxupdate.sh, found on the system class path, with the
                                // argument "stop" and waits for it. An IOException or interrupt is
                                // only logged, and the reboot sequence continues.
                                URL url =  ClassLoader.getSystemClassLoader().getResource("kxupdate.sh");
                                Process kxupdate = Runtime.getRuntime().exec(new String[] {url.getFile(), "stop"});
                                kxupdate.waitFor();
                            } catch (InterruptedException e) {
                                log.warn("Could not call stop on our kxupdate script.", e);
                            } catch (IOException e) {
                                log.warn("Could not call stop on our kxupdate script.", e);
                            }

                            // Removing the card and adding it at the current size appends it, so
                            // both reboot loops reach it last. For example, [A, E, B] becomes [A,
                            // B, E].
                            if (localExpansionCard != null) {
                                //put this last through the magic of swap
                                cards.remove(localExpansionCard);
                                cards.add(cards.size(), localExpansionCard);
                            }

                            // Only cards flagged for reboot by a successful safemode or firmware
                            // stage get the success message.
                            for (CardInfo card: cards) {
                                if (card.isRebootNeeded())
                                    dashboard.setSlotMessage(card.getSlot(), "Upgrade completed successfully.");
                            }
                            dashboard.setGlobalMessage("Upgrade completed successfully.");
                            try {
                                Thread.sleep(5000);
                            } catch (InterruptedException e) {
                                //do nothing
                            }

                            //all went well, go on to reboot the cards
                            shouldExitInFinally = false;
                        }
                    }
                }
            }
            finally {
                // Once the lock has been acquired, it is released on every exit from the try.
                // cleanup runs only if the UpdateBlackBox was constructed.
                UpdateLockManager.getUpdateLockManager().releaseUpdateLockWithRetries("USBUpdateManager");
                if (null != update)
                    update.cleanup();

                // exit if needed
                if (shouldExitInFinally)
                    System.exit(0);
                //if it's not needed, we go on and wait until all cards have rebooted
            }

            // The second phase starts only after the dashboard proxy's waitForReboot returns, and
            // then the update lock is taken a second time.
            dashboard.waitForReboot();

			// obtain the crit lock once more
            try {
                // If the second lock attempt fails, main returns without rebooting anything and
                // without an explicit exit.
                UpdateLockManager.getUpdateLockManager().checkAndAcquireUpdateLockWithRetries(
                        "USBUpdateManager - pass 2");
            } catch (UpdateLockManager.LockNotAvailable e) {
                log.fatal("Could not get general update lock");
                return;
            }

            try {

                //reboot kxo cards other than the current one and remove them from the list
                CardInfo currentCard = null;
                // First pass: every KXO card other than the one on currentSlot is rebooted whether
                // or not it is flagged. Each is removed through the iterator so the second pass
                // does not see it again. The current slot's card is only remembered here.
                Iterator<CardInfo> itr = cards.iterator();
                while (itr.hasNext()) {
                    CardInfo card = itr.next();
                    if (card.getSlot() == currentSlot) {
                        currentCard = card;
                        continue;
                    }
                    if (card instanceof KXOCardInfo) {
                        dashboard.setSlotMessage(card.getSlot(), "Upgrade completed successfully, rebooting...");
                        try {
                            card.reboot();
                        } catch (CardInfo.OperationFailed e) {
                            dashboard.setSlotMessage(card.getSlot(), red("Card could not be rebooted") + ", please re-insert manually.");
                        }
                        itr.remove();
                    }
                }
                // A fixed 5 s pause separates the KXO reboots from the reboots of the remaining
                // cards.
                try {
            		Thread.sleep(5000);
                } catch (InterruptedException e) {
                    //do nothing
                }

                //reboot the remaining cards that need it
                for (CardInfo card: cards) {

                    // Second pass: of the cards left, which are non-KXO cards plus the current
                    // card, only those flagged for reboot are rebooted, in list order. The local
                    // expansion card comes last because it was moved to the end.
                    if (card.isRebootNeeded()) {
                    	if (card.getSlot() == currentSlot) {
                    		currentCard = card;
                    		continue;
                    	}

                        dashboard.setSlotMessage(card.getSlot(), "Upgrade completed successfully, rebooting...");

                        try {
                            card.reboot();
                        } catch (CardInfo.OperationFailed e) {
                            dashboard.setSlotMessage(card.getSlot(), red("Card could not be rebooted") + ", please re-insert manually.");
                        }
                    }
                }

                //finally, do reboot ourselves
                if (currentCard != null) { 
                    log.warn("Rebooting current card.");
                    dashboard.setSlotMessage(currentCard.getSlot(), "Upgrade completed successfully, rebooting...");
                    try {
                        currentCard.reboot();
                    } catch (CardInfo.OperationFailed e) {
                        dashboard.setSlotMessage(currentCard.getSlot(), red("Card could not be rebooted") + ", please re-insert manually.");
                    }
                }
                dashboard.clearAllSlot();
                dashboard.clearGlobalMessage();
                dashboard.setVisible(false);
            }
            finally {
                // Releases the second lock and exits with status 0 whether the reboots succeeded
                // or threw.
                UpdateLockManager.getUpdateLockManager().releaseUpdateLockWithRetries("USBUpdateManager - pass 2");
                System.exit(0);
            }
    }

    /**
     * Wraps text as bold red HTML for dashboard messages. For example, red("x") gives <b><FONT
     * color="red">x</FONT></b>.
     */
    private static String red(String s) {
        return "<b><FONT color=\"red\">"+s+"</FONT></b>";
    }

    /**
     * Linear search on getPhysicalSlot that returns the first match, or null when no card uses
     * that slot.
     */
    private static CardInfo getCard(int slot, List<CardInfo> cards) {
        for (CardInfo c: cards) {
            if (c.getPhysicalSlot() == slot)
                return c;
        }
        return null;
    }

    /**
     * Maps the frame ID to fixed slot tables and appends plain cards, then KXO cards, then virtual
     * KXO cards, in that order. For example, frame "0" yields 5 CardInfo entries followed by 2
     * KXOCardInfo entries, 7 in all. Frames "5" and "7" yield a single VirtualKXOCardInfo built
     * from the pair {10, 1}.
     */
    private static List<CardInfo> getCards(String frameID, String pacLocation, UpdateLogger logger) {

        int[] slots = null;
        int[][] virtualSlots = null;
        int[] kxoslots = null;

        if(frameID.equals("0")){
            slots= new int[] { 1, 2, 3, 4, 5 };
            kxoslots = new int[] { 12, 13 };
        }else if(frameID.equals("3")){
            slots = new int[] { 1, 2,  3,  4,  5,  6,  7,  8, 9, 13,
                                17, 18, 19, 20, 21, 22, 23, 24, 25, 29 };
            kxoslots=new int[] {10,11,12, 26, 27, 28};
        } else if (frameID.equals("2")) {
            slots = new int[] { 1,  2,  3, 4, 5, 6, 7, 8, 9 };
            kxoslots = new int[] { 10, 11, 12, 13 };
        }else if(frameID.equals("5")||frameID.equals("7")){
            virtualSlots = new int[][] { {10,1} };
        } else {
            log.fatal("getCards - FrameID '"+frameID+"' is unknown!");
            throw new IllegalStateException("FrameID '"+frameID+"' unknown. Cannot proceed.");
        }

        List<CardInfo> cards = new ArrayList<CardInfo>();
        if (slots != null) {
            for (Integer slot : slots) {
                cards.add(new CardInfo(slot, logger));
            }
        }

        if (kxoslots != null) {
            for (Integer slot : kxoslots) {
                cards.add(new KXOCardInfo(slot, pacLocation, logger));
            }
        }

        if (virtualSlots != null) {
            for (int[] slot : virtualSlots)
                cards.add(new VirtualKXOCardInfo(slot[0], slot[1], pacLocation, logger));
        }

        return cards;

    }

    /**
     * Undeploys the update client from each present KXO card. A failure on one slot is logged, and
     * the remaining cards are still handled.
     */
    private static void undeployUpgradeClient(List<CardInfo> cards) {
        for (CardInfo card : cards) {
            if (card.isCardPresent()) {
                try {
                    if (card instanceof KXOCardInfo) {
                        ((KXOCardInfo) card).undeployUpdateClient();
                    }
                } catch (CardInfo.OperationFailed e) {
                    log.error("Error on slot " + card.getSlot(), e);
                }
            }
        }
    }
}
