package com.qualelio.services.protocol.snmp;

import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;
import com.qualelio.util.BrowserHelper;

import java.lang.reflect.Method;
import java.net.DatagramSocket;

import netscape.security.PrivilegeManager;

/**
*  The SnmpServiceConfiguration class is provided to customize the configuration
*  of the underlying Shipper subsystem.  This is not to be confused with the SnmpSecurityManager,
*  which is utilized to configure the current security requirements for this process.
*/
public class SnmpServiceConfiguration {


	//-------------------------------
	// Member Variables   Pay close attention to the way these are initialized.
	//-------------------------------


	static boolean retryPackedTimeouts = false;

	/**
	 * Every min* value is an inclusive floor. A property below it is reported and ignored, keeping
	 * the default, while the matching setter throws IllegalArgumentException. Messages print min -
	 * 1, e.g. "greater than 9" for a floor of 10.
	 */
	private static int minTrapQueueExpansion = 10;
	static int trapQueueExpansion = 500; 	// Expands trapQueues by this amount as needed.

	private static int minTrapQueueCapacity = 100;
	static int trapQueueCapacity = 1000;	// Initial capacity of trapQueues.

	static boolean timeStamps = false;

    static boolean dumpPackets = false;
	
	static boolean forceGC = false;
	
    static boolean ignoreV1V2PduSizeLimit = false;

	private static int minCacheExpireFactor = 1;
	static int cacheExpireFactor = 2;

	private static int minCacheExpireFloor = 0; // in seconds
	static int cacheExpireFloor = 60; // in seconds


	private static int minCachePrunePeriod= 0;
	static int cachePrunePeriod = 30; // in seconds

	private static int minBufferDelay = 0;
	static int bufferDelay = 20; 	// in milliseconds.
								// Larger values => larger Pdu's

	private static int minClerkThreadPool = 0;
	static int clerkThreadPool = 10;	// Threads available for delivering completed orders.

	static int minSocketBufferSize = 512;
	/**
	 * Stays 0 unless jsnmp.socketBufferSize passes both the 512-byte floor and the probe socket
	 * test.
	 */
	static int socketBufferSize = 0;

