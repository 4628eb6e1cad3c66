package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;

/**
 * The live data of Scte35.
 */
public class Scte35Data extends ProbingData {
    private int scte35LossTimeout;
    private int spliceReceivedTimeout;
    private int unsupportedReceivedTimeout;
    private int spliceNullReceivedTimeout;
    private int timeSignalReceivedTimeout;
    private String dtmfBreak1SequenceIn;
    private String dtmfBreak1SequenceOut;
    private String dtmfBreak2SequenceIn;
    private String dtmfBreak2SequenceOut;
    private String dtmfBreak3SequenceIn;
    private String dtmfBreak3SequenceOut;
    private String dtmfBreak4SequenceIn;
    private String dtmfBreak4SequenceOut;
    private String dtmfBreak5SequenceIn;
    private String dtmfBreak5SequenceOut;
    private String dtmfBreak6SequenceIn;
    private String dtmfBreak6SequenceOut;
    private String dtmfBreak7SequenceIn;
    private String dtmfBreak7SequenceOut;
    private String dtmfBreak8SequenceIn;
    private String dtmfBreak8SequenceOut;
    private byte scte35Presence;
    private byte spliceBreakStatus;
    private byte scte35MessageEncryptedStatus;
    private byte spliceReceivedStatus;
    private byte unsupportedReceivedStatus;
    private byte spliceNullReceivedStatus;
    private byte timeSignalReceivedStatus;
    private String spliceInsertDirection;
    private String spliceInsertDuration;
    private byte dtmfBreak1Status;
    private byte dtmfBreak2Status;
    private byte dtmfBreak3Status;
    private byte dtmfBreak4Status;
    private byte dtmfBreak5Status;
    private byte dtmfBreak6Status;
    private byte dtmfBreak7Status;
    private byte dtmfBreak8Status;
    private String spliceInsertEventID;
    private String spliceInsertPID;
    private String splicePtsLocalTime;
    private String spliceInsertMessage;
    private String unsupportedCommandMessageHex;
    private String unsupportedCommandMessageAscii;
    private String spliceTime;
    private String providerAvailID;
    private String lastDTMFSequenceReceived;
    private String segmentationDescriptorMessage;

    public Scte35Data(URINode uri, Data parent) {
        super(uri, DataClassEnum.SCTE35, parent);
    }

    public int getScte35LossTimeout() {
        return scte35LossTimeout;
    }

    public void setScte35LossTimeout(int scte35LossTimeout) {
        this.scte35LossTimeout = scte35LossTimeout;
    }

    public int getSpliceReceivedTimeout() {
        return spliceReceivedTimeout;
    }

    public void setSpliceReceivedTimeout(int spliceReceivedTimeout) {
        this.spliceReceivedTimeout = spliceReceivedTimeout;
    }

    public int getUnsupportedReceivedTimeout() {
        return unsupportedReceivedTimeout;
    }

    public void setUnsupportedReceivedTimeout(int unsupportedReceivedTimeout) {
        this.unsupportedReceivedTimeout = unsupportedReceivedTimeout;
    }

    public int getSpliceNullReceivedTimeout() {
        return spliceNullReceivedTimeout;
    }

    public void setSpliceNullReceivedTimeout(int spliceNullReceivedTimeout) {
        this.spliceNullReceivedTimeout = spliceNullReceivedTimeout;
    }

    public int getTimeSignalReceivedTimeout() {
        return timeSignalReceivedTimeout;
    }

    public void setTimeSignalReceivedTimeout(int timeSignalReceivedTimeout) {
        this.timeSignalReceivedTimeout = timeSignalReceivedTimeout;
    }

    public String getDtmfBreak1SequenceIn() {
        return dtmfBreak1SequenceIn;
    }

    public void setDtmfBreak1SequenceIn(String dtmfBreak1SequenceIn) {
        this.dtmfBreak1SequenceIn = dtmfBreak1SequenceIn;
    }

    public String getDtmfBreak1SequenceOut() {
        return dtmfBreak1SequenceOut;
    }

    public void setDtmfBreak1SequenceOut(String dtmfBreak1SequenceOut) {
        this.dtmfBreak1SequenceOut = dtmfBreak1SequenceOut;
    }

    public String getDtmfBreak2SequenceIn() {
        return dtmfBreak2SequenceIn;
    }

