/*
 * Keeps the tolerance settings (enabled flag, target value, minus and plus deltas) of a device's
 * slider parameters and saves them to an XML file in a directory named by a system property.
 * initParameterTolerance must run first: it fills an ordered key-to-info map from the group tree
 * and then overlays any saved values. Commands, copies from another group and resets write into
 * the stored info objects, put each touched entry into the caller's exMap, and call the listener
 * when an entry reports that its alarm changed. After a command changes a slave slider, each
 * master registered for it with initDependency is recomputed from its slaves.
 */
package com.briberia.icontrol.service;

import com.briberia.icontrol.service.alarm.AlarmCopyRemote;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ServiceParameterToleranceHandler {

    private static final Logger log = Logger.getLogger(ServiceParameterToleranceHandler.class);

    private static final String ROOT_XML_TAG = "Tolerance";            
    private static final String PARAM = "Parameter";        
    private static final String XML_KEY_TAG = "Key";
    private static final String XML_NAME_TAG = "Name";
    private static final String XML_KEY_DELTA_MINUS = "deltaMinus";
    private static final String XML_KEY_DELTA_PLUS =   "deltaPlus";
    private static final String XML_KEY_TARGET =   "target";
    private static final String XML_KEY_ENABLED = "enabled";
    
    /**
     * File name base: the constructor's token with _TOLERANCE appended, so token dev1 reads and
     * writes dev1_TOLERANCE.xml.
     */
    private String token;
    private ServiceParameterToleranceGroup root;
    /**
     * Key to MTParamInfo in the order root.toMap supplied them, which is also the order of
     * Parameter elements in the saved XML. It is null until initParameterTolerance runs, so every
     * method that reads it needs that call first.
     */
    private LinkedHashMap tolerMap;
    
    private Listener listener;
    /**
     * Master key to the array of its slave keys, as passed to initDependency.
     */
    private Map mapDependency = new HashMap();
    /**
     * Reverse index from slave key to the list of masters that average it, used to find the
     * masters to recompute after a command.
     */
    private Map mapDependencyList = new HashMap();
    
    public interface Listener {
        void dispatchToleranceAlarm(String paramKey, int alarm);
    }

    /**
     * Last value published as TOLERANCE-ANY-ENABLED, 0 or 1; it starts at -1 so the first
     * getToleranceAnyEnabled call always publishes.
     */
    private int toleranceAnyEnabled = -1;
    
    public ServiceParameterToleranceHandler(String token, ServiceParameterToleranceGroup root) {
        this.root = root;
        this.token = token + "_TOLERANCE";
    }

    public void setListener(Listener l) {
        this.listener = l;
    }
    
    public MTParamInfo getParamInfo(String key) {
        return (MTParamInfo)tolerMap.get(key);
    }
    
    public ServiceParameterToleranceGroup getGroup() {
        return root;
    }

    public void initParameterTolerance() {
        tolerMap = new LinkedHashMap();
        root.toMap(tolerMap);
        // The map must exist before the restore, which looks each saved key up in it.
        restoreFromXMLFile();
    }
    
    public void cleanUp() {
        // With the listener cleared, a command, copy or reset that finds a changed alarm fails
        // until setListener is called again.
        this.listener = null;
    }
    
    /**
     * A null or empty slave array registers nothing. Registering the same master again replaces
     * its slave array and appends the master once more to each slave's list.
     */
    public void initDependency(String master, String[] slaves) {
        if(slaves == null || slaves.length < 1) {
            return;
        }
        mapDependency.put(master, slaves);
        for(int i = 0; i < slaves.length; ++i) {
            List l = (List)mapDependencyList.get(slaves[i]);
            if(l == null) {
                l = new ArrayList();
                mapDependencyList.put(slaves[i], l);
            }
            l.add(master);
        }
        if(log.isDebugEnabled()) {
            log.debug("initDependency - " + mapDependency);
        }
    }

    private static String getPersistenceDir()
    {
        // Returns null when the property is unset; java.io.File then resolves the file name
        // against the working directory.
        return System.getProperty("icontrol.services.metadataPersistenceDirectory");
    }

    private static String escapeXml(Object value) {
        String s = String.valueOf(value);
        // Ampersand is replaced first so the entities added by later replacements are not escaped
        // again: a<b becomes a&lt;b, not a&amp;lt;b.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
    
    private void restoreFromXMLFile() {
        try {
            File f = new File(getPersistenceDir(), token + ".xml");
            BufferedInputStream is = new BufferedInputStream(new FileInputStream(f));
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // the stored file has no DTD; refusing one keeps external entities out
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document doc = factory.newDocumentBuilder().parse(is);
            // Each Parameter's Key attribute selects the entry; keys missing from tolerMap or
            // mapped to non-slider infos are skipped.
            NodeList list = doc.getElementsByTagName(PARAM);
            int len = list.getLength();
            for(int i = 0 ; i < len; ++i) {
                Element node = (Element)list.item(i);
                String key = node.getAttribute(XML_KEY_TAG);
                MTParamInfo info = (MTParamInfo)tolerMap.get(key);
                if(info instanceof MTSliderInfo) {
                    MTSliderInfo slInfo = (MTSliderInfo)info;
                    if(slInfo != null) {
                        // Enabled is stored as 1 or 0. A missing or non-numeric attribute throws
                        // and ends the loop; entries read before it keep their restored values and
                        // the rest keep the group's. A missing file is likewise only logged.
                        slInfo.enableTolerance = Integer.parseInt(node.getAttribute(XML_KEY_ENABLED)) == 1;
                        slInfo.targetValue = Double.parseDouble(node.getAttribute(XML_KEY_TARGET));
                        slInfo.toleranceDeltaMinus = Double.parseDouble(node.getAttribute(XML_KEY_DELTA_MINUS));
                        slInfo.toleranceDeltaPlus = Double.parseDouble(node.getAttribute(XML_KEY_DELTA_PLUS));
                    }
                }
            }
            is.close();
        } catch(Exception eX) {
            log.error("restoreFromXMLFile", eX);
        }
    }
    
    public void saveToXMLFile() {
        BufferedOutputStream bos = null;
        try {
            // Attribute text goes through escapeXml, while numbers are appended with
            // Double.toString, which restoreFromXMLFile reads back with parseDouble.
            final Iterator it = tolerMap.entrySet().iterator();
            StringBuffer sb = new StringBuffer();
            sb.append("<");
            sb.append(ROOT_XML_TAG); 
            sb.append(" device=\"");
            sb.append(escapeXml(root.getTitle()));
            sb.append("\">");        
            while(it.hasNext())
            {
                final Map.Entry entry = (Map.Entry)it.next();
                sb.append("<");
                sb.append(PARAM);
                sb.append(" ");
                sb.append(XML_KEY_TAG); sb.append("=\"");
                sb.append(escapeXml(entry.getKey())); sb.append("\" ");
                // Non-slider entries are written with only the Key attribute, which a later
                // restore ignores.
                final MTParamInfo info = (MTParamInfo)entry.getValue();
                if(info instanceof MTSliderInfo) {
                    final MTSliderInfo sl = (MTSliderInfo)info;
                    sb.append(XML_NAME_TAG); sb.append("=\"");
                    sb.append(escapeXml(sl.name));
                    sb.append("\" ");
                    sb.append(XML_KEY_ENABLED); sb.append("=\"");
                    sb.append(sl.enableTolerance ? "1" : "0");
                    sb.append("\" ");
                    sb.append(XML_KEY_TARGET); sb.append("=\"");
                    sb.append(sl.targetValue);
                    sb.append("\" ");
                    sb.append(XML_KEY_DELTA_MINUS); sb.append("=\"");
                    sb.append(sl.toleranceDeltaMinus);
                    sb.append("\" ");
                    sb.append(XML_KEY_DELTA_PLUS); sb.append("=\"");
                    sb.append(sl.toleranceDeltaPlus);
                    sb.append("\"");
                }
                sb.append("/>");                
            }
            sb.append("</");
            sb.append(ROOT_XML_TAG);
            sb.append(">");
            File f = new File(getPersistenceDir(), token + ".xml");
            bos = new BufferedOutputStream(new FileOutputStream(f));
            bos.write(sb.toString().getBytes());
            bos.flush();
            bos.close();
            bos = null;
        } catch(Exception eX) {
            log.error("saveToXMLFile", eX);
        } finally {
            bos = null;
        }
    }
     
    /**
     * Puts 1 into exMap if at least one slider has tolerance enabled, else 0, but only when that
     * differs from the last published value. Example: last value 0 and one slider switched on
     * gives tmpAll 1, so IntegerParams[1] is put; a second call with no change puts nothing.
     */
    public void getToleranceAnyEnabled(Map exMap) {
        try {
            boolean tmp = false;
            final Iterator it = tolerMap.entrySet().iterator();
            while(it.hasNext())
            {
                final Map.Entry entry = (Map.Entry)it.next();
                final MTParamInfo info = (MTParamInfo)entry.getValue();
                if(info instanceof MTSliderInfo) {
                    final MTSliderInfo sl = (MTSliderInfo)info;
                    tmp |= sl.enableTolerance; 
                }
            }
            int tmpAll = tmp ? 1 : 0;
            if(toleranceAnyEnabled != tmpAll) {                
                toleranceAnyEnabled = tmpAll;                
                exMap.put("TOLERANCE-ANY-ENABLED", ServiceConstants.IntegerParams[toleranceAnyEnabled]);
            }
        } catch(Exception eX) {
            log.error("getToleranceAnyEnabled", eX);
        }
    }
        
    /**
     * Precondition: every key in newCommandMap names a slider in tolerMap and every value is an
     * MTSliderInfo; otherwise a cast or null dereference throws midway, leaving earlier entries
     * applied.
     */
    public void processToleranceCommand(Map newCommandMap, Map exMap) {
        final Iterator it = newCommandMap.entrySet().iterator();
        ArrayList arList = null;
        while(it.hasNext()) {
            Map.Entry entry = (Map.Entry)it.next();
            String key = (String)entry.getKey();
            // update local copy
            MTSliderInfo infoNew = (MTSliderInfo)entry.getValue();
            MTSliderInfo infoOld = (MTSliderInfo)tolerMap.get(key);
            infoOld.enableTolerance = infoNew.enableTolerance;
            infoOld.targetValue = infoNew.targetValue;
            infoOld.toleranceDeltaMinus = infoNew.toleranceDeltaMinus;
            infoOld.toleranceDeltaPlus = infoNew.toleranceDeltaPlus;
            // schedule for event notification 
            exMap.put(key, infoOld);
            if(infoOld.isToleranceAlarmChanged()) {
                listener.dispatchToleranceAlarm(infoOld.key, infoOld.alarmStatus);
            }
            // Changed slaves are only collected here; masters are recomputed after the loop so
            // each average sees every slave value from this command.
            List dep = (List)mapDependencyList.get(key);
            if(dep != null) {
                if(arList == null) {
                    arList = new ArrayList();
                }
                arList.add(key);
            }
        }
        if(arList != null) {
            Iterator iter = arList.iterator();
            while(iter.hasNext()) {
                String key = (String)iter.next();
                List dep = (List)mapDependencyList.get(key);
                Iterator itMaster = dep.iterator();
                // A master with two slaves changed in one command is recomputed once per changed
                // slave, giving the same result each time.
                while(itMaster.hasNext()) {
                    String masterKey = (String)itMaster.next();
                    String[] depKey = (String[])mapDependency.get(masterKey);
                    MTSliderInfo master = root.getToleranceByKey(masterKey);
                    MTSliderInfo[] depInfo = new MTSliderInfo[depKey.length];
                    double target = 0, dplus = 0, dminus = 0;
                    boolean enabled = false;
                    // The master becomes the mean of its slaves' target and deltas and is enabled
                    // if any slave is. Example: slaves with targets 10 and 20 and plus deltas 1
                    // and 3 give target 15 and plus delta 2.
                    for(int j = 0; j < depInfo.length; ++j) {
                        depInfo[j] = root.getToleranceByKey(depKey[j]);
                        target += depInfo[j].targetValue;
                        dplus += depInfo[j].toleranceDeltaPlus;
                        dminus += depInfo[j].toleranceDeltaMinus;
                        enabled |= depInfo[j].enableTolerance;
                    }
                    target /= (double)depInfo.length;
                    dplus /= (double)depInfo.length;
                    dminus /= (double)depInfo.length;
                    master.targetValue = target;
                    master.toleranceDeltaMinus = dminus;
                    master.toleranceDeltaPlus = dplus;
                    master.enableTolerance = enabled;
                    exMap.put(master.key, master);
                    if(master.isToleranceAlarmChanged()) {
                        listener.dispatchToleranceAlarm(master.key, master.alarmStatus);
                    }
                }
            }            
        }
    }
    
    private void notifyAlarmCopyRemote(AlarmCopyRemote remote, int result) {
        try {
            if(remote != null) {
                remote.alarmCopyStatus(result); 
            }
        } catch(RemoteException rEx) {
            log.error("notifyAlarmCopyRemote", rEx);
        }
    }
     
    /**
     * The remote receives 3 before the copy starts, then 2 if copyServiceGroup returned true or 1
     * if it returned false; a null group sends nothing and changes nothing. Remote errors are only
     * logged.
     */
    public void copy(ServiceParameterToleranceGroup nTolerance, AlarmCopyRemote remote, Map exMap) {
        if(nTolerance != null) {
            if(remote != null) {
                notifyAlarmCopyRemote(remote, 3);
            } 
            boolean copyResult = copyServiceGroup(nTolerance, exMap);
            if(remote != null) {
                if(copyResult) {
                    notifyAlarmCopyRemote(remote, 2);
                } else {
                    notifyAlarmCopyRemote(remote, 1);
                }
            } 
        }
    }
    
    private boolean copyServiceGroup(ServiceParameterToleranceGroup nTolerance, Map exMap) {
        try {
            final ArrayList listLocal = new ArrayList();
            root.toLeafs(listLocal);
            final ArrayList listExt = new ArrayList();
            nTolerance.toLeafs(listExt);
                        
            // Only leaves whose key exists in the local group are copied; the others are skipped.
            final Iterator itExt = listExt.iterator();            
            while(itExt.hasNext()) {
                final MTSliderInfo ext = (MTSliderInfo)itExt.next();
                final MTSliderInfo local = root.getToleranceByKey(ext.key);
                if(local == null) {
                    continue;
                }
                boolean changed = false;
                if(local.enableTolerance != ext.enableTolerance) {
                    local.enableTolerance = ext.enableTolerance;
                    changed = true;
                }
                if(local.targetValue != ext.targetValue) {
                    local.targetValue = ext.targetValue;
                    changed = true;
                }
                if(local.toleranceDeltaMinus != ext.toleranceDeltaMinus) {
                    local.toleranceDeltaMinus = ext.toleranceDeltaMinus;
                    changed = true;
                }
                if(local.toleranceDeltaPlus != ext.toleranceDeltaPlus) {
                    local.toleranceDeltaPlus = ext.toleranceDeltaPlus;
                    changed = true;
                }
                // The alarm is checked even when no field differed, while exMap only receives
                // entries where some field changed.
                if(local.isToleranceAlarmChanged()) {                    
                    listener.dispatchToleranceAlarm(local.key, local.alarmStatus);
                }
                if(changed) {
                    exMap.put(local.key, local);
                }
            }
            return true;
        } catch (Exception eX) {
            // Any exception, such as a leaf that is not an MTSliderInfo, stops the copy; leaves
            // already copied keep their new values.
            log.error("copyServiceGroup", eX);
        }
        return false;
    }
    
    /**
     * Resets every leaf through initTolerance and, unlike copy, puts each one into exMap whether
     * or not its values changed.
     */
    public void restoreDefault(Map exMap) {
        final ArrayList list = new ArrayList();
        root.toLeafs(list);
        final Iterator it = list.iterator();
        while(it.hasNext()) {
            final MTSliderInfo info = (MTSliderInfo)it.next();
            info.initTolerance();
            if(info.isToleranceAlarmChanged()) {                    
                listener.dispatchToleranceAlarm(info.key, info.alarmStatus);
            }
            exMap.put(info.key, info);
        }
    }
    
    
    class SliderDependency {
        String master;
        String[] slave;
        void processDependency()
        {
            
        }
    }
}
