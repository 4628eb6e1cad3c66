package com.briberia.adapter.vroom.proxy.mbeans;

import java.io.Serializable;

import com.briberia.monako.data.bean.head.HeadBean;
import com.briberia.monako.data.bean.head.ResolutionSettingsBean;

/**
 * The active configuration of one display head: its size in pixels and rotation, the resolution
 * settings it runs, its SDI scan format and S06 index, and the head and room it shows (none
 * when the head is in no room).
 */
public class X11HeadInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int width;

    private int height;

    private boolean rotation;

    private ResolutionSettingsBean resolutionSettings;

    private HeadBean headBean;

    private String roomUuid;

    private int headNumber;

    public X11HeadInfo(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isRotation() {
        return rotation;
    }

    public void setRotation(boolean rotation) {
        this.rotation = rotation;
    }

    public ResolutionSettingsBean getResolutionSettings() {
        return resolutionSettings;
    }

    public void setResolutionSettings(ResolutionSettingsBean resolutionSettings) {
        this.resolutionSettings = resolutionSettings;
    }

    public HeadBean getHeadBean() {
        return headBean;
    }

    public void setHeadBean(HeadBean headBean) {
        this.headBean = headBean;
    }

    public String getRoomUuid() {
        return roomUuid;
    }

    public void setRoomUuid(String roomUuid) {
        this.roomUuid = roomUuid;
    }

    /** The number of the head (from 0) on this machine. */
    public int getHeadNumber() {
        return headNumber;
    }

    public void setHeadNumber(int headNumber) {
        this.headNumber = headNumber;
    }
}
