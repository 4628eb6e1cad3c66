package com.briberia.icontrol.service.mbd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;

import org.apache.log4j.Logger;

/**
 * A macro block file writer.
 * This writer group data in a file ba a fixed number of message size.
 */
public class MacroBlockFileWriter_25 extends MacroBlockFileWriter
{
    private static Logger log = Logger.getLogger(MacroBlockFileWriter_25.class);


    /**
     * Guards the shared RandomAccessFile so seek and read or write pairs from setNewData, getData
     * and backup do not interleave.
     */
    private Object DATA_ACESS = new Object()      ;

    final static boolean FLAG_RESET_POSITION_TO_ZERO_WHEN_DATA_ERROR = false;

    static final public String DATA_MAIN_FILENAME = "real_time_50Hz.mbd";


    final static String DIRECTORYNAME = "_MBD";


    private String rootName;

    /**
     * Max number of message contains in each saved file.
     */
    final static int MAX_MSG_TO_SAVE = 20;


    /**
     * THe number of bytes window.
     */
    final static int TEMP_DATA_LEN = 600;

    /**
     * One alarm bit per data byte: 600 bits make 75 bytes.
     */
    final static int BYTES_ALARMS_TOSAVE = TEMP_DATA_LEN/8;

    /**
     * 600 × 8 × 1000 / 200 = 24,000 ms, the span of one full buffer at 40 ms per byte.
     */
    final static int TEMP_DATA_LEN_MSEC = 600*8*1000/200;

    /**
     * The bytes to save.
     */
    private byte[] accBytesData = new byte[TEMP_DATA_LEN];

    private byte[] accBytesAlarm = new byte[BYTES_ALARMS_TOSAVE];


    /**
     * Insert position in the accumulated data.
     */
    private int accInsertIndex;
    private int accInsertIndexAlarm;

    private int accInsertIndexReader;


    /**
     * Insert start position of a short collection of data, stored in the
     * main file.
     */
    private long insertPosition25;

    /**
     * Initial time for saving current file.
     */
    private long time;

    /**
     * Current position of next data will be written.
     */
    private long position;

    /**
     * Current file to write data to.
     */
    private RandomAccessFile raf;


    private int secCounter;
    private int msgCounter;


    private long lastSessionTime;



    /**
     * Default constructor with the base name for records.
     */
    public MacroBlockFileWriter_25(String rootName)
    {
        this.rootName = rootName + DIRECTORYNAME;
        
        try
        {
            createDirectory(this.rootName);
        }
        catch (Exception e)
        {
            log.error("cinit", e);
        }
        try
        {
            File file = new File(this.rootName, DATA_MAIN_FILENAME);
            if (!file.exists())
            {
                // create a file: data, alarm bits and a 20 byte header
                FileOutputStream fos  = new FileOutputStream(file);
                // Layout: 15,120,000 data bytes, then 1,890,000 alarm bytes, then a header holding
                // position (+0), time (+8) and a ready byte (+16).
                byte[] b = new byte[3600*25*168 + 3600*25*168/8 + 20];
                Arrays.fill(b,0,b.length,(byte) 0);
                fos.write(b);
                fos.close();
            }

            raf = new RandomAccessFile(file, "rw");

            // write byte indicate this file ready
            raf.seek(3600*25*168 + 3600*25*168/8 + 16);
            raf.writeByte(1);
        }
        catch (Exception e)
        {
            // Failures are only logged; raf then stays null.
            log.error("cinit", e);
        }
    }




