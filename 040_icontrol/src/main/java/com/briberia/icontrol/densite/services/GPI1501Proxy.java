/*
 * Keeps a local copy of the settings of eight general-purpose I/O channels.
 * notificationFromTheService reads the service's parameter updates into a per-channel config array
 * and a label map, and the getters return these to callers. An int[] key whose first element is
 * 1000 carries the whole parameter map and refreshes all eight channels at once. A String key
 * updates one parameter and, if it is a config or label key, only that channel. setGPIState works
 * the other way, sending a SET for one channel's state through the inherited setParameter.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.generalAVInterfaces.GPI1501ProxyInterface;
import com.briberia.icontrol.service.MTGenProxy;
import com.briberia.icontrol.service.MTGenericService_RI;
import com.briberia.icontrol.service.MTParameter;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class GPI1501Proxy extends MTGenProxy implements GPI1501ProxyInterface {

	private static final long serialVersionUID = -3704811831071164505L;
	private static final Logger log = Logger.getLogger(GPI1501Proxy.class);
    
    /**
     * Indexed by channel 0-7. It is filled from each "dGPIIOConfig-<n>" parameter's Integer value.
     */
    private int[] mGPIConfig = new int[8];
	private HashMap mGPIName = new HashMap();
    
    public GPI1501Proxy(MTGenericService_RI _backend, Map _nameList) {
    	super(_backend,_nameList);
    }

    public void notificationFromTheService(HashMap hm) {

        HashMap tmp = hm;

        Set keyset = tmp.keySet(); // all the keys in the Map
        Object[] key = keyset.toArray();
        
        // A copy of the old map replaces it on every notification. A map already returned by
        // getGPIName keeps its old contents, and a notification carrying only some label keys
        // changes just those names.
        mGPIName = new HashMap(mGPIName);
        
        for (int tmpIdx = 0; tmpIdx < tmp.size(); tmpIdx++) {
            if (key[tmpIdx] instanceof int[]) {
                int[] eventType = (int[]) key[tmpIdx];
                if (eventType[0] == 1000) {
                    // Arrays use identity for equals and hashCode, so this lookup works only
                    // because eventType is the key object taken from this same map.
                    Object obj = hm.get(eventType);
                    if (obj instanceof HashMap) {
                        myParameters = (HashMap) obj;
                        
                        for (int gpiIdx = 0; gpiIdx < 8; gpiIdx++) {
                            mGPIConfig[gpiIdx] =
                                ((Integer) ((MTParameter) (myParameters.get("dGPIIOConfig-" +gpiIdx))).getValue()).intValue(); 
                            mGPIName.put("dGPIIOLabel-" +gpiIdx,((MTParameter) (myParameters.get("dGPIIOLabel-" +gpiIdx))).getValue());
                        }
                        
                    }
                } else {
                    if (eventType[0] == 60000 && eventType[1] == 50246) {
                    }
                }
            } else if (key[tmpIdx] instanceof String) {

                myParameters.put(key[tmpIdx], hm.get(key[tmpIdx])); // to update param
                
                String s = (String)key[tmpIdx];
                int i=0;
                if ( (s).startsWith("dGPIIOConfig-") ) {
                    // For "dGPIIOConfig-3", the split gives ["dGPIIOConfig", "3"], so i = 3. The
                    // index must fall in 0-7 to fit mGPIConfig.
                    i = Integer.parseInt( s.split("-")[1] );
                    mGPIConfig[i] = ((Integer) ((MTParameter) (myParameters.get( s ))).getValue()).intValue();
                } else if ((s).startsWith("dGPIIOLabel-") && s.split("-").length==2) {
                    // the key already has the form "dGPIIOLabel-<index>"
                    mGPIName.put(s,((MTParameter) (myParameters.get( s ))).getValue());
                }
            }
        }

    }

    //****************************************************************************************************
    //Proxy methods ...
    //****************************************************************************************************

    public int[] getGPIConfig() {
    	// Returns the live array, not a copy, so later notifications change what callers already
    	// hold.
    	return mGPIConfig;
    }

    public HashMap getGPIName() {
		return mGPIName;
	}

	public void setGPIState(int i, int val) {
		try {
			// For i = 2 and val = 1, this sends "dGPIIOState-2" = 1. A RemoteException is logged
			// and not passed on to the caller.
			this.setParameter("dGPIIOState-" + i , "SET", new Integer(val) );
		} catch (RemoteException rex) {
			log.error("setGPIState", rex);
		}
	}

	public String getDeviceStatus() {
		return "OK";
	}
	
}
