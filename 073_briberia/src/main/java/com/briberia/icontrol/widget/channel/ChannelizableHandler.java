package com.briberia.icontrol.widget.channel;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.icontrol.widget.model.GenericModel;
import com.briberia.icontrol.widget.page.PageModel;
import com.briberia.icontrol.widget.util.ScriptableProperty;
import com.briberia.icontrol.widget.zone.ZoneModel;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.DAOManagerException;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.ChannelItem;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.BeanURIEncoder;
import com.briberia.monako.data.bean.BeanURIEncoderManager;
import com.briberia.monako.data.bean.channel.ChannelItemBean;
import com.briberia.monako.data.bean.channel.LevelBean;
import com.briberia.monako.data.entity.ChannelData;
import com.briberia.monako.data.spi.URIManager;
import com.briberia.monako.dsi.spi.DSIManager;
import com.briberia.monako.dsi.spi.DataServiceException;
import com.briberia.monako.dsi.spi.DataServiceInterface;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.mozilla.javascript.Scriptable;

/**
 * The {@link ChannelizableHandler} is the internal aspect of ChannelResolving.
 * It aims at listening to the callback given by the DSI (Data Service Interface)
 * and to update the Channelizable item value to reflect the ChannelItem changes.
 * The Handler is created by the MonakoChannelResolver and is attached to a Channelizable.
 * The handler will then listen to the Channelizable and to the appropriate callback
 * of the DSI.
 *
 */
public class ChannelizableHandler implements DataListener, PropertyChangeListener {

	/**
	 * The AcceptParentChannel property.
	 */
	private static final String ACCEPT_PARENT_CHANNEL_PROP = "acceptParentChannel";

	private static final Log log = LogFactory.getLog(ChannelizableHandler.class);

	private final Channelizable model;

	private Scriptable scope;

	/**
	 * The list of all Level Identifiers found in the Database.
	 * this list is initialized once
	 */
	private static List<String> levels = new ArrayList<String>();

	/**
	 * The DSI is the main entry point to access the Data Service Interface
	 * and thus listen to ChannelBean callback messages.
	 */
	private static final DataServiceInterface dsi;

