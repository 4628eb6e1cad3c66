/*
 * Stand-in for the SNMP library's com.adventnet.snmp.mibs API (no registry serves it): the
 * members the project calls, over a small SMI (MIB file) reader of its own.
 */
package com.adventnet.snmp.mibs;

/** A NOTIFICATION-TYPE: a node of the tree whose objects are the variables it carries. */
public class NotificationType extends MibNode {
    private static final long serialVersionUID = 1L;

    NotificationType(String label, int number) {
        super(label, number);
    }
}
