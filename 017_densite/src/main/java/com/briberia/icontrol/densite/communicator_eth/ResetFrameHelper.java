/*
 * Resets a frame in two steps: it runs a delete script with the frame name, then after a delay
 * runs a restart script from the timer callback. A lazily created singleton is registered with the
 * count timer on first use and receives the timeout. Both scripts go through one helper that
 * merges stderr into stdout, logs each output line and logs a non-zero exit value.
 */
package com.briberia.icontrol.densite.communicator_eth;

import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;

public class ResetFrameHelper implements MillisCountTimerClient {
    private static Logger log = Logger.getLogger(ResetFrameHelper.class);
    /**
     * This is read once at class load, and Integer.getInteger falls back to 5000 ms when the
     * property is absent or not a valid integer.
     */
    private static final int WAIT_BEFORE_DSS_RESTART = Integer.getInteger("densite.dss.restart.timeout", 5 * 1000).intValue();
    private static final String SCRIPT_DSS_RESTART = "/usr/local/iControl/bin/restart_dss.sh";
    private static final String SCRIPT_SDP_DELETE  = "/usr/local/iControl/bin/delete_sdp_files.py";
    
    private static ResetFrameHelper instance;
    private ResetFrameHelper() {
    }
    
    static void reset(String frameName) {
        if (instance == null) {
            instance = new ResetFrameHelper();
            MillisCountTimer.register(instance, 1);
        }
        
        final String[] deleteSdpCmd = {SCRIPT_SDP_DELETE, frameName}; 
        executeScript(deleteSdpCmd);

        // The delete script runs synchronously, so the countdown starts only after that script has
        // exited.
        MillisCountTimer.startCount(instance, 0, WAIT_BEFORE_DSS_RESTART);
    }
    
    /**
     * The index is ignored, since count 0 is the only one started here.
     */
    public void timeout(int index) {
        final String[] restartDssCmd = {SCRIPT_DSS_RESTART}; 
        executeScript(restartDssCmd);
    }    
    
    static void executeScript(String[] args) {
        if (log.isDebugEnabled()) {
            // Only the first argument and an optional second are logged, which covers both command
            // shapes used in this class.
            String msg = args[0] + (args.length == 2 ? "," + args[1]:""); 
            log.debug("executeScript " + msg);
        }
        
        try {
            // --- execute the script
            Process proc = new ProcessBuilder(args).redirectErrorStream(true).start();
            
            {
                // --- dynamically log the output of the executed script
                InputStream inputStream = proc.getInputStream();
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String line;
                // Reading to end of stream drains the merged output, so the child cannot stall on
                // a full pipe before waitFor returns.
                while ((line = bufferedReader.readLine()) != null)
                    log.debug("executeScript\t" + line);
            }
            
            // --- check the exit value afterwards
            if (proc.waitFor() != 0)
                log.error("executeScript exit value = " + proc.exitValue());
        }
        catch(Exception e) {
            // Errors are only logged, so reset still schedules the restart even when the delete
            // script fails to start.
            log.error("executeScript ", e);
        }
    }
}
