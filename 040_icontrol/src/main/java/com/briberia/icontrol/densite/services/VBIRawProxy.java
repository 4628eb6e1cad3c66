/*
 * Client-side proxy that caches parameters and raw caption bytes pushed by a service and serves
 * VBI raw data for input 1, always reporting data type 1. Notifications fill or replace the cache,
 * and getParameter falls back to the backend on a cache miss.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.generalAVInterfaces.VBI_RAW1_Interface;
import com.briberia.icontrol.service.MTGenericService_RI;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.service.VirtualControlGenProxy;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class VBIRawProxy extends VirtualControlGenProxy implements VBI_RAW1_Interface {

    /**
     * This two-byte payload is returned until the first raw caption event replaces it.
     */
    private byte[] ccRawData = {(byte)0x80,(byte)0x80};

    public VBIRawProxy(MTGenericService_RI _backend, Map _nameList) {
        super(_backend, _nameList);
    }

    /**
     * String keys update single cached parameters, and int-array keys are events looked up by
     * their own array instance, since arrays compare by identity.
     */
    public void notificationFromTheService(java.util.HashMap hm) {
        HashMap tempTable = hm;

        Set keyset = tempTable.keySet();
        Object[] key = keyset.toArray();
        for (int i=0; i< tempTable.size(); i++) {

            if (key[i] instanceof int[]) {
                int[] eventType = (int[]) key[i];

                // Event 1000 swaps in a whole new parameter map, and only when the value really is
                // a HashMap.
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
     * A cache hit avoids a remote call to the backend.
     */
    public Object getParameter(Object paramID)
        throws java.rmi.RemoteException {
    		// check the myParameters firstly
    		if ( myParameters!=null && myParameters.containsKey(paramID) )
    			return myParameters.get(paramID);
    		
            return my_backend.getParameter(paramID);
    }

    public int getDataType() throws java.rmi.RemoteException {
        return 1;
    }
    /**
     * returns the raw VBI data associated with the field
     */
    public byte[] getRawData(int iChannel, int iField)
        throws java.rmi.RemoteException, ParameterException {

        // Input numbers other than 1 raise an error; the field index plays no part in the result.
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
        // Adding a listener only enables the caption text alarm parameter; nothing is registered,
        // and removal is a no-op.
        this.setParameter("vCCTextAlarm_E", "SET", new Integer(1));
    }

    /**
     * Removes a listener to the vbi data
     */
    public void removeVBIListener(int iChannel)
        throws java.rmi.RemoteException, ParameterException {

    }
}
