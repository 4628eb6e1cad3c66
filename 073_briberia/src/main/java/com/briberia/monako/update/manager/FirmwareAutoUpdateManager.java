/*
 * Watches card insertion and removal in the local card holder and, once events settle, runs a
 * firmware check and, when no card needs firmware, a safemode check, upgrading only after the user
 * confirms through the dashboard proxy. cardAdded and cardRemoved record the time and restart a
 * debouncing timer. When the timer fires, its task sets a flag and wakes one long-lived worker
 * thread; the worker thread's own object is the monitor for both. The worker aborts on legacy
 * frame B cards or duplicate IPs, takes the firmware update lock, rechecks for recent card
 * changes, then builds jobs, drops unreachable frame B slots, asks for confirmation, runs one
 * LiveupThread per job and polls until they finish.
 */
package com.briberia.monako.update.manager;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.process.ProcessUtil;
import com.briberia.commons.timer.DebouncingTimer;
import com.briberia.executive.NativeSupport;
import com.briberia.monako.update.device.FPGAProgramData;
import com.briberia.monako.update.device.FPGAProgramJobData;
import com.briberia.monako.update.device.LiveupThread;
import com.briberia.monako.update.device.UpdateBlackBox;
import com.briberia.monako.update.device.UpdateBlackBoxThreaded;
import com.briberia.monako.update.manager.client.UpdateDashboard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.TimerTask;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Responsible for detecting a change in the card presence and verifying the firmware. It will upgrade the firmware only if confirmed by the user.
 *
 */
