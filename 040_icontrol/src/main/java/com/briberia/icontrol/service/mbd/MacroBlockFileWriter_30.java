/*
 * Records messages of at least 34 bytes into one preallocated ring file. The first 30 bytes of
 * each message fill a 30-byte data slot, and the first 30 bits of the next four bytes become that
 * slot's alarm bits. setNewData buffers four messages and writes them as one 120-byte block,
 * saving the ring position and time after each block. It reports each message, and any range
 * scheduled for replay, to the inherited listener. Every 999 messages the range is stretched to
 * 1000 slots on disk and later replayed. getData and backup read the same file under the same
 * lock.
 */
package com.briberia.icontrol.service.mbd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;

import org.apache.log4j.Logger;

/*
 * File layout: 18144000 data bytes, followed by the alarm bits (one bit per data byte),
 * then the current position (long at 20412000) and the last save time (long at 20412008).
 */
public class MacroBlockFileWriter_30 extends MacroBlockFileWriter
{
  private static Logger log=Logger.getLogger(MacroBlockFileWriter_30.class);
  /**
   * Lock held by setNewData, getData and backup around every use of raf and the write state.
   */
  private Object DATA_ACESS=new Object();
  static final boolean FLAG_RESET_POSITION_TO_ZERO_WHEN_DATA_ERROR=false;
  
