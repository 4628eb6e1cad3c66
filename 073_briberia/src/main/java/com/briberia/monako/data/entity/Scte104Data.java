package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;

/**
 * The live data of Scte104.
 */
public class Scte104Data extends ProbingData {
    private int scte104LossTimeout;
    private int spliceReceivedTimeout;
    private int spliceNullTimeout;
    private int timeSignalTimeout;
    private int unsupportedTimeout;
    private byte spliceReceivedStatus;
    private byte spliceNullReceivedStatus;
    private byte timeSignalReceivedStatus;
    private byte unsupportedReceivedStatus;
    private byte scte104Presence;
    private String timestampType;
    private String timestampMessage;
    private String spliceInsertMessage;
    private String spliceInsertDirection;
    private String spliceInsertEventID;
    private String spliceInsertPID;
    private String preroll;
    private String unsupportedCommandMessageAscii;
    private String unsupportedCommandMessageHex;
    private String providerAvailID;
    private String lastDTMFSequenceReceived;
    private String segmentationDescriptorMessage;
    private int insertionLine;

    public Scte104Data(URINode uri, DataClassEnum dataClassEnum, Data parent) {
        super(uri, dataClassEnum, parent);
    }

    public int getScte104LossTimeout() {
        return scte104LossTimeout;
    }

    public void setScte104LossTimeout(int scte104LossTimeout) {
        this.scte104LossTimeout = scte104LossTimeout;
    }

    public int getSpliceReceivedTimeout() {
        return spliceReceivedTimeout;
    }

    public void setSpliceReceivedTimeout(int spliceReceivedTimeout) {
        this.spliceReceivedTimeout = spliceReceivedTimeout;
    }

    public int getSpliceNullTimeout() {
        return spliceNullTimeout;
    }

    public void setSpliceNullTimeout(int spliceNullTimeout) {
        this.spliceNullTimeout = spliceNullTimeout;
    }

    public int getTimeSignalTimeout() {
        return timeSignalTimeout;
    }

    public void setTimeSignalTimeout(int timeSignalTimeout) {
        this.timeSignalTimeout = timeSignalTimeout;
    }

    public int getUnsupportedTimeout() {
        return unsupportedTimeout;
    }

    public void setUnsupportedTimeout(int unsupportedTimeout) {
        this.unsupportedTimeout = unsupportedTimeout;
    }

    public void setSpliceReceivedStatus(byte spliceReceivedStatus) {
        this.spliceReceivedStatus = spliceReceivedStatus;
    }

    public void setSpliceNullReceivedStatus(byte spliceNullReceivedStatus) {
        this.spliceNullReceivedStatus = spliceNullReceivedStatus;
    }

    public void setTimeSignalReceivedStatus(byte timeSignalReceivedStatus) {
        this.timeSignalReceivedStatus = timeSignalReceivedStatus;
    }

    public void setUnsupportedReceivedStatus(byte unsupportedReceivedStatus) {
        this.unsupportedReceivedStatus = unsupportedReceivedStatus;
    }

    public void setScte104Presence(byte scte104Presence) {
        this.scte104Presence = scte104Presence;
    }

    public void setTimestampType(String timestampType) {
        this.timestampType = timestampType;
    }

    public void setTimestampMessage(String timestampMessage) {
        this.timestampMessage = timestampMessage;
    }

    public void setSpliceInsertMessage(String spliceInsertMessage) {
        this.spliceInsertMessage = spliceInsertMessage;
    }

    public void setSpliceInsertDirection(String spliceInsertDirection) {
        this.spliceInsertDirection = spliceInsertDirection;
    }

    public void setSpliceInsertEventID(String spliceInsertEventID) {
        this.spliceInsertEventID = spliceInsertEventID;
    }

    public void setSpliceInsertPID(String spliceInsertPID) {
        this.spliceInsertPID = spliceInsertPID;
    }

    public void setPreroll(String preroll) {
        this.preroll = preroll;
    }

    public void setUnsupportedCommandMessageAscii(String unsupportedCommandMessageAscii) {
        this.unsupportedCommandMessageAscii = unsupportedCommandMessageAscii;
    }

    public void setUnsupportedCommandMessageHex(String unsupportedCommandMessageHex) {
        this.unsupportedCommandMessageHex = unsupportedCommandMessageHex;
    }

    public void setProviderAvailID(String providerAvailID) {
        this.providerAvailID = providerAvailID;
    }

    public void setLastDTMFSequenceReceived(String lastDTMFSequenceReceived) {
        this.lastDTMFSequenceReceived = lastDTMFSequenceReceived;
    }

    public void setSegmentationDescriptorMessage(String segmentationDescriptorMessage) {
        this.segmentationDescriptorMessage = segmentationDescriptorMessage;
    }

    public int getInsertionLine() {
        return insertionLine;
    }
}
