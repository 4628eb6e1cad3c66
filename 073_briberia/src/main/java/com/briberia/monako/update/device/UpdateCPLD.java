/*
 * Runs the same check, program, complete and cleanup sequence as UpdateBlackBox.main with CPLD
 * mode and force both on, so only files with packageID 0x03 are programmed.
 */
package com.briberia.monako.update.device;

import com.briberia.monako.update.logging.ConsoleUpdateLogger;
import com.briberia.monako.update.logging.UpdateLogger;

import java.util.ArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UpdateCPLD {
  private static Log log = LogFactory.getLog(UpdateCPLD.class);
  private static UpdateBlackBox update = null;

  public final static void main(String[] args)
  {
    if (args.length > 0) {
      update = new UpdateBlackBox();
      ArrayList jobs = null;
      UpdateLogger updateLogger = new ConsoleUpdateLogger();
      // Exits with -1 if the slot check fails; otherwise the exit status is 0 even if a job failed
      // to program.
      if ((jobs = update.doCheck(args, true, true, updateLogger)) == null) {
        log.fatal("ABORTING Live Update !!!");
        System.exit(-1);
      }
      // parse for each job
      for (int i = 0; i < jobs.size(); i++) {
        update.program((FPGAProgramJobData) jobs.get(i), updateLogger);
      }
      //
      for (int i = 0; i < jobs.size(); i++) {
        update.complete((FPGAProgramJobData) jobs.get(i));
      }
      update.cleanup();
      // need this or the program will NOT terminate
      System.exit(0);
    }
    else {
      log.warn("USAGE: UpdateCPLD PAC filename [PAC filename] ...");
    }
  }
}
