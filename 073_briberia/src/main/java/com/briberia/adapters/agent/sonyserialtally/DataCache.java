/*
 * Keeps, for source ids 1 to 128, a name entry and a tally entry, each built with a base URI and
 * an alarm dispatcher. Arrays have 129 slots so a source id indexes them directly. The setters and
 * getters reject ids out of range with SonyServiceException. Provisioning checks and reset cover
 * only ids 1 to 128.
 */
package com.briberia.adapters.agent.sonyserialtally;

import com.briberia.monako.generic.alarms.AlarmDispatcher;

import java.io.Serializable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DataCache implements Serializable {

    public static final int MIN_SOURCE_IDS = 1;

    public static final int MAX_SOURCE_IDS = 128;

    /**
     * One more than MAX_SOURCE_IDS, so that index equals id; slot 0 is created but never validated
     * or reset.
     */
    private static final int SOURCE_IDS_SIZE = 129;


    public static final int GP1_RED_INDEX = 0;

    public static final int GP1_GREEN_INDEX = 1;

    public static final int GP2_RED_INDEX = 2;

    public static final int GP2_GREEN_INDEX = 3;

    public static final int GP3_RED_INDEX = 4;

    public static final int GP3_GREEN_INDEX = 5;

    public static final int GP4_RED_INDEX = 6;

    public static final int GP4_GREEN_INDEX = 7;

    public static final int MAX_LEVELS = 8;

    public static final int LEFT_TALLY = 0;

    public static final int RIGHT_TALLY = 1;

    public static final int MAX_TALLIES = 2;
    
    public static final int PROGRAM_TALLY=1;

    public static final int PREVIEW_TALLY=0;

    private static final Log log = LogFactory.getLog(DataCache.class);

    private SourceName[] sources=new SourceName[SOURCE_IDS_SIZE];

    private Tally[] tallies = new Tally[SOURCE_IDS_SIZE];

    public DataCache(String baseURI, AlarmDispatcher alarmDispatcher) {
        /* create SourceName's */
        for (int i = 0; i < SOURCE_IDS_SIZE; i++) {
            sources[i] = new SourceName(baseURI, i, alarmDispatcher);
        }
        /* create Tally's */
        for (int i = 0; i < SOURCE_IDS_SIZE; i++) {
            tallies[i] = new Tally(baseURI, i, alarmDispatcher);
        }

        log.info("Created data cache");
    }

    /**
     * Every id from 1 to 128 needs a non-null name and a provisioned tally; the first gap stops
     * the scan and returns false.
     */
    public boolean isProvisioned() {
        boolean isProvisioned = true;
        for (int i = MIN_SOURCE_IDS; i <= MAX_SOURCE_IDS; i++) {
            if ((sources[i].getSourceName()==null) ||
                !tallies[i].isProvisioned()) {
                isProvisioned = false;
                break;
            }
        }
        return isProvisioned;
    }

    public void setTally(int iSourceId,
                         TallyId iLevel,
                         boolean iValue) throws SonyServiceException {

        if (iSourceId > MAX_SOURCE_IDS || iSourceId < MIN_SOURCE_IDS) {
            throw new SonyServiceException("invalid source id=" + iSourceId);
        }
        tallies[iSourceId].setTally(iLevel, iValue);
    }

    public boolean getTally(int iSourceId,
                            TallyId iLevel) throws SonyServiceException {

        if (iSourceId > MAX_SOURCE_IDS || iSourceId < MIN_SOURCE_IDS) {
            throw new SonyServiceException("invalid source id=" + iSourceId);
        }
        return tallies[iSourceId].getTally(iLevel);
    }

    public void setLabel(int iSourceId,
                         String iLabel) throws SonyServiceException {

        if (iSourceId > MAX_SOURCE_IDS || iSourceId < MIN_SOURCE_IDS) {
            throw new SonyServiceException("invalid source id=" + iSourceId);
        }
        sources[iSourceId].setSourceName(iLabel);
    }

    public String getLabel(int iSourceId) throws SonyServiceException {

        if (iSourceId > MAX_SOURCE_IDS || iSourceId < MIN_SOURCE_IDS) {
            throw new SonyServiceException("invalid source id=" + iSourceId);
        }
        return sources[iSourceId].getSourceName();
    }

    /**
     * Unlike the label and tally accessors, this has no range check: id 0 reaches slot 0, and an
     * id above 128 goes past the array.
     */
    public String getSourceUri(int iSourceId) {
        return sources[iSourceId].getUri();
    }

    /**
     * No range check on iSourceId here either; only the call on the tally may throw
     * SonyServiceException.
     */
    public String getTallyUri(int iSourceId, int iLevel)
                                   throws SonyServiceException {
        return tallies[iSourceId].getUri(iLevel);
    }

    /**
     * Clears ids 1 to 128 only; slot 0 is left as it is.
     */
    public void reset() {
        log.info("Reseting data cache");
        for (int i = MIN_SOURCE_IDS; i <= MAX_SOURCE_IDS; i++) {
            sources[i].reset();
            tallies[i].reset();
        }
    }

}
