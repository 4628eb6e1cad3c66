/*
 * Smooths aspect-ratio signalling read from video frames, so that a value seen only briefly does
 * not reach the stored data. Six independent FrameDebouncer instances track the AFD VI, AFD 2016
 * and WSS values and the raw presence of each. debounce reads the fields from the shared
 * VideoAspectRatioData, runs each through its own debouncer and writes the result back. The
 * required run length is taken from the data's frame count on every call.
 */
package com.briberia.monako.map.basic;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.VideoAspectRatioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.sam.Entity;

public abstract class AbstractVideoAspectRatioMapper extends AbstractEntityMapper {
    // Only accepts a new value once it has been read on enough consecutive frames.
    private class FrameDebouncer {
        /**
         * True until the first value arrives. That first value is accepted at once, without
         * waiting for a run.
         */
        private boolean firstRead;
        private byte lastValue;
        private byte debouncedValue;
        /**
         * Length of the current run of identical reads equal to lastValue.
         */
        private long consecutiveValueCount;
        private int consecutiveFrames;

        public FrameDebouncer() {
            this.firstRead = true;
            this.lastValue = -1;
            this.debouncedValue = -1;
            this.consecutiveValueCount = 0L;
            // Default run length. debounce in the outer class replaces it with the data's frame
            // count before each use.
            this.consecutiveFrames = 3;
        }

        public void setConsecutiveFrames(int frames) {
            this.consecutiveFrames = frames;
        }

        /**
         * Returns the last accepted value. Example with a threshold of 3: reads A, B, B, B return
         * A, A, A, B, because the run of B reaches 3 on its third read. A changed value only
         * restarts the run and never sets debouncedValue in that branch, so a new value needs at
         * least two equal reads even when the threshold is 1 or less.
         */
        public byte debounce(byte readValue) {
            if (this.firstRead) {
                this.lastValue = readValue;
                this.debouncedValue = readValue;
                this.consecutiveValueCount = 1L;
                this.firstRead = false;
            } else if (this.lastValue == readValue) {
                this.consecutiveValueCount += 1L;
                if (this.consecutiveValueCount >= this.consecutiveFrames) {
                    this.debouncedValue = readValue;
                }
            } else {
                this.consecutiveValueCount = 1L;
                this.lastValue = readValue;
            }
            return this.debouncedValue;
        }
    };

    private FrameDebouncer afdVIDebouncer;
    private FrameDebouncer afd2016Debouncer;
    private FrameDebouncer wssDebouncer;
    private FrameDebouncer afdVIPresenceDebouncer;
    private FrameDebouncer afd2016PresenceDebouncer;
    private FrameDebouncer wssPresenceDebouncer;

    public AbstractVideoAspectRatioMapper(String theOID, Entity entity, int index, EntityData value)
            throws DataException {
        super(theOID, entity, index, value);
        this.afdVIDebouncer = new FrameDebouncer();
        this.afd2016Debouncer = new FrameDebouncer();
        this.wssDebouncer = new FrameDebouncer();
        this.afdVIPresenceDebouncer = new FrameDebouncer();
        this.afd2016PresenceDebouncer = new FrameDebouncer();
        this.wssPresenceDebouncer = new FrameDebouncer();
    }

    /**
     * Each field is overwritten in place with its debounced value. Value and presence use separate
     * debouncers, so each settles on its own run. The presence results come from the raw-presence
     * getters and are cast to short before storing.
     */
    protected void debounce() {
        VideoAspectRatioData aspectRatioData = (VideoAspectRatioData) this.data;
        int calibration = aspectRatioData.getNbFrames();
        this.afdVIDebouncer.setConsecutiveFrames(calibration);
        aspectRatioData.setAFDVIValue(this.afdVIDebouncer.debounce(aspectRatioData.getAFDVIValue()));
        this.afdVIPresenceDebouncer.setConsecutiveFrames(calibration);
        aspectRatioData.setAFDVIPresence((short) this.afdVIPresenceDebouncer.debounce(aspectRatioData.getAFDVIRawPresence()));
        this.afd2016Debouncer.setConsecutiveFrames(calibration);
        aspectRatioData.setAFD2016Value(this.afd2016Debouncer.debounce(aspectRatioData.getAFD2016Value()));
        this.afd2016PresenceDebouncer.setConsecutiveFrames(calibration);
        aspectRatioData.setAFD2016Presence((short) this.afd2016PresenceDebouncer.debounce(aspectRatioData.getAFD2016RawPresence()));
        this.wssDebouncer.setConsecutiveFrames(calibration);
        aspectRatioData.setWSSValue((short) this.wssDebouncer.debounce(aspectRatioData.getWSSValue()));
        this.wssPresenceDebouncer.setConsecutiveFrames(calibration);
        aspectRatioData.setWSSPresence((short) this.wssPresenceDebouncer.debounce(aspectRatioData.getWSSRawPresence()));
    }
}
