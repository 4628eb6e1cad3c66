/*
 * Loads named folders of event ids from a per-device text file, then on each poll fetches those
 * events over SNMP and stores each folder's results. loadConfig must run first, because it fills
 * m_EventIds and m_Folders. getEvents walks m_EventIds in the same order, so folder i passed to
 * setFolders matches index i passed to setEvents.
 */
package com.briberia.icontrol.asi.protocol.MTM400;

import com.briberia.icontrol.asi.CustomEvents;
import com.briberia.icontrol.asi.snmp.SNMPTarget;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

public class MTMCustomEvents extends CustomEvents {

	private static final long serialVersionUID = 8160906472986237706L;

	private static final Logger log = Logger.getLogger(MTMCustomEvents.class);

  /**
   * Entry i names the folder whose ids sit at index i of m_EventIds.
   */
  private String[] m_Folders = new String[0];
  private Vector m_EventIds = new Vector();

  /**
   * Load the custom event folders and their event ids from the
   * given config file of the device.
   */
  public boolean loadConfig(String device, String filename) {
    try {
      // In the file, blank lines and "#" lines are skipped, "[Name]" starts a folder, "[END]"
      // stops reading, and any other line holds one integer id.
      StringBuffer fname = new StringBuffer(ConfigControl.BASE_DIR + '/' + device + '/' + filename);
      FileReader fr = new FileReader(fname.toString());
      BufferedReader bufR = new BufferedReader(fr);
      log.debug("loadConfig - Load custom events from " + fname);

      try {
        EventIds eventIds = new EventIds();
        Vector ids = new Vector();

        while (true) {
          String s = bufR.readLine();
          if (s == null)
            break;
          s = s.trim();
          if (s.length() == 0 || s.charAt(0) == '#')
            continue;
          else if ((s.charAt(0) == '[') && (s.charAt(s.length() - 1) == ']')) {
          	// A folder's ids are stored only when the next bracketed line arrives and only if
          	// there is at least one id. "[A] 5 7 [END]" yields folder A with {5,7}, a last folder
          	// with no bracket line after it is dropped, and ids before the first header are kept
          	// under a null folder name.
          	if(ids.size() > 0) {
          		eventIds.ids = new int[ids.size()];
          		
          		Iterator i = ids.iterator();
          		
          		int c = 0;
          		
          		while(i.hasNext()) {
          			Integer id = (Integer)i.next();
          			eventIds.ids[c++] = id.intValue();
          		}
          		
          		m_EventIds.add(eventIds);
          	}
          	
            String newFolderName = s.substring(1, s.length() - 1);
            if(!newFolderName.equals("END")) {
              log.debug("loadConfig - New event folder " + newFolderName);
              eventIds = new EventIds();
              ids = new Vector();
              eventIds.folder = newFolderName;
              continue;
            }
            break;
          }
          else {
          	try {
          		log .debug("loadConfig - New event " + s);
          		// A line that is not an integer is logged and skipped, and the folder keeps its
          		// other ids.
          		ids.add(new Integer(s));
          	}
          	catch(Exception e) {
          		log.error("loadConfig - Could not convert id=" + s + " to an integer.", e);
          	}
          }
        } // while
        int numFolders = m_EventIds.size();
        log.debug("loadConfig - Found " + numFolders + " folders");

        // With no folders found, false is returned and setFolders is not called.
        if (numFolders > 0) {
          m_Folders = new String[numFolders];
          for (int i = 0; i < numFolders; i++) {
            eventIds = (EventIds) m_EventIds.get(i);
            m_Folders[i] = eventIds.folder;
          }
          log.debug("loadConfig - Set folders");
          setFolders(m_Folders);
          return true;
        }
      } catch (Exception e) {
        log.debug("loadConfig - Reading file " + fname, e);
      }
      fr.close();
      return false;

    } catch (FileNotFoundException ioe) {
      log.warn("loadConfig - Config file '" + filename + "' not found");
    } catch (Exception e) {
      log.error("loadConfig - Failed to load from file " + filename, e);
    }
    return false;
  }

  private void getEvents(SNMPTarget snmpTarget, int idx, EventIds eventIds) {
  	log.debug("getEvents - for folder: " + eventIds.folder);
  	Vector events = new Vector();

  	int ids[] = eventIds.ids;
  	
  	int num = ids.length;
  	
    // The loop stops when communication drops or canContinue is false. An exception for one id is
    // logged and skipped, and only element 1 of each event array is kept.
    for (int i = 0; i < num && snmpTarget.getCommState() && snmpTarget.canContinue(); i++) {
      try {
        String[] event = EventTable.getEvent(snmpTarget, ids[i]);
        if (event != null) {
          events.add(event[1]);
        }
      } catch (Exception e) {
        log.info("getEvents - event=" + ids[i] + " e=" + e);
      }
    } // for
  
    // A lost link stores an empty list in place of the partial results.
    if(!snmpTarget.getCommState()) {
    	events = new Vector();
    }
    setEvents(idx, copyFromVector(events));
  }
  
  public void getEvents(SNMPTarget snmpTarget) {
    hasChanged = 0L;
    
    int numFolders = m_EventIds.size();
    if (numFolders > 0) {
      for(int i = 0; i < numFolders; i++) {
      	EventIds eventIds = (EventIds)m_EventIds.get(i);
        getEvents(snmpTarget, i, eventIds);
      }
    }
  }
  
  /**
   * Copies the elements in order into a new String array of equal size; an element that is not a
   * String throws ClassCastException.
   */
  private static final String[] copyFromVector(Vector priorityVec) {

    int num = priorityVec.size();
    String[] priority = new String[num];

    for (int i = 0; i < num; i++) {
      priority[i] = (String) priorityVec.elementAt(i);
    }

    return priority;
  }
  
	private static class EventIds {
		public String folder;
		public int[] ids = {};
	}
}
