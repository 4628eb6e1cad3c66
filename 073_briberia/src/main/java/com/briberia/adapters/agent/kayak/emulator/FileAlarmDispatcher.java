/*
 * Emulator alarm dispatcher that appends a timestamped line to a dump file in the working
 * directory whenever a URI's state or text differs from the last value written. Only the (URI,
 * state) and (URI, text) forms do anything; the other dispatch, unregister and poke methods are
 * empty.
 */
package com.briberia.adapters.agent.kayak.emulator;

import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.monako.generic.alarms.AlarmDispatcher;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * FileAlarmDispatcher
 */
public class FileAlarmDispatcher implements AlarmDispatcher {
	
	/**
	 * Last value per URI, an Integer for states and a String for texts, so a URI used with both
	 * forms counts as changed each time they alternate.
	 */
	private Map uriToValueMap;
	private PrintWriter out;
	private Date current;
	private final static Log log =  LogFactory.getLog(FileAlarmDispatcher.class);
	
	public FileAlarmDispatcher() {
		try {
			// FileOutputStream creates or truncates the file; on failure only an error is logged
			// and out and current stay null.
			out = new PrintWriter(
					new FileOutputStream( "alarm_dispatcher_dump.txt" ));
			current = new Date();
		} catch (Exception ex) {
			log.error("unable to instanciate FileAlarmDispatcher: ex=" + ex);
		}
		uriToValueMap = new HashMap();
	}
	
	public void dispatch(String url, String name, int status, String message,
			String[] path, String deviceClass, String deviceURI, int type) {
		
		// dont support UI Alarm mgmt
	}

    public void dispatch(String theURI, int theAlarmState, String theAlarmText) {

		// dont support history messages
    }

	
	public void dispatch(String theURI, int theAlarmState) {
		Object value = uriToValueMap.get(theURI);
		if ( (value == null) || (!value.equals(new Integer(theAlarmState)))) {
			uriToValueMap.put(theURI, new Integer(theAlarmState));
			// The one Date is reset to now before each line instead of being created anew.
			current.setTime(System.currentTimeMillis());
			// State 30 prints as ON and any other state as OFF.
			out.println(current + " " + theURI + " : " + ( (theAlarmState == 30) ? "ON" : "OFF"));
			out.flush();
		}
	}

	
	public void dispatch(String theURI, String theAlarmText) {
		Object value = uriToValueMap.get(theURI);
		if ( (value == null) || (!value.equals(theAlarmText))) {
			uriToValueMap.put(theURI, theAlarmText);
			current.setTime(System.currentTimeMillis());
			out.println(current + " " + theURI + " : " + theAlarmText);
			out.flush();
		}

	}

	public void unregister(String baseURI) {
	}

    public void dispatchAlarms(Alarm[] signal) {
    }

    public void poke() {
    }

}