    public void setNewData(byte[] data) throws Exception
    {
    	synchronized(DATA_ACESS)
    	{
			if (time==0)
			{
				// data probably start from this machine
				// TODO , check with a correct time from the source of messages
				time=System.currentTimeMillis();

				// time has to be truncated to fill a second from the last session
				time=System.currentTimeMillis()/1000*1000;

				// get the last session saved
				raf.seek(3600*25*168 + 3600*25*168/8 + 8);
				lastSessionTime=raf.readLong();

				// -1 in the header time marks that no earlier session exists.
				if (lastSessionTime==-1)
				{
					// this is the first session
					position = 0;
				}
				else 
				{
					raf.seek(3600*25*168 + 3600*25*168/8);
					long pos = raf.readLong();

					// clear data till current time
					long lenDataToClear = ((time-lastSessionTime)/1000)*25;
					// Elapsed whole seconds × 25 bytes are zeroed; a 10 s gap clears 250 bytes and
					// moves position to pos + 250.
					if (lenDataToClear>0)
						clearData(pos, pos+lenDataToClear);
					else
					{
						log.info("Unable to clear data reset position to "+pos+" for " +this.rootName );
						position= pos;
					}
				}

				accInsertIndex = 0;
				accInsertIndexAlarm = 0;


				secCounter=0;
			 	msgCounter=0;
				Arrays.fill(accBytesAlarm,(byte) 0);
				// The per-second reader starts where the buffered data will be written.
				insertPosition25=position;
			 	accInsertIndexReader=0;
			}


			// data contains 30 bytes
			System.arraycopy(data,0,accBytesData,accInsertIndex,30);

			accInsertIndex+=30;

			// set alarm info
			byte[] alarmBytes = new byte[4];
			System.arraycopy(data,30,alarmBytes,0,4);
		 // Only the first 30 of the 32 alarm bits are used, bit 7 of the first byte first.
		 for (int j = 0; j < 30; j++) {
			   int idxByteSrc=j/8;
			   int idxBitSrc=j%8;
			   int bit = (alarmBytes[idxByteSrc]>>(7-idxBitSrc))&1;
			   if (bit==1) {
				        int idxByteDest=accInsertIndexAlarm/8;
				        int idxBitDest=accInsertIndexAlarm%8;
				        accBytesAlarm[idxByteDest]|=(1<<(7-idxBitDest));
			   }
			   accInsertIndexAlarm++;
		 }
		 
	
			// check for replace data
			if (accInsertIndex!=TEMP_DATA_LEN)
			if (replaceStartPosition!=-1)
			{
				// A pending replacement is sent only while the buffer is partly filled; 90 bytes
				// give 11 alarm bytes (88 bits) and an end time of time + 3,600 ms.
				if (listener!=null)
				{
					byte[] byteData=new byte[accInsertIndex];
					System.arraycopy(accBytesData,0,byteData,0,accInsertIndex);
					
					// align to full byte
					byte[] alarmData=new byte[accInsertIndex/8];
					if (alarmData.length>0) {
							System.arraycopy(accBytesAlarm, 0, alarmData, 0, alarmData.length);
							listener.replaceData(this, byteData, alarmData, replaceStartPosition,
							   replaceStartPosition+accInsertIndex, time+(accInsertIndex*40));
					}
				}
				replaceStartPosition=-1;
			}
	
			msgCounter++;
			 // Reading twice every fifth message keeps the reader in step: 5 × 30 = 150 bytes in,
			 // 6 × 25 = 150 bytes out.
			 if (msgCounter%5==0)
			 {
			 	read25Bytes();
			 	try {
				 				// The sleep holds DATA_ACESS, so getData and backup wait for it.
				 				Thread.sleep(500);
							} catch (Exception ex)
							{
								log.error("sleep error",ex);
							}
			 	read25Bytes();
			 }
			 else read25Bytes();
			 
			
	
	
			// check if filled buffer
			if (accInsertIndex==TEMP_DATA_LEN)
			{
				// Reached every 20th message: 20 × 30 = 600 bytes written and 24 × 25 = 600 read,
				// so all counters restart together.
				secCounter=0;
				msgCounter=0;
				accInsertIndexReader=0;

				// write array to position
				try {
						// On a failed write, position still advances and listeners are still
						// notified.
						writeTofile(position, accBytesData, accBytesAlarm);
				} catch (Exception e) {
					log.error("setNewData",e);
				}
	
				// fire event
				if (listener != null)
					listener.replaceData(this, accBytesData, accBytesAlarm, position,
		                                     position + TEMP_DATA_LEN, time+TEMP_DATA_LEN_MSEC);
	
	
				// calculate new position
				position += TEMP_DATA_LEN;
	
				// position increase circular
				position = position%(3600 * 25 * 168);
				// Time advances 24 s per buffer whatever the wall clock shows.
				time += TEMP_DATA_LEN_MSEC;
				//TODO check for crash in appending data
	
				// clean current byte array
				accInsertIndex = 0;
				accInsertIndexAlarm = 0;
				// Alarm bits are OR-ed in, so the buffer must be zeroed before reuse.
				Arrays.fill(accBytesAlarm,(byte) 0);

				// save global information on the stored data
				try
				{
					// The header records where and when the next buffer starts, for the next
					// session to resume.
					raf.seek(3600*25*168 + 3600*25*168/8);
					raf.writeLong(position);
	
					raf.seek(3600*25*168 + 3600*25*168/8 + 8);
					raf.writeLong(time);
	
				}
				catch (Exception e)
				{
					log.error("setNewData", e);
				}
			}
    	}
    }




