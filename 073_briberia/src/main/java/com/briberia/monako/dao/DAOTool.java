/*
 * Command-line entry point and static helpers that walk bean types and, for each one, get a
 * BeanDAO from the DAOManager factory and apply one operation: import from a folder, export to a
 * folder, restore or update factory defaults, clear, or check existence. Most loops follow the
 * order of the BeanDaoConfig bean configurations, while export and check walk BeanClassEnum's
 * iterator instead. Per-type DAO failures are logged or swallowed so the remaining types still
 * run. Of the restore variants, only doRestoreFactory(boolean, String) marks the store as holding
 * factory defaults afterwards.
 */
package com.briberia.monako.dao;

import com.briberia.monako.dao.config.BeanConfig;
import com.briberia.monako.dao.config.BeanDaoConfig;
import com.briberia.monako.dao.config.InvalidConfigException;
import com.briberia.monako.dao.constraints.DataConstraintException;
import com.briberia.monako.dao.impl.FactoryDefaultsHelper;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.store.StoreFactory;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Utility class providing main methods to manipulate DAOs.
 */
public class DAOTool {
	
	private static final Log log = LogFactory.getLog(DAOTool.class);

	/**
	 * Commands: import <folder> [overwrite], export <folder>, restoreFactory [overwrite
	 * [frameType]], check, generateUUID, clear. Import and export read args[1] as the folder;
	 * without it, or with anything else, the usage is printed.
	 */
	public static void main(String[] args) throws InvalidConfigException, Exception {
		// Usage is printed when there are no arguments, or when import or export lacks its folder
		// argument; the other commands need only args[0].
		if (args.length < 1 || (args.length < 2 && (args[0].equals("import") || args[0].equals("export")))) {
			printUsage();
		} else {
			if (args[0].equals("import")) {
				if (args.length > 2) {
					// Boolean.valueOf gives true only for a case-insensitive "true", so "import
					// dir yes" imports without overwriting.
					doImport(args[1], Boolean.valueOf(args[2]).booleanValue());
				} else {
					// Without a third argument, import overwrites existing resources.
					doImport(args[1], true);
				}
			} else if (args[0].equals("export")) {
				doExport(args[1]);
			} else if (args[0].equals("restoreFactory")) {
				if (args.length > 2) {
					// For restoreFactory, args[1] is the overwrite flag rather than a folder, and
					// args[2] is a frame type that FactoryDefaultsHelper maps to a default id; for
					// example "restoreFactory false T" restores without overwriting, using T's
					// default id.
					String id = FactoryDefaultsHelper.getDefaultIdForFrameType(args[2]);
					doRestoreFactory(Boolean.valueOf(args[1]).booleanValue(), id);
				} else if (args.length > 1){
					// The cast picks the (boolean, String) overload, since a bare null would match
					// both the String and the List overloads.
					doRestoreFactory(Boolean.valueOf(args[1]).booleanValue(), (String)null);
				} else {
					// A bare "restoreFactory" overwrites and passes a null id.
					doRestoreFactory();
				}
			} else if (args[0].equals("check")) {
				boolean result = doCheck();
				System.out.println("The database " + (result ? "exists" : "doesn't exist" ));
			}
			else if(args[0].equals("generateUUID")) {
				doGenerateUUIDs();
			} else if(args[0].equals("clear")){
				doClear();
			}  else {
				printUsage();
			}
		}
		// Runs after any command that returns normally, including the usage paths; an exception
		// escaping a command skips it.
		System.exit(0);
	}

	/**
	 * Builds the text with the platform line separator after each entry and prints it in a single
	 * call.
	 */
	private static void printUsage() {
		StringBuffer buff = new StringBuffer();
		String newLine = System.getProperty("line.separator");
		buff.append("Usage: command argument");
		buff.append(newLine);
		buff.append("Where command can be one of:");
		buff.append(newLine);
		buff.append("   import     import the content of the folder passed in argument to the db. Pass true or false after the folder to indicate if new resource should overwrite existing one.");
		buff.append(newLine);
		buff.append("   export     export the content of the db to the folder specified.");
		buff.append(newLine);
		buff.append("   restoreFactory     restore the factory defaults in the db. Pass true or false after the folder to indicate if new resource should overwrite existing one. Optional frame id can be passed.");
		buff.append(newLine);
		buff.append("   check      Check if the db already exists.");
		buff.append(newLine);
		buff.append("   generateUUID  Generate some UUIDs.");
		buff.append(newLine);
		buff.append("   clear  Clear the database.");
		buff.append(newLine);
		buff.append("   convert dbHome dbRoot (insert xindice db content into postgresql).");
		buff.append(newLine);
		System.out.println(buff.toString());
	}
	
