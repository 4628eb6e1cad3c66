/*
 * Monitors and drives the GPI inputs and outputs of one SNMP agent per IP address string, using a
 * shared asynchronous SNMP service. Reads are made blocking by waiting on a per-call customer
 * until the service delivers a reply. Output sets return at once, and their replies arrive later
 * on the node's customer field. The first addListener call for a node creates a trap-target row on
 * the agent pointing at this host. The first such call in the JVM also registers one trap listener
 * on port 162, which routes each input trap to the cached node for the sending agent and on to its
 * listeners.
 */
package com.briberia.icontrol.gsm.server.plugins;

import com.briberia.icontrol.gsm.common.Alarm;
import com.qualelio.services.protocol.snmp.CSM.CSMSecurityInfo;
import com.qualelio.services.protocol.snmp.SnmpAuthoritativeSession;
import com.qualelio.services.protocol.snmp.SnmpAuthoritativeSessionFactory;
import com.qualelio.services.protocol.snmp.SnmpCustomer;
import com.qualelio.services.protocol.snmp.SnmpLocalInterfaces;
import com.qualelio.services.protocol.snmp.SnmpOrderInfo;
import com.qualelio.services.protocol.snmp.SnmpSecurityException;
import com.qualelio.services.protocol.snmp.SnmpService;
import com.qualelio.services.protocol.snmp.SnmpTrapEvent;
import com.qualelio.services.protocol.snmp.SnmpTrapListener;
import com.qualelio.services.protocol.snmp.SnmpTrapProfile;
import com.qualelio.services.protocol.snmp.SnmpTrapProfileFactory;
import com.qualelio.services.protocol.snmp.SnmpVarBind;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

public class GPIVnode {
    private static final Logger log = Logger.getLogger(GPIVnode.class);
    public static final String OID_videoframe = "1.3.6.1.4.1.4596";
    public static final String OID_vfGeneric = OID_videoframe + ".3";
    public static final String OID_vfTrapTargCfgEntry = OID_vfGeneric + ".2.4.1";
    public static final String OID_vfBoxTableEntry = OID_vfGeneric + ".1.3.1";
    public static final String OID_vfProducts = OID_videoframe + ".4";
    public static final String OID_vfGpiOutputStatus = OID_vfProducts + ".1.5.1.2";
    public static final int TRAP_TARGET_STATUS_ACTIVE = 1;
    public static final int TRAP_TARGET_STATUS_NOT_READY = 3;
    public static final int TRAP_TARGET_STATUS_CREATE_AND_GO = 4;
    public static final int TRAP_TARGET_STATUS_CREATE_AND_WAIT = 5;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_IN_MAINTENANCE = 2;
    public static final int STATE_FAULTY = 3;
    public static final int STATE_DISABLED = 4;
    public static final int STATE_IDLING = 5;
    public static final int STATE_INITIALIZING = 6;
    public static final int STATE_RESETTING = 7;
    private static final boolean USE_MULTISET_APPROACH = true;
    /**
     * Marks "no reply yet" in get(); it is compared by reference, so a delivered null (failed
     * order) stays distinct from a pending call.
     */
    private static final SnmpVarBind DUMMY = new SnmpVarBind("TOTO", (byte) -18, null);
    /**
     * Keyed by the IP string given to getInstance; reads and writes are guarded by the GPIVnode
     * class lock, both here and in the trap listener.
     */
    private static final Map instances = new HashMap();
    /**
     * Guarded by the GPIVnode class lock; set once the shared trap listener has been registered.
     */
    private static boolean listeningToTraps = false;
    private static final CSMSecurityInfo securityInfo = new CSMSecurityInfo("public", "public");
    private static final SnmpOrderInfo orderInfo = new SnmpOrderInfo(2, 5, 0L);
    private static final SnmpAuthoritativeSessionFactory authoritativeSessionFactory = SnmpLocalInterfaces.getAuthoritativeSessionFactory();
    private static SnmpService snmpService;

