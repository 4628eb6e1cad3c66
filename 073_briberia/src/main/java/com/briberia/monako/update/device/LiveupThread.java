/*
 * Runs one FPGA programming job on its own thread, named after the header's file name. It opens a
 * binary reader on that file, builds a programmer over the shared writer, programs every slot in
 * the job in one call, then writes each slot's success back into the job's data and the update
 * logger. The job's success flag, report and done flag are its only results; run returns nothing.
 */
package com.briberia.monako.update.device;

import com.briberia.monako.update.logging.UpdateLogger;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LiveupThread extends Thread
{
    public static final String DUMMY_FPGA_PROGRAM_KEY="com.briberia.monako.update.device.DummyFPGAProgram";

    private static final Log log = LogFactory.getLog( LiveupThread.class );
    private final FPGAProgramJobData job;
    private final UpdateBlackBox update;
    private final UpdateLogger updateLogger;


    public LiveupThread( FPGAProgramJobData jd, UpdateBlackBox update, UpdateLogger updateLogger )
    {
        super( jd.headData.fileName );
        job = jd;
        this.update = update;
        this.updateLogger=updateLogger;
    }

    @Override
    public final void run()
    {
        boolean success = true;
        FPGAPACReader reader = new FPGAPACReaderBinary();
        if ( reader != null )
        {
            if ( log.isWarnEnabled() )
                log.warn( job );

            if ( job.progData != null )
            {
                FPGAProgram programmer;
                reader.init( job.headData.fileName );
                // Boolean.getBoolean checks a JVM system property; only the value "true", in any
                // case, selects the dummy programmer.
                if(Boolean.getBoolean(DUMMY_FPGA_PROGRAM_KEY)){
                    programmer = new DummyProgramAll(reader,update.writer);
                }else{
                     programmer = new FPGAProgramAll(reader,update.writer);
                }
                if ( programmer != null )
                {
                    int siz = job.progData.size();
                    // Per-slot results are read only after program returns, by asking the
                    // programmer about each slot number.
                    programmer.program( job.progData.toArray( new FPGAProgramData[siz] ),updateLogger);
                    for ( int i = 0; i < siz; i++ )
                    {
                        FPGAProgramData pd = job.progData.get( i );
                        pd.success = programmer.isSuccessfull( pd.slotNumber );
                        // One failed slot fails the whole job; an empty list leaves success true.
                        success &= pd.success;
                        
                        String statusMessage="UPGRADE "+(pd.success?"SUCCESSFUL":"FAILED\n");
                       
                        if (updateLogger!=null) {
                        	updateLogger.setSlotMessage(pd.slotNumber, statusMessage);
                        }
                    }
                    job.reportMessage = programmer.getReport();
                    programmer.finish();
                    reader.finish();
                }
                else
                {
                    log.error( "Programmer is NULL!" );
                    success = false;
                }
            }
            else
            {
                log.error( "FPGAProgramData is NULL!" );
                success = false;
            }
        }
        else
        {
            log.error( "File Reader is NULL!" );
            success = false;
        }

        // done is set last, after success and reportMessage are filled in.
        job.success = success;
        job.done = true;
    }


}
