/*
 * Publishes devices found through Jini lookup as rows of an SNMP table served by an MTSnmpAgent,
 * and sends traps when a row's name or status changes. The constructor loads a MIB resource to
 * resolve the column and trap OIDs, then buildSnmpTree initialises the agent and hands this
 * object, with myAddress, to an MTLookupLocatorExt. serviceAdded, serviceChanged, serviceRemoved
 * and removeAll then add, update, delete or clear rows. Each accepted device gets an SnmpDevice in
 * the devices map, keyed by its long-ID token, and its index suffix is appended to every column
 * OID. setParameter lets callers send traps or edit varbinds directly, chosen by a string key.
 */
package com.briberia.icontrol.snmpagent;

import com.briberia.icontrol.log.MTLogItem;
import com.briberia.icontrol.service.MTGenericService_RI;
import com.briberia.icontrol.service.MTServiceV1;
import com.briberia.icontrol.service.MirandaLongID;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.service.ServiceTokenHandler;
import com.briberia.icontrol.snmpmanager.MTSnmpVarBind;
import com.briberia.icontrol.tools.MTLookupLocatorExt;
import com.briberia.icontrol.tools.MTNotifyInterfaceExt;
import com.qualelio.services.protocol.snmp.mib.SimpleMIBDictionary;
import com.qualelio.services.protocol.snmp.mib.SnmpMIBDictionary;

import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceID;
import net.jini.core.lookup.ServiceItem;
import net.jini.core.lookup.ServiceTemplate;
import net.jini.lookup.entry.Name;

import org.apache.log4j.Logger;

