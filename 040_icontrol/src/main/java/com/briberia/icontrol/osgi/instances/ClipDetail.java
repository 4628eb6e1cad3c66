package com.briberia.icontrol.osgi.instances;

import java.io.Serializable;

/**
 * A clip of a playback list: its id, name and duration (a time code text), how many times it
 * plays and which of those plays is current.
 */
public class ClipDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String duration;
    private int loopCount;
    private int currentLoop;

    public int getID() {
        return id;
    }

    public void setID(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getLoopCount() {
        return loopCount;
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public int getCurrentLoop() {
        return currentLoop;
    }

    public void setCurrentLoop(int currentLoop) {
        this.currentLoop = currentLoop;
    }
}
