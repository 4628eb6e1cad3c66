package com.briberia.monako.data.bean.equipmentlayout;

import com.briberia.monako.data.bean.Bean;

/**
 * The physical layout of an equipment: its model, its URI and its cluster of frames.
 */
public class EquipmentLayoutBean extends Bean {

    private static final long serialVersionUID = 1L;

    private String uri;
    private DeviceModelBean deviceModel;
    private ClusterLayoutBean clusterLayout;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public DeviceModelBean getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(DeviceModelBean deviceModel) {
        this.deviceModel = deviceModel;
    }

    public ClusterLayoutBean getClusterLayout() {
        return clusterLayout;
    }

    public void setClusterLayout(ClusterLayoutBean clusterLayout) {
        this.clusterLayout = clusterLayout;
    }
}
