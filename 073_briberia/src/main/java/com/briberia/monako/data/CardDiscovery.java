package com.briberia.monako.data;

/**
 * What a card of the frame reports of itself at discovery: its build, its head, the SDI input it
 * is set to, its own IP address and the frame (IP address and slot) it stands in.
 */
public interface CardDiscovery extends Probing {

    int getBuildNumber();

    short getConfiguredSdiIndex();

    int getDensiteFrameIpAddress();

    short getDensiteFrameSlotNumber();

    String getDisplayableDensiteFrameSlotNumber();

    short getHeadId();

    int getCardIpAddress();
}