    public void replaceData(long startPosition, boolean compensation)
    {

        // Example: position 6,000 and startPosition 5,900 give 100, rounded down to a multiple of
        // 600 plus 600, so 600 and a start of 5,400.
        int lenData=(int)((position-startPosition+(3600 * 25 * 168)) % (3600 * 25 * 168));
        lenData=lenData+TEMP_DATA_LEN;
     int lenRespect = lenData % TEMP_DATA_LEN;
     lenData= lenData-lenRespect;
        replaceStartPosition=(int)((position-lenData+(3600 * 25 * 168)) % (3600 * 25 * 168));
    }

    /**
     * -1 means nothing pending; set by replaceData or getData type 1.
     */
    private long replaceStartPosition=-1;



static byte[] BYTES = new byte[34];
    static
    {
        for (int i = 0; i < BYTES.length; i++)
        	BYTES[i]=(byte)(i+1);
    }





    private void read25Bytes()
    {
        // 25 data bytes followed by the 4 alarm bytes holding 25 bits.
        byte[] msgBytes = new byte[29];
        byte[] msgAlarm = new byte[4];

        // The pacing in setNewData keeps accInsertIndexReader + 25 within accInsertIndex.
        System.arraycopy(accBytesData, accInsertIndexReader, msgBytes, 0, 25);



         for (int j = 0; j < 25; j++) {
			   int idxByteSrc=(accInsertIndexReader+j)/8;
			   int idxBitSrc=(accInsertIndexReader+j)%8;
			   int bit = (accBytesAlarm[idxByteSrc]>>(7-idxBitSrc))&1;
			   if (bit==1) {
			        int idxByteDest=j/8;
			        int idxBitDest=j%8;
			        msgAlarm[idxByteDest]|=(1<<(7-idxBitDest));
			   }
		 }
        int worst=0;
        byte alarm=0;
        
        for (int i=0;i<25;i++)
        {
        	int bi = msgBytes[i]&0xFF;
        	if (worst<bi)
        	{
        		worst=bi;
        	}
        }
        
        for (int i=0;i<4;i++) {
        	if (msgAlarm[i]!=0)
        		alarm=1;
        }
        
        
        
        accInsertIndexReader+=25;
        
		if (listener != null)
        {
			long newInsertPosition = (insertPosition25+25)%(3600 * 25 * 168);
			System.arraycopy(msgAlarm,0,msgBytes,25,4);
            // secCounter runs 0 to 23 within a buffer, one second per 25 bytes.
            listener.setNewData(this, msgBytes,(byte)worst,alarm, insertPosition25, newInsertPosition,time+(secCounter*1000));
        }
        
		secCounter++;
        insertPosition25 += 25;
        insertPosition25 = insertPosition25%(3600 * 25 * 168);
        //TODO check for crash in appending data

    }


    /**
     * Return the time saved by the last session.
     *
     * @return the last session save time
     */
    public long getLastSessionSaveTime()
    {
        return lastSessionTime;
    }

