/*
 * Stand-in for the SNMP library's logging and utility classes (no registry serves them): the
 * members the project calls, logging through log4j.
 */
package com.adventnet.utils;

/** Takes the SNMP messages of a target: debug, error and plain output. */
public interface LogInterface {
    void dbg(String msg);

    void err(String msg);

    void out(String msg);
}
