package com.briberia.icontrol.gsm.client;

import java.io.Serializable;

/**
 * The meta-data of one device, as the client classes of this package carry it
 * (frame, rack, slot, label, source, comments).
 */
public class MetaDataValues implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long timestamp;
    private String uri;
    private String type;
    private String label;
    private String shortLabel;
    private String source;
    private String comments;
    private String frame;
    private String rack;
    private String slot;
    private String customInfo;

    /** Creates an empty instance. */
    public MetaDataValues() {
    }

    public MetaDataValues(Long timestamp, String uri, String type, String label, String shortLabel, String source, String comments, String frame, String rack, String slot, String customInfo) {
        this.timestamp = timestamp;
        this.uri = uri;
        this.type = type;
        this.label = label;
        this.shortLabel = shortLabel;
        this.source = source;
        this.comments = comments;
        this.frame = frame;
        this.rack = rack;
        this.slot = slot;
        this.customInfo = customInfo;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getShortLabel() {
        return shortLabel;
    }

    public void setShortLabel(String shortLabel) {
        this.shortLabel = shortLabel;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getFrame() {
        return frame;
    }

    public void setFrame(String frame) {
        this.frame = frame;
    }

    public String getRack() {
        return rack;
    }

    public void setRack(String rack) {
        this.rack = rack;
    }

    public String getSlot() {
        return slot;
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }

    public String getCustomInfo() {
        return customInfo;
    }

    public void setCustomInfo(String customInfo) {
        this.customInfo = customInfo;
    }
}
