package com.briberia.monako.data.bean;

/**
 * A binary value held by a bean (an image, a calibration record).
 */
public class BinaryHolder implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private byte[] binaryData;

    public byte[] getBinaryData() {
        return binaryData;
    }

    public void setBinaryData(byte[] binaryData) {
        this.binaryData = binaryData;
    }

    public BinaryHolder() {
    }

    public BinaryHolder(byte[] binaryData) {
        this.binaryData = binaryData;
    }
}
