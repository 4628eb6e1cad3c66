package com.briberia.monako.map.bundle;

import com.briberia.monako.command.dictionary.util.SlotIdUtil;
import com.briberia.monako.sam.Cluster;
import com.briberia.monako.sam.Equipment;
import com.briberia.monako.sam.Frame;
import com.briberia.monako.sam.Slot;
import com.briberia.monako.sam.spi.SystemAbstractModelManager;

/**
 * The slots of the frames of the system's model: the hardware id of a slot from its logical id
 * and back, and the frame that holds a slot. A slot that the model does not know keeps its
 * number both ways.
 */
public final class UriBundleUtil implements SlotIdUtil {

    private static final UriBundleUtil instance = new UriBundleUtil();

    private UriBundleUtil() {
    }

    public static UriBundleUtil getInstance() {
        return instance;
    }

    /** Visits the frames of the model until the visitor gives a result. */
    private interface FrameVisitor<T> {
        T visit(Frame frame, Slot slot);
    }

    private static <T> T find(FrameVisitor<T> visitor) {
        Equipment[] equipments = SystemAbstractModelManager.getInstance().getFrames();
        if (equipments != null) {
            for (Equipment equipment : equipments) {
                Cluster cluster = equipment.getCluster();
                if (cluster == null) {
                    continue;
                }
                for (Frame frame : cluster.getFrames()) {
                    for (Slot slot : frame.getSlots()) {
                        T result = visitor.visit(frame, slot);
                        if (result != null) {
                            return result;
                        }
                    }
                }
            }
        }
        return null;
    }

    public int getHardSlotId(final int logicalSlotId) {
        Integer hardId = find(new FrameVisitor<Integer>() {
            public Integer visit(Frame frame, Slot slot) {
                return slot.getLogicalId() != null && slot.getLogicalId().intValue() == logicalSlotId ? slot.getHardId() : null;
            }
        });
        return hardId == null ? logicalSlotId : hardId.intValue();
    }

    public int getLogicalSlotId(final int hardSlotId) {
        Integer logicalId = find(new FrameVisitor<Integer>() {
            public Integer visit(Frame frame, Slot slot) {
                return slot.getHardId() != null && slot.getHardId().intValue() == hardSlotId ? slot.getLogicalId() : null;
            }
        });
        return logicalId == null ? hardSlotId : logicalId.intValue();
    }

    /** The id of the frame that holds the slot of the given hardware id, or null. */
    public String getFrameId(final int hardSlotId) {
        return find(new FrameVisitor<String>() {
            public String visit(Frame frame, Slot slot) {
                return slot.getHardId() != null && slot.getHardId().intValue() == hardSlotId ? frame.getId() : null;
            }
        });
    }
}
