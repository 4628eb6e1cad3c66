package com.briberia.icontrol.gsm.server.plugins.consumers;

import com.qualelio.services.protocol.snmp.mib.SimpleMIBDictionary;
import com.qualelio.services.protocol.snmp.mib.SnmpMIBDictionary;

import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.UnknownHostException;

import org.apache.log4j.Logger;

/**
 * Utility routines
 */
public class SnmpHelper {
    
    /** Log4J handle */
    private static final Logger log = Logger.getLogger(SnmpHelper.class);
    
    // ------------------------------------------------------------------------
    // .Properties
    // ------------------------------------------------------------------------
    private static SnmpMIBDictionary mibDictionary;
    private static InetAddress hostAddress;
    
    // ------------------------------------------------------------------------
    // .Methods
    // ------------------------------------------------------------------------
    
    /**
     * the cached dictionary
     * @return dictionary instance
     */
    public static SnmpMIBDictionary getMibdictionary() {
        SnmpMIBDictionary dict = mibDictionary;
        if (dict != null) {
            return dict;
        }
        
        InputStream stream = null;
        
        try {
            String dictFile = System.getProperty("icontrol.gsm.snmp.dictionaryFile", "gsm.jmib");
            stream = SnmpHelper.class.getResourceAsStream(dictFile);
            dict = new SimpleMIBDictionary("mib", stream);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException x) {
                    log.info("<clinit> - fail to close dictionary file", x);
                }
            }
        }
        
        mibDictionary = dict;
        return dict;
    }
    
    public static InetAddress getHostAddress() {
        InetAddress addr = hostAddress;
        if (addr != null) {
            return addr;
        }
        
        try {
            addr = InetAddress.getLocalHost();
        } catch (UnknownHostException x) {
            log.fatal("<clinit> - failed to get local host address", x);
        }
        
        hostAddress = addr;
        return addr;
    }

    /**
     * this is a bit sketchy because we could potentially grab the ports
     * yet not hold onto them (if exception occurs, for example).  Also, its not
     * possible (that I can find quickly) to set socket options prior to the
     * bind -- they must be set following the bind/socket creation.  This can 
     * lead to nasties if SO_REUSEADDRESS is a major concern.  TIME_WAIT can
     * chew up a socket for a few minutes in Unix.
     * 
     * Use only in rare circumstances where there is no choice.
     * 
     * @param port test this port number
     * @return true if port is not in use
     */
    public static boolean isPortAvailable(int port) {
        ServerSocket ss = null;
        DatagramSocket ds = null; 
        
        try {
            ss = new ServerSocket(port);
            ss.setReuseAddress(true);
            ds = new DatagramSocket(port);
            ds.setReuseAddress(true);
            return true;
        } catch (IOException x) {
            if (log.isInfoEnabled()) {
                log.info("isPortAvailable - " + port + " : " + x);
            }
            return false;
        } finally {
            if (ds != null) {
                ds.close();
            }
            
            if (ss != null) {
                try {
                    ss.close();
                } catch (IOException x) {
                    // eat
                }
            }
        }
    }
    
    /**
     * Lookup OID by name and prepend a dot.
     * @param name object name
     * @param mdict the data dictionary
     * @return an OID with a preceding dot; null if not resolved
     */
    public static String resolveNameWithDot(String name, 
        SnmpMIBDictionary mdict) {
        
        if (mdict == null) {
            return null;
        }
        
        String oid = mdict.resolveName(name);
        if (oid != null) {
            oid = "." + oid;
        }
        
        return oid;
    }
    
    /**
     * Lookup name by OID using an OID value which begins with a dot.
     * @param oid object id, begins with a dot
     * @param mdict the data dictionary
     * @return a name string, null if not found
     */
    public static String resolveOIDWithDot(String oid, 
        SnmpMIBDictionary mdict) {
        
        if (mdict == null) {
            return null;
        }
        
        String name = null;
        if ((oid != null) && oid.startsWith(".")) {
            oid = oid.substring(1);
            if (oid.length() > 0) {
                name = mdict.resolveOID(oid);
            }
        }
        
        return name;
    }

}