	public static void doImport(String folderToImport, boolean overwrite) {
		File importFolder = new File(folderToImport);
		// Rejects the folder before any DAO is touched, so a bad path imports nothing.
		if (!importFolder.isDirectory() || !importFolder.exists()) {
			throw new IllegalArgumentException("The specified folder [" + folderToImport + "] does not exist or is not a directory.");
		}
		BeanDaoConfig conf = BeanDaoConfig.getInstance();
		List beanConfigs = conf.getBeanConfigs();
		for (int x = 0; x < beanConfigs.size(); x++) {
			// Each configured type imports from the same folder, and a failure is only logged so
			// the following types still import.
			BeanClassEnum beanType = BeanClassEnum.getEnum(((BeanConfig)beanConfigs.get(x)).getBeanName());
			try {
				BeanDAO dao = DAOManager.getFactory().getBeanDAO(beanType);
				dao.importBeans(importFolder, overwrite);
			} catch (DataConstraintException e) {
				// Just log the exception, this is not an error
				log.warn("The bean type [" + beanType + "] cannot be processed", e);
			} catch (DAOException e) {
				// Just log the exception, this is not an error
				log.warn("The bean type [" + beanType + "] cannot be parsed", e);
			} catch (DAOManagerException e) {
				// Just log the exception, this is not an error
				log.warn("The bean type [" + beanType + "] cannot be parsed", e);
			}
		}
	}
	
	public static void doExport(String folderToExport) {
		File exportFolder = new File(folderToExport);
		// Creating the folder first means the check below fails only when creation failed or the
		// path names an existing file.
		exportFolder.mkdirs();
		if (!exportFolder.isDirectory() || !exportFolder.exists()) {
			throw new IllegalArgumentException("The specified folder [" + folderToExport + "] does not exist or is not a directory.");
		}
		// Walks every BeanClassEnum value, not just configured ones; a type the factory cannot
		// serve throws DAOManagerException and is skipped without a log entry.
		Iterator iter = BeanClassEnum.iterator();
		while (iter.hasNext()) {
			BeanClassEnum beanType = (BeanClassEnum)iter.next();
			try {
				BeanDAO dao = DAOManager.getFactory().getBeanDAO(beanType);
				dao.exportBeans(exportFolder);
			} catch (DAOException e) {
				// Just log the exception, this is not an error
				log.warn("The bean type [" + beanType + "] cannot be parsed", e);
			} catch (DAOManagerException e) {
				// Ignored, the bean type is skipped
			}
		}
	}
	
	public static void doRestoreFactory() throws InvalidConfigException{
		doRestoreFactory(true, (String)null);
	}
	
	public static void doRestoreFactory(String id) throws InvalidConfigException {
		doRestoreFactory(true, id);
	}
	
	public static void doRestoreFactory(boolean overwrite, List prohibitedBeanTypes) {
		doRestoreFactory(overwrite, prohibitedBeanTypes, null);
	}
	
	public static void doUpdateFactory(boolean overwrite, List permittedBeanTypes, String id) {
		// Only the listed types are updated, and null entries are skipped; the list itself must
		// not be null, since size() is called on it.
		for (int x = 0; x < permittedBeanTypes.size(); x++) {
			BeanClassEnum beanType = (BeanClassEnum)permittedBeanTypes.get(x);
			if (beanType != null) {
				try {
					BeanDAO dao = DAOManager.getFactory().getBeanDAO(beanType);
					dao.updateFactoryDefaults(overwrite , id);
				} catch (DAOException e) {
					// Just log the exception, this is not an error
					log.warn("The bean type ["+beanType+"] cannot be parsed", e);
				} catch (DAOManagerException e) {
				}
			}
		}
	}

	public static void doRestoreFactory(boolean overwrite, List prohibitedBeanTypes, String id, String ipAddress) {
		BeanDaoConfig conf = BeanDaoConfig.getInstance();
		List beanConfigs = conf.getBeanConfigs();
		for (int x=0; x<beanConfigs.size(); x++) {
			BeanConfig config = (BeanConfig)beanConfigs.get(x);
			BeanClassEnum beanType = BeanClassEnum.getEnum(config.getBeanName());
			// A null prohibited list processes every configured type; for example, with
			// configurations [A, B, C] and a prohibited list of [B], only A and C are restored.
			if (prohibitedBeanTypes == null || !prohibitedBeanTypes.contains(beanType)) {
				try {
					BeanDAO dao;
					// A non-null ipAddress selects the factory lookup that takes the address;
					// otherwise the default DAO is used.
					if(ipAddress == null){
						dao = DAOManager.getFactory().getBeanDAO(beanType);
					}else{
						dao = DAOManager.getFactory().getBeanDAO(beanType, ipAddress);
					}
					dao.restoreFactoryDefaults(overwrite, id);
				} catch (DAOException e) {
					// Just log the exception, this is not an error
					log.error("Can't restore the factory defaults for bean type: " + beanType, e);
				} catch (DAOManagerException e) {
				}
			}
		}
	}

