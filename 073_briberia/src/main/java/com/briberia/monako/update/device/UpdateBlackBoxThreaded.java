/*
 * Runs the jobs from UpdateBlackBox.doCheck in parallel, one LiveupThread per job, then polls
 * every two seconds until each job's done flag is set. It then reports the combined result,
 * completes every job and exits with 0 on success or 1 on failure. The static update instance
 * created in main is handed to each thread, so main must assign it before doIt runs.
 */
package com.briberia.monako.update.device;

import com.briberia.monako.update.logging.ConsoleUpdateLogger;
import com.briberia.monako.update.logging.UpdateLogger;
import com.sun.org.apache.xalan.internal.xsltc.cmdline.getopt.GetOpt;

import java.util.ArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class UpdateBlackBoxThreaded {
  public static final String DUMMY_FPGA_PROGRAM_KEY = "com.briberia.monako.update.device.DummyFPGAProgram";
  private static Log log = LogFactory.getLog(UpdateBlackBoxThreaded.class);
  private static UpdateBlackBoxThreaded updateThreaded = null;
  private static UpdateBlackBox update = null;

  private static boolean reportStatus = false;

  private final UpdateLogger updateLogger;

  public UpdateBlackBoxThreaded(UpdateLogger updateLogger)
  {
    this.updateLogger = updateLogger;
  }

  /**
   * Clears each job's done flag before starting its thread, so areWeFinished cannot see a value
   * left from earlier; a null list starts nothing.
   */
  public final void doIt(ArrayList jobs)
  {
    if (jobs != null) {
      // parse each job
      for (int i = 0; i < jobs.size(); i++) {
        FPGAProgramJobData job = (FPGAProgramJobData) jobs.get(i);
        // mark not finished
        job.done = false;
        // create a new instance of our worker
        LiveupThread ut = new LiveupThread(job, update, this.updateLogger);
        // start the thread
        ut.start();
      }
    }
  }

  /**
   * True when the list is null, empty or every job has done set; stops at the first unfinished
   * job.
   */
  public final static boolean areWeFinished(ArrayList jobs)
  {
    boolean result = true;
    if (jobs != null) {
      for (int i = 0; i < jobs.size(); i++) {
        FPGAProgramJobData job = (FPGAProgramJobData) jobs.get(i);
        if (job.done == false) {
          // not all done yet
          result = false;
          break;
        }
      }
    }
    return result;
  }

  /**
   * ANDs each job's success flag, which this class never sets itself, and at info level logs each
   * slot's result under its file name; a null or empty list counts as success.
   */
  public final static boolean isSucessfull(ArrayList jobs)
  {
    boolean success = true;
    if (jobs != null) {
      for (int i = 0; i < jobs.size(); i++) {
        FPGAProgramJobData job = (FPGAProgramJobData) jobs.get(i);
        if (log.isInfoEnabled()) {
          log.info(job.headData.fileName + ":");
          for (int j = 0; j < job.progData.size(); j++) {
            FPGAProgramData card = job.progData.get(j);
            log.info(" - Slot " + card.slotNumber + " upgrade " + ((card.success) ? "SUCCESSFUL" : "FAILED"));
          }
        }
        success &= job.success;
      }
    }
    return success;
  }

  public final static void main(String[] args)
  {
    int optChar = 0;
    // Only -F is recognised; a parsing exception is ignored, leaving optChar at its previous
    // value.
    GetOpt opt = new GetOpt(args, "F");
    boolean force = false;
    for (;;) {
      try {
        optChar = opt.getNextOption();
      }
      catch (Exception e) {
      }
      /*
       * Check if there are no more options
       */
      if (optChar == -1) {
        break;
      }
      switch (optChar) {
        case 'F': {
          force = true;
          log.warn("FORCE UPDATE MODE !");
        }
        break;
      }
    }
    // create an updateLogger
    UpdateLogger updateLogger = new ConsoleUpdateLogger();
    // if no error => 0
    int returnValue = 0;

    String[] packFiles = opt.getCmdArgs();
    if (packFiles.length > 0) {
      update = new UpdateBlackBox();
      updateThreaded = new UpdateBlackBoxThreaded(updateLogger);
      ArrayList jobs = null;
      // CPLD mode is off, so packageID 0x03 files are skipped; a failed slot check exits with -1.
      if ((jobs = update.doCheck(packFiles, false, force, updateLogger)) == null) {
        log.fatal("ABORTING Live Update !!!");
        updateLogger.setGlobalMessage("ABORTING Live Update !!!");
        System.exit(-1);
      }
      updateThreaded.doIt(jobs);
      // wait for all jobs; an interruption stops waiting without a final report
      while (true) {
        if (areWeFinished(jobs)) {
          boolean success = isSucessfull(jobs);
          String message = "Update ended " + (success ? "successfully." : "with error.");
          if (log.isWarnEnabled() == true) {
            log.warn(message);
          }

          if (success == false) {
            returnValue = 1;
          }

          // Set global message in the updateLogger
          updateLogger.setGlobalMessage(message);
          break;
        }
        try {
          Thread.sleep(2000);
        }
        catch (InterruptedException ie) {
          break;
        }
      }

      if (reportStatus) {
        try {
          Thread.sleep(10000);
        }
        catch (InterruptedException ie) {
        }
      }
      // complete, and with it the reboots, runs only after the wait loop has ended.
      if (jobs != null) {
        // parse for each job
        for (int i = 0; i < jobs.size(); i++) {
          FPGAProgramJobData job = (FPGAProgramJobData) jobs.get(i);
          update.complete(job);
        } // next job
      }
      update.cleanup();
      // need this or the program will
      // NOT terminate
      System.exit(returnValue);
    }
    else {
      log.warn("USAGE: [-Fs -u url] <PAC filename> [<PAC filename> ...]");
    }
  }

}
