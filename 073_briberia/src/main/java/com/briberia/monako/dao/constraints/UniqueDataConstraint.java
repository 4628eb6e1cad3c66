package com.briberia.monako.dao.constraints;

import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.BeanMatcher;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.dao.config.InvalidConfigException;
import com.briberia.monako.data.bean.Bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Rejects a bean whose configured properties all equal those of another bean. Exactly friendlyName
 * and path uses the DAO's path/name lookup, friendlyName alone uses a query, and anything else
 * scans with a BeanMatcher.
 */
public class UniqueDataConstraint extends XMLConfiguredDataConstraint {

	private static final Log log = LogFactory.getLog(UniqueDataConstraint.class);

	private static final String PROPERTY_CHILD = "property";

	List properties = new ArrayList();		

	private boolean isPathNameConstraint = false;
	private boolean isNameConstraint = false;

	@Override
	public void init(Element aNode) throws InvalidConfigException {
		super.init(aNode);
		
		// retrieve the definition for conflicts detection in the bean : property
		NodeList list = aNode.getElementsByTagName(PROPERTY_CHILD);
		// getElementsByTagName returns all descendants, so a nested property element also counts.
		for (int i=0; i < list.getLength(); i++) {
			Element child  = (Element)list.item(i);
			if (child.getNodeName().equals(PROPERTY_CHILD)) {
				String propertyName = child.getAttribute("name");
				// A missing 'name' attribute reads as empty and aborts configuration.
				if (StringUtils.isEmpty(propertyName)) {
					throw new InvalidConfigException("Attribute 'name' not found in element 'property' of the UniqueDataConstraint constraint");
				}
				
				properties.add(propertyName);
				if (!propertyName.equalsIgnoreCase("path") && !propertyName.equals("friendlyName"))
					isPathNameConstraint = false;
			}
		}	
		
		// it  is mandatory to have at least one property
		if (properties.size() == 0) {
			throw new InvalidConfigException ("UniqueDataConstraint must have at least one property to check");
		}
		
		// the unique constraint is only path/name
		// was either path OR name  and nothing else
		if ((properties.contains("friendlyName") && properties.contains("path") && properties.size() == 2) ) {
			isPathNameConstraint = true;
		} 
		// the unique constraint is only on name
		else if (properties.contains("friendlyName") && properties.size() == 1) {
			isNameConstraint = true;
		}
	}

	/**
	 * Captures the bean's configured property values as strings. A property that cannot be read is
	 * logged and left out, so it is not compared at all. If none can be read, the matcher accepts
	 * every bean.
	 */
	private BeanMatcher createBeanMatcher(final Bean bean) throws DataConstraintException {
		final Map keyValueMap = new HashMap();
		for (int x= 0; x < properties.size(); x++) {
			try {
				String property = (String) properties.get(x);
				String value = null;
				
				value = BeanUtils.getProperty(bean, property);
				
				keyValueMap.put(property,value);				
									
			}catch (Exception e) {
				log.error("Could not retrieve property : " + properties.get(x) + " from bean " + bean, e );
			}
		}

		final Set entrySet = keyValueMap.entrySet();

		BeanMatcher matcher = new BeanMatcher() {
			public boolean accept(Bean bean) {							
				for (Iterator iterator = entrySet.iterator(); iterator.hasNext();) {
					Map.Entry entry = (Map.Entry) iterator.next();
					// A property that is null on either side, or unreadable on the candidate,
					// counts as no match, so null values never conflict.
					try {
						String value = BeanUtils.getProperty(bean, (String) entry.getKey() );
						
						if (!value.equals(entry.getValue())) {
							return false;
						}
					} catch (Exception e) {
						return false;
					}
				}	
				
				return true;
			}
		};

		return matcher;
	}


