/*
 * Handles extraction and cleanup of update contents for every AXO2 card type, keyed by the type
 * string each subclass supplies. A static count per type, guarded by synchronizing on its map,
 * makes the first extract for a type run prepareUpgradeFiles.sh extract and the matching last
 * cleanup run its cleanup step. Cards of the same type updated in parallel therefore share one
 * extracted copy. The class also fixes the contents path under /upgrade and the reboot script used
 * by every AXO2 card.
 */
package com.briberia.monako.update.manager.kmx;

import com.briberia.monako.update.logging.UpdateLogger;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Represent an AXO2 card.
 */
public abstract class Axo2CardInfo extends KMXCardInfo
{
    private static final Log log = LogFactory.getLog( Axo2CardInfo.class );

    public Axo2CardInfo(String cardName, int slot, String newSoftwareArchivePath, UpdateLogger logger)
    {
        super( cardName, slot, newSoftwareArchivePath, logger );
    }

    /**
     * The type string serves as the map key, the argument to the prepare script, the suffix of the
     * contents path and the prefix of toString.
     */
    public abstract String getCardType();

    /**
     * Return the path to that card archive under the getNewSoftwareArchivePath() path.
     */
    @Override
    public String getCardContentsPath()
    {
        // For a GFX card this gives "/upgrade/GFX".
        return "/upgrade/" + getCardType();
    }

    // number of cards currently using the extracted contents, per card type
    private static Map<String,Integer> extractCardContentStatus= 
        new HashMap<String,Integer>();
    @Override
    protected void extractCardContents() throws OperationFailed
    {

        // The lock is held for the whole extraction, so a second card waits until the script has
        // finished and then only increments the count. Cards of different types also wait for each
        // other, since they share the one lock.
        synchronized( extractCardContentStatus )
        {
            Integer extractCount = extractCardContentStatus.get( getCardType() );
            // The first GFX card finds no entry, runs the script and stores 1; a second GFX card
            // finds 1, skips the script and stores 2.
            if ( ( extractCount == null ) ||
                 ( extractCount == 0 ) )
            {
                extractCount = 0;
                try
                {
                    URL url = ClassLoader.getSystemClassLoader().getResource("prepareUpgradeFiles.sh");
                    Process prepareFiles = new ProcessBuilder( new String []
                                                                { url.getFile(),
                                                                  "extract",
                                                                  getCardType(),
                                                                  getNewSoftwareArchivePath() } ).redirectErrorStream( true ).start();
                    // Closing stdin and draining the merged output to end of stream stops the
                    // script from blocking on a full pipe before waitFor.
                    prepareFiles.getOutputStream().close();
                    InputStream output = prepareFiles.getInputStream();
                    try
                    {
                        byte[] buffer = new byte[4096];
                        while ( output.read( buffer ) != -1 )
                        {
                        }
                    }
                    finally
                    {
                        output.close();
                    }
                    int result = prepareFiles.waitFor();
                    // A nonzero exit throws before the count is stored, so it stays at 0 or absent
                    // and the next call retries the extraction.
                    if( result != 0 )
                    {
                        throw new OperationFailed( "Extract card content failed for card type " + getCardType()
                                + ".  prepareUpgradeFiles.sh extract"
                                + " returned " + result );
                    }
                }
                catch (IOException ex)
                {
                    throw new OperationFailed( ex );
                }
                catch (InterruptedException ex)
                {
                    throw new OperationFailed( ex );
                }
            }
            extractCardContentStatus.put(getCardType(), ++extractCount); 
        }
    }

    @Override
    protected void cleanupCardContents() throws OperationFailed
    {
        synchronized( extractCardContentStatus )
        {
            Integer extractCount = extractCardContentStatus.get( getCardType() );
            // The count is stored before the script runs. A count of 2 becomes 1 without cleanup;
            // 1 becomes 0 and runs the cleanup script, and a failure there still leaves 0.
            if (( extractCount != null ) &&
                    ( extractCount != 0 ) )
            {
                extractCardContentStatus.put(getCardType(), --extractCount);
                if (extractCount <= 0)
                {
                    try
                    {
                        URL url = ClassLoader.getSystemClassLoader().getResource("prepareUpgradeFiles.sh");
                        Process prepareFiles = Runtime.getRuntime().exec( new String []
                                                                    { url.getFile(),
                                                                      "cleanup",
                                                                      getCardType()} );
                        int result = prepareFiles.waitFor();
                        if( result != 0 )
                        {
                            throw new OperationFailed( "Clear card content failed for card type " + getCardType()
                                    + ".  prepareUpgradeFiles.sh cleanup"
                                    + " returned " + result );
                        }
                    }
                    catch (IOException ex)
                    {
                        throw new OperationFailed( ex );
                    }
                    catch (InterruptedException ex)
                    {
                        throw new OperationFailed( ex );
                    }
                }
            } 
            else 
            {
                // A cleanup with no recorded extraction only logs a warning and does not throw.
                log.warn("Nothing to cleanup for card " + getHostname() + ". Should not happen.");
            }
        }
    }

    @Override
    public String getRebootScriptName()
    {
        // Both AXO2 card types use the same reboot script.
        return "rebootAXO2Card.sh";
    }

    @Override
    public String toString()
    {
        // Prefixes the card type, for example "VID " followed by the parent's text.
        return getCardType() + " " + super.toString();
    }
}
