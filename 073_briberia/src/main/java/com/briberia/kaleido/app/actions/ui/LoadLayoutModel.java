/*
 * Keeps a Swing list model of the layouts that belong to one room, sorted by friendly name, and
 * tracks which of them is the room's current layout. The constructor reads the room's current
 * layout URL and registers as a listener on the room. It then loads the layouts and registers as
 * an Observer on the layout DAO. Room updates go through setCurrentLayoutUrl, which refreshes the
 * old and new current rows. Database event batches add, remove, re-sort or fully reload entries
 * and fire the matching list events. Changes to the list are made while synchronized on the list
 * itself.
 */
package com.briberia.kaleido.app.actions.ui;

import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOEntityInfo;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.BeanListener;
import com.briberia.monako.data.bean.layout.MultiHeadLayoutBean;
import com.briberia.monako.data.bean.room.RoomBean;
import com.briberia.store.hibernatedb.event.DatabaseEvent;
import com.briberia.store.hibernatedb.event.DatabaseEventImpl;
import com.briberia.store.hibernatedb.event.DatabaseEventTypeEnum;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractListModel;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LoadLayoutModel extends AbstractListModel implements BeanListener, Observer {
	private static final Log log = LogFactory.getLog(LoadLayoutModel.class);
	/**
	 * A layout UUID appended to this prefix gives the URL form that is compared with the room's
	 * current layout URL.
	 */
	private static final String LAYOUT_URL_REFIX = "miranda.data.access:MultiHeadLayoutBean/";

	private final String roomUUID;
	/**
	 * Null until the room has been read, and stays null if the room cannot be found, in which case
	 * no row is ever current.
	 */
	private String currentLayoutUrl;
	private final List<DAOEntityInfo> layouts = new ArrayList<DAOEntityInfo>();
	/**
	 * Compares friendly names with the default-locale Collator, so the order follows locale rules
	 * rather than raw character codes.
	 */
	private final Comparator<DAOEntityInfo> layoutComparator = new Comparator<DAOEntityInfo>() {
		@Override
		public int compare(DAOEntityInfo o1, DAOEntityInfo o2) {
			return Collator.getInstance().compare(o1.getFriendlyName(), o2.getFriendlyName());
		}
	};
	private final BeanDAO<MultiHeadLayoutBean> layoutDAO;

	public LoadLayoutModel(String roomUUID) {
		this.roomUUID = roomUUID;

		BeanDAO<RoomBean> roomDAO = DAOManager.getFactory().getBeanDAO(
				BeanClassEnum.ROOM);
		try {
			RoomBean room = roomDAO.retrieve(this.roomUUID);
			// The layout list is still empty here, so this only stores the URL and fires no row
			// events.
			setCurrentLayoutUrl(room.getCurrentLayoutUrl());
			// The listener is bound only after a successful retrieve, so a missing room leaves the
			// model without room updates.
			roomDAO.bindListener(this.roomUUID, this);
		} catch (NotFoundException ex) {
			log.warn("Room " + roomUUID
					+ " cannot be found. Current layout will not be refreshed.");
		}

		this.layoutDAO = DAOManager.getFactory().getBeanDAO(
				BeanClassEnum.LAYOUT);
		this.initLayoutList();
		this.layoutDAO.bindDAOListener(this);
	}

	private void setCurrentLayoutUrl(String newUrl) {
		// Nothing happens when the URL is unchanged, including when both values are null.
		if (!StringUtils.equals(this.currentLayoutUrl, newUrl)) {
			String oldLayoutUrl = this.currentLayoutUrl;
			this.currentLayoutUrl = newUrl;
			
			int oldIndex = -1;
			int newIndex = -1;
			synchronized (this.layouts) {
				for (int i = 0; i < this.layouts.size(); i++) {
					DAOEntityInfo layout = this.layouts.get(i);
					String layoutUrl = LAYOUT_URL_REFIX + layout.getUuid();
					// One scan finds both rows: switching from a layout at row 2 to one at row 0
					// fires a change for row 2, then for row 0, and a URL that matches no row
					// fires nothing for it.
					if (StringUtils.equals(oldLayoutUrl, layoutUrl)) {
						oldIndex = i;
					} else if (StringUtils.equals(this.currentLayoutUrl, layoutUrl)) {
						newIndex = i;
					}
				}
			}
			if (oldIndex != -1) {
				fireContentsChanged(this, oldIndex, oldIndex);
			}
			if (newIndex != -1) {
				fireContentsChanged(this, newIndex, newIndex);
			}
		}
	}

	/**
	 * Returns null when the current URL is null or matches none of the loaded layouts.
	 */
	public DAOEntityInfo getCurrentLayout() {
		synchronized (this.layouts) {
			for (DAOEntityInfo layout : this.layouts) {
				String layoutUrl = LAYOUT_URL_REFIX + layout.getUuid();
				if (StringUtils.equals(this.currentLayoutUrl, layoutUrl)) {
					return layout;
				}
				
			}
		}
		
		return null;
	}

	@Override
	public Object getElementAt(int index) {
		return this.layouts.get(index);
	}

	@Override
	public int getSize() {
		return this.layouts.size();
	}

	@Override
	public void update(Bean bean) {
		if (bean != null) {
			// The only bean this model binds to is the room, which is why the cast holds.
			String newLayoutUrl = ((RoomBean) bean).getCurrentLayoutUrl();
			setCurrentLayoutUrl(newLayoutUrl);
		}
	}

	@Override
	public void update(Observable o, Object arg) {
		// Arguments other than a collection of events are ignored.
		if (arg instanceof Collection<?>) {
			Collection<DatabaseEvent> events = (Collection<DatabaseEvent>) arg;
			for (DatabaseEvent event : events) {
				if (event.getOptype() == DatabaseEventTypeEnum.UPDATEALL) {
					// The size is taken before clearing so the removal event covers every old row:
					// five rows give the interval 0 to 4.
					int oldSize = this.layouts.size();
					synchronized (this.layouts) {
						this.layouts.clear();
					}
					if (oldSize > 0) {
						this.fireIntervalRemoved(this, 0, oldSize - 1);
					}
					// The reload rebuilds the whole list, so after it the loop stops and any later
					// events in the batch are skipped.
					this.initLayoutList();
					int newSize = this.layouts.size();
					if (newSize > 0) {
						this.fireIntervalAdded(this, 0, newSize - 1);
					}
					// there should not be other events.
					break;
				} else if (event.getOptype() == DatabaseEventTypeEnum.ADD) {
					String newUUID = event.getUuid();
					try {
						DAOEntityInfo layoutBean = this.layoutDAO.getXmlBeanMetaInfo(newUUID);
						// A layout counts as part of the room when its path contains the room
						// UUID, the same test initLayoutList uses.
						if (!layoutBean.getPath().contains(roomUUID)) {
							// add only layouts that are for the same room.
							continue;
						}
						
						synchronized (this.layouts) {
							this.layouts.add(layoutBean);
							// Sorting after the insert moves the new entry, so the following scan
							// finds it by UUID to fire the correct index.
							Collections.sort(this.layouts, this.layoutComparator);
						}
						
						int index = -1;
						synchronized (this.layouts) {
							for (int i = 0; i < this.layouts.size(); i++) {
								DAOEntityInfo layout = this.layouts.get(i);
								if (StringUtils.equals(newUUID, layout.getUuid())) {
									index = i;
									break;
								}
							}
						}
						if (index != -1) {
							this.fireIntervalAdded(this, index, index);
						}					
					} catch (NotFoundException ex) {
						log.debug("Update received for an inexistant layout.");
					}
				} else if (event.getOptype() == DatabaseEventTypeEnum.DELETE) {
					String removedUUID = event.getUuid();
					int index = -1;
					synchronized (this.layouts) {
						for (int i = 0; i < this.layouts.size(); i++) {
							DAOEntityInfo layout = this.layouts.get(i);
							if (StringUtils.equals(removedUUID, layout.getUuid())) {
								index = i;
								
								// Only the first entry with that UUID is removed, and the loop
								// breaks at once after the removal.
								this.layouts.remove(i);
								break;
							}
						}
					}
					
					if (index != -1) {
						this.fireIntervalRemoved(this, index, index);
					}
				} else if (event.getOptype() == DatabaseEventTypeEnum.UPDATE) {
					String updatedUUID = event.getUuid();
					synchronized (this.layouts) {
						for (int i = 0; i < this.layouts.size(); i++) {
							DAOEntityInfo layout = this.layouts.get(i);
							if (StringUtils.equals(updatedUUID, layout.getUuid())) {
								try {
									DAOEntityInfo newLayout = this.layoutDAO.getXmlBeanMetaInfo(updatedUUID);
									// A new friendly name can change the sort position, so the
									// entry is replayed as a DELETE followed by an ADD. Any other
									// change leaves the list untouched.
									if (!StringUtils.equals(layout.getFriendlyName(), newLayout.getFriendlyName())) {
										// the name changed, reorder the list.
										List<DatabaseEvent> subEvents = new ArrayList<DatabaseEvent>();
										subEvents.add(new DatabaseEventImpl(updatedUUID, event.getBeanType(), DatabaseEventTypeEnum.DELETE,
												event.getCreatedTime(), event.getClientIp(), event.getClientPort()));
										subEvents.add(new DatabaseEventImpl(newLayout.getUuid(), event.getBeanType(), DatabaseEventTypeEnum.ADD,
												event.getCreatedTime(), event.getClientIp(), event.getClientPort()));
										// The recursive call changes the list while this thread
										// already holds its monitor, which Java allows
										// re-entrantly, so the loop breaks right after it.
										this.update(o, subEvents);
									}
								} catch (DAOException ex) {
									// ignored, the list is left unchanged.
								} catch (NotFoundException ex) {
									// ignored, the list is left unchanged.
								}

								break;
							}
						}
					}
				}
			}
		}
	}

	private void initLayoutList() {
		// Appends to whatever the list already holds, so the reload path clears it before calling
		// this.
		List<DAOEntityInfo> metaInfos = this.layoutDAO.getAllXmlBeanMetaInfo();
		synchronized (this.layouts) {
			for (DAOEntityInfo layout : metaInfos) {
				if (layout.getPath().contains(roomUUID)) {
					// add only layouts that are for the same room.
					this.layouts.add(layout);
				}
			}
			Collections.sort(this.layouts, this.layoutComparator);
		}
	}
}