    /**
     * Processes the system properties and configures this class for the caller.
     * Processes the following properties:
     * <ul>
     *     <li><tt>jsnmp.properties</tt>, when set to any value will cause the
     *                                   VM to exit after printing jSNMP's
     *                                   accepted system properties.</li>
     *     <li><tt>jsnmp.socketBufferSize</tt>, an integer that represents bytes.
     * 					                        Used to configure both send and
     * 									        receive buffers of the underlying
     * 									        UDP socket.</li>
     *     <li><tt>jsnmp.clerkThreadPool</tt>, an integer that defines the number
     *                                         of threads available to complete
     *                                         outstanding requests.</li>
	 *     <li><tt>jsnmp.bufferDelay</tt>, an integer that represents milliseconds.
     * 					                        Used as the Shipper's delay to
     * 									        accomplish PDU packing.</li>
	 *     <li><tt>jsnmp.cachePrunePeriod</tt>, an integer that defines the number
     *                                         of seconds between cache pruning.</li>
	 *     <li><tt>jsnmp.cacheExpireFactor</tt>, an integer that defines a scale factor
     *                                         used during cache cleanup.</li>
	 *     <li><tt>jsnmp.cacheExpireFloor</tt>, an integer that defines the minimum
     *                                         lifetime of a cacheable object in
     *                                         seconds.</li>
	 *     <li><tt>jsnmp.trapQueueCapacity</tt>, an integer that defines the initial
	 * 										size of each Trap Listener queue.</li>
	 *     <li><tt>jsnmp.trapQueueExpansion</tt>, an integer that defines the amount
	 *     									 of space each queue should be
     *                                         expanded when the queue fills up.</li>
     *     <li><tt>jsnmp.ignoreV1V2PduSizeLimit</tt>, ignore the 484 byte pdu size
     *                                                limit when sending
     *                                                SNMPv1 or SNMPv2 packets.</li>
     *     <li><tt>jsnmp.forceGC</tt>, force garbage collection at end of cache
     *                                 cleanup.</li>
     *     <li><tt>jsnmp.dumpPackets</tt>, dump incoming and outgoing packets.
     *                                     The System property <tt>outback.trace</tt>
     *                                     must also be set to <tt>trace</tt>.</li>
     *     <li><tt>jsnmp.retrieveTimeStamps</tt>, when set to true, adds a sysUpTime
	 *                                            request to get and get-next requests.</li>
	 *     <li><tt>jsnmp.retryPackedTimeouts</tt>, when set packed timeouts will get broken
	 *                                             up into non-packed PDUs and retried.</li>
     * </ul>
     */
	static {
        // Asks the browser-specific security API for property-read permission before any
        // System.getProperty call. Any other getBrowser() value reads properties without asking.
        if (BrowserHelper.getBrowser() == 1) {
            PrivilegeManager.enablePrivilege("UniversalPropertyRead");
        } else if (BrowserHelper.getBrowser() == 2) {
            PolicyEngine.assertPermission(PermissionID.PROPERTY);
        }
        String snmpPropertiesHelp = System.getProperty("jsnmp.properties");
        String sBufferSize = System.getProperty("jsnmp.socketBufferSize");
        String sClerkThreadPool = System.getProperty("jsnmp.clerkThreadPool");
        String sBufferDelay = System.getProperty("jsnmp.bufferDelay");
        String sPrunePeriod = System.getProperty("jsnmp.cachePrunePeriod");
        String sExpireFloor = System.getProperty("jsnmp.cacheExpireFloor");
        String sExpireFactor = System.getProperty("jsnmp.cacheExpireFactor");
        String sTrapCapacity = System.getProperty("jsnmp.trapQueueCapacity");
        String sTrapExpansion = System.getProperty("jsnmp.trapQueueExpansion");
        String sIgnoreV1V2PduSizeLimit =
            System.getProperty("jsnmp.ignoreV1V2PduSizeLimit");
        String sForceGC = System.getProperty("jsnmp.forceGC");
        String sDumpPackets = System.getProperty("jsnmp.dumpPackets");
		// Boolean.getBoolean is true only when the property's value is "true", ignoring case. The
		// ignoreV1V2PduSizeLimit, forceGC and dumpPackets flags below are instead turned on by the
		// mere presence of their property, even "=false".
		timeStamps = Boolean.getBoolean ("jsnmp.retrieveTimeStamps");
		retryPackedTimeouts = Boolean.getBoolean("jsnmp.retryPackedTimeouts");
		// Any value, even an empty one, prints the help and exits the VM with status 1 during
		// class initialization, so no other property is applied. The help lists names without the
		// "jsnmp." prefix.
		if(snmpPropertiesHelp != null) {
			System.out.println("\n\nThe following are available to configure the jSNMP Service:\n");
			System.out.println(" socketBufferSize=<int>\n\tThe socket send and receive buffer sizes.\n");
			System.out.println(" clerkThreadPool=<int>\n\tThe number of threads available " +
				"for order delivery.\n");
			System.out.println(" bufferDelay=<int>\n\tThe amount of " +
				"time in milliseconds the Shipper delays to accomplish PDU packing.\n");
			System.out.println(" cachePrunePeriod=<int>\n\tThe period of the cache cleanup " +
				"thread in seconds.\n");
			System.out.println(" cacheExpireFactor=<int>\n\tA variable factor used during " +
				"cache cleanup.\n\tLarger values => larger caches.\n");
			System.out.println(" cacheExpireFloor=<int>\n\tThe minimum lifetime of a " +
				"cacheable object in seconds.\n");
			System.out.println(" trapQueueCapacity=<int>\n\tThe initial size of the system " +
				"trap queue.\n");
			System.out.println(" trapQueueExpansion=<int>\n\tThe expansion size of the system " +
				"trap queue.\n");
			System.out.println(" ignoreV1V2PduSizeLimit\n\tIgnore the 484 byte pdu size " +
				"limit when sending SNMPv1 and SNMPv2 packets;\n\t" +
				"set the pdu size limit to the socket send/receive buffer size " +
				"(see \"socketBufferSize\").\n");
			System.out.println(" forceGC\n\tForces garbage collection at the end " +
				"of every cache cleanup.\n");
			System.out.println(" dumpPackets\n\tDump incoming and outgoing packets.\n\t" +
				"The system property \"outback.trace\" must also be set to \"trace\".\n");
			System.out.println(" retrieveTimeStamps\n\tAdd a sysUpTime request to every get/get-next request\n\tand return time stamps in returned varbind.\n");
			System.out.println(" retryPackedTimeouts\n\tIf a packed PDU times out, break it up into multiple\n\tunpacked (single varbind) PDUs and retry with those.\n");

			System.exit(1);
		}
        // Static initializers run in textual order, so the field defaults above are already set
        // here and each parsed value overwrites them. A field initializer moved below this block
        // would undo the property.
        if(sBufferSize != null) {
            try {
				int bufferSize = Integer.parseInt(sBufferSize);
				if(bufferSize < minSocketBufferSize) {
					System.out.println(new StringBuffer().append("Ignoring invalid argument to jsnmp.socketBufferSize (must be greater than ").append(minSocketBufferSize - 1).append(")\n").toString());
				} else if(!canSetSocketBufferSize(bufferSize)) {
					System.out.println("Unable to set jsnmp.socketBufferSize (underlying VM may not support changing socket buffer size)\n");
				} else {
					socketBufferSize = bufferSize;
        	        System.out.println(new StringBuffer().append("SocketBufferSize configured to ").append(socketBufferSize).append("\n").toString());
				}
            } catch (NumberFormatException e) {
	            System.out.println(new StringBuffer().append("Ignoring invalid argument to jsnmp.socketBufferSize (must be greater than ").append(minSocketBufferSize - 1).append(")\n").toString());
            }
        }
        if(sClerkThreadPool != null) {
            try {
				int threadPool = Integer.parseInt(sClerkThreadPool);
				// A floor of 0 means 0 clerk threads is accepted.
				if(threadPool < minClerkThreadPool) {
		            System.out.println(new StringBuffer().append("Ignoring invalid argument to jsnmp.clerkThreadPool (must be greater than ").append(minClerkThreadPool - 1).append(")... using default: ").append(clerkThreadPool).append("\n").toString());
				} else {
					clerkThreadPool = threadPool;
	            	System.out.println(new StringBuffer().append("ClerkThreadPool configured to ").append(clerkThreadPool).append("\n").toString());
				}
	        } catch (NumberFormatException e) {
    	        System.out.println(new StringBuffer().append("Ignoring invalid argument to jsnmp.clerkThreadPool (must be greater than ").append(minClerkThreadPool - 1).append(")... using default: ").append(clerkThreadPool).append("\n").toString());
        	}
		}

        if(sBufferDelay != null) {
            try {
				int delay = Integer.parseInt(sBufferDelay);
				if(delay < minBufferDelay) {
		            System.out.println(new StringBuffer().append("Ignoring invalid argument to jsnmp.bufferDelay (must be greater than ").append(minBufferDelay - 1).append(")... using default: ").append(bufferDelay).append("\n").toString());
				} else {
					bufferDelay = delay;
	            	System.out.println(new StringBuffer().append("BufferDelay configured to ").append(bufferDelay).append("\n").toString());
				}
	        } catch (NumberFormatException e) {
    	        System.out.println(new StringBuffer().append("Ignoring invalid argument to jsnmp.bufferDelay (must be greater than ").append(minBufferDelay - 1).append(")... using default: ").append(bufferDelay).append("\n").toString());
        	}
		}

        if(sPrunePeriod != null) {
            try {
				int prunePeriod = Integer.parseInt(sPrunePeriod);
				if(prunePeriod < minCachePrunePeriod) {
		            System.out.println(new StringBuffer().append("Ignoring invalid argument to jsnmp.cachePrunePeriod (must be greater than ").append(minCachePrunePeriod - 1).append(")... using default: ").append(cachePrunePeriod).append("\n").toString());
				} else {
					cachePrunePeriod = prunePeriod;
	            	System.out.println(new StringBuffer().append("CachePrunePeriod set to ").append(cachePrunePeriod).append("\n").toString());
				}
	        } catch (NumberFormatException e) {
    	        System.out.println(new StringBuffer().append("Ignoring invalid argument to jsnmp.cachePrunePeriod (must be greater than ").append(minCachePrunePeriod - 1).append(")... using default: ").append(cachePrunePeriod).append("\n").toString());
        	}
		}

        if(sExpireFactor != null) {
            try {
				int expireFactor = Integer.parseInt(sExpireFactor);
				// A factor of 0 is rejected: the floor is 1, so the smallest accepted factor is 1.
				if(expireFactor < minCacheExpireFactor) {
		            System.out.println(new StringBuffer().append("Ignoring invalid argument to jsnmp.cacheExpireFactor (must be greater than ").append(minCacheExpireFactor - 1).append(")... using default: ").append(cacheExpireFactor).append("\n").toString());
				} else {
					cacheExpireFactor = expireFactor;
	            	System.out.println(new StringBuffer().append("CacheExpireFactor set to ").append(cacheExpireFactor).append("\n").toString());
				}
	        } catch (NumberFormatException e) {
    	        System.out.println(new StringBuffer().append("Ignoring invalid argument to jsnmp.cacheExpireFactor (must be greater than ").append(minCacheExpireFactor - 1).append(")... using default: ").append(cacheExpireFactor).append("\n").toString());
        	}
		}

        if(sExpireFloor != null) {
            try {
				int expireFloor = Integer.parseInt(sExpireFloor);
				if(expireFloor < minCacheExpireFloor) {
		            System.out.println(new StringBuffer().append("Ignoring invalid argument to jsnmp.cacheExpireFloor (must be greater than ").append(minCacheExpireFloor - 1).append(")... using default: ").append(cacheExpireFloor).append("\n").toString());
				} else {
					cacheExpireFloor = expireFloor;
	            	System.out.println(new StringBuffer().append("CacheExpireFloor set to ").append(cacheExpireFloor).append("\n").toString());
				}
	        } catch (NumberFormatException e) {
    	        System.out.println(new StringBuffer().append("Ignoring invalid argument to jsnmp.cacheExpireFloor (must be greater than ").append(minCacheExpireFloor - 1).append(")... using default: ").append(cacheExpireFloor).append("\n").toString());
        	}
		}

        if(sTrapCapacity != null) {
            try {
				int trapCapacity = Integer.parseInt(sTrapCapacity);
				// Example: jsnmp.trapQueueCapacity=50 is below 100, so capacity stays 1000.
				if(trapCapacity < minTrapQueueCapacity) {
		            System.out.println(new StringBuffer().append("Ignoring invalid argument to jsnmp.trapQueueCapacity (must be greater than ").append(minTrapQueueCapacity - 1).append(")... using default: ").append(trapQueueCapacity).append("\n").toString());
				} else {
					trapQueueCapacity = trapCapacity;
	            	System.out.println(new StringBuffer().append("TrapQueueCapacity set to ").append(trapQueueCapacity).append("\n").toString());
				}
	        } catch (NumberFormatException e) {
    	        System.out.println(new StringBuffer().append("Ignoring invalid argument to jsnmp.trapQueueCapacity (must be greater than ").append(minTrapQueueCapacity - 1).append(")... using default: ").append(trapQueueCapacity).append("\n").toString());
        	}
		}

        if(sTrapExpansion != null) {
            try {
				int trapExpansion = Integer.parseInt(sTrapExpansion);
				if(trapExpansion < minTrapQueueExpansion) {
		            System.out.println(new StringBuffer().append("Ignoring invalid argument to jsnmp.trapQueueExpansion (must be greater than ").append(minTrapQueueExpansion - 1).append(")... using default: ").append(trapQueueExpansion).append("\n").toString());
				} else {
					trapQueueExpansion = trapExpansion;
	            	System.out.println(new StringBuffer().append("TrapQueueExpansion set to ").append(trapQueueExpansion).append("\n").toString());
				}
	        } catch (NumberFormatException e) {
    	        System.out.println(new StringBuffer().append("Ignoring invalid argument to jsnmp.trapQueueExpansion (must be greater than ").append(minTrapQueueExpansion - 1).append(")... using default: ").append(trapQueueExpansion).append("\n").toString());
        	}
		}

        // Presence alone enables the flag; there is no way to turn it off by property.
        if(sIgnoreV1V2PduSizeLimit != null) {
            ignoreV1V2PduSizeLimit = true;
            System.out.println("Will ignore the 484 byte pdu size limit when " +
                        "sending SNMPv1 and SNMPv2 packets.\n");
		}
        
        if(sForceGC != null) {
            forceGC = true;
            System.out.println("Will force Garbage Collection at end of " +
                        "every cache cleanup.\n");
		}

        if(sDumpPackets != null) {
            dumpPackets = true;
            System.out.println("Will dump incoming/outgoing packets to SysInfo.getLog().trace().\n");
		}
	}

