package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;

/**
 * A control of the channel lineup of an audio program: for each location of the program (L, R,
 * C, LFE, Ls, Rs, Bsl, Bsr), the channel that carries it.
 */
public class ChannelLineupControl extends PrimitiveControl {

    private final byte input;
    private final byte program;
    private final byte[] lineup;

    public ChannelLineupControl(URINode uri, DataClassEnum dataClassEnum, Data parent, byte input, byte program, byte[] lineup) {
        super(uri, dataClassEnum, parent);
        this.input = input;
        this.program = program;
        this.lineup = lineup.clone();
    }

    public byte getInput() {
        return input;
    }

    public byte getProgram() {
        return program;
    }

    /** The channel of each location, in the order L, R, C, LFE, Ls, Rs, Bsl, Bsr. */
    public byte[] getLineup() {
        return lineup.clone();
    }

    public void setChannel(int location, byte channel) {
        lineup[location] = channel;
        setChanged();
    }
}
