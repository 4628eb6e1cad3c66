/*
 * Starts a Jini lookup service inside this process and stops its helper daemon at shutdown. The
 * transient path hands a log directory to TransientLookup. The persistent path launches an
 * external rmid activation daemon and then creates the lookup through ServiceStarter. Both paths
 * first wipe their directories with the recursive delete so each run begins with empty state.
 * start stores the rmid command in a static field, so terminate sends the stop command only after
 * start has run. After startTransient alone, terminate does nothing.
 */
package com.briberia.icontrol.solo;

import com.sun.jini.reggie.TransientLookup;
import com.sun.jini.start.ServiceStarter;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * Creates an embedded lookup service.
 * 
 */
class LookupStarter {
	/**
	 * Resolved while the class initializes, so a missing class makes loading LookupStarter itself
	 * fail with NoClassDefFoundError.
	 */
	private static String starterClass = classForName(
			"com.sun.jini.reggie.CreateLookup").getName();

	private static String implClass = classForName(
			"com.sun.jini.reggie.RegistrarImpl").getName();

	private static String resourcename = "lookup";

	/**
	 * Stays null until start records the command; terminate uses the null check to skip stopping a
	 * daemon that was never launched.
	 */
	private static String rmidCmd = null;

	private static final Logger log = Logger.getLogger(classForName("com.briberia.icontrol.solo.LookupStarter"));

	/**
	 * Start a transient lookup server
	 */
	static void startTransient(String lLogFile) {
		File lLookupDir = new File(lLogFile);
		// Old lookup state is removed before launch so the new lookup does not start from
		// leftovers of a previous run.
		if (lLookupDir.exists()) {
			delete(lLookupDir);
		}
		TransientLookup.main(new String[] { lLogFile });
		log.info("Lookup started with directory = " + lLogFile);
	}

	/**
	 * Start-up the activation daemon and a persistent lookup service
	 */
	static void start(String lRmidLog, String lLogFile, String lPolicy,
			String lRmidCmd) {

		// first start the activation daemon
		rmidCmd = lRmidCmd;
		File lRmidDir = new File(lRmidLog);
		if (lRmidDir.exists()) {
			delete(lRmidDir);
		}
		File lLookupDir = new File(lLogFile);
		if (lLookupDir.exists()) {
			delete(lLookupDir);
		}
		try {
			// Runtime.exec splits this single string on whitespace into arguments. The daemon is
			// not waited for, and a launch failure is only logged, so the lookup start below still
			// runs.
			Runtime.getRuntime().exec(
					lRmidCmd + " -C-Dnet.jini.discovery.interface=127.0.0.1"
							+ " -J-Djava.security.policy=" + lPolicy + " -log "
							+ lRmidLog);
		} catch (Exception ex) {
			log.error("start", ex);
		}

		// then start the actual persistent lookup service
		String lCodeBase = System.getProperty("java.rmi.server.codebase");
		// Argument order is codebase, policy file, log directory, then the fixed "public" value,
		// which is passed on as given.
		String[] lArgs = new String[] { lCodeBase, lPolicy, lLogFile, "public" };
		ServiceStarter.create(lArgs, starterClass, implClass,
				resourcename);
		log.info("Lookup started with codebase = " + lCodeBase);
	}

	/**
	 * shut down the lookup service and associated processes
	 */
	static void terminate() {
		try {
			if (rmidCmd != null) {
				Runtime.getRuntime().exec(rmidCmd + " -stop");
			}
		} catch (Exception ex) {
			log.error("terminate - ", ex);
		}
	}

	/**
	 * Deletes depth-first: children are removed through recursion before the directory itself,
	 * because File.delete only removes empty directories.
	 */
	static void delete(File lFile) {
		log.debug("Delete the file: " + lFile);
		if (lFile.exists()) {
			log.debug("The File " + lFile + " exists!");
			if (lFile.isDirectory()) { // its a directory
				log.debug("The File" + lFile + " is a directory!");
				// step 1: delete all the files in the folder
				String[] lElements = lFile.list();
				for (int i = 0; i < lElements.length; i++) {
					log.debug(" Elements in file=" + lElements[i]);
					File lNewFile = new File(lFile, lElements[i]);
					delete(lNewFile);
				}

				// step 2: delete the folder
				String[] lEmptyList = lFile.list();
				if (lEmptyList.length > 0) {
					log.debug("Directory non empty!!!");
				}

				boolean lDeleted = lFile.delete();
				if (lDeleted) {
					log.info("The directory " + lFile + " has been deleted.");
				} else {
					log.error("The directory " + lFile
							+ " has not been deleted.");
				}
			} else { // It's a file, so just delete it

				log.debug("The File " + lFile + " is a file!");
				boolean lDeleted = lFile.delete();
				if (lDeleted) {
					log.info("The file " + lFile + " has been deleted.");
				} else {
					log.error("The file " + lFile + " has not been deleted.");
				}
			}
		}
	}

    /**
     * Converts the checked ClassNotFoundException into an unchecked NoClassDefFoundError that
     * keeps the original as its cause, so it can be used in static field initializers.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
         }
         catch (ClassNotFoundException e)
         {
             throw (NoClassDefFoundError) new NoClassDefFoundError().initCause( e );
         }
     }
}
