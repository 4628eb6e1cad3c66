package com.briberia.monako.data.entity.impl;

import com.briberia.monako.data.*;
import com.briberia.monako.data.entity.*;
import com.briberia.monako.data.entity.impl.*;

/**
 * The 708 caption packets of one field of a frame: the packet counter, the number of valid
 * packets and their bytes.
 */
public class DTVCCFieldData {
    private byte packetNumber;
    private int nbValidPacket;
    private byte[] dtvccData;

    public byte getPacketNumber() {
        return packetNumber;
    }

    public int getNbValidPacket() {
        return nbValidPacket;
    }

    public byte[] getDtvccData() {
        return dtvccData;
    }
}
