/*
 * Describes a table of choice parameters packed into a device reply. Each group, indexed by the
 * first coordinate, spans numberOfBytesSet bytes, and each info maps a decoded value to a choice
 * index through its value table. get decodes either whole byte values or one bit column taken
 * across a group's bytes, and publishes only the choices that changed. set turns a requested
 * choice index back into a command and queues it at the head of the outgoing list. addInfo must
 * fill a cell before get or set touches it.
 */
package com.briberia.icontrol.densite.services.info;

import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;

import java.util.HashMap;
import java.util.LinkedList;

public class ServiceParamChoiceInfo_Multiple extends ServiceParamInfo_Multiple {
	
	public ServiceParamChoiceInfo_Multiple(int opCode_G,int opCode_S,int opCode_V,int[] numberOfInfoSet,int[] numberOfBytesSet){

		this.numberOfInfoSet = numberOfInfoSet;
		this.numberOfBytesSet =numberOfBytesSet;
		this.opCode_S = opCode_S;
		this.opCode_G = opCode_G;
		this.opCode_V = opCode_V;
		int maxNumberOfInfo = 0;		
		for (int i=0;i<numberOfInfoSet.length;i++)
			if (maxNumberOfInfo < numberOfInfoSet[i])
				maxNumberOfInfo = numberOfInfoSet[i];
		
		int maxNumberOfBytes = 0;
		for (int i=0;i<numberOfBytesSet.length;i++)
			if (maxNumberOfBytes < numberOfBytesSet[i])
				maxNumberOfBytes = numberOfBytesSet[i];
		
		// Every cell starts at -1, so the first accepted value always counts as a change.
		actualVals = new int[numberOfInfoSet.length][maxNumberOfInfo];
		
		for (int i=0;i<numberOfInfoSet.length;i++)
			for (int j=0;j<maxNumberOfInfo;j++)
				actualVals[i][j] = -1;
		
		optionByteVal = new int[numberOfInfoSet.length][maxNumberOfInfo];
		strKeys = new String[numberOfInfoSet.length][maxNumberOfInfo];
		infos = new MTChoiceInfo[numberOfInfoSet.length][maxNumberOfInfo];
		
		for (int i=0;i<infos.length;i++)
			for (int j=0;j<infos[i].length;j++){
				infos[i][j] = null;
				strKeys[i][j] = null;
			}
		
		indexByteColumns = new int[numberOfInfoSet.length][maxNumberOfInfo];
		// These rows hold 2^maxNumberOfBytes - 1 zeros (for example, 7 for three bytes), and
		// addInfo replaces each row with its own table.
		matrixColumnVals = new int[numberOfInfoSet.length][maxNumberOfInfo][(int)Math.pow(2,maxNumberOfBytes) - 1];
		
	}

	public MTParameter[][] getInfo(){
		
		// All rows share infos[0].length, so the grid is rectangular, and cells never filled by
		// addInfo stay null.
		MTParameter[][] inf = new MTParameter[infos.length][infos[0].length];
		
		for (int i=0;i<inf.length;i++)
			for (int j=0;j<inf[i].length;j++){
				
				if (infos[i][j] != null)
					inf[i][j] = new MTParameter(infos[i][j],22,true,2);
				
			}
		
		return inf;
	
	}
	
	/**
	 * strLong, strShort and state are read in parallel and must be the same length; a state of 1
	 * marks a choice active. An indexByteColumn of -1 selects whole-byte encoding, and
	 * valBitColumn lists the raw value for each choice index.
	 */
	public void addInfo(int idx,int idy,String key,String title,String[] strLong,String[] strShort,
			int[] state,int optionByteV,int indexByteColumn,int[] valBitColumn){
		
		strKeys[idx][idy] = key;
		optionByteVal[idx][idy] = optionByteV;
		indexByteColumns[idx][idy] = indexByteColumn;
		matrixColumnVals[idx][idy] = valBitColumn;
		
		infos[idx][idy] = new MTChoiceInfo();
		infos[idx][idy].name = title;
		((MTChoiceInfo)infos[idx][idy]).choices = new MTChoice[strLong.length];
		
		for (int i=0;i<strLong.length;i++){
			
			((MTChoiceInfo)infos[idx][idy]).choices[i] = new MTChoice();
			
			((MTChoiceInfo)infos[idx][idy]).choices[i].label = strLong[i];
			((MTChoiceInfo)infos[idx][idy]).choices[i].rcpVal = strShort[i];
			((MTChoiceInfo)infos[idx][idy]).choices[i].active = state[i] == 1;
			
		}
	
	}
	
