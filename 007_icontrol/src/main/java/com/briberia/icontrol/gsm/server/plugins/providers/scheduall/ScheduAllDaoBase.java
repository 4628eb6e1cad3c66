/*
 * Shared base for the ScheduALL DAOs. It supplies the table id and name formats, the three status
 * descriptors used by both subclass templates, and addCustomProperty, which adds a string property
 * to the record template of the current table at run time. Subclasses build the initial template,
 * and custom properties are layered on top of it afterwards.
 */
package com.briberia.icontrol.gsm.server.plugins.providers.scheduall;

import com.briberia.icontrol.ds.PropertyDescriptor;
import com.briberia.icontrol.ds.RecordTemplate;
import com.briberia.icontrol.ds.Table;
import com.briberia.icontrol.ds.dao.DataServiceDaoBase;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Base class for ScheduALL Data Access Object (DAO, "model") implementations.
 *
 */
public abstract class ScheduAllDaoBase extends DataServiceDaoBase
		implements ScheduAllDao {
  /**
   * Both patterns are read once from system properties; ${id} is replaced by the property id and,
   * in the description, ${name} is replaced by the resolved name.
   */
  private static final String CUSTOM_NAME_PATTERN = System
	   														.getProperty("icontrol.gsm.scheduall.customPropertyName",
	   																		"${id}");
  private static final String CUSTOM_DESC_PATTERN = System.getProperty(
			"icontrol.gsm.scheduall.customPropertyDescription",
			"Custom property: ${id}");
  
  
	private static final Logger log = Logger
			.getLogger(ScheduAllDaoBase.class);
	
	
  /**
   * Adds a new custom property.
   * @param id
   */
  public PropertyDescriptor addCustomProperty(String id) {
    // Locking on the DAO makes the lookup and the add one step, so two threads adding the same id
    // cannot both see it missing and add it twice.
    synchronized (this) {
      Table t = getTable();
      // With no table there is nothing to extend, so the call logs and returns null; callers must
      // handle that result.
      if (t == null) {
      	log.error("addCustomProperty - table not found for " + id);
        return null;
      }
      
      RecordTemplate rt = t.getRecordTemplate();
      
      PropertyDescriptor pd = rt.getPropertyDescriptor(id);
      // An existing descriptor is returned unchanged, so repeated calls with the same id do
      // nothing more and never replace a template or subclass property.
      if (pd == null) {
        if (log.isDebugEnabled())
          log.debug("addCustomProperty - adding: " + id);
        
        pd = createCustomPropertyDescriptor(id);
        rt.addPropertyDescriptor(pd);
      }
      
      return pd;
    }
  }

	private PropertyDescriptor createCustomPropertyDescriptor(String id) {
	    // With the default patterns and id "Venue", the name becomes "Venue" and the description
	    // becomes "Custom property: Venue".
	    String name = StringUtils.replace(CUSTOM_NAME_PATTERN, "${id}", id);
	    
	    // ${id} is replaced first and ${name} second, so a description pattern may use either
	    // placeholder.
	    String withId = StringUtils.replace(CUSTOM_DESC_PATTERN, "${id}", id);
	    String desc = StringUtils.replace(withId, "${name}", name);
	    
	    return createStringDescriptor(id, name, desc);
	}
	
	/**
	 * For dataName "Circuit", context "Studio1" and the default model, this gives
	 * "ScheduALL-Circuit_Studio1".
	 */
	protected static String toTableId(String dataName, String contextName) {
  	return ScheduAllDaoConstants.DAO_MODEL + "-" + dataName + "_" + contextName;
	}
	
	protected static String toTableName(String namePrefix, String contextName) {
    return namePrefix + " - " + contextName;
	}
	
	protected PropertyDescriptor createStatusCodeConfirmedDescriptor() {
		String id = ScheduAllDaoConstants.PROP_STATUS_CODE_CONFIRMED;
		String name = "Status Code (confirmed)";
		String desc =
			"The version of Status Code that has been received by ScheduALL's listener.";
		return createIntegerDescriptor(id, name, desc);
	}
	
	protected PropertyDescriptor createStatusCodeDescriptor() {
		String id = ScheduAllDaoConstants.PROP_STATUS_CODE;
		String name = "Status Code";
		String desc =
			"An integer that indicates the current status of the device.";
		return createIntegerDescriptor(id, name, desc);
	}
	
	protected PropertyDescriptor createStatusNotesDescriptor() {
		String id = ScheduAllDaoConstants.PROP_STATUS_NOTES;
		String name = "Status Notes";
		String desc =
			"An optional text that describes the current status.";
		return createStringDescriptor(id, name, desc);
	}
	
}
