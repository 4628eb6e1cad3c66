/*
 * Runs a USB software update on an AXO board in two passes. The first pass reads system
 * properties, checks the frame model, deploys the update client and takes the general update lock.
 * It then checks the software version and, unless forced or declined on a dashboard, updates the
 * software and stops the outer axoupdate script. After waitForReboot, the second pass takes the
 * lock again and either reboots the card itself or exits with status 36. The dashboard proxy is
 * both the card's UpdateLogger and the operator's confirmation channel.
 */
package com.briberia.monako.update.manager;

import com.briberia.monako.resources.FrameModel;
import com.briberia.monako.resources.FrameModelFactory;
import com.briberia.monako.update.manager.client.UpdateDashboard;

import java.io.IOException;
import java.net.URL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The AXOUSBUpdateManager is the main class used to update a system using USB.
 *
 */
public class AXOUSBUpdateManager {

  public static final String UPDATE_ROOT_PATH = "com.briberia.monako.update.rootPath";

  private static final Log log = LogFactory.getLog(AXOUSBUpdateManager.class);

  public static void main(String[] args) {

    // A missing root path ends the process with status 1 before any other property is read.
    String rootPath = System.getProperty(UPDATE_ROOT_PATH);
    if(rootPath == null) {
      System.err.println(UPDATE_ROOT_PATH + " not set.");
      System.exit(1);
    }
    
    String frameID = System.getProperty("com.briberia.monako.konnector.FrameModelId");
    // Unlike the other required properties, a missing frame model id throws a RuntimeException
    // instead of exiting with status 1.
    if(frameID == null)
      throw new RuntimeException("Could not get frameID. Is 'com.briberia.monako.konnector.FrameModelId' set?");
    
    try {
      // An unknown id surfaces as IllegalArgumentException, caught below. A known but non-AXO
      // model also exits with status 1.
      FrameModel frameModel = FrameModelFactory.getModel(frameID);
      if(!frameModel.isAXO()) {
        System.err.println("AXOUSBUpdateManager can only be started on AXO boards, "
                            + "whereas the current frame model is " + frameID);
        System.exit(1);
      }
    } catch(IllegalArgumentException e) {
      System.err.println("Unknown frameID " + frameID);
      System.exit(1);
    }
    int currentSlot;
    {
      String slotVal = System.getProperty("com.briberia.liveupdate.slotNumber");
      if(slotVal == null) {
        System.err.println("com.briberia.liveupdate.slotNumber not set.");
        System.exit(1);
      }
      currentSlot = Integer.parseInt(slotVal);
    }
    final String newKXSVersion = System.getProperty("com.briberia.monako.update.newKXSVersion");

    boolean forcedUpgrade = false;
    // Only an exact first argument "forced" skips the version result, the dashboard check and the
    // operator confirmation.
    if(args.length > 0 && args[0].equals("forced"))
      forcedUpgrade = true;
    if (log.isDebugEnabled())
      log.debug("AXOUSBUpdateManager started with root path '" + rootPath + "' and KXS version '" + newKXSVersion + "'");
    boolean updateNeeded = false;
    UpdateDashboardProxy dashboard = new UpdateDashboardProxy(8087, 75000);
    {
      AXOCardInfo card = new AXOCardInfo(currentSlot, rootPath, dashboard);
      try {
       // A failed deployment is only logged, and the run goes on to take the lock.
       card.deployUpdateClient();
      } catch (CardInfo.OperationFailed operationFailed) {
        log.error("Error on slot " + card.getSlot(), operationFailed);
      }
      try {
        // The lock is taken outside the try below, so a failure here returns without the finally
        // that releases the lock and calls System.exit.
        UpdateLockManager.getUpdateLockManager()
            .checkAndAcquireUpdateLock("AXOUSBUpdateManager");
      } catch (UpdateLockManager.LockNotAvailable e) {
        log.fatal("Could not get general update lock");
        return;
      }
      // exitValue stays 0 unless the second pass sets it to 36. rebootOwn is filled from
      // endOuterScript on the success path.
      int exitValue = 0;
      boolean rebootOwn = false;
      // While this is true, the finally ends the process after releasing the lock. So every return
      // in the first pass exits with status 0, including after a failed upgrade.
      boolean shouldExitInFinally = true;
      try {
        try {
          card.joinDeployUpdateClient();
          if(card.isCardPresent()) {
            dashboard.addCard(card.getHostname());
          }
        } catch (CardInfo.OperationFailed operationFailed) {
          log.error("Error on slot " + card.getSlot(), operationFailed);
        }
        dashboard.join();
        dashboard.setGlobalMessage("<table><tr>" + UpdateDashboard.waitImg + "<td>&nbsp;Verifying software version...</td></tr></table>",
                                   "Verifying if current software version is '" + newKXSVersion
                                   + "'<br>This should take less than one minute, "
                                   + "please do not remove the USB stick.");
        card.startSoftwareCheck(newKXSVersion);
        // updateNeeded is set only when the card is present and reports that a software update is
        // needed.
        if(card.isCardPresent() && card.isSoftwareUpdateNeeded())
          updateNeeded = true;
        // With nothing to update, the up-to-date message stays for 10 seconds before the dashboard
        // is hidden and the return exits through the finally.
        if(!updateNeeded && !forcedUpgrade) {
            log.info("The system is up to date.");
            dashboard.setGlobalMessage("The system is up to date.");
            try {
              Thread.sleep(10000);
            } catch (InterruptedException e) {
              ;
            }
            dashboard.setVisible(false);
            return;
        } else {
          // Without a connected dashboard the update is abandoned, except when forced, in which
          // case it runs without one.
          if(!dashboard.hasDashboards() && !forcedUpgrade) {
            log.fatal("Could not connect to any dashboards, aborting update") ;
            return;
          }
          dashboard.clearAllSlot();
          dashboard.setGlobalMessage("Upgrade needed on the system",
                                     "Your system needs to be upgraded:");
          if(card.isUpgradeNeeded() || forcedUpgrade) {
            dashboard.setSlotMessage(card.getSlot(), "<td>will be upgraded to:</td>" + card.getDetailedUpgradeString());
          }
        }
        // When not forced, the result of notifyOfUpgrade decides whether the upgrade starts or is
        // reported as aborted.
        if(forcedUpgrade || dashboard.notifyOfUpgrade()) {
          dashboard.clearAllSlot();
          dashboard.setGlobalMessage("Software upgrade in progress, please wait.&nbsp;" + red("DO NOT REMOVE USB DRIVE."),
                                     "Upgrading software to <b>" + newKXSVersion + "</b>");
          boolean softwareUpdateFailed = false;
          // updateSoftware and then joinSoftwareUpdate run under the same condition, and the
          // second still runs after the first failed. A failure in either sets
          // softwareUpdateFailed and marks the slot in red.
          if(card.isCardPresent() && (forcedUpgrade || card.isSoftwareUpdateNeeded())) {
            try {
              log.info("Updating software on slot " + card.getSlot());
              card.updateSoftware();
            } catch (CardInfo.OperationFailed operationFailed) {
              softwareUpdateFailed = true;
              log.error("Updating software on slot " + card.getSlot() + " failed.");
              dashboard.setSlotMessage(card.getSlot(), red("Software upgrade failed."));
            }
          }
          if(card.isCardPresent() && (forcedUpgrade || card.isSoftwareUpdateNeeded())) {
            try {
            card.joinSoftwareUpdate();
            } catch (CardInfo.OperationFailed operationFailed) {
              softwareUpdateFailed = true;
              log.error("Updating software on slot " + card.getSlot() + " failed.");
              dashboard.setSlotMessage(card.getSlot(), red("Software upgrade failed."));
            }
          }
          // The return leads to the finally, which exits with status 0 even on this path.
          if(softwareUpdateFailed) {
            // We have already set the slot messages
            dashboard.setGlobalMessage(red("Upgrade failed"), red("A software upgrade could not be successfully completed") + ", see below:");
            // Time for the operator to read the message
            try {
              Thread.sleep(10000);
            } catch (InterruptedException e) {
              // Do nothing, we'll quit anyway
            }
            return;
          }
        } else {
          dashboard.upgradeAborted();
          dashboard.setVisible(false);
          log.warn("Upgrade aborted by client");
          return;
        }
        log.warn("Upgraded finished, ending the script to release resources...");
        dashboard.clearAllSlot();
        dashboard.setGlobalMessage("Upgrade completed successfully.");
        // If the stop call succeeded, this process reboots the card itself in the second pass.
        rebootOwn = endOuterScript();
        // Clearing the flag lets the process outlive the finally and reach the second pass.
        shouldExitInFinally = false;
      } finally {
        // General resource clean up
        UpdateLockManager.getUpdateLockManager().releaseUpdateLockWithRetries("AXOUSBUpdateManager");
        // Any early end of the first pass terminates the process here
        if(shouldExitInFinally)
          System.exit(exitValue);
      }
      // After waitForReboot returns, the lock is taken again under the pass 2 owner name. If that
      // fails, main returns without reaching the System.exit below.
      dashboard.waitForReboot();
      try {
          UpdateLockManager.getUpdateLockManager()
              .checkAndAcquireUpdateLock("AXOUSBUpdateManager - pass 2");
        } catch (UpdateLockManager.LockNotAvailable e) {
          log.fatal("Could not get general update lock");
          return;
        }
        try {
        try {
          // When the script stop had failed, the process does not reboot itself and instead exits
          // with status 36. A failed own reboot is only logged.
          if(card.isRebootNeeded()) {
            log.warn("Rebooting current card.");
            dashboard.setSlotMessage(card.getSlot(), "Upgrade completed successfully, rebooting...");
            if(rebootOwn) {
              try {
                card.reboot();
              } catch(CardInfo.OperationFailed ex) {
                log.warn("Could not reboot our own card, and it is too late to delegate this to our script.", ex);
              }
            } else {
              exitValue = 36;
            }
          }
          dashboard.clearAllSlot();
          dashboard.clearGlobalMessage();
          dashboard.setVisible(false);
        } finally {
          UpdateLockManager.getUpdateLockManager().releaseUpdateLockWithRetries("AXOUSBUpdateManager - pass 2");
        }
        } finally {
          System.exit(exitValue);
        }
    }
  }

  private static String red(String s) {
    return "<b><FONT color=\"red\">" + s + "</FONT></b>";
  }

  /**
   * Finds axoupdate.sh through the system class loader, runs it with the argument stop and waits
   * for it. An interruption or IOException makes it return false. The 5 second pause follows in
   * either case.
   */
  private static boolean endOuterScript() {
    boolean rebootOwn = true;
    try {
      URL url = ClassLoader.getSystemClassLoader().getResource("axoupdate.sh");
      Process axoupdate = Runtime.getRuntime().exec( new String[]{url.getFile(), "stop"} );
      axoupdate.waitFor();
    } catch (InterruptedException e) {
      log.warn("Could not call stop on our axoupdate script.", e);
      rebootOwn = false;
    } catch (IOException e) {
      log.warn("Could not call stop on our axoupdate script.", e);
      rebootOwn = false;
    }
    // Give the stopped script some time before going on
    try {
      Thread.sleep(5000);
    } catch (InterruptedException e) {
      ;
    }
    return rebootOwn;
  }
}
