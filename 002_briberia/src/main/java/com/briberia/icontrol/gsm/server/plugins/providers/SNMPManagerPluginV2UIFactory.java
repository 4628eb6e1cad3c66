/*
 * Opens a frame for an SNMP driver plugin and defines Config, the serializable state that frame
 * works on. Config holds lists of OIDs, MIB module names and target addresses, plus the SNMP
 * community, port and version. getJFrame reads Config over RMI and passes it, with the server and
 * the plugin handle, to SNMPDriverCreator. It then gives the creator the service host's address
 * and returns its main dialog. Config's add methods keep each list free of duplicates by linear
 * search, and addOID also records the OID's host, port and MIB module.
 */
package com.briberia.icontrol.gsm.server.plugins.providers;

import com.briberia.icontrol.gsm.client.PluginUIRoleObject;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.common.SNMPOid;
import com.briberia.icontrol.gsm.server.plugins.providers.manager.SNMPDriverCreator;
import com.briberia.icontrol.tools.JiniUtils;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

import net.jini.core.entry.Entry;
import net.jini.lookup.ui.factory.JFrameFactory;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class SNMPManagerPluginV2UIFactory implements JFrameFactory {

    private static final long serialVersionUID = 28346512L;
    public static final String PLUGIN_NAME = "SNMP Driver Creator";
    public static final boolean USE_DEBUG_MIBOPERATIONS = false;
    /**
     * Replaced on each getJFrame call, so it refers only to the creator built most recently.
     */
    private SNMPDriverCreator uiFactory;
    private static final Logger log = Logger.getLogger(SNMPManagerPluginV2UIFactory.class);

    public static class Config implements Serializable {
        private static final long serialVersionUID = -5591665252072942834L;

        public String name = "";
        public String script;
        public String[] path = null;
        private List<String> mibs;
        private List<String> ipAddress;
        private List<SNMPOid> oidList;
        public String snmpCommunity;
        public int snmpAgentPort;
        public String snmpVersion;

        /**
         * The three lists start empty, and the SNMP defaults are community "public", port 161 and
         * version "v1".
         */
        public Config() {
            super();
            this.mibs = new ArrayList<String>();
            this.ipAddress = new ArrayList<String>();
            this.oidList = new ArrayList<SNMPOid>();
            this.snmpCommunity = "public";
            this.snmpAgentPort = 161;
            this.snmpVersion = "v1";
        }

        public String[] getPath() {
            return this.path;
        }

        /**
         * An OID whose oid string is already listed is not stored again; only its target host is
         * recorded. For example, adding OID x from host B when x is already listed from host A
         * leaves oidList unchanged and adds B to ipAddress.
         */
        public void addOID(Object key) {
            SNMPOid newOID = (SNMPOid)key;
            if (isOIDExists(newOID.oid)) {
                addIP(newOID.targetHost);
                return;
            }

            this.oidList.add(newOID);
            // A non-blank host is recorded and also overwrites snmpAgentPort, so the port of the
            // last such OID added wins.
            if (StringUtils.isNotBlank(newOID.targetHost)) {
                addIP(newOID.targetHost);
                this.snmpAgentPort = newOID.targetPort;
            }
            // The module name is stored once, and an empty or whitespace-only name is skipped.
            if (!isMIBExists(newOID.moduleName) && newOID.moduleName.trim().length() > 0) {
                this.mibs.add(newOID.moduleName);
            }
        }

        /**
         * Duplicates are matched by the oid string alone, while removeOID matches whole SNMPOid
         * objects with equals.
         */
        private boolean isOIDExists(String oid) {
            int numberOfOIDs = this.oidList.size();
            for (int i = 0; i < numberOfOIDs; i++) {
                if (oid.equals(this.oidList.get(i).oid)) {
                    return true;
                }
            }
            return false;
        }

        public void addMIB(String mibName) {
            if (!isMIBExists(mibName)) {
                this.mibs.add(mibName);
            }
        }

        private boolean isMIBExists(String mibName) {
            int numberOfMIBs = this.mibs.size();
            for (int i = 0; i < numberOfMIBs; i++) {
                if (mibName.equals(this.mibs.get(i))) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Exact string match, so differently written forms of one address are kept as separate
         * entries.
         */
        public void addIP(String ip) {
            if (isIPExists(ip)) {
                return;
            }
            this.ipAddress.add(ip);
        }

        private boolean isIPExists(String ip) {
            int numberOfIPs = this.ipAddress.size();
            for (int i = 0; i < numberOfIPs; i++) {
                if (ip.equals(this.ipAddress.get(i))) {
                    return true;
                }
            }
            return false;
        }

        /**
         * The list holds no duplicates, so removing the first equal entry removes the only one. An
         * absent address leaves the list unchanged.
         */
        public void removeIP(String ip) {
            this.ipAddress.remove(ip);
        }

        public boolean isAnyIPExists() {
            return this.ipAddress.size() != 0;
        }

        /**
         * Returns a new array on each call, so changing the array does not change the list. The
         * SNMPOid elements themselves are the same objects.
         */
        public SNMPOid[] getOIDList() {
            int numberOfOIDs = this.oidList.size();
            SNMPOid[] oids = new SNMPOid[numberOfOIDs];
            for (int i = 0; i < numberOfOIDs; i++) {
                oids[i] = this.oidList.get(i);
            }
            return oids;
        }

        public String[] getIPAddresses() {
            int numberOfIPs = this.ipAddress.size();
            String[] associatedIPs = new String[numberOfIPs];
            for (int i = 0; i < numberOfIPs; i++) {
                associatedIPs[i] = this.ipAddress.get(i);
            }
            return associatedIPs;
        }

        public String[] getMIBs() {
            int numberOfMIBS = this.mibs.size();
            String[] mib = new String[numberOfMIBS];
            for (int i = 0; i < numberOfMIBS; i++) {
                mib[i] = this.mibs.get(i);
            }
            return mib;
        }

        /**
         * Returning right after the removal stops the loop from indexing past the shortened list,
         * since length was read before it.
         */
        public void removeOID(SNMPOid snmpOid) {
            int length = this.oidList.size();
            for (int i = 0; i < length; i++) {
                SNMPOid oid = this.oidList.get(i);
                if (oid.equals(snmpOid)) {
                    this.oidList.remove(i);
                    return;
                }
            }
        }

        /**
         * Removes the first matching name and stops, for the same reason as removeOID; an unknown
         * name changes nothing.
         */
        public void removeMIB(String deletedMib) {
            int length = this.mibs.size();
            for (int i = 0; i < length; i++) {
                String mib = this.mibs.get(i);
                if (mib.equals(deletedMib)) {
                    this.mibs.remove(i);
                    return;
                }
            }
        }

        public void removeAllMIBs() {
            this.mibs.clear();
        }

        public void removeAllOIDs() {
            this.oidList.clear();
        }

        public void removeAllIPs() {
            this.ipAddress.clear();
        }

    }

    private PluginHandle pluginHandle = null;

    public SNMPManagerPluginV2UIFactory() {
    }

    SNMPManagerPluginV2UIFactory(PluginHandle pluginHandle) {
        this.pluginHandle = pluginHandle;
    }

    public JFrame getJFrame(Object roleObject) {
        final PluginUIRoleObject uiObject = (PluginUIRoleObject)roleObject;
        final GSMServer gsm = (GSMServer)uiObject.serviceItem.service;

        
        // A null result from the server is passed to SNMPDriverCreator unchanged; no default
        // Config is made.
        final Config config;
        try {
            config = (Config)gsm.getPluginConfiguration(pluginHandle, null);
        }
        catch (RemoteException xcpt) {
            log.error("getJFrame - getting plug-in configuration", xcpt);

            // On a remote failure no frame is built, and the caller gets null.
            return null;
        }
        
        uiFactory = new SNMPDriverCreator(gsm, pluginHandle, config);
        Entry[] entries = uiObject.serviceItem.attributeSets;
        // The service host is found from the Jini attribute entries of the role object's service
        // item, and getHostAddress gives it in textual IP form.
        String hostAppServerIP = JiniUtils.findServiceHostAddress(entries).getHostAddress();
        uiFactory.setAppServerIP(hostAppServerIP);
        // The creator's main dialog is returned as the JFrame this factory supplies.
        return uiFactory.getMainDialog();
    }
}
