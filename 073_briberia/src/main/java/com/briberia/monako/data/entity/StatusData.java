package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;

/**
 * The live data of Status.
 */
public class StatusData extends EntityPropertyData implements Status, ProbingProperty {
    private StatusState statusState = StatusState.LEVEL_UNKNOWN;
    private boolean disabled;
    private long packedTimecode;
    private Registry registry;
    private boolean detectedStatus;
    private boolean recalibrated;
    private int debouncingDuration;
    private int debouncingLatch;

    public StatusData(URINode uri, DataClassEnum dataClassEnum, Data parent) {
        super(uri, dataClassEnum, parent);
    }

    public StatusState getStatusState() {
        return statusState;
    }

    /** Sets the state at the given time; a disabled status keeps its state until enabled. */
    public void updateState(StatusState state, long timestamp) {
        if (disabled && state != StatusState.LEVEL_DISABLED) {
            return;
        }
        if (state != statusState) {
            statusState = state;
            setChanged();
        }
        setTimestamp(timestamp);
    }

    public int getStateValue() {
        return statusState == null ? 0 : statusState.getValue();
    }

    public boolean isTextual() {
        return false;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public boolean isEnabled() {
        return !disabled;
    }

    /** A status is data of the probing, which the alarm plug-in publishes. */
    public boolean isProbingData() {
        return true;
    }

    public boolean isProbingProperty() {
        return true;
    }

    public boolean isControl() {
        return false;
    }

    public boolean isPrimitive() {
        return false;
    }

    /** A status has no calibration of its own. */
    public Calibration getCalibration(String name) {
        return null;
    }

    public void enable() {
        disabled = false;
    }

    public void disable() {
        disabled = true;
        updateState(StatusState.LEVEL_DISABLED, System.currentTimeMillis());
    }

    public long getPackedTimecode() {
        return packedTimecode;
    }

    public void setPackedTimecode(long packedTimecode) {
        this.packedTimecode = packedTimecode;
    }

    public boolean isThresholdStatus() {
        return this instanceof ThresholdStatus;
    }

    public Registry getRegistry() {
        return registry;
    }

    public void setRegistry(Registry registry) {
        this.registry = registry;
    }

    public boolean isDetectedStatus() {
        return detectedStatus;
    }

    public void setDetectedStatus(boolean detectedStatus) {
        this.detectedStatus = detectedStatus;
    }

    public boolean isRecalibrated() {
        return recalibrated;
    }

    public void setRecalibrated(boolean recalibrated) {
        this.recalibrated = recalibrated;
    }

    public int getDebouncingDuration() {
        return debouncingDuration;
    }

    public void setDebouncingDuration(int debouncingDuration) {
        this.debouncingDuration = debouncingDuration;
    }

    public int getDebouncingLatch() {
        return debouncingLatch;
    }

    public void setDebouncingLatch(int debouncingLatch) {
        this.debouncingLatch = debouncingLatch;
    }
}
