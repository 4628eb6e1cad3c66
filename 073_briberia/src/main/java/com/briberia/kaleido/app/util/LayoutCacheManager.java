/*
 * Keeps a bounded cache of built page layouts for each head ID, keyed by layout URL, holding each
 * layout's UI, region stack and background colour. Caching is switched on once, at class load,
 * only when the current frame model is listed in a system property and caching is not disabled;
 * turning it on also registers DAO observers that drop layouts when their records change. Removed
 * entries are not cleaned at once: they move to a per-manager dirty list and are disposed on that
 * manager's next getCacheObj. Removal by URL or by room applies to every manager, and adding past
 * CACHE_MAX_SIZE evicts the least recently accessed entry.
 */
package com.briberia.kaleido.app.util;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.kaleido.app.view.KxPageRuntimeUI;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOEntityInfo;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.DaoUrlEncoder;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.layout.MultiHeadLayoutBean;
import com.briberia.monako.data.bean.room.RoomBean;
import com.briberia.monako.data.bean.widget.WidgetBean;
import com.briberia.riverdance.ComponentRegionStack;
import com.briberia.store.hibernatedb.event.DatabaseEvent;
import com.briberia.store.hibernatedb.event.DatabaseEventTypeEnum;

import java.awt.Color;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.apache.log4j.Logger;

public class LayoutCacheManager {

	static Logger logger = Logger.getLogger(LayoutCacheManager.class);
	
	/**
	 * Holds one manager per head ID, created on demand by getInstance. The map's own lock also
	 * guards iteration and the get-then-put step.
	 */
	private static final Map<Integer, LayoutCacheManager> managerCache = Collections.synchronizedMap(new HashMap<Integer, LayoutCacheManager>());

	/**
	 * This stays false unless the static block sets it, and while it is false getInstance returns
	 * null, so callers must handle a missing manager.
	 */
	private static boolean cachingEnabled = false;
	
	protected static final int CACHE_MAX_SIZE;

	private static BeanDAO<WidgetBean> widgetDao;

	private final int headID;
	/**
	 * Iteration over this map must hold its lock, as clearCache and evictLayouts do.
	 */
	private final Map<String, LayoutCacheObj> cacheMap = Collections.synchronizedMap(new HashMap<String, LayoutCacheObj>());
	/**
	 * Holds entries already taken out of cacheMap that still wait for dispose.
	 */
	private final List<LayoutCacheObj> dirtyList = Collections.synchronizedList(new ArrayList<LayoutCacheObj>());

