/*
 * Models an auto-calibration trigger as a choice (OFF/ON) plus a status (Success, Out Of Range,
 * Calibrating..). set queues a one-byte command carrying optionByteVal at the head of the outgoing
 * list and marks the service blocked. get either republishes the last state when called without
 * bytes, or decodes a reply, resets the choice to OFF and publishes the status. After each get,
 * every registered relation re-evaluates and activates or deactivates its target. setService must
 * be called before set, because set writes to the service.
 */
package com.briberia.icontrol.densite.services.info;

import com.briberia.icontrol.densite.services.MTDensiteCardService;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Vector;

public class ServiceParamCalibrationInfo implements ServiceParamInfoVirtual_I{

	/**
	 * An optionByteVal of -1 disables both sending and decoding.
	 */
	protected int numberOfBytes,optionByteVal;
	protected int opCode_S,opCode_V;
	protected String strKeyStatus,strKeyChoice;
    protected MTStatusInfo status;
    protected MTDensiteCardService service;
    /**
     * actualValChoice is 1 after a trigger and goes back to 0 once a reply is decoded.
     */
    protected int actualValChoice,actualValStatus,numberOfInfo = 1;
	protected MTChoiceInfo choice;
    private boolean initialized = false;
    protected boolean activeChoice = true, activeStatus = true;
    protected Vector relations;
    
    public ServiceParamCalibrationInfo(int opCode_S,int opCode_V,int numberOfBytes,int optionByteVal,String keyC,String keyS)
    {
        this.numberOfBytes = numberOfBytes;
        this.optionByteVal = optionByteVal;
        this.opCode_S = opCode_S;
        this.opCode_V = opCode_V;
        strKeyChoice = keyC;
        strKeyStatus = keyS;
        
        status = new MTStatusInfo();
        status.name = "Calibration Status";
        status.status = new MTStatus[3];
        status.status[0] = new MTStatus("Success","OK",(byte)1);
        status.status[1] = new MTStatus("Out Of Range","ERR",(byte)1);
        status.status[2] = new MTStatus("Calibrating..","CAL.",(byte)1);
        
        choice = new MTChoiceInfo();
        choice.name = "Auto Calibration";
        choice.choices = new MTChoice[2];
        choice.choices[0] = new MTChoice("OFF","OFF",true);
        choice.choices[1] = new MTChoice("ON","ON",true);
        
    }
    public MTParameter[][] getInfo()
    {
        MTParameter[][] inf = new MTParameter[1][2];
        // The flags set by activate are copied onto the shared info objects before those objects
        // are wrapped.
        choice.isActive = activeChoice;
        status.isActive = activeStatus;
        inf[0][0] = new MTParameter(choice,22,activeChoice,2);
        inf[0][1] = new MTParameter(status,23,activeStatus,1);
                
    	return inf;
    }
    public boolean set(String s,String type,Object val,LinkedList ex)
    {
        // Only turning calibration on is accepted, through SET 1 or inc. SET 0, dec and any other
        // type return false without queueing anything.
        if (type.equalsIgnoreCase("SET"))
        {
            int tmp = ((Integer)val);
            if (tmp == 1)
                actualValChoice = tmp;
            else
                return false;
        }
        else if (type.equalsIgnoreCase("inc")) 
            actualValChoice = 1;
        else if (type.equalsIgnoreCase("dec"))
            return false;
        else
            return false;
    
        if (optionByteVal == -1)
            return false;
    
        // The payload is the single option byte, and the choice key routes it.
        byte[] x = new byte[1];
        
        x[0] = (byte) optionByteVal;
    
        MessageKey m = new MessageKey(strKeyChoice,x);
    
        // addFirst places the command ahead of anything already queued.
        ex.addFirst(m);
    
        service.accessBlocked = true;

        return true;
    }

    private void processRelation(HashMap exchangeMap){
        
        if(relations != null){
            for(int i=0; i < relations.size();i++){
                ServiceParamInfoRelation_I inf = (ServiceParamInfoRelation_I)relations.get(i);
                inf.getTargetInfo().activate(inf.getTargetIndex(),inf.isConditionTrue(),exchangeMap);
            }
        }
        
    }
    public boolean get(byte[] bytes,HashMap exchangeMap)
    {
     
		// A null byte array is a refresh request rather than a reply.
		if (bytes == null)
		{
			getLastValSent(exchangeMap,null);
            // Status is 0 (Success) on the very first refresh and 2 (Calibrating..) on every later
            // refresh.
            exchangeMap.put(strKeyStatus,new MTParameter(new Integer(initialized ? 2:0),1,true,1));
            initialized = true;

            processRelation(exchangeMap);
            return true;
		}
    
		if (optionByteVal == -1)
	    	return false;
		
		// Big-endian decode: {0x01,0x02} with numberOfBytes 2 gives 258.
		int val = bytes[0];
		for (int i = 1;i<numberOfBytes;i++)
	    	val = (val << 8) | bytes[i];
    
    	actualValChoice = 0;//choice OFF
    	exchangeMap.put(strKeyChoice,new MTParameter(new Integer(0),1,true,1));
    	// A zero reply maps to status 0 (Success), and any non-zero reply maps to 1 (Out Of
    	// Range).
    	exchangeMap.put(strKeyStatus,new MTParameter(new Integer(val != 0 ? 1 : 0),1,true,1));
        
        processRelation(exchangeMap);
        
    	return true;
    	
    }
    public boolean getLastValSent(HashMap exchangeMap,String key){
		
		exchangeMap.put(strKeyChoice,new MTParameter(new Integer(actualValChoice),1,true,1));
        
		return true;
	}
    public int getLastValReceived(int idx)
    {
    	return actualValChoice;
    }
    public int getLastValReceived(String key)
    {
        return actualValChoice;
    }
    /**
     * Returns -1 to signal that this parameter has no get opcode.
     */
    public int getOpCode_G(){
    	return -1;
    }
    public int getOpCode_S(){
    		return opCode_S;	
    }
    public String[][] getStrKeys(){
	
    	return new String[][] {
    		{strKeyChoice,strKeyStatus}
    	};
	
    }
    public int getNumberOfInitialCommands(){
		return 0;
    }
    public MTDensiteCommand[] getInitialCommands(){
    	return null;
    }   
    /**
     * The flag is inverted: a true condition deactivates both the choice and the status, and the
     * updated descriptions are published under the keys with an _INFO suffix. Nothing happens when
     * optionByteVal is -1.
     */
    public void activate(int idx,boolean b,HashMap exchangeMap)
    {
        if (optionByteVal != -1)
        {
            activeChoice = !b;activeStatus = !b;
            status.isActive = !b;
            choice.isActive = !b;
            exchangeMap.put(strKeyChoice+"_INFO",new MTParameter(choice,22,!b,2));
            exchangeMap.put(strKeyStatus+"_INFO",new MTParameter(status,23,!b,1));
        }
    }
    /**
     * idx is ignored. Relations accumulate in call order and are evaluated in that order.
     */
    public void setRelation(int idx,ServiceParamInfoRelation_I rel)
    {
        if (relations == null)
            relations = new Vector();

        relations.add(rel);
    }

    public void setService(MTDensiteCardService service){
        this.service = service;
    }
}
