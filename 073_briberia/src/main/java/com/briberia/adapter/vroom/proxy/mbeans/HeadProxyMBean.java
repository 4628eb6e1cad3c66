package com.briberia.adapter.vroom.proxy.mbeans;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Rectangle;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import com.briberia.adapter.vroom.message.Message;
import com.briberia.adapter.vroom.message.Result;
import com.briberia.adapter.vroom.proxy.FullscreenZoneInfo;
import com.briberia.adapter.vroom.proxy.HeadInfo;
import com.briberia.commons.generic.Coordinates;
import com.briberia.commons.management.Pokable;
import com.briberia.monako.data.bean.head.HeadBean;
import com.briberia.monako.data.bean.room.RoomBean;

/**
 * A head service as the wall's other services reach it over JMX, registered under MBEAN_NAME
 * followed by the head number: its head, room and layout, the users' mouse, and the head's
 * commands.
 */
public interface HeadProxyMBean extends Pokable {

    String MBEAN_NAME = "com.briberia.adapter.vroom.proxy.mbeans:type=HeadProxy,head=";

    HeadInfo getHeadInfo();

    RoomBean getRoomBean();

    HeadBean getHeadBean();

    void setRoom(URL roomUrl);

    void enableHead(boolean enabled, String message);

    void setMousePosition(Coordinates position);

    void setMousePosition(Coordinates position, int userHash);

    void mousePress(int eventMask);

    void mouseRelease(int eventMask);

    void hidePopup(int userHash);

    Coordinates getPosition(int userHash);

    int getLastUserHash();

    void loadHeadLayout(String layoutUrl);

    String getCurrentLayout();

    void saveLayout(String url);

    void shutdownHead();

    void toggleSafeArea();

    void toggleAspectRatio();

    void toggleAspectRatio(String widgetName);

    void unlatchStatus();

    void toggleUnderScan();

    void triggerSourceSelection(int x, int y);

    void triggerSourceSelection(int userHash);

    String triggerAudioMonitoringSourceSelection();

    void triggerLoadLayoutSelection();

    void triggerSaveLayoutSelection();

    boolean assignChannel(String channelUri, String monitor) throws URISyntaxException;

    String getChannelUri(String widgetName);

    boolean setVideoBorderColor(String widgetName, Color color);

    void showFullscreen(FullscreenZoneInfo aZoneInfo, URL aFullscreenLayout, URI aChannelURI);

    void hideFullscreen(String aZoneUUID);

    void toggleFullScreen(int x, int y, int userHash);

    void toggleFullScreen(int userHash);

    void hideDashBoard();

    void showAlertMessage(String message);

    String getSystemPropertiesReport();

    void resetJmxConnection();

    int test();

    Result handleMessage(Message message);

    void dumpScreenCapture(String path, String format, Rectangle bounds) throws IOException, AWTException;

    void dumpScreenCapture(String path, String format) throws IOException, AWTException;

    void dumpScreenCapture(String path, Rectangle bounds) throws IOException, AWTException;

    void dumpScreenCapture(String path) throws IOException, AWTException;
}
