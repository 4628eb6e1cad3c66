package com.briberia.monako.sam.hat.spi.local;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.spi.URIEncoder;
import com.briberia.monako.sam.Calibration;
import com.briberia.monako.sam.Control;
import com.briberia.monako.sam.Device;
import com.briberia.monako.sam.DiagnosticStatusProperty;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.Head;
import com.briberia.monako.sam.MeasurementProperty;
import com.briberia.monako.sam.Port;
import com.briberia.monako.sam.ProbingDataGroup;
import com.briberia.monako.sam.SubEntity;
import com.briberia.monako.sam.XPointControlProperty;
import com.briberia.monako.sam.hat.Block;
import com.briberia.monako.sam.hat.BlockProperty;
import com.briberia.monako.sam.hat.CalibrationBlockProperty;
import com.briberia.monako.sam.hat.ControlBlockProperty;
import com.briberia.monako.sam.hat.DeviceBlock;
import com.briberia.monako.sam.hat.HeadBlock;
import com.briberia.monako.sam.hat.InnerBlock;
import com.briberia.monako.sam.hat.PortBlock;
import com.briberia.monako.sam.hat.Registry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

 /**
 * Abstract Device Block.
 * <p>This class is in charge of keeping the Device and its IO blocks (ports and heads) as well as its hosted entities and their Properties.
 * <p>It also:
 * <ul><li>exposes the list of hosted values via {@link ProbingDataGroup}</li>
 *     <li>furnishes a persistent Id (UID).</li>
 * </ul>
 */
public abstract class AbstractDeviceBlock extends AbstractBlock implements DeviceBlock {

    //Flag that indicates that the HAL is running within the 'xEdit' environment
    private static boolean XEDIT_IS_RUNNING = Boolean.getBoolean("com.briberia.medit.isRunning");

    //Flag that indicates that the HAL connects with the Stimulator.
    //In this case, every instance of dynamic entities is kept.
    private static boolean STIMULATOR_IS_RUNNING = Boolean.getBoolean("com.briberia.stimulator.isRunning");
    
	/**
	 * Shared zero-length arrays returned by the array getters when the device has no entities,
	 * ports or heads, so callers never get null from them.
	 */
	public static final InnerBlock[] EMPTY_ENTITIES = new InnerBlock[0];
	public static final PortBlock[]  EMPTY_PORTS = new PortBlock[0];
	public static final HeadBlock[]  EMPTY_HEADS = new HeadBlock[0];
	
    /**
     * Persistent Identifier; empty when none was provided.
     */
    private String uid = "";
    private final Device device;
    /**
     * Keyed by the encoded entity URI; null, not empty, when the device has no entities.
     */
    private final Map<URINode, InnerBlock> entityBlocks;
    /**
     * Same entity blocks keyed by the raw entity id, for getEntityBlock; null when the device has
     * no entities.
     */
    private final Map<String, InnerBlock> entityIdsLookup;
    /**
     * Port and head maps are left null when the device has none; only the array getters turn that
     * into an empty result.
     */
    private final Map<URINode, PortBlock> portBlocks;
    private final Map<URINode, HeadBlock> headBlocks;


