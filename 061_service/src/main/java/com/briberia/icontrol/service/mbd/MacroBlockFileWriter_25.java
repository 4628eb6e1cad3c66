/*
 * Keeps a rolling record in one fixed-size file laid out as a 15120000-byte data ring, then an
 * alarm bitmap with one bit per data byte, then a trailer holding the write position and time.
 * setNewData takes 34-byte messages, gathers 20 of them into a 600-byte buffer and passes it to
 * the listener in 25-byte one-second slices as it fills. Each full buffer is written to the ring,
 * and the trailer is updated. The first call after construction or stopWriting resumes from the
 * trailer and zeroes 25 bytes for each second that has passed. replaceData or getData(1) sets a
 * start position that makes the next setNewData resend the partial buffer.
 */
package com.briberia.icontrol.service.mbd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;

import org.apache.log4j.Logger;

public class MacroBlockFileWriter_25 extends MacroBlockFileWriter
{

	private static Logger log = Logger.getLogger(MacroBlockFileWriter_25.class);

	/**
	 * setNewData, backup and the file reads in getData all synchronize on this lock.
	 */
	private Object DATA_ACESS = new Object();

    static final boolean FLAG_RESET_POSITION_TO_ZERO_WHEN_DATA_ERROR = false;

    public static final String DATA_MAIN_FILENAME = "real_time_50Hz.mbd";
    
    static final String DIRECTORYNAME = "_MBD";

    private String rootName;

    
    /**
     * A flush happens every 20 messages: 600 data bytes, 600 alarm bits in 75 bytes, and 24000 ms,
     * which is 24 slices of 25 bytes at one second each.
     */
    static final int MAX_MSG_TO_SAVE = 20;

    static final int TEMP_DATA_LEN = 30 * MAX_MSG_TO_SAVE;

    static final int BYTES_ALARMS_TOSAVE = (MAX_MSG_TO_SAVE * 30) / 8;
 

    static final int TEMP_DATA_LEN_MSEC = 1200 * MAX_MSG_TO_SAVE;

    private byte[] accBytesData = new byte[TEMP_DATA_LEN];

    private byte[] accBytesAlarm = new byte[BYTES_ALARMS_TOSAVE];
    
    /**
     * Number of data bytes filled in the buffer, from 0 to 600.
     */
    private int accInsertIndex;

    private int accInsertIndexAlarm;

    /**
     * Buffer offset of the next 25-byte slice sent to the listener. It trails accInsertIndex and
     * never passes it.
     */
    private int accInsertIndexReader;

    /**
     * Ring position reported for the next slice.
     */
    private long insertPosition25;

    /**
     * Time in ms of the first byte of the buffer. A value of 0 means the next setNewData must
     * initialize from the trailer.
     */
    private long time;

    /**
     * Ring position where the current buffer will be written.
     */
    private long position;
    
    private RandomAccessFile raf;

    /**
     * Number of slices sent since the last flush. It gives each slice its time offset in whole
     * seconds.
     */
    private int secCounter;

    private int msgCounter;

    private long lastSessionTime;
    
    public MacroBlockFileWriter_25(String rootName)
    {		
    	this.rootName = rootName + DIRECTORYNAME;
    	try
		{
    		createDirectory(this.rootName);    		
		}catch(Exception e)
		{
			log.error("cinit",e);
		}
		
		try
		{
			File file = new File(this.rootName,DATA_MAIN_FILENAME);
			// A new file is 17010020 zero bytes: 15120000 data, 1890000 alarm, a position long at
			// 17010000, a time long at 17010008 and 4 more bytes. Its stored time is 0, not -1.
			if (!file.exists())
			{ 
				FileOutputStream fos = null;
				
				fos = new FileOutputStream(file);
				byte data[] = new byte[17010020];
				Arrays.fill(data, 0, data.length, (byte) 0);

				fos.write(data);
				fos.close();
			}
			
			raf = new RandomAccessFile(file, "rw");		
			
			raf.seek(17010016L);
			raf.writeByte(1);
		
			
		}catch(Exception e)
		{
			log.error("cinit",e);
		}
		
                
    }

