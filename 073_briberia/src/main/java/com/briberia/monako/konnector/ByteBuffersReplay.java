/*
 * Loads dumped frames from disk into a DataSource and, when a client is given, signals that client
 * at a fixed period. The constructor initialises the client with the shared-memory size and lists
 * the ".dmp" files in the directory, "./conf" if blank. It sorts them by numeric name, reads each
 * whole file into a heap buffer and passes it to addBuffer. Finally it starts a thread that calls
 * notifyKXS once per period. A file whose first four bytes, read big-endian, match neither magic
 * value yields null, and that null is still passed to addBuffer. PCode callbacks are ignored.
 */
package com.briberia.monako.konnector;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.util.MicroTimer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/*
 * Class reads dumped buffers, passes them to a DataSource and, given a LocalClient, notifies it periodically.
 */

public class ByteBuffersReplay extends Thread implements PCodeListener {

    private int STIM_MAGIC_NUMBER = 0xFAB4FAB4;
    private static final int REAL_MAGIC_NUMBER = 0xCAFECAFE;
    /**
     * Notify period in milliseconds, 33 unless the system property says otherwise.
     */
    private static final int NOTIFY_PERIOD= Integer.getInteger("stimulator.NOTIFY_PERIOD_MS",33);

    private final LocalClient kxsInterface; 
    private StimulatorThread stimulatorThread = null;

    private static final Log log = LogFactory.getLog(ByteBuffersReplay.class);

    /**
     * Reads the .dmp files of the configuration directory and passes them to the data source
     * @param configDirectory directory holding the dump files, "./conf" if blank
     * @param kxsInterface client to notify periodically, may be null
     * @param dataSource receiver of the read buffers
     */
    public ByteBuffersReplay(String configDirectory, LocalClient kxsInterface, DataSource dataSource) {
        
        this.kxsInterface = kxsInterface;
        if (kxsInterface != null) {
            kxsInterface.init(this, NativeInfo.getSharedMemoryBufferSize());
        }

        if (StringUtils.isBlank(configDirectory)) {
            configDirectory = "./conf";
        }
        File dir = new File(configDirectory);    

        FilenameFilter filter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".dmp");
            }
        };

        String[] files = dir.list(filter);
        List<String> entries = new ArrayList<String>();
        for (int i=0; files != null && i<files.length; i++) {
            entries.add(files[i]);
        }

        CustomComparator comparator = new CustomComparator();
        Collections.sort(entries, comparator);
        
        for (String filename : entries) {
            try {
                File file = new File(dir, filename);
                ByteBuffer buffer = read(file);
                dataSource.addBuffer(buffer);
                log.info("added " + filename + " to byteBuffers");
            } catch (Exception e) {
                log.error("failed to add snapshot buffer", e);
            }
        }

        if (kxsInterface != null) {    
            stimulatorThread = new StimulatorThread();
            stimulatorThread.start();
        }
    }

    /**
     * Sleeps the period minus the timer difference spent in notifyKXS, never less than zero. For
     * example, a call measuring 5 with a 33 ms period leaves 28 ms of sleep.
     */
    private class StimulatorThread extends Thread {
        @Override
        public final void run() {


            while (stimulatorThread == Thread.currentThread()) {
                double startTime = MicroTimer.queryTimer();
                kxsInterface.notifyKXS();
                double stopTime = MicroTimer.queryTimer();

                long timeToSleep = (long)Math.max(0, ((double)NOTIFY_PERIOD) - (stopTime - startTime));

                try {
                    sleep(timeToSleep);
                }
                catch (InterruptedException e) {
                }
            }
        }
    }

    /**
     * split takes ".dmp" as a regex, so "10.dmp" gives ["10"]. When both names yield a single part
     * they are compared as integers, putting 2 before 10. The names must then be decimal numbers,
     * or parseInt throws out of the sort. Other names compare equal and keep their listing order,
     * since the sort is stable.
     */
    public class CustomComparator implements Comparator<String> {
        @Override
        public int compare(String firstString, String secondString) {

            String n1[] = firstString.split(".dmp");
            String n2[] = secondString.split(".dmp");
            if(n1.length == 1 && n2.length==1){
                Integer number1 = Integer.parseInt(n1[0]);
                Integer number2 = Integer.parseInt(n2[0]);
                return number1.compareTo(number2);
            }
            return 0;
        }
    }

    /**
     * The buffer is sized to the whole file length, and the header is read separately into a
     * 4-byte buffer.
     */
    private final ByteBuffer read(File file) throws Exception {

        FileInputStream fin = new FileInputStream(file);
        FileChannel fch = fin.getChannel();
        ByteBuffer buffer = ByteBuffer.allocate ((int)fch.size());

        ByteBuffer bb = ByteBuffer.allocate(4);
        fch.read(bb);
        int num = bb.getInt(0);
        if (num != STIM_MAGIC_NUMBER && num != REAL_MAGIC_NUMBER) {
            log.warn("Illegal dump file! got " + Integer.toHexString(num));
            fin.close();
            return null;
        }
        // The channel is rewound so the returned buffer also contains the header, and its position
        // ends after the bytes read.
        fch.position(0);
        buffer.position(0);
        fch.read(buffer);
        fin.close();
        return buffer ;
    }

    /*
     * PCode Callback...
     */
    @Override
    public void handle(byte[] pcodeBytes) {
    }
}
