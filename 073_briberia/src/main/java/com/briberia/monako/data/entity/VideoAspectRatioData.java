package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;
import com.briberia.monako.data.types.*;
import com.briberia.monako.data.entity.*;
import java.util.*;
import com.briberia.monako.data.entity.impl.*;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.command.dictionary.SetDeviceRegister;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.command.spi.InvalidCommandClassInterface;

/**
 * The live data of VideoAspectRatio.
 */
public class VideoAspectRatioData extends ProbingData {
    private short aFDVIRawPresence;
    private short aFD2016RawPresence;
    private short wSSRawPresence;
    private int nbFrames;
    private int aFDVIValue;
    private int aFD2016Value;
    private short aFDVIPresence;
    private short aFD2016Presence;
    private short wSSValue;
    private short wSSPresence;

    public VideoAspectRatioData(URINode uri, Data parent) {
        super(uri, DataClassEnum.VIDEO_ASPECT_RATIO, parent);
    }

    public short getAFDVIRawPresence() {
        return aFDVIRawPresence;
    }

    public short getAFD2016RawPresence() {
        return aFD2016RawPresence;
    }

    public short getWSSRawPresence() {
        return wSSRawPresence;
    }

    public int getNbFrames() {
        return nbFrames;
    }

    public int getAFDVIValue() {
        return aFDVIValue;
    }

    public void setAFDVIValue(int aFDVIValue) {
        this.aFDVIValue = aFDVIValue;
    }

    public int getAFD2016Value() {
        return aFD2016Value;
    }

    public void setAFD2016Value(int aFD2016Value) {
        this.aFD2016Value = aFD2016Value;
    }

    public void setAFDVIPresence(short aFDVIPresence) {
        this.aFDVIPresence = aFDVIPresence;
    }

    public void setAFD2016Presence(short aFD2016Presence) {
        this.aFD2016Presence = aFD2016Presence;
    }

    public short getWSSValue() {
        return wSSValue;
    }

    public void setWSSValue(short wSSValue) {
        this.wSSValue = wSSValue;
    }

    public void setWSSPresence(short wSSPresence) {
        this.wSSPresence = wSSPresence;
    }
}
