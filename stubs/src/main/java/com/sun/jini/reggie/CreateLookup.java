/*
 * Stand-in for the Jini 1 persistent lookup starter (com.sun.jini.reggie.CreateLookup): starts
 * River's persistent lookup service (reggie) in this JVM instead of under the activation
 * daemon, in the public group, keeping its state in the log folder.
 */
package com.sun.jini.reggie;

/**
 * Starts a persistent lookup service in this JVM.
 */
public class CreateLookup {

    /** Starts the lookup, keeping its state in logDir, and returns its proxy. */
    public static Object create(String logDir) throws Exception {
        return LookupRunner.start(logDir);
    }
}
