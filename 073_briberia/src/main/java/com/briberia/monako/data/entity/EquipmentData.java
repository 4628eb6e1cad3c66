package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;

/**
 * The live data of Equipment.
 */
public class EquipmentData extends EntityData implements Equipment {
    private ClusterData clusterData;

    public EquipmentData(URINode uri, Data parent) {
        super(uri, DataClassEnum.EQUIPMENT, parent);
    }

    public Cluster getCluster() {
        return clusterData;
    }

    public void setClusterData(ClusterData clusterData) {
        this.clusterData = clusterData;
    }
}
