/*
 * Keeps a fixed seven-day ring file. The file holds 30 data bytes per second, one alarm bit per
 * data byte, and a 20-byte trailer with the next write position, its time and a format byte.
 * setNewData takes one message per second, stages four messages and writes them as one 120-byte
 * group, then advances the stored position and time. Every 999th message, it rewrites the last 999
 * messages stretched to 1000 one-second slots. A listener gets each message with its ring
 * positions, and later gets rewritten ranges through replaceData. getData and backup read the file
 * under the same lock that setNewData holds.
 */
package com.briberia.icontrol.service.mbd;

import static com.briberia.icontrol.service.mbd.MbdDataPacket.LEN_DATA_30;
import static com.briberia.icontrol.service.mbd.MbdDataPacket.LEN_DATA_ALARMS_30;
import static com.briberia.icontrol.service.mbd.MbdDataPacket.LEN_TOTAL_30;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;

import org.apache.log4j.Logger;

public class MacroBlockFileWriter_30 extends MacroBlockFileWriter { 

    private static Logger log = Logger.getLogger(MacroBlockFileWriter_30.class); 
    /**
     * Lock shared by setNewData, getData and backup, so the file and staging buffers are not read
     * while a group is being written or corrected.
     */
    private Object DATA_ACESS = new Object();
    
    final static boolean FLAG_RESET_POSITION_TO_ZERO_WHEN_DATA_ERROR = false;

    public final static String DATA_MAIN_FILENAME = "real_time_60Hz.mbd";
    
    final static String DIRECTORYNAME = "_MBD";
    private String rootName;

    // The number of messages that are saved in one step.
    final static int MAX_MSG_TO_SAVE = 4;

    /**
     * Alarm bytes per staged group: 4 messages × 30 bits = 120 bits, so ceil(120 / 8) = 15 bytes.
     */
    final static int BYTES_ALARMS_TOSAVE = (int) Math.ceil(MAX_MSG_TO_SAVE * 30 / 8.);

    /**
     * Data moves in groups of four one-second messages (120 bytes, 4000 ms), so position advances
     * in steps of 120, a multiple of 8 that keeps alarm byte offsets (position / 8) exact.
     */
    final static int TEMP_DATA_LEN = MAX_MSG_TO_SAVE * 30;
    final static int TEMP_DATA_LEN_MSEC = MAX_MSG_TO_SAVE * 1000;

    /**
     * Staging for the 30 data bytes of up to four messages, flushed when it reaches 120.
     */
    private byte[] accBytesData;

    private byte[] accBytesAlarm;

    /**
     * Next free byte in accBytesData, which is 0, 30, 60 or 90 between calls.
     */
    private int accInsertIndex;

    private int accInsertIndexAlarm;

    /**
     * Start time in ms of the group at position, on a whole second; 0 means no capture is running.
     */
    private long time;
    /**
     * Byte offset in the data ring of the group being staged, kept mod LEN_DATA_30.
     */
    private long position;
    private RandomAccessFile raf;

    /**
     * Messages since the last correction; reaching NUMBER_OF_MSG_TO_CORRECT triggers
     * processCorrection.
     */
    private int msgCounter;
    /**
     * Messages already reported in the current group, used to space their times 1000 ms apart.
     */
    private int timeCounter;

    // The number of messages that triggers a correction of the saved data
    private static final int NUMBER_OF_MSG_TO_CORRECT = 999;

    /**
     * Alarm bits for one correction span: 250 × 15 = 3750 bytes = 30000 bits, one per byte of the
     * 30000 corrected data bytes.
     */
    private byte[] accCorrectionAlarm;

    private int accCorrectionAlarmCounter;
    private long lastSessionTime;
    long initialTime;
    int globalMsgCounter;

    /**
     * Ring offset from which replaceData() sends data to the listener after the next group flush;
     * -1 when nothing is pending.
     */
    private long replaceStartPosition;