	static {
		// Runs once when the class loads. A failed DAO lookup here throws, which leaves the class
		// unusable for the rest of the JVM's life.
		try {
			BeanDAO<LevelBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.LEVEL);
			String[] levelUUIDs = dao.listUUID();

			for (String levelUUID : levelUUIDs) {
				try {
					LevelBean level = dao.retrieve(levelUUID);
					// This static list is shared by every handler, and resolve appends level IDs
					// it has not seen before.
					levels.add(level.retrieveLevelId());
				} catch (NotFoundException e) {
					log.warn("LevelBean with uuid '" + levelUUID + "' could not be found.", e);
				}
			}
		} catch (DAOException ex) {
			throw new RuntimeException("<clinit> - Cannot retrieve the Level DAO.", ex);
		} catch (DAOManagerException ex) {
			throw new RuntimeException("<clinit> - Cannot retrieve the DAOManager", ex);
		}
		dsi = DSIManager.getDSIFactory().getDataService();
	}

	/**
	 * Creates a new ChannelizableHandler for the given Channelizable.
	 * @param aModel The Channelizable the Resolver will listen to.
	 */
	public ChannelizableHandler(Channelizable aModel, Scriptable aScope) {
		if (aModel == null) {
			throw new IllegalArgumentException("<init> - the Channelizable must be non-null");
		}
		this.model = aModel;
		this.scope = aScope;
	}

	/**
	 * Attach this handler to the Channelizable.
	 */
	public void attach() {
		// Registered before the initial binding so that a URI change made after this call is not
		// missed.
		model.addPropertyChangeListener(this);
		// Handles the initial state.
		URI chUri = model.getChannelURI();
		// Compared by identity: only the EMPTY instance itself resets the levels. A null URI
		// leaves the current values untouched.
		if (chUri == URIManager.EMPTY) {
			resolve(null);
		} else if (chUri != null) {
			BeanURIEncoder uriEncoder = BeanURIEncoderManager.getURIEncoder();
			String frameName = uriEncoder.getFrameName(chUri);
			String localFrame = NativeInfo.getFrameName();

			// A URI without a frame name counts as local. A URI from another frame is not bound
			// and only resets the values.
			if (frameName == null || StringUtils.equals(localFrame, frameName)) {
				// A blank URI is neither bound nor reset.
				if (StringUtils.isNotBlank(chUri.toASCIIString())) {
					try {
						dsi.bindListener(URITreeNode.create(chUri), this, DataClassEnum.CHANNEL);
					} catch (DataServiceException ex) {
						// A missing channel shows up nested two causes deep and gets a short
						// warning without a stack trace.
						if (ex.getCause() != null && ex.getCause().getCause() instanceof NotFoundException) {
							log.warn("Cannot bind to channel: channel not found: " + chUri);
						} else {
							log.warn("Cannot bind to channel: " + chUri, ex);
						}
						resolve(null);
					}
				}
			} else {
				/*
				 * screen starts with a URI to a remote screen
				 * ignore this, we'll get this data from somewhere 'remote'
				 */
				resolve(null);
			}
		}
	}

	/**
	 * Detaches this handler from the Channelizable.
	 */
	public void detach() {
		model.removePropertyChangeListener(this);
		// Unbinds from whatever URI the model holds now, which is the one attach or the last
		// propertyChange bound.
		URI chUri = model.getChannelURI();
		if (chUri != null) {
			BeanURIEncoder uriEncoder = BeanURIEncoderManager.getURIEncoder();
			String frameName = uriEncoder.getFrameName(chUri);
			String localFrame = NativeInfo.getFrameName();

			if (frameName == null || StringUtils.equals(localFrame, frameName)) {
				if (StringUtils.isNotBlank(chUri.toASCIIString()) && chUri != URIManager.EMPTY) {
					try {
						dsi.unBindListener(URITreeNode.create(chUri), this);
					} catch (DataServiceException ex) {
						log.warn("detach - cannot unbind from the Channel [" + chUri + "]", ex);
					}
				}
			} else {
				/*
				 * screen starts with a URI to a remote screen
				 * ignore this, we didn't attach to it in the first place!
				 */
			}
		}
	}

	// Listener to the Channel (or other managed Data) callback.

	/* (non-Javadoc)
	 * @see com.briberia.monako.data.DataListener#handle(com.briberia.monako.data.Data, java.lang.Object)
	 */
	@Override
	public void handle(Data aTheData, Object aTheArgument) {
		// Listeners are bound for DataClassEnum.CHANNEL only, so the data is expected to be
		// ChannelData.
		ChannelData channel = (ChannelData) aTheData;
		resolve(channel);
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.data.DataListener#handleDataLoss(com.briberia.commons.util.URINode)
	 */
	@Override
	public void handleDataLoss(URINode aTheURINode) {
		// not interested in datalossmessages
	}

	// Listens to the Channelizable changes

	/* (non-Javadoc)
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	@Override
	public void propertyChange(PropertyChangeEvent aEvt) {
		String prop = aEvt.getPropertyName();
		if (prop.equals(Channelizable.CHANNEL_URI_PROPERTY)) {
			URI oldUri = (URI) aEvt.getOldValue();
			// Unlike attach, no frame check is made here, so a remote URI is unbound and bound
			// directly.
			if (oldUri != null && StringUtils.isNotBlank(oldUri.toASCIIString()) && oldUri != URIManager.EMPTY) {
				// Detach from the old Value.
				try {
					dsi.unBindListener(URITreeNode.create((URI) aEvt.getOldValue()), this);
				} catch (DataServiceException ex) {
					log.warn("propertyChange - cannot unbind from the old Channel [" + aEvt.getOldValue() + "]", ex);
				}
			}
			// Attach to the new Value
			URI newUri = (URI) aEvt.getNewValue();
			// A null new URI binds nothing and keeps the old values.
			if (newUri == URIManager.EMPTY) {
				resolve(null);
			} else if (newUri != null && StringUtils.isNotBlank(newUri.toASCIIString())) {
				try {
					dsi.bindListener(URITreeNode.create((URI) aEvt.getNewValue()), this, DataClassEnum.CHANNEL);
				} catch (DataServiceException ex) {
					log.warn("propertyChange - cannot bind to the new Channel [" + aEvt.getNewValue() + "]", ex);
					resolve(null);
				}
			}

		}
	}


	//
	// Private part : Logic.
	//


	/**
	 * Resolves the given value to fill/reset the ModelProperty of the
	 * Display.
	 * @param aNewValue The newly available ChannelBean to resolve the value
	 * 		  to apply.
	 */
	private void resolve(ChannelData aNewValue) {

		// First of all : passes the ChannelURI of the parent PageModel on to the content models of
		// its zones, unless they refuse it through the acceptParentChannel property.
		if (aNewValue != null && model instanceof PageModel) {
			PageModel model = (PageModel) this.model;
			// Zones get the page's current URI, not a value taken from aNewValue.
			URI channelURI = model.getChannelURI();
			List<ZoneModel> zones = model.getOrderedZones();
			// Returning here also skips the level reset below, so the page's own level values stay
			// unchanged.
			if (zones == null) {
				return;
			}
			for (ZoneModel zone : zones) {
				if (zone != null && zone.getContentModel() != null) {
					GenericModel childModel = zone.getContentModel();
					boolean doesAccept = true;
					List<ScriptableProperty> props = childModel.getScriptableProperties();
					if (props != null) {
						for (ScriptableProperty prop : props) {
							if (prop.getName().equals(ACCEPT_PARENT_CHANNEL_PROP)) {
								assert !prop.isAlias() : "The scriptableProperty " + ACCEPT_PARENT_CHANNEL_PROP
										+ ", but is specified to be an alias. Which is not accepted.";
								// A missing property means accept. A present property that does
								// not convert to true blocks propagation to that zone.
								doesAccept = BooleanUtils.toBoolean(prop.getValue());
								break;
							}
						}
					}
					if (doesAccept) {
						zone.getContentModel().setChannelURI(channelURI);
					}
				}
			}
		}

		// Second : Puts all undefined Levels aside, and update the ModelProperties
		// according to the channelItems values.
		List<String> unusedLevels = new ArrayList<String>(levels.size());
		// A fresh copy each time: levels covered by a ChannelItem are removed, and whatever
		// remains is reset.
		unusedLevels.addAll(levels);
		// If the created ChannelData is null or disabled, we just set all value to their default.
		// If it's enabled, we have to update each values
		if (aNewValue != null && aNewValue.isEnabled()) {
			List<ChannelItemBean> items = aNewValue.getChannelItems();
			for (ChannelItem item : items) {
				String levelID = item.getLevelId();
				String newValue = item.getValue();
				// A false result means the level is unknown or appears twice in one ChannelData;
				// only an unknown level is appended to the shared list.
				if (!unusedLevels.remove(levelID) && !levels.contains(levelID)) {
					levels.add(levelID);
				}
				setLevelValue(levelID, newValue);
			}
		}
		// With null or disabled data nothing was removed, so every known level is reset to "".
		for (int index = 0; index < unusedLevels.size(); index++) {
			setLevelValue(unusedLevels.get(index), "");
		}
		// These "-1" suffixed IDs are always reset; update never writes IDs containing "-1" back
		// to the Channel.
		setLevelValue("video_-1", "");
		setLevelValue("audio_-1", "");
		setLevelValue("alarm_-1", "");
		setLevelValue("timecode_-1", "");
	}

	/**
	 * Set the Level value, but avoid assigning the forbidden LevelID text_-1.
	 * @param aLevelID the LevelId to set.
	 * @param aNewValue The new Value to set.
	 */
	private void setLevelValue(String aLevelID, String aNewValue) {
		if (!StringUtils.equals(aLevelID, "text_-1")) {
			model.setLevelValue(aLevelID, aNewValue);
		}
	}

	public Scriptable getScope() {
		return scope;
	}

	public void setScope(final Scriptable aScope) {
		scope = aScope;
	}
}
