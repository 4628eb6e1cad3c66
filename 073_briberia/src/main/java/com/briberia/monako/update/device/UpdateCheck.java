/*
 * Dry run: builds and orders the jobs as UpdateForce would, then prints how many there are and
 * each job's text, without programming, completing or rebooting anything.
 */
package com.briberia.monako.update.device;

import com.briberia.monako.update.logging.ConsoleUpdateLogger;
import com.briberia.monako.update.logging.UpdateLogger;

import java.util.ArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UpdateCheck {
  private static Log log = LogFactory.getLog(UpdateCheck.class);

  // static variables
  private static UpdateBlackBox update = null;

  public final static void main(String[] args)
  {
    if (args.length > 0) {
      UpdateLogger updateLogger = new ConsoleUpdateLogger();

      update = new UpdateBlackBox();
      ArrayList jobs = null;
      // Force is on and CPLD mode off, so packageID 0x03 files are left out of the list.
      if ((jobs = update.doCheck(args, false, true, updateLogger)) == null) {
        log.fatal("ABORTING Live Update !!!");
        System.exit(-1);
      }
      // list each job
      System.out.println(jobs.size() + " updates to do:");
      for (int i = 0; i < jobs.size(); i++) {
        System.out.println(" - " + jobs.get(i));
      }
      update.cleanup();
      // need this or the program will
      // NOT terminate
      System.exit(0);
    }
    else {
      log.warn("USAGE: UpdateCPLD PAC filename [PAC filename] ...");
    }
  }
}