    public MacroBlockFileWriter_30(String rootName) {
	super();
	accBytesData = new byte[TEMP_DATA_LEN];
	accBytesAlarm = new byte[BYTES_ALARMS_TOSAVE];
	accCorrectionAlarm = new byte[BYTES_ALARMS_TOSAVE * 250];

	replaceStartPosition = -1;
	
	accCorrectionAlarmCounter = 0;
	// The directory gets the _MBD suffix; failures creating the directory or file are only logged
	// and the object is still built.
	this.rootName = rootName + DIRECTORYNAME;
	try {
	    createDirectory(this.rootName);
	} catch (Exception e) {
	    log.error("cinit", e);
	}
	try {
	    File file = new File(this.rootName, DATA_MAIN_FILENAME);
	    // A new file is written zero-filled at full size, 18144000 + 2268000 + 20 = 20412020
	    // bytes, so every later seek lands inside it.
	    if (!file.exists()) {
		FileOutputStream fos = new FileOutputStream(file);
		byte[] b = new byte[LEN_TOTAL_30];
		Arrays.fill(b, 0, b.length, (byte) 0);
		fos.write(b);
		fos.close();
	    }
	    raf = new RandomAccessFile(file, "rw");
	    // Format byte 0 (RATE_30) four bytes before the end; MbdUtil.readDataFromFile reads it
	    // there to choose the 30-per-second layout.
	    raf.seek(LEN_TOTAL_30 - 4);
	    raf.writeByte(0);
	} catch (Exception e) {
	    log.error("cinit", e);
	}
    }

