package com.briberia.monako.data.bean.head;

import com.briberia.monako.data.bean.Bean;

/**
 * The timings of an output resolution of a head: active and total sizes, frequency, pixel clock
 * (0 when it is to be derived), the blank and sync marks of the DVI and VGA outputs and the sync
 * polarity.
 */
public class ResolutionSettingsBean extends Bean {

    private static final long serialVersionUID = 1L;

    private short horizontalActive;
    private short verticalActive;
    private short horizontalTotal;
    private short verticalTotal;
    private short frequency;
    private int pixelClock;
    private short horizontalBlankStart;
    private short horizontalSyncStart;
    private short horizontalSyncEnd;
    private short horizontalBlankEnd;
    private short verticalBlankStart;
    private short verticalSyncStart;
    private short verticalSyncEnd;
    private short verticalBlankEnd;
    private short vgaHorizontalBlankStart;
    private short vgaHorizontalSyncStart;
    private short vgaHorizontalSyncEnd;
    private short vgaHorizontalBlankEnd;
    private short vgaVerticalBlankStart;
    private short vgaVerticalSyncStart;
    private short vgaVerticalSyncEnd;
    private short vgaVerticalBlankEnd;
    private SyncPolarity syncPolarity = SyncPolarity.NEGATIVE;

    public short getHorizontalActive() {
        return horizontalActive;
    }

    public void setHorizontalActive(short horizontalActive) {
        this.horizontalActive = horizontalActive;
    }

    public short getVerticalActive() {
        return verticalActive;
    }

    public void setVerticalActive(short verticalActive) {
        this.verticalActive = verticalActive;
    }

    public short getHorizontalTotal() {
        return horizontalTotal;
    }

    public void setHorizontalTotal(short horizontalTotal) {
        this.horizontalTotal = horizontalTotal;
    }

    public short getVerticalTotal() {
        return verticalTotal;
    }

    public void setVerticalTotal(short verticalTotal) {
        this.verticalTotal = verticalTotal;
    }

    public short getFrequency() {
        return frequency;
    }

    public void setFrequency(short frequency) {
        this.frequency = frequency;
    }

    public int getPixelClock() {
        return pixelClock;
    }

    public void setPixelClock(int pixelClock) {
        this.pixelClock = pixelClock;
    }

    public short getHorizontalBlankStart() {
        return horizontalBlankStart;
    }

    public void setHorizontalBlankStart(short horizontalBlankStart) {
        this.horizontalBlankStart = horizontalBlankStart;
    }

    public short getHorizontalSyncStart() {
        return horizontalSyncStart;
    }

    public void setHorizontalSyncStart(short horizontalSyncStart) {
        this.horizontalSyncStart = horizontalSyncStart;
    }

    public short getHorizontalSyncEnd() {
        return horizontalSyncEnd;
    }

    public void setHorizontalSyncEnd(short horizontalSyncEnd) {
        this.horizontalSyncEnd = horizontalSyncEnd;
    }

    public short getHorizontalBlankEnd() {
        return horizontalBlankEnd;
    }

    public void setHorizontalBlankEnd(short horizontalBlankEnd) {
        this.horizontalBlankEnd = horizontalBlankEnd;
    }

    public short getVerticalBlankStart() {
        return verticalBlankStart;
    }

    public void setVerticalBlankStart(short verticalBlankStart) {
        this.verticalBlankStart = verticalBlankStart;
    }

    public short getVerticalSyncStart() {
        return verticalSyncStart;
    }

    public void setVerticalSyncStart(short verticalSyncStart) {
        this.verticalSyncStart = verticalSyncStart;
    }

    public short getVerticalSyncEnd() {
        return verticalSyncEnd;
    }

    public void setVerticalSyncEnd(short verticalSyncEnd) {
        this.verticalSyncEnd = verticalSyncEnd;
    }

    public short getVerticalBlankEnd() {
        return verticalBlankEnd;
    }

    public void setVerticalBlankEnd(short verticalBlankEnd) {
        this.verticalBlankEnd = verticalBlankEnd;
    }

    public short getVgaHorizontalBlankStart() {
        return vgaHorizontalBlankStart;
    }

    public void setVgaHorizontalBlankStart(short vgaHorizontalBlankStart) {
        this.vgaHorizontalBlankStart = vgaHorizontalBlankStart;
    }

    public short getVgaHorizontalSyncStart() {
        return vgaHorizontalSyncStart;
    }

    public void setVgaHorizontalSyncStart(short vgaHorizontalSyncStart) {
        this.vgaHorizontalSyncStart = vgaHorizontalSyncStart;
    }

    public short getVgaHorizontalSyncEnd() {
        return vgaHorizontalSyncEnd;
    }

    public void setVgaHorizontalSyncEnd(short vgaHorizontalSyncEnd) {
        this.vgaHorizontalSyncEnd = vgaHorizontalSyncEnd;
    }

    public short getVgaHorizontalBlankEnd() {
        return vgaHorizontalBlankEnd;
    }

    public void setVgaHorizontalBlankEnd(short vgaHorizontalBlankEnd) {
        this.vgaHorizontalBlankEnd = vgaHorizontalBlankEnd;
    }

    public short getVgaVerticalBlankStart() {
        return vgaVerticalBlankStart;
    }

    public void setVgaVerticalBlankStart(short vgaVerticalBlankStart) {
        this.vgaVerticalBlankStart = vgaVerticalBlankStart;
    }

    public short getVgaVerticalSyncStart() {
        return vgaVerticalSyncStart;
    }

    public void setVgaVerticalSyncStart(short vgaVerticalSyncStart) {
        this.vgaVerticalSyncStart = vgaVerticalSyncStart;
    }

    public short getVgaVerticalSyncEnd() {
        return vgaVerticalSyncEnd;
    }

    public void setVgaVerticalSyncEnd(short vgaVerticalSyncEnd) {
        this.vgaVerticalSyncEnd = vgaVerticalSyncEnd;
    }

    public short getVgaVerticalBlankEnd() {
        return vgaVerticalBlankEnd;
    }

    public void setVgaVerticalBlankEnd(short vgaVerticalBlankEnd) {
        this.vgaVerticalBlankEnd = vgaVerticalBlankEnd;
    }

    public SyncPolarity getSyncPolarity() {
        return syncPolarity;
    }

    public void setSyncPolarity(SyncPolarity syncPolarity) {
        this.syncPolarity = syncPolarity;
    }

    /** The polarity of the horizontal and vertical syncs, as the head hardware codes it. */
    public enum SyncPolarity {
        NEGATIVE((byte) 0), POSITIVE((byte) 1), H_POSITIVE_V_NEGATIVE((byte) 2), H_NEGATIVE_V_POSITIVE((byte) 3);

        private final byte value;

        private SyncPolarity(byte value) {
            this.value = value;
        }

        public byte getValue() {
            return value;
        }
    }

    /** The active width. */
    public int getWidth() {
        return horizontalActive;
    }

    /** The active height. */
    public int getHeight() {
        return verticalActive;
    }
}
