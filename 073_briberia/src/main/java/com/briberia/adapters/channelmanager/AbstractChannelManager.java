/*
 * Manages channels for subclasses that supply storage through getChannels, createLevel,
 * doAddChannels and updateChannel, and tries to give each channel provider one template channel. A
 * channel's provider is found from the URI in its "video_1" item, looked up through
 * ChannelProviderFactory. getChannelTemplate finds or promotes the template for a provider and
 * memoizes it in templateCache, checking the cached entry again on each read.
 * removeDuplicateTemplates and the event hooks for load, URI change and delete call it to bring
 * the template flags back in line. Applying a template hands the field copying to the provider's
 * own updateChannelWithTemplate.
 */
package com.briberia.adapters.channelmanager;

import com.briberia.adapters.channelprovider.ChannelProvider;
import com.briberia.adapters.channelprovider.ChannelProviderFactory;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.store.ProgressMonitorInterface;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.channel.ChannelBean;
import com.briberia.monako.data.bean.channel.ChannelItemBean;
import com.briberia.monako.data.util.BeanComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractChannelManager implements ChannelManager {
  private static final Log                                 log                              =  LogFactory.getLog(AbstractChannelManager.class);

  public static final int                                  DB_FRIENDLY_NAME_SIZE            = 60;
  public static final String                               GLOBAL_ALARM_NAME_PREFIX         = "GlobalAlarm_";
  /**
   * 60 - "GlobalAlarm_".length() (12) = 48, so a channel name still fits the 60-character database
   * column after the global alarm prefix is added.
   */
  public static final int                                  BIGGEST_CHANNEL_FRIENDLY_NAME_SIZE      = DB_FRIENDLY_NAME_SIZE - GLOBAL_ALARM_NAME_PREFIX.length();

  /**
   * A cached entry can go stale when its flag or URI changes, so getChannelTemplate checks it
   * before returning it.
   */
  protected Map<ChannelProvider, ChannelBean> templateCache = Collections.synchronizedMap(new HashMap<ChannelProvider, ChannelBean>());
  
  protected abstract List<ChannelBean> getChannels() throws Exception;
  
  protected abstract void createLevel(String levelId) throws Exception;

  protected abstract void doAddChannel(ChannelBean channel) throws Exception;
  protected abstract void doAddChannels(List<ChannelBean> channel) throws Exception;

  /**
   * Calls createLevel for the level of every item, including levels that repeat across items.
   */
  protected void createMissingLevels(ChannelBean channel) throws Exception {
    if (channel == null) return;

    for (ChannelItemBean item : channel.getChannelItems()) {
      createLevel(item.getLevelId());
    }
  }

  /**
   * Works in three steps: return the cached template if it still holds, otherwise return the first
   * template whose video_1 URI the provider owns, otherwise promote the first non-template channel
   * of that provider. Returns null when the provider is null or has no channels.
   */
  public ChannelBean getChannelTemplate(ChannelProvider channelProvider) throws Exception {
    if (channelProvider == null) return null;
    
    ChannelBean cachedTemplate = templateCache.get(channelProvider);
    if (cachedTemplate != null) {
      // The cached channel must still be flagged as a template and its URI must still resolve to
      // this same provider instance; otherwise the entry is dropped and a search follows.
      if (cachedTemplate.isTemplate() && getChannelProviderNoException(cachedTemplate) == channelProvider) return cachedTemplate;
      templateCache.remove(channelProvider);
    }

    List<ChannelBean> channels = getChannels();
    
    for (ChannelBean channel : getChannels()) {
      if (channel.isTemplate()) {
        ChannelItemBean item = channel.getChannelItem("video_1");
        if (item == null) continue;
        String video1Uri = item.getValue();
        if (StringUtils.isEmpty(video1Uri)) continue;
        if (channelProvider.isOwner(video1Uri)) {
          templateCache.put(channelProvider, channel);
          return channel;
        }
      }
    }

    // Sorting with BeanComparator makes the promoted channel depend on that ordering rather than
    // on storage order.
    Collections.sort(channels, new BeanComparator());

    // It seems there is no template. Let's set one! Pick the first channel we find
    // that belongs to this channel provider
    for (ChannelBean channel : channels) {
      if (channel.isTemplate()) continue;
      ChannelProvider currentChannelProvider = getChannelProviderNoException(channel);
      if (currentChannelProvider == null || currentChannelProvider != channelProvider) continue;
      // The promotion is persisted through updateChannel before it is cached.
      channel.setTemplate(true);
      updateChannel(channel);
      templateCache.put(channelProvider, channel);
      return channel;
    }
    
    return null;
  }

  /**
   * Its exception messages are reused by setAsTemplate, which adds its own sentence to them.
   */
  private ChannelProvider getChannelProvider(ChannelBean channel) throws Exception {
    ChannelItemBean item = channel.getChannelItem("video_1");
    if (item == null) throw new Exception("The video URI is not set.");

    String video1Uri = item.getValue();
    if (StringUtils.isEmpty(video1Uri)) throw new Exception("The video URI is not set.");

    ChannelProvider provider = ChannelProviderFactory.getInstance().getChannelProvider(video1Uri);
    if (provider == null) throw new Exception("The channel doesn't match any channel provider.");

    return provider;
  }

  /**
   * Any failure to resolve, such as a missing video_1 item, an empty URI or no matching provider,
   * becomes null.
   */
  public ChannelProvider getChannelProviderNoException(ChannelBean channel) {
    try {
      return getChannelProvider(channel);
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public void setAsTemplate(ChannelBean channel) throws Exception {
    if (channel == null) return;
    ChannelProvider provider = null;

    try {
      provider = getChannelProvider(channel);
    } catch (Exception e) {
      throw new Exception(e.getMessage() + " Can't set the channel as a template.");
    }

    removeDuplicateTemplates();
    ChannelBean previousTemplate = getChannelTemplate(provider);
    if (previousTemplate != null && previousTemplate != channel) {
      previousTemplate.setTemplate(false);
      updateChannel(previousTemplate);
    }
    if (!channel.isTemplate()) {
      channel.setTemplate(true);
      updateChannel(channel);
    }
  }
  
  @Override
  public boolean canBeSetAsTemplate(ChannelBean channel) {
    if (channel == null) return false;

    try {
      getChannelProvider(channel);
      return true;
    } catch (Exception e) {
      return false;
    }
  }
  
  /**
   * Clears the cache, demotes extra templates, then gives each provider that has no template its
   * first channel in sort order as template. A failure stops the pass and is only logged.
   */
  @Override
  public void onChannelsLoad() {
    templateCache.clear();

    try {
      Set<ChannelProvider> providersWithoutTemplate = removeDuplicateTemplates();
      for (ChannelProvider provider : providersWithoutTemplate) {
        getChannelTemplate(provider);
      }
    } catch (Exception e) {
      log.error("Unable to validate integrity.", e);
    }
  }
  
  /**
   * Keeps the first template seen for each provider, in getChannels order, and demotes any later
   * template and any template with no provider. For example, A (P, not template), B (P, template),
   * C (P, template): A puts P in the set without a template, B moves P to the set with one, and C
   * is demoted, so the result is empty.
   */
  private Set<ChannelProvider> removeDuplicateTemplates() throws Exception {
    Set<ChannelProvider> providersWithTemplate = new HashSet<ChannelProvider>();
    Set<ChannelProvider> providersWithoutTemplate = new HashSet<ChannelProvider>();

    for (ChannelBean channel : getChannels()) {
      ChannelProvider provider = getChannelProviderNoException(channel);
      if (provider == null) {
        if (channel.isTemplate()) {
          channel.setTemplate(false);
          updateChannel(channel);
        }
      } else {
        if (channel.isTemplate()) {
          if (providersWithTemplate.contains(provider)) {
            channel.setTemplate(false);
            updateChannel(channel);
          } else {
            providersWithTemplate.add(provider);
            providersWithoutTemplate.remove(provider);
          }
        } else {
          // A provider is reported only if no template for it has been seen yet; a later template
          // removes it again at the else branch above.
          if (!providersWithTemplate.contains(provider)) providersWithoutTemplate.add(provider);
        }
      }
    }
    return providersWithoutTemplate;
  }

  @Override
  public void onVideoUriChange(ChannelBean channel, String oldVideoUri) {
    try {
      ChannelProvider oldChannelProvider = ChannelProviderFactory.getInstance().getChannelProvider(oldVideoUri);
      ChannelProvider newChannelProvider = getChannelProviderNoException(channel);
      if (oldChannelProvider != null && oldChannelProvider == newChannelProvider) return;
      if (channel.isTemplate()) {
        channel.setTemplate(false);
        updateChannel(channel);
        getChannelTemplate(oldChannelProvider);
      }
      getChannelTemplate(newChannelProvider);
    } catch (Exception e) {
      log.error("Unable to update template status.", e);
    }
  }
  
  @Override
  public void onChannelDelete(ChannelBean channel) {
    try {
      // Only a template's deletion affects other channels; the flag is cleared in memory only, and
      // the cache entry is removed so the lookup scans again instead of returning this channel.
      if (!channel.isTemplate()) return;
      channel.setTemplate(false);
      ChannelProvider provider = getChannelProviderNoException(channel);
      if (provider != null) {
        templateCache.remove(provider);
        getChannelTemplate(provider);
      }
    } catch (Exception e) {
      log.error("Unable to update template status.", e);
    }
  }

  @Override
  public void updateTemplateCache(ChannelBean channel) {
    try {
      if (!channel.isTemplate()) return;
      ChannelProvider provider = getChannelProviderNoException(channel);
      if (provider != null) {
        templateCache.put(provider, channel);
      }
    } catch (Exception e) {
      log.error("Unable to update template status.", e);
    }
  }

  @Override
  public boolean doesChannelExistWithVideo1Uri(String videoUri) throws Exception {
    return getChannelByVideo1Uri(videoUri) != null;
  }

  /**
   * Returns the first channel whose video_1 value equals the argument exactly; channels with an
   * empty value are skipped, so a null or empty argument never matches.
   */
  @Override
  public ChannelBean getChannelByVideo1Uri(String videoUri) throws Exception {
    for (ChannelBean channel : getChannels()) {
      ChannelItemBean item = channel.getChannelItem("video_1");
      if (item == null) continue;
      String channelVideoUri = item.getValue();
      if (StringUtils.isEmpty(channelVideoUri)) continue; 
      if (StringUtils.equals(channelVideoUri, videoUri)) return channel;
    }
    return null;
  }
  
  /**
   * Unlike addChannels, this passes the channel straight to doAddChannels without calling
   * createMissingLevels.
   */
  public final void addChannel(ChannelBean channel) throws Exception {
    if (channel == null) return;
    doAddChannels(Arrays.asList(new ChannelBean[] { channel }));
  }
  
  /**
   * Levels for every channel are created before the whole list is added in one doAddChannels call;
   * a null entry creates no levels.
   */
  public final void addChannels(List<ChannelBean> channels) throws Exception {
    if (channels == null) return;
    for (ChannelBean channel : channels) {
      createMissingLevels(channel);
    }
    doAddChannels(channels);
  }
  
  public int getMaximumNumberOfChannels() {
    return NativeInfo.isRainbow() ? KIP_MAX_CHANNEL_COUNT : KX_MAX_CHANNEL_COUNT;
  }
  
  /**
   * Truncates the channel's friendly name down to 48 characters and replaces all
   * instances of "/" with spaces
   * 
   * @param name The friendly name
   * @return The friendly name with /  replaced with " " and truncated to 48 characters
   */
  public static String filterChannelName(String name) {
    if (name == null) return null;
    
    if (name.contains("/")) {
      name = name.replaceAll("/", " ");
    }
    if (name.length() > BIGGEST_CHANNEL_FRIENDLY_NAME_SIZE) {
      name = name.substring(0, BIGGEST_CHANNEL_FRIENDLY_NAME_SIZE);
    }
    return name;
  }

  /**
   * Runs only for a flagged template with a resolvable provider and targets channels whose
   * provider is the same instance. Each of those is persisted and returned whatever
   * updateChannelWithTemplate reports. Progress advances once per channel, including skipped ones.
   */
  public List<ChannelBean> applyTemplateToAllChannels(ChannelBean template, String levelId, ProgressMonitorInterface monitor) throws Exception {
    List<ChannelBean> modifiedChannels = new ArrayList<ChannelBean>();

    if (template == null || !template.isTemplate()) return modifiedChannels;

    ChannelProvider templateChannelProvider = getChannelProviderNoException(template);
    if (templateChannelProvider == null) return modifiedChannels;
    
    List<ChannelBean> channels = getChannels();
    if (monitor != null) {
      monitor.setIndeterminate(false);
      monitor.setMaximum(channels.size());
    }
    for (ChannelBean channel : channels) {
      if (monitor != null) monitor.increaseProgress(1);
      if (channel.isTemplate()) continue;
      ChannelProvider channelProvider = getChannelProviderNoException(channel);
      if (channelProvider == templateChannelProvider) {
        updateChannelWithTemplate(channelProvider, template, channel, levelId);
        updateChannel(channel);
        modifiedChannels.add(channel);
      }
    }

    return modifiedChannels;
  }

  @Override
  public List<ChannelBean> applyTemplateToSelectedChannels(List<ChannelBean> selectedChannels,
      String levelId, ProgressMonitorInterface monitor) throws Exception {
    return applyTemplateToSelectedChannels(selectedChannels, levelId, null, monitor);
  }
    
  /**
   * With a null template each channel uses its own provider's template and template channels are
   * skipped. With an explicit template, template channels are processed too and the given template
   * is applied whatever provider it belongs to. Channels are not persisted here, and only those
   * for which the provider reports a change are returned.
   */
  @Override
  public List<ChannelBean> applyTemplateToSelectedChannels(List<ChannelBean> selectedChannels,
      String levelId, ChannelBean template, ProgressMonitorInterface monitor) throws Exception {
    List<ChannelBean> modifiedChannels = new ArrayList<ChannelBean>(selectedChannels.size());
    
    if (monitor != null) {
      monitor.setIndeterminate(false);
      monitor.setMaximum(selectedChannels.size());
    }
    for (ChannelBean channel : selectedChannels) {
      if (monitor != null) monitor.increaseProgress(1);
      if (template == null && channel.isTemplate()) continue;
      ChannelProvider channelProvider = getChannelProviderNoException(channel);
      if (channelProvider == null) continue;

      ChannelBean currentTemplate = template;
      if (currentTemplate == null) currentTemplate = getChannelTemplate(channelProvider);
      if (currentTemplate == null) continue;
      
      boolean updated = updateChannelWithTemplate(channelProvider, currentTemplate, channel, levelId);
      if (updated) modifiedChannels.add(channel);
    }
    
    return modifiedChannels;
  }
  
  private boolean updateChannelWithTemplate(ChannelProvider channelProvider, ChannelBean template,
      ChannelBean channel, String levelId) throws Exception {
    return channelProvider.updateChannelWithTemplate(template, channel, levelId);
  }

  /**
   * Counts stored channel beans through the DAO instead of through the subclass's getChannels.
   */
  public int getDBChannelCount() throws Exception {
    BeanDAO<ChannelBean> channelDao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.CHANNEL);
    return channelDao.count(null);
  }
}
