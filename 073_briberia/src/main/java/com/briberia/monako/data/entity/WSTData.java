package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;
import com.briberia.monako.data.types.*;

/**
 * The live data of WST.
 */
public class WSTData extends ProbingData implements WST {
    private TextModel textModel;
    private byte packetNumber;
    private byte[] wstData;
    private int textPresenceTimeout;
    private int nbValidPacket;
    private int wstHold;
    private boolean currentPage;
    private boolean pageEnabled;
    private int ttxPageSelect;
    private byte tTXText;
    private byte tTXPresence;
    private byte tTXSubtitle;

    public WSTData(URINode uri, Data parent) {
        super(uri, DataClassEnum.WST, parent);
    }

    public TextModel getTextModel() {
        return textModel;
    }

    public byte getPacketNumber() {
        return packetNumber;
    }

    public byte[] getWstData() {
        return wstData;
    }

    public int getTextPresenceTimeout() {
        return textPresenceTimeout;
    }

    public int getNbValidPacket() {
        return nbValidPacket;
    }

    public int getWstHold() {
        return wstHold;
    }

    public boolean isCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(boolean currentPage) {
        this.currentPage = currentPage;
    }

    public boolean isPageEnabled() {
        return pageEnabled;
    }

    public int getTtxPageSelect() {
        return ttxPageSelect;
    }

    public void setTtxPageSelect(int ttxPageSelect) {
        this.ttxPageSelect = ttxPageSelect;
    }

    public void setPageEnabled(boolean pageEnabled) {
        this.pageEnabled = pageEnabled;
    }

    public void setTextModel(TextModel textModel) {
        this.textModel = textModel;
    }

    public void setTTXText(byte tTXText) {
        this.tTXText = tTXText;
    }

    public void setTTXPresence(byte tTXPresence) {
        this.tTXPresence = tTXPresence;
    }

    public void setTTXSubtitle(byte tTXSubtitle) {
        this.tTXSubtitle = tTXSubtitle;
    }

    public byte getTTXText() {
        return tTXText;
    }
}
