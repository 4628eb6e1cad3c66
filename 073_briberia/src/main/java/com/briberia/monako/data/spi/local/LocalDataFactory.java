package com.briberia.monako.data.spi.local;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Compare;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataCategories;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DeviceModel;
import com.briberia.monako.data.DurationDebouncingValue;
import com.briberia.monako.data.PrimitivePropertyType;
import com.briberia.monako.data.State;
import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.descriptor.DataDescriptorFactory;
import com.briberia.monako.data.descriptor.LocalDataDescriptorFactory;
import com.briberia.monako.data.entity.*;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.entity.impl.XPointDataImpl;
import com.briberia.monako.data.spi.DataFactory;
import com.briberia.monako.data.spi.DataFactoryException;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.data.spi.WriterFactory;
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
 * The data factory of this machine: it creates each data under its parent (found in the data
 * registry by the parent's URI), names it, keeps it in the data registry (the statuses also in
 * the status registry) and gives its descriptor (its path: its group) to the descriptor factory.
 */
public class LocalDataFactory implements DataFactory {

    private final DataRegistry dataRegistry = new DataRegistry();
    private final StatusRegistry statusRegistry = new StatusRegistry();
    private final DataDescriptorFactory descriptorFactory;

    public LocalDataFactory(DataDescriptorFactory descriptorFactory) {
        this.descriptorFactory = descriptorFactory;
    }

    public DataRegistry getDataRegistry() {
        return dataRegistry;
    }

    public StatusRegistry getStatusRegistry() {
        return statusRegistry;
    }

    public DataDescriptorFactory getDataDescriptorFactory() {
        return descriptorFactory;
    }

    private Data parent(URINode parentURI) {
        return parentURI == null ? null : dataRegistry.findData(parentURI);
    }

    private <T extends EntityData> T add(T data, String name, String description, String group) {
        data.setFriendlyName(name);
        data.setDescription(description);
        data.setGroup(group);
        dataRegistry.register(data);
        if (descriptorFactory instanceof LocalDataDescriptorFactory) {
            ((LocalDataDescriptorFactory) descriptorFactory).addDescriptor(new LocalDataDescriptorFactory.SimpleDataDescriptor(
                data.getURI(), data.getClass(), name, description, group, data instanceof StatusData, null));
        }
        return data;
    }

    private <T extends StatusData> T addStatus(T status, String name, String description, String group,
            boolean defaultEnabled) {
        add(status, name, description, group);
        status.setRegistry(statusRegistry);
        statusRegistry.register(status);
        if (!defaultEnabled) {
            status.disable();
        }
        return status;
    }

    private static void debounce(StatusData status, Debouncer debouncer, DurationDebouncingValue set,
            DurationDebouncingValue clear) {
        if (debouncer == Debouncer.DURATION) {
            status.setDebouncingDuration(set == null ? 0 : set.getInitial());
            status.setDebouncingLatch(clear == null ? 0 : clear.getInitial());
        }
    }

    private static <T extends PrimitiveControl> T initial(T control, Number initial) {
        if (initial != null) {
            control.changeValue(initial.doubleValue());
        }
        return control;
    }

    public EquipmentData newEquipmentData(URINode uri, String id, String name, Equipment model) {
        return add(new EquipmentData(uri, null), name, null, null);
    }

    public ClusterData newClusterData(URINode uri, String id, String name, String description, Cluster model) {
        return add(new ClusterData(uri, null), name, description, null);
    }

    public FrameData newFrameData(URINode uri, String id, String name, String description, URINode parentURI, Frame model) {
        return add(new FrameData(uri, parent(parentURI)), name, description, null);
    }

    public FrameUpdateStateData newFrameUpdateStateData(URINode uri, String id, String name, String description,
            URINode parentURI, Frame model) {
        return add(new FrameUpdateStateData(uri, DataClassEnum.FRAME, parent(parentURI)), name, description, null);
    }

    public SlotData newSlotData(URINode uri, String id, String name, String description, URINode parentURI, Slot model) {
        return add(new SlotData(uri, parent(parentURI)), name, description, null);
    }

    public CardData newCardData(URINode uri, String id, String name, String description, DeviceModel deviceModel,
            URINode parentURI, String slotId, Card model) {
        CardData card = add(new CardData(uri, parent(parentURI)), name, description, null);
        card.setDeviceModel(deviceModel);
        card.setSlotId(slotId);
        return card;
    }

    public CardUpdateStateData newCardUpdateStateData(URINode uri, String id, String name, String description,
            URINode parentURI, Entity model) {
        return add(new CardUpdateStateData(uri, parent(parentURI)), name, description, null);
    }

