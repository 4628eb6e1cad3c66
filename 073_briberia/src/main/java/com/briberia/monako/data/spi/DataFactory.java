package com.briberia.monako.data.spi;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Compare;
import com.briberia.monako.data.DataCategories;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DeviceModel;
import com.briberia.monako.data.DurationDebouncingValue;
import com.briberia.monako.data.PrimitivePropertyType;
import com.briberia.monako.data.State;
import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.descriptor.DataDescriptorFactory;
import com.briberia.monako.data.entity.AudioOutControl;
import com.briberia.monako.data.entity.BlackFreezeZoneControl;
import com.briberia.monako.data.entity.CardData;
import com.briberia.monako.data.entity.CardUpdateStateData;
import com.briberia.monako.data.entity.ChannelLineupControl;
import com.briberia.monako.data.entity.ClusterData;
import com.briberia.monako.data.entity.DeviceData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.EquipmentData;
import com.briberia.monako.data.entity.FrameData;
import com.briberia.monako.data.entity.FrameUpdateStateData;
import com.briberia.monako.data.entity.HDRCalibrationControl;
import com.briberia.monako.data.entity.HeadBrightnessContrastGammaControl;
import com.briberia.monako.data.entity.HeadColorSaturationControl;
import com.briberia.monako.data.entity.HeadData;
import com.briberia.monako.data.entity.LoudnessMeasurementCalibrationControl;
import com.briberia.monako.data.entity.LoudnessProbeAssignmentControl;
import com.briberia.monako.data.entity.OptionData;
import com.briberia.monako.data.entity.PortData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.entity.PrimitiveControl;
import com.briberia.monako.data.entity.ProbingPrimitivePropertyData;
import com.briberia.monako.data.entity.SlotData;
import com.briberia.monako.data.entity.StateControl;
import com.briberia.monako.data.entity.StatePropertyData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.entity.TR101290CalibrationControl;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.sam.BlackFreezeZoneProperty;
import com.briberia.monako.sam.CalibrationProperty;
import com.briberia.monako.sam.Card;
import com.briberia.monako.sam.Cluster;
import com.briberia.monako.sam.Device;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.Equipment;
import com.briberia.monako.sam.Frame;
import com.briberia.monako.sam.ProbingProperty;
import com.briberia.monako.sam.Slot;
import com.briberia.monako.sam.StatusProperty;

import java.awt.Point;

/**
 * Creates the live data of a system from its model (the equipment, its frames, slots, cards and
 * their entities, statuses, properties and controls) and keeps them in its registries. Each
 * method takes the new data's URI, its id, name and description, and the URI of its parent.
 */
public interface DataFactory {

    /** How a status is debounced by its data. */
    enum Debouncer { NONE, DURATION }

    DataRegistry getDataRegistry();

    StatusRegistry getStatusRegistry();

    DataDescriptorFactory getDataDescriptorFactory();

    EquipmentData newEquipmentData(URINode uri, String id, String name, Equipment model);

    ClusterData newClusterData(URINode uri, String id, String name, String description, Cluster model);

    FrameData newFrameData(URINode uri, String id, String name, String description, URINode parentURI, Frame model);

    FrameUpdateStateData newFrameUpdateStateData(URINode uri, String id, String name, String description, URINode parentURI, Frame model);

    SlotData newSlotData(URINode uri, String id, String name, String description, URINode parentURI, Slot model);

    CardData newCardData(URINode uri, String id, String name, String description, DeviceModel deviceModel, URINode parentURI,
            String slotId, Card model);

    CardUpdateStateData newCardUpdateStateData(URINode uri, String id, String name, String description, URINode parentURI, Entity model);

    DeviceData newDeviceData(URINode uri, String id, String name, String description, URINode parentURI, Device model);

    HeadData newHeadData(URINode uri, String id, String name, String description, URINode parentURI, Device model);

    PortData newPortData(URINode uri, String id, String name, String description, URINode parentURI, Device model);

    PortData newPortData(URINode uri, String id, String name, String description, URINode parentURI, Card model);

    /** The data of an entity of the given kind (a video, an audio pair...). */
    EntityData newEntityData(URINode uri, DataClassEnum type, String id, String name, String description, URINode parentURI,
            int signal, Entity model);

    StatusData newStatusData(URINode uri, String id, String name, String description, String states, URINode parentURI,
            String group, boolean disabledAtStart, Debouncer debouncer, DurationDebouncingValue setDuration,
            DurationDebouncingValue clearDuration, StatusProperty model, boolean enableStateAllowed, boolean defaultEnabled,
            boolean xadminVisible, boolean useProfile);

    /** The status that tells whether the signal of an entity is detected. */
    StatusData newDetectedStatusData(URINode uri, String id, String name, String description, String states, URINode parentURI,
            Debouncer debouncer, DurationDebouncingValue setDuration, DurationDebouncingValue clearDuration,
            StatusProperty model, String group, boolean enableStateAllowed, boolean defaultEnabled, boolean xadminVisible,
            boolean useProfile);

    ThresholdStatusData newThresholdStatusData(URINode uri, String id, String name, String description, String input,
            String mask, Compare comparator, int limit, URINode parentURI, String group, Debouncer debouncer,
            DurationDebouncingValue setDuration, DurationDebouncingValue clearDuration, String unit, StatusProperty model,
            boolean enableStateAllowed, boolean defaultEnabled, boolean xadminVisible, boolean useProfile);

