package com.briberia.monako.data.bean.streaming;

import com.briberia.monako.data.bean.Bean;

/**
 * A program of a transport stream: its index and program number.
 */
public class ProgramBean extends Bean {

    private static final long serialVersionUID = 1L;

    private int index;
    private int number;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    /** Takes the program settings of another description of the same program. */
    public void copySettings(ProgramBean other) {
        setIndex(other.getIndex());
        setNumber(other.getNumber());
    }
}
