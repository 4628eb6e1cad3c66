/*
 * Contract for storing channels and managing one template channel per channel provider,
 * implemented in part by AbstractChannelManager. Callers add and update channels, look channels up
 * by their video_1 URI, and apply templates to all channels or to selected ones. They call the on*
 * hooks after loading, a URI change or a delete so that the template flags and the cached
 * templates stay consistent.
 */
package com.briberia.adapters.channelmanager;

import com.briberia.adapters.channelprovider.ChannelProvider;
import com.briberia.commons.store.ProgressMonitorInterface;
import com.briberia.monako.data.bean.channel.ChannelBean;

import java.util.List;

public interface ChannelManager {
  /**
   * getMaximumNumberOfChannels in AbstractChannelManager picks one of these two limits according
   * to NativeInfo.isRainbow().
   */
  public static final int KIP_MAX_CHANNEL_COUNT = 10000;
  public static final int KX_MAX_CHANNEL_COUNT = 10000;
  
  public void addChannel(ChannelBean channel) throws Exception;
  public void addChannels(List<ChannelBean> channels) throws Exception;

  public int getMaximumNumberOfChannels();

  /**
   * Persists a channel; AbstractChannelManager calls it after every template flag change it wants
   * stored.
   */
  public void updateChannel(ChannelBean channel) throws Exception;

  public ChannelBean getChannelTemplate(ChannelProvider channelProvider) throws Exception;
  public boolean doesChannelExistWithVideo1Uri(String videoUri) throws Exception;
  public ChannelBean getChannelByVideo1Uri(String videoUri) throws Exception;

  public boolean canBeSetAsTemplate(ChannelBean channel);
  public void setAsTemplate(ChannelBean channel) throws Exception;

  public List<ChannelBean> applyTemplateToAllChannels(ChannelBean channel, String levelId, ProgressMonitorInterface monitor) throws Exception;
  public List<ChannelBean> applyTemplateToSelectedChannels(List<ChannelBean> selectedChannels,
      String levelId, ProgressMonitorInterface monitor) throws Exception;
  public List<ChannelBean> applyTemplateToSelectedChannels(List<ChannelBean> selectedChannels,
      String levelId, ChannelBean template, ProgressMonitorInterface monitor) throws Exception;

  /**
   * Expected after channels are loaded; the implementation resets the template cache and rebuilds
   * the template flags.
   */
  public void onChannelsLoad();
  public void onVideoUriChange(ChannelBean channel, String oldVideoUri);
  public void onChannelDelete(ChannelBean channel);
  public void updateTemplateCache(ChannelBean channel);
  
  public String getFriendlyNameForUri(String videoUri);
  public ChannelProvider getChannelProviderNoException(ChannelBean channel);
  public int getDBChannelCount() throws Exception;
}
