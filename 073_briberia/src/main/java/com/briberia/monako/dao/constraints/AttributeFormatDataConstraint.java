/*
 * Checks that a configured bean property, read by reflection, fully matches a configured regular
 * expression. init reads both settings from the XML element, and the new, modified and full-DAO
 * checks all go through checkBean. checkBean turns a missing or non-matching value into a
 * DataConstraintException carrying the inherited errorCode. Removing a bean needs no check.
 */
package com.briberia.monako.dao.constraints;

import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.dao.config.InvalidConfigException;
import com.briberia.monako.data.bean.Bean;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Element;

/**
 * All items contained in the DAO must contain a given attibute that 
 * must match a given format (regexp).
 * 
 *
 */
public class AttributeFormatDataConstraint extends XMLConfiguredDataConstraint {
	private static final Log log = LogFactory.getLog(AttributeFormatDataConstraint.class);
	
	private static final String ATTRIBUTE = "attibute";
	private static final String FORMAT = "format";
	
	private String attribute;
	private String format;
	
	/**
	 * @see com.briberia.monako.dao.constraints.XMLConfiguredDataConstraint#init(org.w3c.dom.Element)
	 */
	public void init(Element aNode) throws InvalidConfigException {
		// The superclass setup runs before this class reads its own two attributes, so a missing
		// one fails configuration through InvalidConfigException.
		super.init(aNode);
		
		// A DOM element returns an empty string for an absent attribute, and isEmpty rejects both
		// null and empty.
		attribute = aNode.getAttribute(ATTRIBUTE);
		if (StringUtils.isEmpty(attribute))
			throw new InvalidConfigException("Missing attribute '"+ATTRIBUTE+"'");
		
		format = aNode.getAttribute(FORMAT);
		if (StringUtils.isEmpty(format))
			throw new InvalidConfigException("Missing attribute '"+FORMAT+"'");
	}
	
	private String getAttributeValue(Bean bean) throws DataConstraintException {
		try {
			// BeanUtils returns the property value as a String, which can be null.
			return BeanUtils.getProperty(bean, attribute);
		} catch (IllegalAccessException e) {
			// Every reflection failure is reported with the generic ERROR code rather than
			// errorCode, so callers can tell a property that cannot be read from a value that is
			// wrong.
			log.error("Cannot get bean property '"+attribute+"'", e);
			throw new DataConstraintException(DataConstraintErrorEnum.ERROR, bean, e);
		} catch (InvocationTargetException e) {
			log.error("Cannot get bean property '"+attribute+"'", e);
			throw new DataConstraintException(DataConstraintErrorEnum.ERROR, bean, e);
		} catch (NoSuchMethodException e) {
			log.error("Cannot get bean property '"+attribute+"'", e);
			throw new DataConstraintException(DataConstraintErrorEnum.ERROR, bean, e);
		}
	}
	
	private void checkBean(BeanDAO dao, Bean beanToCheck) throws DataConstraintException {
		// Here the value must match the given regexp
		String value = getAttributeValue(beanToCheck);
		
		// String.matches needs the whole value to match: with format "[0-9]+", "42" passes but
		// "42a" fails, and a null value always fails.
		if(value == null || !value.matches(format)) { 
			log.error("Bean '"+beanToCheck.getUUID()+"' in "+dao.getName()+" has an invalid attribute value. Attribute '"+attribute+"' does not match '"+format+"' current value is '"+value+"'");
			throw new DataConstraintException(this.errorCode, beanToCheck);
		}
	}
	
	public void checkAllBeans(BeanDAO dao) throws DataConstraintException, DAOException {
		// A bean that vanishes between listing and retrieval raises NotFoundException and is
		// skipped, while the first invalid bean ends the loop by throwing.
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
	public void checkWithNewBean(BeanDAO dao, Bean newBean) throws DataConstraintException {
		checkBean(dao, newBean);
	}
	
	/**
	 * Only the new state counts, and the old bean is ignored.
	 */
	public void checkWithModifiedBean(BeanDAO dao, Bean oldbean, Bean newBean) throws DataConstraintException {
		checkBean(dao, newBean);
	}
	
	/**
	 * Removing a bean cannot make the remaining beans' values invalid, so there is nothing to
	 * check.
	 */
	public void checkWithoutBean(BeanDAO dao, Bean bean) {
		// Do nothing
	}
}
