/*
 * Stand-in for the SNMP library's com.adventnet.snmp.beans API (no registry serves it): the
 * members the project calls, handing the protocol work on to SNMP4J.
 */
package com.adventnet.snmp.beans;

/** A ResultListener that does nothing. */
public class ResultAdapter implements ResultListener {
    public void setResult(ResultEvent event) {
    }
}