	// 	 Packet Dumping Hook
	public static synchronized boolean getDumpPackets() {
		return dumpPackets;
	}

	//-------------------------------
	// Accessors and Mutators
	//-------------------------------


	public synchronized int getTrapQueueExpansion() {
		return trapQueueExpansion;
	}

	public synchronized void setTrapQueueExpansion(int trapQueueExpansionSize) {
		// Unlike the static block, which logs and keeps the old value, setters throw on
		// out-of-range input and leave the field unchanged.
		if(trapQueueExpansionSize < minTrapQueueExpansion) {
			throw new IllegalArgumentException(new StringBuffer().append("TrapQueueExpansion must be an integer greater than ").append(minTrapQueueExpansion - 1).toString());
		}
		trapQueueExpansion = trapQueueExpansionSize;
	}

	public synchronized int getTrapQueueCapacity() {
		return trapQueueCapacity;
	}

	public synchronized void setTrapQueueCapacity(int trapQueueCapacitySize) {
		if(trapQueueCapacitySize < minTrapQueueCapacity) {
			throw new IllegalArgumentException(new StringBuffer().append("TrapQueueCapacity must be an integer greater than ").append(minTrapQueueCapacity - 1).toString());
		}
		trapQueueCapacity = trapQueueCapacitySize;
	}