    /**
     * Expects at least 34 bytes: bytes 0..29 are one second of data, and bytes 30..33 carry 30
     * alarm bits, MSB first.
     */
    public void setNewData(byte[] b) throws Exception  {
	// worst is the largest data byte read unsigned; for example 3, (byte) 0xfa and 7 give 250.
	int worst = 0;
	byte alarm = (byte) 0;
	for (int i = 0; i < 30; i++) {
	    int bi = ((int) b[i]) & 0xff;
	    if (worst < bi) {
		worst = bi;
	    }
	}
	// alarm is 1 when any of the 30 alarm bits is set: bytes 30..32, or the top six bits of byte
	// 33 (mask 0xfc).
	for (int i = 30; i < 33; i++) {
	    if (b[i] != 0) {
		alarm = 1;
	    }
	}
	if (alarm == 0 && (b[33] & 0xfc) != 0) {
	    alarm = 1;
	}
	synchronized (DATA_ACESS) {

	    if (time == 0) {
		// Start a new capture
		// The first counter has to be 1,
		// otherwise the correction will not work correctly
		globalMsgCounter = 1;
		msgCounter = 1;
		long t = System.currentTimeMillis();
		initialTime = t - 1000;
		// Floors the start to a whole second, so 12345678 ms becomes 12345000.
		time = (t / 1000) * 1000;

		// if this is the first time starting, then
		// intialize the file
		// otherwise, continue from the previous point
		raf.seek(LEN_TOTAL_30 - 12);
		// The trailer time is the next group's start from the previous session; on a freshly
		// zeroed file it reads 0, so the gap exceeds the ring and clearData wipes everything and
		// restarts at 0.
		lastSessionTime = raf.readLong();
		// A stored time of -1 starts at offset 0 without clearing anything.
		if (lastSessionTime == -1) {
		    position = 0;
		} else {
		    // Need to clear the data
		    raf.seek(LEN_TOTAL_30 - 20);
		    long pos = raf.readLong();

		    // Zeroes the seconds missed while stopped, rounded up to a whole group of four slots:
		    // 10 s elapsed clears 360 bytes after the saved position.
		    long lenDataToClear = ((time - lastSessionTime) / 1000 * 30L + TEMP_DATA_LEN - 1) / TEMP_DATA_LEN * TEMP_DATA_LEN;

		    // clearData also sets position: to the end of the cleared span, or to 0 when it covers
		    // the whole ring. When the current second is not after the saved time, writing resumes
		    // at the saved position.
		    if (lenDataToClear > 0) {
			clearData(pos, pos + lenDataToClear);
		    } else {
			log.info("Unable to clear data reset position to " + pos + " for " + rootName);
			position = pos;
		    }
		}
		// Staging and correction state restart empty with the capture, so msgCounter 1 lines up
		// with an empty group.
		accInsertIndex = 0;
		accInsertIndexAlarm = 0;
		timeCounter = 0;
		accCorrectionAlarmCounter = 0;
		Arrays.fill(accBytesAlarm, (byte) 0);
		Arrays.fill(accCorrectionAlarm, (byte) 0);
	    } else {
		msgCounter++;
		globalMsgCounter++;
	    }

	    // Prepare data array
	    System.arraycopy(b, 0, accBytesData, accInsertIndex, 30);
	    accInsertIndex += 30;

	    // All four raw alarm bytes are passed, but addToAlarmBytes uses only their first 30 bits.
	    byte[] alarm2 = new byte[4];
	    System.arraycopy(b, 30, alarm2, 0, 4);

	    addToAlarmBytes(alarm2);
	    long insertPosition = 0;
	    long newInsertPosition = 0;
	    long t;

	    // The fourth message fills the group, so the 120 data bytes and 15 alarm bytes are written
	    // at position before moving to the next group.
	    if (accInsertIndex == TEMP_DATA_LEN) {
		// new seconds has started
		// TODO asynch write
		try {
		    writeTofile(position, accBytesData, accBytesAlarm);
		} catch (Exception e) {
		    log.error("setNewData",e);
		}

		// Listener positions are taken before position advances: this message covers position+90
		// to position+120, mod the ring length.
		insertPosition = position + accInsertIndex - 30;
		newInsertPosition = position + accInsertIndex;
		insertPosition %= LEN_DATA_30;
		newInsertPosition %= LEN_DATA_30;

		position += TEMP_DATA_LEN;
		position %= LEN_DATA_30;

		time += TEMP_DATA_LEN_MSEC;

		accInsertIndex = 0;
		accInsertIndexAlarm = 0;
		Arrays.fill(accBytesAlarm, (byte) 0);

		try {
		    // Trailer layout: the next position is at LEN_TOTAL_30-20 and its time at -12; a new
		    // capture reads both back.
		    raf.seek(LEN_TOTAL_30 - 20);
		    raf.writeLong(position);
		    raf.seek(LEN_TOTAL_30 - 12);
		    raf.writeLong(time);
		} catch (Exception e) {
		    log.error("setNewData",e);
		}
		// The listener time is the end of the message's one-second slot, time + k×1000 for the
		// k-th message of a group; after the flush that equals the new time.
		t = time;
		timeCounter = 0;
		// A replay requested by replaceData(long, boolean) or getData runs here, once the group it
		// waits for is on disk.
		if (replaceStartPosition != -1) {
		    replaceData();
		    replaceStartPosition = -1;
		}
	    } else {
		timeCounter++;
		t = time + timeCounter * 1000;
		// For example, the second message of a group has accInsertIndex 60 and covers position+30
		// to position+60.
		insertPosition = position + accInsertIndex - 30;
		newInsertPosition = position + accInsertIndex;
		insertPosition %= LEN_DATA_30;
		newInsertPosition %= LEN_DATA_30;
	    }
	    // msgCounter starts at 1 and 999 = 4×249 + 3, so the 999th message arrives with exactly
	    // three messages (90 bytes) staged and unwritten, which processCorrection relies on.
	    if (msgCounter == NUMBER_OF_MSG_TO_CORRECT) {
		processCorrection();

		accCorrectionAlarmCounter = 0;
		Arrays.fill(accCorrectionAlarm, (byte) 0);
		msgCounter = 0;
		// The correction wrote 30000 bytes from position - 29880, ending 120 past position, so
		// position and time skip one more group; the 999 messages now fill 250 groups, 1000
		// seconds of slots.
		position += TEMP_DATA_LEN;
		position %= LEN_DATA_30;

		time += TEMP_DATA_LEN_MSEC;

		accInsertIndex = 0;
		accInsertIndexAlarm = 0;
		Arrays.fill(accBytesAlarm, (byte) 0);
		try {
		    raf.seek(LEN_TOTAL_30 - 20);
		    raf.writeLong(position);
		    raf.seek(LEN_TOTAL_30 - 12);
		    raf.writeLong(time);
		} catch (Exception e) {
		    log.error("setNewData",e);
		}
		t = time;
		timeCounter = 0;
		// Replace the latest data now when the first data was saved
		long startPositionReplace;
		// Requests the 30000 corrected bytes ending at position for the listener;
		// replaceData(long, boolean) widens this to 30120, and it is sent after the next flush.
		startPositionReplace = (position) - 30 * 1000 + LEN_DATA_30;
		startPositionReplace %= LEN_DATA_30;
		replaceData(startPositionReplace, true);
	    } else {
		// The 999th message is not reported on its own; it reaches the listener inside the later
		// replay.
		if (listener != null) {
		    listener.setNewData(this, b, (byte) worst, alarm, insertPosition, newInsertPosition, t);
		}
	    }
	}
    }