	public boolean get(byte[] bytes,HashMap exchangeMap)
	{
	    
	    // The first cell decides the decoding mode for the whole table, whereas set picks the
	    // encoding per cell.
	    if (indexByteColumns[0][0] == -1)
	    	return getSingle(bytes,exchangeMap);
	    
	    return getMultiple(bytes,exchangeMap);
		
	}
	boolean getSingle(byte[] bytes,HashMap exchangeMap){
	    
		boolean ret = false;
		int offset = 0;
		
		for (int i=0;i<numberOfInfoSet.length;i++){
		
			// offset moves only once per group, so every info in group i decodes the same bytes
			// and differs only in its value table.
			for (int j=0;j<numberOfInfoSet[i];j++){
				
				// Big-endian, leading byte signed: {0x01,0x02} gives 258, while a leading 0x80 gives
				// -128, so tables must hold the signed form.
				int val = bytes[offset];
				for (int k = 1;k<numberOfBytesSet[i];k++)
					val = (val << 8) | (bytes[offset + k] & 0xFF);
			
				boolean accepted = false;
				int indexInSoftVals = 0;
				// The position of the matching raw value is the choice index that gets published;
				// values missing from the table are ignored.
				for (int k =0;k<matrixColumnVals[i][j].length;k++)
				    if (val == matrixColumnVals[i][j][k])
				    {
				    	indexInSoftVals = k;
				        accepted = true;
				        break;	
				    }
			
				// Only a change is published, and ret reports whether any cell changed during this
				// call.
				if (accepted && actualVals[i][j] != indexInSoftVals){
				    
				    actualVals[i][j] = indexInSoftVals;
				    ret = true;
				    exchangeMap.put(strKeys[i][j],new MTParameter(new Integer(indexInSoftVals),1,true,1));
					
				}	
					
    		}
					
			offset += numberOfBytesSet[i];
    		
		}
    	
    	return ret;
    
	}
    