    /**
     * Expects at least 34 bytes. The first 30 are data, and the first 30 bits of the next 4 bytes,
     * most significant first, are their alarm flags.
     */
    public void setNewData(byte[] data) throws Exception
    { 
    	synchronized (DATA_ACESS)
    	{
            int i;
    		
    		if( time == 0 )
    		{
    			//init values
    			time = System.currentTimeMillis();
    			// Truncated to a whole second, so 1234567 becomes 1234000.
    			time = System.currentTimeMillis() / 1000 * 1000;
    			
    			raf.seek(17010008L);
    			
    			//last save time: if this value is -1 then reset data.
    			lastSessionTime = raf.readLong();
    			
    			if( lastSessionTime == -1 )
    				position = 0;
    			else
    			{
	    			raf.seek(17010000L);
	    			long pos = raf.readLong();
	
	    			// Clears 25 bytes for each elapsed second. If the last save was 10 s ago, 250
	    			// bytes from the saved position are zeroed and position ends 250 bytes later,
	    			// modulo the ring. On a new file the stored time is 0, so the count exceeds
	    			// the ring and the whole data area is cleared from position 0.
	    			long lenDataToClear = ((time - lastSessionTime) / 1000) * 25;
		    		if (lenDataToClear > 0)
		    			clearData(pos, pos + lenDataToClear);
		    		else
		    		{
		    			// This path is taken when the clock has not moved past the stored time.
		    			// Writing resumes at the stored position with nothing cleared.
		    			log.info("Unable to clear data reset position to "+pos+" for "+rootName);
		    			position = pos;
		    		}
    			}
    				
    			accInsertIndex = 0;
    			accInsertIndexAlarm = 0;
    			secCounter = 0;
    			msgCounter = 0;
    			insertPosition25 = position;
    			accInsertIndexReader = 0;
    		}
    		
        	//add data to accumulator with a 30 bytes total offset
    		System.arraycopy(data, 0, accBytesData, accInsertIndex, 30);
    		accInsertIndex += 30;
    		
            byte alarmBytes[] = new byte[4];
    		System.arraycopy(data, 30, alarmBytes, 0, 4);
    		
    		//apply alarms message bytes to alarms accumulator bytes
    		for (i = 0; i < 30; i++)
    		{
    			// Message bit i goes to buffer bit accInsertIndexAlarm. Only set bits are OR-ed
    			// in, which relies on the bitmap being zeroed after each flush.
    			int idxByteSrc = i / 8;
    			int idxBitSrc = i % 8;
    			int bit = (alarmBytes[idxByteSrc] >> ((7 - idxBitSrc))) & 1;
    			if (bit == 1)
    			{
    				int idxByteDest = accInsertIndexAlarm / 8;
    				int idxBitDest = accInsertIndexAlarm % 8;
    				accBytesAlarm[idxByteDest] = (byte) (accBytesAlarm[idxByteDest] | (1 << (7 - idxBitDest)));
    			}
    				
    			accInsertIndexAlarm++;
    		}
    		
    		//check if this accumulator has loaded all data generated in previous workflow
    		if( accInsertIndex != TEMP_DATA_LEN && replaceStartPosition != -1)
    		{
    			// Resends the partial buffer as starting at replaceStartPosition. With 30 bytes, 3
    			// alarm bytes are sent and the end time is time + 40 ms * 30 = time + 1200 ms. If
    			// the buffer was just filled, the flag stays set until the next call.
    			if( listener != null )
    			{
    				byte byteData[] = new byte[accInsertIndex];
    				System.arraycopy(accBytesData, 0, byteData, 0, accInsertIndex);
    				
    				byte alarmData[] = new byte[accInsertIndex / 8];
    				if( alarmData.length > 0)
    				{
	    				System.arraycopy(accBytesAlarm, 0, alarmData, 0, alarmData.length);
	    				
	    				listener.replaceData(this, byteData, alarmData,replaceStartPosition,
	    						replaceStartPosition + accInsertIndex,
	    						time + ((TEMP_DATA_LEN_MSEC / TEMP_DATA_LEN) * accInsertIndex));
    				}
    			}
    			
    			//reset replace start position
    			replaceStartPosition = -1;
    		}
    			
    		
    		msgCounter++;
    		//read data using a 25 - 25 -25 +25 sequence
    		if( msgCounter % 5 == 0 )
    		{
    			// Five messages add 150 bytes, and four single reads plus one double read take
    			// exactly 150. The reader therefore reaches 600 when the buffer fills, after 24
    			// slices. After messages 1 to 4 it sits at 25, 50, 75 and 100 while the buffer
    			// holds 30, 60, 90 and 120.
    			read25Bytes();
    			
    			try
    			{
    				// The sleep runs with the lock held, so getData and backup wait at least 500
    				// ms on every fifth message.
    				Thread.sleep(500L);
    			}catch(Exception e)
    			{
    				log.error("sleep error",e);
    			}
    			
    			read25Bytes();
    		}
    		else
    			read25Bytes();
    		
    		//check if accumulator is full
            if( accInsertIndex == TEMP_DATA_LEN )
            {
            	secCounter = 0;
            	msgCounter = 0;
            	accInsertIndexReader = 0;
            	
				// write temp file to disk
				try
				{
					// A failed write is only logged. The listener is still notified and position
					// still advances.
					writeTofile(position, accBytesData, accBytesAlarm);
				} catch (Exception e)
				{
					log.error("setNewData",e);
				}
            	
    			if( listener != null )
    			{
    				listener.replaceData(this, accBytesData, accBytesAlarm,position,
    						position + TEMP_DATA_LEN,
    						time + TEMP_DATA_LEN_MSEC);
    			}
        			
    			//refresh position and time value for next save
    			position += TEMP_DATA_LEN;
    			// 15120000 is 25200 * 600, so a position that starts on a multiple of 600 wraps
    			// exactly to 0.
    			position = position % 15120000L;
    			time += TEMP_DATA_LEN_MSEC;
    			
    			//reset accumulators data for next workflow
    			accInsertIndex = 0;
    			accInsertIndexAlarm = 0;
    			Arrays.fill(accBytesAlarm,(byte)0); 
    			
    			try
    			{
	    			//refresh time and position in file
	    			raf.seek(17010000L);
	    			// Saved after every flush so that the next initialization can resume here. The
	    			// saved time is the start of the next buffer.
	    			raf.writeLong(position);
	    			raf.seek(17010008L);
	    			raf.writeLong(time);
    			}catch(Exception e)
    			{
    				log.error("setNewData",e);
    			}
            }
    		
    	}
    }
    
