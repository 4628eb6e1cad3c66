package com.briberia.icontrol.tools;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.log4j.Logger;

public class DNSHelper {

	private String remoteIP;
	private static final Logger log = Logger.getLogger(DNSHelper.class);
	
	public DNSHelper(String ip){
		remoteIP=ip;
	}
	
	/**
	 * True only when a real host name comes back; any failure yields false.
	 */
	public boolean reverseDNSCheck(){
		boolean result = false;
		
		try {
			log.info("reverseDNSCheck - Requested address is: " + remoteIP);
			
			//creating an InetAddress object
			InetAddress cacheInetAddress = InetAddress.getByName(remoteIP);
			// getByName also accepts host names, so names are resolved forward before the reverse
			// lookup.
			byte[] cacheAddress =  cacheInetAddress.getAddress();
			
			//use the cache address to do reverse lookup
			cacheInetAddress = InetAddress.getByAddress(cacheAddress);
			// getHostName returns the textual address when no reverse name exists, which the
			// check below detects.
			String hostName = cacheInetAddress.getHostName();
			
			// we are not interested in the host name of the kind 10.2.0.250
			if (!hostName.matches("\\b(([0-2]?\\d{1,2}\\.){3}[0-2]?\\d{1,2})\\b")
					&& !hostName.equals(cacheInetAddress.getHostAddress())){
				log.info("reverseDNSCheck - The reverse lookup hostname is: " + hostName);
				result = true;
			} else {
				log.info("reverseDNSCheck - Failed for " + hostName);
			}
		
		} catch (UnknownHostException unke){
			// address could not be determined: the check simply fails
		} catch (Exception pe){
			log.error("reverseDNSCheck - Reverse lookup failed", pe);
		}
		
		return result;
	}
	
	public static void main(String[] args) {

		String hosts[] = {"10.2.0.251","10.2.5.10", "1.1.1.1", "22.22.22.22", "253.253.253.253", "10.2.0.200", "m1", "m1.10.host.example", "999.999.999.999", "255.255.255.255"};
		Log4JHelper.configure(null);
	    Log4JHelper.redirectStandardOutputs();
		
		for (int i=0; i<hosts.length; i++){
			DNSHelper dns = new DNSHelper(hosts[i]);
			boolean status = dns.reverseDNSCheck();
			if (status==false){
				log.info("Failed for " + hosts[i]);
			} 
		}
	
	}

}
