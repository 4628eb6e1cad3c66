/*
 * Stand-in for the resolution manager of the card's display heads (the heads and their video
 * modes are a device). It reports one head per screen of this machine's display (under Xvfb, its
 * screens), at the screen's size, unrotated, in the room that the setting
 * com.briberia.adapter.vroom.room names (the room UUID; no room when not set). A resolution set
 * by its friendly name ("1280x720") only changes the size it reports, and its observers are told.
 * As the heads report the mode they detected, an observer is told the current configuration as
 * soon as it attaches.
 */
package com.briberia.adapter.vroom.resolution;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.briberia.adapter.vroom.proxy.mbeans.X11HeadInfo;
import com.briberia.commons.observer.AbstractSubject;
import com.briberia.monako.data.bean.head.ResolutionSettingsBean;
import com.briberia.monako.data.bean.head.SdiResolution;

public final class ResolutionManager extends AbstractSubject {

    public static final String ROOM_KEY = "com.briberia.adapter.vroom.room";

    private static final List<String> FRIENDLY_NAMES =
        Arrays.asList("1024x768", "1280x720", "1280x1024", "1366x768", "1600x1200", "1920x1080", "1920x1200");

    private static ResolutionManager instance;

    private final List<X11HeadInfo> activeConfig = new ArrayList<X11HeadInfo>();

    private final List<SdiResolution> scanFormats = new ArrayList<SdiResolution>();

    private final List<Boolean> automaticDetection = new ArrayList<Boolean>();

    private ResolutionManager() {
        GraphicsDevice[] screens = GraphicsEnvironment.isHeadless() ? new GraphicsDevice[0]
            : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
        int count = Math.max(1, screens.length);
        for (int head = 0; head < count; head++) {
            Rectangle bounds = head < screens.length ? screens[head].getDefaultConfiguration().getBounds()
                : new Rectangle(1920, 1080);
            X11HeadInfo info = new X11HeadInfo(bounds.width, bounds.height);
            info.setResolutionSettings(settings(bounds.width, bounds.height));
            info.setRoomUuid(System.getProperty(ROOM_KEY));
            info.setHeadNumber(head);
            activeConfig.add(info);
            scanFormats.add(SdiResolution.SDI_1080i);
            automaticDetection.add(Boolean.FALSE);
        }
    }

    public static synchronized ResolutionManager getInstance() {
        if (instance == null) {
            instance = new ResolutionManager();
        }
        return instance;
    }

    private static ResolutionSettingsBean settings(int width, int height) {
        ResolutionSettingsBean settings = new ResolutionSettingsBean();
        settings.setUUID(width + "x" + height);
        settings.setFriendlyName(width + "x" + height);
        settings.setHorizontalActive((short) width);
        settings.setVerticalActive((short) height);
        settings.setFrequency((short) 60);
        return settings;
    }

    /** The settings of a head that is in no room: those of the first head's screen. */
    public static ResolutionSettingsBean getDefaultResolutionSettings() {
        X11HeadInfo first = getInstance().activeConfig.get(0);
        return settings(first.getWidth(), first.getHeight());
    }

    /** Attaches the observer and tells it the current configuration. */
    @Override
    public void attach(com.briberia.commons.observer.Observer observer) {
        super.attach(observer);
        observer.update(this);
    }

    public Object getState() {
        return getActiveConfig();
    }

    public synchronized List<X11HeadInfo> getActiveConfig() {
        return new ArrayList<X11HeadInfo>(activeConfig);
    }

    public List<String> getResolutionsFriendlyNames() {
        return FRIENDLY_NAMES;
    }

    public synchronized String getResolutionFriendlyName(int headNumber) {
        X11HeadInfo info = activeConfig.get(headNumber);
        return info.getWidth() + "x" + info.getHeight();
    }

    public String getDetectedResolutionFriendly(int headNumber) {
        return getResolutionFriendlyName(headNumber);
    }

    public synchronized ResolutionSettingsBean getHeadResolutionSettings(int headNumber) {
        return activeConfig.get(headNumber).getResolutionSettings();
    }

    /** Sets the head's resolution ("1280x720"); an unknown name is refused. */
    public void setResolutionFromFriendlyName(int headNumber, String friendlyName) {
        String[] size = friendlyName == null ? new String[0] : friendlyName.trim().split("x");
        if (size.length != 2) {
            throw new IllegalArgumentException("Unknown resolution '" + friendlyName + "'");
        }
        setResolution(headNumber, Integer.parseInt(size[0]), Integer.parseInt(size[1]));
    }

    /** Sets the head's resolution by a friendly name that may go on after its size ("1920x1080 60Hz"). */
    public void setResolutionFromFriendlyName(int headNumber, String friendlyName, SdiResolution scanFormat) {
        java.util.regex.Matcher size = java.util.regex.Pattern.compile("\\s*(\\d+)x(\\d+).*").matcher(
            friendlyName == null ? "" : friendlyName);
        if (!size.matches()) {
            throw new IllegalArgumentException("Unknown resolution '" + friendlyName + "'");
        }
        synchronized (this) {
            scanFormats.set(headNumber, scanFormat);
        }
        setResolution(headNumber, Integer.parseInt(size.group(1)), Integer.parseInt(size.group(2)));
    }

    /** Sets the head's resolution by its settings' UUID (its friendly name here) and scan format. */
    public void setResolution(int headNumber, String resolutionUUID, SdiResolution scanFormat) {
        synchronized (this) {
            scanFormats.set(headNumber, scanFormat);
        }
        setResolutionFromFriendlyName(headNumber, resolutionUUID);
    }

    private void setResolution(int headNumber, int width, int height) {
        synchronized (this) {
            X11HeadInfo info = activeConfig.get(headNumber);
            info.setWidth(width);
            info.setHeight(height);
            info.setResolutionSettings(settings(width, height));
        }
        notifyObservers();
    }

    public synchronized SdiResolution getScanFormat(int headNumber) {
        return scanFormats.get(headNumber);
    }

    public synchronized boolean isAutomaticResolutionDetection(int headNumber) {
        return automaticDetection.get(headNumber);
    }

    public synchronized void setAutomaticResolutionDetection(int headNumber, boolean automatic) {
        automaticDetection.set(headNumber, automatic);
    }
}
