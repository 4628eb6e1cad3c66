package com.briberia.monako.map.bundle;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import com.briberia.adapter.vroom.ServicesManager;
import com.briberia.executive.NativeSupport;
import com.briberia.monako.sam.Card;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.hat.spi.EquipmentPhysicalConfiguration;
import com.briberia.monako.command.dictionary.util.SlotIdUtil;
import com.briberia.monako.sam.Cluster;
import com.briberia.monako.sam.Equipment;
import com.briberia.monako.sam.Frame;
import com.briberia.monako.sam.Slot;
import com.briberia.monako.sam.spi.SystemAbstractModelManager;

/**
 * The slots of the frames of the system's model: the hardware id of a slot from its logical id
 * and back, and the frame that holds a slot. A slot that the model does not know keeps its
 * number both ways. Also the URIs of the signals of this card, as the equipment's physical
 * configuration gives them: a signal of a type is an entity of the card whose id is the type's
 * prefix and its number (av1, av2 ... for the video inputs); its URI is
 * BASE_URI + FRAME/SLOT/card/ENTITY, SLOT being the logical slot from 0.
 */
public final class UriBundleUtil implements SlotIdUtil {

    private static final Log log = LogFactory.getLog(UriBundleUtil.class);

    public static final String BASE_URI = "miranda.monako.daq://local/data/";

    /** The types of signals, by the prefix of their entity ids. */
    public enum UriType {
        VIDEO_INPUT("av"), AUDIO_INPUT("au");

        private final String prefix;

        private UriType(String prefix) {
            this.prefix = prefix;
        }

        public String getPrefix() {
            return prefix;
        }
    }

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

    private static EquipmentPhysicalConfiguration config() {
        try {
            return ServicesManager.getInstance().getConfig();
        } catch (Exception e) {
            log.warn("no equipment configuration: " + e);
            return null;
        }
    }

    private static List<Frame> frames(EquipmentPhysicalConfiguration config) {
        return config.getEquipment().getCluster().getFrames();
    }

    /** How many signals of that type this card has. */
    public int getCount(UriType type) {
        int count = 0;
        EquipmentPhysicalConfiguration config = config();
        if (config != null) {
            for (Frame frame : frames(config)) {
                for (Slot slot : frame.getSlots()) {
                    if (slot.getHardId() == null || slot.getHardId() != NativeSupport.getOurSlotId()) {
                        continue;
                    }
                    for (Card card : config.getCardware(frame.getId(), slot.getId())) {
                        for (Entity entity : card.getEntityArray()) {
                            if (entity.getId().matches(type.getPrefix() + "\\d+")) {
                                count++;
                            }
                        }
                    }
                }
            }
        }
        return count;
    }

    /** The URI of signal number (from 1) of that type of this card. */
    public String getUri(UriType type, int number) {
        int hardSlot = NativeSupport.getOurSlotId();
        return BASE_URI + getFrameId(hardSlot) + "/" + (getLogicalSlotId(hardSlot) - 1) + "/card/" + type.getPrefix()
            + number;
    }
}
