/*
 * Client-side proxy that caches parameters and raw caption bytes pushed by a service and answers
 * VBI raw-data queries for input 1 only. Notifications replace or update the cache, getParameter
 * reads the cache before calling the backend, and the data type comes from the cached parser-type
 * parameter.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.generalAVInterfaces.VBI_RAW1_Interface;
import com.briberia.icontrol.service.MTGenProxy;
import com.briberia.icontrol.service.MTGenericService_RI;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.ParameterException;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SCP1121_31Proxy extends MTGenProxy implements VBI_RAW1_Interface {

    /**
     * This default two-byte payload is returned until a raw caption notification arrives.
     */
    private byte[] ccRawData = {(byte)0x80,(byte)0x80};

    public SCP1121_31Proxy(MTGenericService_RI _backend, Map _nameList) {
        super(_backend, _nameList);
    }

    /**
     * Int-array keys are event types and string keys are single parameter updates. Array keys
     * match by identity, so lookups use the exact key instance taken from the key set.
     */
    public void notificationFromTheService(java.util.HashMap hm) {
        HashMap tempTable = hm;

        Set keyset = tempTable.keySet();
        Object[] key = keyset.toArray();
        for (int i=0; i< tempTable.size(); i++) {

            if (key[i] instanceof int[]) {
                int[] eventType = (int[]) key[i];

                // Event 1000 replaces the whole parameter cache with the map it carries, but only
                // if the value is a HashMap.
                if (eventType[0] == 1000) {
                    Object xxx = hm.get(eventType);
                    if (xxx instanceof HashMap) {
                        myParameters = (HashMap) xxx;
                    }
                } else if ((eventType[0] == 10180) && (eventType.length == 3) &&
                           (eventType[2] == 110105)) {
                    ccRawData = (byte[]) hm.get(key[i]);
                }
            } else if (key[i] instanceof String) {
                myParameters.put(key[i], hm.get(key[i]));
            }
       }
    }

    /**
     * Cached values win, so a key missing from the cache costs a remote call.
     */
    public Object getParameter(Object paramID)
        throws java.rmi.RemoteException {
    		// check the myParameters firstly
    		if ( myParameters!=null && myParameters.containsKey(paramID) )
    			return myParameters.get(paramID);
    		
            return my_backend.getParameter(paramID);
    }

    public int getDataType() throws java.rmi.RemoteException {
        MTParameter p = (MTParameter) myParameters.get("ccParserType");
        if (p == null) return 0;
        // Parser type 1 gives 1; a missing parameter or any other value gives 0.
        switch ((Integer) p.getValue()) {
            case 0: return 0;
            case 1: return 1;
            default: return 0;
        }
    }
    /**
     * returns the raw VBI data associated with the field
     */
    public byte[] getRawData(int iChannel, int iField)
        throws java.rmi.RemoteException, ParameterException {

        // Only input 1 exists; the field argument is ignored and the latest payload is returned.
        if (iChannel != 1) throw new ParameterException("Invalid Input " +
                iChannel);
        return ccRawData;
    }

    /**
     * Adds a listener to the vbi data.
     */
    public void addVBIListener(int iChannel)
        throws java.rmi.RemoteException, ParameterException {
        if (iChannel != 1) throw new ParameterException("Invalid Input " +
                iChannel);
        // Registering a listener switches on caption extraction through a set on the 525 extract
        // parameter; removal does nothing.
        this.setParameter("525_vCCExtract", "SET", new Integer(1));
    }

    /**
     * Removes a listener to the vbi data
     */
    public void removeVBIListener(int iChannel)
        throws java.rmi.RemoteException, ParameterException {

    }
}
