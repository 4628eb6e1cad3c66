package com.briberia.executive;

import java.net.InetAddress;

/**
 * The frame executive's management interface: the addresses of the cards of the frame.
 */
public interface ExecutiveManagementMBean {

    String MBEAN_NAME = "com.briberia.executive:name=ExecutiveManagement";

    /** The address of the card in this hardware slot, or null. */
    InetAddress getInetAddress(int hardSlotId);
}