    //replace data remembering position 
    private long replaceStartPosition = -1;
    /**
     * Rounds the span back to a 600-byte boundary. With position 1200 and start 1000, lenData goes
     * 200, then 800, then 600, so replaceStartPosition is 600. With start 600 it goes 600, then
     * 1200, then 1200, so replaceStartPosition is 0. The next setNewData consumes this value.
     */
    public void replaceData( long startPosition, boolean compensation )
    {
    	int lenData;
    	
    	lenData = (int)(((position - startPosition) 
    			+ 15120000L) 
    			% 15120000L);
    	
    	
    	
    	//compensate position to 25 - 25 - 25 + 25 sequence, so 600 total bytes are saved
    	lenData += TEMP_DATA_LEN;
    	lenData = (lenData - (lenData % TEMP_DATA_LEN));
    	
    	
    	//reset position based on new length
    	replaceStartPosition = (int)(((position - lenData) 
    			+ 15120000L) 
    			% 15120000L);
    }
    
    /**
     * Sends the next 25 buffer bytes as a 29-byte message: the data, then 4 bytes holding its 25
     * alarm bits. It also passes the maximum unsigned byte, a flag set if any bit is set, and time
     * plus secCounter seconds.
     */
    private void read25Bytes()
    {
    	int i;
    	
    	byte msgBytes[] = new byte[29]; //let's reserver 4 more bytes for alarm 
    	
    	byte msgAlarm[] = new byte[4];
    	
    	System.arraycopy(accBytesData, accInsertIndexReader, msgBytes, 0, 25);
    	
    	for(i=0;i<25;i++)
    	{
    		int idxByteSrc = (accInsertIndexReader + i) / 8;
			int idxBitSrc = (accInsertIndexReader + i) % 8;
			int bit = (accBytesAlarm[idxByteSrc] >> ((7 - idxBitSrc))) & 1;
			if (bit == 1)
			{
				int idxByteDest = i / 8;
				int idxBitDest = i % 8;
				msgAlarm[idxByteDest] |= (1 << (7 - idxBitDest));
			}
    	}
    	
    	
    	//search the worst byte
    	int worst = 0;
    	byte alarm = 0;
    	for (i = 0; i < 25; i++)
    	{
    		int bi = msgBytes[i] & 0xFF;
    		if( worst < bi )
    			worst = bi;
    	}
    	
    	//check if there is at least one alarm
    	for(i=0;i<4;i++)
    	{
    		if( msgAlarm[i] != 0)
    			alarm = 1;
    	}
    	
    	accInsertIndexReader += 25;
    	
    	if( listener != null )
    	{
    		// Wraps to 0 at the ring end, so 15119975 + 25 gives 0.
    		long newInsertPosition = (insertPosition25 + 25)
				% 15120000L;
    		
    		System.arraycopy(msgAlarm, 0, msgBytes, 25, 4);
    		
			listener.setNewData(this,  msgBytes, (byte)worst, alarm, insertPosition25, newInsertPosition, time + (secCounter * 1000));
    	}
    	
    	secCounter++;
    	
    	insertPosition25 += 25;
		insertPosition25 = insertPosition25 % 15120000L;
    }
    
