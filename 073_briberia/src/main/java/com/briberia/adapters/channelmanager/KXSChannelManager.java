/*
 * Manages channels and their levels on top of the DAO layer, keeping in-memory copies that are
 * filled and invalidated only by DAO listener callbacks. Adding channels first fixes each
 * channel's friendly name so it is unique within its path. It then builds a global virtual alarm
 * whose sub alarms are the channel's alarm-typed items, links that alarm back into the channel,
 * and saves the alarm before the channel. For batch adds, names are checked against both the
 * cached channels and the batch channels already processed, because the batch is not yet in the
 * cache.
 */
package com.briberia.adapters.channelmanager;

import com.briberia.adapters.gsm.client.spi.AlarmServiceInterfaceFactory;
import com.briberia.commons.store.ProgressMonitorInterface;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOListener;
import com.briberia.monako.dao.DAOListenerMediator;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.BeanURIEncoder;
import com.briberia.monako.data.bean.BeanURIEncoderManager;
import com.briberia.monako.data.bean.alarm.SubAlarmBean;
import com.briberia.monako.data.bean.alarm.VirtualAlarmBean;
import com.briberia.monako.data.bean.channel.ChannelBean;
import com.briberia.monako.data.bean.channel.ChannelItemBean;
import com.briberia.monako.data.bean.channel.LevelBean;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class KXSChannelManager extends AbstractChannelManager {
	private final static Log log = LogFactory.getLog(KXSChannelManager.class);

	/**
	 * Level id of the channel item that holds the URI of the channel's global virtual alarm.
	 */
	private static final String GLOBAL_ALARM_LEVEL_ID = "alarm_100000";
	/**
	 * Only items whose level has this data type become sub alarms of the global alarm.
	 */
	private static final String ALARM_TYPE = "alarm";
	private static final String GLOBAL_ALARM_NAME_PREFIX = "GlobalAlarm_";
	private static final String DEFAULT_CHANNEL_NAME = "Channel";

	private BeanDAO<ChannelBean> channelDao;
	private BeanDAO<LevelBean> levelDao;
	private BeanDAO<VirtualAlarmBean> virtualAlarmDao;

	private DAOListenerMediator<ChannelBean> channelBeanDAOListenerMediator;
	private DAOListenerMediator<LevelBean> levelBeanDAOListenerMediator;

	// Data
	private final Map<String, ChannelBean> channels = Collections
			.synchronizedMap(new HashMap<String, ChannelBean>());
	/**
	 * Lazily built snapshot of the map values, reset to null by every channel listener event so
	 * the next read rebuilds it.
	 */
	private volatile List<ChannelBean> channelList;

	/**
	 * Levels mirrored from DAO events, keyed by UUID rather than level id.
	 */
	private final Map<String, LevelBean> levels = Collections
			.synchronizedMap(new HashMap<String, LevelBean>());

	@SuppressWarnings("deprecation")
	public KXSChannelManager() {
		channelDao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.CHANNEL);
		levelDao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.LEVEL);
		virtualAlarmDao = DAOManager.getFactory().getBeanDAO(
				BeanClassEnum.VIRTUAL_ALARM);
		// Listeners are registered only after the DAOs are obtained.
		init();
	}

	private void init() {
		channelBeanDAOListenerMediator = new DAOListenerMediator<ChannelBean>(
				BeanClassEnum.CHANNEL);
		channelBeanDAOListenerMediator.addDAOListener(this.channelDaoListener,
				true);
		levelBeanDAOListenerMediator = new DAOListenerMediator<LevelBean>(
				BeanClassEnum.LEVEL);
		levelBeanDAOListenerMediator.addDAOListener(this.levelDaoListener, true);
	}

	@Override
	protected List<ChannelBean> getChannels() {
		// Reads the volatile field once so a concurrent reset cannot turn the returned value into
		// null.
		List<ChannelBean> list = channelList;
		if (list == null) {
			// Iterating a synchronized map's values requires holding the map's lock.
			synchronized (channels) {
				list = new ArrayList<ChannelBean>(channels.values());
				channelList = list;
			}
		}
		return list;
	}

	@Override
	protected void createLevel(String levelId) throws Exception {
		if (levelId == null)
			return;
		// The map is keyed by UUID, so finding a level id needs a linear scan.
		boolean exists = false;
		synchronized (levels) {
			for (LevelBean bean : levels.values()) {
				if (levelId.equals(bean.retrieveLevelId())) {
					exists = true;
					break;
				}
			}
		}
		// Creates the level in the DAO and caches it at once, so a repeated call with the same id
		// does not create it again.
		if (!exists) {
			LevelBean levelBean = new LevelBean(levelId);
			levelDao.create(levelBean);
			levels.put(levelBean.getUUID(), levelBean);
			log.info("Created missing level: " + levelBean.getFriendlyName());
		}
	}

	public void updateChannel(ChannelBean channel) throws Exception {
		channelDao.update(channel);
	}

	@Override
	protected void doAddChannel(ChannelBean channel) throws Exception {
		// The name must be set first because the global alarm's friendly name is built from it.
		// The alarm is built before the channel is saved because it adds the global alarm item to
		// the channel.
		initChannelName(channel, null);
		virtualAlarmDao.create(addVirtualAlarm(channel));
		channelDao.create(channel);
	}

	@Override
	protected void doAddChannels(List<ChannelBean> channels) throws Exception {
		int maxChannels = getMaximumNumberOfChannels();
		// Rejects the whole batch before any name is changed or anything is saved.
		if (channels.size() > maxChannels) {
			throw new Exception(
					"Can't save channels: Too many channels ("
							+ channels.size() + "): Max is " + maxChannels
							+ ".");
		}
		log.info("Initializing channel name and global alarms for "
				+ channels.size() + " channels...");
		List<VirtualAlarmBean> virtualAlarms = new ArrayList<VirtualAlarmBean>();
		List<ChannelBean> processedChannels = new ArrayList<ChannelBean>();
		for (ChannelBean channel : channels) {
			// Passing the processed list prevents two channels in the same batch from getting the
			// same name.
			this.initChannelName(channel, processedChannels);
			processedChannels.add(channel);
			virtualAlarms.add(addVirtualAlarm(channel));
		}
		log.info("Saving " + virtualAlarms.size() + " global alarms...");
		// Global alarms are saved before the channels that reference their URIs.
		virtualAlarmDao.create(virtualAlarms, new Monitor(virtualAlarms.size()));
		log.info("Saving " + channels.size() + " channels...");
		channelDao.create(channels, new Monitor(channels.size()));
		log.info("Channels saved.");
	}

	public String getFriendlyNameForUri(String uri) {
		String name = null;
		try {
			// Takes the text of the first current state entry. Any failure, including an empty
			// state array, is logged and yields null.
			name = AlarmServiceInterfaceFactory.getService()
					.getCurrentState(uri)[0].getText();
		} catch (Exception e) {
			log.error("Unable to get status for " + uri);
		}
		return name;
	}

	/**
	 * Creates a virtual alarm containing all channel alarms. It also creates
	 * the relative channel item
	 * 
	 * @param channel
	 *            The channel to parse
	 * @return The virtual alarm created
	 * @throws Exception
	 *             In case of error
	 */
	private VirtualAlarmBean addVirtualAlarm(final ChannelBean channel)
			throws Exception {
		final String globalAlarmPath = channel.getPath();
		final String globalAlarmFriendlyName = GLOBAL_ALARM_NAME_PREFIX
				+ channel.getFriendlyName();
		final VirtualAlarmBean globalAlarm = new VirtualAlarmBean();
		globalAlarm.setGlobalAlarm(true);
		// The UUID is generated up front because the alarm's URI, stored in the channel, is
		// derived from it.
		globalAlarm.setUUID(virtualAlarmDao.generateUUID());
		globalAlarm.setFriendlyName(globalAlarmFriendlyName);
		globalAlarm.setPath(globalAlarmPath);
		// Create new uri for global alarm:
		final BeanURIEncoder uriEncoder = BeanURIEncoderManager.getURIEncoder();
		final URI newGlobalAlarmUri = uriEncoder.getBeanURI(
				BeanClassEnum.VIRTUAL_ALARM, globalAlarm.getUUID());
		final ChannelItemBean overallItem = new ChannelItemBean();
		overallItem.setLevelId(GLOBAL_ALARM_LEVEL_ID);
		overallItem.setValue(newGlobalAlarmUri.toString());
		// Removing the old global item first keeps the channel at a single global item when it is
		// processed again.
		channel.removeChannelItem(GLOBAL_ALARM_LEVEL_ID);
		channel.addChannelItem(overallItem);
		// Now create sub alarms:
		final List<SubAlarmBean> subAlarms = new ArrayList<SubAlarmBean>();
		for (ChannelItemBean channelItem : channel.getChannelItems()) {
			// Skips the global item just added so the alarm does not list itself as a sub alarm.
			if (GLOBAL_ALARM_LEVEL_ID.equals(channelItem.getLevelId())) {
				continue;
			}
			// The level's data type comes from a bean built from the item's level id, not from the
			// cached levels.
			final LevelBean level = new LevelBean(channelItem.getLevelId());
			if (!ALARM_TYPE.equals(level.getDataType())) {
				continue;
			}
			final SubAlarmBean subAlarm = new SubAlarmBean();
			subAlarm.setUri(channelItem.getValue());
			subAlarms.add(subAlarm);
		}
		globalAlarm.setSubAlarms(subAlarms);
		return globalAlarm;
	}

	private void initChannelName(ChannelBean channel,
			List<ChannelBean> processedChannels) {
		if (channel == null) {
			return;
		}
		// A given name is kept but made unique across full paths. Only unnamed channels get a
		// generated default name.
		if (!StringUtils.isEmpty(channel.getFriendlyName())) {
			String name = this.getUniqueName(processedChannels, channel,
					channel.getPath(), channel.getFriendlyName());
			channel.setFriendlyName(name);
			return;
		}
		// Let's retrieve all the channel names with the same path:
		final Set<String> channelNames = new HashSet<String>();
		for (ChannelBean namedChannel : getChannels()) {
			if (StringUtils.equals(namedChannel.getPath(), channel.getPath())) {
				channelNames.add(namedChannel.getFriendlyName());
			}
		}
		// Add any channel we are saving.
		if (processedChannels != null) {
			for (ChannelBean namedChannel : processedChannels) {
				if (StringUtils.equals(namedChannel.getPath(),
						channel.getPath())) {
					channelNames.add(namedChannel.getFriendlyName());
				}
			}
		}
		// Picks the lowest free number at the same path. With Channel1 and Channel3 already
		// present, the channel becomes Channel2.
		int newChannelCount = 1;
		String currentName = DEFAULT_CHANNEL_NAME + (newChannelCount++);
		while (channelNames.contains(currentName)) {
			currentName = DEFAULT_CHANNEL_NAME + (newChannelCount++);
		}
		channel.setFriendlyName(currentName);
	}

	public String getUniqueName(List<ChannelBean> processedChannels,
			ChannelBean channel, String path, final String name) {
		// Normalizes the path to end with a slash so that "a" and "a/" compare equal when joined
		// with names.
		if (path == null) {
			path = "";
		}
		if (!path.endsWith("/")) {
			path += "/";
		}
		final String initialName = (name != null ? name : "");
		final Set<String> otherNames = new HashSet<String>();
		for (ChannelBean currentChannel : getChannels()) {
			// Identity comparison excludes the channel itself, so an update to an existing channel
			// does not clash with its own name.
			if (currentChannel == channel) {
				continue;
			}
			String otherPath = currentChannel.getPath();
			if (otherPath == null) {
				otherPath = "";
			}
			if (!otherPath.endsWith("/")) {
				otherPath += "/";
			}
			final String otherName = currentChannel.getFriendlyName();
			otherNames.add(otherPath + otherName);
		}

		if (processedChannels != null) {
			for (ChannelBean currentChannel : processedChannels) {
				if (currentChannel == channel) {
					continue;
				}
				String otherPath = currentChannel.getPath();
				if (otherPath == null) {
					otherPath = "";
				}
				if (!otherPath.endsWith("/")) {
					otherPath += "/";
				}
				final String otherName = currentChannel.getFriendlyName();
				otherNames.add(otherPath + otherName);
			}
		}
		// Suffixes start at 2 and are always appended to the original name, not to the last
		// attempt. "Foo" taken at "a/" becomes "Foo-2", then "Foo-3".
		String currentName = initialName;
		int suffix = 2;
		while (otherNames.contains(path + currentName)) {
			final String numberSuffix = Integer.toString(suffix++);
			String truncatedName = initialName;
			// Truncates so that name, dash and suffix fit the limit. With a limit of 10,
			// "ABCDEFGHIJ" with suffix "2" becomes "ABCDEFGH-2".
			if (truncatedName.length() + 1 + numberSuffix.length() > BIGGEST_CHANNEL_FRIENDLY_NAME_SIZE) {
				truncatedName = truncatedName.substring(
						0,
						(BIGGEST_CHANNEL_FRIENDLY_NAME_SIZE - 1 - numberSuffix
								.length()));
			}
			currentName = truncatedName + "-" + numberSuffix;
		}
		return currentName;
	}

	/**
	 * Each event updates the map and resets the snapshot. Additions and updates refresh the
	 * template cache, and removals hand the removed bean, which may be null if it was unknown, to
	 * the delete hook.
	 */
	private final DAOListener<ChannelBean> channelDaoListener = new DAOListener<ChannelBean>() {

		public void beanAdded(ChannelBean bean) {
			channels.put(bean.getUUID(), bean);
			updateTemplateCache(bean);
			channelList = null;
			log.info("Bean added: " + bean.getUUID());
		}

		public void beanUpdated(ChannelBean bean) {
			channels.put(bean.getUUID(), bean);
			updateTemplateCache(bean);
			channelList = null;
			log.info("Bean updated: " + bean.getUUID());
		}

		public void beanRemoved(String uuid) {
			final ChannelBean removedBean = channels.remove(uuid);
			onChannelDelete(removedBean);
			channelList = null;
			log.info("Bean removed: " + uuid + " removed="
					+ (removedBean != null));
		}

		// Only clears the cache, so later lookups see no channels until beans are added again.
		public void daoContentChanged() {
			channels.clear();
			channelList = null;
			log.info("RELOAD ALL");
		}
	};

	/**
	 * Keeps the level cache in step with the level DAO, which is what createLevel checks against.
	 */
	private final DAOListener<LevelBean> levelDaoListener = new DAOListener<LevelBean>() {

		public void beanAdded(LevelBean bean) {
			levels.put(bean.getUUID(), bean);
		}

		public void beanUpdated(LevelBean bean) {
			levels.put(bean.getUUID(), bean);
		}

		public void beanRemoved(String uuid) {
			levels.remove(uuid);
		}

		public void daoContentChanged() {
			levels.clear();
		}
	};

	/**
	 * Progress monitor passed to batch creates; it only logs progress for the item count it was
	 * constructed with.
	 */
	class Monitor implements ProgressMonitorInterface {

		private float max;
		private float count;
		private float lastProgress;

		public Monitor(int max) {
			this.max = max;
		}

		public void cancel() {

		}

		public int getMaximum() {
			return 0;
		}

		public String getNote() {
			return null;
		}

		public int getProgress() {
			return 0;
		}

		public void increaseProgress(int progress) {
			if (progress <= 0) {
				return;
			}
			count += progress * 30 / 2;
			final float newProgress = count / max * 100;
			// Only log every 10% step
			if (newProgress < lastProgress + 10) {
				return;
			}
			lastProgress = newProgress;
			log.info(String.format("Progress: %.0f%%", newProgress));
		}

		public boolean isCanceled() {
			return false;
		}

		public void setIndeterminate(boolean newValue) {

		}

		public void setMaximum(int n) {

		}

		public void setNote(String note) {

		}

		public void setNoteHeader(String noteHeader) {

		}
	};
}
