/*
 * Holds one or more choice parameters decoded from a device frame and turns operator changes back
 * into outgoing messages. addInfo fills each slot with its key, its choice list and a table of raw
 * codes. get decodes a frame, finds the raw value in that table to get a choice index, and
 * publishes the index into the exchange map; set turns a requested index back into bytes and
 * queues them on the message list. When indexByteColumns[0] is -1, the whole frame is one value
 * held in slot 0; otherwise each slot reads and writes its own bit column across the frame bytes.
 */
package com.briberia.icontrol.densite.services.info;

import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;

import java.util.HashMap;
import java.util.LinkedList;

public class ServiceParamChoiceInfo_Single extends ServiceParamInfo_Single
{
  /**
   * Sizes every per-slot array to numberOfInfo. Each row of matrixColumnVals starts with
   * 2^numberOfBytes - 1 entries (3 for two bytes) and is replaced by the table passed to addInfo.
   */
  public ServiceParamChoiceInfo_Single(int opCode_G, int opCode_S, int opCode_V, int numberOfInfo, int numberOfBytes)
  {
    super();
    this.numberOfBytes = numberOfBytes;
    this.numberOfInfo = numberOfInfo;
    this.opCode_S = opCode_S;
    this.opCode_G = opCode_G;
    this.opCode_V = opCode_V;
    this.optionByteVal = new int[numberOfInfo];
    this.actualVals = new int[numberOfInfo];
    this.strKeys = new String[numberOfInfo];
    this.infos = new MTChoiceInfo[numberOfInfo];
    this.indexByteColumns = new int[numberOfInfo];
    this.matrixColumnVals = new int[numberOfInfo][(int)Math.pow(2, numberOfBytes)-1];
    this.sendVals = new int[numberOfInfo];
    this.logParams = new LogParam[numberOfInfo];
    this.active = new boolean[numberOfInfo];
  }
    
  /**
   * Refreshes each info's active flag before wrapping it, so every slot below numberOfInfo must
   * already be filled by addInfo; otherwise infos[i] is null.
   */
  public MTParameter[][] getInfo()
  {
    MTParameter[][] inf =  new MTParameter[1][infos.length];

    for(int i=0; i < numberOfInfo; i++)
    {
      this.infos[i].isActive = active[i];
      inf[0][i] = new MTParameter(infos[i], 22, active[i], 2);
    }
    
    return inf;
  }
  
  public void addInfo(int idx, String key, String title, String[] strLong, String[] strShort, int[] state,
                      int optionByteV, int indexByteColumn, int[] valBitColumn, LogParam logParam)
  {
    // An index past the slot count is ignored without error.
    if(idx >= this.numberOfInfo)
      return;
    
    this.strKeys[idx] = key;
    this.optionByteVal[idx] = optionByteV;
    this.indexByteColumns[idx] = indexByteColumn;
    // The caller's array becomes the row itself, and its position k stands for choice index k, so
    // it lines up with strLong.
    this.matrixColumnVals[idx] = valBitColumn;
    this.logParams[idx] = logParam;
    // -1 marks the slot as not yet received, and getLastValReceived returns it until a frame value
    // matches the table. An inc from -1 yields choice 0.
    this.actualVals[idx] = -1;
        
    this.infos[idx] = new MTChoiceInfo();
    this.infos[idx].name = title;
    ((MTChoiceInfo)this.infos[idx]).choices = new MTChoice[strLong.length];
    // strShort and state are read in step with strLong, so both must be at least as long. A state
    // of 1 marks a choice as active.
    for(int i=0; i < strLong.length; i++)
    {      
      ((MTChoiceInfo)this.infos[idx]).choices[i] = new MTChoice();
      ((MTChoiceInfo)this.infos[idx]).choices[i].label = strLong[i];
      ((MTChoiceInfo)this.infos[idx]).choices[i].rcpVal = strShort[i];
      ((MTChoiceInfo)this.infos[idx]).choices[i].active = (state[i] == 1);
    } 
    
    this.active[idx] = true;
  }
  
  /**
   * Index of the last table match, shared by getSingle and getMultiple and left over between
   * calls.
   */
  int indexInSoftVals = 0;
  /**
   * Last frame given to get; setMultiple copies it as the base for a bit-column write, so get must
   * run before such a set.
   */
  byte[] myBytes;  
  public boolean get(byte[] bytes, HashMap exchangeMap)
  {
    myBytes = bytes;
    // Slot 0's column decides the mode for the whole object.
    if(indexByteColumns[0] == -1)
      return getSingle(bytes, exchangeMap);
    else
      return getMultiple(bytes, exchangeMap);
  }
  
