package com.briberia.monako.update.manager.kmx;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.util.VersionInfo;
import com.briberia.commons.util.concurrent.DebouncedExecutor;
import com.briberia.executive.NativeSupport;
import com.briberia.monako.update.manager.DuplicateIPManager;
import com.briberia.monako.update.manager.UpdateDashboardProxy;
import com.briberia.monako.update.manager.UpdateLockManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import lombok.SneakyThrows;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Manager responsible of keeping track of cards present in a frame and compare their software versions
 * with the version shipped with the frame.   Card upgrades are performed remotely by executing shell
 * scripts; the status of upgrades is shown on the update dashboards.
 * <p>
 * When an upgrade is triggered, {@link KXSUpdater} updates all cards in parallel.
 */
public class KMXAutoUpdateManager {
    private static final Log log = LogFactory.getLog(KMXAutoUpdateManager.class);

    /**
     * Delay in milliseconds handed to the debounced executor (15 * 1000 = 15 seconds).
     */
    private static final int UPDATE_DEBOUNCING = 15 * 1000;  /* milliseconds */

    /**
     * Cards added since the last updater run. Always guarded by synchronizing on the list itself.
     * KXSUpdater drains it.
     */
    private final List<KMXCardInfo> cardsToCheck = new ArrayList<KMXCardInfo>();
    private final DebouncedExecutor updaterExecutor;
    private final UpdateDashboardProxy updateDashboardProxy;

    /**
     * Handed to the card factory. PMVCardInfoFactory uses it as the card's new software archive
     * path.
     */
    private static final String ROOT_PATH = "/";

    public KMXAutoUpdateManager(UpdateDashboardProxy updateDashboardProxy) {
        this.updateDashboardProxy = updateDashboardProxy;
        updaterExecutor = new DebouncedExecutor(new KXSUpdater(), UPDATE_DEBOUNCING);
    }

    /**
     * A card was inserted in a slot, perform a sanity check to verify that the version is compatible with the current software.
     *
     * @param slotNumber  the slot for which a card was added.
     */
    public void cardAdded(int slotNumber) {
        if(NativeInfo.isDevelopmentSystem()) {
            return;    // Updating cards is not allowed on development systems.
        }
        // The duplicate check and the add happen under the same lock, so the updater cannot drain
        // the list between them.
        synchronized (cardsToCheck) {
            // Only slots still queued count as duplicates. Once an updater run has taken a card, a
            // new cardAdded for that slot is accepted.
            for(KMXCardInfo cardInfo : cardsToCheck) {
                if(cardInfo.getSlot() == slotNumber) {
                    log.warn("cardAdded was called twice without a cardRemoved for card " + cardInfo);
                    return;   // If we came here, we already have the card into the system, we don't need to update it!
                }
            }

            KMXCardInfo card = KMXCardInfoFactory.getInstance().getCardInfo(slotNumber, ROOT_PATH, updateDashboardProxy);
            // The factory returns null for a slot with no hostname. Such a slot is not queued and
            // schedules no run.
            if (card != null) {
                if (card.hasDisplaySurface()) {
                    updateDashboardProxy.addCard(card.getHostname());
                }

                cardsToCheck.add(card);

                // Schedule update verification
                updaterExecutor.execute();
            }
        }
    }

    /**
     * Drops the queued card for the slot, if any, and schedules a run. A slot that is not queued
     * (never added, or already taken by a run) is ignored.
     */
    public void cardRemoved(int slotNumber) {
        if(NativeInfo.isDevelopmentSystem()) {
            return;    // Updating cards is not allowed on development systems.
        }
        /* We should never get a cardRemoved event for ourself, if we do, let's print an error because it
         * should never happen.
         */
        if (NativeSupport.getOurSlotId() == slotNumber) {
            log.error("cardRemoved - Received a cardRemoved for ourself (slot " + slotNumber + "). This should never happen, please check the code.");
            return;
        }
        synchronized (cardsToCheck) {
            Iterator<KMXCardInfo> itr = cardsToCheck.iterator();
            while(itr.hasNext()) {
                KMXCardInfo cardInfo = itr.next();
                if(cardInfo.getSlot() != slotNumber) {
                    continue;
                }
                // Removing through the iterator keeps the loop valid while the list changes.
                itr.remove();
                if (cardInfo.hasDisplaySurface()) {
                    updateDashboardProxy.removeCard(cardInfo.getHostname());
                }
                updaterExecutor.execute();
                return;
            }
            return;  // not found
        }
    }

