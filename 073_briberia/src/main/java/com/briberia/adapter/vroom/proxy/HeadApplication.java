package com.briberia.adapter.vroom.proxy;

import java.awt.Color;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import com.briberia.adapter.vroom.message.Message;
import com.briberia.adapter.vroom.message.Result;

/**
 * What a head's application does for its head service: its room and layouts, its widgets'
 * channels, full screen zones, and the commands of the wall's users.
 */
public interface HeadApplication {

    void setRoom(URL roomUrl);

    void loadHeadLayout(String layout);

    void saveLayout(String layout);

    void toggleSafeArea();

    void toggleAspectRatio();

    void toggleAspectRatio(String widgetName);

    void unlatchStatus();

    void toggleUnderScan();

    void triggerSourceSelection(int x, int y);

    String triggerAudioMonitoringSourceSelection();

    void triggerLoadLayoutSelection();

    void triggerSaveLayoutSelection();

    boolean assignChannel(String channelUri, String widgetName) throws URISyntaxException;

    String getChannelUri(String widgetName);

    void showFullscreen(FullscreenZoneInfo zone, URL layoutURL, URI channelURI);

    void hideFullscreen(String zoneUUID);

    void toggleFullScreen(int x, int y, int userHash);

    void hideDashBoard();

    boolean setVideoBorderColor(String widgetName, Color color);

    Result handleMessage(Message message);

    void clean();
}
