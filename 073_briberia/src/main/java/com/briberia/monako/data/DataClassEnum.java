package com.briberia.monako.data;

import org.apache.commons.lang.enums.ValuedEnum;

/**
 * The kinds of live data. A kind is named by its data type as the device models write it
 * (type="VideoData"), and has a value that the mappers switch on. Each kind has the class (the
 * data interface) that its data implement; the *_DATA_CLASS constants are the classes of the
 * data that the models' properties and statuses give.
 */
public class DataClassEnum extends ValuedEnum {

    private static final long serialVersionUID = 1L;

    public static final DataClassEnum AUDIO = new DataClassEnum("AudioData", 10, Data.class);
    public static final DataClassEnum VIDEO = new DataClassEnum("VideoData", 20, Video.class);
    public static final DataClassEnum VIDEO_FORMAT = new DataClassEnum("VideoFormatData", 22, VideoFormat.class);
    public static final DataClassEnum VIDEO_ASPECT_RATIO = new DataClassEnum("VideoAspectRatioData", 24, Data.class);
    public static final DataClassEnum VIDEO_CALIBRATION = new DataClassEnum("VideoCalibrationData", 26, VideoCalibration.class);
    public static final DataClassEnum GPI_LINE = new DataClassEnum("GPI_LineData", 30, Data.class);
    public static final DataClassEnum STATUS = new DataClassEnum("StatusData", 40, Status.class);
    public static final DataClassEnum CC = new DataClassEnum("CCData", 80, Data.class);
    public static final DataClassEnum CCWSTPage = new DataClassEnum("CCWSTPageData", 82, Data.class);
    public static final DataClassEnum WST = new DataClassEnum("WSTData", 83, Data.class);
    public static final DataClassEnum DTVCC = new DataClassEnum("DTVCCData", 84, Data.class);
    public static final DataClassEnum DVB = new DataClassEnum("DVBData", 88, DVB.class);
    public static final DataClassEnum TELETEXT = new DataClassEnum("TeletextData", 89, Data.class);
    public static final DataClassEnum TIMECODE = new DataClassEnum("TimecodeData", 90, Timecode.class);
    public static final DataClassEnum TIME = new DataClassEnum("TimeData", 92, Time.class);
    public static final DataClassEnum TTX = new DataClassEnum("TTXData", 100, Data.class);
    public static final DataClassEnum CAD = new DataClassEnum("ContentAdvisoryDescriptorData", 110, Data.class);
    public static final DataClassEnum AUDIO_MONITORING = new DataClassEnum("AudioMonitoring", 120, Data.class);
    public static final DataClassEnum LOUDNESS_MEASUREMENT = new DataClassEnum("LoudnessMeasurementData", 122, Data.class);
    public static final DataClassEnum DOLBY_VANC = new DataClassEnum("DolbyVancData", 124, Data.class);
    public static final DataClassEnum SELF_DIAG = new DataClassEnum("SelfDiagData", 125, Data.class);
    public static final DataClassEnum X_POINT = new DataClassEnum("XPointData", 130, Data.class);
    public static final DataClassEnum AUDIO_SCALE = new DataClassEnum("AudioScale", 140, Data.class);
    public static final DataClassEnum CHANNEL = new DataClassEnum("ChannelData", 150, Data.class);
    public static final DataClassEnum EQUIPMENT = new DataClassEnum("EquipmentData", 1000, Equipment.class);
    public static final DataClassEnum CLUSTER = new DataClassEnum("ClusterData", 1001, Cluster.class);
    public static final DataClassEnum FRAME = new DataClassEnum("FrameData", 1002, Frame.class);
    public static final DataClassEnum SLOT = new DataClassEnum("SlotData", 1003, Slot.class);
    public static final DataClassEnum CARD = new DataClassEnum("CardData", 1004, Card.class);
    public static final DataClassEnum HEAD = new DataClassEnum("HeadData", 1005, Head.class);
    public static final DataClassEnum HEAD_CALIBRATION = new DataClassEnum("HeadCalibrationData", 1006, Data.class);
    public static final DataClassEnum DEVICE = new DataClassEnum("DeviceData", 1007, Data.class);
    public static final DataClassEnum OPTION_PROPERTY = new DataClassEnum("OptionData", 1008, Option.class);
    public static final DataClassEnum CARD_UPDATE_STATE = new DataClassEnum("CardUpdateStateData", 2005, CardUpdateState.class);
    public static final DataClassEnum SCTE35 = new DataClassEnum("Scte35Data", 3001, Data.class);
    public static final DataClassEnum TRANSPORT_STREAM = new DataClassEnum("TransportStreamData", 3500, Data.class);

    /** The data of a simple property. */
    public static final Class<?> PROPERTY_DATA_CLASS = ProbingProperty.class;

    /** The data of an option. */
    public static final Class<?> OPTION_PROPERTY_DATA_CLASS = Option.class;

    /** The data of a status. */
    public static final Class<?> STATUS_DATA_CLASS = Status.class;

    /** The data of a status that tells whether a signal is detected. */
    public static final Class<?> DETECTED_STATUS_DATA_CLASS = Status.class;

    /** The data of a status raised when a value crosses a threshold. */
    public static final Class<?> THRESHOLD_STATUS_DATA_CLASS = ThresholdStatus.class;

    private final Class<?> dataClass;

    private DataClassEnum(String name, int value, Class<?> dataClass) {
        super(name, value);
        this.dataClass = dataClass;
    }

    /** The class (the data interface) that the data of this kind implement. */
    public Class<?> getDataClass() {
        return dataClass;
    }

    /** Whether data of the given class are data of this kind. */
    public boolean isAssignableFrom(Class<?> aClass) {
        return dataClass.isAssignableFrom(aClass);
    }

    /** The kind of the given name (the data type of the models), or null. */
    public static DataClassEnum getEnum(String name) {
        return (DataClassEnum) getEnum(DataClassEnum.class, name);
    }

    /** The kind of the given value, or null. */
    public static DataClassEnum getEnum(int value) {
        return (DataClassEnum) getEnum(DataClassEnum.class, value);
    }
}
