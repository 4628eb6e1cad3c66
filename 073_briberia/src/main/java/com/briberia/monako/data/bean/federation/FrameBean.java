package com.briberia.monako.data.bean.federation;

/**
 * A frame of a federation, named and reached at an IP address.
 */
public class FrameBean implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String ipAddress;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }
}
