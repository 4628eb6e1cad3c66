/*
 * Top-level device block that holds frame tables keyed by URINode, with insert, lookup and remove
 * operations. It also gathers property arrays by kind: measurements, controls, statuses and simple
 * properties.
 */
package com.briberia.monako.sam.hat;

import com.briberia.commons.util.URINode;
import com.briberia.monako.sam.Cluster;

/**
 * Represents a ClusterTable in the Hardware Abstraction Tree. <br>
 */
public interface ClusterTable
        extends DeviceBlock
{
    public Cluster getCluster();
    public URINode getURI();

    public FrameTable[] getFrameTables();
    public FrameTable getFrameTable(URINode theUri);
    public void insertFrameTable(FrameTable aFrame);
    public void removeFrameTable(URINode theUri);

    /**
     * Each retrieval returns an array typed to one property kind, matching an overload of
     * BlockPropertyComparator.sortByIndex.
     */
    public MeasurementBlockProperty[] retreiveMeasurements();
    public ControlBlockProperty[]     retreiveControls();
    public StatusBlockProperty[]      retreiveStatuses();
    public SimpleBlockProperty[]      retreiveSimpleProperties();
}