	public synchronized int getCacheExpireFactor() {
		return cacheExpireFactor;
	}

	public synchronized void setCacheExpireFactor(int expTimeFactor) {
		if(expTimeFactor < minCacheExpireFactor) {
			throw new IllegalArgumentException(new StringBuffer().append("ExpireFactor must be an integer greater than ").append(minCacheExpireFactor - 1).toString());
		}
		cacheExpireFactor = expTimeFactor;
	}


	public synchronized int getCacheExpireFloor() {
		return cacheExpireFloor;
	}

	public synchronized void setCacheExpireFloor(int expTimeFloor) {
		if(expTimeFloor < minCacheExpireFloor) {
			throw new IllegalArgumentException(new StringBuffer().append("ExpireFloor must be an integer greater than ").append(minCacheExpireFloor - 1).toString());
		}
		cacheExpireFloor = expTimeFloor;
	}


	public synchronized int getCachePrunePeriod() {
		return cachePrunePeriod;
	}

	public synchronized void setCachePrunePeriod(int cachePrunePeriod) {
		if(cachePrunePeriod < minCachePrunePeriod) {
			throw new IllegalArgumentException(new StringBuffer().append("CachePrunePeriod must be an integer greater than ").append(minCachePrunePeriod - 1).toString());
		}
		// The parameter shadows the static field, so the class name is needed. An unqualified
		// assignment would only copy the parameter onto itself.
		SnmpServiceConfiguration.cachePrunePeriod = cachePrunePeriod;
	}


