/*
 * Answers VBI and closed-captioning queries for one video input from a local copy of service
 * parameters and from pushed events. notificationFromTheService fills that state: a 1000 key
 * replaces the whole parameter table, 10180 keys update presence values or raw caption bytes, and
 * string keys overwrite single entries. getParameter, getDataType and the presence and raw-data
 * getters read this state, and getParameter falls back to the backend for uncached IDs. Each
 * per-input query throws ParameterException unless the input or channel number is 1.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.generalAVInterfaces.VBI2_Interface;
import com.briberia.icontrol.generalAVInterfaces.VBI_RAW1_Interface;
import com.briberia.icontrol.service.CloseCaptioningData;
import com.briberia.icontrol.service.MTGenProxy;
import com.briberia.icontrol.service.MTGenericService_RI;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.ParameterException;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Proxy object class
 */
public class VCP1021_29Proxy extends MTGenProxy implements VBI2_Interface, VBI_RAW1_Interface {

	private int ccValidity = 0;
    private CloseCaptioningData    ccData = null;
	/**
	 * Returned by getRawData; keeps these two bytes until a 10180 event delivers a byte array.
	 */
	private byte[] ccRawData = new byte[]{(byte)0x80, (byte)0x80};

    /**
     * Stored as received from 10180 events; getVBIParameterPresence turns 0 into 1 and anything
     * else into 0.
     */
    private int kCCPresVal;
    private int kvChipPresVal;

    public VCP1021_29Proxy( MTGenericService_RI _backend, Map _nameList )
	{
        super(_backend,_nameList);
    }

    public void notificationFromTheService(HashMap hm){

        HashMap tempTable = hm;
		Set keyset= tempTable.keySet();

		// Values are looked up with the original key objects, since int[] keys match by identity
		// and only the array instance held in hm finds its value.
		Object[] key=keyset.toArray();
        
		for(int i=0;i<tempTable.size();i++){
            if(key[i] instanceof int[]){
                int [] eventType = (int[])key[i];
                // 1000: complete parameter table
                if(eventType[0]== 1000){
                    Object xxx = hm.get(eventType);
                    if ( xxx instanceof HashMap){
                        myParameters=(HashMap)xxx;
                    }
                // 10180: VBI presence and raw data events
                }else if(eventType[0]==10180){

                    // Five-element keys carry the VBI parameter type at index 4 with an Integer
                    // value; three-element keys carry it at index 2, where 110105 brings a byte
                    // array.
                    if(eventType.length==5){
                        if(eventType[4]==110060)
                            kvChipPresVal = ((Integer)hm.get(key[i])).intValue();
                        else if (eventType[4]==110048)
                            kCCPresVal = ((Integer)hm.get(key[i])).intValue();
                    }else if(eventType.length==3){
                        if(eventType[2]==110105){
                            ccRawData = (byte[])hm.get(key[i]);
                        }
                    }

                }
            }else if(key[i] instanceof String){
                // Single string entries are merged only after a full table exists; before that
                // they are dropped.
                if (myParameters!=null) {
                    myParameters.put(key[i],hm.get(key[i]));
                }
            }
        }
    }

    public Object getParameter( Object _paramID ) throws RemoteException 
	{
        	
		// Cached values win; anything not cached, or every ID before the first table arrives, goes
		// to the backend.
		if(myParameters!=null && myParameters.containsKey(_paramID))
        	return myParameters.get(_paramID);
        else
        	return my_backend.getParameter(_paramID);
    }	

    /**
   * Checks if the CC data is valid !!!
   * @param iVideoInputID the ID of the video input  
   */  

    public String getCloseCaptioningValidity(Integer iVideoInputID) throws ParameterException{

        if(iVideoInputID.intValue() != 1)
            throw new ParameterException("Invalid Input "+iVideoInputID);


        return (ccValidity==1) ? "OK" : "ERROR";
          
    }

  /** Get the CC data 
   * @param iVideoInputID the ID of the video input  
   */  
    public CloseCaptioningData getCloseCaptioningData(Integer iVideoInputID) throws ParameterException{

        if(iVideoInputID.intValue() != 1)
            throw new ParameterException("Invalid Input "+iVideoInputID);

        if(ccData != null){
            return ccData;
        }else
            throw new ParameterException("CC Data Not Found !!");


    }



    public String getVChipRating( Integer iVideoInputID) throws ParameterException {

        if(iVideoInputID.intValue() != 1)
            throw new ParameterException("Invalid Input "+iVideoInputID);

        String result=null;

        return result; 
    }

    public String getKey(int type){
        return null;
    }

    /**
     * Example: kCCPresVal 0 makes type 110048 return 1, and a nonzero value returns 0; types other
     * than 110048 and 110060 return 1.
     */
    public int getVBIParameterPresence(int iVideoInputID, int iVBIParameterType) throws ParameterException{
        if(iVideoInputID != 1)
            throw new ParameterException("Invalid Input "+iVideoInputID);

        // 110048: closed captioning, 110060: V-chip
        if(iVBIParameterType == 110048)
            return (kCCPresVal==0)  ? 1  : 0 ;
        else
            if(iVBIParameterType == 110060)
                return (kvChipPresVal==0)  ? 1  : 0 ;
            else
                return 1;

    }
    
    public int getDataType() throws RemoteException
    {
    	// With no table or no ccParserType entry the type is 0; the entry's value must be an
    	// Integer.
    	MTParameter p = (myParameters == null) ? null : (MTParameter)myParameters.get("ccParserType");
    	
    	if (p==null)
    		return 0;
    	
    	// Only a value of 1 yields 1; 0 and any other value, such as 2, yield 0.
    	switch (((Integer)(p.getValue())).intValue())
    	{
    	 	case 0:
    	 		return 0;
    	 	case 1:
    	 		return 1;
    	 		
    	 	default:
    	 		return 0;
    	}
    	
    }

    public byte[] getRawData(int iChannel,int iField) throws RemoteException, ParameterException
    {
    	if(iChannel != 1)
            throw new ParameterException("Invalid Input "+iChannel);
    	
    	// Only the channel is checked; iField does not change the result, the latest bytes stored
    	// by notificationFromTheService.
    	return ccRawData;
    }
    
    public void addVBIListener(int iChannel) throws RemoteException, ParameterException
    {
    	if(iChannel != 1)
            throw new ParameterException("Invalid Input "+iChannel);
    	
        setParameter("ntsc_vCCPresAlarm_M", "SET", new Integer(1));
        setParameter("ntsc_vCCExtract","SET", new Integer(1));
    }
    
    public void removeVBIListener(int iChannel) throws RemoteException, ParameterException
    {
    }
}
