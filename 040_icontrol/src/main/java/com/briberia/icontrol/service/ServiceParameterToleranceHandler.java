/*
 * Keeps tolerance settings (enabled flag, target, minus and plus deltas) for the slider entries of
 * a ServiceParameterToleranceGroup in a key-ordered map, and persists them in an XML file.
 * initParameterTolerance must run first: it fills tolerMap from the group and then overlays values
 * from the file, and saveToXMLFile writes them back. Commands, copies from another group and
 * default resets update the stored entries in place, put updated entries into the caller's exMap,
 * and report alarm-status changes through the Listener, which must be set before those calls.
 * Registered slave-to-master dependencies make a master's settings the mean of its slaves' after a
 * command touches a slave.
 */
package com.briberia.icontrol.service;

import com.briberia.icontrol.service.alarm.AlarmCopyRemote;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ServiceParameterToleranceHandler {
	
	private static final Logger log = Logger.getLogger(ServiceParameterToleranceHandler.class);



	private static final String ROOT_XML_TAG = "Tolerance";
	private static final String PARAM = "Parameter";	
	private static final String XML_KEY_TAG	= "Key";  
	private static final String XML_NAME_TAG = "Name";
	private static final String XML_KEY_DELTA_MINUS = "deltaMinus";
	private static final String XML_KEY_DELTA_PLUS = "deltaPlus";
	private static final String XML_KEY_TARGET = "target";
	private static final String XML_KEY_ENABLED = "enabled";	
		

	/**
	 * The constructor appends "_TOLERANCE", and ".xml" is added on file access, so token "dev1"
	 * reads and writes "dev1_TOLERANCE.xml".
	 */
	private String token;
	private ServiceParameterToleranceGroup root;
	/**
	 * Null until initParameterTolerance runs; insertion order follows root.toMap, so the saved
	 * file lists parameters in the group's order.
	 */
	private LinkedHashMap tolerMap;
	private Listener listener;
	
	/**
	 * mapDependency maps a master key to its slave-key array; mapDependencyList is the inverse
	 * index, slave key to the list of masters that depend on it.
	 */
	private Map mapDependency = new HashMap();
	private Map mapDependencyList = new HashMap();
	
	/**
	 * -1 matches neither 0 nor 1, so the first getToleranceAnyEnabled call always reports a value.
	 */
	private int toleranceAnyEnabled = -1;
	
	class SliderDependency {
		String master;
		String[] slave;
		
		void processDependency() {
			
		}
		
	}

	
	public ServiceParameterToleranceHandler(String token, ServiceParameterToleranceGroup root) {
		this.root = root;
		this.token = token + "_TOLERANCE";
	}
	
	public void setListener(Listener l) {
		listener = l;
	}
	
	public MTParamInfo getParamInfo(String key) {
		return (MTParamInfo) tolerMap.get(key);
	}
	
	public ServiceParameterToleranceGroup getGroup() {
		return root;
	}
		
	/**
	 * The map must be filled before the restore, because saved entries are matched by key against
	 * tolerMap; keys absent from the map are ignored.
	 */
	public void initParameterTolerance() {
		tolerMap = new LinkedHashMap();
		root.toMap(tolerMap);
		
		restoreFromXMLFile();
	}
	
	public void cleanUp() {
		listener = null;
	}
	
	
	/**
	 * Null or empty slave arrays register nothing; otherwise both directions are recorded so a
	 * change to any slave can find its masters.
	 */
	public void initDependency(String master, String[] slaves) {
	    if( (slaves != null) && (slaves.length >= 1) ) {
	    	mapDependency.put(master, slaves);
	    	
	    	for(int i=0; i<slaves.length; i++) {
	    		List l = (List) mapDependencyList.get(slaves[i]);
	    		if( l == null ) {
	    			l = new ArrayList();
	    			mapDependencyList.put(slaves[i], l);
	    		}
	    		
	    		l.add(master);
	    	}
	    	
	    	if( log.isDebugEnabled() )
	    		log.debug("initDependency - " + mapDependency);
	    }
		
	}

	/**
	 * Each Parameter element is matched by its Key attribute, and only MTSliderInfo entries are
	 * updated, since instanceof is false for a missing key. Any failure (no file, parse error, bad
	 * number) is logged and ends the loop: entries already read keep the file values, later ones
	 * keep the group's.
	 */
	private void restoreFromXMLFile() {
	   BufferedInputStream is;
	   try {
		is = new BufferedInputStream(new FileInputStream(token + ".xml"));
		
		DocumentBuilderFactory xmlFactory = DocumentBuilderFactory.newInstance();
		// A file containing a DOCTYPE declaration makes parse throw, so nothing is restored.
		xmlFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		DocumentBuilder xmlBuilder = xmlFactory.newDocumentBuilder();
		Document doc = xmlBuilder.parse(is);
		NodeList list = doc.getElementsByTagName(PARAM);
		
		int len = list.getLength();
		for(int i=0; i<len; i++) {        		
			Element node = (Element) list.item(i);
			String key = node.getAttribute(XML_KEY_TAG);
			
			MTParamInfo info = (MTParamInfo) tolerMap.get(key);
			if( info instanceof MTSliderInfo ) {
				MTSliderInfo slInfo = (MTSliderInfo) info;
				if( slInfo != null ) {        			
					// Only the exact value 1 enables the tolerance; an empty or missing attribute
					// makes parseInt throw.
					slInfo.enableTolerance = (Integer.parseInt(node.getAttribute(XML_KEY_ENABLED)) == 1);
					slInfo.targetValue = Double.parseDouble(node.getAttribute(XML_KEY_TARGET));
					slInfo.toleranceDeltaMinus = Double.parseDouble(node.getAttribute(XML_KEY_DELTA_MINUS));
					slInfo.toleranceDeltaPlus = Double.parseDouble(node.getAttribute(XML_KEY_DELTA_PLUS));
				}
			}        			        		
		}
		
		is.close();
	   }catch(Exception eX) {
		   log.error("restoreFromXMLFile", eX);
	   }
	}
	
	/**
	 * Builds the document as text, one Parameter element per map entry; non-slider entries get
	 * only the Key attribute. Doubles are written by StringBuffer.append(double), the same text
	 * Double.parseDouble reads back in restoreFromXMLFile. The file is overwritten, and failures
	 * are only logged.
	 */
	public void saveToXMLFile() {			
		
		BufferedOutputStream bos = null;
		try {
			Iterator it = tolerMap.entrySet().iterator();
			StringBuffer sb = new StringBuffer();
			sb.append("<"); sb.append(ROOT_XML_TAG); sb.append(" device=\"");
			sb.append(root.getTitle()); sb.append("\">");
			while( it.hasNext() ) {
				Map.Entry entry = (Map.Entry) it.next();
				sb.append("<"); sb.append(PARAM); sb.append(" ");
				sb.append(XML_KEY_TAG); sb.append("=\"");
				sb.append(entry.getKey());
				sb.append("\" ");
				MTParamInfo info = (MTParamInfo) entry.getValue();
				if( info instanceof MTSliderInfo ) {
					MTSliderInfo sl = (MTSliderInfo) info;
					sb.append(XML_NAME_TAG); sb.append("=\"");
					sb.append(sl.name); 
					sb.append("\" ");
					sb.append(XML_KEY_ENABLED); sb.append("=\"");
					sb.append(sl.enableTolerance ? "1":"0");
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
			sb.append("</"); sb.append(ROOT_XML_TAG); sb.append(">");
		
			bos = new BufferedOutputStream(new FileOutputStream(token + ".xml"));
			bos.write(sb.toString().getBytes());
			bos.flush();
			bos.close();
			bos = null;
		}catch(Exception eX) {
			log.error("saveToXMLFile", eX);
		}finally {
			bos = null;
		}
	}
	
	
	/**
	 * ORs enableTolerance over all slider entries and puts "TOLERANCE-ANY-ENABLED" into exMap only
	 * when the 0/1 result differs from the last one reported. Example: first call with nothing
	 * enabled, -1 differs from 0, so IntegerParams[0] is put; a second identical call puts
	 * nothing.
	 */
	public void getToleranceAnyEnabled(Map exMap) {
		try {
			boolean tmp = false;		
			
			Iterator it = tolerMap.entrySet().iterator();
			while( it.hasNext() ) {
				Map.Entry entry = (Map.Entry) it.next();
				MTParamInfo info = (MTParamInfo) entry.getValue();
				if( info instanceof MTSliderInfo ) {
					MTSliderInfo sl = (MTSliderInfo) info;
					tmp |= sl.enableTolerance;
				}
			}
			
			int tmpAll = (tmp ? 1 : 0);		
		
			if( toleranceAnyEnabled != tmpAll ) {
				toleranceAnyEnabled = tmpAll;
				exMap.put("TOLERANCE-ANY-ENABLED", ServiceConstants.IntegerParams[toleranceAnyEnabled]);
			}
		}catch(Exception eX) {
			log.error("getToleranceAnyEnabled", eX);
		}
	}
	
	/**
	 * Every command value must be an MTSliderInfo whose key is already in tolerMap. The four
	 * fields are copied into the stored object, which then goes into exMap. Slave keys are only
	 * collected here; masters are recomputed after every command entry is applied, so each mean
	 * sees all of this command's new slave values.
	 */
	public void processToleranceCommand(Map newCommandMap, Map exMap) {
		Iterator it = newCommandMap.entrySet().iterator();
		ArrayList arList = null;
		while( it.hasNext() ) {
			Map.Entry entry = (Map.Entry) it.next();
			String key = (String) entry.getKey();			
			MTSliderInfo infoNew = (MTSliderInfo) entry.getValue();
			MTSliderInfo infoOld = (MTSliderInfo) tolerMap.get(key);
			infoOld.enableTolerance = infoNew.enableTolerance;
			infoOld.targetValue = infoNew.targetValue;
			infoOld.toleranceDeltaMinus = infoNew.toleranceDeltaMinus;
			infoOld.toleranceDeltaPlus = infoNew.toleranceDeltaPlus;
			exMap.put(key, infoOld);
			
			if( infoOld.isToleranceAlarmChanged() ) {				
				listener.dispatchToleranceAlarm(infoOld.key, infoOld.alarmStatus);
			}									
				
			// Only keys registered as slaves through initDependency are queued for the master
			// pass.
			List dep = (List) mapDependencyList.get(key);
			if( dep != null ) {
				if( arList == null )
					arList = new ArrayList();
				
				arList.add(key);								
			}
		}
		
		// A master is recomputed once for each of its slaves in the command; with the same inputs
		// each pass gives the same result.
		if( arList != null ) {
			Iterator iter = arList.iterator();
			while( iter.hasNext() ) {
				String key = (String) iter.next();
				List dep = (List) mapDependencyList.get(key);	
				Iterator itMaster = dep.iterator();
				while( itMaster.hasNext() ) {
					String masterKey = (String) itMaster.next();
					String[] depKey = (String[]) mapDependency.get(masterKey);
					// Master and slaves are read through root.getToleranceByKey, not tolerMap.
					MTSliderInfo master = root.getToleranceByKey(masterKey);
					// update master
					MTSliderInfo[] depInfo = new MTSliderInfo[depKey.length];
					// Example: slaves with targets 10 and 20 and deltaPlus 1 and 3 give the master
					// target 15 and deltaPlus 2; the master is enabled if any slave is.
					double target = 0.0;
					double dplus = 0.0;
					double dminus = 0.0;
					boolean enabled = false;
					for(int j=0; j<depInfo.length; j++) {
						depInfo[j] = root.getToleranceByKey(depKey[j]);
						target += depInfo[j].targetValue;
						dplus += depInfo[j].toleranceDeltaPlus;
						dminus += depInfo[j].toleranceDeltaMinus;
						enabled |= depInfo[j].enableTolerance;
					}
					
					// computing mean value
					target /= depInfo.length;
					dplus /= depInfo.length;
					dminus /= depInfo.length;
					
					// setting master
					master.targetValue = target;
					master.toleranceDeltaMinus = dminus;
					master.toleranceDeltaPlus = dplus;
					master.enableTolerance = enabled;
					exMap.put(master.key, master);
					if( master.isToleranceAlarmChanged() ) {				
						listener.dispatchToleranceAlarm(master.key, master.alarmStatus);
					}	
				}
			}
		}				
	}
	
	/**
	 * A RemoteException is logged and not rethrown, so a failing remote does not stop the copy.
	 */
	private void notifyAlarmCopyRemote(AlarmCopyRemote remote, int result) {
		try {
			if( remote != null )
				remote.alarmCopyStatus(result);
		}catch(RemoteException rEx) {
			log.error("notifyAlarmCopyRemote", rEx);
		}
	}
	
	/**
	 * A null group returns without notifying. Otherwise the remote receives 3 before copying, then
	 * 2 if copyServiceGroup returned true or 1 if it returned false.
	 */
	public void copy(ServiceParameterToleranceGroup nTolerance, 
				AlarmCopyRemote remote, 
				Map exMap) {
		
		if( nTolerance == null )
			return ;
		
		if( remote != null )
			notifyAlarmCopyRemote(remote, 3);			
	
		boolean copyResult = copyServiceGroup(nTolerance, exMap);
		
		if( remote != null ) {
			if( copyResult )
				notifyAlarmCopyRemote(remote, 2);
			else
				notifyAlarmCopyRemote(remote, 1);				
		}
	}
	
	/**
	 * Walks the leaves of the given group and, for each with a matching local key, copies the
	 * fields that differ; external leaves without a local match are skipped. Any exception returns
	 * false, leaving entries handled before it updated.
	 */
	private boolean copyServiceGroup(ServiceParameterToleranceGroup nTolerance, Map exMap) {
		try {
			ArrayList listLocal = new ArrayList();
			root.toLeafs(listLocal);
			
			ArrayList listExt = new ArrayList();
			nTolerance.toLeafs(listExt);
			
			Iterator itExt = listExt.iterator();		
			while( itExt.hasNext() ) {
				MTSliderInfo ext = (MTSliderInfo) itExt.next();
				MTSliderInfo local = root.getToleranceByKey(ext.key);
				if( local == null )
					continue;
				
				boolean changed = false;
				
				if( local.enableTolerance != ext.enableTolerance ) {
					local.enableTolerance = ext.enableTolerance;
					changed = true;
				}
				
				// Exact double comparison: any difference, however small, counts as a change.
				if( local.targetValue != ext.targetValue ) {
					local.targetValue = ext.targetValue;
					changed = true;
				}
				
				if( local.toleranceDeltaMinus != ext.toleranceDeltaMinus ) {
					local.toleranceDeltaMinus = ext.toleranceDeltaMinus;
					changed = true;
				}
				
				if( local.toleranceDeltaPlus != ext.toleranceDeltaPlus ) {
					local.toleranceDeltaPlus = ext.toleranceDeltaPlus;
					changed = true;
				}	
				
				// The alarm check runs for every matched leaf, changed or not, while exMap
				// receives only leaves whose fields changed.
				if( local.isToleranceAlarmChanged() )
					listener.dispatchToleranceAlarm(local.key, local.alarmStatus);
				
				if( changed )
					exMap.put(local.key, local);
				
			}
			
			return true;
		}catch(Exception eX) {
			log.error("copyServiceGroup", eX);
			return false;
		}
	}
	
	
	/**
	 * Every leaf is reset through initTolerance and put into exMap whether or not its values
	 * changed; leaves must be MTSliderInfo or the cast throws.
	 */
	public void restoreDefault(Map exMap) {
		ArrayList list = new ArrayList();
		root.toLeafs(list);
		Iterator it = list.iterator();
		while( it.hasNext() ) {
			MTSliderInfo info = (MTSliderInfo) it.next();
			info.initTolerance();
			
			if( info.isToleranceAlarmChanged() ) {				
				listener.dispatchToleranceAlarm(info.key, info.alarmStatus);
			}	
			
			exMap.put(info.key, info);
		}		
	}
	
	
	/**
	 * Called with the entry key and its alarmStatus whenever isToleranceAlarmChanged reports true
	 * after an update.
	 */
	public interface Listener {
		public abstract void dispatchToleranceAlarm(String key, int alarmStatus);
	}
	
}
