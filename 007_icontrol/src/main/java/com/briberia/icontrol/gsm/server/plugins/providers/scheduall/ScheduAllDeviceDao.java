/*
 * Defines a configurable ScheduALL device table. Unlike the circuit DAO, the caller supplies the
 * template id and the table name prefix, so one class can describe several device tables per
 * context. The template holds a string device key, the three shared status descriptors and a
 * duration. createTableInstance wraps it in a TableImpl whose persistence is off unless a system
 * property enables it.
 */
package com.briberia.icontrol.gsm.server.plugins.providers.scheduall;

import com.briberia.icontrol.ds.RecordTemplate;
import com.briberia.icontrol.ds.Table;
import com.briberia.icontrol.ds.impl.RecordTemplateImpl;
import com.briberia.icontrol.ds.impl.TableImpl;

import org.apache.log4j.Logger;

public class ScheduAllDeviceDao extends ScheduAllDaoBase {
	private static final Logger log = Logger.getLogger(ScheduAllDeviceDao.class);
	
	/**
	 * Off by default: only setting the property to "true" turns persistence on, the opposite
	 * default to the circuit DAO.
	 */
	public static final boolean ENABLE_PERSISTENCE = Boolean.getBoolean(
			"icontrol.gsm.scheduall.dao.device.persistenceEnabled");
	
	private final String templateId;
	private final String tableId;
	private final String tableName;
	
  public ScheduAllDeviceDao(String templateId, String tableNamePrefix,
  		String contextName) {
  	super();
  	// templateId names the record template and also forms the table id, so templateId "Router"
  	// with context "Studio1" gives "ScheduALL-Router_Studio1" under the default model.
  	this.templateId = templateId;
  	this.tableId = toTableId(templateId, contextName);
  	this.tableName = toTableName(tableNamePrefix, contextName);
  }
  
  public static ScheduAllDeviceDao create(String templateId,
  		String tableNamePrefix, String contextName, boolean createTable) {
  	ScheduAllDeviceDao dao = new ScheduAllDeviceDao(templateId,
  			tableNamePrefix, contextName);
  	if (createTable) {
  		dao.getTable(true);
  	}
  	return dao;
  }
  
  protected Table createTableInstance() {
		RecordTemplate rt = createRecordTemplate();
		
		TableImpl t = new TableImpl(getTableId(), getTableName(), rt);
		t.setPersistable(ENABLE_PERSISTENCE);
		return t;
  }
  
	public String getKeyId() {
		return ScheduAllDaoConstants.PROP_DEVICE_ID;
	}
	
	protected String getTableId() {
		return this.tableId;
	}
	
	protected String getTableName() {
		return this.tableName;
	}

	protected RecordTemplate createRecordTemplate() {
		if (log.isDebugEnabled())
			log.debug("createRecordTemplate");
		
		RecordTemplateImpl rt = new RecordTemplateImpl(this.templateId);
		String id, name, desc;
		
		id = getKeyId();
		name = "Device ID";
		desc = "The unique device identifier.";
		rt.addPropertyDescriptor(createStringDescriptor(id, name, desc));
		
		rt.addPropertyDescriptor(createStatusCodeConfirmedDescriptor());
		
		rt.addPropertyDescriptor(createStatusCodeDescriptor());

		rt.addPropertyDescriptor(createStatusNotesDescriptor());

		id = ScheduAllDaoConstants.PROP_DURATION;
		name = "Duration";
		// Duration is an integer count of minutes, and its description limits it to failure
		// states.
		desc = "For failure states, specifies the amount of time (in minutes) the device is expected to be unavailable.";
		rt.addPropertyDescriptor(createIntegerDescriptor(id, name, desc));
		
		return rt;
	}
}
