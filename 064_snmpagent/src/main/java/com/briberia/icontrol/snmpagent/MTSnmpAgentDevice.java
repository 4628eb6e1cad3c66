/*
 * Command-line entry point that reads the agent host address and trap destinations from the
 * arguments and then starts MTSnmpAgentService with them. main fills the static fields before
 * constructing MTSnmpAgentDevice, whose constructor reads them, so that order must hold.
 */
package com.briberia.icontrol.snmpagent;

import com.briberia.icontrol.log.MTTrapListItem;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

public class MTSnmpAgentDevice {
	private static final Logger log = Logger.getLogger( MTSnmpAgentDevice.class );
	
	private static String myAddress;
	private static Map trapList;
	
public MTSnmpAgentDevice() {
	super();
    try {
        // A RemoteException from the service is only logged; the device object is still created.
        new MTSnmpAgentService( myAddress, trapList );
    }
    catch(RemoteException re) {
        log.error( "<init>", re );
    }
}

public static void main(String[] args) {
	trapList = new HashMap( );
	myAddress = null;
	int i = 0;
	int len = args.length;
	
	BasicConfigurator.configure( );
	
	// an option's value is looked at again as an argument on the next pass
	while( i < len ) {
        // Only the first -h is used; a later -h falls through and is skipped as an unknown word,
        // and so is its value.
        if( args[i].compareTo( "-h" ) == 0 && myAddress == null ) {
            if( ++i < len ) {
	            myAddress = args[i];
	        }
	        else {
	            showUsage( );
	            return;
	        }
        }
        else if( args[i].compareTo( "-v1" ) == 0 ) {
            if( ++i < len ) {
	            MTTrapListItem item = new MTTrapListItem( args[i], 1 );
	            // Trap targets are keyed by IP address, so the first entry for an address wins,
	            // whether it came from -v1 or -v2.
	            if( !trapList.containsKey( item.getIPAddress( ) ) ) {
	                trapList.put( item.getIPAddress( ), item );
	            }
	        }
	        else {
	            showUsage( );
	            return;
	        }
        }
        else if( args[i].compareTo( "-v2" ) == 0 ) {
            if( ++i < len ) {
	            MTTrapListItem item = new MTTrapListItem( args[i], 2 );
	            if( !trapList.containsKey( item.getIPAddress( ) ) ) {
	                trapList.put( item.getIPAddress( ), item );
	            }
	        }
	        else {
	            showUsage( );
	            return;
	        }
        }
        else {
            i++;
        }
    }

    // Without -h the local host's address is used; if that lookup fails, the address stays null.
    if( myAddress == null ) {
        log.info( "Using host ip address for app. server" );
	    try {
	        InetAddress me = InetAddress.getLocalHost( );
	        myAddress = me.getHostAddress( );
	    }
	    catch(UnknownHostException ex) {
	        log.error( "main", ex );
	    }
	}	

    // With no -v1 or -v2 option, one default MTTrapListItem is added, which the log line calls the
    // broadcast address.
    if( trapList.isEmpty( ) ) {
        log.info( "main - Using broadcast address for traps" );
	    MTTrapListItem item = new MTTrapListItem( );
	    trapList.put( item.getIPAddress( ), item );
    }
	
    new MTSnmpAgentDevice( );
}
    private static void showUsage() {
    }
}
