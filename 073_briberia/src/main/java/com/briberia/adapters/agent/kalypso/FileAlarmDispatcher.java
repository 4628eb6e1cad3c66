/*
 * Writes alarm changes to a local text file instead of forwarding them. The two-argument dispatch
 * methods look up the last value recorded for a URI and print and flush a line only when the new
 * value differs, so each URI is written once per change.
 */
package com.briberia.adapters.agent.kalypso;

import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.monako.generic.alarms.AlarmDispatcher;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FileAlarmDispatcher implements AlarmDispatcher {
    /**
     * Holds the last value per URI for both integer states and text labels; a URI fed both kinds
     * always counts as changed, because an Integer never equals a String.
     */
    private Map uriToValueMap;
    private PrintWriter out;
    private static final Log log = LogFactory.getLog(FileAlarmDispatcher.class);

    public FileAlarmDispatcher() {
	try {
		// Opened once per instance, relative to the working directory; an existing file of that
		// name is truncated.
		out = new PrintWriter(new FileOutputStream("alarm_dispatcher_dump.txt"));
	} catch (Exception ex) {
	  log.error("unable to instanciate FileAlarmDispatcher: ex="+ex);	
	}
	uriToValueMap = new HashMap();	
    }

    public void dispatch(
        String url,
        String name,
        int status,
        String message,
        String[] path,
        String deviceClass,
        String deviceURI,
        int type) {
    }

    public void dispatch(String theURI, int theAlarmState, String theAlarmText) {
    }

    public void dispatch(String theURI, int theAlarmState) {
      Object value = uriToValueMap.get(theURI);
      if (value == null || !value.equals(new Integer(theAlarmState))) {	
	uriToValueMap.put(theURI, new Integer(theAlarmState));
	// State 30 prints ON; any other state, such as 10, prints OFF.
	out.println(theURI +" : "+(theAlarmState == 30 ? "ON":"OFF"));
	out.flush();
      }
    }

    public void dispatch(String theURI, String theAlarmText) {
      Object value = uriToValueMap.get(theURI);
      if (value == null || !value.equals(theAlarmText)) {	
	uriToValueMap.put(theURI, theAlarmText);
	out.println(theURI +" : "+theAlarmText);
	out.flush();
      }
    }
    
    public void unregister(String baseURI) {
    }

    public void dispatchAlarms(Alarm[] signal) {
    }

    public void poke () {
    }
}
