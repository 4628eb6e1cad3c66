/*
 * Holds one snapshot of a recording ring and the constants that fix the ring file layout. The
 * snapshot has the data bytes, one alarm bit per data byte, the next insert position and its time.
 * Its add methods update the snapshot in place and wrap at the ring end.
 */
package com.briberia.icontrol.service.mbd;

import java.io.Serializable;

public class MbdDataPacket implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final int PIXEL_PER_FRAME = 0;

    public static final int PIXEL_PER_SEC = 1;

    public static final int PIXEL_PER_MINUTE = 2;

    public static final int RATE_30 = 0;

    public static final int RATE_25 = 1;

    // 7 days
    public static final int SAVE_DURATION = 7 * 24 * 60 * 60;
    public static final int NUMBER_OF_MSG_TO_CORRECT_30 = 1332;
    
    /**
     * 30 bytes per second over SAVE_DURATION: 30 × 604800 = 18144000 bytes.
     */
    public static final int LEN_DATA_30 = 30 * SAVE_DURATION;
    
    /**
     * One alarm bit per data byte: 2268000 bytes.
     */
    public static final int LEN_DATA_ALARMS_30 = LEN_DATA_30 / 8;
    
    /**
     * A 20-byte trailer follows, with the position (long) at -20, the time (long) at -12 and the
     * format byte at -4.
     */
    public static final int LEN_TOTAL_30 = LEN_DATA_30 + LEN_DATA_ALARMS_30 + 20;
    
    /**
     * The same layout at 25 per second: 15120000 data bytes and 1890000 alarm bytes.
     */
    public static final int LEN_DATA_25 = 25 * SAVE_DURATION;

    public static final int LEN_DATA_ALARMS_25 = LEN_DATA_25 / 8;

    public static final int LEN_TOTAL_25 = LEN_DATA_25 + LEN_DATA_ALARMS_25 + 20;
    /**
     * data and alarms are used as rings; the add methods need alarms to hold one bit per data
     * byte, MSB first.
     */
    public byte[] data;

    public byte[] alarms;

    public long insertTime;

    public int insertPosition;

    public int pixelType = PIXEL_PER_SEC;

    public int frameRate;
    
    public boolean currentData;

    public MbdDataPacket() {
    }

    public MbdDataPacket(byte[] data, byte[] alarms, long t, long pos) {
	this.data = data;
	this.alarms = alarms;

	insertTime = t;
	insertPosition = (int) pos;
    }

    /**
     * Copies d into data at position, wrapping at the end: with length 100, position 90 and 30
     * bytes, 10 go to 90..99 and 20 to 0..19. Bit i of alarm then replaces the bit of each written
     * byte, so alarm needs ceil(d.length / 8) bytes.
     */
    public void addDataRaw(byte[] d, byte[] alarm, long position, long newInsertPosition, long time) {
	if (position + d.length > data.length) {
	    int p1 = (int) (data.length - position);
	    System.arraycopy(d, 0, data, (int) position, p1);
	    System.arraycopy(d, p1, data, 0, d.length - p1);
	} else {
	    System.arraycopy(d, 0, data, (int) position, d.length);
	}

	for (int i = 0; i < d.length; i++) {
	    int p = (int) position + i;
	    if (p >= data.length) {
		p %= data.length;
	    }
	    int byteIdxSrc = i / 8;
	    int bitIdxSrc = i % 8;
	    int bit = (alarm[byteIdxSrc] >> (7 - bitIdxSrc)) & 1;
	    int byteIdxDest = p / 8;
	    int bitIdxDest = p % 8;
	    // The old bit at that spot is cleared, then set from the source bit.
	    alarms[byteIdxDest] = (byte) ((alarms[byteIdxDest] & ~(1 << (7 - bitIdxDest))) | (bit << (7 - bitIdxDest)));
	}
	insertPosition = (int) newInsertPosition;
	insertTime = time;
    }

    /**
     * Writes one per-second value at insertPosition, not at position, then moves to
     * newInsertPosition. alarm must be 0 or 1, since it is shifted straight into the bit slot.
     */
    public void addDataSec(byte d, byte alarm, long position, long newInsertPosition, long time) {
	data[insertPosition] = d;
	int idxByte = insertPosition / 8;
	int idxBit = insertPosition % 8;
	alarms[idxByte] = (byte) ((alarms[idxByte] & ~(1 << (7 - idxBit))) | (alarm << (7 - idxBit)));
	insertPosition = (int) newInsertPosition;
	insertTime = time;
    }

    /**
     * Like addDataSec, but writes at the given position.
     */
    public void addDataSecAtPosition(byte d, byte alarm, long position, long newInsertPosition, long time) {
	data[(int) position] = d;
	int idxByte = (int) (position / 8);
	int idxBit = (int) (position % 8);
	alarms[idxByte] = (byte) ((alarms[idxByte] & ~(1 << (7 - idxBit))) | (alarm << (7 - idxBit)));
	insertPosition = (int) newInsertPosition;
	insertTime = time;
    }
}
