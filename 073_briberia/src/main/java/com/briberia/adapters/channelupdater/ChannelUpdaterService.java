package com.briberia.adapters.channelupdater;

import com.briberia.adapters.channelmanager.AbstractChannelManager;
import com.briberia.adapters.generic.UriResolver;
import com.briberia.adapters.gsm.client.spi.AlarmServiceInterfaceFactory;
import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.lang.Serviceable;
import com.briberia.commons.util.URINode;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmConsumer;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOListener;
import com.briberia.monako.dao.DAOListenerMediator;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.dao.constraints.DataConstraintErrorEnum;
import com.briberia.monako.dao.constraints.DataConstraintException;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.BeanURIEncoder;
import com.briberia.monako.data.bean.BeanURIEncoderManager;
import com.briberia.monako.data.bean.alarm.VirtualAlarmBean;
import com.briberia.monako.data.bean.channel.ChannelBean;
import com.briberia.monako.data.bean.channel.ChannelItemBean;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.SerializationUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ChannelUpdaterService implements Serviceable {
	
	private static final Log log = LogFactory.getLog(ChannelUpdaterService.class);
	
	private static final int OVERALL_ALARM_LEVEL_SEQUENCE = 100000;
	private static final String OVERALL_ALARM_LEVEL_TYPE = "alarm";
	/**
	 * The value is "alarm_100000", the channel item key of the overall alarm level.
	 */
	private static final String OVERALL_ALARM_LEVEL = OVERALL_ALARM_LEVEL_TYPE+"_"+OVERALL_ALARM_LEVEL_SEQUENCE;
	
	private static final String GLOBAL_ALARM_NAME_PREFIX = "GlobalAlarm_";
	
	private BeanDAO<ChannelBean> channelDao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.CHANNEL);
	private BeanDAO<VirtualAlarmBean> alarmDao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.VIRTUAL_ALARM);
		
	private DAOListenerMediator<ChannelBean> channelBeanDAOListenerMediator;
	
	private final DAOListener<ChannelBean> channelDaoListener = new DAOListener<ChannelBean>() {
		public void beanAdded(ChannelBean channel) {
			channelAdded(channel);
		}

		public void beanUpdated(ChannelBean channel) {
			channelUpdated(channel);
		}

		public void beanRemoved(String channelUUID) {
			channelRemoved(channelUUID);
		}

		public void daoContentChanged() {
			removeAllChannels();
		}
	};

	private final AlarmConsumer alarmListener = new AlarmConsumer() {
		public void dispatchAlarms(Alarm[] alarms) {
			ChannelUpdaterService.this.dispatchAlarms(alarms);
		}
	};
	
	private final Map<String,ChannelBean> monitoredChannels = Collections.synchronizedMap(new HashMap<String,ChannelBean>());
	private final Map<String,Integer> monitoredUris = Collections.synchronizedMap(new HashMap<String, Integer>());
	private final Map<String,String> textValues = Collections.synchronizedMap(new HashMap<String, String>());
	
	private UpdateTask updateTask;
	
	public ChannelUpdaterService() {
		updateTask = new UpdateTask();
	}
	
	/**
	 * init() runs on its own thread, so start() returns without waiting for the listener to be
	 * registered.
	 */
	public void start(String[] args) throws ServiceException {
		// Initialization is done in a separate thread
		new Thread("ChannelUpdaterInit") {
			public void run() {
				ChannelUpdaterService.this.init();
			}
		}.start();
	}

	public void stop() {
		// Nothing to do
	}

	public void reload(String[] args) throws ServiceException {
		// Nothing to do
	}

	private void init() {
		log.debug("Initializing channel updater service...");
		
		channelBeanDAOListenerMediator = new DAOListenerMediator<ChannelBean>(BeanClassEnum.CHANNEL);
		channelBeanDAOListenerMediator.addDAOListener(channelDaoListener, true);
		
		log.debug("Channel updater service initialized.");
	}
		
	private void channelAdded(ChannelBean channel) {
		if (log.isDebugEnabled()) log.debug("Detected new channel: "+getChannelDebugString(channel));
		addOrUpdateChannel(channel);
	}

	private void channelUpdated(ChannelBean channel) {
		if (log.isDebugEnabled()) log.debug("Detected channel updated: "+getChannelDebugString(channel));
		addOrUpdateChannel(channel);
	}

	/**
	 * The stored copy is what later comparisons use. The URI subscriptions are swapped only for
	 * URIs that actually changed.
	 */
	private void addOrUpdateChannel(ChannelBean channel) {
		// Make a copy of the channel for local use (to detect changes)
		channel = (ChannelBean)channel.clone();
		
		ChannelBean oldChannel = monitoredChannels.get(channel.getUUID());
		monitoredChannels.put(channel.getUUID(), channel);
		
		if (oldChannel == null) {
			if (log.isDebugEnabled()) log.debug("Binding URIs for new channel: "+channel.getUUID());
			activateText(channel.getNameUri());
			activateText(channel.getPathUri());
		} else {
			if (log.isDebugEnabled()) log.debug("Old channel found, updating URIs binding: "+getChannelDebugString(oldChannel));
			if (!StringUtils.equals(channel.getNameUri(), oldChannel.getNameUri())) {
				if (log.isDebugEnabled()) log.debug("ChannelNameUri changed from "+oldChannel.getNameUri()+" to "+channel.getNameUri());
				deactivateText(oldChannel.getNameUri());
				activateText(channel.getNameUri());					
			}
			if (!StringUtils.equals(channel.getPathUri(), oldChannel.getPathUri())) {
				if (log.isDebugEnabled()) log.debug("ChannelPathUri changed from "+oldChannel.getPathUri()+" to "+channel.getPathUri());
				deactivateText(oldChannel.getPathUri());
				activateText(channel.getPathUri());
			}					
		}
	}

	private void channelRemoved(String channelUUID) {
		if (log.isDebugEnabled()) log.debug("Detected channel removed: "+channelUUID);
		
		ChannelBean oldChannel = monitoredChannels.remove(channelUUID);			
		if (oldChannel != null) {
			deactivateText(oldChannel.getNameUri());
			deactivateText(oldChannel.getPathUri());
		}
	}

	/**
	 * The keys are copied under the map lock because channelRemoved() modifies the map, and
	 * iterating a synchronized map requires holding its lock.
	 */
	private void removeAllChannels() {
		List<String> channelUuids;
		synchronized (monitoredChannels) {
			channelUuids = new ArrayList<String>(monitoredChannels.keySet());
		}
		for (String uuid : channelUuids) {
			channelRemoved(uuid);
		}
	}
	
	/**
	 * Subscriptions are reference-counted per URI, because several channels may share one. For
	 * example, two channels with the same name URI give a count of 2, and the alarm service is
	 * only called for the first.
	 */
	private void activateText(String uri) {
		if (!StringUtils.isEmpty(uri)) {
			final int uriMonitorCount = (monitoredUris.containsKey(uri)?monitoredUris.get(uri).intValue():0)+1;
			monitoredUris.put(uri, uriMonitorCount);
			if (uriMonitorCount == 1) {
				if (log.isDebugEnabled()) log.debug("Registering to text: "+uri);
				try {
					AlarmServiceInterfaceFactory.getService().activateAlarm(alarmListener, uri);
				} catch (Exception e) {
					log.error("Unable to register for text: "+uri);
				}
			} else {
				if (log.isDebugEnabled()) log.debug("Text already registred: URI="+uri+", count="+uriMonitorCount);
			}
			
			final String oldText = getResolvedValue(uri);
			if (!StringUtils.isEmpty(oldText)) { // If we already have the text, update the channels
				updateTask.notifyTextUpdate();
			}
		} else {
			// An empty URI subscribes to nothing, but the channel may still need its name or path
			// updated.
			updateTask.notifyTextUpdate(); // Maybe a channel to update
		}
	}
	
	private void deactivateText(String uri) {
		if (!StringUtils.isEmpty(uri)) {
			try {
				// A URI that was never counted gives -1 here. It is still removed and deactivated.
				final int uriMonitorCount = (monitoredUris.containsKey(uri)?monitoredUris.get(uri).intValue():0)-1;
				if (uriMonitorCount <= 0) {
					monitoredUris.remove(uri);
					AlarmServiceInterfaceFactory.getService().deactivateAlarm(alarmListener, uri);
					if (log.isDebugEnabled()) log.debug("Text unregistred: "+uri);
				} else {
					monitoredUris.put(uri, uriMonitorCount);
					if (log.isDebugEnabled()) log.debug("Text still used: URI="+uri+", count="+uriMonitorCount);
				}
			} catch (Exception e) {
				log.error("Unable to unregister for text: "+uri);
			}
		}
	}
	
	private void textUpdated(String uri, String text) {
		if (log.isDebugEnabled()) log.debug("Text updated: URI="+uri+", Text="+text);
		
		String oldText = textValues.get(uri);
		
		// Empty text is ignored, so the last known value stays in textValues and channels are not
		// renamed to an empty name.
		if (StringUtils.isEmpty(text)) {
			if (log.isDebugEnabled()) log.debug("The text is null, ignoring change: URI="+uri);
		} else if (!StringUtils.equals(text, oldText)) {
			textValues.put(uri, text);
			updateTask.notifyTextUpdate();
		} else {
			if (log.isDebugEnabled()) log.debug("The text is the same, ignoring change: URI="+uri+", Text="+text);
		}
	}

	private void dispatchAlarms(Alarm[] alarms) {
		for (Alarm alarm : alarms) {
			if (alarm != null) {
				URI resolvedUri = alarm.getDescriptor().getURI();
				try {
					final UriResolver uriResolver = new UriResolver();
					// The alarm carries the resolved URI. It is mapped back to the unresolved form
					// because textValues and monitoredUris are keyed by the URIs stored on the
					// channels.
					URINode unresolvedUri = uriResolver.getUnresolvedURI(resolvedUri);
					
					textUpdated(unresolvedUri.getURIString(), alarm.getText());
				} catch (Exception e) {
					log.error("Invalid URI:"+resolvedUri);
				}
			}
		}
	}
	
	private class UpdateTask extends Task {

		private static final int DEBOUNCING_DELAY = 10000; // Ten seconds
		
		private volatile boolean somethingToUpdate = false;
		
		private int channelUpdateCount = 0;
		
		public void run() {
			taskStarted();
			
			while (shouldRun()) {
				
				// Every pass clears the flag before the debounce wait, so a notification that
				// arrives during the wait sets it again. The next loop then skips the first wait
				// and starts a fresh ten-second window.
				synchronized (this) {
					if (!somethingToUpdate) {
						log.debug("Waiting for new text...");
						try {
							wait();
						} catch (InterruptedException e) {
							// Do nothing, will continue at the end of the while loop
						}
						log.debug("Awaken.");
					}
					
					somethingToUpdate = false;
				}
				
				log.debug("Sleeping "+(DEBOUNCING_DELAY/1000)+" seconds to see if the status is stable...");
				synchronized (this) {
					try {
						// notifyAll() in notifyTextUpdate ends this wait early. The flag check
						// below decides whether the status counted as stable.
						wait(DEBOUNCING_DELAY);
					} catch (InterruptedException e) {
						// Do nothing, will continue at the end of the while loop
					}
				}
				
				// The update only runs after a full delay with no new notification. A burst of
				// text changes therefore causes a single updateTexts() pass.
				if (somethingToUpdate) {
					log.debug("Going to sleep again, the status is not stable.");
				} else {
					log.debug("The status is stable.");
					
					// Update the texts
					updateTexts();
				}
				
			}
			
			taskStopped();
					
		}

		public synchronized void notifyTextUpdate() {
			
			log.debug("Notify text update...");
			
			start();
			somethingToUpdate = true;
			notifyAll();
		}
		
		/**
		 * Channels are processed in two phases. Phase one handles a dynamic path with a static
		 * name, and phase two handles any dynamic name. usedChannelNames collects "path/name" keys
		 * as channels are settled, so each later channel sees the names that earlier ones took.
		 */
		public void updateTexts() {
			if (log.isDebugEnabled()) log.debug("Updating all channels...");
			
			channelUpdateCount = 0;
			
			final Set<String> alreadyProcessedChannels = new HashSet<String>();
			
			// When we update a channel path, it can conflict with another channel.
			// In which case, if it's a channel with a dynamic name, we make it static.
			
			/*
			 * Making a list of used channel names.
			 * We make a list of used channel names to be able to generate unique names when required.
			 */
			List<ChannelBean> channels;
			// A snapshot is taken under the lock so the pass works on a fixed list while listener
			// callbacks keep changing the map.
			synchronized(monitoredChannels) {
				channels = new ArrayList<ChannelBean>(monitoredChannels.values());
			}
			final Set<String> usedChannelNames = new HashSet<String>();
			// Fully static channels never change here, so their names are reserved before any
			// dynamic channel is placed.
			for (ChannelBean channel : channels) {
				if (channel.getPathUri() == null && channel.getNameUri() == null) {
					usedChannelNames.add(channel.getPath()+"/"+channel.getFriendlyName());
				}
			}
		
			/*
			 * Updating the channels with dynamic path and static name
			 */
			final List<ChannelBean> dynamicPathStaticNameChannels = new ArrayList<ChannelBean>();
			for (ChannelBean channel : channels) {
				if (channel.getPathUri() != null && channel.getNameUri() == null) {
					dynamicPathStaticNameChannels.add(channel);
				}
			}
			// To build the conflict detection truth table, I need to update the channels in a certain order
			Collections.sort(dynamicPathStaticNameChannels, new ChannelChangedComparator());
			
			if (log.isDebugEnabled()) {
				final StringBuffer buffer = new StringBuffer("DynamicPathStaticNameChannels processing order: ");
				for (ChannelBean channel : dynamicPathStaticNameChannels) {
					buffer.append(getChannelDebugString(channel)+", ");
				}
				log.debug(buffer.toString());
			}
			
			for (ChannelBean channel : dynamicPathStaticNameChannels) {
				// Updating path
				String resolvedPathValue = normalizePath(getResolvedValue(channel.getPathUri()));
				if (resolvedPathValue != null && !StringUtils.equals(resolvedPathValue, channel.getPath())) {
					
					String fullName = resolvedPathValue+"/"+channel.getFriendlyName();					
					// The static name has nothing dynamic left to vary, so it is stored as a
					// "data:," URI. The friendly name then gets a unique suffix. On a later pass
					// the channel goes through phase two, where the URI is dropped once the plain
					// name is free again.
					if (usedChannelNames.contains(fullName)) {
						// Conflict, make channel name static
						channel.setPath(resolvedPathValue); // Just to avoid any confusion
						channel.setNameUri(makeStaticUri(channel.getFriendlyName()));

						// We need to find a unique name since we removed the only dynamic part
						String uniqueName = getUniqueName(usedChannelNames, channel.getUUID(), channel.getPath(), channel.getFriendlyName());
						channel.setFriendlyName(uniqueName);
						
						updateChannel(channel);
						
						// The channel is excluded from phase two in this pass only.
						alreadyProcessedChannels.add(channel.getUUID()); // Skip this channel
						
						log.error("Channel name already exist for channel, making it dynamic: "+getChannelDebugString(channel));
					} else { // Name not used
						channel.setPath(resolvedPathValue);
						
						if (log.isDebugEnabled()) log.debug("Updating path to: "+resolvedPathValue);
						
						updateChannel(channel);
					}
				}
				// updateChannel() may reload the channel from the DB on failure. The name recorded
				// as used must be the one actually held in monitoredChannels.
				channel = monitoredChannels.get(channel.getUUID()); // Resync because updateChannel() has a side effect
				if (channel != null) usedChannelNames.add(channel.getPath()+"/"+channel.getFriendlyName());
			}
			
			/*
			 * Updating the channels with a dynamic name
			 */
			final List<ChannelBean> dynamicNameChannels = new ArrayList<ChannelBean>();
			for (ChannelBean channel : channels) {
				if (!alreadyProcessedChannels.contains(channel.getUUID()) && channel.getNameUri() != null) {
					dynamicNameChannels.add(channel);
				}
			}
			// To build the conflict detection truth table, I need to update the channels in a certain order
			Collections.sort(dynamicNameChannels, new ChannelChangedComparator());
			
			if (log.isDebugEnabled()) {
				final StringBuffer buffer = new StringBuffer("DynamicNameChannels processing order: ");
				for (ChannelBean channel : dynamicNameChannels) {
					buffer.append(getChannelDebugString(channel)+", ");
				}
				log.debug(buffer.toString());
			}
			
			for (ChannelBean channel : dynamicNameChannels) {
				
				boolean modified = false;
				
				// Updating path
				if (channel.getPathUri() != null) {
					String resolvedPathValue = normalizePath(getResolvedValue(channel.getPathUri()));
					if (resolvedPathValue != null && !StringUtils.equals(resolvedPathValue, channel.getPath())) {
						channel.setPath(resolvedPathValue);
						modified = true;
						
						if (log.isDebugEnabled()) log.debug("Updating path to: "+resolvedPathValue);
					}
				}
				
				// Updating name
				String resolvedNameValue = getResolvedValue(channel.getNameUri());
				resolvedNameValue = AbstractChannelManager.filterChannelName(resolvedNameValue);
				if (resolvedNameValue != null) {
					final String uniqueName = getUniqueName(usedChannelNames, channel.getUUID(), channel.getPath(), resolvedNameValue);
					if (!StringUtils.equals(uniqueName, channel.getFriendlyName())) {
						channel.setFriendlyName(uniqueName);
						modified = true;
					
						if (log.isDebugEnabled()) log.debug("Updating name to: "+uniqueName);
					}
					
					// The URI is dropped only when the plain resolved name could be used without a
					// suffix.
					if (isStaticTextUri(channel.getNameUri()) && StringUtils.equals(uniqueName, resolvedNameValue)) {
						// The static text name no longer conflicts, so the name URI is dropped
						channel.setNameUri(null);
						modified = true;
						
						if (log.isDebugEnabled()) log.debug("Conflict resolved, the channel name is no longer dynamic: "+getChannelDebugString(channel));
					}
				}
				
				if (modified) {
					updateChannel(channel);
				}
				channel = monitoredChannels.get(channel.getUUID()); // Resync because updateChannel() has a side effect
				if (channel != null) usedChannelNames.add(channel.getPath()+"/"+channel.getFriendlyName());
			}
			
			if (log.isDebugEnabled()) log.debug("Update done. Channel"+(channelUpdateCount>1?"s":"")+" updated: "+channelUpdateCount);
		}

		/**
		 * On a PATH_AND_FRIENDLY_NAME_NOT_UNIQUE error, the holder of the name is moved to a
		 * temporary name and the update is retried. Any path that ends without success reloads the
		 * channel from the DB, so the local copy matches what was stored.
		 */
		private void updateChannel(ChannelBean channel) {
			boolean success = false;
			try {
				channelDao.update(channel);
				channelUpdateCount++;
				success = true;
				
				if (log.isDebugEnabled()) log.debug("Updated channel: "+getChannelDebugString(channel));
				
				updateGlobalAlarm(channel);
			} catch (DataConstraintException e) {
				// We can't update two channels with the same name at the same time.
				// We need to change the name of the other channel first.
				if (e.getError().equals(DataConstraintErrorEnum.PATH_AND_FRIENDLY_NAME_NOT_UNIQUE)) {
					
					try { 
						final String duplicatedChannelUuid = channelDao.getUUID(channel.getPath(), channel.getFriendlyName());
						
						final ChannelBean duplicatedChannel = (ChannelBean)(channelDao.retrieve(duplicatedChannelUuid)).clone();
						// A channel with neither URI would never be renamed back. It keeps its
						// name, and this update fails.
						if (duplicatedChannel.getPathUri() == null && duplicatedChannel.getNameUri() == null) {
							// Can't steal name, must make static conversion first.
							log.error("Can't steal name from channel because it is static: "+getChannelDebugString(duplicatedChannel));
						} else {
							final String tempName = getTempName(duplicatedChannel.getPath(), duplicatedChannel.getFriendlyName());
							duplicatedChannel.setFriendlyName(tempName);
							// The holder's own name equals channel.getFriendlyName() here, since
							// the DB lookup matched it. The static URI keeps that name so a later
							// pass can restore it from the temporary one.
							if (duplicatedChannel.getNameUri() == null) {
								duplicatedChannel.setNameUri(makeStaticUri(channel.getFriendlyName()));
							}
							channelDao.update(duplicatedChannel);
							
							if (log.isDebugEnabled()) log.debug("Renamed channel temporarly: "+getChannelDebugString(duplicatedChannel));
							
							// Stored directly because the temporary name was written by this
							// service, not received from the listener.
							monitoredChannels.put(duplicatedChannel.getUUID(), duplicatedChannel);
							updateGlobalAlarm(duplicatedChannel);
							
							channelDao.update(channel); // Retry the first channel.
							channelUpdateCount++;
							success = true;
							
							if (log.isDebugEnabled()) log.debug("Updated channel: "+getChannelDebugString(channel));
							
							updateGlobalAlarm(channel);
						}
					} catch (Exception e2) {
						log.error("Unable to rename the duplicated channel to a temporary name.", e2);
					}
					
				} else {
					log.error("Unable to update the channel "+getChannelDebugString(channel), e);
				}
			} catch (Exception e) {
				log.error("Unable to update the channel "+getChannelDebugString(channel), e);
			} finally {
				if (!success) {
					reloadChannel(channel.getUUID());
				}
			}
		}
	}
	
	/**
	 * Synchronize the GlobalAlarm bean that corresponds to the given
	 * channel with the new information from the channel.
	 * 
	 * @param updatedChannel The channel that just got updated.
	 */
	private void updateGlobalAlarm(ChannelBean updatedChannel) {
		if (updatedChannel == null) {
			return;
		}
		
		// Get the global alarm of the updated channel
		final ChannelItemBean globalAlarmItem = updatedChannel.getChannelItem(OVERALL_ALARM_LEVEL);
		if (globalAlarmItem == null) { // The channel doesn't have a global alarm
			if (log.isDebugEnabled()) log.debug("The channel doesn't have the global alarm level defined: "+getChannelDebugString(updatedChannel));
			return;
		} 
		String globalAlarmUriString = globalAlarmItem.getValue();
		
		final String globalAlarmUuid;
		try {
			final URI globalAlarmUri = new URI(globalAlarmUriString);
			final BeanURIEncoder uriEncoder = BeanURIEncoderManager.getURIEncoder();
			globalAlarmUuid = uriEncoder.getBeanUUID(globalAlarmUri);
		} catch (URISyntaxException e) {
			log.error("The URI of the global alarm for the channel is invalid: "+getChannelDebugString(updatedChannel)+", URI="+globalAlarmUriString);
			return;
		}
		
		VirtualAlarmBean globalAlarm;
		try {
			globalAlarm = alarmDao.retrieve(globalAlarmUuid);
			// Changes are made on a serialized copy, not on the instance returned by the DAO.
			globalAlarm = (VirtualAlarmBean)SerializationUtils.clone(globalAlarm);
		} catch (Exception e) {
			log.error("Unable to retrieve the global alarm bean for the channel: "+getChannelDebugString(updatedChannel)+", GlobalAlarmUuid="+globalAlarmUriString, e);
			return;
		}
		
		final String newGlobalAlarmPath = updatedChannel.getPath();
		final String newGlobalAlarmName = GLOBAL_ALARM_NAME_PREFIX+updatedChannel.getFriendlyName();
		
		final String oldGlobalAlarmPath = globalAlarm.getPath();
		final String oldGlobalAlarmName = globalAlarm.getFriendlyName();
		
		// Check if the global alarm already has the right name and path
		if (StringUtils.equals(newGlobalAlarmPath, oldGlobalAlarmPath) && StringUtils.equals(newGlobalAlarmName, oldGlobalAlarmName)) {
			if (log.isDebugEnabled()) log.debug("The global alarm already has the right name and path: "+
					"Path="+oldGlobalAlarmPath+", "+
					"Name="+oldGlobalAlarmName);
			return;
		}
		
		globalAlarm.setPath(newGlobalAlarmPath);
		globalAlarm.setFriendlyName(newGlobalAlarmName);
		
		// Update the global alarm to the database
		try {
			alarmDao.update(globalAlarm);
			if (log.isDebugEnabled()) log.debug("The global alarm name updated: "+
					"Path="+newGlobalAlarmPath+", "+
					"Name="+newGlobalAlarmName);
		} catch (Exception e) {
			log.error("Unable to rename the global alarm for the given channel: "+getChannelDebugString(updatedChannel)+
					", GlobalAlarmUuid="+globalAlarmUriString+
					", Path="+globalAlarm.getPath()+
					", Name="+globalAlarm.getFriendlyName(), 
					e);
		}
	}
	
	/**
	 * A "data:," URI carries its text inline. getResolvedValue() returns that text without any
	 * subscription.
	 */
	private String makeStaticUri(String text) {
		return "data:,"+text;
	}
	
	private boolean isStaticTextUri(String uri) {
		return (uri != null && uri.startsWith("data:,"));
	}
	
	private String getStaticText(String uri) {
		if (uri == null) return null;
		int startIndex = uri.indexOf("data:,");
		if (startIndex == -1) return null;
		return uri.substring(startIndex+"data:,".length());
	}
	
	private void reloadChannel(String channelUUID) {
		try {
			ChannelBean channel = channelDao.retrieve(channelUUID);
			channel = (ChannelBean)channel.clone();
			
			monitoredChannels.put(channel.getUUID(), channel);
			if (log.isDebugEnabled()) log.debug("Channel reloaded from DB: "+getChannelDebugString(channel));
		} catch (Exception e) {
			log.error("Unable to reload channel with UUID: "+channelUUID);
		}
	}
	
	/**
	 * Tries "-TEMP1", "-TEMP2", and so on until the DB has no channel with that path and name.
	 */
	private String getTempName(String path, String name) {
		String tempName = null;
		int suffix = 1;
		while (tempName == null || isNameUsed(path, tempName)) {
			tempName = name+"-TEMP"+(suffix++);
		}
		return tempName;
	}
	
	/**
	 * Check if a name is already in used. Make a query to the DB
	 * to see if the name and path combination is already in use.
	 */
	private boolean isNameUsed(String path, String name) {
		try {
			channelDao.getUUID(path, name);
			return true;
		} catch (DAOException e) {
			return false;
		} catch (NotFoundException e) {
			return false;
		}
	}
	
	private String getResolvedValue(String localUri) {
		if (localUri == null) {
			return null;
		}
		if (isStaticTextUri(localUri)) {
			return getStaticText(localUri);
		} else {
			return textValues.get(localUri);
		}
	}
	
	/**
	 * For example, "cams/" gives "/cams" and "///cams//" gives "/cams". Doubled slashes inside the
	 * path are kept, and "/" alone becomes "".
	 */
	private String normalizePath(String path) {
		if (path == null) return null;
		// Require the path to start with a "/"
		if (!path.startsWith("/")) {
			path = "/"+path;
		}
		// Replace multiple "/" with just one "/" at the front
		while (path.length() > 1 && path.substring(1).startsWith("/")) {
			path = path.substring(1);
		}
		// Remove slashes at the end
		while (path.endsWith("/")) {
			path = path.substring(0,path.length()-1);
		}
		return path;
	}
	
	public static String getChannelDebugString(ChannelBean channel) {
		return "{"+
					"Channel UUID="+channel.getUUID()+", "+
					"Name="+channel.getFriendlyName()+", "+
					"NameUri="+channel.getNameUri()+", "+
					"Path="+channel.getPath()+", "+ 
					"PathUri="+channel.getPathUri()+
				"}";
	}

	/**
	 * Get a name that will not conflict with channels already in the DB.
	 * This method doesn't validate that the result doesn't exceed the 
	 * maximum size for the path.
	 * 
	 * @param usedChannelNames The list of channel names already in use.
	 * @param channelUuid The UUID of the channel to look for. Should be ignored when detecting collisions.
	 * @param path The path to use.
	 * @param name The desired channel name, this name will be used as is if possible or with a suffix.
	 * @return An unique name that can be used for this path.
	 */
	private String getUniqueName(Set<String> usedChannelNames, String channelUuid, String path, String name) {
		// Keys are always "path/name", matching the keys built in updateTexts().
		if (path == null) path = "";
		if (name == null) name = "";
		
		String currentName = name;
		// The suffix is always added to the original name, never to the previous attempt, so "Cam"
		// goes to "Cam-2", then "Cam-3", and never "Cam-2-3".
		int suffix = 2;
		while (
				usedChannelNames.contains(path+"/"+currentName) ||
				isNameAlreadyUsedAndWillStillBeUsed(channelUuid, path, name, currentName)
				) {
			// Smallest suffix is -2
			String numericSuffix = Integer.toString(suffix++);
			
			// Prevent overflowing the limit on channel name size
			String truncatedName = name;
			// The name is cut so that name, dash and suffix fit the limit. With a limit of 10,
			// "LongName12" and suffix "2" give "LongName-2".
			if (truncatedName.length() + 1 /* the dash character */ + numericSuffix.length() > AbstractChannelManager.BIGGEST_CHANNEL_FRIENDLY_NAME_SIZE) {
				truncatedName = truncatedName.substring(0, AbstractChannelManager.BIGGEST_CHANNEL_FRIENDLY_NAME_SIZE-1-numericSuffix.length());
			}

			currentName = truncatedName + "-" + numericSuffix;
		}
		return currentName;
	}

	/**
	 * Does a query to the DB to see if the requested name is already in use for the given path.
	 * (Except if the name already belongs to the currently updated channel.)
	 * @param channelUuid The UUID of the channel to look for. If this UUID is seen, it is ignored.
	 * @param path The path to use.
	 * @param resolvedName The resolved name of the channel. Will be used to make sure we don't mess with channels with colliding names.
	 * @param tentativeName The new desired name of the channel.
	 * @return <code>true</code> if the name is already used in the DB and the channel will still have the same name after the update operation, <code>false</code> otherwise.
	 */
	private boolean isNameAlreadyUsedAndWillStillBeUsed(String channelUuid, String path, String resolvedName, String tentativeName) {
		try {
			String otherChannelUuid = channelDao.getUUID(path, tentativeName);
			// Finding our own channel is not a collision.
			if (StringUtils.equals(otherChannelUuid, channelUuid)) {
				// This is OK, there is no collision. Otherwise we would be modifying one of our channels giving it the same name as our very own.
				return false;
			} else {
				ChannelBean channel = channelDao.retrieve(otherChannelUuid);
				
				// Check if this channel will have the same path and name after the current update operation.
				String channelResolvedPathValue = (channel.getPathUri() == null ? channel.getPath() : normalizePath(getResolvedValue(channel.getPathUri())));
				String channelResolvedNameValue = (channel.getNameUri() == null ? channel.getFriendlyName() : getResolvedValue(channel.getNameUri()));
				
				if (!StringUtils.equals(channelResolvedPathValue, path) || !StringUtils.equals(channelResolvedNameValue, resolvedName)) {
					return false;
				} else {
					if (log.isDebugEnabled()) log.debug("The name is reserved for another channel in the DB: "+path+"/"+tentativeName);
					return true;
				}
			}
		} catch (DAOException e) {
			// A DB failure is treated as no collision. The unique constraint in updateChannel()
			// still applies.
			log.error("Unable to determine if the name is already used.");
			return false;
		} catch (NotFoundException e) {
			return false;
		}
	}
	
	/**
	 * Comparator class that puts channels by the truth table order.
	 * <p> Compares in which order to do the updates to maximize the
	 * number of updates we can do without causing a unique constraint error.
	 * This method will order the channels to be updated in order to avoid
	 * this unique constraint issue.
	 * <p> Note, the implementation of this method is not perfect and does not 
	 *  preemptively trigger unique constraint errors. This means every change
	 *  could still cause a unique constraint validation error. 
	 * 
	 */
	public class ChannelChangedComparator implements Comparator<ChannelBean> {
		/**
		 * Channels whose path stays the same come first, then channels in order of their resolved
		 * "path/name". Among channels that resolve to the same path and name, a lower priority
		 * value comes first.
		 */
		public int compare(ChannelBean channel1, ChannelBean channel2) {
			// Get channel1 information
			String channel1ResolvedPathValue = (channel1.getPathUri() == null ? channel1.getPath() : normalizePath(getResolvedValue(channel1.getPathUri())));
			// An unresolved path counts as "/" and an unresolved name counts as "", so the
			// comparison never sees null.
			if (channel1ResolvedPathValue == null) channel1ResolvedPathValue = "/";
			String channel1ResolvedNameValue = (channel1.getNameUri() == null ? channel1.getFriendlyName() : getResolvedValue(channel1.getNameUri()));
			if (channel1ResolvedNameValue == null) channel1ResolvedNameValue = "";
			boolean channel1PathChanged = (!StringUtils.equals(channel1.getPath(), channel1ResolvedPathValue)); 
			
			// Get channel2 information
			String channel2ResolvedPathValue = (channel2.getPathUri() == null ? channel2.getPath() : normalizePath(getResolvedValue(channel2.getPathUri())));
			if (channel2ResolvedPathValue == null) channel2ResolvedPathValue = "/";
			String channel2ResolvedNameValue = (channel2.getNameUri() == null ? channel2.getFriendlyName() : getResolvedValue(channel2.getNameUri()));
			if (channel2ResolvedNameValue == null) channel2ResolvedNameValue = "";
			boolean channel2PathChanged = (!StringUtils.equals(channel2.getPath(), channel2ResolvedPathValue)); 
			
			// Order by path change, those that don't change their path first
			if (channel1PathChanged && !channel2PathChanged) {
				return 1;
			} else if (!channel1PathChanged && channel2PathChanged) {
				return -1;
			} else if (channel1ResolvedPathValue.equals(channel2ResolvedPathValue) && channel1ResolvedNameValue.equals(channel2ResolvedNameValue)) {
				// For two channels with the same name and path, we try to put the one
				// in the most conflicting state first.
				
				// Get the priority of channel1
				Matcher namePattern1 = Pattern.compile("(.*?)(-\\d+)?").matcher(channel1.getFriendlyName());
				int channel1Index = 0;
				if (namePattern1.matches()) {
					if (!StringUtils.equals(namePattern1.group(1), channel1ResolvedNameValue)) {
						channel1Index += 0x3FFFFFFF;
					}
					if (namePattern1.group(2) != null) {
						channel1Index += Integer.parseInt(namePattern1.group(2).substring(1));
					}
				} else {
					channel1Index = Integer.MAX_VALUE;
				}
				
				// Get the priority of channel2
				Matcher namePattern2 = Pattern.compile("(.*?)(-\\d+)?").matcher(channel2.getFriendlyName());
				int channel2Index = 0;
				if (namePattern2.matches()) {
					if (!StringUtils.equals(namePattern2.group(1), channel2ResolvedNameValue)) {
						channel2Index += 0x3FFFFFFF;
					}
					if (namePattern2.group(2) != null) {
						channel2Index += Integer.parseInt(namePattern2.group(2).substring(1));
					}
				} else {
					channel2Index = Integer.MAX_VALUE;
				}
				
				// Compare priorities
				if (channel1Index == channel2Index) {
					return 0;
				} else if (channel1Index < channel2Index) {
					return -1;
				} else {
					return 1;
				}
			} else {
				String fullNameChannel1 = channel1ResolvedPathValue+"/"+channel1ResolvedNameValue;
				String fullNameChannel2 = channel2ResolvedPathValue+"/"+channel2ResolvedNameValue;
				
				return fullNameChannel1.compareTo(fullNameChannel2);
			}
		}
	}
	
}