    /**
     * Returns the cached node for an exact key match, so a host name and its dotted address yield
     * two separate nodes. Traps are matched against the agent address the trap reports, so only a
     * node keyed with that same value receives them.
     */
    public static synchronized GPIVnode getInstance(String ip) throws UnknownHostException {
        GPIVnode node = (GPIVnode)instances.get(ip);
        if(node == null) {
            node = new GPIVnode(ip);
            instances.put(ip, node);
        }
        return node;
    }

    private SnmpAuthoritativeSession session;
    private String agentHost;
    /**
     * Read once at class load from the system property gpivnode.port, defaulting to 161.
     */
    private static final int agentPort = Integer.getInteger("gpivnode.port", 161).intValue();
    
    /**
     * A security failure is logged rather than thrown, and session is then left null for the life
     * of this node.
     */
    private GPIVnode(String ipAddress) throws UnknownHostException {
        agentHost = ipAddress;
        
        try {
			session = authoritativeSessionFactory.createRemoteAuthoritativeSession(agentHost, agentPort, 1, securityInfo);
		} catch (SnmpSecurityException e) {
			log.error("<init>",e);
		}
    }

    /**
     * Stays null until the first addListener call; that first call is what triggers hookUpTraps
     * for this node.
     */
    private Set listeners = null;

    /**
     * hookUpTraps runs only while listeners is null. The set is created even when hookUpTraps
     * throws, so the hook-up is never retried for this node.
     */
    public synchronized void addListener(GPIVnode.Listener listener) {
        if(listeners == null) {
            try {
                hookUpTraps();
            } catch (SocketException e) {
                log.error("addListener",e);
            } catch (UnknownHostException e) {
                log.error("addListener",e);
			} catch (SnmpSecurityException e) {
				log.error("addListener",e);
            }   
            listeners = new HashSet();
        }
        listeners.add(listener);
    }

    public synchronized void removeListener(GPIVnode.Listener listener) {
        if(listeners != null)
            listeners.remove(listener);
    }

    /**
     * Called from the trap listener for input changes (gpi true) and from the customer field for
     * output set replies (gpi false). Callbacks run while this node's monitor is held.
     */
    private synchronized void notifyListeners(boolean gpi, int number, boolean status) {
        if(listeners == null)
            return;
        for(Iterator iter = listeners.iterator(); iter.hasNext();) {
            GPIVnode.Listener listener = (GPIVnode.Listener)iter.next();            
            listener.statusChanged(gpi, number, status);
        }
    }

    public int getGPIInputCount() throws java.net.SocketException, java.net.UnknownHostException, SnmpSecurityException {
        return getInt(OID_vfProducts + ".1.2.0");
    }
    
    public int getGPIOutputCount() throws java.net.SocketException, java.net.UnknownHostException, SnmpSecurityException {
        return getInt(OID_vfProducts + ".1.3.0");
    }
    
    public int getState() throws java.net.SocketException, java.net.UnknownHostException, SnmpSecurityException {
        return getInt(OID_vfBoxTableEntry + ".9.1");
    }
    
    public String getID() throws java.net.SocketException, java.net.UnknownHostException, SnmpSecurityException {
        return getString(OID_vfBoxTableEntry + ".2.1");
    }
    
    public String getPartNumber() throws java.net.SocketException, java.net.UnknownHostException, SnmpSecurityException {
        return getString(OID_vfBoxTableEntry + ".3.1");
    }
    
    public String getSoftwareRevision() throws java.net.SocketException, java.net.UnknownHostException, SnmpSecurityException {
        return getString(OID_vfBoxTableEntry + ".8.1");
    }

    /**
     * Returns LEVEL_NORMAL for 1 and LEVEL_CRITICAL for 2, so a reading of 2 on input 3 gives
     * critical. Any other value, including the -1 that getInt returns after a failed order, is
     * logged and reported as LEVEL_UNKNOWN. Any exception is logged and also gives LEVEL_UNKNOWN.
     */
    public byte getGPIInputStatus(int index) {
        try {
            int status = getInt(OID_vfProducts + ".1.4.1.3." + index);
            switch(status) {
                case(1):
                    return Alarm.LEVEL_NORMAL;
                case(2):
                    return Alarm.LEVEL_CRITICAL;
                default:
                    log.error("getGPIInputStatus - " + index + " -> " + status);
            }
        } catch (Exception e) {
            log.error("getGPIInputStatus",e);
        }
        return Alarm.LEVEL_UNKNOWN;
    }