  public static final String DATA_MAIN_FILENAME="real_time_60Hz.mbd";
  static final String DIRECTORYNAME="_MBD";
  private String rootName;
  static final int MAX_MSG_TO_SAVE=4;
  static final int BYTES_ALARMS_TOSAVE=15;
  /**
   * One block is four 30-byte slots (120 bytes) and 4000 ms; the ring size is a multiple of 120,
   * so block positions stay multiples of 8 and their alarm bits start on whole bytes (120/8 = 15
   * bytes).
   */
  static final int TEMP_DATA_LEN=MAX_MSG_TO_SAVE*30;
  static final int TEMP_DATA_LEN_MSEC=MAX_MSG_TO_SAVE*1000;
  private byte[] accBytesData=new byte[TEMP_DATA_LEN];
  private byte[] accBytesAlarm=new byte[BYTES_ALARMS_TOSAVE];
  /**
   * Byte offset into accBytesData: 0, 30, 60 or 90 between calls; reaching 120 triggers a block
   * write.
   */
  private int accInsertIndex;
  private int accInsertIndexAlarm;
  private long time;
  private long position;
  private RandomAccessFile raf;
  /**
   * Messages in the current correction cycle, counted from 1; the 999th triggers
   * processCorrection.
   */
  private int msgCounter;
  private int timeCounter;
  private static final int NUMBER_OF_MSG_TO_CORRECT=999;
  /**
   * 125*30 = 3750 bytes = 30000 bits, one per data byte of the 1000 stretched slots.
   */
  private byte[] accCorrectionAlarm=new byte[(NUMBER_OF_MSG_TO_CORRECT/8+1)*30];
  private int accCorrectionAlarmCounter=0;
  private long lastSessionTime;
  long initialTime;
  int globalMsgCounter;
  /**
   * -1 means no replay is pending; otherwise the data position from which the next block write
   * sends data to listener.replaceData.
   */
  private long replaceStartPosition=-1;
  public MacroBlockFileWriter_30(String rootName)
  {
    this.rootName=rootName+DIRECTORYNAME;
    
    try
    {
      createDirectory(this.rootName);
    }catch(Exception e)
    {
      log.error("cinit",e);
    }
    try
    {
      File file=new File(this.rootName,DATA_MAIN_FILENAME);
      // A new file is all zeros, so the saved time reads as 0, not -1; on the first message that
      // gap exceeds the ring, so the whole ring is cleared and position restarts at 0.
      if(!file.exists())
      {
        FileOutputStream fos=new FileOutputStream(file);
        byte[] fileData=new byte[20412020];
        Arrays.fill(fileData,0,20412020,(byte)0);
        fos.write(fileData);
        fos.close();
      }
      raf=new RandomAccessFile(file,"rw");
      raf.seek(20412016L);
      raf.writeByte(0);
    }catch(Exception e)
    {
      log.error("cinit",e);
    }
  }
  /**
   * worst is the largest of the first 30 bytes read unsigned. alarm is 1 when any of bytes 30 to
   * 32 is nonzero or byte 33 has one of its top six bits set; byte 33 = 0x03 alone gives no alarm.
   */
  public void setNewData(final byte[] newData) throws Exception
  {
    int worst=0;
    byte alarm=0;
    for(int i=0;i<30;i++)
    {
      int bi=(newData[i]&0xff);
      if(worst<bi)
      {
        worst=bi;
      }
    }
    for(int i=30;i<33;i++)
    {
      if(newData[i]!=0)
      {
        alarm=1;
      }
    }
    if(alarm==0&&(newData[33]&0xfc)!=0)
    {
      alarm=1;
    }
    
    synchronized(DATA_ACESS)
    {
      // time is 0 on the first message after construction or stopWriting, so the saved position
      // and time are reloaded here.
      if(time==0)//first messages
      {
        globalMsgCounter=1;
        msgCounter=1;
        long t=System.currentTimeMillis();
        initialTime=t-1000;
        // Truncated to whole seconds, e.g. 12345 ms becomes 12000.
        time=t/1000*1000;
        raf.seek(20412008L);
        lastSessionTime=raf.readLong();
        // A saved time of -1 starts at position 0 without clearing anything.
        if(lastSessionTime==-1)
        {
          position=0;
        }else
        {
          raf.seek(20412000L);
          long pos=raf.readLong();
          // Zeroes one 30-byte slot per second since the last save, rounded up to a whole group of
          // four slots; a 10 s gap clears 360 bytes and moves position past them.
          long lenDataToClear=((time-lastSessionTime)/1000*30+TEMP_DATA_LEN-1)/TEMP_DATA_LEN*TEMP_DATA_LEN;
          if(lenDataToClear>0)
          {            
            clearData(pos,pos+lenDataToClear);
          }else
          {
            log.info("Unable to clear data reset position to "+pos+" for "+this.rootName);
            position=pos;//reset to old position
          }
        }
        accInsertIndex=0;
        accInsertIndexAlarm=0;        
        timeCounter=0;
        accCorrectionAlarmCounter=0;
        
      }else
      {
        msgCounter++;
        globalMsgCounter++;
      }
      
      System.arraycopy(newData,0,accBytesData,accInsertIndex,30);
      accInsertIndex+=30;
      byte[] alarmBytes=new byte[4];
      // Bytes 30 to 33 go to addToAlarmBytes, which uses only their first 30 bits.
      System.arraycopy(newData,30,alarmBytes,0,4);
      addToAlarmBytes(alarmBytes);
      long t;
      long insertPosition=0,newInsertPosition=0;
      if(accInsertIndex==TEMP_DATA_LEN)//write to file
      {
        try
        {
          writeTofile(position,accBytesData,accBytesAlarm);//first data then alarms !!!!!!
        }catch(Exception e)
        {
          log.error("setNewData",e);
        }
        // insertPosition is the start of this message's slot and newInsertPosition its end, both
        // wrapped; position 18143880 gives 18143970 and 0.
        insertPosition=(position+accInsertIndex-30);
        newInsertPosition=(position+accInsertIndex);
        insertPosition%=18144000L;
        newInsertPosition%=18144000L;
        // Position and time are saved only after a full block, so up to three buffered messages
        // are not on disk if the writer stops.
        position=(position+TEMP_DATA_LEN);
        position%=18144000L;
        time=time+TEMP_DATA_LEN_MSEC;
        
        
        accInsertIndex=0;
        accInsertIndexAlarm=0;
        Arrays.fill(accBytesAlarm,(byte)0);
        try
        {
          raf.seek(20412000L);
          raf.writeLong(position);
          raf.seek(20412008L);
          raf.writeLong(time);
        }catch(Exception e)
        {
          log.error("setNewData",e);
        }
        t=time;
        timeCounter=0;
        // A pending replay is sent only here, once the block that ends it is on disk.
        if(replaceStartPosition!=-1)
        {
          replaceData();
          replaceStartPosition=-1;
        }
      }else
      {
        
        timeCounter++;              
        // Each message gets the initial time plus its count in seconds; the fifth message after
        // the first block gets time+1000, i.e. start+5000.
        t=time+timeCounter*1000;
        insertPosition=(position+accInsertIndex-30);
        newInsertPosition=(position+accInsertIndex);
        insertPosition%=18144000L;
        newInsertPosition%=18144000L;
      }
      // The 999th message is reached with 996 messages on disk in 249 blocks and 3 (90 bytes)
      // still buffered. That message gets no listener.setNewData call; the rewritten range is
      // replayed instead.
      if(msgCounter==NUMBER_OF_MSG_TO_CORRECT)
      {        
        processCorrection();
        accCorrectionAlarmCounter=0;
        Arrays.fill(accCorrectionAlarm,(byte)0);
        msgCounter=0;
        // The correction wrote 30000 bytes from position-29880, ending 120 past position; one
        // extra block of bytes and 4000 ms lines position and time up with that end.
        position=(position+TEMP_DATA_LEN);
        position%=18144000L;
        time=time+TEMP_DATA_LEN_MSEC;
        accInsertIndex=0;
        accInsertIndexAlarm=0;
        Arrays.fill(accBytesAlarm,(byte)0);
        try
        {
          raf.seek(20412000L);
          raf.writeLong(position);
          raf.seek(20412008L);
          raf.writeLong(time);
        }catch(Exception e)
        {
          log.error("setNewData",e);
        }
        t=time;
        timeCounter=0;
        // Start of the 1000 corrected slots (30000 bytes back).
        long startPositionReplace=(position-30000L+18144000L)%18144000L;
        replaceData(startPositionReplace,true);
      }else
      {
        if(listener!=null)
          listener.setNewData(this,newData,(byte)worst,alarm,insertPosition,newInsertPosition,t);
      }
    }
  }
  /**
   * Reads data bytes and alarm bits from replaceStartPosition up to position, in two reads when
   * the range wraps, and passes them with the current position and time to the listener.
   */
  private void replaceData()
  {
    try
    {
      int lenData=(int)((position-replaceStartPosition+18144000L)%18144000L);
      byte[] dataToReplace=new byte[lenData];
      byte[] alarmToReplace=new byte[lenData/8];
      if(position>replaceStartPosition)//1 block
      {
        raf.seek(replaceStartPosition);
        raf.read(dataToReplace,0,lenData);
        raf.seek(18144000L+replaceStartPosition/8);
        raf.read(alarmToReplace,0,alarmToReplace.length);
      }else//2 blocks
      {
        // Wrap example: start 18143880, position 240 gives lenData 360, read as 120 bytes at the
        // end and 240 bytes from 0.
        int firstPart=(int)(18144000L-replaceStartPosition);
        raf.seek(replaceStartPosition);
        raf.read(dataToReplace,0,firstPart);
        raf.seek(0);
        raf.read(dataToReplace,firstPart,(int)(position));        
        
        raf.seek(18144000L+replaceStartPosition/8);
        
        int firstPartAlarm=firstPart/8;
        raf.read(alarmToReplace,0,firstPartAlarm);
        raf.seek(18144000L);
        raf.read(alarmToReplace,firstPartAlarm,alarmToReplace.length-firstPartAlarm);        
      }
      if(listener!=null)
      {
        listener.replaceData(this,dataToReplace,alarmToReplace,replaceStartPosition,position,time);
      }
    }catch(Exception e)
    {
      log.error("replaceData",e);
    }
  }
  /**
   * Only schedules a replay. The distance is rounded up to a multiple of 120, adding a full block
   * when it already is one (30000 becomes 30120, 100 becomes 120). After a correction the next
   * block write adds 120 more, so 30240 bytes are sent.
   */
  public void replaceData(long startPosition,boolean compensation)
  {
    int lenData=(int)((position-startPosition+18144000L)%18144000L);
    lenData+=TEMP_DATA_LEN;
    lenData-=lenData%TEMP_DATA_LEN;
    replaceStartPosition=(int)((position-lenData+18144000L)%18144000L);
  }
  public long getLastSessionSaveTime()
  {
    return lastSessionTime;
  }
  private void addToAlarmBytes(byte[] bytes)
  {
    int idxDest=accInsertIndexAlarm;
    for(int j=0;j<30;j++)
    {
      int idxByteSrc=j/8;
      int idxBitSrc=j%8;
      int bit=(bytes[idxByteSrc]>>(7-idxBitSrc))&1;
      if(bit==1)
      {
        int idxByteDest=idxDest/8;
        int idxBitDest=idxDest%8;
        accBytesAlarm[idxByteDest]|=(1<<(7-idxBitDest));
        idxByteDest=(accCorrectionAlarmCounter)/8;
        idxBitDest=(accCorrectionAlarmCounter)%8;
        accCorrectionAlarm[idxByteDest]|=(1<<(7-idxBitDest));
      }
      idxDest++;
      accCorrectionAlarmCounter++;
      
      // When the counter reaches 999 modulo 1000, the bit is also copied into the next bit and the
      // counter skips it. 999 input bits thus take 1000, matching the byte stretching in
      // processCorrection.
      if(accCorrectionAlarmCounter%(NUMBER_OF_MSG_TO_CORRECT+1)==NUMBER_OF_MSG_TO_CORRECT)
      {
        if(bit==1)
        {
          int idxByteDest=(accCorrectionAlarmCounter)/8;
          int idxBitDest=(accCorrectionAlarmCounter)%8;
          accCorrectionAlarm[idxByteDest]|=(1<<(7-idxBitDest));
        }
        accCorrectionAlarmCounter++;       
      }
    }
    accInsertIndexAlarm+=30;
  }
  /**
   * Data is split at the ring end and alarms at 2268000 = 18144000/8, starting at
   * 18144000+position/8. alarms must be data.length/8 bytes for the bits to line up. A write
   * ending exactly at the ring end takes the split path with an empty second part.
   */
  private void writeTofile(long position,byte[] data,byte[] alarms) throws Exception
  {
    if(position+data.length>=18144000L)
    {
      byte[] firstPartData=new byte[(int)(18144000L-position)];
      System.arraycopy(data,0,firstPartData,0,firstPartData.length);
      raf.seek(position);
      raf.write(firstPartData);
      
      byte[] secondPartData=new byte[data.length-firstPartData.length];
      if(secondPartData.length>0)
      {
        System.arraycopy(data,firstPartData.length,secondPartData,0,secondPartData.length);
        raf.seek(0);
        raf.write(secondPartData);
      }
      if(alarms!=null)
      {
        int idxAlarm=(int)(position/8);
        byte[] firstPartAlarms=new byte[2268000-idxAlarm];
        System.arraycopy(alarms,0,firstPartAlarms,0,firstPartAlarms.length);        
        raf.seek(18144000+idxAlarm);
        raf.write(firstPartAlarms);
        
        byte[] secondPartAlarms=new byte[alarms.length-firstPartAlarms.length];
        System.arraycopy(alarms,firstPartAlarms.length,secondPartAlarms,0,secondPartAlarms.length);
        raf.seek(18144000L);
        raf.write(secondPartAlarms);        
      }    
    }else
    {
      raf.seek(position);
      raf.write(data);
      if(alarms!=null)
      {
        raf.seek(18144000L+position/8);
        raf.write(alarms);
      }
    }
  }  
  private int calculateAlarmPositionFromDataPosition(long dataPosition)
  {    
    int index=(int)(dataPosition/30);
    return 18144000+index*4;    
  }
  private void processCorrection()
  {
    try
    {
      
      // 29880 bytes are the 996 slots already on disk ending at position; the 90 buffered bytes
      // added below make 29970 = 999*30.
      int totalLenToCorrect=29880;
      byte[] outData=new byte[30*(NUMBER_OF_MSG_TO_CORRECT+1)];
      long idxStart=(position-totalLenToCorrect+18144000L)%18144000L;      
      
      byte[] inData=new byte[30*(NUMBER_OF_MSG_TO_CORRECT)];
      
      if(position>idxStart)
      {
        raf.seek(idxStart);
        raf.read(inData,0,totalLenToCorrect);
      }else
      {        
        int firstPart=(int)(18144000L-idxStart);
        raf.seek(idxStart);
        raf.read(inData,0,firstPart);
        raf.seek(0);
        raf.read(inData,firstPart,(int)(position));
      }      
      System.arraycopy(accBytesData,0,inData,totalLenToCorrect,TEMP_DATA_LEN-30);
      
      // stretch every block of 999 bytes to 1000 by repeating its last byte
      for(int i=0;i<30;i++)
      {
        // 30 runs of 999 bytes become 30000 bytes, i.e. 1000 slots, written from idxStart and
        // ending 120 bytes beyond position.
        System.arraycopy(inData,i*(NUMBER_OF_MSG_TO_CORRECT),outData,i*(NUMBER_OF_MSG_TO_CORRECT+1),NUMBER_OF_MSG_TO_CORRECT);
        int index=(i+1)*(NUMBER_OF_MSG_TO_CORRECT+1);
        outData[index-1]=outData[index-2];
      }      
      
      writeTofile(idxStart,outData,accCorrectionAlarm);      
    }catch(Exception e)
    {
      log.error("processCorrection",e);
    }
  }
  private void saveCurrentData()
  {

  }
  /**
   * Resetting time makes the next setNewData redo the first-message setup, which drops any
   * messages still buffered and clears the gap since the saved time.
   */
  public void stopWriting()
  {
    time=0;
    msgCounter=0;
    saveCurrentData();
  }
  /**
   * Leaves position at the end of the cleared range: start 18143880, end 18144240 clears to the
   * ring end and then 0 to 240, giving position 240.
   */
  private void clearData(long startPosition,long endPosition)
  {
    long diff=endPosition-startPosition;
    if(diff>=18144000L)
    {
      position=0;
      setFiles(0,0,18144000L);
    }else
    {
      if(endPosition>=18144000L)
      {
        setFiles(0,startPosition,18144000L);
        endPosition=endPosition%18144000L;
        setFiles(0,0,endPosition);
        position=endPosition;
      }else
      {
        setFiles(0,startPosition,endPosition);
        position=endPosition;
      }
    }
  }
  /**
   * Writes value into the data range but always zeros into the matching alarm bytes, (end-start)/8
   * bytes from start/8.
   */
  private void setFiles(int value,long startPosition,long endPosition)
  {
    byte[] values=new byte[(int)(endPosition-startPosition)];
    Arrays.fill(values,(byte)value);
    try
    {
      raf.seek(startPosition);
      raf.write(values);
      byte[] alarmValues=new byte[(int)((endPosition-startPosition)/8)];
      raf.seek(18144000L+startPosition/8);
      raf.write(alarmValues);
    }catch(Exception e)
    {
      log.error("clearFiles",e);
    }
  }
  static byte[] BYTES=new byte[34];
  static
  {
    for(int i=0;i<BYTES.length;i++)
    {
      BYTES[i]=(byte)(i+1);
    }
  }
  /**
   * Feeds 605394 messages, each holding consecutive byte values from i, truncated to bytes. Each
   * message takes at least one slot, so this exceeds the 604800 slots and wraps the position.
   */
  public static void main(String[] args)
  {
    try
    {
      MacroBlockFileWriter_30 writer=new MacroBlockFileWriter_30("token2");
      int mx=605394;
      for(int i=0;i<mx;i++)
      {
        int idx=0;
        int   j=i;
        while(idx<34) BYTES[idx++]=(byte)(j++);
        writer.setNewData(BYTES);
      }
    }catch(Exception ex)
    {
      log.error("main",ex);
    }
  }
  /**
   * Copies the whole ring, alarms, time and position under the lock, then summarises without it.
   * Type 1 gives one byte per slot (the maximum of its 30 bytes), one alarm bit per slot (set if
   * any of its 30 bits is set) and a position in slots. Other types return the raw arrays and a
   * byte position.
   */
  public MbdDataPacket getData(final int type)
  {
    long p=0;
    long t=0;
    byte[] all=new byte[18144000];
    byte[] allAlarm=new byte[all.length/8];
    byte[] sec=new byte[604800];
    byte[] secAlarm=new byte[sec.length/8];
    int dataIndex;
    int secIndex;
    synchronized(DATA_ACESS)
    {
      try
      {
        raf.seek(0);
        raf.read(all);
        raf.seek(18144000L);
        raf.read(allAlarm);
        
        raf.seek(20412008L);
        t=raf.readLong();
        
        if(t==-1)
        {
          p=0;
        }else
        {
          raf.seek(20412000L);
          p=raf.readLong();
        }
      }catch(Exception e)
      {
        log.error("getData "+type,e);
      }
      dataIndex=0;
      secIndex=0;
    }
    
    while(dataIndex<all.length)
    {
      int worst=0;
      for(int j=0;j<30;j++)
      {
        int idx=dataIndex+j;
        int v=(all[idx]&0xff);
        if(worst<v)
        {
          worst=v;
        }
      }
      sec[secIndex]=(byte)worst;
      dataIndex+=30;
      secIndex++;
    }
    int alarmIndex=0;
    int secAlarmIndex=0;
    while(alarmIndex<all.length)
    {
      int worst=0;
      for(int j=0;j<30;j++)
      {
        int idx=alarmIndex+j;
        int idxByte=idx/8;
        int idxBit=idx%8;
        worst=((allAlarm[idxByte]>>(7-idxBit))&1);
        // The first set bit decides the slot, so the scan stops there.
        if(worst==1)
        {
          idxByte=secAlarmIndex/8;
          idxBit=secAlarmIndex%8;
          secAlarm[idxByte]|=(1<<(7-idxBit));
          break;
        }
      }
      alarmIndex+=30;
      secAlarmIndex++;
    }
    
    MbdDataPacket dp=new MbdDataPacket();
    if(type==1)
    {
      dp.data=sec;
      dp.alarms=secAlarm;
      dp.insertPosition=(int)p/30;
      dp.insertTime=t;
      dp.pixelType=1;
      dp.frameRate=0;
      dp.currentData=true;
      // The next block write then replays everything written since this snapshot through
      // listener.replaceData.
      replaceStartPosition=p;
    }else
    {      
      dp.data=all;
      dp.alarms=allAlarm;
      dp.insertPosition=(int)p;
      dp.insertTime=t;
      dp.pixelType=0;
      dp.frameRate=0;
      dp.currentData=true;  
    }
    return dp;
  }
  public void backup(String prefix,int number)
  {
    try
    {
      // Holding the lock keeps a block write from landing mid-copy; the whole file goes to
      // rootName/prefix.mbd.number.
      synchronized(DATA_ACESS)
      {
        raf.seek(0);
        byte[] data=new byte[20412020];
        raf.read(data);
        File file=new File(rootName,prefix+".mbd."+number);
        FileOutputStream fos=new FileOutputStream(file);
        fos.write(data);
        fos.close();
      }      
    }catch(Exception e)
    {
      log.error("backup "+prefix+" "+number,e);
    }
  }
}