    private void replaceData() {
	    try {
		// Ring distance from replaceStartPosition to position; for example, start 18143760 and
		// position 120 give 360.
		int lenData = (int) ((position - replaceStartPosition + LEN_DATA_30) % LEN_DATA_30);
		byte[] dataToReplace = new byte[lenData];
		byte[] alarmToReplace = new byte[lenData / 8];

		if (position > replaceStartPosition) {
		    raf.seek(replaceStartPosition);
		    raf.read(dataToReplace, 0, lenData);
		    raf.seek(LEN_DATA_30 + replaceStartPosition / 8);
		    raf.read(alarmToReplace, 0, alarmToReplace.length);
		} else {
		    int firstPart = (int) (LEN_DATA_30 - replaceStartPosition);
		    raf.seek(replaceStartPosition);
		    raf.read(dataToReplace, 0, firstPart);
		    raf.seek(0);
		    raf.read(dataToReplace, firstPart, (int) position);
		    raf.seek(LEN_DATA_30 + replaceStartPosition / 8);
		    int firstPartAlarm = firstPart / 8;
		    raf.read(alarmToReplace, 0, firstPartAlarm);
		    raf.seek(LEN_DATA_30);
		    raf.read(alarmToReplace, firstPartAlarm, alarmToReplace.length - firstPartAlarm);
		}
		if (listener != null) {
		    listener.replaceData(this, dataToReplace, alarmToReplace, replaceStartPosition, position, time);
		}
	    } catch (Exception e) {
		log.error("replaceData",e);
	    }
	}

    public void replaceData(long startPosition, boolean compensation) {
	// Rounds the distance up to the smallest multiple of 120 above it (30000 → 30120, 50 → 120, 0
	// → 120) and only records the start; replaceData() sends the range after the next flush.
	int lenData = (int) ((position - startPosition + LEN_DATA_30) % LEN_DATA_30);
	lenData = lenData + TEMP_DATA_LEN;
	lenData -= (lenData % TEMP_DATA_LEN);

	replaceStartPosition = (int) ((position - lenData + LEN_DATA_30) % LEN_DATA_30);
    }

    public long getLastSessionSaveTime() {
	return lastSessionTime;
    }

