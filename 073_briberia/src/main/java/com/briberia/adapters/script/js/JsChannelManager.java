/*
 * Script-facing channel manager: it turns a channel URI into a Channel script object through the
 * channel DAO, a channel friendly name into its URI through the VroomConnector, and a level
 * friendly name into its level id through the level DAO. Both DAOs are fetched once when the class
 * loads and are shared by every instance. setVroomConnector must be called before scripts use the
 * friendly-name channel lookup.
 */
package com.briberia.adapters.script.js;

import com.briberia.adapter.vroom.VroomException;
import com.briberia.adapter.vroom.util.VroomConnector;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.DAOManagerException;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.BeanURIEncoderManager;
import com.briberia.monako.data.bean.channel.ChannelBean;
import com.briberia.monako.data.bean.channel.LevelBean;

import java.net.URI;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * This class represents the property / method abstraction of the
 * Channel Manager.
 *
 */
public class JsChannelManager extends ScriptableObject {

	private static final Log log = LogFactory.getLog(JsChannelManager.class);

	private static final BeanDAO dao;

    private static final BeanDAO levelDao;

    static {
        // Either DAO lookup failing becomes a RuntimeException, so the class fails to initialize
        // instead of running with unset DAOs.
        try {
            dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.CHANNEL);
            levelDao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.LEVEL);
        } catch (DAOException ex) {
            throw new RuntimeException(
                    "<clinit> - Cannot retrieve the Channel DAO.", ex);
        } catch (DAOManagerException ex) {
            throw new RuntimeException(
                    "<clinit> - Cannot retrieve the DAOManager", ex);
        }
    }

    protected VroomConnector vroomConnector;

	/** set the VroomConnector used */
	public void setVroomConnector(VroomConnector vroomConnector) {
		this.vroomConnector = vroomConnector;
	}

	public Scriptable jsFunction_getChannel(String uri)  {
		// URI.create is outside the try, so a malformed URI string propagates to the script rather
		// than giving null.
		String uuid = BeanURIEncoderManager.getURIEncoder().getBeanUUID(URI.create(uri));
		Context cx = Context.enter();
		try {
			try {
				// A missing channel falls through silently, and other DAO errors are logged; both
				// end at the null return below.
				ChannelBean channelBean = (ChannelBean)dao.retrieve(uuid);
				JsChannel channel = (JsChannel)cx.newObject(this,"Channel");
				channel.setChannel(channelBean);
				return channel;
			} catch (NotFoundException e) {
			} catch (DAOException e) {
				log.error("Could not get channel '" + uri + "'", e);
			}
		} finally {
			// The finally block exits the context on every path, including the early return of the
			// wrapped channel.
			Context.exit();
		}
		return null;
	}
	
	//----------------------------------------------------------------------- JsFunctions
	/**
	 * returns the channel's uri from its name.
	 *
	 * @param channelName name of the channel we want to get the uri.
     * @throws Exception when it fails
	 */
	public String jsFunction_getChannelFromFriendlyName(String channelName)  throws Exception {
	    try {
	        return vroomConnector.getChannelManager().getChannelFromFriendlyName(channelName);
	    } catch (VroomException e) {
	        // Only error code 1 is treated as non-fatal, logged as a warning and answered with
	        // null; any other VroomException is rethrown to the script.
	        if (e.getErrorCode() == 1) {
	            log.warn(e.getMessage());
	            return null;
	        } else throw e;
	    }
	}
	
	/**
	 * returns the level's id from its name.
	 *
	 * @param levelFriendlyName name of the level we want to get the id.
	 */
	public String jsFunction_getLevelId(String levelFriendlyName) {
	 try {
		// Two lookups in sequence, friendly name to UUID and then UUID to bean; a
		// NotFoundException from either yields null without logging.
		String uuid = levelDao.getUUIDForFriendlyName(levelFriendlyName);
		LevelBean level = (LevelBean) levelDao.retrieve(uuid);
		return level.retrieveLevelId();
	 } catch (NotFoundException e) {
		 return null;
	 } catch (DAOException e) {
		log.error("Could not get level '" + levelFriendlyName + "'", e);
		return null;
	 }
	}
	
	//----------------------------------------------------------------------- IMPLEMENTATION CONTRACT
	
	/**
	 * @see org.mozilla.javascript.ScriptableObject#getClassName()
	 */
	@Override
	public String getClassName() {
		// This name is the JavaScript class name scripts and newObject use for this type once
		// defineClass registers it.
		return "ChannelManager";
	}

}