    /**
     * Constructor.
     * @param theIndex
     * @param theURI
     * @param theUID
     * @param theDevice
     * @param theParent
     * @param theRegistry
     */
    public AbstractDeviceBlock(int theIndex, URINode theURI,
                               String theUID, Device theDevice,  Block theParent, Registry theRegistry) {
        super(theIndex, theURI, theDevice, theParent, theRegistry);
        this.device = theDevice;

        //Keep the provided UID, or an empty one if blank
        if (StringUtils.isNotBlank(theUID)) {
            this.uid = theUID;
        }
        else {
            this.uid = "";
        }
        
        URIEncoder encoder = registry.getEncoder();

        //Create blocks for its contained ports
        Port[] ports = device.getPortArray();
        if (ports.length > 0) {
            portBlocks = new HashMap<>();
            for (Port port : ports) {
                URINode portURI = encoder.encodeURIPortId(theURI, port.getId());
                // Port blocks take the device index as it is, with no offset added.
                PortBlock portBlock = registry.newPortBlock(theIndex, portURI, port, this);
                portBlocks.put(portURI, portBlock);
            }
        }
        else {
            portBlocks = null;
        }

        //Create blocks for its contained heads
        Head[] heads = device.getHeadArray();
        if (heads.length > 0) {
            headBlocks = new HashMap<>();
            for (Head head : heads) {
                URINode headURI = encoder.encodeURIHeadId(theURI, head.getId());
                HeadBlock headBlock = registry.newHeadBlock(theIndex, headURI, null, head, this);
                headBlocks.put(headURI, headBlock);
            }
        }
        else {
            headBlocks = null;
        }

        //Create the device's hosted properties, including its controls
        List<Control> devCtrls = theDevice.getControls();
        // Device-level controls are registered on this block at the device offset, before any
        // entity block exists.
        insertProbingProperties(theDevice.getOffset(), devCtrls);

        //Create entities along with their properties and set of sub-entities
        Entity[] entities =  theDevice.getEntityArray();

        // Entity types whose first dynamic entity already got a block; later dynamic entities of a
        // listed type are skipped.
        List<String> dynamicHatPrototypes = new ArrayList<>(); //List that contains the existing prototype  by entity type

        if (entities.length > 0) {
            entityBlocks = new HashMap<>();
            entityIdsLookup = new HashMap<>();

            //Unless the stimulator runs without xEdit, only the first dynamic entity of each type is kept.
            for (Entity entity : entities) {
            	// Filtering applies when xEdit runs or the stimulator does not; only
            	// stimulator-without-xEdit keeps every dynamic entity. Example: three dynamic
            	// entities of type T give one block, for the first in array order. Static entities
            	// are always kept.
            	if (XEDIT_IS_RUNNING || !STIMULATOR_IS_RUNNING) {
            		if (entity.isDynamic()) {
            			if (dynamicHatPrototypes.contains(entity.getType())) {
            		 		continue;
            			}
            			else {
            				dynamicHatPrototypes.add(entity.getType());
            			}
                	}
            	}
            	
                URINode entityURI = encoder.encodeURIEntityId(theURI, entity.getId());
                // Entity index is the device index plus the entity offset, e.g. 100 + 5 = 105;
                // sub-entities add their own offset on top, e.g. 105 + 2 = 107.
                int entityIdx = theIndex + entity.getOffset();
                InnerBlock entityBlock = registry.newInnerBlock(entityIdx, entityURI, entity, this);

                //Insert Measure and Controls
                List<MeasurementProperty> measures = entity.getMeasurements();
                entityBlock.insertProbingProperties(entityIdx, measures);
                List<Control> ctrls = entity.getControls();
                entityBlock.insertProbingProperties(entityIdx, ctrls);

                //Insert Calibrations
                List<Calibration> calibrations = entity.getCalibrations();
                entityBlock.insertCalibrationProperties(entityIdx, calibrations);

                //DiagnosticStatuses
                List<DiagnosticStatusProperty> diag = entity.getDiagnosticStatuses();
                entityBlock.insertStatuses(entityIdx, diag);

                //X POINT control: on/off switch wrapped within a XPointControlProp: we add one if no such property is already present!
                if (DataClassEnum.X_POINT.equals(entity.getDataType())) {
                    URINode xControlURI = encoder.encodeURIPropertyId(entityURI, "XPointControl");
                    // An XPointControl property that is already present is kept; only a missing
                    // one is added, hidden, at position 0 and also added to the entity's control
                    // list.
                    if (entityBlock.getProperty(xControlURI) == null) {
                        // The initial value is the entity signal cast to short, so values above
                        // 32767 wrap.
                        XPointControlProperty xpcp = new XPointControlProperty(new Short((short) entity.getSignal()));
                        xpcp.setVisible(false);
                        entityBlock.insertProperty(0, xControlURI, xpcp);
                        entity.addControl(xpcp);
                        
                    }
                }

                // A repeated URI or id replaces the earlier block in these maps.
                entityBlocks.put(entityURI, entityBlock);
                entityIdsLookup.put(entity.getId(), entityBlock);

                //Insert sub-entities, that is complex entities container blocks
                List<SubEntity> subs = entity.getSubEntities();
                int subCount = subs.size();
                // Sub-entity blocks hang under their entity block only; they are not in
                // entityBlocks or entityIdsLookup.
                for (int j = 0; j < subCount; j++) {
                    SubEntity sub = subs.get(j);
                    URINode subURI = encoder.encodeURIEntityId(entityURI, sub.getId());
                    int subIdx = entityIdx + sub.getOffset();

                    InnerBlock subBlock = registry.newInnerBlock(subIdx, subURI, sub, entityBlock);
                    subBlock.insertProbingProperties(subIdx, sub.getMeasurements());
                    subBlock.insertProbingProperties(subIdx, sub.getControls());
                    subBlock.insertCalibrationProperties(subIdx, sub.getCalibrations());

                    entityBlock.insertSubBlock(subBlock);
                }
            }
        }
        else {
            entityBlocks = null;
            entityIdsLookup = null;
        }
    }