    public DeviceData newDeviceData(URINode uri, String id, String name, String description, URINode parentURI, Device model) {
        return add(new DeviceData(uri, parent(parentURI)), name, description, null);
    }

    public HeadData newHeadData(URINode uri, String id, String name, String description, URINode parentURI, Device model) {
        return add(new HeadData(uri, parent(parentURI)), name, description, null);
    }

    public PortData newPortData(URINode uri, String id, String name, String description, URINode parentURI, Device model) {
        return add(new PortData(uri, DataClassEnum.DEVICE, parent(parentURI)), name, description, null);
    }

    public PortData newPortData(URINode uri, String id, String name, String description, URINode parentURI, Card model) {
        return add(new PortData(uri, DataClassEnum.DEVICE, parent(parentURI)), name, description, null);
    }

    public EntityData newEntityData(URINode uri, DataClassEnum type, String id, String name, String description,
            URINode parentURI, int signal, Entity model) {
        Data parent = parent(parentURI);
        EntityData data;
        if (type == DataClassEnum.VIDEO) {
            data = new VideoData(uri, parent);
        } else if (type == DataClassEnum.AUDIO) {
            data = new AudioData(uri, parent);
        } else if (type == DataClassEnum.VIDEO_FORMAT) {
            data = new VideoFormatData(uri, parent);
        } else if (type == DataClassEnum.VIDEO_ASPECT_RATIO) {
            data = new VideoAspectRatioData(uri, parent);
        } else if (type == DataClassEnum.GPI_LINE) {
            data = new GPI_LineData(uri, parent);
        } else if (type == DataClassEnum.CC) {
            data = new CCData(uri, parent);
        } else if (type == DataClassEnum.CCWSTPage) {
            data = new CCWSTPageData(uri, parent);
        } else if (type == DataClassEnum.WST) {
            data = new WSTData(uri, parent);
        } else if (type == DataClassEnum.DTVCC) {
            data = new DTVCCData(uri, parent);
        } else if (type == DataClassEnum.DVB) {
            data = new DVBData(uri, parent);
        } else if (type == DataClassEnum.TELETEXT) {
            data = new TeletextData(uri, parent);
        } else if (type == DataClassEnum.TIMECODE) {
            data = new TimecodeData(uri, parent);
        } else if (type == DataClassEnum.TTX) {
            data = new TTXData(uri, parent);
        } else if (type == DataClassEnum.CAD) {
            data = new ContentAdvisoryDescriptorData(uri, parent);
        } else if (type == DataClassEnum.LOUDNESS_MEASUREMENT) {
            data = new LoudnessMeasurementData(uri, parent);
        } else if (type == DataClassEnum.AUDIO_MONITORING) {
            data = new AudioMonitoring(uri, parent);
        } else if (type == DataClassEnum.DOLBY_VANC) {
            data = new DolbyVancData(uri, parent);
        } else if (type == DataClassEnum.SELF_DIAG) {
            data = new SelfDiagData(uri, parent);
        } else if (type == DataClassEnum.X_POINT) {
            data = new XPointDataImpl(uri, parent);
        } else if (type == DataClassEnum.CHANNEL) {
            data = new ChannelData(uri, parent);
        } else if (type == DataClassEnum.SCTE35) {
            data = new Scte35Data(uri, parent);
        } else if (type == DataClassEnum.TRANSPORT_STREAM) {
            data = new TransportStreamData(uri, parent);
        } else {
            data = new ProbingData(uri, type, parent);
        }
        data.setSignalNumber(signal);
        return add(data, name, description, null);
    }

    public StatusData newStatusData(URINode uri, String id, String name, String description, String states,
            URINode parentURI, String group, boolean disabledAtStart, Debouncer debouncer,
            DurationDebouncingValue setDuration, DurationDebouncingValue clearDuration, StatusProperty model,
            boolean enableStateAllowed, boolean defaultEnabled, boolean xadminVisible, boolean useProfile) {
        StatusData status = new StatusData(uri, DataClassEnum.STATUS, parent(parentURI));
        debounce(status, debouncer, setDuration, clearDuration);
        return addStatus(status, name, description, group, defaultEnabled && !disabledAtStart);
    }