    public long getLastSessionSaveTime()
    {
    	return lastSessionTime;
    }
    
    /**
     * Data goes to startPosition and alarm bytes to 15120000 + startPosition/8. Alarm bits line up
     * with data only when startPosition is a multiple of 8. Reaching the end exactly also takes
     * the split path: from 15119400, 600 bytes and 75 alarm bytes are written and both second
     * parts are empty.
     */
    private void writeTofile( long startPosition, byte[] data, byte[] alarms ) throws Exception
    {
		if ( startPosition + data.length >= 15120000L)
    	{
    		//write first file part
    		byte [] firstPart = new byte[(int) (15120000L - startPosition)];
    		
    		System.arraycopy(data,0,firstPart,0,firstPart.length);
    		
    		raf.seek(startPosition);
    		raf.write(firstPart);
    		
    		//write second file part
    		byte secondPart[] = new byte[data.length - firstPart.length];
    		if( secondPart.length > 0 )
    		{
    			System.arraycopy(data,firstPart.length, secondPart,0,secondPart.length);

	    		raf.seek(0L);
	    		raf.write(secondPart);
    		}
    		
    		//write alarms
    		if( alarms != null)
    		{
    			int idxAlarm = (int) (startPosition / 8);
    			
    			//let's try to write the alarms
    			byte firstAlarms [] = new byte[1890000 - idxAlarm];
    			
    			System.arraycopy(alarms,0,firstAlarms,0,firstAlarms.length);
    			
    			
    			raf.seek(15120000 + idxAlarm);
    	    	raf.write(firstAlarms);

    			
    			//let's write the second part
        		byte secondAlarms[] = new byte[alarms.length - firstAlarms.length];
        		System.arraycopy(alarms,firstAlarms.length,secondAlarms,0,secondAlarms.length);
        		raf.seek(15120000L);
    	    	raf.write(secondAlarms);
    		}    		
    	}
    	else
    	{
    		raf.seek(startPosition);
    		raf.write(data);
    		
    		//write alarms
    		if( alarms != null)
    		{
	    		raf.seek(15120000L + (startPosition / 8));
	    		raf.write(alarms);
    		}
    	}
    	
    }
  
    private void saveCurrentData()
    {
    	
    }
    /**
     * Stop writing data
     */
    public void stopWriting()
    {
    	// The next setNewData reinitializes from the trailer and resets the buffer, so messages
    	// since the last flush are not written.
    	time = 0;
    	saveCurrentData();
    }
    
    
    /**
     * Zeroes data bytes only; the alarm bitmap is left as is. Clearing from 15119000 to 15121000
     * zeroes 15119000 to 15120000, then 0 to 1000, and leaves position at 1000.
     */
    private void clearData(long fromPosition, long toPosition) {
		long diff = toPosition - fromPosition;

		if (diff > 0) {
			if (diff >= 15120000L) {
				position = 0;
				clearFiles(0, 15120000L);
			} else if (toPosition >= 15120000L) {
				clearFiles(fromPosition, 15120000L);
				toPosition = toPosition % 15120000L;
				clearFiles(0, toPosition);
				position = toPosition;
			} else {
				clearFiles(fromPosition, toPosition);
				position = toPosition;
			}
		}
	}
    
    private void clearFiles( long fromPosition, long toPosition )
    {
    	// Allocates the whole span at once, up to 15120000 bytes.
    	byte[] data = new byte[(int)(toPosition - fromPosition)];
    	
    	Arrays.fill(data, (byte)0);

    	
    	try
		{
	    	raf.seek(fromPosition);
	    	raf.write(data);
		}catch(Exception e)
		{
			log.error("clearFiles",e);
		}
    }
    
    /**
     * Sends 3600 messages, which makes 180 flushes.
     */
    public static void main(String[] args)
    {
    	
    	try
    	{
    		MacroBlockFileWriter_25 writer = new MacroBlockFileWriter_25("token2");
    		
    		for(int i=0;i<(30 * 60 * 2);i++)
    		{
    			writer.setNewData(BYTES);
    		}

    		
    	}catch(Exception e)
    	{
    		log.error("main",e);
    	}
    }
    