  boolean getSingle(byte[] bytes, HashMap exchangeMap)
  {  
    boolean ret = false;
    int val = 0;
    
    if(this.optionByteVal[0] == -1)
    {
      // Bytes are joined big-endian with the sign masked off, so each byte adds 0 to 255: the two
      // bytes 0x01, 0x80 give 384.
      val = bytes[0] < 0 ? 256+bytes[0] : bytes[0];
      for(int i=1; i < this.numberOfBytes; i++)
        val = (val << 8) | (bytes[i] & 0xFF);
    } 
    else
    {
      // the first byte holds the option byte
      val = bytes[1] & 0xFF;
      // numberOfBytes counts the option byte here, so the three bytes opt, 0x00, 0x05 give 5.
      for(int i=2; i < this.numberOfBytes; i++)
        val = (val << 8) | (bytes[i] & 0xFF);
    }
      
    boolean accepted = false;
    // The first table entry equal to the raw value sets the choice index. A value found nowhere
    // leaves actualVals unchanged and returns false.
    for(int k=0; k < matrixColumnVals[0].length; k++)
    {
      if(val == matrixColumnVals[0][k])
      {
        accepted = true;
        indexInSoftVals = k;
        break;
      }
    }
    
    if(!accepted)
      ret = false;
    else
    {
      actualVals[0] = indexInSoftVals;
      ret = true;
      exchangeMap.put(strKeys[0], new MTParameter(new Integer(indexInSoftVals), 1, 
                                            true, 1));

      // The log hook runs only when the slot has a LogParam whose condition reports a change for
      // this index.
      if(logParams[0] != null)
        if (logParams[0].isConditionChanged(indexInSoftVals))
          this.service.checkMTLog(logParams[0].arList, logParams[0].getValToSend());      
    }

    return ret;
  }
  
  boolean getMultiple(byte[] bytes, HashMap exchangeMap)
  {  
    boolean ret = false;
    
    int mul = 1;
    for(int i=0; i < this.numberOfInfo; i++)
    {
      int val =0;
      // mul is reset to 1 at the end of each pass, so here it becomes 1 << indexByteColumns[i],
      // the mask of that slot's column.
      mul <<= this.indexByteColumns[i];

      // each info reads one bit column over all bytes, first byte is the most significant bit
      for(int j=0; j < this.numberOfBytes; j++)
      {
        // Byte j supplies bit numberOfBytes-1-j of the value. With three bytes, column 2 and the
        // bytes 0x04, 0x00, 0x04, the value is 4 + 1 = 5.
        if((bytes[j] & mul) != 0)
          val += Math.pow(2, this.numberOfBytes - (j+1));
      }      

      boolean accepted = false;
      for(int k=0; k < matrixColumnVals[i].length; k++)
      {
        if(val == matrixColumnVals[i][k])
        {
          accepted = true;
          indexInSoftVals = k;
          break;
        }
      }

      mul = 1;
      // A slot whose value is not in its table is skipped and keeps its previous reading. The
      // method returns true if at least one slot matched.
      if(!accepted)
        continue;
      
      actualVals[i] = indexInSoftVals;
      ret = true;
      exchangeMap.put(strKeys[i], new MTParameter(new Integer(indexInSoftVals), 1, 
                                            true, 1));
    }

    return ret;
  }
  
  /**
   * For SET, val is the target choice index; inc and dec ignore val and step from the last
   * received index, failing at either end of the choice list. An unknown type or an out-of-range
   * request queues nothing and returns false.
   */
  public boolean set(int index, String type, Object val, LinkedList ex)
  {
    int v = this.actualVals[index];
    MTChoiceInfo inf = (MTChoiceInfo)this.infos[index];
    int len = inf.choices.length;
    
    int tmp;
    if(type.equalsIgnoreCase("SET"))
    {
      tmp = ((Integer)val).intValue();
      if(tmp < 0 || tmp >= len)
        return false;
    }
    else if(type.equalsIgnoreCase("inc"))
    {
      if(v+1 < len)
        tmp = v + 1;
      else
        return false;
    }
    else if(type.equalsIgnoreCase("dec"))
    {
      if(v-1 >= 0)
        tmp = v - 1;
      else
        return false;
    }
    else
      return false;
    
    // In single mode the sent value is stored in slot 0, which is where getLastValSent reads it
    // back.
    if(this.indexByteColumns[0] == -1)
    {
      this.sendVals[0] = tmp;
      return this.setSingle(index, tmp, ex);
    }
    else
    {
      this.sendVals[index] = tmp;
      return this.setMultiple(index, tmp, ex);
    }
  }
    
  private boolean setSingle(int index, int tmp, LinkedList ex)
  {
    byte[] x;
    // The choice index is mapped back to its raw code through the same table that get searches.
    int bytesVal = this.matrixColumnVals[index][tmp];
    
    if(this.optionByteVal[index] == -1)
    {
      x = new byte[this.numberOfBytes];

      // Writes bytesVal big-endian, lowest byte into the last position: 384 over two bytes gives
      // 0x01, 0x80.
      int mult = 0xFF;
      int t = 0;
      for(int i=0; i < this.numberOfBytes; i++)
      {
        t = bytesVal & mult;
        t = t >> (i*8);
        x[this.numberOfBytes - i - 1] = (byte)t;

        mult = mult << 8;
      }
    }
    else
    {
      x = new byte[this.numberOfBytes];
      // The option byte leads, and the remaining numberOfBytes-1 bytes carry the value big-endian.
      x[0] = (byte)optionByteVal[index];      

      int mult = 0xFF;
      int t = 0;
      for(int i=1; i < this.numberOfBytes; i++)
      {
        t = bytesVal & mult;
        t = t >> ((i-1)*8);
        x[this.numberOfBytes - i] = (byte)t;

        mult = mult << 8;
      }
    }
    
    MessageKey m = new MessageKey(this.strKeys[index], x);
    ex.addFirst(m);
    return true;
  }