	/**
	 * Fails on the first stored bean that matches more than one stored bean. A bean matches
	 * itself, so a count of 1 is normal.
	 */
	public void checkAllBeans(BeanDAO dao) throws DataConstraintException, DAOException {
		String[] beansUUIDs = dao.listUUID();

		int nbBeanFound = 0;
		// for all beans UUIDs
		for (int x=0; x<beansUUIDs.length; x++ ) {
			try {

				// retrieve the current bean to check
				Bean beanToCheck = dao.retrieve(beansUUIDs[x]);

				nbBeanFound = 0;
				String[] uuids= new String[] {};
				//look for the uuid of the beans that match the unique aspect
				if (this.isPathNameConstraint) {
					// A NotFoundException from this lookup reaches the outer catch, which skips
					// this bean.
					uuids = new String[] {
						dao.getUUID(beanToCheck.getPath(), beanToCheck.getFriendlyName())
					};
				} 
				else if (this.isNameConstraint) {
					// Single quotes are doubled so the name stays inside the quoted literal, e.g.
					// a'b becomes a''b.
					uuids = dao.getUUIDUsingSqlQuery( "friendlyName = '"+StringUtils.replace(beanToCheck.getFriendlyName(), "'", "''")+"'");					
				}
				else {
					uuids = dao.getUUIDofBeans(this.createBeanMatcher(beanToCheck));
				}
				String uuidsString = "{";
				for (int y=0; y<uuids.length; y++) {
					try {
						// check that the bean really exists to be sure
						dao.retrieve(uuids[y]);
						uuidsString += uuids[y] + ", ";
						nbBeanFound += 1;

					} catch (NotFoundException e) {
						// Nothing to do if the bean is not found
					}				
				}


				// If there is more than only one bean found
				if (nbBeanFound > 1) {
					log.info("Bean "+beanToCheck.getUUID()+ " match bean(s) "+uuidsString +"} in "+dao.getName());				
					throw new DataConstraintException(this.errorCode, beanToCheck);		
				}

			} catch (NotFoundException e) {
				;// nothing to do
			}
		}

	}

	/**
	 * Any stored match fails here, whereas checkAllBeans tolerates one match because the bean
	 * there matches itself.
	 */
	public void checkWithNewBean(BeanDAO dao, Bean newBean) throws DataConstraintException, DAOException {
		int nbBeanFound = 0;
		String[] uuids = new String[] {};

		//look for the uuid of the beans that match the unique aspect
		if (this.isPathNameConstraint) {
			try {
				uuids = new String[] {
					dao.getUUID(newBean.getPath(), newBean.getFriendlyName())
				};
			} catch (NotFoundException e) {
				// nothing to do. It means that there is no other elements having the same name and in the same path
			}
		} else if (this.isNameConstraint) {
			uuids = dao.getUUIDUsingSqlQuery( "friendlyName = '"+StringUtils.replace(newBean.getFriendlyName(), "'", "''")+"'");					
		} else {
			uuids = dao.getUUIDofBeans(this.createBeanMatcher(newBean));
		}
		
		String uuidsString = "{";
		for (int y=0; y<uuids.length; y++) {
			try {
				// check that the bean really exists to be sure
				dao.retrieve(uuids[y]);
				uuidsString += uuids[y] + ", ";
				nbBeanFound += 1;

			} catch (NotFoundException e) {
				// Nothing to do if the bean is not found
			}				
		}


		// If any existing bean is found
		if (nbBeanFound > 0) {
			log.info("Bean "+newBean.getUUID()+ " match bean(s) "+uuidsString +"} in "+dao.getName());				
			throw new DataConstraintException(this.errorCode, newBean);		
		}
	}

	/**
	 * The edited bean's own UUID is skipped, so keeping its unique values unchanged is not a
	 * conflict. Any other match fails.
	 */
	public void checkWithModifiedBean(BeanDAO dao, Bean oldbean, Bean newBean) throws DataConstraintException, DAOException {
		int nbBeanFound = 0;
		String[] uuids = new String[] {};

		//look for the uuid of the beans that match the unique aspect
		if (this.isPathNameConstraint) {
			try {
				uuids = new String[] {
					dao.getUUID(newBean.getPath(), newBean.getFriendlyName())
				};
			} catch (NotFoundException e) {
				// nothing to do. It means that there is no other elements having the same name and in the same path
			}
		} else if (this.isNameConstraint) {
			uuids = dao.getUUIDUsingSqlQuery( "friendlyName = '"+StringUtils.replace(newBean.getFriendlyName(), "'", "''")+"'");					
		} else {
			uuids = dao.getUUIDofBeans(this.createBeanMatcher(newBean));
		}
		
		
		String uuidsString = "{";
		for (int y=0; y<uuids.length; y++) {
			try {
				if (!uuids[y].equals(newBean.getUUID())) {
					// check that the bean really exists to be sure
					dao.retrieve(uuids[y]);
					uuidsString += uuids[y] + ", ";
					nbBeanFound += 1;
				}
			} catch (NotFoundException e) {
				// Nothing to do if the bean is not found
			}				
		}


		// If any other existing bean is found
		if (nbBeanFound > 0) {
			log.info("Bean "+newBean.getUUID()+ " match bean(s) "+uuidsString +"} in "+dao.getName());				
			throw new DataConstraintException(this.errorCode, newBean);		
		}
	}

	public void checkWithoutBean(BeanDAO dao, Bean oldBean)  {
	}
	


}
