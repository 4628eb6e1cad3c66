package com.briberia.monako.dao;

import com.briberia.monako.dao.config.BeanConfig;
import com.briberia.monako.dao.config.BeanDaoConfig;
import com.briberia.monako.dao.config.InvalidConfigException;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.store.Store;
import com.briberia.store.StoreFactory;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Helpers for bean configuration lookup and database report generation.
 */
public class DAOUtil {

	private static final Log log = LogFactory.getLog(DAOUtil.class);
	
	/**
	 * Returns the bean configuration for the given collection name.
	 * @param collection the bean collection name
	 * @return the bean configuration, or null if none is found
	 */
	public static BeanConfig getBeanConfig(String collection) {
		// Null is returned both for an unknown collection and when the configuration cannot be
		// loaded, so callers cannot tell the two apart.
		try {
			return BeanDaoConfig.getInstance().getBeanConfigForCollection(collection);
		} catch (IllegalArgumentException e) {
			// Unknown collection, null is returned
		} catch (InvalidConfigException e) {
			log.error("Cannot get the BeanDaoConfig instance", e);
		}
		return null;
	}

	/**
	 * Returns a html report containing the report of each bean type 
	 * @return HTML report
	 */
	public static String getDatabaseReport()  {
		// Whatever fails, the partial report is kept with an "ERROR <message>" line. The closing
		// tags are always appended, so the caller gets a complete HTML document.
		StringBuffer report = new StringBuffer("<HTML><BODY>");
		try {
			Store store = StoreFactory.getStoreInstance();
			String version = store.getVersion();
			report.append("Database version <B>" ).append( version ).append("</B><BR><BR>");
			report.append("<a href=\"EXPORT_DEFAULT_DB_TO_FS\">Export default database beans</a><BR>");
			report.append("<a href=\"EXPORT_ALL_TO_FS\">Export all beans</a><BR><BR>");
			
			BeanDaoConfig conf = BeanDaoConfig.getInstance();
			List beanConfigs = conf.getBeanConfigs();
			for (int x = 0; x < beanConfigs.size(); x++) {
				BeanConfig config = (BeanConfig)beanConfigs.get(x);
				BeanDAO dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.getEnum(config.getBeanName()));
				report.append(dao.getReport());
			}

		} catch (Exception e) {
			log.error("Cannot generate database report", e);
			report.append("ERROR " + e.getMessage());
		}
		report.append("</BODY></HTML>");
		return report.toString();
	}	
		
}