    /**
     * Uses the same 1/2 mapping as the inputs, read from the output status column at the given
     * index.
     */
    public byte getGPIOutputStatus(int index) {
        try {
            int status = getInt(OID_vfGpiOutputStatus + '.' + index);
            switch(status) {
                case(1):
                    return Alarm.LEVEL_NORMAL;
                case(2):
                    return Alarm.LEVEL_CRITICAL;
                default:
                    log.error("getGPIOutputStatus - " + index + " -> " + status);
            }
        } catch (Exception e) {
            log.error("getGPIOutputStatus - " + index, e);
        }
        return Alarm.LEVEL_UNKNOWN;
    }

    /**
     * Returns without waiting for the agent. closed writes 2 and open writes 1, matching what
     * getGPIOutputStatus reads back. The reply goes to the customer field, which notifies
     * listeners with gpi false.
     */
    public void setGPIOutputStatus(int index, boolean closed) throws java.net.SocketException, java.net.UnknownHostException, SnmpSecurityException {
        snmpService.placeSetOrder(session, orderInfo, true,
                new String[] { OID_vfGpiOutputStatus + '.' + index },
                new byte[] { 2 },
                new Object[] {new BigInteger(closed ? "2" : "1") },
                customer, 0);
    }

    /**
     * Returns -1 when the get order failed. Any delivered value is cast to BigInteger, so a
     * non-integer value makes the cast throw.
     */
    private int getInt(String oid) throws java.net.SocketException, java.net.UnknownHostException, SnmpSecurityException {
        SnmpVarBind varBind = get(oid);
        if(varBind == null)
            return -1;
        BigInteger integer = (BigInteger)varBind.getValue();
        return integer.intValue();
    }

    private String getString(String oid) throws java.net.SocketException, java.net.UnknownHostException, SnmpSecurityException {
        SnmpVarBind varBind = get(oid);
        // A failed get order returns null instead of throwing.
        if(varBind == null)
            return null;
        return varBind.getStringValue();
    }

    /**
     * Places an asynchronous get order, then blocks until the one-shot customer stores a reply in
     * result[0]. The test runs under the customer's monitor, and delivery also takes that monitor.
     * A reply delivered before wait() starts is therefore seen by the loop test, and spurious
     * wakeups only repeat the wait. An interrupt is logged and the wait resumes, so the call
     * returns only after a delivery.
     */
    private SnmpVarBind get(String oid) throws java.net.SocketException, java.net.UnknownHostException, SnmpSecurityException {
        final SnmpVarBind[] result = new SnmpVarBind[1];
        result[0] = DUMMY;
        SnmpCustomer customer = new SnmpCustomer() {
            synchronized public void deliverFailedOrder(int order_id, int error_status) {
                result[0] = null;
                this.notifyAll();
            }

            synchronized public void deliverSuccessfulOrder(int order_id, SnmpVarBind var_bind) {
                result[0] = var_bind;
                this.notifyAll();
            }
        };
        snmpService.placeGetOrder(session, orderInfo, true, new String[] { oid }, customer, 0);

        synchronized(customer) {
            while(result[0] == DUMMY) { //$$ possibility for deadlock
                try {
                    customer.wait();
                } catch (InterruptedException ie) {
                    log.warn("get - wait() interrupted", ie);
                }
            }
        }

        return result[0];
    }

