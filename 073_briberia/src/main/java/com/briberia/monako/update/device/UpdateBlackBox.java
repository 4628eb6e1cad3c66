/*
 * Drives a live update of card firmware from PAC files, in the order main follows. doCheck
 * validates this card's own slot and reads and orders the jobs. program sends each job's slot data
 * to the programmer, complete reboots the programmed slots, and cleanup finishes the programmer,
 * reader and writer. The static mySlot, set by doCheck, is shared by the ordering in sortAndCheck
 * and by complete, which does not reboot that slot. Failures are mostly logged and turned into a
 * null list or a false result rather than thrown.
 */
package com.briberia.monako.update.device;

import com.briberia.monako.update.logging.ConsoleUpdateLogger;
import com.briberia.monako.update.logging.UpdateLogger;
import com.briberia.monako.update.manager.CardInfo;
import com.sun.org.apache.xalan.internal.xsltc.cmdline.getopt.GetOpt;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class UpdateBlackBox {
  private static Log log = LogFactory.getLog(UpdateBlackBox.class);
  /**
   * System property giving this card's slot; sanityCheck reads it with a default of "0", which it
   * treats as unset.
   */
  public static final String slotPropertyString = "com.briberia.liveupdate.slotNumber";
  /**
   * Printed to standard error as key=slot for every slot complete handles.
   */
  public static final String REBOOT_SLOT_PROPERTY_KEY = "com.briberia.liveupdate.rebootSlotNumber";
  private static UpdateBlackBox update = null;
  private FPGAPACReader reader = null;
  /**
   * This card's slot, -1 until doCheck runs; after a failed slot check it holds 0 or -1.
   */
  private static int mySlot = -1;

  private static boolean reportStatus = false;

  // file writer
  public FPGAProgramWriter writer = null;
  // the FPGA programmer
  public FPGAProgram programmer = null;

  /**
   * If a constructor throws IllegalStateException it is only logged, and the fields not yet
   * assigned stay null: a null writer makes doCheck return null through sanityCheck, and a null
   * programmer makes program return false.
   */
  public UpdateBlackBox()
  {
    try {
      this.reader = new FPGAPACReaderBinary();
      this.writer = new FPGAProgramWriterKX();
      this.programmer = new FPGAProgramAll(this.reader, this.writer);
    }
    catch (IllegalStateException ex) {
      log.error(ex);
    }
  }

  /**
   * Returns null, without reading any file, when sanityCheck gives a slot of 0 or less;
   * forceUpdate is passed to the writer when it builds each job's slot data.
   */
  public ArrayList doCheck(String[] fnames,
                           boolean checkForCPLD,
                           boolean forceUpdate,
                           UpdateLogger updateLogger)
  {
    mySlot = sanityCheck(this.writer);
    if (mySlot <= 0) {
      return null;
    }
    ArrayList list = sortAndCheck(fnames,
                                  checkForCPLD,
                                  forceUpdate, updateLogger);
    return list;
  }

  public Set<Integer> getCardPresence()
  {
    return this.writer.getCardPresence();
  }

  /**
   * Programs all slots of one job in a single programmer call, then asks the programmer per slot
   * whether it succeeded, stores that flag and posts a per-slot status. True only if reader, slot
   * list and programmer are present and every slot succeeded; the programmer's report is kept on
   * the job for complete to log.
   */
  public boolean program(FPGAProgramJobData job, UpdateLogger updateLogger)
  {
    boolean success = true;
    if (this.reader != null) {
      if (log.isWarnEnabled()) {
        log.warn(job);
      }
      if (job.progData != null) {
        // re-init the reader with the file name
        this.reader.init(job.headData.fileName);
        if (this.programmer != null) {
          int siz = job.progData.size();
          this.programmer.program(job.progData.toArray(new FPGAProgramData[ siz ]), updateLogger);
          for (int i = 0; i < siz; i++) {
            FPGAProgramData pd = job.progData.get(i);
            pd.success = this.programmer.isSuccessfull(pd.slotNumber);
            // One failed slot makes the result false, but the loop still runs on so every slot
            // gets its flag and message.
            success &= pd.success;

            // Sends the message to the logger
            String statusMessage = "UPGRADE "
                                  + (pd.success ? "SUCCESSFUL" : "FAILED\n");
            updateLogger.setSlotMessage(pd.slotNumber, statusMessage);
          }
          job.reportMessage = this.programmer.getReport();
        }
        else {
          log.error("Programmer is NULL!");
          success = false;
        }
      }
      else {
        log.error("FPGAProgramData is NULL!");
        success = false;
      }
    }
    else {
      log.error("File Reader is NULL!");
      success = false;
    }
    return success;
  }

  /**
   * Because result is overwritten per slot it holds only the last slot's success; an empty or null
   * slot list yields true, and a null writer yields false without logging the report.
   */
  public final boolean complete(FPGAProgramJobData job)
  {
    boolean result = true;
    PrintStream out = System.err;
    if (this.writer != null) {
      if (job.progData != null) {
        for (int i = 0; i < job.progData.size(); i++) {
          FPGAProgramData pd = job.progData.get(i);
          result = pd.success;
          out.println(REBOOT_SLOT_PROPERTY_KEY + "=" + pd.slotNumber);

          // Reboot hardware, except myself
          if (pd.slotNumber != mySlot) {
            this.writer.forceReboot(pd.slotNumber);
          }
        } // next
      }
      // send report to the log
      log.warn(job.reportMessage);
    }
    else {
      log.error("Programmer is null!");
      result = false;
    }
    return result;
  }

  /**
   * Finishes programmer, reader and writer in that order, skipping nulls; main calls it once after
   * every complete call.
   */
  public final void cleanup()
  {
    if (this.programmer != null) {
      this.programmer.finish();
    }
    if (this.reader != null) {
      this.reader.finish();
    }
    if (this.writer != null) {
      this.writer.finish();
    }
  }

  /**
   * For a non-zero slot, writer.getResult is called with a fresh result object that is then
   * discarded; only a NoUpdateMapperException or NullPointerException matters, and either turns
   * the slot into -1. An unset property yields 0 and a null writer -1.
   */
  private final int sanityCheck(FPGAProgramWriter writer)
  {
    int mySlot = -1;
    if (writer != null) {
      // get my slot number
      String lastStr = System.getProperty(slotPropertyString, "0");
      mySlot = Integer.parseInt(lastStr);
      if (mySlot != 0) {
        log.warn("My slot is " + mySlot);
        try {
          writer.getResult(new Integer(mySlot),
                           new FPGAProgramResult());
        }
        catch (NoUpdateMapperException ex) {
          log.error(ex);
          mySlot = -1;
        }
        catch (NullPointerException nex) {
          log.error(nex);
          mySlot = -1;
        }
      }
      else {
        log.error("com.briberia.liveupdate.slotNumber is NOT set!");
      }
    }
    else {
      log.error("Writer is NULL!");
    }
    return mySlot;
  }

  /**
   * Uses its own reader, not this.reader. Keeps jobs with non-empty slot data whose package type
   * fits the CPLD mode, then orders them: cardID 0x01 jobs are appended in file order, other IDs
   * except 0x40 are inserted at the front, and 0x40 jobs come last. Files with IDs [0x05, 0x01,
   * 0x07, 0x40] come out as [0x07, 0x05, 0x01, 0x40].
   */
  private final ArrayList sortAndCheck(String[] args, boolean forceCPLD,
      boolean forceUpdate, UpdateLogger updateLogger)
  {
    FPGAProgramData pd = null;
    ArrayList<FPGAProgramJobData> tab = new ArrayList<FPGAProgramJobData>();
    ArrayList<FPGAProgramJobData> tab2 = new ArrayList<FPGAProgramJobData>();
    FPGAPACReader reader = new FPGAPACReaderBinary();
    FPGAProgramJobData job = null;
    if (reader != null) {
      for (String element : args) {
        reader.init(element);
        job = new FPGAProgramJobData();
        // A bad CRC, length or file type drops only that file; any other exception leaves this
        // method.
        try {
          // check file CRC
          job.headData = reader.checkFile();
          // get program data
          job.progData = this.writer.getProgramData(job.headData, forceUpdate, updateLogger);
          // A file with null or empty slot data is dropped without a log message.
          if ((job.progData != null) && (job.progData.size() > 0)) {
            // Check if this is a CPLD update
            if (forceCPLD) {
              // In CPLD mode only packageID 0x03 is kept; otherwise 0x03 is the one value dropped.
              if (job.headData.packageID == 0x03) {
                // Its a CPLD upgrade, we're force to update CPLD
                tab2.add(job);
              }
              else {
                log.warn("File " + job.headData.fileName + " is a NOT a CPLD update. It will be skipped!");
              }
            }
            else {
              // If not a CPLD check if it's a CPLD update and if not do it
              if (job.headData.packageID != 0x03) {
                // Its not a CPLD upgrade
                tab2.add(job);
              }
              else {
                log.warn("File " + job.headData.fileName + " is a CPLD update. It will be skipped!");
                log.warn("This operation must be done by a certified Miranda technician!");
              }
            }
          } // endif
        }
        catch (BadCRCException ex) {
          log.error(ex);
        }
        catch (BadFileLengthException ex) {
          log.error(ex);
        }
        catch (BadFileTypeException ex) {
          log.error(ex);
        }
        // finished with this file
        reader.finish();
      } // forEach arg
    } // endif reader != null
    else {
      log.error("File Reader is NULL!");
    }
    for (int i = 0; i < tab2.size(); i++) {
      job = tab2.get(i);
      switch (job.headData.cardID) {
        case 0x01: // Processor
        {
          // Look for my slot and move to the last position
          for (int j = 0; j < job.progData.size(); j++) {
            pd = job.progData.get(j);
            if (pd.slotNumber == mySlot) {
              // move to the end
              FPGAProgramData lastPd = job.progData.remove(j);
              job.progData.add(lastPd);
              break;
            }
          } // next slot
          // add to tab
          tab.add(job);
        }
        break;
        case 0x40: // Control processor, handle this later
        {}
        break;
        default: // Other card whose priority is higher
        { // add at first position
          tab.add(0, job);
        }
        break;
      }
    } // next file
    //
    // Do the control processor last
    for (int i = 0; i < tab2.size(); i++) {
      job = tab2.get(i);
      // Process control card update
      if (job.headData.cardID == 0x40) {
        // Move my frame's control card to the end
        for (int j = 0; j < job.progData.size(); j++) {
          // Only the first slot whose isMasterFrame flag equals this card's is moved to the end.
          pd = job.progData.get(j);
          // cards in the same frame?
          if (CardInfo.isMasterFrame(mySlot) == CardInfo.isMasterFrame(pd.slotNumber)) {
            // move it to the end
            FPGAProgramData lastPd = job.progData.remove(j);
            job.progData.add(lastPd);
            break;
          }
        } // next slot
        // add to tab
        tab.add(job);
      }
      // next file
    }
    tab2.clear();
    return tab;
  }

  /**
   * Only -F (force) and -C (CPLD mode, which also forces) change behaviour. A parsing error exits
   * with 1, a failed check with -1, and otherwise the status is 0 whatever program returned.
   */
  public final static void main(String[] args)
  {
    int optChar = 0;
    GetOpt opt = new GetOpt(args, "su:FC");
    boolean force = false;
    boolean checkForCPLD = false;
    for (;;) {
      try {
        optChar = opt.getNextOption();
      }
      catch (Exception e) {
        log.fatal("error parsing arguments.");
        System.exit(1);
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
        // force update of CPLD
        case 'C': {
          checkForCPLD = true;
          force = true;
          log.warn("Checking for CPLD !");
        }
        break;
      } // switch
    } // for
    String[] packFiles = opt.getCmdArgs();
    if (packFiles.length > 0) {
      UpdateLogger updateLogger = new ConsoleUpdateLogger();

      update = new UpdateBlackBox();
      ArrayList jobs = null;
      if ((jobs = update.doCheck(packFiles, checkForCPLD, force, updateLogger)) == null) {
        log.fatal("ABORTING Live Update !!!");
        System.exit(-1);
      }
      //
      // parse for each job
      for (int i = 0; i < jobs.size(); i++) {
        // Every job is programmed before any is completed, so no slot is rebooted until all
        // programming has run.
        update.program((FPGAProgramJobData) jobs.get(i), updateLogger);
      }
      //
      for (int i = 0; i < jobs.size(); i++) {
        update.complete((FPGAProgramJobData) jobs.get(i));
      }
      update.cleanup();
      if (reportStatus) {
        try {
          Thread.sleep(5000);
        }
        catch (InterruptedException ie) {
        }
      }
      // need this or the program will NOT terminate
      System.exit(0);
    } // endif arg.length
    else {
      log.warn("USAGE: [-CFs -u url] PAC filename [PAC filename] ...");
    }
  }
}