    static byte[] BYTES;

    static {
        // Bytes 1 to 34. The alarm bytes 31 to 34 have bits set, so alarm flags appear.
        BYTES = new byte[34];

        for (int i = 0; i < BYTES.length; i++) {
            BYTES[i] = (byte) (i + 1);

        }
    }
    
    /**
     * Reads the whole ring, alarms and trailer under the lock, then summarizes outside it. Type 1
     * returns 604800 per-slice maximums with one alarm bit per slice. Any other type returns the
     * raw arrays.
     */
    public MbdDataPacket getData( int type )
    {
    	byte[] all = new byte[15120000];
    	byte[] allAlarm = new byte[all.length / 8];
    	byte[] sec = new byte[all.length / 25];
    	byte[] secAlarm = new byte[sec.length / 8];
    	long p = 0;
    	long t = 0 ;
    	int i,j,idx;

    	synchronized (DATA_ACESS)
    	{
	    	try
	    	{
	    		raf.seek(0);
	    		raf.read(all);
	    		
	    		raf.seek(15120000L);
	    		raf.read(allAlarm);
	    		
	    		raf.seek(17010008L);
	    		t = raf.readLong();
	    		
	    		// A stored time of -1 marks reset data, so position 0 is reported.
	    		if( t == -1 )
	    			p = 0;
	    		else
	    		{
	    			raf.seek(17010000L);
	    			p = raf.readLong();
	    		}
	    	}catch(Exception e)
	    	{
	    		log.error("getData "+type,e);
	    	}
    	
	    	i=0;
	    	idx=0;
    	}

        //worst value of every 25 bytes block
        while( i < all.length )
        {
        	int worst = 0;
    		for(j=0;j<25;j++)
    		{
    			idx = i + j;
    			
    			int v = (all[idx] & 0xFF);
    			if( worst < v )
    				worst = v;
    		}
    		
    		// idx is i + 24 here, so idx / 25 equals i / 25.
    		sec[idx / 25] = (byte)worst;
    		
    		i+=25;
        }
        
        //one alarm bit for every 25 bytes block
        i=0;
        idx=0;
        while( i < all.length )
        {
        	int worst = 0;
    		for(j=0;j<25;j++)
    		{
    			idx = i + j;

    			int idxByte = idx / 8;
				int idxBit = idx % 8;
    			
				worst = (allAlarm[idxByte] >> ((7 - idxBit))) & 1;
				if (worst == 1)
				{
					idxByte = (idx / 25) / 8;
					idxBit = (idx / 25) % 8;
					// The first set bit in a 25-byte slice sets the slice bit and ends the scan.
					secAlarm[idxByte] |= (1 << (7 - idxBit));
					break;
				}
    				
    		}
    		
    		i+=25;
        }


        MbdDataPacket dp = new MbdDataPacket();
        if( type == 1)
        {
        	dp.data = sec;
        	dp.alarms = secAlarm;
        	// p is below 15120000, so the cast before the division keeps the value.
        	dp.insertPosition = (int)p / 25;
        	dp.insertTime = t;
        	dp.pixelType = 1;
        	dp.currentData = true;
        	dp.frameRate = 1;
        	
        	// Makes the next setNewData resend its partial buffer as starting at this position.
        	replaceStartPosition = p;
        }
        else
        {
        	dp.data = all;
        	dp.alarms = allAlarm;
        	dp.insertPosition = (int)p;
        	dp.insertTime = t;
        	dp.pixelType = 0;
        	dp.currentData = true;
        	dp.frameRate = 1;
        }

    	
    	return dp;
    }
    
    /**
     * Copies the whole file, trailer included, to rootName/prefix.mbd.number and overwrites any
     * file of that name. It holds the lock so no flush can interleave.
     */
    public void backup( String prefix, int number )
    {
    	try
    	{
    		synchronized (DATA_ACESS) 
    		{
    			raf.seek(0);
    			
        		byte data[] = new byte[17010020];
        		
        		raf.read(data);
        		
        		File file = new File(rootName, prefix+".mbd."+number);
        		FileOutputStream fos;

    			fos = new FileOutputStream(file);

    			fos.write(data);
        		fos.close();
    		}
			
    	}catch(Exception e)
    	{
    		log.error("backup "+prefix+" "+number,e);
    	}
    }

}