	static {
		String frameModels = System.getProperty("com.briberia.kaleido.app.util.LayoutCacheManager.enabledFrameModel");
		boolean disableLayoutCacheManager = Boolean.getBoolean("com.briberia.kaleido.app.util.LayoutCacheManager.disableLayoutCacheManager");
		
		// Without the frame model property, caching stays disabled and no DAO listeners are bound.
		if (frameModels != null) {
			String currentFrameModelId = NativeInfo.getFrameModelId();
			String[] models = frameModels.split(",");
			for (String model: models) {
				// Each comma-separated entry must match exactly. With "A, B" the second entry is "
				// B", so a frame model of "B" would not match.
				if (currentFrameModelId.equals(model) && !disableLayoutCacheManager) {
					cachingEnabled = true;
					break;
				}
			}
			
			if (cachingEnabled) {
				logger.info("Layout caching is enabled.");

				BeanDAO<MultiHeadLayoutBean> layoutDAO = DAOManager.getFactory().getBeanDAO(BeanClassEnum.LAYOUT);
				layoutDAO.bindDAOListener(new LayoutDAOListener());

				BeanDAO<RoomBean> roomDAO = DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROOM);
				roomDAO.bindDAOListener(new RoomDAOListener());

				widgetDao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.WIDGETS);
				widgetDao.bindDAOListener(new WidgetDAOListener());

				new CacheManager();
			} else {
				logger.info("Layout caching is disabled.");
			}
		}
		
		// This is set whether or not caching is enabled, and it is 10 when the property is absent
		// or not an integer.
		CACHE_MAX_SIZE = Integer.getInteger("com.briberia.kaleido.app.util.LayoutCacheManager.cacheSize", 10);
	}
	
	private LayoutCacheManager(int headID) {
		this.headID = headID;
	}
	
	public int getHeadID() {
		return headID;
	}

	public Map<String, LayoutCacheObj> getCacheMap() {
		return cacheMap;
	}

	public void clearCache() {
		List<LayoutCacheObj> cacheObjs;
		//decouple here to minimize sync block time
		synchronized(cacheMap) {
			cacheObjs = new ArrayList<LayoutCacheObj>(cacheMap.values());
		}
		// Snapshotted entries are queued for disposal before the map is cleared, so their cleanup
		// happens on the next getCacheObj rather than here.
		dirtyList.addAll(cacheObjs);
		cacheMap.clear();
	}
	
	public int cacheSize() {
		return cacheMap.keySet().size();
	}
	
	public int dirtySize() {
		return dirtyList.size();
	}
	
	public static LayoutCacheManager getInstance(int headID) {
		LayoutCacheManager manager = null;
		
		if (cachingEnabled) {
			// Lookup and creation share one lock, so two threads asking for the same new head get
			// the same manager.
			synchronized (managerCache) {
				manager = managerCache.get(headID);
				if (manager == null) {
					manager = new LayoutCacheManager(headID);
					managerCache.put(headID, manager);
				}
			}
		}
		
		return manager;
	}
	
	/**
	 * Returns an array containing the headIDs of all
	 * existing LayoutCacheManager instances
	 * @return array of int corresponding to the headIDs
	 */
	public static int[] getHeadsIdInCache() {
        int[] headIds;

		synchronized (managerCache) {
            // The IDs come out in HashMap iteration order, not in head ID or creation order.
            headIds = new int[managerCache.values().size()];
            int index=0;
	        for (LayoutCacheManager manager: managerCache.values()) {
	        	headIds[index++] = manager.getHeadID();
	        }
		}
		
		return headIds;
	}

	public void add(String layoutURL, String layoutFriendlyName, String roomUUID, KxPageRuntimeUI ui, URL layoutUrl, ComponentRegionStack stack, Color backgroundColor) {
		LayoutCacheObj cacheObj = new LayoutCacheObj(layoutURL, layoutFriendlyName, roomUUID, ui, layoutUrl, stack, backgroundColor);
		if (logger.isInfoEnabled()) {
			logger.info("Adding : " + cacheObj + " to layout cache.");
		}
		cacheMap.put(layoutURL, cacheObj);
		// Eviction runs after the put, so with the default limit of 10 the eleventh distinct URL
		// raises the size to 11 and the least recently accessed entry is removed.
		evictLayouts();
	}
	
	public LayoutCacheObj getCacheObj(String layoutURL) {
		// Pending disposals run here on the caller's thread before the lookup. A hit then
		// refreshes the access time that eviction relies on.
		emptyDirtyLayouts();
		LayoutCacheObj obj  = cacheMap.get(layoutURL);
		if (obj != null) {
			obj.setLastAccesTimestamp(System.currentTimeMillis());
		}
		
		return obj;
	}
	
	private void emptyDirtyLayouts() {
		while (!dirtyList.isEmpty()) {
			try {
				LayoutCacheObj cacheObj = dirtyList.remove(0);
				dispose(cacheObj);
			} catch (IndexOutOfBoundsException iex) {
				//ignore
			}
		}
	}
	
	private void evictLayouts() {
		long minTimeStamp;
		String minLayout = "";
		synchronized(cacheMap) {
			// At most one entry is evicted per call, which is enough because add inserts one entry
			// at a time.
			if (cacheMap.size() <= CACHE_MAX_SIZE) {
				return;
			}
			
			minTimeStamp = Long.MAX_VALUE;
			for (LayoutCacheObj obj: cacheMap.values()) {
				// With a strict less-than, the first entry found wins among equal timestamps.
				if (obj.getLastAccesTimestamp() < minTimeStamp) {
					minTimeStamp = obj.getLastAccesTimestamp();
					minLayout = obj.getLayoutURL();
				}
			}
		}
		
		// Eviction uses the static removal, so the chosen URL leaves every head's cache and is
		// queued for disposal in each.
		removeLayoutFromCache(minLayout);
	}
	
	public boolean isLayoutLoaded(String layoutURL) {
		return cacheMap.containsKey(layoutURL);
	}

	/**
	 * The access time starts at creation and the access count starts at 1.
	 */
	public class LayoutCacheObj {
		private final KxPageRuntimeUI ui;
		private final URL pageUrl;
		private final ComponentRegionStack stack;
		private final String roomUUID;
		private final String layoutURL;
		private final long createTimestamp;
		private final String layoutFriendlyName;
		private final Color backgroundColor;
		private long lastAccesTimestamp;
		private int accesCount;
		
		
		public LayoutCacheObj(String layoutURL, String layoutFriendlyName, String roomUUID, KxPageRuntimeUI ui, URL pageUrl, ComponentRegionStack stack, Color backgroundColor) {
			this.ui = ui;
			this.pageUrl = pageUrl;
			this.stack = stack;
			this.roomUUID = roomUUID;
			this.layoutURL = layoutURL;
			this.createTimestamp = System.currentTimeMillis();
			this.layoutFriendlyName = layoutFriendlyName;
			this.backgroundColor = backgroundColor;
			this.lastAccesTimestamp = createTimestamp;
			this.accesCount = 1;
		}

		public KxPageRuntimeUI getUi() {
			return ui;
		}

		public URL getURL() {
			return pageUrl;
		}

		public ComponentRegionStack getStack() {
			return stack;
		}

		public String getRoomUUID() {
			return roomUUID;
		}

		public String getLayoutURL() {
			return layoutURL;
		}

		public long getCreateTimestamp() {
			return createTimestamp;
		}

		public String getLayoutFriendlyName() {
			return layoutFriendlyName;
		}

		public Color getBackgroundColor() {
			return backgroundColor;
		}

		public long getLastAccesTimestamp() {
			return lastAccesTimestamp;
		}

		public void setLastAccesTimestamp(long lastAccesTimestamp) {
			this.lastAccesTimestamp = lastAccesTimestamp;
			// Every timestamp update also counts one access, so an entry created and then fetched
			// twice reports 3.
			++accesCount;
		}

		public int getAccesCount() {
			return accesCount;
		}
		
		public String toString() {
			return "layoutURL=" + layoutURL + " roomUUID=" + roomUUID;
		}
		
	}

	/*
	 * B E G I N
	 * Static methods required to clear caches
	 */
	public static void clearAllCaches() {
		if (logger.isInfoEnabled()) {
			logger.info("Clearing LayoutCacheManager");
		}
        Collection<LayoutCacheManager> managers = null;
        //decouple here to minimize sync block time
        synchronized(managerCache) {
            managers = new ArrayList<LayoutCacheManager>(managerCache.values());
        }

        for (LayoutCacheManager manager: managers) {
			manager.clearCache();
		}
	}
	
	public static void removeLayoutFromCache(String layoutURL) {
        Collection<LayoutCacheManager> managers = null;
        //decouple here to minimize sync block time
        synchronized(managerCache) {
            managers = new ArrayList<LayoutCacheManager>(managerCache.values());
        }

        for (LayoutCacheManager manager: managers) {
			// Each manager that held the URL queues the removed entry on its own dirty list, to be
			// disposed on its next getCacheObj.
			LayoutCacheObj cacheObj = manager.cacheMap.remove(layoutURL);
			if (cacheObj != null) {
				manager.dirtyList.add(cacheObj);
			}
			if (cacheObj != null && logger.isInfoEnabled()) {
				logger.info("Removed layout : " + layoutURL + " from cache for headID = " + manager.getHeadID());
			}
		}
	}
	
	public static void removeLayoutsFromCache(String roomUUID) {
        Collection<LayoutCacheManager> managers = null;
        //decouple here to minimize sync block time
        synchronized(managerCache) {
            managers = new ArrayList<LayoutCacheManager>(managerCache.values());
        }

        for (LayoutCacheManager manager: managers) {
			List<LayoutCacheObj> cacheObjs;
			//decouple here to minimize sync block time
			synchronized(manager.cacheMap) {
				cacheObjs = new ArrayList<LayoutCacheObj>(manager.cacheMap.values());
			}
			
			for (LayoutCacheObj cacheObj: cacheObjs) {
				// Entries are matched by room against a snapshot taken under the lock, then
				// removed by layout URL outside it.
				if (cacheObj.getRoomUUID().equals(roomUUID)) {
					manager.cacheMap.remove(cacheObj.getLayoutURL());
					manager.dirtyList.add(cacheObj);
				}
			}
		}
	}
	
	private static void dispose(LayoutCacheObj cacheObj) {
		if (cacheObj == null) {
			return;
		}
		
		// The UI is always cleaned; the region stack is cleaned only when one was stored.
		cacheObj.getUi().clean();
		if (cacheObj.getStack() != null) {
			cacheObj.getStack().clean();
		}
	}
	/*
	 * E N D
	 * Static methods required to clear caches
	 */
	
	/*
	 * B E G I N
	 * DAO Observers definitions
	 */
	private static class LayoutDAOListener implements Observer {

		public LayoutDAOListener() {
		}

		public void update(Observable o, Object arg) {
			if (arg instanceof Collection<?>) {
				@SuppressWarnings("unchecked")
				Collection<DatabaseEvent> events = (Collection<DatabaseEvent>) arg;
				for (Iterator<DatabaseEvent> it=events.iterator(); it.hasNext();) {
					DatabaseEvent event = it.next();
					// UPDATEALL empties every head's cache, while a single layout's UPDATE or
					// DELETE removes only the URL encoded from its UUID. That URL must equal the
					// key used in add.
					if (event.getOptype() == DatabaseEventTypeEnum.UPDATEALL) {
						clearAllCaches();
					} else if (event.getOptype() == DatabaseEventTypeEnum.DELETE || event.getOptype() == DatabaseEventTypeEnum.UPDATE) {
						String layoutUUID =  event.getUuid();
						URL layoutURL;
						try {
							layoutURL = DaoUrlEncoder.getInstance().encodeBeanUrl(BeanClassEnum.LAYOUT,layoutUUID);
							removeLayoutFromCache(layoutURL.toString());
						} catch (MalformedURLException e) {
							logger.error("Could not encode bean URL for layout uuid="+layoutUUID,e);
						}
					}
				}
			}
		}
    }

    private static class WidgetDAOListener implements Observer {

        public WidgetDAOListener() {
		}

		public void update(Observable o, Object arg) {
			if (arg instanceof Collection<?>) {
				@SuppressWarnings("unchecked")
				Collection<DatabaseEvent> events = (Collection<DatabaseEvent>) arg;
				for (Iterator<DatabaseEvent> it=events.iterator(); it.hasNext();) {
					DatabaseEvent event = it.next();
					// Only widget updates are handled. A path such as "/abc" yields layout UUID
					// "abc", and that layout's encoded URL is removed from all caches.
					if (event.getOptype() == DatabaseEventTypeEnum.UPDATE) {
						String widgetUuid = event.getUuid();
						try {
							DAOEntityInfo widgetInfo = widgetDao.getXmlBeanMetaInfo(widgetUuid);
							String widgetPath = widgetInfo.getPath();
							// the widget path is "/" followed by the owning layout uuid
							if ( widgetPath != null ) {
								if (widgetPath.startsWith("/")) {
									String layoutUuid = widgetPath.substring(1);
									URL layoutURL = DaoUrlEncoder.getInstance().encodeBeanUrl(BeanClassEnum.LAYOUT, layoutUuid);
									removeLayoutFromCache(layoutURL.toString());
								}
							}
						} catch (Exception e) {
							// A failure for one widget is logged, and the remaining events are
							// still processed.
							logger.error("Unable to clear the layout cache for the given composite: " + widgetUuid, e);
						}
					}
				}
			}
		}

	}

    private static class RoomDAOListener implements Observer {

        public RoomDAOListener() {
        }

        public void update(Observable o, Object arg) {
            if (arg instanceof List<?>) {
                @SuppressWarnings("unchecked")
                List<DatabaseEvent> events = (List<DatabaseEvent>) arg;
                for (DatabaseEvent event : events) {
                    if (event.getOptype() == DatabaseEventTypeEnum.UPDATE) {
                    }
                }
            }
        }
    }
	/*
	 * E N D
	 * DAO Observers definitions
	 */
}
