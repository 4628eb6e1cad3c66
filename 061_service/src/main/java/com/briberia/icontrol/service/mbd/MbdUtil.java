/*
 * Loads a saved ring file into two packets: the raw data with one alarm bit per byte, and a
 * per-second view. Each second in that view gets its largest byte and an alarm bit set when any of
 * its bits is. The format byte four bytes from the end selects 30 or 25 bytes per second, and the
 * trailer supplies the insert position and time. A missing file leaves both packets unchanged.
 */
package com.briberia.icontrol.service.mbd;

import static com.briberia.icontrol.service.mbd.MbdDataPacket.LEN_DATA_25;
import static com.briberia.icontrol.service.mbd.MbdDataPacket.LEN_DATA_30;
import static com.briberia.icontrol.service.mbd.MbdDataPacket.LEN_TOTAL_25;
import static com.briberia.icontrol.service.mbd.MbdDataPacket.LEN_TOTAL_30;
import static com.briberia.icontrol.service.mbd.MbdDataPacket.SAVE_DURATION;

import java.io.File;
import java.io.RandomAccessFile;

public class MbdUtil {
    
    public static void readDataFromFile(String directory, String fileName, MbdDataPacket frameData, MbdDataPacket secData) throws Exception {
	
	    File file;
	    // A null directory makes fileName the whole path.
	    if(directory!=null) {
	     file   = new File(directory, fileName);
	    } else {
		file = new File(fileName);
	    }
	    if (file.exists()) {

		RandomAccessFile raf = new RandomAccessFile(file, "r");
		try {
		long fileSize = file.length();
		// Only the format byte is located from the real file length; every other offset comes from
		// the LEN_ constants of the chosen format.
		raf.seek(fileSize - 4);
		int format = raf.readByte();

		// Format 0 (RATE_30) selects the 30-per-second layout; any other value is read as the
		// 25-per-second layout.
		if (format == MbdDataPacket.RATE_30) {
		    long p = 0;
		    long t = 0;

		    byte[] all = new byte[LEN_DATA_30];
		    // SAVE_DURATION equals LEN_DATA_30 / 30 and LEN_DATA_25 / 25, one entry per second in
		    // either format.
		    byte[] sec = new byte[SAVE_DURATION];

		    byte[] allAlarm = new byte[all.length / 8];
		    byte[] secAlarm = new byte[sec.length / 8];

		    
			raf.seek(0);
			raf.read(all);
			raf.seek(LEN_DATA_30);
			raf.read(allAlarm);
			raf.seek(LEN_TOTAL_30 - 12);
			t = raf.readLong();
			// A stored time of -1 means position 0.
			if (t == -1) {
			    p = 0;
			} else {
			    raf.seek(LEN_TOTAL_30 - 20);
			    p = raf.readLong();
			}
		    
		    {
			// Second k takes the largest of bytes 30k..30k+29 read unsigned, so a byte of -6
			// counts as 250.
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

			// Stops at the first set bit of each second; for example, second 2 checks bits 60..89
			// in alarm bytes 7..11.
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
		    {
			frameData.frameRate = MbdDataPacket.RATE_30;
			frameData.data = all;
			frameData.alarms = allAlarm;
			frameData.insertPosition = (int) p;
			frameData.insertTime = t;
			frameData.pixelType = MbdDataPacket.PIXEL_PER_FRAME;

			secData.frameRate = MbdDataPacket.RATE_30;
			secData.data = sec;
			secData.alarms = secAlarm;
			// The per-second position is the byte position divided by 30, so 3600 gives 120.
			secData.insertPosition = (int) p / 30;
			secData.insertTime = t;
			secData.pixelType = MbdDataPacket.PIXEL_PER_SEC;

		    }
		} else {
		    long p = 0;
		    long t = 0;

		    byte[] all = new byte[LEN_DATA_25];
		    byte[] sec = new byte[SAVE_DURATION];

		    byte[] allAlarm = new byte[all.length / 8];
		    byte[] secAlarm = new byte[sec.length / 8];

			raf.seek(0);
			raf.read(all);
			raf.seek(LEN_DATA_25);
			raf.read(allAlarm);
			raf.seek(LEN_TOTAL_25 - 12);
			t = raf.readLong();
			if (t == -1) {
			    p = 0;
			} else {
			    raf.seek(LEN_TOTAL_25 - 20);
			    p = raf.readLong();
			}
		    

		    {
			// The same reduction over groups of 25, so second k covers bytes 25k..25k+24.
			for (int i = 0, idxOut = 0; i < all.length; i += 25, idxOut++) {
			    int worst = 0;
			    for (int j = 0; j < 25; j++) {
				int idx = i + j;
				int v = (int) all[idx] & 0xff;
				if (worst < v) {
				    worst = v;
				}
			    }
			    sec[idxOut] = (byte) worst;
			}

			for (int i = 0, idxOut = 0; i < all.length; i += 25, idxOut++) {
			    int worst = 0;
			    for (int j = 0; j < 25; j++) {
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

		    {
			frameData.frameRate = MbdDataPacket.RATE_25;
			frameData.data = all;
			frameData.alarms = allAlarm;
			frameData.insertPosition = (int) p;
			frameData.insertTime = t;
			frameData.pixelType = MbdDataPacket.PIXEL_PER_FRAME;
			secData.frameRate = MbdDataPacket.RATE_25;
			secData.data = sec;
			secData.alarms = secAlarm;
			// Divided by 25 in this layout.
			secData.insertPosition = (int) p / 25;
			secData.insertTime = t;
			secData.pixelType = MbdDataPacket.PIXEL_PER_SEC;

		    }
		}
		} finally {
		    // The file is closed even when a read throws.
		    raf.close();
		}
	    }

    }
}