	public synchronized boolean getRetryPackedTimeouts() {
		return retryPackedTimeouts;
	}

	public synchronized void setRetryPackedTimeouts(boolean retryPackedTimeouts) {
		SnmpServiceConfiguration.retryPackedTimeouts = retryPackedTimeouts;
	}


	public synchronized boolean getTimeStamps() {
		return timeStamps;
	}

	public synchronized void setTimeStamps(boolean timeStamps) {
		SnmpServiceConfiguration.timeStamps = timeStamps;
	}


	public synchronized int getClerkThreadPool() {
		return clerkThreadPool;
	}

	public synchronized void setClerkThreadPool(int clerkThreadPool) {
		if(clerkThreadPool < minClerkThreadPool) {
			throw new IllegalArgumentException(new StringBuffer().append("ClerkThreadPool must be an integer greater than ").append(minClerkThreadPool - 1).toString());
		}
		SnmpServiceConfiguration.clerkThreadPool = clerkThreadPool;
	}


	public synchronized int getBufferDelay() {
		return bufferDelay;
	}

	public synchronized void setBufferDelay(int interval) {
		if(interval < minBufferDelay) {
			throw new IllegalArgumentException(new StringBuffer().append("BufferDelay must be an integer greater than ").append(minBufferDelay - 1).toString());
		}
		bufferDelay = interval;
	}