    /**
     * Reads the agent's next free trap-target index and fills that row in four set orders placed
     * back to back without waiting. The orders set status to create-and-wait, then this host's IP,
     * then community "public", then status active. With index 3, the status column OID is
     * OID_vfTrapTargCfgEntry + ".4.3". Order ids 1000 to 1003 only appear in the customer's log
     * lines.
     */
    public synchronized void hookUpTraps() throws java.net.SocketException, java.net.UnknownHostException, SnmpSecurityException {
        int vfTrapTargCfgTableNextIndex = getInt(OID_vfGeneric + ".2.3.0");
        log.info("hookUpTraps - next index: " + vfTrapTargCfgTableNextIndex);
        
        // A next index of 0 skips creating the trap-target row. The trap listener below is
        // registered either way, once per process.
        if(vfTrapTargCfgTableNextIndex != 0) {
	        SnmpCustomer customer = new SnmpCustomer() {
	            synchronized public void deliverFailedOrder(int order_id, int error_status) {
	                log.error("hookUpTraps.customer.deliverFailedOrder - " + order_id);
	            }
	
	            synchronized public void deliverSuccessfulOrder(int order_id, SnmpVarBind var_bind) {
	                log.info("hookUpTraps.customer.deliverSuccessfulOrder - " + order_id + " - " + var_bind.getStringValue());
	            }
	        };
	
	        // This address, from InetAddress.getLocalHost, is what the row records as the trap
	        // destination.
	        String localIP = InetAddress.getLocalHost().getHostAddress();
	
	        // Status column (.4) for the new row, set to create-and-wait before the other columns
	        // are written.
	        snmpService.placeSetOrder(session, orderInfo, true,
	                new String[] {        
	                        OID_vfTrapTargCfgEntry + ".4." + vfTrapTargCfgTableNextIndex, //vfTrapTargStatus
	                },
	                new byte[] {
	                        2
	                },
	                new Object[] {
	                        new BigInteger(String.valueOf(TRAP_TARGET_STATUS_CREATE_AND_WAIT)),
	                },
	                customer, 1000);
	        
	        // Destination address column (.2), written as a dotted-address string with type code
	        // 64.
	        snmpService.placeSetOrder(session, orderInfo, true,
	                new String[] {
	                        OID_vfTrapTargCfgEntry + ".2." + vfTrapTargCfgTableNextIndex, //vfTrapTargIpAddr 
	                },
	                new byte[] {
	                        64
	                },
	                new Object[] {
	                        localIP,
	                },
	                customer, 1001);
	
	        // Community column (.3), sent as raw bytes with type code 4.
	        snmpService.placeSetOrder(session, orderInfo, true,
	                new String[] {    
	                        OID_vfTrapTargCfgEntry + ".3." + vfTrapTargCfgTableNextIndex, //vfTrapTargSnmpCommunity 
	                },
	                new byte[] {
	                        4
	                },
	                new Object[] {
	                         "public".getBytes(),
	                },
	                customer, 1002);
	
	        // Setting the same status column to active completes the row after its columns are
	        // filled.
	        snmpService.placeSetOrder(session, orderInfo, true,
	                new String[] {
	                        OID_vfTrapTargCfgEntry + ".4." + vfTrapTargCfgTableNextIndex, //vfTrapTargStatus
	                },
	                new byte[] {
	                        2
	                },
	                new Object[] {
	                        new BigInteger(String.valueOf(TRAP_TARGET_STATUS_ACTIVE)),
	                },
	                customer, 1003);
        }
        
        synchronized(GPIVnode.class) {
            // The flag is static, so only the first successful call in the JVM registers the
            // trap listener. Calls for any later node return here.
            if(listeningToTraps)
                return;
            // The listener profile is bound to port 162, where the agent's traps are expected to
            // arrive.
            SnmpTrapProfileFactory trapProfileFactory = SnmpLocalInterfaces.getTrapProfileFactory();
            SnmpTrapProfile trapProfile = trapProfileFactory.createSnmpTrapProfile(162);
            snmpService.addTrapListenerProfile(trapListener, trapProfile);
            listeningToTraps = true;
        }
    }
    