    /**
     * Save data form current File.
     */
    private void writeTofile(long startPosition, byte[] data, byte[] alarms)
            throws Exception
    {
        // The data region, 15,120,000, is a multiple of 600, so a write starting on a multiple of
        // 600 ends exactly at the boundary and leaves the second part empty.
        if (startPosition + data.length >= (3600 * 25 * 168))
        {
            byte[] firstPart = new byte[(int) ((3600 * 25 * 168) - startPosition)];
            System.arraycopy(data, 0, firstPart, 0, firstPart.length);
            raf.seek(startPosition);
            raf.write(firstPart);

            byte[] secondPart = new byte[data.length - firstPart.length];
            if (secondPart.length > 0)
            {
                System.arraycopy(data, firstPart.length, secondPart, 0, secondPart.length);
                raf.seek(0);
                raf.write(secondPart);
            }

            // alarms
            if (alarms!=null)
            {
                // One alarm bit per data byte, split at the end of the data region.
                writeAlarmBits(startPosition, alarms, 0, firstPart.length);
                if (secondPart.length > 0)
                    writeAlarmBits(0, alarms, firstPart.length, secondPart.length);
            }

        }
        else
        {
            raf.seek(startPosition);
            raf.write(data);

            if (alarms!=null)
            {
                writeAlarmBits(startPosition, alarms, 0, data.length);
            }
        }
    }

    /**
     * Write alarm bits into the alarm region, one bit per data byte, starting at the bit of the
     * given data position. The range must not pass the end of the data region.
     */
    private void writeAlarmBits(long startPosition, byte[] alarms, int srcBit, int nBits)
            throws Exception
    {
        int shift = (int) (startPosition % 8);
        byte[] buf = new byte[(shift + nBits + 7) / 8];
        raf.seek((3600 * 25 * 168) + startPosition / 8);
        raf.readFully(buf);
        for (int i = 0; i < nBits; i++)
        {
            int mask = 1 << (7 - (shift + i) % 8);
            int src = srcBit + i;
            if (((alarms[src / 8] >> (7 - src % 8)) & 1) == 1)
                buf[(shift + i) / 8] |= mask;
            else
                buf[(shift + i) / 8] &= ~mask;
        }
        raf.seek((3600 * 25 * 168) + startPosition / 8);
        raf.write(buf);
    }

    /**
     * Save the current file with all saved data.
     */
    private void saveCurrentData()
    {

    }

    /**
     * Stop writing to this <code>MacroBlockFileWriter</code>.
     * The next call to {@link #setNewData(byte[])} starts a new session.
     */
    public void stopWriting()
    {
        //TODO save all current collected data
        // clean current byte array
        time = 0;
        saveCurrentData();
    }

    /**
     * Clean data from file.
     */
    private void clearData(long startPos, long endPos)
    {
        long diff = endPos - startPos;
        if (diff > 0)
        {
            // A gap of a full lap or more zeroes everything and restarts at 0.
            if (diff >= (3600 * 25 * 168))
            {
                // at least one complete cleanup
                position = 0;
                clearFiles(0, (3600 * 25 * 168));
            }
            else
            {
                // partial cleanup
                if (endPos >= (3600 * 25 * 168))
                {
                    // Example: 15,119,900 to 15,120,150 zeroes 100 bytes at the end and 150 from
                    // 0, leaving position 150.
                    clearFiles(startPos, (3600 * 25 * 168));
                    endPos = endPos % (3600 * 25 * 168);
                    clearFiles(0, endPos);
                    position = endPos;
                }
                else
                {
                    // data not circualr
                    clearFiles(startPos, endPos);
                    position = endPos;
                }
            }
        }
    }

    /**
     * Write zero data in the indicated region.
     * The region has to be included in a single file data.
     */
    private void clearFiles(long startPos, long endPos)
    {
        // The whole range is allocated at once; a full clear allocates 15,120,000 bytes.
        byte[] zeros = new byte[(int) (endPos - startPos)];
        Arrays.fill(zeros, (byte) 0);
        try
        {
            raf.seek(startPos);
            raf.write(zeros);
            writeAlarmBits(startPos, new byte[(zeros.length + 7) / 8], 0, zeros.length);
        }
        catch (Exception e)
        {
            log.error("clearFiles", e);
        }
    }