    @Override
    public ProbingDataGroup getProbingDataGroup() {
        // Assumes the data group built for this block is a ProbingDataGroup; anything else throws
        // ClassCastException.
        return (ProbingDataGroup) getDataGroup();
    }

    /**
     * Returns null for a null id, for a device without entities, and for ids of dynamic entities
     * that were skipped.
     */
    public InnerBlock getEntityBlock(String theId) {
        InnerBlock result = null;
        if (theId != null) {
            if (entityIdsLookup != null) {
                result = entityIdsLookup.get(theId);
            }
        }

        return result;
    }

    @Override
    public Device getDevice() {
        return device;
    }

    @Override
    public Map<URINode, InnerBlock> getEntityBlocks() {
        // Null when the device has no entities.
        return entityBlocks;
    }
    @Override //TODO return immutable copy instead
    public InnerBlock[] getEntityBlockArray() {
        if (entityBlocks != null) {
            // Element order follows HashMap iteration, not the device's entity order; a new array
            // is built on each call.
            return entityBlocks.values().toArray(new InnerBlock[entityBlocks.values().size()]);
        }
        else {
            return EMPTY_ENTITIES;
        }
    }

	@Override
	public Map<URINode, PortBlock> getPortBlocks() {
		// Null when the device has no ports.
		return portBlocks;
	}
	
    @Override //TODO return immutable copy instead
    public PortBlock[] getPortBlockArray() {
        if (portBlocks != null) {
            return portBlocks.values().toArray(new PortBlock[portBlocks.values().size()]);
        }
        else {
            return EMPTY_PORTS;
        }
    }

    @Override //TODO return immutable copy instead
    public HeadBlock[] getHeadBlockArray() {
        if (headBlocks != null) {
            return headBlocks.values().toArray(new HeadBlock[headBlocks.values().size()]);
        }
        else {
            return EMPTY_HEADS;
        }
    }

    @Override
    public Map<URINode, HeadBlock> getHeadBlocks() {
        // Null when the device has no heads.
        return headBlocks;
    }

    /**
     * Never null; empty when a blank UID was given.
     */
    public String getUID() {
        return uid;
    }
   
    @Override
    public boolean isConnected() {
    	      
	boolean connected=false;
	
	// Connected means at least one port has an opposite connected port; a device without ports is
	// never connected.
	PortBlock[] ports = getPortBlockArray();
        for (PortBlock port : ports) {
            if (!port.getOppositeConnectedPorts().isEmpty()) {
		connected=true;
		break;
	    }
	}
	return connected;
    }
    
    
    
    @Override
    public void disconnectAllPorts() {
        // Does nothing when the device has no ports.
        PortBlock[] ports = getPortBlockArray();
        for (PortBlock port : ports) {
            port.disconnectAll();
        }
    }

    @Override
    public CalibrationBlockProperty[] getCalibrationBlocks() {
        List<CalibrationBlockProperty> found = new ArrayList<>();
        // Only this block's own properties are searched, not those of its entity blocks; the cast
        // relies on every calibration property being a CalibrationBlockProperty.
        BlockProperty[] props = getProperties();
        for (BlockProperty property : props) {
            if (property.getProperty().isCalibration()) {
                found.add((CalibrationBlockProperty)property);
            }
        }

        return found.toArray(new CalibrationBlockProperty[found.size()]);
    }

    @Override
    public ControlBlockProperty[] getControlBlocks() {
        List<ControlBlockProperty> found = new ArrayList<>();
        // The cast relies on every control property being a ControlBlockProperty.
        BlockProperty[] props = getProperties();
        for (BlockProperty property : props) {
            if (property.getProperty().isControl()) {
                found.add((ControlBlockProperty)property);
            }
        }

        return found.toArray(new ControlBlockProperty[found.size()]);
    }
}
