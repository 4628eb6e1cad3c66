package com.briberia.icontrol.service.mbd;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The macro-block recording: the 30-frame writer saves each second's frame values and alarm bits,
 * and the file reads back as the MBD viewer's "Open Local File..." reads it (MbdUtil), per frame
 * and per second.
 */
public class MacroBlockFileTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void recordedSecondsReadBackPerFrameAndPerSecond() throws Exception {
        String root = new File(tmp.getRoot(), "probe").getPath();
        MacroBlockFileWriter_30 writer = new MacroBlockFileWriter_30(root);
        // four seconds (one block on disk); second 2 peaks at frame 7 and raises the alarm of frame 29
        for (int s = 0; s < 4; s++) {
            byte[] message = new byte[34];
            for (int f = 0; f < 30; f++) {
                message[f] = (byte) (10 * (s + 1));
            }
            if (s == 2) {
                message[7] = (byte) 200;
                message[33] = 0x04; // bit 29 of the map, most significant bit first
            }
            writer.setNewData(message);
        }

        MbdDataPacket frames = new MbdDataPacket();
        MbdDataPacket seconds = new MbdDataPacket();
        MbdUtil.readDataFromFile(root + MacroBlockFileWriter_30.DIRECTORYNAME,
                MacroBlockFileWriter_30.DATA_MAIN_FILENAME, frames, seconds);

        assertEquals(MbdDataPacket.RATE_30, frames.frameRate);
        assertEquals(120, frames.insertPosition);
        assertEquals(4, seconds.insertPosition);
        assertEquals(10, frames.data[0]);
        assertEquals(40, frames.data[119]);
        assertEquals((byte) 200, frames.data[67]);
        assertEquals(20, seconds.data[1]);
        assertEquals((byte) 200, seconds.data[2]);
        assertEquals(0, seconds.data[4]);
        // frame 89 (second 2, frame 29) carries the only alarm, so only second 2 is flagged
        assertEquals(0x40, frames.alarms[11] & 0xff);
        assertEquals(0x20, seconds.alarms[0] & 0xff);
    }

    @Test
    public void anAlarmAfterARestartStaysOnItsFrame() throws Exception {
        String root = new File(tmp.getRoot(), "probe").getPath();
        MacroBlockFileWriter_30 writer = new MacroBlockFileWriter_30(root);
        for (int s = 0; s < 4; s++) {
            writer.setNewData(new byte[34]);
        }
        writer.stopWriting();
        // the recording was stopped 5 s ago
        File file = new File(root + MacroBlockFileWriter_30.DIRECTORYNAME, MacroBlockFileWriter_30.DATA_MAIN_FILENAME);
        RandomAccessFile raf = new RandomAccessFile(file, "rw");
        raf.seek(MbdDataPacket.LEN_TOTAL_30 - 12);
        raf.writeLong(System.currentTimeMillis() / 1000 * 1000 - 5000);
        raf.close();
        // after the restart the first frame carries the only alarm
        for (int s = 0; s < 4; s++) {
            byte[] message = new byte[34];
            for (int f = 0; f < 30; f++) {
                message[f] = 10;
            }
            if (s == 0) {
                message[30] = (byte) 0x80;
            }
            writer.setNewData(message);
        }

        MbdDataPacket frames = new MbdDataPacket();
        MbdDataPacket seconds = new MbdDataPacket();
        MbdUtil.readDataFromFile(root + MacroBlockFileWriter_30.DIRECTORYNAME,
                MacroBlockFileWriter_30.DATA_MAIN_FILENAME, frames, seconds);

        int first = 0;
        while (frames.data[first] != 10) {
            first++;
        }
        assertEquals(0x80 >> (first % 8), frames.alarms[first / 8] & 0xff);
    }

    @Test
    public void aNewCaptureAfterAStopCarriesNoAlarmOfTheStoppedOne() throws Exception {
        String root = new File(tmp.getRoot(), "probe").getPath();
        MacroBlockFileWriter_30 writer = new MacroBlockFileWriter_30(root);
        // one second with the alarm of frame 0 is buffered when the capture stops
        byte[] alarmed = new byte[34];
        alarmed[30] = (byte) 0x80;
        writer.setNewData(alarmed);
        writer.stopWriting();
        // the new capture records four seconds without any alarm
        for (int s = 0; s < 4; s++) {
            writer.setNewData(new byte[34]);
        }

        MbdDataPacket frames = new MbdDataPacket();
        MbdDataPacket seconds = new MbdDataPacket();
        MbdUtil.readDataFromFile(root + MacroBlockFileWriter_30.DIRECTORYNAME,
                MacroBlockFileWriter_30.DATA_MAIN_FILENAME, frames, seconds);

        assertEquals(120, frames.insertPosition);
        assertEquals(0, frames.alarms[0] & 0xff);
    }
}