    /**
     * ORs the first 30 bits of b (MSB of b[0] first) into accBytesAlarm at accInsertIndexAlarm and
     * into accCorrectionAlarm at accCorrectionAlarmCounter; only set bits are written, so both
     * buffers must be zeroed beforehand.
     */
    private void addToAlarmBytes(byte[] b) {
	int idxDest = accInsertIndexAlarm;
	for (int j = 0; j < 30; j++) {
	    int idxByteSrc = j / 8;
	    int idxBitSrc = j % 8;
	    int bit = (b[idxByteSrc] >> (7 - idxBitSrc)) & 1;
	    if (bit == 1) {
		int idxByteDest = idxDest / 8;
		int idxBitDest = idxDest % 8;
		accBytesAlarm[idxByteDest] = (byte) (accBytesAlarm[idxByteDest] | (1 << (7 - idxBitDest)));

		idxByteDest = accCorrectionAlarmCounter / 8;
		idxBitDest = accCorrectionAlarmCounter % 8;
		accCorrectionAlarm[idxByteDest] = (byte) (accCorrectionAlarm[idxByteDest] | (1 << (7 - idxBitDest)));
	    }
	    idxDest++;
	    accCorrectionAlarmCounter++;
	    // At the last slot of each block of NUMBER_OF_MSG_TO_CORRECT + 1 the same bit is stored
	    // once more and the counter skips a slot.
	    if (accCorrectionAlarmCounter % (NUMBER_OF_MSG_TO_CORRECT + 1) == NUMBER_OF_MSG_TO_CORRECT) {
		// This mirrors processCorrection, which copies byte 998 of each 1000-byte block into byte
		// 999, so bit slot n still matches corrected data byte n.
		if (bit == 1) {
		    int idxByteDest = accCorrectionAlarmCounter / 8;
		    int idxBitDest = accCorrectionAlarmCounter % 8;
		    accCorrectionAlarm[idxByteDest] = (byte) (accCorrectionAlarm[idxByteDest] | (1 << (7 - idxBitDest)));
		}
		accCorrectionAlarmCounter++;
	    }
	}
	accInsertIndexAlarm += 30;
    }

    /**
     * 
     * @param p the position in bytes
     */
    private void writeTofile(long p, byte[] data, byte[] alarms) throws Exception {
	// A write reaching the ring end is split: the part up to LEN_DATA_30 goes at p and the rest at
	// 0, which is empty when p + length equals LEN_DATA_30. Alarm bytes split the same way at p /
	// 8, which needs p to be a multiple of 8.
	if (p + data.length >= LEN_DATA_30) {
	    byte[] p1 = new byte[(int) (LEN_DATA_30 - p)];
	    System.arraycopy(data, 0, p1, 0, p1.length);
	    raf.seek(p);
	    raf.write(p1);
	    byte[] p2 = new byte[data.length - p1.length];
	    if (p2.length > 0) {
		System.arraycopy(data, p1.length, p2, 0, p2.length);
		raf.seek(0);
		raf.write(p2);
	    }
	    if (alarms != null) {
		int idxAlarm = (int) (p / 8);
		byte[] a1 = new byte[LEN_DATA_ALARMS_30 - idxAlarm];
		System.arraycopy(alarms, 0, a1, 0, a1.length);
		raf.seek(LEN_DATA_30 + idxAlarm);
		raf.write(a1);
		byte[] a2 = new byte[alarms.length - a1.length];
		System.arraycopy(alarms, a1.length, a2, 0, a2.length);
		raf.seek(LEN_DATA_30);
		raf.write(a2);
	    }
	} else {
	    raf.seek(p);
	    raf.write(data);
	    if (alarms != null) {
		raf.seek(LEN_DATA_30 + p / 8);
		raf.write(alarms);
	    }
	}
    }

    /**
     * It would return the position of the aram in bytes
     * calculated from the data position
     * 
     * @param p the position of the data
     */
    private int calculateAlarmPositionFromDataPosition(long p) {
	int x = (int) (p / 30);
	return LEN_DATA_30 + x * 4;
    }