    // Verify software versions of active cards and trigger the update dashboard.
    private class KXSUpdater implements Runnable {

        /**
         * Runnable.run cannot declare checked exceptions, so Lombok rethrows them from the body
         * unwrapped.
         */
        @SneakyThrows
        public void run() {
            boolean lockAcquired = false;
            try {
                try {
                    log.debug("Update triggered, will check for duplicate ips.");
                    // This check runs before the queue is drained. If it fails, the queued cards
                    // stay in cardsToCheck for the next run.
                    DuplicateIPManager.checkDuplicateIpInFrame();
                } catch (DuplicateIPManager.DuplicateIpException dip) {
                    log.error("Aborting update, some Gfx have a duplicate ip.");
                    updateDashboardProxy.setGlobalMessage(red("Error during upgrade."), "Duplicate Ip has been detected. We cannot continue checking the software version.");
                    return;
                }


                List<KMXCardInfo> cardsToUpdate = new ArrayList<KMXCardInfo>();

                // Get copy of current cards to check
                synchronized (cardsToCheck) {
                    // Copy current content of cardsToCheck to a new list, and empty cardsToCheck
                    cardsToUpdate.addAll(cardsToCheck);
                    // Cards added while this run works go into the emptied list and wait for the
                    // next scheduled run.
                    cardsToCheck.clear();
                }

                // cardsToUpdate now contains a list of all cards to test.
                for (KMXCardInfo cardInfo : cardsToUpdate) {
                    log.info("Checking software version on card " + cardInfo);
                    // Each card starts its own check thread, so all checks run at once. The
                    // isSoftwareUpdateNeeded calls below block until each check ends.
                    cardInfo.startSoftwareCheck(VersionInfo.getSoftwareVersion());
                }

                // Decide if an update is needed
                boolean updateNeeded = false;
                for (KMXCardInfo card : cardsToUpdate) {
                    // isSoftwareUpdateNeeded is called first because it joins the check thread.
                    // Only after that is cardPresent final for this card.
                    if (card.isSoftwareUpdateNeeded() && card.isCardPresent()) {
                        updateNeeded = true;
                    }
                    if (!card.isCardPresent()) {
                        log.info("Card " + card + " cannot be reached. Ignoring.");
                    }
                }

                // No updates are needed, exit here.
                if (!updateNeeded) {
                    log.info("Cards are up-to-date.");
                    return;
                }

                /* We will actually perform the update, obtain a lock on updates.
                 * The balance of this code is enclosed in a Try/Finally to make sure the lock gets
                 * released even in case of failure.
                 */
                lockAcquired = true;
                UpdateLockManager.getUpdateLockManager().acquireKXSUpdateLock("KMXAutoUpdateManager");
                log.debug("CardUpdater - lock acquired");


                // Update is needed, before starting verify that we have at least 1 dashboard connected.
                if (!updateDashboardProxy.hasDashboards()) {
                    // If no dashboard is known, wait on the proxy, then check again before giving
                    // up.
                    updateDashboardProxy.join();

                    // If we came here after join, it means no dashboards answered, give up.
                    if (!updateDashboardProxy.hasDashboards()) {
                        log.error("Could not connect to any dashboards, aborting update");
                        return;
                    }
                }

                updateDashboardProxy.clearAllSlot();
                updateDashboardProxy.setGlobalMessage("Upgrade needed on the system", "Note that upgrading the system can take up to 20 minutes and cards will be rebooted afterward." +
                    "<br><br>The following cards will be upgraded:");
                // User must be notified that the upgrade will take place and can be aborted.


                // Create GUI elements to tell users what will be upgraded.
                for (KMXCardInfo card : cardsToUpdate) {
                    // Unreachable cards keep the flag false, so only reachable outdated cards get
                    // a slot line.
                    if (card.isSoftwareUpdateNeeded()) {
                        log.info("Card " + card + " must be upgraded to " + card.getNewSoftwareVersion());
                        updateDashboardProxy.setSlotMessage(card.getSlot(), "<td>will be upgraded to:</td>" + card.getDetailedUpgradeString());
                    }
                }

                // Wait for client upgrade authorization message...
                if (!updateDashboardProxy.notifyOfUpgrade()) {
                    // The cards were already drained from the queue. They are checked again only
                    // after a new cardAdded, which re-inserting them triggers.
                    updateDashboardProxy.upgradeAborted();
                    updateDashboardProxy.setGlobalMessage(red("WARNING: System is not up to date"), "Upgrade the software as soon as possible." +
                        "<br>Re-insert the following cards into the system to trigger another software verification.");
                    log.warn("Upgrade aborted by client");
                    return;
                }


                // Delete stale info in dashboards.
                updateDashboardProxy.clearAllSlot();
                updateDashboardProxy.setGlobalMessage("Software upgrade in progress, please wait.&nbsp;" + red("DO NOT REMOVE CARDS."), "Upgrading software to <b>" + VersionInfo.getSoftwareVersion() + "</b>");

                List<Callable<Void>> cardUpdates = new ArrayList<Callable<Void>>();

                for (final KMXCardInfo card : cardsToUpdate) {
                    // An unreachable card gets no upgrade even when the check flagged it.
                    if (card.isCardPresent() && card.isSoftwareUpdateNeeded()) {
                        Callable<Void> cardUpdate = new Callable<Void>() {
                            public Void call() throws Exception {
                                log.info("Updating software on card " + card);
                                card.updateSoftware();
                                return null;
                            }
                        };
                        cardUpdates.add(cardUpdate);
                    }
                }

                boolean softwareUpdateFailed = false;
                try {
                    // One thread per card, so all upgrades run at the same time. invokeAll returns
                    // only after every task has ended.
                    ExecutorService updatePool = Executors.newFixedThreadPool(cardUpdates.size());
                    List<Future<Void>> updateResult;
                    try {
                        updateResult = updatePool.invokeAll(cardUpdates);
                    } finally {
                        updatePool.shutdown();
                    }
                    // Just getting all results to make sure all update processes ended correctly.
                    for (Future<Void> cardResult : updateResult) {
                        try {
                            // A failed card surfaces here as an ExecutionException wrapping its
                            // OperationFailed. Every result is still read before deciding.
                            cardResult.get();
                        } catch (Exception ex) {
                            log.warn("Could not update the card.", ex);
                            softwareUpdateFailed = true;
                        }
                    }
                } catch (InterruptedException ex) {
                    softwareUpdateFailed = true;
                }


                // Update phase completed
                if (softwareUpdateFailed) {
                    // One failed card is enough to skip every reboot, including cards that
                    // upgraded successfully.
                    updateDashboardProxy.setGlobalMessage(red("Upgrade failed"), red("A software upgrade could not be successfully completed") + ", see below:");
                    return;
                }

                // First pass to reboot all display surface cards, then reboot non display surface cards.
                Iterator<KMXCardInfo> itr = cardsToUpdate.iterator();
                while (itr.hasNext()) {
                    KMXCardInfo card = itr.next();
                    // Display surface cards are rebooted first and then removed from the list, so
                    // the second pass reboots only the rest.
                    if (card.hasDisplaySurface()) {
                        if (card.isRebootNeeded()) {
                            try {
                                log.info("Rebooting the card " + card);
                                card.reboot();
                            } catch (KMXCardInfo.OperationFailed of) {
                                // Do nothing, errors are already reported in the card.reboot call.
                            }
                        }
                        itr.remove();   // Remove them from the set to reboot
                    }
                }

                // Wait a bit before rebooting the non display cards
                try {
                    // Pause of 5 * 1000 ms between the two reboot passes. An interrupt only
                    // shortens it.
                    Thread.sleep(5 * 1000);
                } catch (InterruptedException ex) {
                    //ignore
                }

                // Now reboot non display cards

                for (KMXCardInfo card : cardsToUpdate) {
                    if (card.isRebootNeeded()) {
                        try {
                            log.info("Rebooting the card " + card);
                            card.reboot();
                        } catch (KMXCardInfo.OperationFailed of) {
                            // Do nothing, errors are already reported in the card.reboot call.
                        }
                    }
                }
            } finally {
                if(lockAcquired) {
                    log.debug("CardUpdater - Releasing lock");
                    int remaining = UpdateLockManager.getUpdateLockManager().releaseKXSUpdateLock("AXO2AutoUpdateManager");
                    // A count of 0 means no holder of the update lock remains, so the dashboard is
                    // hidden.
                    if(remaining == 0) {
                        updateDashboardProxy.setVisible(false);
                    }
                }
            }
        }

        /**
         * Returns text colorized red.
         *
         * @param s text string
         *
         * @return text colorized red.
         */
        private String red(String s) {
            // The text is not escaped, so any HTML in s is rendered as markup.
            return "<b><FONT color=\"red\">" + s + "</FONT></b>" ;
        }
    }

}
