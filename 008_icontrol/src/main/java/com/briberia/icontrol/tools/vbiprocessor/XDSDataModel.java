/*
 * Keeps the latest value for each of 13 XDS data types and reports every change to the owning
 * VBIProcessor, which fires xdsNotify to its listeners. Erase stores null through update, so erase
 * and update share one change test under a lock on the retainer array.
 */
package com.briberia.icontrol.tools.vbiprocessor;

import java.util.Calendar;

import org.apache.log4j.Logger;

public class XDSDataModel {
	private static final Logger log = Logger.getLogger(XDSDataModel.class);
	
	private Object[] retainer = new Object[13];
	private final VBIProcessor owner;

	public XDSDataModel(VBIProcessor owner) {
		this.owner = owner;
	}
	
	public void reset() {
		erase(-1);
	}

	public void erase(int type) {
		// -1 erases all XDS data types
		if(type == -1) {
			log.debug("[erase] Erase all XDS data");
			
			synchronized(retainer) {
				for (int i = 0; i < retainer.length; i++) {
					update(null, i);
				}
			}
		} else
		if(type < 0 || type >= retainer.length) {
			return;
		}
		
		update(null, type);
	}
	public void update(Object data, int type) {
		if(type < 0 || type >= retainer.length) {
			return;
		}
		
		if(log.isDebugEnabled()) {
			synchronized(retainer) {
				Object oldVal = retainer[type];
				
				if( (oldVal == null && data != null) ||
					(oldVal != null && !retainer[type].equals(data)) )
				{
					// type 5 holds the program id as a Calendar
					if(data != null && type == 5) {
						Calendar cal = (Calendar) data;
						log.debug("[update] type=XDS_PROGRAM_ID, data="+cal.getTime());						
					} else {
						log.debug("[update] type="+type+", data=\""+data+"\"");						
					}
				}
			}
		}
		
		synchronized(retainer) {
			Object oldVal = retainer[type];
			// A change is null to non-null, or a stored value not equal to the new one; storing
			// the same string twice fires once, and null into an empty slot fires nothing.
			if( (oldVal == null && data != null) ||
				(oldVal != null && !retainer[type].equals(data)) )
			{
				retainer[type] = data;
				owner.fireEvent_xdsNotify(type, oldVal, data);
			}
		}
	}

	/**
	 * Unlike update, an out-of-range type throws instead of being ignored.
	 */
	public Object get(int type) {
		if(type < 0 || type >= retainer.length) {
			throw new IllegalArgumentException("Bad XDS data type ("+type+")");
		}
		
		synchronized(retainer) {
			return retainer[type];
		}
	}
}
