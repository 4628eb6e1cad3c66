/*
 * Stand-in for the SNMP library's com.adventnet.snmp.beans API (no registry serves it): the
 * members the project calls, handing the protocol work on to SNMP4J.
 */
package com.adventnet.snmp.beans;

import java.util.EventListener;

/** Told of each answer (or time-out) of an SnmpPoller's request. */
public interface ResultListener extends EventListener {
    void setResult(ResultEvent event);
}