    /**
     * Only the listener of the first node to hook up traps is registered, but it looks up the
     * target node from each trap, so it serves every node. A varbind under the table at
     * OID_vfProducts + ".1.4.1" with column 1 gives the input number, and column 3 gives its
     * state. Example: column 1 holding 7 and column 3 holding "2" produce notifyListeners(true, 7,
     * true).
     */
    SnmpTrapListener trapListener = new SnmpTrapListener() {
        public void trapReceived(SnmpTrapEvent trap) {
            int numVarBinds = trap.getNumberOfVarBinds();            
            log.debug("trapReceived - " + this + " ent.OID=" + trap.getEnterpriseOID() + " varbinds=" + numVarBinds + " genericTrapType=" + trap.getGenericTrapType() + " specificTrapType=" + trap.getSpecificTrapType() + " trapType=" + trap.getTrapType() + " ip="+trap.getAgentIPAddress());
            
            int gpi = 0;
            boolean status = false;
            
            for(int i=0; i < numVarBinds; i++) {
                SnmpVarBind bind = trap.getVarBind(i);
                String bindName = bind.getName();
                log.debug("trapReceived - " + i + ' ' + bindName + '=' + bind.getStringValue() + ' ' + bind.getType());
                if(bindName.startsWith("1.3.6.1.4.1.4596.4.1.4.1.1.")) {
                    gpi = ((BigInteger)bind.getValue()).intValue();
                }
                else if(bindName.startsWith("1.3.6.1.4.1.4596.4.1.4.1.3.")) {
                    status = "2".equals(bind.getStringValue());
                }
            }
            
            // A gpi of 0 means no input-number varbind was seen, so the trap is logged and
            // dropped.
            if (gpi == 0){
            	log.warn("trapReceived - " + this + " ent.OID=" + trap.getEnterpriseOID() + " varbinds=" + numVarBinds + " genericTrapType=" + trap.getGenericTrapType() + " specificTrapType=" + trap.getSpecificTrapType() + " trapType=" + trap.getTrapType() + " ip="+trap.getAgentIPAddress() + " type=" + trap.getType());
            	return;
            }

            // Taken under the class lock because getInstance adds to instances under that same
            // lock. A trap from an address with no cached node is ignored.
            final GPIVnode vnode;
            synchronized (GPIVnode.class) {
            	vnode = (GPIVnode)instances.get(trap.getAgentIPAddress());
            }
            if (vnode != null) vnode.notifyListeners(true, gpi, status);
        }        
    };
    
    /**
     * Receives replies to setGPIOutputStatus. The relay number is the last OID component, so a
     * reply for "...4.1.5.1.2.4" with value "2" notifies (false, 4, true). Any other name is
     * logged, and listeners are still notified with relay -1 and status false. Failed orders are
     * only logged.
     */
    SnmpCustomer customer = new SnmpCustomer() {
        synchronized public void deliverFailedOrder(int order_id, int error_status) {
            log.error("customer.deliverFailedOrder - " + order_id + " - " + error_status);
        }

        synchronized public void deliverSuccessfulOrder(int order_id, SnmpVarBind var_bind) {
            int relay = -1;
            boolean status = false;
            
            String bindName = var_bind.getName();
            String bindValue = var_bind.getStringValue();
            if(bindName.startsWith("1.3.6.1.4.1.4596.4.1.5.1.2.")) {
                relay =  Integer.parseInt(bindName.substring(bindName.lastIndexOf('.') + 1));
                status = "2".equals(bindValue);
            }
            else {
                log.error("deliverSuccessfulOrder - " + bindName + '=' + bindValue + ' ' + var_bind.getType());
            }
            notifyListeners(false, relay, status);        
        }
    };
        
    /**
     * Builds a node directly, bypassing the instance cache, for the host in system property
     * gpivnode.host. It prints both GPI counts and exits with status 0, or with status 1 after
     * logging any exception.
     */
    public static void main(String args[]) {
        BasicConfigurator.configure();
        try {            
            GPIVnode vnode = new GPIVnode(System.getProperty("gpivnode.host", "10.2.5.3"));
            System.out.println("Number of GPI inputs:  " + vnode.getGPIInputCount());
            System.out.println("Number of GPI outputs: " + vnode.getGPIOutputCount());                    	    
            
            System.exit(0);
        }
        catch(Exception xcpt) {
            log.error("main",xcpt);
            System.exit(1);
        }
    }
    
    static {
        // snmpService is fetched once at class load. On SocketException it is logged as fatal and
        // left null, and every method that places an order uses it.
        try {
            snmpService = SnmpLocalInterfaces.getService();
        } catch (SocketException e) {
            log.fatal("<clinit> - Could not get SNMP service", e);
            snmpService = null;
        }
    }
    
    /**
     * gpi is true for an input trap and false for an output set reply; number is the input or
     * relay index, and status is true when the reported value was "2".
     */
    public interface Listener {
        public void statusChanged(boolean gpi, int number, boolean status);
    }
}
