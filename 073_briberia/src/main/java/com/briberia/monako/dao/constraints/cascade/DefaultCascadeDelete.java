/*
 * Collects, for a deleted bean, the beans of one configured type stored under its UUID path, so
 * they can be deleted with it, and then clears that type's DAO cache. onDelete records in
 * mustClearDAOCache whether it found any child beans. postDelete, which must follow onDelete on
 * the same instance, clears the cache once and resets the flag.
 */
package com.briberia.monako.dao.constraints.cascade;

import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.DAOManagerException;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.dao.constraints.DataConstraintException;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;

import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class DefaultCascadeDelete implements CascadeDeleteInterface {

	private static final Logger log = Logger.getLogger(DefaultCascadeDelete.class);

	private final BeanClassEnum beanEnum;
	private boolean mustClearDAOCache = false;
	
	public DefaultCascadeDelete(String beanType) {
		beanEnum = BeanClassEnum.getEnum(beanType);
	}
	
	/**
	 * @see com.briberia.monako.dao.constraints.cascade.CascadeDeleteInterface#onDelete(
	 * 		com.briberia.monako.data.bean.Bean, com.briberia.monako.dao.BeanDAO)
	 */
	@SuppressWarnings("unchecked")
	public List<Bean> onDelete(Bean bean, BeanDAO currentDAO) throws DataConstraintException {
		
		List<Bean> toDelete = new Vector<Bean>();
		
		try {
			BeanDAO dao;
			// With a DAO id, the child DAO is taken for the same IP address as the current DAO;
			// otherwise the default DAO is used.
			if (currentDAO.getDAOId() != null)
				dao = DAOManager.getFactory().getBeanDAO(beanEnum, currentDAO.getDAOId().getIpAddress());
			else
				dao = DAOManager.getFactory().getBeanDAO(beanEnum);
			
			String[] matchedUUIDs = dao.getUUIDs("/" + bean.getUUID());
	
			if (matchedUUIDs.length > 0) {
				log.info("Cascade delete for bean : uuid=" + bean.getUUID() + 
						" friendlyName=" + bean.getFriendlyName() + " type=" + 
						bean.getBeanType());		
	
				for (int i = 0; i < matchedUUIDs.length; i++) {
					Bean beanToDelete = dao.retrieve(matchedUUIDs[i]);
					// Each child is integrity-checked for its own removal before it is added to
					// the list.
					dao.checkDAOIntegrityWithoutBean(beanToDelete);
					toDelete.add(beanToDelete);
					log.info("Deleting bean : uuid=" + beanToDelete.getUUID() + 
							" friendlyName=" + beanToDelete.getFriendlyName() + " type=" + 
							beanToDelete.getBeanType());
					
					mustClearDAOCache = true;
				}
			}
			
		} catch (DAOException e) {
			log.error("Error calling onDelete.", e);
		} catch (DAOManagerException e) {
			log.error("Error calling onDelete.", e);
		} catch (NotFoundException e) {
			// A child bean that no longer exists is ignored.
		} 
		
		// Every catch sits outside the loop, so a failure returns only the children gathered
		// before it.
		return toDelete;
	}

	/**
	 * @see com.briberia.monako.dao.constraints.cascade.CascadeDeleteInterface#postDelete()
	 */
	public void postDelete() {
		if (mustClearDAOCache) {
			try {
				BeanDAO dao = DAOManager.getFactory().getBeanDAO(beanEnum);
				dao.clearDAOCache();
			} catch (Exception e) {
				log.error("Error calling postDelete.", e);
			}
			// The flag is reset even when clearing failed, so a failed clear is not retried.
			mustClearDAOCache = false;
		}
	}
}
