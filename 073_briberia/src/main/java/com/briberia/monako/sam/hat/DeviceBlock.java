package com.briberia.monako.sam.hat;

import com.briberia.monako.sam.Device;
import com.briberia.monako.sam.ProbingDataGroup;

import java.util.Map;

/**
 * Represents a generic block. <br>
 */
public interface DeviceBlock extends Block
{
    public String getUID();
    public ProbingDataGroup getProbingDataGroup();
    public Device getDevice();

    // PORT BLOCKS & CONNECTIONS
    // map uri - portBlock
    public Map getPortBlocks();
    /**
     * The raw Map returns in this interface give no compile-time type check on keys or values.
     */
    public PortBlock[] getPortBlockArray();

    // HEAD BLOCKS
    // map uri - headBlock
    public Map getHeadBlocks();
    public HeadBlock[] getHeadBlockArray();

    // ENTITY BLOCKS
    // map pcodeOid - List of entityBlocks that have this pcodeOid
    public Map getEntityBlocks();
    public InnerBlock[] getEntityBlockArray();
    /**
     * Looks up by fully qualified name, while the getEntityBlocks map is keyed by OID.
     */
    public InnerBlock getEntityBlock(String fullyQualifiedName);

    public boolean isConnected();

    public void disconnectAllPorts();

    // CALIBRATION & CONTROL BLOCKS
    public CalibrationBlockProperty[] getCalibrationBlocks();
    /**
     * ControlBlockProperty extends CalibrationBlockProperty, so controls are also valid
     * calibration blocks.
     */
    public ControlBlockProperty[] getControlBlocks();
}