  private boolean setMultiple(int index, int tmp, LinkedList ex)
  {
    byte[] x;
    int bytesVal = this.matrixColumnVals[index][tmp];

    if(this.optionByteVal[index] == -1)
    {
      x = new byte[this.numberOfBytes];
      // Starting from the last received frame keeps the bits of the other columns as they were.
      System.arraycopy(this.myBytes, 0, x, 0, x.length);

      int mult = 1;
      // Bit i of bytesVal, lowest first, goes into byte numberOfBytes-1-i at this slot's column,
      // mirroring getMultiple. The value 5 over three bytes sets the column in bytes 0 and 2 and
      // clears it in byte 1.
      for(int i=0; i < this.numberOfBytes; i++)
      {
        int b;
        if((bytesVal & mult) == 0)
          b = 0;
        else
          b = 1;


        if(b == 0) //Clear
        {
          b = 1 << this.indexByteColumns[index];
          // XOR with all ones inverts the mask, so the AND clears only the column bit.
          b = 0xFFFFFFFF ^ b;
          x[this.numberOfBytes - i - 1] &= b;
        }
        else
        //Set bit
        {
          b = 1 << this.indexByteColumns[index];
          x[this.numberOfBytes - i - 1] |= b;
        }

        mult <<= 1;
      }
    }
    else
    {
      // This frame is one byte longer than numberOfBytes, with the option byte first. Each
      // following byte carries one bit of the value in its lowest bit, most significant bit first.
      x = new byte[this.numberOfBytes+1];
      x[0] = (byte)optionByteVal[index];

      int mult = 1;
      for(int i=0; i < this.numberOfBytes; i++)
      {
        int b;
        if((bytesVal & mult) == 0)
          b = 0;
        else
          b = 1;

        x[this.numberOfBytes - i] |= b;

        mult <<= 1;
      }
    }
    
    System.out.println("*** Debut");
      for(int i=0; i < x.length; i++)
        System.out.print(" "+(x[i] & 0xFF));
    System.out.println("\n*** Fin");
    

    MessageKey m = new MessageKey(this.strKeys[index], x);
    ex.addFirst(m);
    return true;
  }

  /**
   * In single mode slot 0 is published whatever key is given. In bit-column mode only the slot
   * whose key matches is published, and true is returned even when no key matches and nothing is
   * put.
   */
  public boolean getLastValSent(HashMap exchangeMap , String key)
  {
    if(this.indexByteColumns[0] == -1)
    {
      exchangeMap.put(this.strKeys[0], new MTParameter(new Integer(this.sendVals[0]), 1, true, 1));
      return true;
    }
    else
    {
      for(int i=0; i < this.numberOfInfo; i++)
      {
        if(this.strKeys[i].equals(key))
        {
          exchangeMap.put(key, new MTParameter(new Integer(this.sendVals[i]), 1, true, 1));
          return true;
        }
      }    
    }
    return true;
  }

  public int getLastValReceived(int idx)
  {
    if(this.indexByteColumns[0] == -1)
      return actualVals[0];
    else
      return actualVals[idx]; 
  }
  
  /**
   * A key matching no slot gives -1, the same as a slot with no reading yet.
   */
  public int getLastValReceived(String key)
  {
    if(this.indexByteColumns[0] == -1)
      return this.actualVals[0];
    else
    {
      for(int i=0; i < this.numberOfInfo; i++)
      {
        if(this.strKeys[i].equals(key))
          return this.actualVals[i];
      }    
      
      return -1;
    }
  }

  /**
   * b is inverted, so true deactivates. The info is republished under its key with the _INFO
   * suffix; when slot 0 has neither an option byte nor a column, slot 0's flag is the one changed.
   */
  public void activate(int idx, boolean b, HashMap exchangeMap)
  {
    if(this.optionByteVal[0] == -1 && this.indexByteColumns[0] == -1)
    {
      this.active[0] = !b;
      this.infos[0].isActive = this.active[0];
      exchangeMap.put(strKeys[0]+"_INFO", new MTParameter(this.infos[idx], 21, this.active[0], 2));
    }
    else
    {
      this.active[idx] = !b;
      this.infos[idx].isActive = this.active[idx];
      exchangeMap.put(strKeys[idx]+"_INFO", new MTParameter(this.infos[idx], 21, this.active[idx], 2));
    }
  }
}