    public StatusData newDetectedStatusData(URINode uri, String id, String name, String description, String states,
            URINode parentURI, Debouncer debouncer, DurationDebouncingValue setDuration,
            DurationDebouncingValue clearDuration, StatusProperty model, String group, boolean enableStateAllowed,
            boolean defaultEnabled, boolean xadminVisible, boolean useProfile) {
        StatusData status = new StatusData(uri, DataClassEnum.STATUS, parent(parentURI));
        status.setDetectedStatus(true);
        debounce(status, debouncer, setDuration, clearDuration);
        return addStatus(status, name, description, group, defaultEnabled);
    }

    public ThresholdStatusData newThresholdStatusData(URINode uri, String id, String name, String description, String input,
            String mask, Compare comparator, int limit, URINode parentURI, String group, Debouncer debouncer,
            DurationDebouncingValue setDuration, DurationDebouncingValue clearDuration, String unit,
            StatusProperty model, boolean enableStateAllowed, boolean defaultEnabled, boolean xadminVisible,
            boolean useProfile) {
        ThresholdStatusData status = new ThresholdStatusData(uri, DataClassEnum.STATUS, parent(parentURI));
        status.setDefaultThresholdValue(limit);
        status.setDefaultThresholdUnit(unit);
        debounce(status, debouncer, setDuration, clearDuration);
        return addStatus(status, name, description, group, defaultEnabled);
    }

    public TextStatusData newTextStatusState(URINode uri, String id, String name, String description, State[] states,
            URINode parentURI, String group, StatusProperty model, boolean enableStateAllowed, boolean defaultEnabled,
            boolean xadminVisible) {
        return addStatus(new TextStatusStateData(uri, parent(parentURI), states), name, description, group, defaultEnabled);
    }

    public TextStatusData newTextStatusPrimitive(URINode uri, String id, String name, PrimitivePropertyType type,
            String format, String description, URINode parentURI, String group, StatusProperty model,
            boolean enableStateAllowed, boolean defaultEnabled, boolean xadminVisible) {
        return addStatus(new TextStatusPrimitiveImpl(uri, parent(parentURI)), name, description, group, defaultEnabled);
    }

    public PrimitiveCalibration newPrimitiveCalibration(URINode uri, String id, String name, String description,
            PrimitivePropertyType type, String format, URINode parentURI, WriterFactory writerFactory, String group,
            Integer initial, CalibrationProperty model) throws DataFactoryException {
        PrimitiveCalibration calibration = add(new PrimitiveCalibration(uri, null, parent(parentURI)), name, description, group);
        if (initial != null) {
            calibration.setValue(initial.intValue());
        }
        return calibration;
    }

    public ProbingPrimitivePropertyData newProbingPrimitivePropertyData(URINode uri, String id, String name,
            String description, PrimitivePropertyType type, String format, URINode parentURI, DataCategories category,
            WriterFactory writerFactory, String group, ProbingProperty model) {
        return property(uri, name, description, parentURI, category, group);
    }

    public ProbingPrimitivePropertyData newProbingPrimitivePropertyData(URINode uri, String id, String name,
            String description, PrimitivePropertyType type, String format, URINode parentURI, DataCategories category,
            WriterFactory writerFactory, String group, Slot model) {
        return property(uri, name, description, parentURI, category, group);
    }

    private ProbingPrimitivePropertyData property(URINode uri, String name, String description, URINode parentURI,
            DataCategories category, String group) {
        ProbingPrimitivePropertyData data = new ProbingPrimitivePropertyData(uri, null, parent(parentURI));
        data.setDataCategory(category);
        return add(data, name, description, group);
    }

    public OptionData newOptionData(URINode uri, String id, String name, String description, State[] states,
            URINode parentURI, WriterFactory writerFactory, String group, String code, boolean dynamicCode,
            ProbingProperty model) {
        return add(new OptionData(uri, DataClassEnum.OPTION_PROPERTY, parent(parentURI)), name, description, group);
    }

    public StatePropertyData newStatePropertyData(URINode uri, String id, String name, String description, State[] states,
            URINode parentURI, DataCategories category, WriterFactory writerFactory, String group, ProbingProperty model) {
        StatePropertyData data = new StatePropertyData(uri, null, parent(parentURI));
        data.setStates(states);
        data.setDataCategory(category);
        return add(data, name, description, group);
    }

    public PrimitiveControl newPrimitiveControl(URINode uri, String id, String name, String description,
            PrimitivePropertyType type, String format, URINode parentURI, WriterFactory writerFactory, String group,
            Double initial, ProbingProperty model) {
        return initial(add(new PrimitiveControl(uri, null, parent(parentURI)), name, description, group), initial);
    }

