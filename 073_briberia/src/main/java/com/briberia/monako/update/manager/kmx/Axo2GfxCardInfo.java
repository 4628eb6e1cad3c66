/*
 * Represents an AXO2 GFX card, which has a display surface and receives the update client through
 * the USBUpdateClient.sh resource script. Deployment comes in two steps: deployUpdateClient starts
 * the script and keeps its process, and joinDeployUpdateClient later waits for it and sets card
 * presence from the exit code. undeployUpdateClient runs the script and waits for it in a single
 * call.
 */
package com.briberia.monako.update.manager.kmx;

import com.briberia.monako.update.logging.UpdateLogger;

import java.net.URL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Axo2GfxCardInfo extends Axo2CardInfo
{
    private static final Log log = LogFactory.getLog( Axo2GfxCardInfo.class );
    /**
     * Null until deployUpdateClient has started the script, and joinDeployUpdateClient then leaves
     * presence unchanged.
     */
    private Process deploy_USBUpdateClient;

    public Axo2GfxCardInfo(String cardName, int slot, String updateRootPath, UpdateLogger logger)
    {
        super(cardName, slot, updateRootPath, logger);
    }

    /**
     * Start asynchronous deployment to the card
     *
     */
    public void deployUpdateClient() throws OperationFailed
    {
        if( log.isDebugEnabled() )
        {
            log.debug("Deploying client to " + getHostname());
        }
        try 
        {
            URL url = ClassLoader.getSystemClassLoader().getResource("USBUpdateClient.sh");
            // exec returns at once without waiting, so callers must call joinDeployUpdateClient to
            // learn the outcome.
            deploy_USBUpdateClient = Runtime.getRuntime().exec( new String []
                                                                { url.getFile(),
                                                                  "deploy",
                                                                  getHostname(), "2"} );
        } 
        catch( Exception e ) 
        {
            // Any exception, including one from a missing script resource, is wrapped in
            // OperationFailed.
            throw new OperationFailed( "Could not deploy client", e );
        }
    }

    public void joinDeployUpdateClient() throws OperationFailed
    {
        if( deploy_USBUpdateClient != null )
        {
            try 
            {
                int deploy_USBUpdateClientReturn = deploy_USBUpdateClient.waitFor();
                // Exit code 0 marks the card present; any other code marks it absent and is logged
                // without throwing.
                switch (deploy_USBUpdateClientReturn) 
                {
                case 0:
                    cardPresent = true;
                    break;
                default:
                    cardPresent = false;
                    log.error("Could not deploy client to " + getHostname());
                }
            } 
            catch( InterruptedException e )
            {
                throw new OperationFailed(e);
            }
        }
    }

    public void undeployUpdateClient() throws OperationFailed
    {
        if( log.isDebugEnabled() )
        {
            log.debug("Undeploying client to " + getHostname());
        }
        try {
            URL url = ClassLoader.getSystemClassLoader().getResource("USBUpdateClient.sh");
            Process undeploy_USBUpdateClient = Runtime.getRuntime().exec( new String []
                                                                { url.getFile(),
                                                                  "undeploy",
                                                                  getHostname(), "2" } );
            int deploy_USBUpdateClientReturn = undeploy_USBUpdateClient.waitFor();
            // A nonzero exit is only logged; only exceptions are turned into OperationFailed.
            switch (deploy_USBUpdateClientReturn) 
            {
                case 0:
                    break;
                default:
                    log.error("Could not undeploy client to " + getHostname());
            }
        } 
        catch (Exception e) 
        {
            throw new OperationFailed("Could not undeploy client", e);
        }
    }

    @Override
    public String getUpgradeScriptName()
    {
        return "upgradeAXO2Gfx.sh";
    }

    @Override
    public String getCardType()
    {
        return "GFX";
    }

    @Override
    public boolean hasDisplaySurface() 
    {
        return true;
    }

}
