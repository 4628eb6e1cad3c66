/*
 * Runs a gateway process that starts router discovery and then serves Probel SWP-08 socket
 * connections through a Jini router command handler. The main method configures Log4J logging,
 * constructs the gateway to do both setup steps, and then parks the main thread.
 */
package com.briberia.icontrol.ndac.service;

import com.briberia.icontrol.gsm.common.RouterDiscoveryFactoryIcontrol;
import com.briberia.icontrol.ndac.router.protocol.probel.ProbelSWP08SocketThreadServer;
import com.briberia.icontrol.ndac.router.server.JiniRouterCommandHandler;
import com.briberia.icontrol.socket.SocketThreadServer;
import com.briberia.icontrol.tools.Log4JHelper;

import java.rmi.RMISecurityManager;

import org.apache.log4j.Logger;

public class NDACGateway 
{
	
	private static final Logger log = Logger.getLogger(NDACGateway.class);
	
    public static void main(String[] args) 
    {
		
		Log4JHelper.configureEx();
		Log4JHelper.redirectStandardOutputs();		
	
	   new NDACGateway();
	
	   // Sleeps in an endless loop so main never returns; an interrupt is only logged before
	   // sleeping again.
	   while (true)
	   {
		    try
		    {
		        Thread.sleep( Long.MAX_VALUE );
	        } 
		    catch (InterruptedException e) 
	        {
		    	log.error("main - interrupted", e);
	        }
	   }
   }
    
    
	/**
	 * Creates a new NDACGateway object.
	 */
	public NDACGateway() 
	{
		startServiceDiscovery();
		
		JiniRouterCommandHandler routerCommandHandler = new JiniRouterCommandHandler();
		SocketThreadServer probelSocketThrdServer = new ProbelSWP08SocketThreadServer(routerCommandHandler);
		probelSocketThrdServer.listenSocket();
	}
	
	/**
	 * Starts the discovery of Routers over JINI.
	 */
	private void startServiceDiscovery() 
	{
		// If the codebase property is unset, concatenation logs the text "null".
		log.info("startServiceDiscovery - using codebase " + System.getProperty("java.rmi.server.codebase"));
           
       	// Both settings are made before the discovery instance is obtained, so they are in place
       	// when discovery starts.
       	System.setSecurityManager( new RMISecurityManager() );
       	System.setProperty("com.briberia.icontrol.router.localOnly", "true");
           
       	// obtaining the router discovery instance starts it
       	RouterDiscoveryFactoryIcontrol.getInstance().getRouterDiscovery();
	}
}
