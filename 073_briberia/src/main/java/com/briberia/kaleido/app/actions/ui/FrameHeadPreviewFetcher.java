/*
 * Loads layout thumbnail images for the heads of one frame and pushes them to LayoutHeadPreview
 * panels. A static registry hands out one fetcher per frame and layout UUID. The first
 * bindPreviewListener starts a background thread that queries the thumbnail DAO for beans matching
 * the layout and registers this object as their bean listener. update then decodes each bean's
 * image into a per-head cache and notifies that head's panels, and when the thread ends the cache
 * is flushed to every bound panel. The listeners, thumbnailUUIDMap and imageCache maps are guarded
 * by the listeners lock, and cleanup releases every DAO binding.
 */
package com.briberia.kaleido.app.actions.ui;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.BeanListener;
import com.briberia.monako.data.bean.layout.HeadThumbnailBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FrameHeadPreviewFetcher implements BeanListener {
	private static final Log log = LogFactory.getLog(FrameHeadPreviewFetcher.class);

	/**
	 * Registry of live fetchers keyed "frameName_layoutUUID", e.g. "F1_abc". The friendly name is
	 * not part of the key, so the friendly name passed by the first caller is the one kept.
	 */
	private static final Map<String, FrameHeadPreviewFetcher> fetchers = new HashMap<String, FrameHeadPreviewFetcher>();

	/**
	 * Panels waiting on each head id; a head id is dropped when its last panel unbinds.
	 */
	private Map<Integer, List<LayoutHeadPreview>> listeners = new HashMap<Integer, List<LayoutHeadPreview>>();

	/**
	 * Head id mapped to the thumbnail bean UUID currently bound with the DAO for it, at most one
	 * per head.
	 */
	private Map<Integer, String> thumbnailUUIDMap = new HashMap<Integer, String>();

	private Thread fetcherThread = null;

	/**
	 * Set once the fetcher thread has finished. After that, newly bound panels are served from
	 * imageCache instead of being shown as loading.
	 */
	private boolean fetcherThreadEnded = false;

	private final String layoutUUID;
	private final String layoutFriendlyName;

	/**
	 * Latest decoded image per head id, filled by update and read by new panels and by the
	 * end-of-thread flush.
	 */
	private Map<Integer, ImageIcon> imageCache = new HashMap<Integer, ImageIcon>();

	public static final FrameHeadPreviewFetcher getFrameHeadPreviewFetcher(String frameName, String layoutUUID, String layoutFriendlyName) {
		final String key = frameName + "_" + layoutUUID;
		FrameHeadPreviewFetcher fetcher;
		synchronized (fetchers) {
			fetcher = fetchers.get(key);
			if (fetcher == null) {
				// An empty frame name or the local frame's name gets a plain fetcher; any other
				// frame name gets RemoteFrameHeadPreviewFetcher.
				if (StringUtils.isEmpty(frameName) || frameName.equals(NativeInfo.getFrameName()) ) {
					fetcher = new FrameHeadPreviewFetcher(layoutUUID, layoutFriendlyName);
				} else {
					fetcher = new RemoteFrameHeadPreviewFetcher(frameName, layoutUUID, layoutFriendlyName);
				}
				fetchers.put(key, fetcher);
			}
		}
		return fetcher;
	}

	/**
	 * Runs cleanup on every registered fetcher and empties the registry, so the next lookup builds
	 * new instances.
	 */
	public static final void cleanupFrameHeadPreviewFetchers() {
		synchronized (fetchers) {
			for (FrameHeadPreviewFetcher fetcher : fetchers.values() ) {
				fetcher.cleanup();
			}
			fetchers.clear();
		}
	}

	protected FrameHeadPreviewFetcher(String layoutUUID, String layoutFriendlyName) {
		this.layoutUUID = layoutUUID;
		this.layoutFriendlyName = layoutFriendlyName;
	}

	protected String getFrameName() {
		return "LocalFrame";
	}

	protected synchronized BeanDAO<HeadThumbnailBean> getThumbnailDAO() {
		return DAOManager.getFactory().getBeanDAO(BeanClassEnum.HEADTHUMBNAIL_BEAN);
	}
	
	public void bindPreviewListener(final Integer headId, final LayoutHeadPreview listener) {
		// Panels bound before a layout is chosen ask for a fetcher with a null UUID or name. Such
		// a fetcher ignores them and never starts a thread.
		if (this.layoutUUID == null || this.layoutFriendlyName == null) {
			return;
		}
		
		synchronized (listeners) {
			List<LayoutHeadPreview> listenerList = listeners.get(headId);
			if (listenerList == null) {
				listenerList = new ArrayList<LayoutHeadPreview>();
				listeners.put(headId, listenerList);
				log.debug("Added headId: " + headId + " head preview listener.");
			}
			listenerList.add(listener);
		}
		
		// kick off the background thread if its not already running
		synchronized (this) {
			// Only one thread runs per fetcher. cleanup resets fetcherThread to null, so the next
			// bind after a full cleanup starts a fresh thread.
			if (fetcherThread == null) {
				fetcherThreadEnded = false;
				fetcherThread = new Thread("Image fetcher for layout "+layoutUUID+" on frame "+getFrameName()) {
					@Override
					public void run() {
						try {
							BeanDAO<HeadThumbnailBean> dao = FrameHeadPreviewFetcher.this.getThumbnailDAO();
							if (dao != null) {
								// Example: layoutUUID "abc" and friendly name "O'Neil" give the
								// filter path='/abc' AND friendlyname like '%O''Neil%'. escapeSql
								// doubles single quotes, and null values become empty strings.
								String layoutUUIDPath = "/" + StringEscapeUtils.escapeSql(StringUtils.defaultString(layoutUUID));
								String layoutFriendlyName = "%" + StringEscapeUtils.escapeSql(StringUtils.defaultString(FrameHeadPreviewFetcher.this.layoutFriendlyName)) + "%";

								String[] previewUuids = dao.getUUIDUsingSqlQuery("path='" + layoutUUIDPath + "' AND friendlyname like '" + layoutFriendlyName + "'");
								log.debug("Will bind DAO listeners for previews (" + previewUuids.length + ")");
								for (String previewUuid : previewUuids) {
									synchronized (listeners) {
										// cleanup nulls fetcherThread, so a thread whose fetcher
										// was cleaned up or replaced stops binding at the next
										// UUID.
										if (fetcherThread != currentThread()) {
											break;
										}

										try {
											// Each preview is keyed by its bean's own head id, the one update()
											// routes its image by. Replacing an entry unbinds the bean it
											// displaced, so thumbnailUUIDMap and the DAO bindings stay in step.
											HeadThumbnailBean preview = dao.bindListener(previewUuid, FrameHeadPreviewFetcher.this);
											String previousPreview = thumbnailUUIDMap.put(preview.getHeadId(), previewUuid);
											if (StringUtils.isNotBlank(previousPreview)) {
												dao.unBindListener(previousPreview, FrameHeadPreviewFetcher.this);
											}
										} catch (NotFoundException e) {
											// ignore
										}
									}
								}

								log.debug("Finished bind DAO listeners for previews.");
							}
						} catch (DAOException e) {
						}
						// Reached even after a DAOException or an early break, so waiting panels
						// always leave the loading state. Heads with no cached image only get
						// setLoading(false).
						synchronized (listeners) {
							fetcherThreadEnded = true;
							//After the end of the background thread
							//Flush the image cache to the listeners
							//so that they don't have to wait for the listener
							for (Integer listenerHeadId : listeners.keySet()) {
								List<LayoutHeadPreview> listenerList = listeners.get(listenerHeadId);
								ImageIcon img = imageCache.get(listenerHeadId);
								for (LayoutHeadPreview listener : listenerList) {
									if (img != null)
										listener.imagePreviewAvailable(img);
									listener.setLoading(false);
								}
							}
						}
					}
				};
				fetcherThread.start();
			}
		}
		
		//handle the case that there is a frame thumbnail
		//present in our hashmap that we should now broadcast to the various listeners
		synchronized (listeners) {
			// Before the thread ends, the panel shows loading and waits for update or the final
			// flush. Afterwards it gets the cached image at once, which may be null.
			if (fetcherThreadEnded == false) {
				listener.setLoading(true);
			} else {
				listener.imagePreviewAvailable(imageCache.get(headId));
				listener.setLoading(false);
			}
		}
		
	}
	
	/**
	 * Removing the last panel of a head unbinds that head's thumbnail bean, and removing the last
	 * panel overall runs cleanup. The panel is always cleared with a null image, even when the
	 * fetcher ignored it.
	 */
	public void unbindPreviewListener(Integer headId, LayoutHeadPreview listener) {
		if (this.layoutUUID == null || this.layoutFriendlyName == null) {
			return;
		}
		synchronized (listeners) {
			List<LayoutHeadPreview> listenerList = listeners.get(headId);
			if (listenerList != null) {
				listenerList.remove(listener);
				if (listenerList.isEmpty()) {
					listeners.remove(headId);
					String thumbnailUUID = thumbnailUUIDMap.remove(headId);
					if (thumbnailUUID != null) {
						BeanDAO<HeadThumbnailBean> dao = getThumbnailDAO();
						dao.unBindListener(thumbnailUUID, this);
					}
					if (listeners.isEmpty()) {
						cleanup();
					}
				}
			}
		}
		listener.imagePreviewAvailable(null);
	}
	
	/**
	 * Unbinds every thumbnail bean and drops all cached state. The fetcher stays in the registry
	 * and starts a new thread on its next bind.
	 */
	private void cleanup() {
		synchronized (listeners) {
			listeners.clear();
			for (String thumbnailUUID : thumbnailUUIDMap.values()) {
				if (thumbnailUUID != null) {
					BeanDAO<HeadThumbnailBean> dao = getThumbnailDAO();
					dao.unBindListener(thumbnailUUID, this);
				}
			}
			thumbnailUUIDMap.clear();
			imageCache.clear();
			fetcherThread = null;
		}
	}
	

	/**
	 * Called for beans this fetcher bound itself to as a listener. Decoding happens outside the
	 * lock, and the image is cached even when no panel waits on the head, so a later bind can show
	 * it.
	 */
	public void update(Bean bean) {
		HeadThumbnailBean preview = (HeadThumbnailBean) bean;
		int headId = preview.getHeadId();

		log.debug("Read preview image for headId: " + headId);
		ImageIcon img = new ImageIcon(preview.getBinary().getBinaryData());
		synchronized (listeners) {
			imageCache.put(headId, img);
			List<LayoutHeadPreview> listenerList = listeners.get(headId);
			if (listenerList != null) {
				for (LayoutHeadPreview previewListener : listenerList) {
					previewListener.imagePreviewAvailable(img);
					previewListener.setLoading(false);
				}
			}
		}

	}

}
