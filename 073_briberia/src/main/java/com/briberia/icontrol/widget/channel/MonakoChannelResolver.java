/*
 * Keeps one ChannelizableHandler per Channelizable so that channel callbacks reach each attached
 * model, and writes script scope values back into the stored Channel. attach creates and attaches
 * a handler, or for an item it already knows, detaches it, swaps the scope and attaches again;
 * detach removes the handler and detaches it. update works apart from the handlers: it loads the
 * ChannelBean named by the model's channel URI, copies usable scope properties into its
 * ChannelItems and saves the bean only when something changed.
 */
package com.briberia.icontrol.widget.channel;

import com.briberia.icontrol.widget.js.ICWScriptable;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.DAOManagerException;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.dao.ReadOnlyException;
import com.briberia.monako.dao.constraints.DataConstraintException;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.BeanURIEncoderManager;
import com.briberia.monako.data.bean.channel.ChannelBean;
import com.briberia.monako.data.bean.channel.ChannelItemBean;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

/**
 * The MonakoChannelResolver is the default implementation of the ChannelResolver, allowing several screens to register
 * to it.
 * When updating, this resolver writes the values of the scope into the ChannelItems of the Channel through the
 * Channel DAO.
 *
 */
public class MonakoChannelResolver implements ChannelResolver {

	private static final Log log = LogFactory.getLog(MonakoChannelResolver.class);

	/**
	 * The Map which links each Channelizable to a local ChannelResolver.
	 */
	private Map<Channelizable, ChannelizableHandler> resolvers = new HashMap<Channelizable, ChannelizableHandler>();


	/**
	 * Local instance of the ChannelBean DAO.
	 */
	private static final BeanDAO<ChannelBean> dao;

	static {
		try {
			// The Channel DAO is fetched once at class initialization and shared by all instances;
			// a failure here prevents the class from loading.
			dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.CHANNEL);
		} catch (DAOException ex) {
			throw new RuntimeException("<clinit> - Cannot retrieve the Channel DAO.", ex);
		} catch (DAOManagerException ex) {
			throw new RuntimeException("<clinit> - Cannot retrieve the DAOManager", ex);
		}
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.widget.channel.ChannelResolver#detach(com.briberia.icontrol.widget.channel.Channelizable)
	 */
	@Override
	public void detach(Channelizable aItem) {
		// Unknown items are ignored, so a second detach for the same item does nothing.
		if (resolvers.containsKey(aItem)) {
			ChannelizableHandler resolver = resolvers.remove(aItem);
			resolver.detach();
		}
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.widget.channel.ChannelResolver#attach(com.briberia.icontrol.widget.channel.Channelizable, org.mozilla.javascript.Scriptable)
	 */
	@Override
	public void attach(Channelizable aItem, Scriptable aScope) {
		if (!resolvers.containsKey(aItem)) {
			ChannelizableHandler resolver = new ChannelizableHandler(aItem, aScope);
			resolvers.put(aItem, resolver);
			resolver.attach();
		} else {
			ChannelizableHandler resolver = resolvers.get(aItem);
			resolver.detach();
			resolver.setScope(aScope);
			resolver.attach();
		}
	}

	@Override
	public void update(Channelizable aModel, Scriptable aScope) {
		URI chUri = aModel.getChannelURI();
		// A model without a channel URI has no Channel to write to.
		if (chUri == null) {
			return;
		}
		String uuid = BeanURIEncoderManager.getURIEncoder().getBeanUUID(chUri);
		boolean modified = false;
		try {
			// Retrieves the Channel from the DAO
			ChannelBean bean = dao.retrieve(uuid);

			try {
				// Context.toString below needs an entered Rhino Context on this thread; the
				// finally block exits it even if a property access throws.
				Context.enter();
				// Update the Internal ChannelBean
				Object[] ids = null;
				// For ICWScriptable scopes the aliases serve as the property identifiers instead
				// of getIds.
				if (aScope instanceof ICWScriptable) {
					ids = ((ICWScriptable) aScope).getAliases();
				} else {
					ids = aScope.getIds();
				}
				// Ids containing "-1" anywhere, such as Alphanum000-1, are skipped. A null id
				// passes that test but then fails the String check and is only logged.
				for (Object id : ids) {
					// Identifiers containing "-1" are not written into the Channel.
					if (id == null || id.toString().indexOf("-1") < 0) {
						// The Level Identifier can be initialized.
						Object jsValue = null;
						if (id instanceof String) {
							jsValue = aScope.get((String) id, aScope);
							// Missing and undefined values are skipped, so an unset property
							// leaves an existing ChannelItem unchanged.
							if (jsValue != null && jsValue != Scriptable.NOT_FOUND && jsValue != Context.getUndefinedValue()) {
								String value = Context.toString(jsValue);
								ChannelItemBean item = bean.getChannelItem((String) id);
								// An existing item for this id is overwritten. Otherwise a new
								// item is added; for example, id video_0 with the JS number 3
								// becomes a ChannelItemBean with value "3".
								if (item != null) {
									item.setValue(value);
									modified = true;
								} else {
									bean.addChannelItem(new ChannelItemBean((String) id, value));
									modified = true;
								}
							}
						} else {
							log.debug("The property [" + id + "] is not a String. It cannot be handled");
						}
					}
				}
			} finally {
				Context.exit();
			}
			// The bean is saved only if at least one value was written, so a scope with no usable
			// properties causes no DAO write.
			if (modified) {
				dao.update(bean);
			}
		} catch (NotFoundException ex) {
			// DAO failures are logged here instead of being thrown, so none of them reach the
			// caller.
			log.error("update - The Channel we try to update cannot be found in the dao. This is unexpected", ex);
		} catch (DAOException ex) {
			log.error("update - A problem occured while retrieving/updating our bean.", ex);
		} catch (DataConstraintException ex) {
			log.error("update - A problem occured while updating our bean.", ex);
		} catch (ReadOnlyException ex) {
			log.error("update - A problem occured while updating our bean.", ex);
		}
	}

}