    public void setDtmfBreak2SequenceIn(String dtmfBreak2SequenceIn) {
        this.dtmfBreak2SequenceIn = dtmfBreak2SequenceIn;
    }

    public String getDtmfBreak2SequenceOut() {
        return dtmfBreak2SequenceOut;
    }

    public void setDtmfBreak2SequenceOut(String dtmfBreak2SequenceOut) {
        this.dtmfBreak2SequenceOut = dtmfBreak2SequenceOut;
    }

    public String getDtmfBreak3SequenceIn() {
        return dtmfBreak3SequenceIn;
    }

    public void setDtmfBreak3SequenceIn(String dtmfBreak3SequenceIn) {
        this.dtmfBreak3SequenceIn = dtmfBreak3SequenceIn;
    }

    public String getDtmfBreak3SequenceOut() {
        return dtmfBreak3SequenceOut;
    }

    public void setDtmfBreak3SequenceOut(String dtmfBreak3SequenceOut) {
        this.dtmfBreak3SequenceOut = dtmfBreak3SequenceOut;
    }

    public String getDtmfBreak4SequenceIn() {
        return dtmfBreak4SequenceIn;
    }

    public void setDtmfBreak4SequenceIn(String dtmfBreak4SequenceIn) {
        this.dtmfBreak4SequenceIn = dtmfBreak4SequenceIn;
    }

    public String getDtmfBreak4SequenceOut() {
        return dtmfBreak4SequenceOut;
    }

    public void setDtmfBreak4SequenceOut(String dtmfBreak4SequenceOut) {
        this.dtmfBreak4SequenceOut = dtmfBreak4SequenceOut;
    }

    public String getDtmfBreak5SequenceIn() {
        return dtmfBreak5SequenceIn;
    }

    public void setDtmfBreak5SequenceIn(String dtmfBreak5SequenceIn) {
        this.dtmfBreak5SequenceIn = dtmfBreak5SequenceIn;
    }

    public String getDtmfBreak5SequenceOut() {
        return dtmfBreak5SequenceOut;
    }

    public void setDtmfBreak5SequenceOut(String dtmfBreak5SequenceOut) {
        this.dtmfBreak5SequenceOut = dtmfBreak5SequenceOut;
    }

    public String getDtmfBreak6SequenceIn() {
        return dtmfBreak6SequenceIn;
    }

    public void setDtmfBreak6SequenceIn(String dtmfBreak6SequenceIn) {
        this.dtmfBreak6SequenceIn = dtmfBreak6SequenceIn;
    }

    public String getDtmfBreak6SequenceOut() {
        return dtmfBreak6SequenceOut;
    }

    public void setDtmfBreak6SequenceOut(String dtmfBreak6SequenceOut) {
        this.dtmfBreak6SequenceOut = dtmfBreak6SequenceOut;
    }

    public String getDtmfBreak7SequenceIn() {
        return dtmfBreak7SequenceIn;
    }

    public void setDtmfBreak7SequenceIn(String dtmfBreak7SequenceIn) {
        this.dtmfBreak7SequenceIn = dtmfBreak7SequenceIn;
    }

    public String getDtmfBreak7SequenceOut() {
        return dtmfBreak7SequenceOut;
    }

    public void setDtmfBreak7SequenceOut(String dtmfBreak7SequenceOut) {
        this.dtmfBreak7SequenceOut = dtmfBreak7SequenceOut;
    }

    public String getDtmfBreak8SequenceIn() {
        return dtmfBreak8SequenceIn;
    }

    public void setDtmfBreak8SequenceIn(String dtmfBreak8SequenceIn) {
        this.dtmfBreak8SequenceIn = dtmfBreak8SequenceIn;
    }

    public String getDtmfBreak8SequenceOut() {
        return dtmfBreak8SequenceOut;
    }

    public void setDtmfBreak8SequenceOut(String dtmfBreak8SequenceOut) {
        this.dtmfBreak8SequenceOut = dtmfBreak8SequenceOut;
    }

    public void setScte35Presence(byte scte35Presence) {
        this.scte35Presence = scte35Presence;
    }

    public void setSpliceBreakStatus(byte spliceBreakStatus) {
        this.spliceBreakStatus = spliceBreakStatus;
    }

    public void setScte35MessageEncryptedStatus(byte scte35MessageEncryptedStatus) {
        this.scte35MessageEncryptedStatus = scte35MessageEncryptedStatus;
    }

