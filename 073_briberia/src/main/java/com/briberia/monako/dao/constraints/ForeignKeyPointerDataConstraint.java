package com.briberia.monako.dao.constraints;

import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.DAOManagerException;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.dao.config.InvalidConfigException;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Element;

/**
 * All bean contained in the DAO must contain a given property 
 * (foreign key) that points to an object that can be found in another DAO
 * 
 *
 */
public class ForeignKeyPointerDataConstraint extends XMLConfiguredDataConstraint {
	private static final Log log = LogFactory.getLog(ForeignKeyPointerDataConstraint.class);
	
	private static final String FOREIGN_KEY_PROPERTY_ATTRIBUTE = "foreign-key-property";
	private static final String FOREIGN_OBJECT_DAO_ATTRIBUTE = "foreign-object-dao";
	
	private BeanClassEnum foreignObjectDAOType;
	private String foreignKeyProperty;
	
	/**
	 * @see com.briberia.monako.dao.constraints.XMLConfiguredDataConstraint#init(org.w3c.dom.Element)
	 */
	public void init(Element aNode) throws InvalidConfigException {
		super.init(aNode);
		
		String foreignObjectDAOName = aNode.getAttribute(FOREIGN_OBJECT_DAO_ATTRIBUTE);
		if (StringUtils.isEmpty(foreignObjectDAOName))
			throw new InvalidConfigException("Missing attribute '"+FOREIGN_OBJECT_DAO_ATTRIBUTE+"'");
		
		// The DAO name must be a known BeanClassEnum name. An unknown name fails init instead of
		// failing every check.
		foreignObjectDAOType = BeanClassEnum.getEnum(foreignObjectDAOName);
		if (foreignObjectDAOType == null)
			throw new InvalidConfigException("Unknown DAO '"+foreignObjectDAOName+"'");
		
		foreignKeyProperty = aNode.getAttribute(FOREIGN_KEY_PROPERTY_ATTRIBUTE);
		if (StringUtils.isEmpty(foreignKeyProperty))
			throw new InvalidConfigException("Missing attribute '"+FOREIGN_KEY_PROPERTY_ATTRIBUTE+"'");
	}
	
	private String getForeignKey(Bean bean) throws DataConstraintException {
		try {
			// Reflection failures become ERROR with the bean attached, not the configured
			// errorCode.
			return BeanUtils.getProperty(bean, foreignKeyProperty);
		} catch (IllegalAccessException e) {
			log.error("Cannot get bean property '"+foreignKeyProperty+"'", e);
			throw new DataConstraintException(DataConstraintErrorEnum.ERROR, bean, e);
		} catch (InvocationTargetException e) {
			log.error("Cannot get bean property '"+foreignKeyProperty+"'", e);
			throw new DataConstraintException(DataConstraintErrorEnum.ERROR, bean, e);
		} catch (NoSuchMethodException e) {
			log.error("Cannot get bean property '"+foreignKeyProperty+"'", e);
			throw new DataConstraintException(DataConstraintErrorEnum.ERROR, bean, e);
		}
	}
	private void checkBean(BeanDAO dao, Bean beanToCheck) throws DataConstraintException, DAOException {
		// Here we get the foreign key value within bean and see
		// if we can find an object in the foreign DAO that has
		// the same UUID

		try {
			BeanDAO foreignObjectDAO = null;
			// Here we need to try to get the DAO with the same DAOID than dao
			if (dao.getDAOId() != null) {
				// The foreign DAO is taken at the same IP address as the checked DAO. When the
				// checked DAO has no id, the factory's default DAO of that type is used instead.
				foreignObjectDAO = DAOManager.getFactory().getBeanDAO(foreignObjectDAOType, dao.getDAOId().getIpAddress()); 
			} else {
				// No ID, let's take the first we find
				foreignObjectDAO = DAOManager.getFactory().getBeanDAO(foreignObjectDAOType);
			}
			// ok, we now have a DAO
			String uuids[] = foreignObjectDAO.listUUID();
			String foreignUUIDToLookFor = getForeignKey(beanToCheck);
			// The key must equal a foreign UUID exactly.
			if (!ArrayUtils.contains(uuids, foreignUUIDToLookFor)) {
				// not found, this is an error
				log.error("Bean '"+beanToCheck.getUUID()+"' in "+dao.getName()+" has an broken foreignkey (there is no bean in '"+foreignObjectDAOType.getName()+"' with UUID '"+getForeignKey(beanToCheck)+"'");
				throw new DataConstraintException(this.errorCode, beanToCheck);
			}
		} catch (DAOManagerException e) {
			// A factory failure surfaces as a DAOException, not as a constraint violation.
			throw new DAOException("Unknown DAO '"+foreignObjectDAOType.getName()+"'", e);
		}
	}
	
	public void checkAllBeans(BeanDAO dao) throws DataConstraintException, DAOException {
		String[] beansUUIDs = dao.listUUID();
		for(int x=0; x<beansUUIDs.length; x++) {
			try {
				Bean beanToCheck = dao.retrieve(beansUUIDs[x]);
				
				// we got a bean, now check it
				checkBean(dao, beanToCheck);
			} catch (NotFoundException e) {
				// Ignore
			}
		}
	}
	
	public void checkWithNewBean(BeanDAO dao, Bean newBean) throws DataConstraintException, DAOException {
		checkBean(dao, newBean);
	}
	
	public void checkWithModifiedBean(BeanDAO dao, Bean oldbean, Bean newBean) throws DataConstraintException, DAOException {
		checkBean(dao, newBean);
	}
	
	/**
	 * Removing the referencing bean cannot leave a dangling key. Removing the referenced bean is
	 * what ForeignObjectDataConstraint checks.
	 */
	public void checkWithoutBean(BeanDAO dao, Bean bean) {
		// Do nothing
	}
}