    public static void main(String[] args)
    {
        try
        {
            MacroBlockFileWriter_25 writer = new MacroBlockFileWriter_25("token2");
            // 3,600 messages fill 180 buffers (108,000 bytes) and sleep 720 × 500 ms.
            for (int i = 0; i < 3600; i++)
            {
            	writer.setNewData(BYTES);
            }

        }
        catch (Exception ex)
        {
        	log.error("main",ex);
        }

    }



    public MbdDataPacket getData(int type)
    {
        // get data from file
        long p=0;
        long t=0;
        // Each call allocates the whole file image, about 17 MB.
        byte[] all = new byte[3600*25*168];
        
        byte[] allAlarm = new byte[all.length/8];
        
        // One value per second: 3,600 × 168 = 604,800.
        byte[] sec = new byte[3600 * 168];
        
        byte[] secAlarm = new byte[sec.length/8];;
        
        synchronized(DATA_ACESS)
        {
	        try
	        {
	            raf.seek(0);
	            raf.read(all);
	            
	            raf.seek(3600*25*168);
	            raf.read(allAlarm);
	               
	            
	            raf.seek(3600*25*168 + 3600*25*168/8 + 8);
	            t = raf.readLong();
	            if (t==-1)
	            {
	                // no data saved
	                p=0;
	            } else
	            {
                    raf.seek(3600*25*168 + 3600*25*168/8);
                    p = raf.readLong();
	            }
	        }
	        catch (Exception e)
	        {
	            log.error("getData "+type,e);
	        }
        }
        
        // filter data
        for (int i= 0;i<all.length;i+=25)
        {
            // Each 25-byte second becomes its largest unsigned value.
            int worst=0;
            for (int j =0;j<25;j++)
            {
                int idx=i+j;
                int v=all[idx]&0xFF;
                if (worst<v)
                    worst=v;
                    
            }
            sec[i/25]=(byte)worst; 
        }
        
        
        // filter alarms
        for (int i= 0;i<all.length;i+=25)
        {
            // A second's alarm bit is set if any of its 25 bits is set.
            int worst=0;
            int idxOut=i/25;
            for (int j =0;j<25;j++)
            {
                int idx=i+j;
                int idxByte=idx/8;
                int idxBit=idx%8;
                worst = (allAlarm[idxByte]>>(7-idxBit))&1;
                if (worst==1)
                {
                    idxByte=idxOut/8;
                    idxBit=idxOut%8;
                    secAlarm[idxByte]|=(1<<(7-idxBit));
                    break;
                }
            }
                    
        }
        
         // create packet to send
        MbdDataPacket dp = new MbdDataPacket();
        
        if (type==1)
        {
            dp.data=sec;
            dp.alarms=secAlarm;
            // Position in seconds: p = 1,500 gives 60.
            dp.insertPosition=(int)p/25;
            dp.insertTime=t;
            dp.pixelType=1;
            dp.currentData=true;
            dp.frameRate=1;
            
            // The next partly filled buffer is sent to listeners through replaceData.
            replaceStartPosition = p;
        }
        else
        {
            dp.data=all;
            dp.alarms=allAlarm;
            dp.insertPosition=(int)p;
            dp.insertTime=t;
            dp.pixelType=0;
            dp.currentData=true;
            dp.frameRate=1;
        }        
        
        return dp;
    }

	public void backup(String prefix, int number) {
		try
        {
        synchronized(DATA_ACESS)
        {
	        
	            raf.seek(0);
	            // The copy includes the header; FileOutputStream truncates an existing backup of
	            // the same name.
	            byte[] d = new byte[3600*25*168 + 3600*25*168/8 + 20];
	            raf.read(d);
	            File file = new File(rootName,prefix+".mbd."+number);
	            FileOutputStream fos  = new FileOutputStream(file);
                    fos.write(d);
                    fos.close();
	        }
        }
        catch (Exception e)
        {
            log.error("backup "+prefix +" "+number,e);
        }
		
	}



}
//==================================================================================================================
// end of MacroBlockFileWriter_25.java
//==================================================================================================================