@SuppressWarnings({"unchecked","rawtypes"})
public class MTSnmpAgentService extends MTServiceV1 
                        implements MTSnmpAgentServiceImpl, 
                                   MTGenericService_RI,
                                   MTNotifyInterfaceExt {

    private static final long serialVersionUID = 7155742650667759432L;
    private static final Logger log = Logger.getLogger(MTSnmpAgentService.class);
        
    // Static, so every instance shares these and each constructor overwrites them; if MIB loading
    // throws partway, the OIDs not yet resolved keep their earlier value or null.
    private static String trapsOID;
    private static String nameOID;
    private static String statusOID;
    private static String typeIndexOID;
    private static String addrIndexOID;
    private static String slotIndexOID;

    private MTSnmpAgent agent  = null;
    private ServiceTokenHandler tokenizer = new ServiceTokenHandler();
    private SnmpMIBDictionary dict;
    private String myAddress = null;
    // Fallback slot numbers for tokens that yield no slot; starting at 1000 keeps them clear of
    // the 1 to 22 range that getSlotFromToken accepts, and each use increments it, so numbers are
    // not reused, even after eraseSnmpTree.
    private int uniqueSlotIndex = 1000;
    // Token to SnmpDevice; adding the same token again replaces the entry, and writes lock on the
    // map itself.
    private HashMap devices = new HashMap();


    public MTSnmpAgentService(String ipAddr, Map trapList) throws RemoteException {
	super();

	log.info("<init> - Constructor called with " + ipAddr + " traplist=" + trapList);
        myAddress = ipAddr;

        // create the agent
        agent = new MTSnmpAgent(trapList);

	// lookup the OIDs
        try {
	    ClassLoader load = this.getClass().getClassLoader();
	    InputStream mibfile1 = load.getResourceAsStream("com/briberia/icontrol/snmpagent/icontrol.jmib");
	    dict = new SimpleMIBDictionary("mib", mibfile1);
            trapsOID = dict.resolveName("traps");
            statusOID = dict.resolveName("status");
            nameOID = dict.resolveName("name");
            addrIndexOID = dict.resolveName("addrIndex");
            slotIndexOID = dict.resolveName("slotIndex");
            typeIndexOID = dict.resolveName("typeIndex");
        } catch (Exception fex) {

            // A MIB failure is only logged; construction goes on and buildSnmpTree still runs with
            // whatever OIDs were resolved.
            log.error("<init>", fex);
        }

        // set the token
        proxyToken = "" + myAddress + "_SNMPAGENT";

        // Runs last because it passes the resolved OIDs to agent.init and starts the lookup that
        // delivers devices.
        buildSnmpTree();
    }


    public void stopCommand()
    {
        // The agent is stopped before the base class's own stop logic.
        if (agent != null)
            agent.stopAgent();
        
        super.stopCommand();
    }

    public Object getServiceDataObject()
    {
	return null;
    }
    

    public Object getParameter(Object param) throws RemoteException {
	return null;
    }

    public void setParameter(Object key, String scope, Object info) throws RemoteException {

        if (agent == null) {
            log.warn("setParameter - agent is null");
            return;
        }

        // the key selects the operation, the info type must match it
        if (key instanceof String) {
            String strval = (String)key;
                
            // Specific trap: info must be an MTLogItem whose device ID matches a token already in
            // devices; a single status varbind carrying the value's text is sent as specific trap
            // 1 under trapsOID.
            if (strval.compareTo("SNMP_SPEC_TRAP") == 0 ) { // send a specific trap
                if (info instanceof MTLogItem) { // send a trap with the new values
                    MTLogItem logItem = (MTLogItem)info;
                    String token = logItem.getVal().getDeviceID();

                    // varbind for the device status
                    SnmpDevice dev = (SnmpDevice)devices.get(token);
                    // A token that serviceAdded has not put in devices sends no trap.
                    if (dev == null)
                        return;
                    // For example, a device indexed ".255.2.2.3.5.1" gives statusOID +
                    // ".255.2.2.3.5.1".
                    String oid = statusOID + dev.indexOID;
                    ArrayList vbl = new ArrayList();
                    vbl.add(new MTSnmpVarBind(oid,"string",logItem.getVal().getVal().toString()));
                  
                    // send a trap with the updated info
                    agent.sendSpecificTrap(trapsOID,new Integer(1),vbl);
                }
            }

            else if (strval.compareTo("SNMP_GEN_TRAP") == 0 ) { // send a generic trap
                // For this and the following keys, an info object of the wrong type, or an unknown
                // key, is ignored without a log entry.
                if (info instanceof Integer) {
                    agent.sendGenericTrap((Integer)info);
                }
            }

            else if (strval.compareTo("SNMP_ADD_VB") == 0 ) { // add a bunch of varbinds
                if (info instanceof ArrayList) {
                    agent.addToTree((ArrayList)info);
                }
            }

            else if (strval.compareTo("SNMP_CHG_VB") == 0 ) { // change a bunch of varbinds
                if (info instanceof ArrayList) {
                    agent.changeTree((ArrayList)info);
                }
            }

            else if (strval.compareTo("SNMP_DEL_VB") == 0 ) { // remove a bunch of varbinds
                if (info instanceof ArrayList) {
                    agent.removeFromTree((ArrayList)info);
                }
            }

        }
    }


    public Object getMTLog() throws RemoteException {
        return null;
    }


    public void setMTLog(Object toLog) throws ParameterException, RemoteException {
        return;
    }


    public void removeLatch() throws RemoteException {
        return;
    }

    public String getDeviceStatus() throws RemoteException 
    {
        return "OK";
    }

    
    public String getError(int inSeqNum, int errCode) throws ParameterException, RemoteException 
    {
    	return null;
    }
    
    
    public String getWarning(int inSeqNum, int alarmCode) throws ParameterException, RemoteException 
    {
    	return null;
    }

    
    // Reads the Name attribute as the row's name and the MirandaLongID as its token, and accepts
    // the device only when the IP in that token equals myAddress. If several attributes of one
    // kind are present, the last one wins. status stays null here, so the new row's status column
    // starts as "0".
    public void serviceAdded(ServiceItem serviceItem, String ip) {

        String status = null;
        String type = null;
        Entry[] entry = serviceItem.attributeSets;
        boolean valid = false;
        String longID = null;

        for(int i=0; i<entry.length; i++) {
            if (entry[i] instanceof Name ) {
                type = ((Name)entry[i]).name;
            } 
        
            else if (entry[i] instanceof MirandaLongID) {
                longID = ((MirandaLongID)entry[i]).longId;

                // only add device if it is on the relay to which I am attached
                if (tokenizer.getIpFromMessageToken(longID).equals(myAddress)) {
                    valid = true;
                    log.debug("serviceAdded - LONGID = " + longID);
                }
            }
        }

        // Duplicates are detected by ServiceID, not by token.
        if (valid && !deviceExists(serviceItem.serviceID)) // only add if not already there
            addToSnmpTree(longID, type, status, serviceItem.serviceID);
    }

    // Does no relay filtering, but updateSnmpTree acts only on ServiceIDs already in devices.
    public void serviceChanged(ServiceItem serviceItem, String ip) {

        Entry[] entry = serviceItem.attributeSets;
        String status = null;
        String name = null;

        for(int i=0; i<entry.length; i++) {
            if (entry[i] instanceof Name ) {
                name = ((Name)entry[i]).name;
            } 

            else if (entry[i] instanceof MirandaServiceStatus) {
                status = ((MirandaServiceStatus)entry[i]).Status;
            } 
        }

        if (name != null || status != null) // only care if something actually changed
            updateSnmpTree(name, status, serviceItem.serviceID);

    }

    // Only the first device with this ServiceID is removed; see cutFromSnmpTree.
    public void serviceRemoved(ServiceID serviceID, String ip) {
        if (deviceExists(serviceID)) // only take from tree if here
            cutFromSnmpTree(serviceID);
    }

    public void removeAll() {
        eraseSnmpTree();
    }
    
    
    // ------------------------------------------------------------------------
    // Private methods
    // ------------------------------------------------------------------------
    private void buildSnmpTree() 
    {
        if (agent != null)
            agent.init(addrIndexOID, trapsOID, "Application Server SNMP agent");

        // create a Service Template that matches everything... then have
        // subsequent code sort better.
        ServiceTemplate st = new ServiceTemplate(null,null,null);

        // go find Jini
        try {
            // The locator is given this object as listener and no reference to it is kept.
            new MTLookupLocatorExt(st,this,myAddress);
        } catch (IOException ex) {
            log.error("buildSnmpTree", ex);
        }
    }

  
    private void addToSnmpTree(String token, String name, String status, ServiceID sid) {


        ArrayList vbl = new ArrayList();

        // create ip address
        String ipAddr = getIPFromToken(token);
        if (ipAddr == null) {
            // Each extractor returns -1 on failure; Math.max turns that into 0, so every octet of
            // the synthesized address is at least 0.
            int port = Math.max(0,getPortFromToken(token));
            int frameType = Math.max(0,getFrameTypeFromToken(token));
            int frame = Math.max(0,getFrameFromToken(token));
            ipAddr = "255." + port + "." + frameType + "." + frame;
        }

        // create slot number
        int slotNumber = getSlotFromToken(token);
        // With no usable slot, the first such device gets 1000, the next 1001, and so on.
        if (slotNumber == -1)
            slotNumber = uniqueSlotIndex++;
        String slot = Integer.toString(slotNumber);

        // create type
        String type = "1";
        
        // add into devices
        SnmpDevice dev = new SnmpDevice(sid,"." + ipAddr + "." + slot + "." + type);
        // The device is recorded before the agent receives the varbinds.
        synchronized (devices) {
            devices.put(token,dev);
        }

        // add OIDs for a new device
        String OID = addrIndexOID + dev.indexOID;
        // The five columns go out in one addToTree call: address as ipaddress, slot and type as
        // integer, status as its numeric code, and name as octetstring, which may be null when no
        // Name attribute was seen.
        MTSnmpVarBind vb = new MTSnmpVarBind(OID,"ipaddress",ipAddr);
        vbl.add(vb);

        OID = slotIndexOID + dev.indexOID;
        vb = new MTSnmpVarBind(OID,"integer",slot);
        vbl.add(vb);

        OID = typeIndexOID + dev.indexOID;
        vb = new MTSnmpVarBind(OID,"integer",type);
        vbl.add(vb);

        OID = statusOID + dev.indexOID;
        vb = new MTSnmpVarBind(OID,"integer",getStatusFromString(status));
        vbl.add(vb);

        OID = nameOID + dev.indexOID;
        vb = new MTSnmpVarBind(OID,"octetstring",name);
        vbl.add(vb);

        if (agent != null)
            agent.addToTree(vbl);

    }

    // Sends only the fields that are non-null, applies them with changeTree, then reuses the same
    // list as the payload of specific trap 1. Status goes out as its numeric code. An unknown
    // ServiceID does nothing.
    private void updateSnmpTree(String name, String status, ServiceID sid) {

        // find device
        SnmpDevice dev = getDevice(sid);
        MTSnmpVarBind vb1 = null;
        MTSnmpVarBind vb2 = null;

        if (dev != null) {
            log.debug("updateSnmpTree - found dev = " + dev.indexOID);
            String OID = null;

            if (name != null) {
                OID = nameOID + dev.indexOID;
                vb1 = new MTSnmpVarBind(OID,"octetstring",name);
            }

            if (status != null) {
                OID = statusOID + dev.indexOID;
                vb2 = new MTSnmpVarBind(OID,"integer",getStatusFromString(status));
            }

            if (vb1 != null || vb2 != null) {
                ArrayList vbl = new ArrayList();
                if (vb1 != null)
                    vbl.add(vb1);
                if (vb2 != null)
                    vbl.add(vb2);
                if (agent != null) {
                    agent.changeTree(vbl);
                    agent.sendSpecificTrap(trapsOID,new Integer(1),vbl);
                }
            }
        }
    }
      
    // Holds the map lock for the whole scan, so no add or clear can interleave with it.
    private void cutFromSnmpTree(ServiceID sid) {

        synchronized (devices) {
            Collection col = devices.values();
            Iterator it = col.iterator();
            while (it.hasNext()) {
                SnmpDevice dev = (SnmpDevice)it.next();
                if (dev == null || dev.sid == null || !dev.sid.equals(sid))
                    ; // unrelated devices
                else {
                    ArrayList vbl = new ArrayList();
                    // remove OIDs for the device
                    String OID = addrIndexOID + dev.indexOID;
                    // The "null" type with a null value identifies the five columns to
                    // removeFromTree; only their OIDs matter here.
                    MTSnmpVarBind vb = new MTSnmpVarBind(OID,"null",null);
                    vbl.add(vb);
      
                    OID = slotIndexOID + dev.indexOID;
                    vb = new MTSnmpVarBind(OID,"null",null);
                    vbl.add(vb);
      
                    OID = typeIndexOID + dev.indexOID;
                    vb = new MTSnmpVarBind(OID,"null",null);
                    vbl.add(vb);
      
                    OID = statusOID + dev.indexOID;
                    vb = new MTSnmpVarBind(OID,"null",null);
                    vbl.add(vb);

                    OID = nameOID + dev.indexOID;
                    vb = new MTSnmpVarBind(OID,"null",null);
                    vbl.add(vb);
                    
                    if (agent != null)
                        agent.removeFromTree(vbl);
                    log.debug("cutFromSnmpTree - removing device " + dev.sid);
                    // Removing through the iterator drops the entry mid-scan without a
                    // ConcurrentModificationException, and break then stops after the first match.
                    it.remove();
                    break;
                }
            }
        }

    }


    // The map is emptied before the agent clears its tree under the address and trap roots.
    private void eraseSnmpTree() {
        synchronized (devices) {
            devices.clear();
        }
        if (agent != null)
            agent.clear(addrIndexOID, trapsOID);
    }


    // Returns the text between the first and second '_' if it contains a dot: "A_b.c_D" gives
    // "b.c", "A_B_C" gives null. A token without two underscores throws inside, and that also
    // yields null.
    private String getIPFromToken(String token) {
        String stmp = null;
        try {
            int index1 = token.indexOf('_') + 1;
            int index2 = token.indexOf('_',index1);
            stmp = token.substring(index1, index2);
            if (stmp.indexOf('.') == -1)
                stmp = null;
        } catch (Exception ex) { }
        return stmp;
    }

    // Ports 0 to 16 pass; anything else, or an exception, gives -1.
    private int getPortFromToken(String token) {
        int itmp;
        try {
            itmp = tokenizer.getComFromMessageToken(token);
            if (itmp < 0 || itmp > 16)
                itmp = -1;
        } catch (Exception ex) {
            itmp = -1;
        }
        return itmp;
    }

    // Frames 0 to 15 pass; anything else, or an exception, gives -1.
    private int getFrameFromToken(String token) {
        int itmp;
        try {
            itmp = tokenizer.getFrameIDFromMessageToken(token);
            if (itmp < 0 || itmp > 15)
                itmp = -1;
        } catch (Exception ex) {
            itmp = -1;
        }
        return itmp;
    }

    // Valid new-format slots are 1 to 22; an out-of-range value gives -1 without trying the old
    // format, which is used only when the tokenizer throws.
    private int getSlotFromToken(String token) {
        int itmp = -1;
        try {
            itmp = tokenizer.getFrameSlotFromMessageToken(token);
            if (itmp < 1 || itmp > 22)
                itmp = -1;
        } 
        catch (Exception ex) { // not in new format

            // try old format
            try {
                // Old format: the digits after "_SLOT_" up to the next '_', so "..._SLOT_7_..."
                // gives 7; text that does not parse gives -1.
                int index1 = token.indexOf("_SLOT_" ) + "_SLOT_".length();
                int index2 = token.indexOf('_',index1);
                String stmp = token.substring(index1, index2);
                if (stmp != null) {
                    itmp = Integer.parseInt(stmp);
                }
                else
                    itmp = -1;
            } catch (Exception parseEx) {
                itmp = -1;
            }
        }
        return itmp;
    }

    // Maps SOLO to 1, QUARTET to 2, SYMPHONIE to 3 and QUARTET2 to 4; any other name, or an
    // exception, gives 0.
    private int getFrameTypeFromToken(String token) {
        int frm = 0;
        try {
            String stmp = tokenizer.getStringFrameTypeFromMessageToken(token);
            if (stmp.equals("SOLO"))
                frm = 1;
            else if (stmp.equals("QUARTET"))
                frm = 2;
            else if (stmp.equals("SYMPHONIE"))
                frm = 3;
            else if (stmp.equals("QUARTET2"))
                frm = 4;
        } catch (Exception ex) { }
        return frm;
    }

    // Case-insensitive: "error" gives "3", "warning" "2" and "ok" "1"; null or any other text
    // gives "0".
    private String getStatusFromString(String status) {
        String ret = "0";
        if (status != null) {
            if (status.equalsIgnoreCase("error"))
                ret = "3";
            else if (status.equalsIgnoreCase("warning"))
                ret = "2";
            else if (status.equalsIgnoreCase("ok"))
                ret = "1";
        }
        return ret;
    }

    // A linear scan by ServiceID over all devices; entries with no ServiceID are skipped.
    private boolean deviceExists(ServiceID sid) {
        Collection col = devices.values();
        Iterator it = col.iterator();
        while (it.hasNext()) {
            SnmpDevice item = (SnmpDevice)it.next();
            if (item == null || item.sid == null)
                ; // unrelated devices
            else {
                if (item.sid.equals(sid)) 
                    return true;
            }
        }
        return false;
    }

    // Same scan as deviceExists, but returns the first matching device or null.
    private SnmpDevice getDevice(ServiceID sid) {
        Collection col = devices.values();
        Iterator it = col.iterator();
        while (it.hasNext()) {
            SnmpDevice item = (SnmpDevice)it.next();
            if (item == null || item.sid == null)
                ; // unrelated devices
            else {
                if (item.sid.equals(sid)) 
                    return item;
            }
        }
        return null;
    }
    
    // Pairs a ServiceID with the index suffix shared by all five of its column OIDs.
    private class SnmpDevice
    {
        public ServiceID sid = null;
        public String indexOID = null;

        public SnmpDevice(ServiceID _sid, String _oid) {
            sid = _sid;
            indexOID = _oid;
        }
    }
}
