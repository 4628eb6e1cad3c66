package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;

/**
 * The live data of CardDiscovery.
 */
public class CardDiscoveryData extends ProbingData implements CardDiscovery {
    private int buildNumber;
    private short configuredSdiIndex;
    private int densiteFrameIpAddress;
    private short densiteFrameSlotNumber;
    private String displayableDensiteFrameSlotNumber;
    private short headId;
    private int cardIpAddress;

    public CardDiscoveryData(URINode uri, DataClassEnum dataClassEnum, Data parent) {
        super(uri, dataClassEnum, parent);
    }

    public int getBuildNumber() {
        return buildNumber;
    }

    public short getConfiguredSdiIndex() {
        return configuredSdiIndex;
    }

    public int getDensiteFrameIpAddress() {
        return densiteFrameIpAddress;
    }

    public short getDensiteFrameSlotNumber() {
        return densiteFrameSlotNumber;
    }

    public String getDisplayableDensiteFrameSlotNumber() {
        return displayableDensiteFrameSlotNumber;
    }

    public short getHeadId() {
        return headId;
    }

    public int getCardIpAddress() {
        return cardIpAddress;
    }

    /** Sets what the card reports, and marks the data changed. */
    public void update(int buildNumber, short configuredSdiIndex, int densiteFrameIpAddress, short densiteFrameSlotNumber,
            String displayableDensiteFrameSlotNumber, short headId, int cardIpAddress) {
        this.buildNumber = buildNumber;
        this.configuredSdiIndex = configuredSdiIndex;
        this.densiteFrameIpAddress = densiteFrameIpAddress;
        this.densiteFrameSlotNumber = densiteFrameSlotNumber;
        this.displayableDensiteFrameSlotNumber = displayableDensiteFrameSlotNumber;
        this.headId = headId;
        this.cardIpAddress = cardIpAddress;
        setChanged();
    }
}
