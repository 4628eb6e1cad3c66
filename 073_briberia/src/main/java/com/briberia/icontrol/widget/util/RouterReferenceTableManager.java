/*
 * Looks up router reference table entries by kaleido input. A lazily created shared instance
 * fetches the DAO from DAOManager's factory on every lookup and builds a SQL condition on
 * kaleidoInput. It returns the first matching bean, or null.
 */
package com.briberia.icontrol.widget.util;

import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.DAOManagerException;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.router.RouterReferenceTableEntryBean;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RouterReferenceTableManager {

	private static final Log log = LogFactory.getLog(RouterReferenceTableManager.class);

	private static RouterReferenceTableManager instance;

	/**
	 * The first call creates the instance, and later calls return that same object.
	 */
	public static RouterReferenceTableManager getInstance() {
		if (instance == null)
			instance = new RouterReferenceTableManager();
		return instance;
	}

	/**
	 * Both factory exceptions are logged as fatal and not rethrown, so the result is null when the
	 * DAO cannot be obtained.
	 */
	private BeanDAO<RouterReferenceTableEntryBean> getBeanDAO() {
		BeanDAO<RouterReferenceTableEntryBean> dao = null;
		try {
			dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROUTER_REFERENCE_TABLE_ENTRY);
		} catch (DAOException e) {
			log.fatal("Cannot get ROUTER_REFERENCE_TABLE_ENTRY dao", e);
		} catch (DAOManagerException e) {
			log.fatal("Cannot get ROUTER_REFERENCE_TABLE_ENTRY dao", e);
		}
		return dao;
	}

	public RouterReferenceTableEntryBean getRouterTableEntry(String uri) {

		RouterReferenceTableEntryBean entry = null;
		try {
			// Quotes are doubled so the uri stays a single SQL literal
			String query = "kaleidoInput='" + String.valueOf(uri).replace("'", "''") + "'";
			// For the uri a'b the condition is kaleidoInput='a''b'. A null uri becomes the text
			// null through String.valueOf.
			Bean[] beans = getBeanDAO().executeSqlQuery(query);
			// No match leaves entry null. When several beans match, a warning is logged and the
			// first bean in the returned order is used.
			if (beans.length >= 1) {
				if (beans.length > 1) {
					log.warn("Found more than 1 router reference table entry for kaleido input " + uri);
				}
				entry = (RouterReferenceTableEntryBean) beans[0];
			}
		} catch (DAOException e) {
			// Query failures are logged and return null, so callers see no DAOException.
			log.error("Cannot get router reference table entry", e);
		}
		return entry;
	}
}