	public synchronized int getSocketBufferSize() {
        return socketBufferSize;
    }

    /**
     *  Sets the socket buffer sizes of the underlying UDP sockets.
	 *  Values which are not zero and below 512 bytes are rejected.
     *
     *  @param size The size of the socket buffers.  Value is in bytes.
     *  @exception IllegalArgumentException if the size is between 1 and 511.
	 *  @throws IllegalArgumentException if the socket buffer size cannot be
	 *                                   changed in this VM.
     */
	public synchronized void setSocketBufferSize(int size) {
		// Rejects 1 to 511 and negatives; 0 passes the range check and goes on to the probe.
		if(size != 0 && size < minSocketBufferSize) {
			throw new IllegalArgumentException(new StringBuffer().append("Socket buffer size must be an integer greater than ").append(minSocketBufferSize - 1).toString());
		}
		// The size must also pass the same probe used for the property; if it fails, the stored
		// size is unchanged.
		if(!canSetSocketBufferSize(size)) {
			throw new IllegalArgumentException("Unable to set socket buffer size " +
					"(underlying VM may not support changing socket buffer size)");
		}
		socketBufferSize = size;
	}

	/**
	 *  Detects if a UDP socket's send and receive buffers can be changed directly
	 *  in this VM.
	 *
	 *  @param size The requested size of the socket send and receive buffers.  Value is in bytes.
     *  @return True if buffers can be changed, false otherwise.
	 */
	private static boolean canSetSocketBufferSize(int size) {
		// Tries the size on a throwaway UDP socket bound to an ephemeral port. Any exception
		// counts as unsupported and returns false: socket creation failure, a missing method, or a
		// size the VM rejects.
		boolean canChange = false;
		try {
			DatagramSocket ds = new DatagramSocket();
			Class dsClass = ds.getClass();
			Class paramSig[] = {int.class};
			// Looked up by reflection, so a VM whose DatagramSocket lacks these methods gives
			// NoSuchMethodException, caught below, instead of a linkage error when the code runs.
			Method sndBuffMeth = dsClass.getMethod("setSendBufferSize", paramSig);
			Method rcvBuffMeth = dsClass.getMethod("setReceiveBufferSize", paramSig);
			// Method.invoke takes an Object array, so the int is boxed.
			Integer args[] = {new Integer(size)};
			sndBuffMeth.invoke(ds, args);
			rcvBuffMeth.invoke(ds, args);
			canChange = true;
		} catch (Exception e) { }
		return canChange;
	}

	/**
	 * Package-private: only code in this package can create a configuration object.
	 */
	SnmpServiceConfiguration() {}
}