    /**
     * Rewrites the last saved messages so that every block of 999 bytes
     * becomes 1000 bytes by repeating its last byte.
     */
    private void processCorrection() {
	try {
	    // 29880 bytes are the 996 messages already written ahead of position; the other three are
	    // still in accBytesData.
	    int totalLenToCorrect = (NUMBER_OF_MSG_TO_CORRECT - 3) * 30;
	    byte[] outData = new byte[30 * 1000];
	    // 18144000 equals LEN_DATA_30, so idxStart is position - 29880 on the ring.
	    long idxStart = (position - totalLenToCorrect + 18144000) % 18144000;
	    byte[] inData = new byte[NUMBER_OF_MSG_TO_CORRECT * 30];
	    if (position > idxStart) {
		raf.seek(idxStart);
		raf.read(inData, 0, totalLenToCorrect);
	    } else {
		int firstPart = (int) (LEN_DATA_30 - idxStart);
		raf.seek(idxStart);
		raf.read(inData, 0, firstPart);
		raf.seek(0);
		raf.read(inData, firstPart, (int) position);
	    }
	    // Appends the three staged messages, giving 999 × 30 = 29970 bytes.
	    System.arraycopy(accBytesData, 0, inData, totalLenToCorrect, 3 * 30);

	    // Splits the 29970 bytes into 30 blocks of 999 and places block i at 1000i, setting
	    // outData[1000i+999] = outData[1000i+998].
	    for (int i = 0; i < 30; i++) {
		System.arraycopy(inData, NUMBER_OF_MSG_TO_CORRECT * i, outData, (NUMBER_OF_MSG_TO_CORRECT + 1) * i, NUMBER_OF_MSG_TO_CORRECT);

		int idx = (1 + i) * (NUMBER_OF_MSG_TO_CORRECT + 1);

		outData[idx - 1] = outData[idx - 2];
	    }
	    // The 30000 bytes go back from idxStart with the 3750 bytes of accCorrectionAlarm as their
	    // alarm bits.
	    writeTofile(idxStart, outData, accCorrectionAlarm);
	} catch (Exception e) {
	    log.error("processCorrection",e);
	}
    }

    private void saveCurrentData() {
    }

    /**
     * Zeroing time makes the next setNewData start a new capture, which reloads position and time
     * from the trailer.
     */
    public void stopWriting() {
	time = 0;
	msgCounter = 0;
	saveCurrentData();
    }

    private void clearData(long startPosition, long endPosition) {
	long diff = endPosition - startPosition;

	// A gap of a whole ring or more zeroes all data and alarm bytes and restarts at 0.
	if (diff >= LEN_DATA_30) {
	    position = 0;
	    setFiles(0, 0, LEN_DATA_30);
	    setFiles(0, LEN_DATA_30, LEN_DATA_30 + LEN_DATA_ALARMS_30);
	} else if (endPosition >= LEN_DATA_30) {
	    setFiles(0, startPosition, LEN_DATA_30);
	    setFiles(0, LEN_DATA_30 + startPosition / 8, LEN_DATA_30 + LEN_DATA_ALARMS_30);
	    endPosition %= LEN_DATA_30;
	    setFiles(0, 0, endPosition);
	    setFiles(0, LEN_DATA_30, LEN_DATA_30 + (endPosition + 7) / 8);
	    position = endPosition;
	} else {
	    setFiles(0, startPosition, endPosition);
	    setFiles(0, LEN_DATA_30 + startPosition / 8, LEN_DATA_30 + (endPosition + 7) / 8);
	    position = endPosition;
	}
    }

    /**
     * Fills the file between the two positions with the given value.
     */
    private void setFiles(int value, long startPosition, long endPosition) {

	// The whole range is allocated at once, so a full wipe builds an 18144000-byte array; write
	// errors are only logged.
	byte[] xx = new byte[(int) (endPosition - startPosition)];

	Arrays.fill(xx, (byte) value);
	try {
	    raf.seek(startPosition);
	    raf.write(xx);
	} catch (Exception e) {
	    log.error("clearFiles",e);
	}
    }
    
    /**
     * Writes 605394 messages, more than the 604800 one-second slots, so the ring wraps; message i
     * holds the bytes i, i+1, …, i+33 cast to byte.
     */
    public static void main(String[] args) {
	try {
	    MacroBlockFileWriter_30 writer = new MacroBlockFileWriter_30("token2");
	    int mx = 605394;
	    for (int i = 0; i < mx; i++) {
		int idx = 0;
		for(int j = i; idx<BYTES.length;j++) {
		    BYTES[idx++] = (byte)j;
		}
		writer.setNewData(BYTES);
	    }
	} catch (Exception ex) {
	    log.error("main",ex);
	}
    }
    static byte[] BYTES = new byte[34];
    static {
	// fill up bytes
	for (int i = 0; i < BYTES.length; i++) {
	    BYTES[i] = (byte) (i + 1);
	}
    }
    
