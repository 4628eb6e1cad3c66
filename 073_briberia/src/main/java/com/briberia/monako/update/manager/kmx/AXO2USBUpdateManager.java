/*
 * Runs a USB software update across the cards of an AXO2 frame as a standalone program, configured
 * through system properties. It first checks the root path, frame model and launching slot, then
 * builds the card list and starts deploying the update client to GFX cards in the background. Only
 * then does it take the frame-wide update lock to check versions, ask the dashboard for
 * confirmation and update the selected cards in parallel. After a successful update it stops the
 * outer script and releases the lock, waits for the dashboards, and takes the lock again. It then
 * reboots the other GFX cards, then the remaining cards, and the launching card last. The lock is
 * released in a finally block around each locked phase, and both finally blocks end the process
 * through System.exit except after a successful update.
 */
package com.briberia.monako.update.manager.kmx;

import com.briberia.monako.resources.FrameModel;
import com.briberia.monako.resources.FrameModelFactory;
import com.briberia.monako.update.manager.UpdateDashboardProxy;
import com.briberia.monako.update.manager.UpdateLockManager;
import com.briberia.monako.update.manager.client.UpdateDashboard;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import lombok.SneakyThrows;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AXO2USBUpdateManager
{
    /**
     * Name of the system property holding the root directory of the extracted software archive;
     * main passes its value to getAllCardInfo.
     */
    public static final String UPDATE_ROOT_PATH = "com.briberia.monako.update.rootPath";
    private static final Log log = LogFactory.getLog( AXO2USBUpdateManager.class );

    /**
     * SneakyThrows lets checked exceptions thrown by the calls below leave main without a throws
     * clause.
     */
    @SneakyThrows
    public static void main(String[] args)
    {
        final String rootPath = System.getProperty( UPDATE_ROOT_PATH );
        // Without a root path the program exits with status 1 before any card is contacted.
        if( rootPath == null )
        {
            System.err.println( UPDATE_ROOT_PATH + " not set." );
            System.exit( 1 );
        }
        //Check the frame id
        final String frameID = System.getProperty( "com.briberia.monako.konnector.FrameModelId" );
        // A missing frame id throws a RuntimeException, whereas the other missing properties print
        // a message and exit with status 1.
        if (frameID == null) 
        {
            throw new RuntimeException("Could not get frameID. Is 'com.briberia.monako.konnector.FrameModelId' set?");
        }
        FrameModel frameModel;
        try
        {
            frameModel = FrameModelFactory.getModel(frameID);
        }
        catch( IllegalArgumentException e )
        {
            System.err.println( "Unknown frameID " + frameID );
            System.exit( 1 );
            // This return is never reached after System.exit, but it lets the compiler treat
            // frameModel as definitely assigned below.
            return;
        }
        // Only AXO2 frame models continue; any other known model exits with status 1.
        if( ! frameModel.isAXO2() )
        {
            System.err.println( "AXO2USBUpdateManager can only be started on AXO2 boards, "
                    + "whereas the current frame model is " + frameID );
            System.exit( 1 );
        }
        //Check who has been asked to start the script
        String slotVal = System.getProperty( "com.briberia.liveupdate.slotNumber" );
        if( slotVal == null )
        {
            System.err.println( "com.briberia.liveupdate.slotNumber not set." );
            System.exit( 1 );
        }
        // Slot that launched the script; each card's slot is compared against it so that this card
        // is rebooted last or left to the caller. A non-numeric value throws NumberFormatException
        // out of main.
        int currentSlot = Integer.parseInt( slotVal );
        //Check the KXS version
        String newKXSVersion = System.getProperty( "com.briberia.monako.update.newKXSVersion" );
        boolean forcedUpgrade = false;
        // Only a first argument equal to "true", in any case, forces the upgrade. A forced upgrade
        // skips the up-to-date exit, the dashboard connection check and the confirmation, and
        // updates every present card.
        if( args.length > 0 && args[0].equalsIgnoreCase( "true" ) )
        {
            forcedUpgrade = true;
        }
        if( log.isDebugEnabled() )
        {
            log.debug( "AXO2USBUpdateManager started with root path '" + rootPath
                    + "' and KXS version '" + newKXSVersion + "'" );
        }
        // Prepare a list of card
        final UpdateDashboardProxy dashboard = new UpdateDashboardProxy( 8083, 75000 );
        boolean updateNeeded = false;
        List<KMXCardInfo> cards = KMXCardInfoFactory.getInstance().getAllCardInfo( rootPath, dashboard );

        // deploy the upgrade client on all gfx card (this works even to check the system)
        for( KMXCardInfo card : cards )
        {
            // deployUpdateClient only launches the deploy script, so every GFX deployment runs at
            // once; joinDeployUpdateClient collects them later. If a launch fails, it is logged
            // and the card stays in the list.
            try 
            {
                if (card instanceof Axo2GfxCardInfo) 
                {
                    ((Axo2GfxCardInfo)card).deployUpdateClient();
                }
            }
            catch ( KMXCardInfo.OperationFailed e )
            {
                log.error( "Could not deploy the Update client on " + card, e );
            }
        }
        // Acquire the shared update lock (global to a frame)
        try 
        {
            // The lock is global to the frame. If it is held elsewhere, the dashboard is hidden,
            // the clients are undeployed and main returns without calling System.exit.
            UpdateLockManager.getUpdateLockManager().checkAndAcquireUpdateLock( "AXO2USBUpdateManager" );
        } 
        catch( UpdateLockManager.LockNotAvailable e ) 
        {
            log.fatal( "Could not get general update lock" );
            dashboard.setVisible( false );
            undeployUpgradeClient( cards );
            return;
        }
        // at this point we have the lock until exiting this block,
        // in any case the finally block is going to release it
        // so be careful for not exiting without going through it
        boolean rebootOwn = false;
        // Remains true on every path except a successful update, so the finally block exits with
        // exitValue, still 0, right after releasing the lock. Success clears it so that execution
        // falls through to the reboot phase.
        boolean shouldExitInFinally = true;
        int exitValue = 0;
        try 
        {
            // prepare the dashboard, wait for the client deployments
            for( KMXCardInfo card : cards )
            {
                try 
                {
                    // joinDeployUpdateClient waits for the deploy script and sets cardPresent from
                    // its exit code before presence is checked, so only cards whose deployment
                    // returned 0 are added to the dashboard.
                    if (card instanceof Axo2GfxCardInfo) 
                    {
                        ((Axo2GfxCardInfo)card).joinDeployUpdateClient();
                        if ( card.isCardPresent() )
                        {
                            dashboard.addCard(card.getHostname());
                        }
                    }
                }
                catch ( KMXCardInfo.OperationFailed e )
                {
                    log.error( "Error on slot " + card.getSlot(), e );
                }
            }
            dashboard.join();

            // Check the system version
            dashboard.setGlobalMessage( "<table><tr>"+UpdateDashboard.waitImg+
                    "<td>&nbsp;Verifying software version...</td></tr></table>", 
                                            "Verifying if current software version is '" + newKXSVersion + "'<br>"
                                            + "This should take less than one minute, please do not remove the USB stick." );
            // startSoftwareCheck is called on every card before any isSoftwareUpdateNeeded result
            // is read in the next loop.
            for( KMXCardInfo card : cards )
            {
                card.startSoftwareCheck( newKXSVersion );
            }
            // Collect the check results
            for( KMXCardInfo card : cards )
            {
                // An update counts as needed only if at least one present card reports it; results
                // from absent cards are ignored.
                if( card.isSoftwareUpdateNeeded() && card.isCardPresent() )
                    updateNeeded = true;
            }
            // When nothing is needed and nothing is forced, the message is shown for 10 seconds,
            // then the dashboard is hidden and the clients are undeployed. The return goes through
            // the finally block, which releases the lock and exits with 0.
            if( ! updateNeeded )
            {
                if( ! forcedUpgrade )
                {
                    log.info( "The system is up to date." );
                    dashboard.setGlobalMessage( "The system is up to date." );
                    try 
                    {
                        Thread.sleep( 10*1000 );
                    } 
                    catch( InterruptedException e ) 
                    {
                        //Simply stop waiting
                    }
                    dashboard.setVisible( false );
                    undeployUpgradeClient( cards );
                    return;
                }
            }
            // With no dashboard connected and no forced upgrade, the return goes through the
            // finally block, which releases the lock and exits with 0.
            if( ! dashboard.hasDashboards() && ! forcedUpgrade )
            {
                log.fatal( "Could not connect to any dashboards, aborting update" );
                return;
            }
            // The upgrade client is installed, almost ready for the upgrade
            // offer to upgrade / downgrade
            dashboard.clearAllSlot();
            dashboard.setGlobalMessage( "Upgrade needed on the system", "Your system needs to be upgraded:" );
            // A forced upgrade gives every card a slot message; otherwise only cards that need an
            // update get one.
            for( KMXCardInfo card : cards )
            {
                if( ! card.isSoftwareUpdateNeeded() && ! forcedUpgrade )
                {
                    continue;
                }
                dashboard.setSlotMessage( card.getSlot(), 
                                          "<td>will be upgraded to:</td>"
                                          + card.getDetailedUpgradeString() );
            }
            
            // Confirmation is asked for only when the upgrade is not forced. A refusal notifies
            // the dashboards, hides them, undeploys the clients and exits with 0 through the
            // finally block.
            if( ! forcedUpgrade && ! dashboard.notifyOfUpgrade() )
            {
                dashboard.upgradeAborted();
                dashboard.setVisible( false );
                log.warn( "Upgrade aborted by client" );
                undeployUpgradeClient( cards );
                return;
            }
            
            // upgrade !
            dashboard.clearAllSlot();
            dashboard.setGlobalMessage( "Software upgrade in progress, please wait.&nbsp;"
            		                    + red( "DO NOT REMOVE USB DRIVE." ), 
                                        "Upgrading software to <b>" + newKXSVersion + "</b>" );
            // One task is built per present card that needs an update, or per present card when
            // forced. Each task calls updateSoftware, so any exception it throws ends up in its
            // Future.
            List<Callable<Void>> cardUpdates = new ArrayList<Callable<Void>>();
            for( final KMXCardInfo card : cards )
            {
                if( card.isCardPresent()
                        && (
                            forcedUpgrade 
                            || card.isSoftwareUpdateNeeded() 
                            )
                   )
                {
                    Callable<Void> cardUpdate = new Callable<Void>() 
                    {
                        public Void call() throws Exception 
                        {
                            log.info( "Updating software on slot " + card.getSlot() );
                            card.updateSoftware();
                            return null;
                        }
                    };
                    cardUpdates.add(cardUpdate);
                    
                }
            }
            
            //update software in parallel
            boolean softwareUpdateFailed = false;
            try 
            {
                // The pool has one thread per task, so all cards update at once. invokeAll returns
                // only after every task has finished. For example, with three tasks where one
                // fails, the other two still complete, and get() rethrows the failure wrapped in
                // an ExecutionException.
                List<Future<Void>> updateResult = 
                              Executors.newFixedThreadPool(cardUpdates.size()).invokeAll(cardUpdates);
                for(Future<Void> cardResult : updateResult)
                {
                    try 
                    {
                        //TODO cardResult.get() will wait upon the callable, but we don't know how long it will take 
                        //Add a protection against blocking operations.
                        cardResult.get();
                    } 
                    catch(Exception ex) 
                    {
                        // One failed card marks the whole update as failed, but the remaining
                        // futures are still read and logged.
                        log.warn("Could not update the card.", ex);
                        softwareUpdateFailed = true;
                    }
                }
            } 
            catch(InterruptedException ex) 
            {
                // An interruption while waiting in invokeAll also counts as a failed update.
                softwareUpdateFailed = true;
            }

            // After a failure, the red message stays for 10 seconds; the finally block then
            // releases the lock and exits with 0.
            if( softwareUpdateFailed  )
            {
                //failed !
                dashboard.setGlobalMessage( red( "Upgrade failed" ), 
                                            red( "A software upgrade could not be successfully completed" )
                                            + ", see below:" );
                try 
                {
                    Thread.sleep( 10 * 1000 );
                } 
                catch( InterruptedException e ) 
                {
                    //Simply stop waiting
                }
            } 
            else 
            {
                // Software updated, stop the outer update script to free the USB drive
                log.warn( "Upgraded finished, ending the script to release resources..." );
                dashboard.setGlobalMessage( "Upgrade completed successfully." );
                // endOuterScript returns false if the stop script could not be run, and that
                // result later decides whether this card reboots itself. Clearing the exit flag
                // keeps the process alive past the finally block.
                rebootOwn = endOuterScript();
                shouldExitInFinally = false;
            }
        } 
        finally 
        {
            // Release the lock !
            UpdateLockManager.getUpdateLockManager().releaseUpdateLockWithRetries( "AXO2USBUpdateManager" );
            if( shouldExitInFinally )
            {
                System.exit( exitValue );
            }
        }
        // Wait on the dashboards before rebooting
        dashboard.waitForReboot();
        // Then acquire the update lock
        boolean gotUpdateLock = false;
        // The lock was released above, so another holder may own it meanwhile; the loop retries
        // every 5 seconds and ends only once the lock is acquired.
        while( ! gotUpdateLock ) 
        {
            try 
            {
                UpdateLockManager.getUpdateLockManager().checkAndAcquireUpdateLock( "AXO2USBUpdateManager - pass 2" );
                gotUpdateLock = true;
            } 
            catch( UpdateLockManager.LockNotAvailable e ) 
            {
                gotUpdateLock = false;
                try
                {
                    Thread.sleep( 5 * 1000 );
                } 
                catch( InterruptedException e1 ) 
                {
                    //simply stop waiting
                }
            }
        }
        if( ! gotUpdateLock ) 
        {
            log.error( "Cannot get the update lock. The system won't be rebooted." );
            return;
        }

        try 
        {
            // reboot the other GFX cards first and drop them from the list
            KMXCardInfo currentCard = null;
            // The first pass reboots each other GFX card that needs it and removes every GFX card
            // except the launching one, so the second loop sees only non-GFX cards and the
            // launching card. For example, with launching slot 10, GFX cards in slots 10 and 11
            // and a video card in slot 2: slot 11 is rebooted and removed, slot 10 is kept and
            // recorded, and slot 2 is left for the second loop.
            Iterator<KMXCardInfo> itr = cards.iterator();
            while( itr.hasNext() )
            {
                KMXCardInfo card = itr.next();
                if( card.getSlot() == currentSlot )
                {
                    currentCard = card;
                    continue;
                }
                if( card instanceof Axo2GfxCardInfo )
                {
                    if( card.isRebootNeeded() ) 
                    {
                    	try 
    					{
    						card.reboot();
    					} 
                    	catch ( KMXCardInfo.OperationFailed e ) 
    					{
    						//Reboot failures are ignored
    					}
                    }
                    itr.remove();
                }
            }
    
            // then reboot the remaining cards, except the current one
            for( KMXCardInfo card : cards )
            {
                // A card that fails to reboot is skipped silently, and the loop moves on to the
                // next card.
                if( card.isRebootNeeded() ) 
                {
                    if( card.getSlot() == currentSlot ) 
                    {
                        //Skip current card
                        currentCard = card;
                        continue;
                    }
                    try
                    {
                    	card.reboot();
                    }
                    catch ( KMXCardInfo.OperationFailed e )
                    {
                    	//Reboot failures are ignored
                    }
                }
            }
    
            // The launching card goes last. It reboots itself only when the outer script was
            // stopped; otherwise its slot shows a message and exit value 36 is passed to the
            // caller through System.exit.
            if( ( currentCard != null ) && ( currentCard.isRebootNeeded() ) ) 
            {
                log.warn( "Rebooting current card." );
                if( rebootOwn ) 
                {
                	try
                	{
                		currentCard.reboot();
                	}
                    catch ( KMXCardInfo.OperationFailed e )
                    {
                    	//Reboot failures are ignored
                    }
                } 
                else 
                {
                    dashboard.setSlotMessage( currentCard.getSlot(),
                                              "Upgrade completed successfully, rebooting..." );
                    exitValue = 36;
                }
            }
            dashboard.clearAllSlot();
            dashboard.clearGlobalMessage();
            dashboard.setVisible( false );
        } 
        finally 
        {
            // release the lock
            UpdateLockManager.getUpdateLockManager().releaseUpdateLockWithRetries( "AXO2USBUpdateManager - pass 2" );
            System.exit( exitValue );
        }
    }

    /**
     * Wraps text in bold red HTML for dashboard messages; the text is inserted as is.
     */
    private static String red( String s )
    {
        return "<b><FONT color=\"red\">" + s + "</FONT></b>";
    }
    /** 
     * Stops the outer axoupdate.sh script, then waits a few seconds.
     *
     * @return true if the script could be stopped and this card may reboot itself
     */
    private static boolean endOuterScript()
    {
        // Cleared only when starting the script or waiting for it throws; a nonzero exit status
        // from the script still returns true.
        boolean rebootOwn = true;
        try
        {
            URL url = ClassLoader.getSystemClassLoader().getResource("axoupdate.sh");
            Process axoupdate = Runtime.getRuntime().exec( new String []
                                                        { url.getFile(),
                                                          "stop" } );
            axoupdate.waitFor();
        }
        catch ( InterruptedException e )
        {
            log.warn( "Could not call stop on our axoupdate script.", e );
            rebootOwn = false;
        }
        catch ( IOException e )
        {
            log.warn( "Could not call stop on our axoupdate script.", e );
            rebootOwn = false;
        }
        // give the script a moment to finish before continuing
        try
        {
            Thread.sleep( 5 * 1000 );
        }
        catch ( InterruptedException e )
        {
            //Simply stop waiting
        }
        return rebootOwn;
    }
    /**
     * Undeploys the update client from each present GFX card, one after another
     */
    private static void undeployUpgradeClient( List<KMXCardInfo> cards )
    {
        // A failure on one card is logged with its slot, and the remaining cards are still
        // processed.
        for( KMXCardInfo card : cards )
        {
            if ( card.isCardPresent() )
            {
                try 
                {
                    if (card instanceof Axo2GfxCardInfo) 
                    {
                        ((Axo2GfxCardInfo)card).undeployUpdateClient();
                    }
                }
                catch ( KMXCardInfo.OperationFailed e )
                {
                    log.error( "Error on slot " + card.getSlot(), e );
                }
            }
        }
    }
}
