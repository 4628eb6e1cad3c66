package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;
import java.util.*;

/**
 * The base of the properties of a probing entity: enabled or not, with their calibrations, and
 * stamped with the timecode of their video.
 */
public abstract class AbstractProbingPropertyData extends EntityPropertyData implements ProbingProperty {
    private boolean enabled = true;
    private Map<String, Calibration> calibrations = new HashMap<String, Calibration>();
    private TimecodeSource timecodeSource;

    protected AbstractProbingPropertyData(URINode uri, DataClassEnum dataClassEnum, Data parent) {
        super(uri, dataClassEnum, parent);
    }

    public boolean isProbingProperty() {
        return true;
    }

    public boolean isControl() {
        return this instanceof Control;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void addCalibration(String name, Calibration calibration) {
        calibrations.put(name, calibration);
    }

    public Calibration getCalibration(String name) {
        return calibrations.get(name);
    }

    public void setTimecodeSource(TimecodeSource timecodeSource) {
        this.timecodeSource = timecodeSource;
    }

    /** The packed timecode of the video this property belongs to, or 0 when it has none. */
    public long getPackedTimecode() {
        return timecodeSource == null ? 0 : timecodeSource.getPackedTimecode();
    }
}