    public MbdDataPacket getData(int type) {
	long p = 0;
	long t = 0;

	// Each call allocates the full ring of 18144000 bytes plus its alarm bits.
	byte[] all = new byte[LEN_DATA_30];
	byte[] allAlarm = new byte[all.length / 8];
	byte[] sec = new byte[all.length / 30];
	byte[] secAlarm = new byte[sec.length / 8];

	synchronized (DATA_ACESS) {
	    try {
		raf.seek(0);
		raf.read(all);
		raf.seek(LEN_DATA_30);
		raf.read(allAlarm);
		raf.seek(LEN_TOTAL_30 - 12);
		t = raf.readLong();
		// A trailer time of -1 means position 0.
		if(t==-1) {
		    p = 0;
		} else {
		    raf.seek(LEN_TOTAL_30 - 20);
		    p = raf.readLong();
		}
	    } catch (Exception e) {
		log.error("getData "+type, e);
	    }
	}

	{

	    {
		// sec[k] is the largest unsigned byte among bytes 30k..30k+29.
		for (int i = 0, idxOut = 0; i < all.length; i += 30, idxOut++) {
		    int worst = 0;
		    for (int j = 0; j < 30; j++) {
			int idx = i + j;
			int v = (int) all[idx] & 0xff;
			if (worst < v) {
			    worst = v;
			}
		    }
		    sec[idxOut] = (byte) worst;
		}

		// Second k's alarm bit is set if any of bits 30k..30k+29 is set; for example, second 2
		// checks bits 60..89 in alarm bytes 7..11, and the loop stops at the first set bit.
		for (int i = 0, idxOut = 0; i < all.length; i += 30, idxOut++) {
		    int worst = 0;
		    for (int j = 0; j < 30; j++) {
			int idx = i + j;
			int idxByte = idx / 8;
			int idxBit = idx % 8;
			worst = (allAlarm[idxByte] >> (7 - idxBit)) & 1;
			if (worst == 1) {
			    idxByte = idxOut / 8;
			    idxBit = idxOut % 8;
			    secAlarm[idxByte] |= 1 << (7 - idxBit);
			    break;
			}
		    }
		}
	    }
	}

	MbdDataPacket dp = new MbdDataPacket();
	if (type == MbdDataPacket.PIXEL_PER_SEC) {
	    dp.data = sec;
	    dp.alarms = secAlarm;
	    dp.insertPosition = (int) p / 30;
	    dp.insertTime = t;
	    dp.pixelType = MbdDataPacket.PIXEL_PER_SEC;
	    dp.frameRate = MbdDataPacket.RATE_30;
	    dp.currentData = true;
	    // A per-second snapshot also sets replaceStartPosition to its position, so after the next
	    // flush the listener receives the bytes written since the snapshot.
	    replaceStartPosition = p;
	} else {
	    dp.data = all;
	    dp.alarms = allAlarm;
	    dp.insertPosition = (int) p;
	    dp.insertTime = t;
	    dp.pixelType = MbdDataPacket.PIXEL_PER_FRAME;
	    dp.frameRate = MbdDataPacket.RATE_30;
	    dp.currentData = true;
	}

	return dp;

    }
    
    /**
     * Copies the whole file, trailer included, to <prefix>.mbd.<number> in the same directory
     * while holding the lock; errors are only logged.
     */
    public void backup(String prefix, int number) {
	try {
	    synchronized(DATA_ACESS) {
	    raf.seek(0);
	    byte[] d = new byte[LEN_TOTAL_30];
	    raf.read(d);
	    File file = new File(rootName, prefix+".mbd."+number);
	    FileOutputStream fos = new FileOutputStream(file);
	    fos.write(d);
	    fos.close();
	    }
	} catch(Exception e) {
	    log.error("backup "+prefix +" "+number, e);
	}
    }
}
