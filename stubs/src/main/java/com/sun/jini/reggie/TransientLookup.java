/*
 * Stand-in for the Jini 1 transient lookup starter (com.sun.jini.reggie.TransientLookup):
 * starts River's transient lookup service (reggie) in this JVM, in the public group.
 */
package com.sun.jini.reggie;

/**
 * Starts a transient lookup service in this JVM.
 */
public class TransientLookup {

    /**
     * Starts the lookup; args[0], the log folder of the Jini 1 starter, is not needed by a
     * transient lookup.
     * @throws IllegalStateException if the lookup can't be started
     */
    public static void main(String[] args) {
        try {
            create();
        } catch (Exception e) {
            throw new IllegalStateException("transient lookup not started: " + e, e);
        }
    }

    /** Starts the lookup and returns its proxy. */
    public static Object create() throws Exception {
        return LookupRunner.start(null);
    }

    /** As create(); the log folder is not needed by a transient lookup. */
    public static Object create(String logDir) throws Exception {
        return create();
    }
}