public class FirmwareAutoUpdateManager
//
// ------------------------------------------------------------------------------------------------------------
//
{
	private static final Log log = LogFactory.getLog(FirmwareAutoUpdateManager.class);

	/**
	 * Delay in milliseconds used twice: as the debouncing timer's quiet period, and as the window
	 * at the post-lock recheck, where a card change less than 5000 ms old defers the check.
	 */
	private static final long DEBOUNCING_TIME = 5000;
	
	// The debouncingTimer is there for the case where we remove two cards at the same time. We want to have only one update thread for each event.
	private DebouncingTimer updateDebouncingTimer = new DebouncingTimer(new FirmwareUpdateDelayTask(), DEBOUNCING_TIME);
	
	/**
	 * Single worker started by the constructor. Its object is also the monitor that guards
	 * checkFirmware and pairs the delay task's notifyAll with the worker's wait.
	 */
	private FirmwareUpdateThread firmwareUpdateThread = new FirmwareUpdateThread();
	
	private final UpdateDashboardProxy updateDashboardProxy;
	/**
	 * Both file lists are read once at construction from the package directories and are not
	 * refreshed later.
	 */
	private final String[] normalPacFileNames;
	/**
	 * Used only by the safemode pass, which runs when the firmware pass finds no card to upgrade.
	 */
	private final String[] safemodePacFileNames;
	
	/**
	 * Compared with each job's slot numbers to decide whether this host must reboot after an
	 * upgrade, and published as a system property.
	 */
	private final int currentSlot;

	
	/**
	 * Time in ms of the latest add or remove event; the worker compares it with the current time
	 * after taking the lock.
	 */
	private long lastCardStateChange;

	/**
	 * Starting the worker is the last step, so the proxy, file lists and slot are set before any
	 * pass can read them.
	 */
	public FirmwareAutoUpdateManager(UpdateDashboardProxy updateDashboardProxy)
	//
	// --------------------------------------------------------------------------------------------------------
	//
	{
		this.updateDashboardProxy = updateDashboardProxy;
		this.normalPacFileNames = UpdateHelper.getFiles("/usr/local/k3/fw_packages");
		this.safemodePacFileNames = UpdateHelper.getFiles("/usr/local/k3/dotpac_factory");
		
		// The slot comes from the native layer, but for frame ids 5 and 7 it is replaced by 1, so
		// reboot detection and the property use slot 1 there.
		int slot = NativeSupport.getOurSlotId();
		// on frame ids 5 and 7 the current slot is always slot 1
		if (NativeSupport.getOurFrameId() == 5 || NativeSupport.getOurFrameId() == 7) {
			currentSlot = 1;
		} else {
			currentSlot = slot;
		}
		// Stored as a decimal string, e.g. slot 3 becomes "3".
		System.setProperty("com.briberia.liveupdate.slotNumber", ""+currentSlot);
		firmwareUpdateThread.start();
	}

	/**
	 * Called when a card is added in the local card holder
	 */
 	public synchronized void cardAdded(int slotNumber)
	//
	// --------------------------------------------------------------------------------------------------------
	//
	{
		// On a development system card events are ignored entirely: no timestamp is recorded and
		// no check is scheduled.
		if (NativeInfo.isDevelopmentSystem()){
			return;			
		}
		// Each call pushes the timer back by DEBOUNCING_TIME. For example, two cards removed 1 s
		// apart yield a single task run about 5 s after the second event.
		this.lastCardStateChange = System.currentTimeMillis();
		log.debug("cardAdded - Slot " + slotNumber + " has been added at "+this.lastCardStateChange+". Trigger the updateDebouncingTimer");
		updateDebouncingTimer.delayExecution();
	}

	/**
	 * Called when a card is removed in the local card holder
	 */
	public synchronized void cardRemoved(int slotNumber)
	//
	// --------------------------------------------------------------------------------------------------------
	//
	{
		if (NativeInfo.isDevelopmentSystem()){
			return;			
		}
		// Handled exactly like an insertion; only the time of the latest change matters to the
		// worker.
		this.lastCardStateChange = System.currentTimeMillis();
		log.debug("cardRemoved - Slot " + slotNumber + " has been removed at "+this.lastCardStateChange+". Trigger the updateDebouncingTimer");
		updateDebouncingTimer.delayExecution();
 	}

	//
	// ------------------------------------------------------------------------------------------------------------
	//			INNER CLASS
	// ------------------------------------------------------------------------------------------------------------
	//
	private boolean checkFirmware=false;	
	/**
	 * Timer task run when the debounce delay expires. It sets checkFirmware under the worker's
	 * monitor, so a wake-up that arrives while the worker is busy is not lost: it makes the
	 * worker's next wait be skipped.
	 */
	private class FirmwareUpdateDelayTask extends TimerTask{
		public void run()
		//
		// --------------------------------------------------------------------------------------------------------
		//			
		{   
			synchronized(firmwareUpdateThread) {
				// The waiting worker cannot resume until this block exits, so it sees the flag set
				// even though notifyAll comes first.
				firmwareUpdateThread.notifyAll();
				checkFirmware=true;
				log.debug("checkFirmware flag set to "+checkFirmware);
			}
		}
	}

	//
	// ------------------------------------------------------------------------------------------------------------
	//			INNER CLASS
	// ------------------------------------------------------------------------------------------------------------
	//
    private class FirmwareUpdateThread extends Thread
    //
    // -------------------------------------------------------------------------------------------------------------
    //
    {
    	public FirmwareUpdateThread()
    	//
    	// --------------------------------------------------------------------------------------------------------
    	//
    	{
    		super("FirmwareUpdateThread");
    	}
    	
    	/**
    	 * Loops forever, one pass per debounced event. A continue ends a pass early with a
    	 * dashboard message and still runs the finally blocks. Otherwise the firmware check runs,
    	 * and the safemode check follows only when no firmware job has a card left.
    	 */
    	public void run()
		//
		// --------------------------------------------------------------------------------------------------------
		//
		{
			boolean rebootCurrentSlot;
			while(true) {
		        updateDashboardProxy.join();
		        try {
		            synchronized (firmwareUpdateThread) {
		            	// The flag lets a pass start without waiting when an event fired while the
		            	// previous pass was running, and clearing it consumes that event. An
		            	// interrupt is only logged, and the pass then goes on to run the check.
		            	if(!checkFirmware) firmwareUpdateThread.wait();
		            	checkFirmware=false;
		            	log.debug("checkFirmware flag set to "+checkFirmware);
		            }
		        } catch (InterruptedException e) {
		            log.error("Error in FirmwareUpdateThread", e);
		        }
		        // Reset on each pass, so a reboot is requested only by the pass that upgraded the
		        // local slot.
		        rebootCurrentSlot=false;

				UpdateBlackBox update = null;
				boolean needToReleaseLock = false;
				try
				{
					log.debug("FW update check triggered, will check legacy card presence on Expansion frame.");
					try
					{
						// A short-lived UpdateBlackBox used only to read shared-memory presence.
						// The inner finally cleans it up before the lock is taken, whether the
						// check passes, fails or throws.
						update = new UpdateBlackBox();
						Set<Integer> sharedMemoryCardPresence = update.getCardPresence();
						boolean legacyKXOPresent = checkLegacyKXOCardPresenceInFrameB(sharedMemoryCardPresence);
						if(legacyKXOPresent){
							log.warn("Legacy (<3.00) KXO are present in FrameB. We cannot proceed with Firmware upgrade.");
							updateDashboardProxy.setGlobalMessage(red("Error during firmware upgrade."), "Firmware upgrade cannot proceed until legacy KXO (&lt;3.00) are removed from frame B.");
							// Ends the pass before the lock is taken. needToReleaseLock is still
							// false, so the outer finally releases nothing, and the next card
							// event starts a new pass.
							continue;
						}
					} catch (FrameBPhysicalCardPresenceManager.UnknownPresenceStateException e) {
						log.fatal("Aborting FW update, error detecting card presence from frame B.", e);
						updateDashboardProxy.setGlobalMessage(red("Error during firmware upgrade."), "Card presence from frame B could not be verified.");
						continue;
					} finally {
						if (update != null) {
							update.cleanup();
							update = null;
						}
					}

					log.debug("Will check for duplicate ips.");
					try
					{
						// Checked before the lock is taken, so a duplicate IP ends the pass with a
						// dashboard message only.
						DuplicateIPManager.checkDuplicateIpInFrame();
					} catch (DuplicateIPManager.DuplicateIpException e) {
						log.fatal("Aborting FW update, some KXO have a duplicate ip.");
						updateDashboardProxy.setGlobalMessage(red("Error during firmware upgrade."), "Duplicate Ip has been detected. We cannot continue checking the Firmware version.");
						continue;
					}					
					
					log.debug("FW update check triggered, will acquire lock.");

	 				// From here on, the outer finally calls releaseFWUpdateLock on every exit
	 				// path.
	 				needToReleaseLock = true;
					UpdateLockManager.getUpdateLockManager().acquireFWUpdateLock("FirmwareAutoUpdateManager");
					log.debug("FW update, lock acquired.");
					updateDashboardProxy.clearGlobalMessage();
					updateDashboardProxy.clearAllSlot();
	
					synchronized(firmwareUpdateThread) {
					// check if we should abort the firmware update. We do so if the card presence has changed since we took the lock. This
					// means that the best strategy is to give it a bit of time and then continue the processing. This method will be brought
					// back for each card presence state, which means that the firmware upgrading will be done at least once.
						log.debug("checkFirmware:"+checkFirmware+" currentTime:"+System.currentTimeMillis()+" lastCardStateChange:"+lastCardStateChange);
						// Defers when an event fired while waiting for the lock, or when the last
						// change is under DEBOUNCING_TIME old. For example, a change at 10,000 ms
						// with now at 13,000 ms gives 3,000 < 5,000: the timer is restarted, the
						// flag cleared and the pass ends, releasing the lock, and the timer task
						// later starts a fresh pass.
						if(checkFirmware||((System.currentTimeMillis() - lastCardStateChange) < DEBOUNCING_TIME)) {
							log.debug("FW update, card presence state has changed since we took the lock. Will wait a bit.");
							updateDebouncingTimer.delayExecution();
							checkFirmware=false;
							continue;
						}
					}
				
					update = new UpdateBlackBox();
					boolean fwUpgradeFiltered;
					// Returns the jobs to run, each listing in progData the cards to program and
					// in headData the target package; a null result is treated as a failed
					// verification.
					ArrayList<FPGAProgramJobData> jobs = update.doCheck(normalPacFileNames, false, false, null);
					

					if(jobs == null)
					{
						log.fatal("Aborting FW update, update.doCheck returned null jobs.");
						updateDashboardProxy.setGlobalMessage(red("Error during firmware upgrade."), "The current firmware version could not be verified.");
						continue;
					}

					try
					{
						Set<Integer> sharedMemoryCardPresence = update.getCardPresence();
						// Cards in unreachable frame B slots are removed before counting. The
						// returned flag later keeps the dashboard visible, so those slot messages
						// stay on screen.
						fwUpgradeFiltered = filterJobsForLegacyCardsInFrameB(jobs, sharedMemoryCardPresence);
					} catch (FrameBPhysicalCardPresenceManager.UnknownPresenceStateException e) {
						log.fatal("Aborting FW update, error detecting card presence from frame B.", e);
						updateDashboardProxy.setGlobalMessage(red("Error during firmware upgrade."), "Card presence from frame B could not be verified.");
						continue;
					}
					
					
					if(log.isInfoEnabled()){
						log.info("FW update, " + jobs.size() + " jobs.");
					}
 					boolean updateNeeded = false;
					boolean currentSlotUpdated = false;
					// A job whose progData was emptied by filtering contributes nothing here, so
					// updateNeeded is true only if some card remains.
					for(int i=0; i<jobs.size(); ++i)
					{
						FPGAProgramJobData job = jobs.get(i);
						for(int j=0; j<job.progData.size(); ++j)
						{
							FPGAProgramData card = job.progData.get(j);
							// packageNumber is shown in hex; for example, 300 becomes "Upgrade
							// needed to 0x12c".
							updateDashboardProxy.setSlotMessage(card.slotNumber, "Upgrade needed to 0x" + Integer.toHexString(job.headData.packageNumber));
							updateNeeded = true;
							log.warn("FW update needed on slot " + card.slotNumber);
							if (card.slotNumber == currentSlot) {
								currentSlotUpdated = true;
							}
						}
					}
					if(updateNeeded)
					{
						log.debug("FW update asking for confirmation.");
						updateDashboardProxy.setGlobalMessage("Upgrade needed on the system", "A firmware upgrade is needed. Note that upgrading the firmware can take up to 25 minutes and cards will be rebooted afterward." + "<br><br>The following cards will be upgraded:");
						
						// The pass proceeds only on a true answer. On refusal, the firmware is
						// left as is, and the warning tells the user that re-inserting a card
						// starts another check.
						if(!updateDashboardProxy.notifyOfUpgrade())
						{
							log.warn("FW update denied. The firmware is not up to date with the current software version.");
							updateDashboardProxy.upgradeAborted();
							updateDashboardProxy.clearAllSlot();
							updateDashboardProxy.setGlobalMessage(red("WARNING: System is not up to date"),
									red("Firmware is not up to date.")+"<br>"+
									"It is recommended to upgrade the firmware as soon as possible.<br>Re-insert any card into the system to trigger another firmware verification.");
							continue;
						}
						
						log.warn("FW update starting.");
						
						updateDashboardProxy.setGlobalMessage("<table><tr>"+UpdateDashboard.waitImg+"<td>&nbsp;Upgrade in progress...</td></tr></table>",
								"A firmware upgrade is in progress: " + red("Do not reboot the system") + "<br><br>Note that upgrading the firmware can take up to 25 minutes and cards will be automatically rebooted afterward."
								);
						
						// All job threads are started before any is polled, so the jobs run side
						// by side. done is reset to false first, before completion is polled.
						for(int i=0; i<jobs.size(); ++i)
						{
							FPGAProgramJobData job = jobs.get(i);
							job.done = false;
							LiveupThread t = new LiveupThread(job, update, updateDashboardProxy);
							t.start();
						}	
					
						// Polls every 2000 ms until areWeFinished reports all jobs finished, then
						// posts success or failure. An interrupt leaves the loop without posting a
						// result.
						while(true){
							if(UpdateBlackBoxThreaded.areWeFinished(jobs)){
								boolean success = UpdateBlackBoxThreaded.isSucessfull(jobs);
								String msg = "Upgrade " + (success ? "ended successfully." : "FAILED.");
								if(log.isWarnEnabled()){
									log.warn(msg);
								}
								updateDashboardProxy.setGlobalMessage(msg);
								break;
							}
							try {
								Thread.sleep(2000);
							} catch(InterruptedException e){
								break;			
							}
						}
					
						// complete is called for every job whatever the outcome, once polling has
						// ended.
						if(jobs != null)
							for(int i=0; i<jobs.size(); ++i)
							{
								FPGAProgramJobData job = jobs.get(i);
								update.complete(job);
							}

						// Before closing the message, wait for the cards to post reboot. This way, the user have some time to read the closing message. 
						try
						{
							Thread.sleep(10000);
						}
						catch (InterruptedException e) {/*Do nothing*/}
						
						// The dashboard is hidden only when no card was filtered; otherwise it
						// stays up so the frame B slot messages remain readable.
						if (!fwUpgradeFiltered)
						{
							updateDashboardProxy.setVisible(false);										
						}
						// The reboot itself happens after the finally block, once the lock is
						// released and the black box cleaned up.
						if (currentSlotUpdated) {
							rebootCurrentSlot = true;
						}

					} else {
						log.info("No firmware upgrade needed, will check safemodes.");
						// The firmware-pass black box is cleaned up before a fresh one is created
						// for the safemode check.
						if(update!=null){
							update.cleanup();
							update=null;
						}
						update = new UpdateBlackBox();
						jobs = update.doCheck(safemodePacFileNames, false, false, null);
						
						if(jobs == null)
						{
							log.fatal("Aborting Safemode update, update.doCheck returned null jobs.");
							updateDashboardProxy.setGlobalMessage(red("Error during safemode upgrade."), "The current safemode version could not be verified.");
							continue;
						}
						
						boolean safemodeUpgradeFiltered;
						try
						{
							Set<Integer> sharedMemoryCardPresence = update.getCardPresence();
							// Same frame B filtering as the firmware pass, applied to the safemode
							// jobs.
							safemodeUpgradeFiltered = filterJobsForLegacyCardsInFrameB(jobs, sharedMemoryCardPresence);
						} catch (FrameBPhysicalCardPresenceManager.UnknownPresenceStateException e) {
							log.fatal("Aborting Safemode update, error detecting card presence from frame B.", e);
							updateDashboardProxy.setGlobalMessage(red("Error during safemode upgrade."), "Card presence from frame B could not be verified.");
							continue;
						}
						
						if(log.isInfoEnabled()){
							log.info("Safemode update, " + jobs.size() + " jobs.");
						}
						// Reuses the firmware pass's variables, reset here because the firmware
						// pass found nothing to do.
						updateNeeded=false;
						currentSlotUpdated = false;
						for(int i=0; i<jobs.size(); ++i)
						{
							FPGAProgramJobData job = jobs.get(i);
							for(int j=0; j<job.progData.size(); ++j)
							{
								FPGAProgramData card = job.progData.get(j);
								updateDashboardProxy.setSlotMessage(card.slotNumber, "Upgrade needed to 0x" + Integer.toHexString(job.headData.packageNumber));
								updateNeeded = true;
								log.warn("Safemode update needed on slot " + card.slotNumber);
								if (card.slotNumber == currentSlot) {
									currentSlotUpdated = true;
								}
							}
						}
						// Confirmation, launch, polling and completion mirror the firmware branch;
						// only the texts and the package list differ.
						if(updateNeeded)
						{
							log.debug("Safemode update asking for confirmation.");
							updateDashboardProxy.setGlobalMessage("Upgrade needed on the system", "A safemode upgrade is needed. Note that upgrading the safemode can take up to 5 minutes and cards will be rebooted afterward." + "<br><br>The following cards will be upgraded:");
							
							if(!updateDashboardProxy.notifyOfUpgrade())
							{
								log.warn("Safemode update denied. The safemode is not up to date with the current software version.");
								updateDashboardProxy.upgradeAborted();
								updateDashboardProxy.clearAllSlot();
								updateDashboardProxy.setGlobalMessage(red("WARNING: System is not up to date"),
										red("Safemode is not up to date.")+"<br>"+
										"It is recommended to upgrade the safemode as soon as possible.<br>Re-insert any card into the system to trigger another safemode verification.");
								continue;
							}
							
							log.warn("Safemode update starting.");
							
							updateDashboardProxy.setGlobalMessage("<table><tr>"+UpdateDashboard.waitImg+"<td>&nbsp;Upgrade in progress...</td></tr></table>",
									"A safemode upgrade is in progress: " + red("Do not reboot the system") + "<br><br>Note that upgrading the safemode can take up to 5 minutes and cards will be automatically rebooted afterward."
									);
							
							for(int i=0; i<jobs.size(); ++i)
							{
								FPGAProgramJobData job = jobs.get(i);
								job.done = false;
								LiveupThread t = new LiveupThread(job, update, updateDashboardProxy);
								t.start();
							}	
							
							while(true){
								if(UpdateBlackBoxThreaded.areWeFinished(jobs)){
									boolean success = UpdateBlackBoxThreaded.isSucessfull(jobs);
									String msg = "Upgrade " + (success ? "ended successfully." : "FAILED.");
									if(log.isWarnEnabled()){
										log.warn(msg);
									}
									updateDashboardProxy.setGlobalMessage(msg);
									break;
								}
								try {
									Thread.sleep(2000);
								} catch(InterruptedException e){
									break;			
								}
							}
							
							if(jobs != null)
								for(int i=0; i<jobs.size(); ++i)
								{
									FPGAProgramJobData job = jobs.get(i);
									update.complete(job);
								}

							// Before closing the message, wait for the cards to post reboot. This way, the user have some time to read the closing message. 
							try
							{
								Thread.sleep(10000);
							}
							catch (InterruptedException e) {/*Do nothing*/}
							
							// Both filter flags count: a card filtered in the firmware pass still
							// keeps the dashboard visible after a safemode upgrade.
							if (!fwUpgradeFiltered && !safemodeUpgradeFiltered)
							{
								updateDashboardProxy.setVisible(false);											
							}
							if (currentSlotUpdated) {
								rebootCurrentSlot = true;
							}
							
						}else{
							log.info("Safemode is up to date");
							// With nothing to upgrade, the dashboard is cleared and hidden only if
							// neither pass filtered a slot; otherwise the frame B messages stay
							// shown.
							if(!fwUpgradeFiltered && !safemodeUpgradeFiltered){
								updateDashboardProxy.clearAllSlot();
								updateDashboardProxy.clearGlobalMessage();
								updateDashboardProxy.setVisible(false);
								log.info("No safemode upgrade needed.");
							}
						}						
					}
				}
				catch(Exception ex)
				{
					// Any other exception ends the pass with a dashboard error. The lock and black
					// box are still released in the finally, and the next card change retries.
					log.warn("Could not complete a FirmwareUpgrade. Will retry on next frame card state change.", ex);
					updateDashboardProxy.setGlobalMessage(red("Error during firmware upgrade."), "The current firmware version could not be verified.");
				}
				finally
				{
					log.info("Firmware auto-update check/update ended.");
					// Released only if the acquire step was reached; passes that ended before it
					// skip the release.
					if (needToReleaseLock) {
						UpdateLockManager.getUpdateLockManager().releaseFWUpdateLock("FirmwareAutoUpdateManager");
						log.debug("FW Update, lock released");
	    			}
					// Covers the firmware and safemode black boxes; the pre-lock one was already
					// cleaned up and set to null.
					if(update!=null) {
						update.cleanup();
					}
				}
				// Runs after the finally block, so the lock is released before the reboot command;
				// "/sbin/init 6" asks init to reboot the host.
				if (rebootCurrentSlot) {
					log.info("Reboot current slot");
					ProcessUtil.loadProcess("/sbin/init 6", "kod");															
				}				
			}
		}
		
		/**
		 * The text is inserted without escaping, so callers pass markup-ready strings such as
		 * &lt;.
		 */
		private String red(String s)
		//
		// --------------------------------------------------------------------------------------------------------
		//			
		{
			return "<b><FONT color=\"red\">"+s+"</FONT></b>";
		}
		
	}
	
	/**
	 * For each slot that is electrically present in frame B but absent from shared-memory
	 * presence, posts messages on that hard slot and on the slot 16 below it, and removes job
	 * entries for either slot. For example, if hard slot 26 is missing, messages go to slots 10
	 * and 26, and any progData entry for slot 10 or 26 is dropped. Returns true if at least one
	 * entry was removed; emptied jobs stay in the list.
	 */
	private boolean filterJobsForLegacyCardsInFrameB(ArrayList<FPGAProgramJobData> jobs, Set<Integer> sharedMemoryCardPresence)
	throws FrameBPhysicalCardPresenceManager.UnknownPresenceStateException
	//
	// --------------------------------------------------------------------------------------------------------
	//
	{
		boolean jobFiltered=false;

		// We check for all slots physically present; this is for detecting empty slot.
		Set<Integer> frameBPhysicalPresence = FrameBPhysicalCardPresenceManager.getElectricalPresences();
		for(int hardSlotID : frameBPhysicalPresence){
			
			if(!sharedMemoryCardPresence.contains(hardSlotID)){
				updateDashboardProxy.setSlotMessage(hardSlotID-16, "Cannot upgrade card in this slot (if any). Please remove card from "+ UpdateDashboard.getSlotPrefix("3",hardSlotID)+".");
				updateDashboardProxy.setSlotMessage(hardSlotID, "Cannot upgrade card in this slot. Move card to frame A or swap with card in Frame A.<br>Upgrade will proceed after current upgrade.");

				for (FPGAProgramJobData job: jobs){					
					// An Iterator is used so that entries can be removed during the walk without a
					// ConcurrentModificationException.
					Iterator<FPGAProgramData> slots = job.progData.iterator();
					while(slots.hasNext()) {
						FPGAProgramData jobSlot = slots.next();
						if(jobSlot.slotNumber==hardSlotID || jobSlot.slotNumber==hardSlotID-16){
							slots.remove();							
							jobFiltered=true;
						}
					}
				}
			}
		}
		return jobFiltered;
	}

	/**
	 * Returns true if some legacy card are detected in the empty slot of frame B that hinders the firmware/safemode upgrades 
	 * @param sharedMemoryCardPresence
	 * @throws FrameBPhysicalCardPresenceManager.UnknownPresenceStateException
	 */
	private boolean checkLegacyKXOCardPresenceInFrameB(Set<Integer> sharedMemoryCardPresence)
	throws FrameBPhysicalCardPresenceManager.UnknownPresenceStateException
	//
	// --------------------------------------------------------------------------------------------------------
	//
	{
		// Does not stop at the first match, so every offending slot gets a dashboard message in
		// one call.
		boolean legacyKXOPresent = false;

		// We check for KXO slots physically present; this is for detecting empty slot.
		Set<Integer> frameBPhysicalPresence = FrameBPhysicalCardPresenceManager.getElectricalPresences();
		for(int hardSlotID : frameBPhysicalPresence){
			// Only hard slots 10 to 13 and 26 to 29 are tested. For example, slot 27 electrically
			// present but missing from shared memory blocks the pass, while slot 14 in the same
			// state is left to the job filter.
			if( ((hardSlotID >= 10 && hardSlotID<=13) || (hardSlotID >= 26 && hardSlotID <= 29))
				  && !sharedMemoryCardPresence.contains(hardSlotID)
			){
				
				updateDashboardProxy.setSlotMessage(hardSlotID, "Cannot continue the upgrade until card in this slot is moved to frame A.");
				legacyKXOPresent = true;
			}
		}
		return legacyKXOPresent;
	}
}