    TextStatusData newTextStatusState(URINode uri, String id, String name, String description, State[] states,
            URINode parentURI, String group, StatusProperty model, boolean enableStateAllowed, boolean defaultEnabled,
            boolean xadminVisible);

    TextStatusData newTextStatusPrimitive(URINode uri, String id, String name, PrimitivePropertyType type, String format,
            String description, URINode parentURI, String group, StatusProperty model, boolean enableStateAllowed,
            boolean defaultEnabled, boolean xadminVisible);

    PrimitiveCalibration newPrimitiveCalibration(URINode uri, String id, String name, String description,
            PrimitivePropertyType type, String format, URINode parentURI, WriterFactory writerFactory, String group,
            Integer initial, CalibrationProperty model) throws DataFactoryException;

    ProbingPrimitivePropertyData newProbingPrimitivePropertyData(URINode uri, String id, String name, String description,
            PrimitivePropertyType type, String format, URINode parentURI, DataCategories category,
            WriterFactory writerFactory, String group, ProbingProperty model);

    /** A property of a slot (its hardware id). */
    ProbingPrimitivePropertyData newProbingPrimitivePropertyData(URINode uri, String id, String name, String description,
            PrimitivePropertyType type, String format, URINode parentURI, DataCategories category,
            WriterFactory writerFactory, String group, Slot model);

    OptionData newOptionData(URINode uri, String id, String name, String description, State[] states, URINode parentURI,
            WriterFactory writerFactory, String group, String code, boolean dynamicCode, ProbingProperty model);

    StatePropertyData newStatePropertyData(URINode uri, String id, String name, String description, State[] states,
            URINode parentURI, DataCategories category, WriterFactory writerFactory, String group, ProbingProperty model);

    PrimitiveControl newPrimitiveControl(URINode uri, String id, String name, String description, PrimitivePropertyType type,
            String format, URINode parentURI, WriterFactory writerFactory, String group, Double initial,
            ProbingProperty model);

    StateControl newStateControl(URINode uri, String id, String name, String description, State[] states, URINode parentURI,
            WriterFactory writerFactory, String group, Integer initial, ProbingProperty model);

    HeadColorSaturationControl newHeadColorSaturationControl(URINode uri, String id, String name, String description,
            PrimitivePropertyType type, String format, URINode parentURI, WriterFactory writerFactory, String group,
            byte initial, ProbingProperty model);

    HeadBrightnessContrastGammaControl newHeadBrightnessContrastGammaControl(URINode uri, String id, String name,
            String description, PrimitivePropertyType type, String format, URINode parentURI, WriterFactory writerFactory,
            String group, byte initial, ProbingProperty model);

    LoudnessMeasurementCalibrationControl newLoudnessMeasurementCalibrationControl(URINode uri, String id, String name,
            String description, PrimitivePropertyType type, String format, URINode parentURI, WriterFactory writerFactory,
            String group, byte mode, byte input, byte probeNb, ProbingProperty model);

    /** The channels of the locations L, R, C, LFE, Ls, Rs, Bsl and Bsr of an audio program. */
    ChannelLineupControl newChannelLineupControl(URINode uri, String id, String name, String description, URINode parentURI,
            String group, byte input, byte program, byte l, byte r, byte c, byte lfe, byte ls, byte rs, byte bsl, byte bsr,
            ProbingProperty model);

    /** The video source and audio program of each of the 16 probes, in turn. */
    LoudnessProbeAssignmentControl newLoudnessProbeAssignmentControl(URINode uri, String id, String name, String description,
            URINode parentURI, String group, byte v1, byte a1, byte v2, byte a2, byte v3, byte a3, byte v4, byte a4, byte v5,
            byte a5, byte v6, byte a6, byte v7, byte a7, byte v8, byte a8, byte v9, byte a9, byte v10, byte a10, byte v11,
            byte a11, byte v12, byte a12, byte v13, byte a13, byte v14, byte a14, byte v15, byte a15, byte v16, byte a16,
            ProbingProperty model);

    AudioOutControl newAudioOutControl(URINode uri, String id, String name, String description, PrimitivePropertyType type,
            String format, URINode parentURI, WriterFactory writerFactory, String group, byte output, ProbingProperty model);

    BlackFreezeZoneControl newBlackFreezeZoneControl(URINode uri, String id, String name, String description,
            PrimitivePropertyType type, String format, URINode parentURI, WriterFactory writerFactory, String group,
            byte input, byte videoFormat, short blackThreshold, short freezeThreshold, Point topLeft, Point bottomRight,
            BlackFreezeZoneProperty model);

    TR101290CalibrationControl newTR101290CalibrationControl(URINode uri, String id, String name, String description,
            PrimitivePropertyType type, String format, URINode parentURI, WriterFactory writerFactory, String group,
            byte input, String probeName, byte probeNb, byte eventTypeId, int threshold, ProbingProperty model);

    HDRCalibrationControl newHDRCalibrationControl(URINode uri, String id, String name, String description,
            PrimitivePropertyType type, String format, URINode parentURI, WriterFactory writerFactory, String group,
            byte input, ProbingProperty model);
}
