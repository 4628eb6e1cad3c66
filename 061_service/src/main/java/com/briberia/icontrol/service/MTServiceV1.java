/*
 * Stores the service's lookup attributes as XML through a shared SAX handler and
 * serviceAttributesDAO. Reading tries the superclass's binary format first, then the XML source.
 * The default ServiceControlled and UIDescriptor entries are merged with the stored ones. Data
 * read from the binary format is written straight back as XML, so later reads use XML. A disabled
 * flag turns status updates into a disable call.
 */
package com.briberia.icontrol.service;

import java.rmi.RemoteException;
import java.util.ArrayList;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.ServiceControlled;
import net.jini.lookup.entry.UIDescriptor;

import org.apache.log4j.Logger;
import org.xml.sax.InputSource;

public abstract class MTServiceV1 extends MTService {
    
	/**
	 * When true, updateGlobalStatusToJini disables the service instead of publishing status.
	 */
	protected boolean disabled = false;
	/**
	 * One handler instance both writes and parses the XML.
	 */
	private ServiceSAXHandler stc = new ServiceSAXHandler();
	protected String persistenceFileName;
    
	private static Logger log = Logger.getLogger(MTServiceV1.class);
	
	public MTServiceV1() throws RemoteException {
        super();
	}
	
    
	/**
	 * Null state or attrs is written unchanged. Otherwise null, ServiceControlled and UIDescriptor
	 * entries are dropped because reading restores those from the defaults; the state is written
	 * even when nothing remains. False is returned only on an exception.
	 */
	protected boolean writeServiceAttributes(PersistentData state) {
        log.debug("writeServiceAttributes - in XML");
        // Filtered entries go into a copy, so the caller's state keeps its full attribute array.
        PersistentData temp = new PersistentData();
        ArrayList sc = new ArrayList();
        try {
            if (state == null || state.attrs == null) {
                stc.writeData(serviceAttributesDAO, state);
            } else {
                boolean checkUIDesciptor = true;
                try {
                    // Probes for UIDescriptor so the instanceof test below runs only when that
                    // class can be loaded.
                    Class.forName("net.jini.lookup.entry.UIDescriptor");
                } catch (Exception e) {
                    checkUIDesciptor = false;
                }
                for(int i = 0; i < state.attrs.length; i++) {
                    if(state.attrs[i] != null &&
                            !(state.attrs[i] instanceof ServiceControlled) &&
                            !(checkUIDesciptor && ((Object) state.attrs[i] instanceof UIDescriptor))) {
                        sc.add(state.attrs[i]);
                    }
                }
                temp.serviceID = state.serviceID;
                temp.groups = state.groups;
                temp.locators = state.locators;
                // The array is sized to the kept entries only, with no null slots.
                temp.attrs = new Entry[sc.size()];
                for(int i = 0; i < sc.size(); i++) {
                    temp.attrs[i] = (Entry)sc.get(i);
                }
                stc.writeData(serviceAttributesDAO, temp);
            }
            return true;
        } catch (Exception exc) {
            log.error("writeServiceAttributes", exc);
            return false;
        }
    }
	
    
	protected PersistentData readServiceAttributes () {
	    try {
    		// A non-null result means the old binary file exists; it takes priority over the XML.
    		PersistentData pers = super.readServiceAttributes();
    		boolean mustConvertToXML = false;
    		if (pers != null) {
    		    log.info("readServiceAttributes - old binary file has been read");
    		    mustConvertToXML = true;
    		} else {
    		    log.debug("readServiceAttributes - from XML");
    		    // A null source means there is no XML to read, and the method returns null before
    		    // any defaults are merged.
    		    InputSource src = serviceAttributesDAO.getInputSource();
    		    if (src == null) {
    		        log.info("readServiceAttributes - there is no xml file to be read");
    		        return null;
    		    } else {
    		      pers = stc.parse(src);
    		    }
    		}
    		// Defaults are added first and stored entries after them, so the merged array lists
    		// defaults first.
    		ArrayList sc = new ArrayList();
    		
    		if (defaultServiceAttributes != null) {
    		    boolean checkUIDesciptor = true;
    		    try {
						Class.forName("net.jini.lookup.entry.UIDescriptor");
					} catch (Exception e) {
					    checkUIDesciptor = false;
					}
    		    for(int i = 0; i < defaultServiceAttributes.length; i++) {
    		        // From the defaults, only ServiceControlled and UIDescriptor entries are kept;
    		        // other defaults are not added.
    		        if (defaultServiceAttributes[i] instanceof ServiceControlled) {
    		            sc.add(defaultServiceAttributes[i]);
    		        } else {
    		            if (checkUIDesciptor) {
    		                if ((Object) defaultServiceAttributes[i] instanceof UIDescriptor)
    		                    sc.add(defaultServiceAttributes[i]);
    		            }
    		        }
    		    }
    		}
    		if (pers != null) {
    		    if(pers.attrs != null && pers.attrs.length != 0) {
        			for(int i = 0; i < pers.attrs.length; i++) {
        			    // Stored ServiceControlled entries are skipped so that the defaults alone
        			    // supply them. Stored UIDescriptor entries are not filtered here.
        			    if (pers.attrs[i] != null &&
        			            !(pers.attrs[i] instanceof ServiceControlled)) {
        			        if (log.isDebugEnabled())
        			            log.debug("readServiceAttributes - read: " + ((Object) pers.attrs[i]).getClass().getName());
        			        sc.add(pers.attrs[i]);
        			    }
    		        }
    		    }
    		}
    		if (pers != null) {
    		    // Replaces the read attributes with the merged list. With no stored attributes,
    		    // only the kept defaults remain.
    		    pers.attrs = new Entry[sc.size()];
    		    for(int i = 0; i < sc.size(); i++) {
    		        pers.attrs[i] = (Entry)sc.get(i);
    		    }
    		}
    		if (mustConvertToXML) {
				try {
					// writeServiceAttributes catches its own exceptions and returns false. Its
					// result is ignored, so a failed conversion leaves the binary file as the
					// source for the next read.
					writeServiceAttributes(pers);
				} catch (Exception e) {
				    log.error("readServiceAttributes - can't convert old binary format to XML", e);
				}
		    }
    		return pers;
    	} catch (Exception exc) {
            // Any failure while reading or merging is logged and reported as null, the same as
            // having nothing stored.
            log.error("readServiceAttributes", exc);
            return null;
        }
    }
    
    
    public void updateGlobalStatusToJini(boolean error, boolean warning) {
        // While disabled, no status is pushed; disableService is called on every update instead.
        if (!disabled)
    		super.updateGlobalStatusToJini(error, warning);
    	else
    		disableService();
    }
    
}
