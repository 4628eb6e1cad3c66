package com.briberia.monako.data;

import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.data.bean.Bean;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * An audio scale: the marks and colours of an audio meter, stored as a bean and handed to the
 * meters that bind to it (as data, whose listeners hear each change). Its levels run from the
 * bottom level to the top level of the meter, in its unit; positions and zone limits are in
 * percent of the meter.
 */
public class AudioScale extends Bean implements Data {

    private static final long serialVersionUID = 1L;

    private AudioUnit unit = AudioUnit.DBFS;
    private AudioBallistic ballistic = AudioBallistic.PEAK;
    private AudioType audioType = AudioType.DIGITAL;
    private float bottomLevel = -60;
    private float topLevel = 0;
    private String[] labels = new String[0];
    private float[] labelsPosition = new float[0];
    private float[] ticksPosition = new float[0];
    private Color bottomZoneColor = Color.GREEN;
    private Color middleZoneColor = Color.YELLOW;
    private Color topZoneColor = Color.RED;
    private float lowerZoneLimit;
    private float upperZoneLimit;

    private transient List<DataListener> listeners;
    private long timestamp;
    private boolean valid = true;
    private boolean changed;

    public AudioUnit getUnit() {
        return unit;
    }

    public void setUnit(AudioUnit unit) {
        this.unit = unit;
    }

    public AudioBallistic getBallistic() {
        return ballistic;
    }

    public void setBallistic(AudioBallistic ballistic) {
        this.ballistic = ballistic;
    }

    public AudioType getAudioType() {
        return audioType;
    }

    public void setAudioType(AudioType audioType) {
        this.audioType = audioType;
    }

    /** The range of the meter: the levels at its bottom and at its top. */
    public void setRange(float bottomLevel, float topLevel) {
        this.bottomLevel = bottomLevel;
        this.topLevel = topLevel;
    }

    /** Where the level stands on the meter, in percent (0 at the bottom, 100 at the top). */
    public float getPercentLevel(int level) {
        if (topLevel == bottomLevel) {
            return 0;
        }
        float percent = (level - bottomLevel) * 100 / (topLevel - bottomLevel);
        return Math.max(0, Math.min(100, percent));
    }

    /** Sets the labels, each at the position of its level (a number in the unit). */
    public void setLabels(String[] labels) {
        this.labels = labels;
        labelsPosition = new float[labels.length];
        for (int i = 0; i < labels.length; i++) {
            labelsPosition[i] = getPercentLevel(Math.round(Float.parseFloat(labels[i])));
        }
    }

    public String[] getLabels() {
        return labels;
    }

    public float[] getLabelsPosition() {
        return labelsPosition;
    }

    public float[] getTicksPosition() {
        return ticksPosition;
    }

    public void setTicksPosition(float[] ticksPosition) {
        this.ticksPosition = ticksPosition;
    }

    public Color getBottomZoneColor() {
        return bottomZoneColor;
    }

    public Color getMiddleZoneColor() {
        return middleZoneColor;
    }

    public Color getTopZoneColor() {
        return topZoneColor;
    }

    public void setZoneColors(Color bottom, Color middle, Color top) {
        bottomZoneColor = bottom;
        middleZoneColor = middle;
        topZoneColor = top;
    }

    /** The top of the bottom zone, in percent. */
    public float getLowerZoneLimit() {
        return lowerZoneLimit;
    }

    /** The top of the middle zone, in percent. */
    public float getUpperZoneLimit() {
        return upperZoneLimit;
    }

    /** Sets the zone limits at these levels. */
    public void setZoneLevels(int lowerLevel, int upperLevel) {
        lowerZoneLimit = getPercentLevel(lowerLevel);
        upperZoneLimit = getPercentLevel(upperLevel);
    }

    public URINode getURI() {
        return URITreeNode.create(DataClassEnum.AUDIO_SCALE.getName() + "/" + getUUID());
    }

    public String getId() {
        return getUUID();
    }

    public DataClassEnum getDataClassEnum() {
        return DataClassEnum.AUDIO_SCALE;
    }

    public Data getParent() {
        return null;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isDataValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public boolean hasChanged() {
        return changed;
    }

    public void setChanged() {
        changed = true;
    }

    public boolean isLowPriority() {
        return false;
    }

    public void forceHighPriority(boolean force) {
    }

    public boolean isProbingData() {
        return false;
    }

    public boolean isProbingProperty() {
        return false;
    }

    private synchronized List<DataListener> listeners() {
        if (listeners == null) {
            listeners = new ArrayList<DataListener>();
        }
        return listeners;
    }

    public synchronized void addListener(DataListener listener) {
        if (!listeners().contains(listener)) {
            listeners().add(listener);
        }
    }

    public synchronized void removeListener(DataListener listener) {
        listeners().remove(listener);
    }

    public synchronized int countListeners() {
        return listeners().size();
    }

    /** Tells each listener of the scale, and clears the changed flag. */
    public void notifyListeners() {
        DataListener[] all;
        synchronized (this) {
            all = listeners().toArray(new DataListener[listeners().size()]);
            changed = false;
        }
        for (DataListener listener : all) {
            listener.handle(this, null);
        }
    }
}
