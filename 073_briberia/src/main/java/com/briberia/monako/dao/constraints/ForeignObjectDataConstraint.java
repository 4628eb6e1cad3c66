package com.briberia.monako.dao.constraints;

import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.BeanMatcher;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.DAOManagerException;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.dao.config.InvalidConfigException;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Element;

/**
 * A bean cannot be removed from the DAO while beans in another DAO
 * still have a given property (foreign key) that points to it
 * 
 *
 */
public class ForeignObjectDataConstraint extends XMLConfiguredDataConstraint {
	private static final Log log = LogFactory.getLog(ForeignObjectDataConstraint.class);
	
	private static final String FOREIGN_KEY_PROPERTY_ATTRIBUTE = "foreign-key-property";
	private static final String FOREIGN_KEY_DAO_ATTRIBUTE = "foreign-key-dao";
	
	private BeanClassEnum foreignKeyDAOType;
	private String foreignKeyProperty;
	
	/**
	 * @see com.briberia.monako.dao.constraints.XMLConfiguredDataConstraint#init(org.w3c.dom.Element)
	 */
	public void init(Element aNode) throws InvalidConfigException {
		super.init(aNode);
		
		String foreignKeyDAOName = aNode.getAttribute(FOREIGN_KEY_DAO_ATTRIBUTE);
		if (StringUtils.isEmpty(foreignKeyDAOName))
			throw new InvalidConfigException("Missing attribute '"+FOREIGN_KEY_DAO_ATTRIBUTE+"'");
		
		// The DAO name must be a known BeanClassEnum name, or init fails.
		foreignKeyDAOType = BeanClassEnum.getEnum(foreignKeyDAOName);
		if (foreignKeyDAOType == null)
			throw new InvalidConfigException("Unknown DAO '"+foreignKeyDAOName+"'");
		
		foreignKeyProperty = aNode.getAttribute(FOREIGN_KEY_PROPERTY_ATTRIBUTE);
		if (StringUtils.isEmpty(foreignKeyProperty))
			throw new InvalidConfigException("Missing attribute '"+FOREIGN_KEY_PROPERTY_ATTRIBUTE+"'");
	}
	
	/**
	 * Matches beans whose foreignKeyProperty equals the UUID of the bean being removed.
	 */
	private BeanMatcher createBeanMatcher(final Bean bean) {
		final String foreignUUIDToLookFor = bean.getUUID();
		
		BeanMatcher matcher = new BeanMatcher() {
			// Here bean is the candidate from the other DAO. It shadows the removed bean, whose
			// UUID was captured above.
			public boolean accept(Bean bean) {
				try {
					// A null property value makes equals throw. The catch logs it and treats that
					// bean as not referencing.
					String value = BeanUtils.getProperty(bean, foreignKeyProperty);
					if (!value.equals(foreignUUIDToLookFor))
						return false;
					return true;
				} catch (Exception e) {
					log.error("Could not get "+foreignKeyProperty+" from " + bean);
					return false;
				}
			}
		};
		
		return matcher;
	}
	
	/**
	 * Only removal can leave beans in the other DAO pointing at a missing bean, so this hook and
	 * the add and modify hooks check nothing.
	 */
	public void checkAllBeans(BeanDAO dao) {
		// What to do here ?
		return;
	}
	
	public void checkWithNewBean(BeanDAO dao, Bean newBean) {
		// Here we do not check that the newBean has a valid foreign key
		return;
	}
	
	public void checkWithModifiedBean(BeanDAO dao, Bean oldbean, Bean newBean) {
		// Here we do not check that the newBean has a valid foreign key
		return;
	}
	
	public void checkWithoutBean(BeanDAO dao, Bean bean) throws DataConstraintException, DAOException {
		// Here we need to get all the bean in the DAO that points to this bean
		try {
			BeanDAO foreignKeyDAO = null;
			// Here we need to try to get the DAO with the same DAOID than dao
			if (dao.getDAOId() != null) {
				foreignKeyDAO = DAOManager.getFactory().getBeanDAO(foreignKeyDAOType, dao.getDAOId().getIpAddress()); 
			} else {
				// No ID, let's take the first we find
				foreignKeyDAO = DAOManager.getFactory().getBeanDAO(foreignKeyDAOType);
			}
			// ok, we now have a DAO
			BeanMatcher matcher = createBeanMatcher(bean);
			
			int nbBeanFound = 0;
			// Each matched UUID is retrieved again, and only those still retrievable count. A bean
			// that vanished after matching therefore does not block the removal.
			String[] uuids = foreignKeyDAO.getUUIDofBeans(matcher);
			// Built as "{a, b, " and closed by the log message, giving "{a, b, }".
			String uuidsString = "{";
			for (int x=0; x<uuids.length; x++) {
				try {
					foreignKeyDAO.retrieve(uuids[x]);
					uuidsString += uuids[x] + ", ";
					nbBeanFound++;
				} catch (NotFoundException e) {
					// Ignore
				}
			}
			if (nbBeanFound > 0) {
				// still referenced, this is an error
				log.error("The bean(s) "+uuidsString+"} have foreign key to the bean '"+bean.getUUID()+"' in "+dao.getName());
				// The exception carries the bean being removed, not a referencing bean.
				throw new DataConstraintException(this.errorCode, bean);
			}
		} catch (DAOManagerException e) {
			throw new DAOException("Unknown DAO '"+foreignKeyDAOType.getName()+"'", e);
		}
	}
}