    public StateControl newStateControl(URINode uri, String id, String name, String description, State[] states,
            URINode parentURI, WriterFactory writerFactory, String group, Integer initial, ProbingProperty model) {
        return initial(add(new StateControl(uri, null, parent(parentURI), states), name, description, group), initial);
    }

    public HeadColorSaturationControl newHeadColorSaturationControl(URINode uri, String id, String name,
            String description, PrimitivePropertyType type, String format, URINode parentURI,
            WriterFactory writerFactory, String group, byte initial, ProbingProperty model) {
        return initial(add(new HeadColorSaturationControl(uri, null, parent(parentURI)), name, description, group), initial);
    }

    public HeadBrightnessContrastGammaControl newHeadBrightnessContrastGammaControl(URINode uri, String id, String name,
            String description, PrimitivePropertyType type, String format, URINode parentURI,
            WriterFactory writerFactory, String group, byte initial, ProbingProperty model) {
        return initial(add(new HeadBrightnessContrastGammaControl(uri, null, parent(parentURI)), name, description, group),
            initial);
    }

    public LoudnessMeasurementCalibrationControl newLoudnessMeasurementCalibrationControl(URINode uri, String id,
            String name, String description, PrimitivePropertyType type, String format, URINode parentURI,
            WriterFactory writerFactory, String group, byte mode, byte input, byte probeNb, ProbingProperty model) {
        return add(new LoudnessMeasurementCalibrationControl(uri, null, parent(parentURI), mode, input, probeNb), name,
            description, group);
    }

    public ChannelLineupControl newChannelLineupControl(URINode uri, String id, String name, String description,
            URINode parentURI, String group, byte input, byte program, byte l, byte r, byte c, byte lfe, byte ls,
            byte rs, byte bsl, byte bsr, ProbingProperty model) {
        return add(new ChannelLineupControl(uri, null, parent(parentURI), input, program,
            new byte[] {l, r, c, lfe, ls, rs, bsl, bsr}), name, description, group);
    }

    public LoudnessProbeAssignmentControl newLoudnessProbeAssignmentControl(URINode uri, String id, String name,
            String description, URINode parentURI, String group, byte v1, byte a1, byte v2, byte a2, byte v3, byte a3,
            byte v4, byte a4, byte v5, byte a5, byte v6, byte a6, byte v7, byte a7, byte v8, byte a8, byte v9, byte a9,
            byte v10, byte a10, byte v11, byte a11, byte v12, byte a12, byte v13, byte a13, byte v14, byte a14,
            byte v15, byte a15, byte v16, byte a16, ProbingProperty model) {
        byte[] assignments = {v1, a1, v2, a2, v3, a3, v4, a4, v5, a5, v6, a6, v7, a7, v8, a8, v9, a9, v10, a10, v11, a11,
            v12, a12, v13, a13, v14, a14, v15, a15, v16, a16};
        return add(new LoudnessProbeAssignmentControl(uri, null, parent(parentURI), assignments), name, description, group);
    }

    public AudioOutControl newAudioOutControl(URINode uri, String id, String name, String description,
            PrimitivePropertyType type, String format, URINode parentURI, WriterFactory writerFactory, String group,
            byte output, ProbingProperty model) {
        return add(new AudioOutControl(uri, null, parent(parentURI), output), name, description, group);
    }

    public BlackFreezeZoneControl newBlackFreezeZoneControl(URINode uri, String id, String name, String description,
            PrimitivePropertyType type, String format, URINode parentURI, WriterFactory writerFactory, String group,
            byte input, byte videoFormat, short blackThreshold, short freezeThreshold, Point topLeft, Point bottomRight,
            BlackFreezeZoneProperty model) {
        return add(new BlackFreezeZoneControl(uri, null, parent(parentURI)), name, description, group);
    }

    public TR101290CalibrationControl newTR101290CalibrationControl(URINode uri, String id, String name,
            String description, PrimitivePropertyType type, String format, URINode parentURI,
            WriterFactory writerFactory, String group, byte input, String probeName, byte probeNb, byte eventTypeId,
            int threshold, ProbingProperty model) {
        return add(new TR101290CalibrationControl(uri, null, parent(parentURI), input, probeName, probeNb, eventTypeId,
            threshold), name, description, group);
    }

    public HDRCalibrationControl newHDRCalibrationControl(URINode uri, String id, String name, String description,
            PrimitivePropertyType type, String format, URINode parentURI, WriterFactory writerFactory, String group,
            byte input, ProbingProperty model) {
        return add(new HDRCalibrationControl(uri, null, parent(parentURI), input), name, description, group);
    }
}
