package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;
import com.briberia.monako.data.types.*;
import java.util.*;

/**
 * The live data of CCWSTPage.
 */
public class CCWSTPageData extends ProbingData implements CC {
    private byte packetNumber;
    private int nbValidPacket;
    private TextModel textModel;
    private CCServiceModel cCServiceModel;
    private byte[] rawData;
    private int ccHold;
    private byte p1f1b1;
    private byte p1f1b2;
    private byte p1f2b1;
    private byte p1f2b2;
    private byte p2f1b1;
    private byte p2f1b2;
    private byte p2f2b1;
    private byte p2f2b2;
    private byte p3f1b1;
    private byte p3f1b2;
    private byte p3f2b1;
    private byte p3f2b2;
    private Map<XDSDataModel.XDSDataClass, XDSDataModel> xdsModels = new EnumMap<XDSDataModel.XDSDataClass, XDSDataModel>(XDSDataModel.XDSDataClass.class);
    private int xdsHoldingTime = 60;

    public CCWSTPageData(URINode uri, Data parent) {
        super(uri, DataClassEnum.CCWSTPage, parent);
    }

    public byte getPacketNumber() {
        return packetNumber;
    }

    public int getNbValidPacket() {
        return nbValidPacket;
    }

    public TextModel getTextModel() {
        return textModel;
    }

    public CCServiceModel getCCServiceModel() {
        return cCServiceModel;
    }

    public byte[] getRawData() {
        return rawData;
    }

    public int getCcHold() {
        return ccHold;
    }

    public byte getP1f1b1() {
        return p1f1b1;
    }

    public byte getP1f1b2() {
        return p1f1b2;
    }

    public byte getP1f2b1() {
        return p1f2b1;
    }

    public byte getP1f2b2() {
        return p1f2b2;
    }

    public byte getP2f1b1() {
        return p2f1b1;
    }

    public byte getP2f1b2() {
        return p2f1b2;
    }

    public byte getP2f2b1() {
        return p2f2b1;
    }

    public byte getP2f2b2() {
        return p2f2b2;
    }

    public byte getP3f1b1() {
        return p3f1b1;
    }

    public byte getP3f1b2() {
        return p3f1b2;
    }

    public byte getP3f2b1() {
        return p3f2b1;
    }

    public byte getP3f2b2() {
        return p3f2b2;
    }

    public void setTextModel(TextModel textModel) {
        this.textModel = textModel;
    }

    public void setCCServiceModel(CCServiceModel cCServiceModel) {
        this.cCServiceModel = cCServiceModel;
    }

    /** The XDS data of the current class of packets. */
    public XDSDataModel getXDSModel() {
        return getXDSModel(XDSDataModel.XDSDataClass.CURRENT);
    }

    public void setXDSModel(XDSDataModel model) {
        setXDSModel(XDSDataModel.XDSDataClass.CURRENT, model);
    }

    public XDSDataModel getXDSModel(XDSDataModel.XDSDataClass type) {
        return xdsModels.get(type);
    }

    public void setXDSModel(XDSDataModel.XDSDataClass type, XDSDataModel model) {
        xdsModels.put(type, model);
    }

    /** How long, in seconds, a kind of XDS data is kept once it is no longer received. */
    public int getXdsHoldingTime(XDSDataModel.XDSDataTypes type) {
        return xdsHoldingTime;
    }

    public void setXdsHoldingTime(int xdsHoldingTime) {
        this.xdsHoldingTime = xdsHoldingTime;
    }
}
