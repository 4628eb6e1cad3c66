/*
 * Builds channels from a template by rewriting URIs: where a template item value shares a leading
 * part with the template's video_1 URI, that part is replaced with a new video URI. createChannels
 * gets the template from ChannelManagerFactory, or from getDefaultTemplate if the manager has
 * none. It then asks the subclass for video URIs, builds one channel through createChannel for
 * each URI the manager does not already know, and registers the batch. updateChannelWithTemplate
 * applies the same rewriting to an existing channel. Each rewrite normalizes the template value
 * through UriNormalizer, matches prefixes on segment boundaries, and may drop up to two trailing
 * segments from both video URIs.
 */
package com.briberia.adapters.channelprovider;

import com.briberia.adapters.channelmanager.AbstractChannelManager;
import com.briberia.adapters.channelmanager.ChannelManagerFactory;
import com.briberia.commons.store.ProgressMonitorInterface;
import com.briberia.monako.data.bean.channel.ChannelBean;
import com.briberia.monako.data.bean.channel.ChannelItemBean;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractChannelProvider implements ChannelProvider
{
	private static final Log log = LogFactory.getLog(AbstractChannelProvider.class);	
	
	public abstract List<String> getVideoUriList(String elementUri);
	public abstract ChannelBean getDefaultTemplate(String elementUri);
						
	/**
	 * Hooks for subclasses. A null return leaves the path or friendly name unset when the template
	 * provides none.
	 */
	public String generateChannelName(String videoUri) { return null; }
	public String generateChannelPath(String videoUri) { return null; }
	
	@Override
	public List<ChannelBean> createChannels(String elementUri, ProgressMonitorInterface monitor)
		throws Exception
	{
		// Set only when the template came from getDefaultTemplate. The first channel actually
		// built is then flagged as the template, and the flag is cleared so no later channel gets
		// it.
		boolean setChannelAsTemplate = false;
		ChannelBean template = ChannelManagerFactory.getInstance().getChannelTemplate(this);
		if(template == null)
		{
			template = getDefaultTemplate(elementUri);
			setChannelAsTemplate = true;
		}
		
		List<ChannelBean> createdChannels = new ArrayList<ChannelBean>();

		if(log.isDebugEnabled())
			log.debug("Getting video URIs for: "+elementUri+" ...");
		List<String> videoUris = getVideoUriList(elementUri);
		if(log.isDebugEnabled())
			log.debug("Generating channels for: "+elementUri+" ...");
		// A null list means there is nothing to do, and the empty list returns without touching
		// the monitor or the manager.
		if(videoUris == null)
			return createdChannels;
		
		if(monitor != null)
		{
			monitor.setIndeterminate(false);
			monitor.setMaximum(videoUris.size());
		}
		for(String videoUri : videoUris)
			{
				// Progress advances once per URI, whether it is skipped or not, so it reaches the
				// maximum set above.
				if(monitor != null)
					monitor.increaseProgress(1);
				// Skips any video URI that the manager already reports as the video_1 of a
				// channel.
				if(!ChannelManagerFactory.getInstance().doesChannelExistWithVideo1Uri(videoUri))
				{						
					ChannelBean channel = createChannel(template, videoUri);
					if(channel == null)
						continue;
					if(setChannelAsTemplate)
					{
						channel.setTemplate(true);
						setChannelAsTemplate = false;
					}
					createdChannels.add(channel);
				}
				else
				{
					if(log.isDebugEnabled())
						log.debug("The channel already exist with video: "+videoUri+".");
				}
			}

		// Channels are handed to the manager in one batch, and only when at least one was built.
		if(createdChannels.size() != 0)
		{
			if(log.isDebugEnabled())
				log.debug("Channels generated for: "+elementUri+".");
			ChannelManagerFactory.getInstance().addChannels(createdChannels);
		}
		else
		{
			if(log.isDebugEnabled())
				log.debug("No channels generated for: "+elementUri+".");			
		}
		
		return createdChannels;
	}

	/**
	 * Returns null when the template, the video URI or the template's video_1 value is missing.
	 */
	public ChannelBean createChannel(ChannelBean template, String videoUri)
	{
		if(template == null)
			return null;
		if(videoUri == null)
			return null;
		String templateVideoUri = getVideo1Uri(template); 
		if(templateVideoUri == null)
			return null;

		ChannelBean newChannel = new ChannelBean();

		if(!StringUtils.isEmpty(template.getPathUri()))
		{
			String pathUri = generateChannelItem(templateVideoUri, videoUri, template.getPathUri());
			if(pathUri != null)
			{
				newChannel.setPathUri(pathUri);
				String path = ChannelManagerFactory.getInstance().getFriendlyNameForUri(pathUri);
				if(path != null)
					newChannel.setPath(path);
			}
		}
		// A path of "/" counts as unset, so the subclass hook is tried as a fallback.
		if(StringUtils.isEmpty(newChannel.getPath()) || 
			"/".equals(newChannel.getPath()))
		{
			String path = generateChannelPath(videoUri);
			if(path != null)
				newChannel.setPath(path);
		}

		if(!StringUtils.isEmpty(template.getNameUri()))
		{
			String nameUri = generateChannelItem(templateVideoUri, videoUri, template.getNameUri());
			if(nameUri != null)
			{
				newChannel.setNameUri(nameUri);
				String name = ChannelManagerFactory.getInstance().getFriendlyNameForUri(nameUri);
				if(name != null)
				{
					name = AbstractChannelManager.filterChannelName(name);
					newChannel.setFriendlyName(name);
				}
			}
		}
		if(StringUtils.isEmpty(newChannel.getFriendlyName()))
		{
			String name = generateChannelName(videoUri);
			if(name != null)
				newChannel.setFriendlyName(name);
		}
			
		// Each template level is mapped in turn. A level whose value has no matching prefix gets a
		// null mapping and is left out of the new channel.
		for(ChannelItemBean item : template.getChannelItems())
		{
			String levelId = item.getLevelId();
			String itemValue = generateChannelItem(template, videoUri, levelId);
			if(itemValue != null)
				newChannel.addChannelItem(new ChannelItemBean(levelId, itemValue));
		}
		
		return newChannel;
	}
	
	@Override
	public boolean updateChannelWithTemplate(ChannelBean template, ChannelBean channel, String levelId)
		throws Exception
	{
		// Items are rewritten from the template's video_1 URI to this channel's own video_1 URI.
		String videoUri = getVideo1Uri(channel);
		if(channel == null)
			return false;
		
		boolean updated = false;
		for(ChannelItemBean templateItem : template.getChannelItems())
		{
			String currentLevelId = templateItem.getLevelId();
			// A null levelId applies every template level; otherwise only the matching level is
			// rewritten.
			if(levelId != null && !levelId.equals(currentLevelId))
				continue;
			
			String itemValue = generateChannelItem(template, videoUri, currentLevelId);
			if(itemValue != null)
			{
				// An existing item is overwritten in place, and a missing one is added.
				ChannelItemBean channelItem = channel.getChannelItem(currentLevelId);
				if(channelItem == null)
					channel.addChannelItem(new ChannelItemBean(currentLevelId, itemValue));
				else
					channelItem.setValue(itemValue);
				updated = true;
			}
		}

		// The manager is told only when at least one item changed, and the return value reports
		// whether that happened.
		if(updated)
		{
			ChannelManagerFactory.getInstance().updateChannel(channel);
			return true;
		}

		return false;
	}

	public String generateChannelItem(ChannelBean template, String videoUri, String levelId)
	{
		// Looks up the template's value at levelId and maps it. The result is null if the template
		// lacks a video_1 item or that level.
		String templateVideoUri = getVideo1Uri(template); 
		if(templateVideoUri == null)
			return null;
		ChannelItemBean templateItem = template.getChannelItem(levelId);
		if(templateItem == null)
			return null;
		String templateUri = templateItem.getValue();
		
		return generateChannelItem(templateVideoUri, videoUri, templateUri);
	}
	
	private String getVideo1Uri(ChannelBean channel)
	{
		if(channel == null)
			return null;
		ChannelItemBean videoItem = channel.getChannelItem(VIDEO1_LEVEL_ID); 
		if(videoItem == null)
			return null;
		return videoItem.getValue();
	}
	
	/**
	 * Normalizes only the template value, runs the match allowing up to two segment removals, then
	 * converts a normalized result back into router form.
	 */
	public String generateChannelItem(String templateVideoUri, String videoUri, String templateUri)
	{
		templateUri = UriNormalizer.normalizeValue(templateUri);
		String value = generateChannelItem(templateVideoUri, videoUri, templateUri, 2);
		value = UriNormalizer.deNormalizeValue(value);
		return value;
	}
	
	private String generateChannelItem(String templateVideoUri, String videoUri, String templateUri, int removableSegmentCount)
	{
		if(StringUtils.isEmpty(templateVideoUri))
			return null;
		if(StringUtils.isEmpty(videoUri))
			return null;
		if(StringUtils.isEmpty(templateUri))
			return null;
		
		if(templateUri.startsWith(templateVideoUri) && isSegmentBoundary(templateUri, templateVideoUri))
			return videoUri + templateUri.substring(templateVideoUri.length());

		// Retry with the last path segment stripped from both video URIs
		if(removableSegmentCount > 0)
			return generateChannelItem(
				removeLastSegment(templateVideoUri), removeLastSegment(videoUri), 
				templateUri, removableSegmentCount-1);

		return null;
	}

	private boolean isSegmentBoundary(String uri, String prefix)
	{
		if(uri.length() == prefix.length() || prefix.endsWith("/"))
			return true;
		char next = uri.charAt(prefix.length());
		return next == '/' || next == '#' || next == '?';
	}

	private String removeLastSegment(String uri)
	{
		if(uri == null)
			return null;
		int lastSlashIndex = uri.lastIndexOf('/');
		if(lastSlashIndex == -1)
			return null;
		String answer = uri.substring(0, lastSlashIndex);
		if(answer.endsWith(":/"))
			return null;
		if(answer.endsWith(":"))
			return null;
		return answer;
	}
	
	/**
	 * Default colour for every channel; subclasses may override it per channel.
	 */
	public Color getProviderColor(ChannelBean channel)
	{
		return Color.WHITE;
	}
}
