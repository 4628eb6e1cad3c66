package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;
import java.util.*;

/**
 * The live data of TR101290.
 */
public class TR101290Data extends ProbingData {
    private Map<String, Byte> pidStatuses = new TreeMap<String, Byte>();
    private byte tsSyncLoss;
    private byte syncByteError;
    private byte patScramblingError;
    private byte patTimeoutStatus;
    private byte patTableIdError;
    private byte continuityCountError;
    private byte transportError;
    private byte catMissing;
    private byte catTableIdError;
    private byte patEmptyError;
    private byte pcrPidInvalid;

    public TR101290Data(URINode uri, DataClassEnum dataClassEnum, Data parent) {
        super(uri, dataClassEnum, parent);
    }

    /** Sets every indicator back to its first value. */
    public void reset() {
        init();
        setChanged();
    }

    /** Forgets the per PID errors. */
    public void init() {
        pidStatuses.clear();
    }

    public void setPmtScramblingStatus(byte status, short pid, short programNumber) {
        pidStatuses.put("pmtScrambling/" + pid + "/" + programNumber, status);
    }

    public void setPmtTimeoutStatus(byte status, short pid, short programNumber) {
        pidStatuses.put("pmtTimeout/" + pid + "/" + programNumber, status);
    }

    public void setPidErrorStatus(byte status, short pid) {
        pidStatuses.put("pidError/" + pid, status);
    }

    public void setCrcErrorStatus(byte status, short pid, byte tableId) {
        pidStatuses.put("crcError/" + pid + "/" + tableId, status);
    }

    public void setPcrRepetition(byte status, short pid) {
        pidStatuses.put("pcrRepetition/" + pid, status);
    }

    public void setPcrDiscontinuity(byte status, short pid) {
        pidStatuses.put("pcrDiscontinuity/" + pid, status);
    }

    public void setPtsError(byte status, short pid) {
        pidStatuses.put("ptsError/" + pid, status);
    }

    public void setUnannouncedPcrError(byte status, short pid) {
        pidStatuses.put("unannouncedPcr/" + pid, status);
    }

    /** The status of an indicator of one PID ("pidError/256"), or null. */
    public Byte getPidStatus(String key) {
        return pidStatuses.get(key);
    }

    public void setTsSyncLoss(byte tsSyncLoss) {
        this.tsSyncLoss = tsSyncLoss;
    }

    public void setSyncByteError(byte syncByteError) {
        this.syncByteError = syncByteError;
    }

    public void setPatScramblingError(byte patScramblingError) {
        this.patScramblingError = patScramblingError;
    }

    public void setPatTimeoutStatus(byte patTimeoutStatus) {
        this.patTimeoutStatus = patTimeoutStatus;
    }

    public void setPatTableIdError(byte patTableIdError) {
        this.patTableIdError = patTableIdError;
    }

    public void setContinuityCountError(byte continuityCountError) {
        this.continuityCountError = continuityCountError;
    }

    public void setTransportError(byte transportError) {
        this.transportError = transportError;
    }

    public void setCatMissing(byte catMissing) {
        this.catMissing = catMissing;
    }

    public void setCatTableIdError(byte catTableIdError) {
        this.catTableIdError = catTableIdError;
    }

    public void setPatEmptyError(byte patEmptyError) {
        this.patEmptyError = patEmptyError;
    }

    public void setPcrPidInvalid(byte pcrPidInvalid) {
        this.pcrPidInvalid = pcrPidInvalid;
    }
}
