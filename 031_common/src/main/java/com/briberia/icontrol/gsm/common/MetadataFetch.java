/*
 * Serializable pair of a device URI and its metadata; metaData starts as an empty MetaDataValues,
 * so getMetaData is non-null unless setMetaData is passed null.
 */
package com.briberia.icontrol.gsm.common;

import java.io.Serializable;

public class MetadataFetch implements Serializable {
	private static final long serialVersionUID = 400L;
	private MetaDataValues metaData = new MetaDataValues();
    private String deviceUri;

    public MetadataFetch(String deviceUri) {
        this.deviceUri = deviceUri;
    }

    public void setMetaData(MetaDataValues metaData) {
        this.metaData = metaData;
    }

    public MetaDataValues getMetaData() {
        return metaData;
    }

    public String getDeviceUri() {
        return deviceUri;
    }
}
