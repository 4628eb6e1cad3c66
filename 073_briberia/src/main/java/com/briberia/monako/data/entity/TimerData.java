package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;
import com.briberia.monako.data.types.*;

/**
 * The live data of Timer.
 */
public class TimerData extends ProbingData {
    private TimerModeEnum mode;
    private boolean running;
    private long startedAt;
    private long elapsed;
    private long presetTime;

    public TimerData(URINode uri, DataClassEnum dataClassEnum, Data parent) {
        super(uri, dataClassEnum, parent);
    }

    public TimerModeEnum getMode() {
        return mode;
    }

    public void setMode(TimerModeEnum mode) {
        this.mode = mode;
    }

    public long getPreset() {
        return presetTime;
    }

    /** Starts counting from the preset time. */
    public void start() {
        if (!running) {
            startedAt = System.currentTimeMillis();
            running = true;
            setChanged();
        }
    }

    public void pause() {
        if (running) {
            elapsed += System.currentTimeMillis() - startedAt;
            running = false;
            setChanged();
        }
    }

    public void reset() {
        elapsed = 0;
        startedAt = System.currentTimeMillis();
        setChanged();
    }

    /** The time the timer shows, in milliseconds. */
    public long getTime() {
        long e = elapsed + (running ? System.currentTimeMillis() - startedAt : 0);
        return presetTime + e;
    }

    /** Stops the timer and lets its listeners go. */
    public void unregister() {
        pause();
    }

    public void setPresetTime(long presetTime) {
        this.presetTime = presetTime;
    }
}
