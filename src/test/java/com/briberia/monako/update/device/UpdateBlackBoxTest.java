package com.briberia.monako.update.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.briberia.monako.konnector.MemoryKonnector;

/**
 * The firmware check of the KXO update (USBUpdateManager's doCheck) on the FR1 frame: the update
 * state of its card comes from the frame's model under SAM/, and a package on the drive for the
 * card in slot 1 gives that slot a firmware job.
 */
public class UpdateBlackBoxTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Thread frames;

    @Test(timeout = 60000)
    public void findsTheFrameModelAndAFirmwareJobForItsCard() throws Exception {
        frame();
        UpdateBlackBox update = new UpdateBlackBox();
        try {
            ArrayList<FPGAProgramJobData> jobs = update.doCheck(new String[] { pac(0x40, 0x200).getPath() }, false, false, null);
            assertNotNull("the frame's update state is read from its model", jobs);
            assertEquals(1, jobs.size());
            assertEquals(1, jobs.get(0).progData.size());
            assertEquals(1, jobs.get(0).progData.get(0).slotNumber);
        } finally {
            // the konnector's reader ends on its next frame
            update.cleanup();
            frames.interrupt();
        }
    }

    @Test(timeout = 60000)
    public void readsTheUpdateStateOfTheCardInSlot1() throws Exception {
        // The card's first update status, at the slot's offset: active, ready, page 5.
        frame().putShort(1024, (short) 0xC005);
        UpdateBlackBox update = new UpdateBlackBox();
        try {
            assertEquals(5, update.writer.getResult(1, new FPGAProgramResult()).getPage());
        } finally {
            update.cleanup();
            frames.interrupt();
        }
    }

    /** The FR1 frame's memory, sent every 20 ms. */
    private ByteBuffer frame() {
        System.setProperty("com.briberia.monako.konnector.FrameModelId", "5");
        System.setProperty("com.briberia.liveupdate.slotNumber", "1");
        System.setProperty("com.briberia.monako.konnector.KonnectorImpl", MemoryKonnector.class.getName());
        System.setProperty("com.briberia.konnector.UseFakeKonnector", "true");

        // The frame's memory: a KXO card (card id 0x40, package 0x100) present in hard slot 1.
        ByteBuffer frame = MemoryKonnector.getInstance().init(null, 1 << 16);
        frame.putShort(128, (short) 1);
        frame.putShort(132, (short) 0x100);
        frame.putInt(134, 0x40);
        frame.putInt(138, 4096);
        frames = new Thread() {
            public void run() {
                while (true) {
                    MemoryKonnector.getInstance().notifyKXS();
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        frames.setDaemon(true);
        frames.start();
        return frame;
    }

    /** A firmware package of one block for the card id, with its header and CRC. */
    private File pac(int cardId, int packageNumber) throws Exception {
        ByteBuffer block = ByteBuffer.allocate(FPGAPACReaderBinary.FPGA_BUF_SIZE);
        block.putShort(0, (short) packageNumber);
        block.putShort(6, (short) cardId);
        block.putShort(10, (short) 0xFF);
        block.putShort(56, (short) 1);
        ByteBuffer header = ByteBuffer.allocate(FPGAPACReaderBinary.PACFILE_HEADER_SIZE);
        header.putInt(0, FPGAPACReaderBinary.PACFILE_MAGIC_NUMBER);
        header.putInt(4, block.capacity());
        header.putShort(8, (short) new CRC16_CCITT().crcCompute(0xFFFF, block));
        File file = folder.newFile("kxo.pac");
        FileOutputStream out = new FileOutputStream(file);
        out.write(header.array());
        out.write(block.array());
        out.close();
        return file;
    }
}