	public static void doRestoreFactory(boolean overwrite, List prohibitedBeanTypes, String id) {
		doRestoreFactory(overwrite, prohibitedBeanTypes, id, null);
	}
	
	public static void doRestoreFactory(boolean overwrite, String id) throws InvalidConfigException {
		BeanDaoConfig conf = BeanDaoConfig.getInstance();
		List beanConfigs = conf.getBeanConfigs();
		for (int x=0; x<beanConfigs.size(); x++) {
			BeanConfig config = (BeanConfig)beanConfigs.get(x);
			BeanClassEnum beanType = BeanClassEnum.getEnum(config.getBeanName());
			try {
				BeanDAO dao = DAOManager.getFactory().getBeanDAO(beanType);
				dao.restoreFactoryDefaults(overwrite, id);
			} catch (DAOException e) {
				// Just log the exception, this is not an error
				log.warn("The bean type ["+beanType+"] cannot be parsed", e);
			} catch (DAOManagerException e) {
			}
		}
		// Set after the loop even if some types failed, because every DAOException and
		// DAOManagerException is caught inside it.
		StoreFactory.getStoreInstance().setDbHasFactoryDefaults(true);
	}
	
	public static void doClear() throws InvalidConfigException{
		BeanDaoConfig conf = BeanDaoConfig.getInstance();
		List beanConfigs = conf.getBeanConfigs();
		//Beans are cleared in reverse configuration order because
		//they are linked to each other
		for (int x=beanConfigs.size()-1; x>=0; x--) {
			// Counting down from the end, the types later in the configuration are cleared before
			// those they follow; for configurations [A, B, C], the order is C, B, A.
			BeanConfig config = (BeanConfig)beanConfigs.get(x);
			BeanClassEnum beanType = BeanClassEnum.getEnum(config.getBeanName());
			if(beanType==null){
				// An unresolved bean name aborts the whole clear; with [A, B, C] and B unresolved,
				// C is already cleared and A is left untouched.
				throw new RuntimeException("BeanType not found for '"+config.getBeanName()+"'");			
			}
			if(beanType == BeanClassEnum.FEDERATION_BEAN){
				//ignore the FEDERATION bean
				continue;
			}
			try {
				BeanDAO dao = DAOManager.getFactory().getBeanDAO(beanType);
				dao.clear();
			} catch (DataConstraintException e) {
				// Just log the exception, this is not an error
				log.warn("The bean type [" + beanType + "] cannot be processed", e);
			} catch (DAOException e) {
				// Just log the exception, this is not an error
				log.warn("The bean type [" + beanType + "] cannot be parsed", e);
			} catch (DAOManagerException e) {
			} catch (ReadOnlyException e) {
				// The store is read only ignore it
			}
		}
	}
	
	public static boolean doCheck() {
		// Stays false unless some DAO reports that it exists; the first one that does ends the
		// search.
		boolean globalExist = false;
		Iterator iter = BeanClassEnum.iterator();
		while (iter.hasNext()) {
			BeanClassEnum beanType = (BeanClassEnum)iter.next();
			try {
				BeanDAO dao = DAOManager.getFactory().getBeanDAO(beanType);
				if (dao.daoExists()) {
					globalExist = true;
					break;
				}
			} catch (DAOException e) {
				// Just log the exception, this is not an error
				log.warn("The bean type [" + beanType + "] cannot be parsed", e);
			} catch (DAOManagerException e) {
			}
		}
		return globalExist;
	}
	
	public static void doGenerateUUIDs(){
		try {
			// The AUDIO_SCALE DAO serves only as a source of generateUUID; four values are
			// printed, and a failure is logged with an empty message.
			BeanDAO dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.AUDIO_SCALE);
			System.out.println("New UUID=" + dao.generateUUID());
			System.out.println("New UUID=" + dao.generateUUID());
			System.out.println("New UUID=" + dao.generateUUID());
			System.out.println("New UUID=" + dao.generateUUID());
		} catch (DAOException ex) {
			log.error("", ex);
		} catch (DAOManagerException ex) {
			log.error("", ex);
		}
	}
	
}