    public void setSpliceReceivedStatus(byte spliceReceivedStatus) {
        this.spliceReceivedStatus = spliceReceivedStatus;
    }

    public void setUnsupportedReceivedStatus(byte unsupportedReceivedStatus) {
        this.unsupportedReceivedStatus = unsupportedReceivedStatus;
    }

    public void setSpliceNullReceivedStatus(byte spliceNullReceivedStatus) {
        this.spliceNullReceivedStatus = spliceNullReceivedStatus;
    }

    public void setTimeSignalReceivedStatus(byte timeSignalReceivedStatus) {
        this.timeSignalReceivedStatus = timeSignalReceivedStatus;
    }

    public void setSpliceInsertDirection(String spliceInsertDirection) {
        this.spliceInsertDirection = spliceInsertDirection;
    }

    public void setSpliceInsertDuration(String spliceInsertDuration) {
        this.spliceInsertDuration = spliceInsertDuration;
    }

    public void setDtmfBreak1Status(byte dtmfBreak1Status) {
        this.dtmfBreak1Status = dtmfBreak1Status;
    }

    public void setDtmfBreak2Status(byte dtmfBreak2Status) {
        this.dtmfBreak2Status = dtmfBreak2Status;
    }

    public void setDtmfBreak3Status(byte dtmfBreak3Status) {
        this.dtmfBreak3Status = dtmfBreak3Status;
    }

    public void setDtmfBreak4Status(byte dtmfBreak4Status) {
        this.dtmfBreak4Status = dtmfBreak4Status;
    }

    public void setDtmfBreak5Status(byte dtmfBreak5Status) {
        this.dtmfBreak5Status = dtmfBreak5Status;
    }

    public void setDtmfBreak6Status(byte dtmfBreak6Status) {
        this.dtmfBreak6Status = dtmfBreak6Status;
    }

    public void setDtmfBreak7Status(byte dtmfBreak7Status) {
        this.dtmfBreak7Status = dtmfBreak7Status;
    }

    public void setDtmfBreak8Status(byte dtmfBreak8Status) {
        this.dtmfBreak8Status = dtmfBreak8Status;
    }

    public void setSpliceInsertEventID(String spliceInsertEventID) {
        this.spliceInsertEventID = spliceInsertEventID;
    }

    public void setSpliceInsertPID(String spliceInsertPID) {
        this.spliceInsertPID = spliceInsertPID;
    }

    public void setSplicePtsLocalTime(String splicePtsLocalTime) {
        this.splicePtsLocalTime = splicePtsLocalTime;
    }

    public void setSpliceInsertMessage(String spliceInsertMessage) {
        this.spliceInsertMessage = spliceInsertMessage;
    }

    public void setUnsupportedCommandMessageHex(String unsupportedCommandMessageHex) {
        this.unsupportedCommandMessageHex = unsupportedCommandMessageHex;
    }

    public void setUnsupportedCommandMessageAscii(String unsupportedCommandMessageAscii) {
        this.unsupportedCommandMessageAscii = unsupportedCommandMessageAscii;
    }

    public void setSpliceTime(String spliceTime) {
        this.spliceTime = spliceTime;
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

    public byte getSpliceReceivedStatus() {
        return spliceReceivedStatus;
    }

    public byte getUnsupportedReceivedStatus() {
        return unsupportedReceivedStatus;
    }

    public byte getSpliceNullReceivedStatus() {
        return spliceNullReceivedStatus;
    }

    public byte getTimeSignalReceivedStatus() {
        return timeSignalReceivedStatus;
    }

    public byte getScte35MessageEncryptedStatus() {
        return scte35MessageEncryptedStatus;
    }

    public byte getSpliceBreakStatus() {
        return spliceBreakStatus;
    }

    public byte getDtmfBreak1Status() {
        return dtmfBreak1Status;
    }

    public byte getDtmfBreak2Status() {
        return dtmfBreak2Status;
    }

    public byte getDtmfBreak3Status() {
        return dtmfBreak3Status;
    }

    public byte getDtmfBreak4Status() {
        return dtmfBreak4Status;
    }

    public byte getDtmfBreak5Status() {
        return dtmfBreak5Status;
    }

    public byte getDtmfBreak6Status() {
        return dtmfBreak6Status;
    }

    public byte getDtmfBreak7Status() {
        return dtmfBreak7Status;
    }

    public byte getDtmfBreak8Status() {
        return dtmfBreak8Status;
    }
}
