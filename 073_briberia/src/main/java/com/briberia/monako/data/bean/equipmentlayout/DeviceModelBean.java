package com.briberia.monako.data.bean.equipmentlayout;

/**
 * The model of a device: its id and version.
 */
public class DeviceModelBean implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String majorVersion;
    private String minorVersion;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMajorVersion() {
        return majorVersion;
    }

    public void setMajorVersion(String majorVersion) {
        this.majorVersion = majorVersion;
    }

    public String getMinorVersion() {
        return minorVersion;
    }

    public void setMinorVersion(String minorVersion) {
        this.minorVersion = minorVersion;
    }
}
