/*
 * Starts one background worker thread per slot when a card is added. The worker checks the frame
 * for duplicate IPs, takes the shared KXS update lock and runs an external script to check the
 * card's software. When the check returns 1 it upgrades the software and reboots the card.
 * Up-to-date cards are passed on to the firmware manager through cardAdded, while upgraded cards
 * are reported to it through cardRemoved. The updaters map, keyed by slot and guarded by its own
 * monitor, prevents a second worker for the same slot. cardRemoved aborts and joins the worker,
 * and each worker removes itself from the map when it ends. On development systems both card
 * events return at once.
 */
package com.briberia.monako.update.manager;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.monako.update.manager.client.UpdateDashboard;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class is responsible for verifying that all the KXO in a given frame are
 * running the same software version.
 */
public class
KXOAutoUpdateManager
{

	/**
	 * The worker's process fields and stopped flag are guarded by its own monitor, so abort() can
	 * destroy whichever script is currently running.
	 */
	private class
	KXOUpdater
	extends Thread
	{

		private int slotNumber;
		private String address;
		/**
		 * Set by abort(). Each script launch checks it under the same monitor, so no new process
		 * starts after an abort.
		 */
		private boolean stopped = false;

		private Process
			checkKXSVersionProcess,
			upgradeKXSVersionProcess;

		public
		KXOUpdater (int slotNumber, String address)
		{
			log.info ("New KXOUpdater for " + address);

			this.slotNumber = slotNumber;
			this.address = address;
		}

		public void
		run ()
		{
			boolean lockAcquired = false;

			try
			{
				// check for dup ips
				try
				{
					log.debug ("Update triggered, will check for duplicate ips.");
					DuplicateIPManager.checkDuplicateIpInFrame ();
				}
				catch (DuplicateIPManager.DuplicateIpException e)
				{
					log.fatal ("Aborting update, some KXO have a duplicate ip.");
					updateDashboardProxy.setGlobalMessage (
						red ("Error during upgrade."),
						"Duplicate Ip has been detected. We cannot continue checking the software version."
						);
					return;
				}

				// This is set before the acquire call, so the finally block releases the lock on
				// every path that gets past the duplicate-IP check.
				lockAcquired = true;
				UpdateLockManager
				.getUpdateLockManager()
				.acquireKXSUpdateLock
					("KXOAutoUpdateManager");

				log.debug ("KXOUpdater - lock acquired");
				// The check and the launch share abort()'s monitor. Either abort() sees the
				// process and destroys it, or abort() runs first and the worker returns without
				// starting it.
				synchronized (this)
				{
					if (stopped)
						return;
					
					checkKXSVersionProcess =
						Runtime.getRuntime().exec(
							new String[] {
								"/sbin/canInstallKXSVersionOnTarget.sh", address
							}
							);
				}

				int checkKXSVersionProcessReturn =
					checkKXSVersionProcess
					.waitFor();

				// Exit code 0 means up to date, 1 means an upgrade is needed, and any other code
				// is reported as a verification error.
				switch (checkKXSVersionProcessReturn)
				{
					case 0:
						// software is up to date, let firmware update start.
						log.info ("KXO at " + address + " is up to date.");
						firmwareAutoUpdateManager.cardAdded (slotNumber);
						// Returning here still runs the finally block, so the lock is released and
						// updateEnded is called.
						return;
					case 1:
						synchronized (this)
						{
							// A break here leaves the outer switch without starting the upgrade;
							// the finally block then releases the lock.
							if (stopped)
								break;
							
							// software needs update
							log.warn ("Updating KXO at " + address + ".");
							updateDashboardProxy.setGlobalMessage (
								"Software upgrade in progress, please wait.",
								"Software upgrade in progress:"
								);
							updateDashboardProxy.setSlotMessage (
								slotNumber,
								"<td>upgrading software (should take less than 5 minutes)...</td>"
								+ UpdateDashboard.waitImg
								);
							// Merging stderr into stdout lets the single drain loop below empty
							// both pipes before waitFor.
							upgradeKXSVersionProcess =
								new ProcessBuilder (
									new String[] {
										"/sbin/upgradeKXSVersion.sh", address
									}
									).redirectErrorStream (true).start ();
						}
						// Drain the combined output so the script never blocks on a full pipe.
						InputStream upgradeKXSVersionOutput =
							upgradeKXSVersionProcess.getInputStream ();
						byte[] buffer = new byte[4096];
						while (upgradeKXSVersionOutput.read (buffer) != -1)
						{
						}
						upgradeKXSVersionOutput.close ();
						int upgradeKXSVersionProcessReturn =
							upgradeKXSVersionProcess.waitFor ();
						switch (upgradeKXSVersionProcessReturn)
						{
							case 0:
								// software was updated, reboot
								log.warn ("KXO at " + address
									+ " was updated.");
								updateDashboardProxy.setSlotMessage (slotNumber,
									"upgrade completed, the card is now rebooting.");
								try
								{
									// The reboot script is found as a class-path resource and
									// launched without waiting for it to exit.
									URL url =
										ClassLoader.getSystemClassLoader()
										.getResource ("rebootKXO.sh");
									Runtime.getRuntime().exec (
										new String[] {
											url.getFile(), address
										}
										);
								}
								catch (IOException e)
								{
									// could not reboot, notify user.
									updateDashboardProxy.setSlotMessage (slotNumber,
										red ("card could not be rebooted")
										+ ", please re-insert manually.");
									log.error ("Could not reboot " + address);
								}
								// The card is rebooting, so the firmware manager is told the slot
								// is gone instead of being asked to start a firmware update.
								firmwareAutoUpdateManager.cardRemoved (slotNumber);
							break;
							default:
								updateDashboardProxy.setSlotMessage (slotNumber,
									red ("an error occured while upgrading software."));
								log.error ("An error occured while updating KXO at "
									+ address
									+ ". Script returned "
									+ upgradeKXSVersionProcessReturn + ".");
						}
						break;
					default:
						// some error occured. notify user.
						updateDashboardProxy.setSlotMessage (slotNumber,
							"an error occured while verifying software version.");
						log.error ("An error occured while verifying software version of KXO at "
							+ address
							+ ". Script returned "
							+ checkKXSVersionProcessReturn + ".");
				}
			}
			catch (IOException e)
			{
				updateDashboardProxy.setSlotMessage (
					slotNumber,
					"An error occured while upgrading software."
					);
				log.error ("Could not check KXS version for " + address, e);
			}
			catch (InterruptedException e)
			{
				// On interrupt the slot message is cleared rather than replaced by an error.
				updateDashboardProxy.clearSlotMessage (slotNumber);
				if (log.isDebugEnabled())
					log.debug ("Upgrade aborted for " + address, e);
				else
					log.warn ("Upgrade aborted for " + address);
			}
			finally
			{
				if (lockAcquired)
				{
					int remaining =
						UpdateLockManager
						.getUpdateLockManager()
						.releaseKXSUpdateLock
							("KXOAutoUpdateManager");
					
					log.debug ("KXOUpdater - lock released");
					// The dashboard is hidden only when the release returns 0, which with
					// NoLockManager happens on every release.
					if (remaining == 0)
						updateDashboardProxy.setVisible (false);
				}

				// This runs on every exit path, so a later cardAdded for the same slot can start a
				// fresh worker.
				updateEnded (slotNumber);
			}
		}


		/**
		 * Wraps text in bold red HTML font markup for dashboard messages.
		 */
		private String red(String s) {
			return "<b><FONT color=\"red\">"+s+"</FONT></b>";
		}

		/**
		 * Destroying a process makes its pending waitFor in run() return, which lets cardRemoved's
		 * join finish.
		 */
		private synchronized void
		abort ()
		{
			stopped = true;
			
			if (checkKXSVersionProcess != null)
			{
				log.info ("Killing checkKXSVersion process for " + address);
				checkKXSVersionProcess.destroy();
			}
			if (upgradeKXSVersionProcess != null)
			{
				log.info ("Killing upgradeKXSVersion process for " + address);
				upgradeKXSVersionProcess.destroy();
			}
		}
	}


	private static final Log log = 
		LogFactory.getLog (KXOAutoUpdateManager.class);

	/**
	 * Maps each slot number to its running worker; every access is synchronized on this map.
	 */
	private final Map<Integer,KXOUpdater> updaters = new HashMap<Integer,KXOUpdater>();
	private final UpdateDashboardProxy updateDashboardProxy;
	private final FirmwareAutoUpdateManager firmwareAutoUpdateManager;


	public
	KXOAutoUpdateManager (
			UpdateDashboardProxy updateDashboardProxy,
			FirmwareAutoUpdateManager firmwareAutoUpdateManager
			)
	{
		this.updateDashboardProxy =
			updateDashboardProxy;
		this.firmwareAutoUpdateManager =
			firmwareAutoUpdateManager;
	}

	/**
	 * The card is registered with the dashboard even when a worker already exists for the slot; in
	 * that case only a warning is logged.
	 */
	public void
	cardAdded (int slotNumber, String address)
	{
		if (NativeInfo.isDevelopmentSystem())
			// ignore on development systems
			return;

		// make dashboard visible
		updateDashboardProxy.addCard (address);

		// start update
		synchronized (updaters)
		{
			if (! updaters.containsKey (new Integer (slotNumber)))
			{
				KXOUpdater updater =
					new KXOUpdater (slotNumber, address);
				updaters.put (new Integer (slotNumber), updater);
				updater.start();
			}
			else
				log.warn ("UpdateManager.cardAdded was called while an upgrade is currently running. This should not happen, check code.");
		}
	}

	public void
	cardRemoved (int slotNumber, String address)
	{
		if (NativeInfo.isDevelopmentSystem())
			// ignore on development systems
			return;

		// make dashboard invisible
		updateDashboardProxy.removeCard (address);

		// stop upgrade
		KXOUpdater updater;
		synchronized (updaters)
		{
			// The worker is removed under the map lock but joined outside it, because the worker's
			// finally calls updateEnded, which needs the same lock; joining while holding it would
			// block both threads.
			updater =
				updaters.remove (new Integer (slotNumber));
		}

		if (updater != null)
		{
			updater.abort();
			try
			{
				updater.join();
			}
			catch (InterruptedException e)
			{
				log.error ("Could not stop KXO updater.", e);
			}
		}

		// also signal the firmware update manager.
		firmwareAutoUpdateManager.cardRemoved (slotNumber);
	}

	
	private void
	updateEnded (int slotNumber)
	{
		// remove updater when it is done
		synchronized (updaters)
		{
			updaters.remove (new Integer (slotNumber));
		}
	}

}
