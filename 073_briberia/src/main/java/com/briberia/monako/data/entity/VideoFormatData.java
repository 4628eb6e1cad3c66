package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;
import java.util.*;

/**
 * The live data of VideoFormat.
 */
public class VideoFormatData extends EntityData implements VideoFormat {
    private String currentFormatName;
    private Map<String, StatusData> statuses = new HashMap<String, StatusData>();
    private com.briberia.monako.data.types.VideoFormats currentFormat;

    public VideoFormatData(URINode uri, Data parent) {
        super(uri, DataClassEnum.VIDEO_FORMAT, parent);
    }

    public String getCurrentFormatName() {
        return currentFormatName;
    }

    public void setCurrentFormatName(String currentFormatName) {
        this.currentFormatName = currentFormatName;
    }

    public Status getStatus(String id) {
        return statuses.get(id);
    }

    public void addStatusData(StatusData status) {
        statuses.put(status.getId(), status);
    }

    public com.briberia.monako.data.types.VideoFormats getCurrentFormat() {
        return currentFormat;
    }

    public void setCurrentFormat(com.briberia.monako.data.types.VideoFormats currentFormat) {
        this.currentFormat = currentFormat;
    }
}