	boolean getMultiple(byte[] bytes,HashMap exchangeMap){
	    boolean ret = false;
	    
	    int offset = 0;
	    
	    for (int i=0;i<numberOfInfoSet.length;i++){
	        for (int j=0;j<numberOfInfoSet[i];j++){
	            
	            // collect one bit column across the bytes, first byte is the most significant bit
	            int val = 0;
	            int mul = 1;
	            // Example: with two bytes and column 3, {0x08,0x00} decodes to 2 and {0x00,0x08}
	            // decodes to 1.
	            mul = mul << indexByteColumns[i][j]; 
	            
	            for (int k=0;k<numberOfBytesSet[i];k++){
	                if ((bytes[offset + k] & mul) != 0)
	                    val += Math.pow(2,numberOfBytesSet[i] - k - 1);
	            }
	            
	            boolean accepted = false;
	            int indexInSoftVals = 0;
	            for (int k =0;k<matrixColumnVals[i][j].length;k++)
	                if (val == matrixColumnVals[i][j][k])
	                {
	                    indexInSoftVals = k;
	                    accepted = true;
	                    break;
	                }
	            
	            if (accepted && actualVals[i][j] != indexInSoftVals){
	                
	                actualVals[i][j] = indexInSoftVals;
	                ret = true;
	                exchangeMap.put(strKeys[i][j],new MTParameter(new Integer(indexInSoftVals),1,true,1));
					
	            }
	            	
	        }
	        
	        offset += numberOfBytesSet[i];
	        
	    }
	    
	    return ret;
	}
	public boolean set(int indexX,int indexY,String type,Object val,LinkedList ex)
    {
    	
    	// v is the last decoded index, which is -1 before any reply; in that case inc yields 0 and
    	// dec fails.
    	int v = actualVals[indexX][indexY];
    
    	MTChoiceInfo inf = (MTChoiceInfo)infos[indexX][indexY];
    	int len = inf.choices.length;
    	int tmp;
    	
    	if (type.equalsIgnoreCase("SET")){
    		
    		tmp = ((Integer)val);
    		// An out-of-range index returns false without queueing anything.
    		if (tmp < 0 || tmp >= len)
    			return false;
    			
    	}else if  (type.equalsIgnoreCase("inc"))
    	{
    		if (v + 1 >= len)
        		return false;
    		else{
    			tmp = v + 1;
    		}
    	}else if (type.equalsIgnoreCase("dec")){
    		
    		if (v - 1 < 0)
        		return false;
        	else{
        		tmp = v - 1;
        	}

    	}else
    		return false;
    	
    	// The encoding is chosen from this cell's indexByteColumns entry.
    	if (indexByteColumns[indexX][indexY] == -1)
    		return setSingle(indexX,indexY,tmp,ex);
    	
    	return setMultiple(indexX,indexY,tmp,ex);
    
	}
    private boolean setSingle(int indexX,int indexY,int tmp,LinkedList ex){
		
		int bytesVal = matrixColumnVals[indexX][indexY][tmp];
		
		byte[] x;
        
    	// Without an option byte, only the low byte of the raw value goes into x[0] and the other
    	// bytes stay zero; for example, raw 5 over two bytes sends {5,0}.
    	if (optionByteVal[indexX][indexY] == -1){
        	    
        	x= new byte[numberOfBytesSet[indexX]];
        	x[0] = (byte)bytesVal;
        }else{
             x = new byte[numberOfBytesSet[indexX] + 1];
             x[0] = (byte)optionByteVal[indexX][indexY];
        	// With an option byte, that byte leads the message and the low bits of the raw value
        	// follow, one per byte, with the least significant bit last. For example, raw 2 over
        	// two bytes sends {option,1,0}.
        	int b,mult = 1;
        	
        	for (int i=0;i<numberOfBytesSet[indexX];i++){
        		
        		b = (bytesVal & mult) == 0 ? 0 :1;
        		x[numberOfBytesSet[indexX] - i] = (byte)(x[numberOfBytesSet[indexX] - i] | b);
        		mult = mult << 1;
        		
        	}
        }            
    	 MessageKey m = new MessageKey(strKeys[indexX][indexY],x);
    	
    	 ex.addFirst(m);
    	
    	return true;
    
	} 
	private boolean setMultiple(int indexX,int indexY,int tmp,LinkedList ex){
		
		int bytesVal = matrixColumnVals[indexX][indexY][tmp];
		
		byte[] x;
        if (optionByteVal[indexX][indexY] == -1)
        {
        	x = new byte[numberOfBytesSet[indexX]];
    		int b,mult = 1;
    		
    		// Bit i of the raw value becomes byte n-1-i, and each byte holds 0 or 1; for example,
    		// raw 2 over two bytes sends {1,0}.
    		for (int i=0;i<numberOfBytesSet[indexX];i++){
    			
    			b = (bytesVal & mult) == 0 ? 0 :1;
    			x[numberOfBytesSet[indexX] - i - 1] = (byte)(x[numberOfBytesSet[indexX] - i -1] | b);
    			mult = mult << 1;
    			
    		}
        }
        else{
        	// This is the same spread shifted by one to make room for the leading option byte.
        	x = new byte[numberOfBytesSet[indexX] + 1];
            x[0] = (byte)optionByteVal[indexX][indexY];
            int b,mult = 1;
    		
    		for (int i=0;i<numberOfBytesSet[indexX];i++){
    			
    			b = (bytesVal & mult) == 0 ? 0 :1;
    			x[numberOfBytesSet[indexX] - i] = (byte)(x[numberOfBytesSet[indexX] - i] | b);
    			mult = mult << 1;
    			
    		}
        }
    	
        MessageKey m = new MessageKey(strKeys[indexX][indexY],x);
        
        ex.addFirst(m);
        
    	return true;
    	
	}
    /**
     * These are stateless stubs: nothing is republished, no value is reported (-1), and activation
     * and relations are ignored.
     */
    public boolean getLastValSent(HashMap exchangeMap,String key){
		
		return true;
	}
    public int getLastValReceived(int idx){
    	return -1;
    }
    public int getLastValReceived(String key)
    {
        return -1;
    }
    public void activate(int idx,boolean b,HashMap exchangeMap)
    {

    }
    public void setRelation(int idx,ServiceParamInfoRelation_I rel)
    {
        
    }
	
}
