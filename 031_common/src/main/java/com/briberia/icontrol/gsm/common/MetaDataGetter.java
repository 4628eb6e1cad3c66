package com.briberia.icontrol.gsm.common;

import java.io.Serializable;

/**
 * Serializable carrier pairing a device URI with MetaDataValues. metaData starts as a fresh
 * instance until setMetaData replaces it.
 */
public class MetaDataGetter implements Serializable {
	private static final long serialVersionUID = 400L;

	/**
	 * MetaDataValues for this MetaDataGetter.
	 */
	private MetaDataValues metaData = new MetaDataValues();
	/**
	 * URI of the device.
	 */
	private String deviceUri;

	/**
	 * Construct a MetaDataGetter template.
	 * 
	 * @param deviceUri
	 */
	public MetaDataGetter(String deviceUri) {
		this.deviceUri = deviceUri;
	}

	public void setMetaData(MetaDataValues metaData) {
		this.metaData = metaData;
	}

	public MetaDataValues getMetaData() {
		return this.metaData;
	}

	/**
	 * Method getDeviceUri
	 * 
	 * @return String
	 * 
	 */
	public String getDeviceUri() {
		return this.deviceUri;
	}
}
