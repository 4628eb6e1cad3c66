package com.briberia.monako.data.types;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/**
 * The extended data services (XDS) that a 608 caption stream carries: the text of each kind of
 * data, when it was last received, and which kinds changed since the listeners last looked.
 */
public class XDSDataModel {

    /** The classes of XDS packets. */
    public enum XDSDataClass { CURRENT, FUTURE, CHANNEL, MISCELLANEOUS, PUBLIC_SERVICE }

    /** The kinds of XDS data. */
    public enum XDSDataTypes {
        PROGRAM_ID, PROGRAM_LENGTH, PROGRAM_NAME, PROGRAM_TYPE, VCHIP_RATING, CGMS_A, APS,
        ANALOG_SOURCE, PROGRAM_DESC, ELAPSED_TIME, NETWORK_NAME, STATION_ID, TSID, TIME_DATE,
        TIMEZONE, CHANNEL_NUMBER
    }

    /** The V-chip rating of the program. */
    public enum VChipRating {
        DEFAULT, TV_Y, TV_Y7, TV_G, TV_PG, TV_14, TV_MA, G, PG, PG_13, R, NC_17, X, NOT_RATED;

        /** The classpath image of the rating (e.g. images/TV_PG.png beside the VChip widget); none for DEFAULT. */
        public String imagePath() {
            return this == DEFAULT ? null : "images/" + name() + ".png";
        }
    }

    private final Map<XDSDataTypes, String> data = new EnumMap<XDSDataTypes, String>(XDSDataTypes.class);
    private final Map<XDSDataTypes, Long> timestamps = new EnumMap<XDSDataTypes, Long>(XDSDataTypes.class);
    private final Set<XDSDataTypes> changed = EnumSet.noneOf(XDSDataTypes.class);
    private final Set<XDSDataTypes> updated = EnumSet.noneOf(XDSDataTypes.class);
    private VChipRating vchipRating = VChipRating.DEFAULT;
    private boolean vchipRatingChanged;

    /** Sets the text of a kind of data, received at the given time. */
    public void setXDSData(XDSDataTypes type, String value, long timestamp) {
        String old = data.put(type, value);
        if (value == null ? old != null : !value.equals(old)) {
            changed.add(type);
        }
        timestamps.put(type, timestamp);
        updated.add(type);
    }

    public String getXDSData(XDSDataTypes type) {
        String s = data.get(type);
        return s == null ? "" : s;
    }

    public boolean isChanged(XDSDataTypes type) {
        return changed.contains(type);
    }

    /** When the kind of data was last received, or 0. */
    public long getTimestamp(XDSDataTypes type) {
        Long t = timestamps.get(type);
        return t == null ? 0L : t.longValue();
    }

    /** Whether the kind of data was received since the last look; the look forgets it. */
    public boolean isUpdated(XDSDataTypes type) {
        return updated.remove(type);
    }

    /** Forgets a kind of data that is no longer received. */
    public void resetXDSData(XDSDataTypes type) {
        if (data.remove(type) != null) {
            changed.add(type);
        }
        timestamps.remove(type);
        if (type == XDSDataTypes.VCHIP_RATING) {
            setVChipRating(VChipRating.DEFAULT);
        }
    }

    public VChipRating getVChipRating() {
        return vchipRating;
    }

    public void setVChipRating(VChipRating rating) {
        if (rating != vchipRating) {
            vchipRating = rating;
            vchipRatingChanged = true;
        }
    }

    public boolean isVChipRatingChanged() {
        return vchipRatingChanged;
    }

    /** Forgets which kinds changed. */
    public void clearChanges() {
        changed.clear();
        vchipRatingChanged = false;
    }

    /** Forgets all the data. */
    public void clear() {
        for (XDSDataTypes type : XDSDataTypes.values()) {
            resetXDSData(type);
        }
    }

    /** Takes the data of another model; the kinds whose text differs are marked changed. */
    public void update(XDSDataModel other) {
        for (XDSDataTypes type : XDSDataTypes.values()) {
            String value = other.data.get(type);
            if (value == null) {
                resetXDSData(type);
            } else {
                setXDSData(type, value, other.getTimestamp(type));
            }
        }
        setVChipRating(other.vchipRating);
    }
}
