package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.DCO17x1_0099Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MTDensiteService_99 extends MTDensiteCardService2 
            implements DCO17x1_0099Interface, MTRawDataProducer, MSBRelationInterface,
                        MSBAdapterParent
{
    
	// analog values
	int[][] levels = { {-1,-1}, {-1,-1} }; 

	// service & mode descriptors
	private int serviceVersion = -1;
	private int	rearType = -1;
	private int	testProgOutput = -1;
	
	// AES Configuration 
	private int[] aesEnabled = { -1,-1,-1,-1, -1,-1,-1,-1 };	
	
	// status
	private int[] 
	    chst_aes_error = { -1,-1,-1,-1, -1,-1,-1,-1 };
	private int[]
	   	chst_aes_freq = { -1,-1,-1,-1, -1,-1,-1,-1 };
	private int[]	
	    chst_aes_error2 = {-10,-10,-10,-10, -10, -10, -10, -10};
	 
	// METADATA
	private byte[]
	    metadata;
	private int[] 
	  	mdprog = { -1,-1,-1,-1, -1,-1,-1,-1 },
	  	mddialnorm = { -1,-1,-1,-1, -1,-1,-1,-1 };

	// Reversion Configuration 
	private byte[]
	    reversionConfigBytes;
	private int[] 
        rc_en = {-1,-1,-1,-1} , 
        rc_type = {-1,-1,-1,-1},
        rc_st = {-1,-1,-1,-1};
    private int 
    	rc_repeat1 = -1,
        rc_repeat2 = -1;

	// Test signals
    private byte[]
      testBytes;
	private int[] 
      	testMntr = {-1,-1,-1,-1}, 
        testProg = {-1,-1,-1,-1};

	// Apology file
	private int[]
	    freq = {-1,-1},
	    mode = {-1,-1},
	    fileSize = {-1,-1};
    
	/**
	 * Routes a probe parameter to one alarm group by idxParam[0]: 0-3 AES, 4-11 data type, 12-19
	 * overload, 20-27 max level, 28-35 min level, 36-43 silence, 44-51 dynamics, 52-55 imbalance,
	 * 56-59 phase, 60-63 stw, 64-67 program config, 68-71 dialnorm.
	 */
	private void setProbeParameter(
	        int in, 
            int[] idxParam, 
            String key, 
            String type, 
            int val)
	{
	    BasicProbeAlarm alarm = null;
        if(idxParam[0] >=  0  &&  idxParam[0] <=  3 )
            alarm = aesAlarms;
        else if( idxParam[0] <= 11 )
            alarm = dataTypeAlarms;
        else if(idxParam[0] <= 19)
            alarm = overloadAlarms;
        else if(idxParam[0] <= 27)
            alarm = maxLevelAlarms;
        else if(idxParam[0] <= 35)
            alarm = minLevelAlarms;
        else if(idxParam[0] <= 43)
            alarm = silenceAlarms;
        else if(idxParam[0] <= 51)
            alarm = dynamicsAlarms;
        else if(idxParam[0] <= 55)
            alarm = imbalanceAlarms;
        else if(idxParam[0] <= 59)
            alarm = phaseAlarms;
        else if(idxParam[0] <= 63)
            alarm = stwAlarms;
        else if(idxParam[0] <= 67)
            alarm = progConfigAlarms;
        else if(idxParam[0] <= 71)
            alarm = dialnormAlarms;
        // An index above 71 matches no group, so the call is dropped.
        if(alarm != null)
            alarm.setParameter( in, idxParam, key, type, val);
	}
	
    
    /**
     * Returns null until the service version is known, so the card is not polled too early.
     */
    protected MTDensiteCommand[] getInitializationCommands() 
    {
        // nothing is requested until the service version is known
        if( serviceVersion == -1 )
            return null;
        ArrayList lst = new ArrayList();
        
        lst.add( createCommand(new byte[] { 0,8 }, 10) );
	    lst.add( createCommand(new byte[] { 1,3 }, 10) );
	  	lst.add( createCommand(new byte[] { 16,(byte)0xB0 }, 10) );
	    lst.add( createCommand(new byte[] { 24,16 }, 10) );
	    lst.add( createCommand(new byte[] { 24,19 }, 10) );
	  	lst.add( createCommand(new byte[] { 18,16 }, 10) );
        lst.add( createCommand( new byte[] { 0,20 }, 10) );
	    lst.add( createCommand(new byte[] { 16,7 }, 10 ) );
	    lst.add( createCommand(new byte[] { 17,5 }, 10 ) );
        lst.add( createCommand(new byte[] { 17,0 }, 10 ) );
        lst.add( createCommand(new byte[] { 17,0x65 }, 10 ) );
        lst.add( createCommand(new byte[] { 17,0x70 }, 10 ) );
        lst.add( createCommand(new byte[] { 17,(byte)0x80 }, 10 ) );
	  	lst.add( createCommand(new byte[] { 16,0x60 }, 10) );
	  	lst.add( createCommand(new byte[] { 17,(byte)0xB0 }, 10 ) );
	    lst.add( createCommand( new byte[] { 24,32 }, 10) );
        lst.add( createCommand( new byte[] { 24,0x30 }, 10) );
        lst.add( createCommand( new byte[] { 25,0,0 }, 10) );
        lst.add( createCommand(new byte[] { 25,0,1 }, 10) );         
        lst.add( createCommand(new byte[] { 24,0 }, 10) );
	  	
        MTDensiteCommand[] cmds = new MTDensiteCommand[lst.size()];
        lst.toArray( cmds );
        return cmds;
    }
    
    
	/**
	 * The upcode here is the reply code that getReceptionOpcode gives for each request.
	 */
	protected boolean messageReceived( MTDensiteCommand message, HashMap exMap)
	{
      switch(message.upcode)
      {
          case 0x0009: return _0009(message.message, exMap);
          case 0x0015: return _0015(message.message, exMap);
          case 0x0104: return _0104(message, exMap);
          case 0x1008: return _1008(message.message, exMap);
          case 0x1011: return _1011(message.message, exMap);
          case 0x1033: return _1033(message.message, exMap);
          case 0x1061: return _1061(message.message, exMap);
          // This reply is received but left unhandled on purpose.
          case 0x10A3: return false;
          case 0x10b1: return _10B1(message.message, exMap);
          case 0x1101: return _1101(message.message, exMap);
          case 0x1106: return _1106(message.message, exMap);
          case 0x1166: return _1166(message.message, exMap);
          case 0x1171: return _1171(message.message, exMap);
	      case 0x1181: return _1181(message.message, exMap);
	      case 0x11B1: return _11B1(message.message, exMap);
	      case 0x1211: return _1211(message.message, exMap);
	      
	      case 0x1801: return _1801(message.message, exMap);
	      case 0x1811: return _1811(message.message, exMap);
	      case 0x1814: return _1814(message.message, exMap);
	      case 0x1821: return _1821(message.message, exMap);
	      case 0x1831: return _1831(message.message, exMap);
	      case 0x1901: return _1901(message.message, exMap);
          default : return false;
      }
	}
    
    
    /**
     * Maps a request opcode to its reply opcode, -1 when unknown. Most replies are the request
     * plus one, but 0x1014 answers with 0x0015.
     */
    protected int getReceptionOpcode(int opc)
    {
    	switch( opc )
        {
            case 0x008:  return 0x0009;
            case 0x103:  return 0x0104;
            
            case 0x1007:  return 0x1008;
            case 0x1014:  return 0x0015;
            case 0x10B0:  return 0x10B1;
            case 0x1100:  return 0x1101;
            case 0x1105:  return 0x1106;
            case 0x1160:  return 0x1161;
            case 0x1165:  return 0x1166;
            case 0x1170:  return 0x1171;
            case 0x11B0:  return 0x11B1;
            case 0x1210:  return 0x1211;
            case 0x1313:  return 0x1314;
            
            case 0x1800:  return 0x1801;
            case 0x1810:  return 0x1811;
            case 0x1813:  return 0x1814;
            case 0x1820:  return 0x1821;
            case 0x1830:  return 0x1831;
            case 0x1900:  return 0x1901;
            
        }
        return -1;
    }
  
        
    //============== TEST SIGNAL =================
      private boolean _1801(byte[] m,  Map exMap)
      {
          // Kept so processTestSignal can read the per-channel status bits in byte 1 once the
          // reversion config is known.
          opStatusBytes = m;
          processTestSignal( exMap);
          return true;
      }
      /**
       * Byte 0 bit 0 picks apology file 0 or 1. Byte 1 bit 0 is the frequency and bit 1 the mode.
       * The reply needs at least five bytes.
       */
      private boolean _1901(byte[] m, Map exMap)
      {
          int idx = (int)(m[0] & 1);
          int tmp = (int)(m[1] & 1);//freq
          if(freq[ idx ] != tmp)
          {
              freq[ idx ] = tmp;
              exMap.put(APOLOGY_FREQ[idx], ServiceConstants.IntegerParams[tmp]);
          }

          tmp = (int)((m[1] >> 1) & 1);//mode
          if(mode[ idx ] != tmp)
          {
              mode[ idx ] = tmp;
              exMap.put(APOLOGY_MODE[idx], ServiceConstants.IntegerParams[tmp]);
          }

          // Bytes 2-4 form a big-endian 24-bit size, e.g. 0x01,0x02,0x03 gives 66051. The most it
          // can hold is 16777215.
          tmp = ((m[2] & 0xFF) << 16) | ((m[3] & 0xFF) << 8) |
                    (m[4] & 0xFF);//filesize
          if(fileSize[ idx ] != tmp)
          {
              fileSize[ idx ] = tmp;
              exMap.put(APOLOGY_FILESIZE[idx], 
                      new MTParameter(new Integer(tmp), 1, true, 1 ));
          }
          return true;
      }


      /**
       * Byte 0 holds four 2-bit test program fields and byte 1 four 2-bit monitor fields. Channel
       * i sits at bits 2i and 2i+1, e.g. m[0]=0x1B gives programs 3,2,1,0. The bytes are kept as
       * the template for setTestSignals.
       */
      private boolean _1831(byte[] m, Map exMap)
      {
          testBytes = m;
          for(int i=0; i<4; i++)
          {
              int idx = i*2;
              int tmp = checkRange( ((int)(m[0] >> idx)) & 3 , 0, 3);
              if(testProg[ i ] != tmp)
              {
                  testProg[ i ] = tmp;
                  exMap.put(TEST_PGM[i], ServiceConstants.IntegerParams[tmp]);
                  processAESOutStatus( i, exMap);
              }

              tmp = checkRange( ((int)(m[1] >> idx)) & 3 , 0, 3);
              if(testMntr[ i ] != tmp)
              {
                  testMntr[ i ] = tmp;
                  exMap.put(TEST_MONTR[i], ServiceConstants.IntegerParams[tmp]);
              }
          }
          return true;
      }

      private void processAESOutStatus( int aes, Map exMap)
      {
          if(testProg[aes] != -1 && testProgOutput != -1)
              return;
      }
      
      
      private void setTEST_PGM_0( String type, Object val)
        {setTEST_PGM(0, type, val);}
      private void setTEST_PGM_1( String type, Object val)
        {setTEST_PGM(1, type, val);}
      private void setTEST_PGM_2( String type, Object val)
        {setTEST_PGM(2, type, val);}      
      private void setTEST_PGM_3( String type, Object val)
        {setTEST_PGM(3, type, val);}
      /**
       * Writes channel idx's 2-bit field into byte 0. testBytes must already hold a 0x1831 reply.
       */
      private void setTEST_PGM( int idx, String type, Object val)
      {
          int v = DensiteByteParser.getNewIntVal(type,
                  ((Integer)val).intValue(),
                  testProg[ idx ],0,3);
          // A MAX_VALUE result means there is nothing to write.
          if(v == Integer.MAX_VALUE)
              return;
          
          byte b0 = (byte)( v & 1 );
          byte b1 = (byte)((v >> 1) & 1 );
          // idx becomes the bit position here, so idx/2 below gives back the channel.
          idx = idx*2;
          byte b = DensiteByteParser.insertBitInByte(testBytes[0], b0, idx);
          b = DensiteByteParser.insertBitInByte(b, b1, idx+1);
          setTestSignals(b, 0, TEST_PGM[idx/2]);
      }
      
      private void setTEST_MONTR_0( String type, Object val)
        {setTEST_MONTR(0, type, val);}
      private void setTEST_MONTR_1( String type, Object val)
        {setTEST_MONTR(1, type, val);}
      private void setTEST_MONTR_2( String type, Object val)
        {setTEST_MONTR(2, type, val);}      
      private void setTEST_MONTR_3( String type, Object val)
        {setTEST_MONTR(3, type, val);}
      private void setTEST_MONTR( int idx, String type, Object val)
      {
          int v = DensiteByteParser.getNewIntVal(type,
                  ((Integer)val).intValue(),
                  testMntr[ idx ],0,3);
          if(v == Integer.MAX_VALUE)
              return;
          
          byte b0 = (byte)( v & 1 );
          byte b1 = (byte)((v >> 1) & 1 );
          idx = idx*2;
          byte b = DensiteByteParser.insertBitInByte(testBytes[1], b0, idx);
          b = DensiteByteParser.insertBitInByte(b, b1, idx+1);
          setTestSignals(b, 1, TEST_MONTR[idx/2]);
      }

      
      /**
       * Sends 0x18,0x32, then the last test block with only byte idx replaced. The other fields go
       * back unchanged.
       */
      private void setTestSignals( byte val, int idx, String key)
      {
          byte[] msg = new byte[testBytes.length+2];
          msg[0] = 0x18;
          msg[1] = 0x32;
          System.arraycopy(testBytes, 0, msg, 2, testBytes.length);
          // The +2 skips the two header bytes.
          msg[idx+2] = val;
          this.setCommand(0x1832, msg, key, false);
      }

      //===== REVERSION CONFIGURATION =====

      private boolean _1821(byte[] m, Map exMap)
      {
    	  // Byte 0 bits 0-3 are the enable flags. Byte 1 holds four 2-bit program types. Byte 2 is
    	  // not decoded. Bytes 3 and 4 are repeat counts from 0 to 69.
    	  int tmp;
          reversionConfigBytes = m;
          for(int i=0; i<4; i++)
          {
              tmp = ((int)m[0] >> i) & 1;
              if(rc_en[ i ] != tmp)
              {
                  rc_en[ i ] = tmp;
                  exMap.put(REV_CONFIG_ENABLED[i], ServiceConstants.IntegerParams[tmp]);
              }

              // The raw type maps 0 to 0, 1 to 0, 2 to 1 and 3 to 2.
              tmp = ((int)m[1] >> 2*i) & 3;
              tmp = checkRange(tmp, 0, 3);
              if(tmp != 0)
                  tmp--;
              if(rc_type[ i ] != tmp)
              {
                  rc_type[ i ] = tmp;
                  exMap.put(REV_CONFIG_PROG_TYPE[i], ServiceConstants.IntegerParams[tmp]);
              }
          }

          tmp = checkRange(m[3], 0, 69);
          if(rc_repeat1 != tmp)
          {
              rc_repeat1 = tmp;
              exMap.put("dRevConfig_Rep_1", ServiceConstants.IntegerParams[tmp]);
          }

          tmp = checkRange(m[4], 0, 69);
          if(rc_repeat2 != tmp)
          {
              rc_repeat2 = tmp;
              exMap.put("dRevConfig_Rep_2", ServiceConstants.IntegerParams[tmp]);
          }
          // The reversion status needs rc_en, so it is worked out again each time the config
          // changes.
          processTestSignal(exMap);
          return true;
      }
      
      /**
       * Needs both a reversion config and a 0x1801 status. It is called from both handlers, so
       * whichever reply arrives second produces the status.
       */
      private void processTestSignal( Map map)
      {
          if(rc_en[0] != -1 && opStatusBytes != null)
          {
              for( int i=0; i<4; i++)
              {
                  int st = ((int)opStatusBytes[1] >> i) & 1;
                  // 0 when enabled and active, 2 otherwise
                  int tmp = (rc_en[i] == 0 || st == 0) ? 2 : 0;
                  if(rc_st[ i ] != tmp)
                  {
                      rc_st[ i ] = tmp;
                      map.put(REV_CONFIG_STATUS[i], ServiceConstants.IntegerParams[tmp]);
                  }
              }
          }
      }

      private void setREV_CONFIG_ENABLED_0( String type, Object val)
       {setREV_CONFIG_ENABLED(0, type, val);}
      private void setREV_CONFIG_ENABLED_1( String type, Object val)
       {setREV_CONFIG_ENABLED(1, type, val);}
      private void setREV_CONFIG_ENABLED_2( String type, Object val)
       {setREV_CONFIG_ENABLED(2, type, val);}      
      private void setREV_CONFIG_ENABLED_3( String type, Object val)
       {setREV_CONFIG_ENABLED(3, type, val);}
      /**
       * reversionConfigBytes must already hold a 0x1821 reply, since the whole block is sent back.
       */
      private void setREV_CONFIG_ENABLED( int idx, String type, Object val)
      {
          int v = DensiteByteParser.getNewIntVal(type,
                  ((Integer)val).intValue(),
                  rc_en[ idx ],0,1);
          if(v == Integer.MAX_VALUE)
              return;

          // Enable flag idx is bit idx of byte 0.
          byte b = DensiteByteParser.insertBitInByte(reversionConfigBytes[0], v, idx);
          setReversionConfig(b, 0, REV_CONFIG_ENABLED[idx]);
      }
      /**
       * Sends 0x18,0x22, then the stored config with byte idx replaced. Byte 2 is always sent back
       * as received.
       */
      private void setReversionConfig( byte val, int idx, String key)
      {
          byte[] msg = new byte[reversionConfigBytes.length+2];
          msg[0] = 0x18;
          msg[1] = 0x22;
          System.arraycopy(reversionConfigBytes, 0, msg, 2, reversionConfigBytes.length);
          msg[idx+2] = val;
          this.setCommand(0x1822, msg, key, false);
      }
      
      private void setREV_CONFIG_PROG_TYPE_0( String type, Object val)
        {setREV_CONFIG_PROG_TYPE(0, type, val);}
      private void setREV_CONFIG_PROG_TYPE_1( String type, Object val)
        {setREV_CONFIG_PROG_TYPE(1, type, val);}
      private void setREV_CONFIG_PROG_TYPE_2( String type, Object val)
        {setREV_CONFIG_PROG_TYPE(2, type, val);}      
      private void setREV_CONFIG_PROG_TYPE_3( String type, Object val)
        {setREV_CONFIG_PROG_TYPE(3, type, val);}
      /**
       * The user value 0-2 is written as raw 0, 2 or 3, the reverse of the mapping in _1821.
       */
      private void setREV_CONFIG_PROG_TYPE( int idx, String type, Object val)
      {
          int v = DensiteByteParser.getNewIntVal(type,
                  ((Integer)val).intValue(),
                  rc_type[ idx ],0,2);
          if(v == Integer.MAX_VALUE)
              return;

          if(v != 0)// raw code 1 is skipped
              v++;

          byte b0 = (byte)( v & 1 );
          byte b1 = (byte)((v >> 1) & 1 );
          idx = idx*2;
          byte b = DensiteByteParser.insertBitInByte(reversionConfigBytes[1], b0, idx);
          b = DensiteByteParser.insertBitInByte(b, b1, idx+1);
          setReversionConfig(b, 1, REV_CONFIG_PROG_TYPE[idx/2]);
      }

      private void setREV_CONFIG_REPEAT1( String type, Object val)
      {
          int v = DensiteByteParser.getNewIntVal(type,
                  ((Integer)val).intValue(),
                  rc_repeat1,0,69);
          if(v == Integer.MAX_VALUE)
              return;
          // Offsets 3 and 4 match the bytes _1821 reads the repeat counts from.
          setReversionConfig((byte)v, 3, "dRevConfig_Rep_1");
      }

      private void setREV_CONFIG_REPEAT2( String type, Object val)
      {
          int v = DensiteByteParser.getNewIntVal(type,
                  ((Integer)val).intValue(),
                  rc_repeat2,0,69);
          if(v == Integer.MAX_VALUE)
              return;
          setReversionConfig((byte)v, 4, "dRevConfig_Rep_2");
      }
      

      //===== METADATA =====
      private boolean _11B1(byte[] m, HashMap exMap)
      {
          // Stored even when it cannot be decoded yet, so processMetadata can run later.
          metadata = m;
          processMetadata( exMap);
          return true;
      }
      /**
       * Two bytes per AES channel, 16 in all. It is skipped until aesEnabled[0] is set.
       */
      private void processMetadata( Map map)
      {
          int val;
          if(metadata == null || aesEnabled[0] == -1)
              return;
          
          int idxByte;
          int dd, de;
          for( int i=0; i<8; i++)
          {
              idxByte = i*2;
              // Bit 7 and bit 6 of the first byte are the two flags. When both are 0, the channel
              // is shown as having no metadata.
              dd = ((int)metadata[idxByte] >> 7) & 1;
              de = ((int)metadata[idxByte] >> 6) & 1;
              if(aesEnabled[ i ] == 0)
                  val = 37;
              else
              {
                  // 37 stands for no program. It is used for disabled channels, so real codes stop
                  // at 36.
                  val = checkRange(metadata[idxByte] & 0x3F, 0, 36);
                  if(dd == 0 && de == 0)
                      val = 37;
              }
              if(mdprog[ i ] != val)
              {
                  mdprog[ i ] = val;
                  map.put(METADATA_PROGS[i], ServiceConstants.IntegerParams[val]);
              }

              if(aesEnabled[ i ] == 0)
                  val = 0;
              else
              {
                  ++idxByte;
                  // Dialnorm is the low five bits of the second byte, from 1 to 31. 0 is reserved
                  // for no metadata.
                  val = checkRange(metadata[idxByte] & 0x1F, 1, 31);
                  if(dd == 0 && de == 0)
                      val = 0;
              }
              if(mddialnorm[ i ] != val)
              {
                  mddialnorm[ i ] = val;
                  map.put(METADATA_DIALNORM[i], ServiceConstants.IntegerParams[val]);
              }
          }
      }

      
    //======================= AES =================
      private boolean _1061(byte[] m,  HashMap exMap)
      {
          // Ignored until the rear type is known.
          if(rearType == -1)
              return false;
          aesStatusBytes = m;
          processAesStatus( exMap);
          return true;
      }
      
      /**
       * Two bytes per AES input: the first goes to getAESStatus and the second is a sample rate
       * code from 0 to 6.
       */
      private void processAesStatus(  Map map)
      {
          int idxByte;
          if(aesStatusBytes == null || aesEnabled[0] == -1)
              return;
          int val;
          for( int i=0; i<8; i++)
          {
              idxByte = i*2;

              val = getAESStatus(i, idxByte);
              if(chst_aes_error[ i ] != val)
              {
                  chst_aes_error[ i ] = val;
                  map.put(AUD_PRESENCE_AES[i], ServiceConstants.IntegerParams[val]);
              }
              val = checkRange(aesStatusBytes[idxByte+1],0,6);
              if(chst_aes_freq[ i ] != val)
              {
                  chst_aes_freq[ i ] = val;
                  map.put(AUD_INPUT_SAMPLE_RATE_AES[i], ServiceConstants.IntegerParams[val]);
              }
          }
      }
      
      
      /**
       * Runs only once allDataReady is set. Presence codes pass through convertLogToStatus before
       * they are published.
       */
      private void processAesStatus2( Map map)
      {
          int val;
          if(allDataReady)
          {
              for( int i=0; i<8; i++)
              {
                  val = getAESStatus2(i);
                  if(chst_aes_error2[ i ] != val)
                  {
                      chst_aes_error2[ i ] = val;
                      map.put(AUD_PRESENCE_AES2[i], ServiceConstants.IntegerParams[convertLogToStatus(val)]);
                  }
              }

              // Each slot starts at -10, while levels starts at -1, so the first full pass always
              // publishes dLEVELS.
              int[][] tmp = { {-10,-10}, {-10,-10} };
              // collect the levels of both inputs
              for( int i=0; i<8; i++)                   
                  processAESStatusLevels(i, tmp);
              
              // Published only when one of the four values changed.
              if(levels[0][0] != tmp[0][0] || levels[0][1] != tmp[0][1] ||
                levels[1][0] != tmp[1][0] || levels[1][1] != tmp[1][1])
              {
                  // The new array replaces the old one, so the stored reference is the one
                  // published.
                  levels = tmp;
                  map.put("dLEVELS", 
                          new MTParameter( tmp, 1, true, 1));
                  
              }
          }
      }
      
      /**
       * AES 0-3 belong to input 0 and AES 4-7 to input 1, with idx reduced to 0-3. Every alarm
       * group may update levelVals.
       */
      private void processAESStatusLevels( int idx, int[][] levelVals)
      {
          int in= 0;
          if( idx > 3 )
          {
              in = 1;
              idx -= 4;
          }
          for( int i =0; i<allAlarms.length; i++)
              allAlarms[i].processErrorLevel(in, idx, levelVals);
          
      }
      
      
    //=============== PROBE ALARMS ===============
      
      private AESProbeAlarm aesAlarms;
      private DataTypeProbeAlarm dataTypeAlarms;
      private OverloadProbeAlarm overloadAlarms;
      private MaxLevelProbeAlarm maxLevelAlarms;
      private MinLevelProbeAlarm minLevelAlarms;
      private SilenceProbeAlarm silenceAlarms;
      private DynamicsProbeAlarm dynamicsAlarms;
      private ImbalanceProbeAlarm imbalanceAlarms;
      private PhaseProbeAlarm phaseAlarms;
      private StwProbeAlarm stwAlarms;
      private ProgConfigProbeAlarm progConfigAlarms;
      private DialnormProbeAlarm dialnormAlarms;
      private BasicProbeAlarm[] allAlarms;
      
      
      private byte[] aesStatusBytes;
	  private byte[] opStatusBytes;
    
}
