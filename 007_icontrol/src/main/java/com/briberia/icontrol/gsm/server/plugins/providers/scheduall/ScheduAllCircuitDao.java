/*
 * Defines the data model for ScheduALL circuits within one context. The constructor derives a
 * table id and display name from the context name, and createTableInstance pairs them with a
 * record template from createRecordTemplate in a TableImpl whose persistence setting comes from a
 * system property. The shared status descriptors and the table naming rules come from
 * ScheduAllDaoBase. This class adds the circuit key, schedule times, service and work order text,
 * the path list and the operator fields. The static create method builds the DAO and, when asked,
 * calls the inherited getTable(true) at once.
 */
package com.briberia.icontrol.gsm.server.plugins.providers.scheduall;

import com.briberia.icontrol.ds.PropertyDescriptor;
import com.briberia.icontrol.ds.RecordTemplate;
import com.briberia.icontrol.ds.Table;
import com.briberia.icontrol.ds.impl.RecordTemplateImpl;
import com.briberia.icontrol.ds.impl.TableImpl;

import org.apache.log4j.Logger;

public class ScheduAllCircuitDao extends ScheduAllDaoBase {
	private static final Logger log =
		Logger.getLogger(ScheduAllCircuitDao.class);
	
	/**
	 * Read once at class load; with the default prefix and context "Studio1", toTableName gives
	 * "ScheduALL Circuit Data - Studio1".
	 */
	public static final String TABLE_NAME_PREFIX =
		System.getProperty("icontrol.gsm.scheduall.dao.circuit.tableName",
												"ScheduALL Circuit Data");
	/**
	 * Used both as the record template name and as the data-name part of the table id, so with
	 * defaults and context "Studio1" the id is "ScheduALL-Circuit_Studio1".
	 */
	public static final String TEMPLATE_NAME =
		System.getProperty("icontrol.gsm.scheduall.dao.circuit.templateName",
												"Circuit");
	/**
	 * Persistence is on by default: Boolean.getBoolean is true only when the named system property
	 * is set to "true" (ignoring case), so only that setting turns it off.
	 */
	public static final boolean ENABLE_PERSISTENCE = !Boolean.getBoolean(
		"icontrol.gsm.scheduall.dao.circuit.persistenceDisabled");
	
	private final String tableId;
	private final String tableName;
	
  public ScheduAllCircuitDao(String contextName) {
  	super();
  	// Both values are fixed per instance and returned by getTableId and getTableName, so two DAOs
  	// built with the same context name describe the same table id.
  	this.tableId = toTableId(TEMPLATE_NAME, contextName);
  	this.tableName = toTableName(TABLE_NAME_PREFIX, contextName);
  }
  
  public static ScheduAllCircuitDao create(String contextName,
  		boolean createTable) {
  	ScheduAllCircuitDao dao = new ScheduAllCircuitDao(contextName);
  	// When createTable is false, no table request is made here and the table is left to the first
  	// caller of the inherited getTable.
  	if (createTable) {
  		dao.getTable(true);
  	}
  	return dao;
  }
  
	protected Table createTableInstance() {
		// Each call builds a new record template, so every table instance gets its own descriptor
		// list rather than sharing one.
		RecordTemplate rt = createRecordTemplate();
		
		TableImpl t = new TableImpl(getTableId(), getTableName(), rt);
		t.setPersistable(ENABLE_PERSISTENCE);
		return t;
	}
	
	public String getKeyId() {
		return ScheduAllDaoConstants.PROP_CIRCUIT_ID;
	}
	
  protected String getTableId() {
  	return this.tableId;
  }
  
  protected String getTableName() {
  	return this.tableName;
  }
  
	protected RecordTemplate createRecordTemplate() {
		log.debug("createRecordTemplate");
		
		RecordTemplateImpl rt = new RecordTemplateImpl(TEMPLATE_NAME);
		String id, name, desc;
		PropertyDescriptor pd;
		
		id = getKeyId();
		name = "Circuit ID";
		desc = "The unique circuit identifier, derived from the resource booking of the circuit's last destination.";
		// The circuit key is declared as an integer, unlike the string key in ScheduAllDeviceDao.
		pd = createIntegerDescriptor(id, name, desc);
		rt.addPropertyDescriptor(pd);
		
		// The confirmed status code, status code and status notes descriptors come from
		// ScheduAllDaoBase and are the same three that the device template adds after its key.
		pd = createStatusCodeConfirmedDescriptor();
		rt.addPropertyDescriptor(pd);
		
		pd = createStatusCodeDescriptor();
		rt.addPropertyDescriptor(pd);

		pd = createStatusNotesDescriptor();
		rt.addPropertyDescriptor(pd);

		
		// tLead is the start moved earlier by the lead time, while tStart and tEnd describe the
		// circuit window itself; all three are date properties.
		id =  "tLead";
		name =  "Lead";
		desc =  "Circuit start with lead-time included. Used when scheduling.";
		pd = createDateDescriptor(id, name, desc);
		rt.addPropertyDescriptor(pd);

		id =  "tStart";
		name =  "Start";
		desc =  "Circuit start time. Mainly for display purposes, but the circuit shall be completed at this time.";
		pd = createDateDescriptor(id, name, desc);
		rt.addPropertyDescriptor(pd);
		
		id =  "tEnd";
		name =  "End";
		desc =  "Circuit end time. Mainly for display purposes.";
		pd = createDateDescriptor(id, name, desc);
		rt.addPropertyDescriptor(pd);


		id =  "ServiceType";
		name =  "Service Type";
		desc =  "Text to identify the type of services booked in the work order, such as Video Transmission or FTP.";
		pd = createStringDescriptor(id, name, desc);
		rt.addPropertyDescriptor(pd);
			
		id =  "ServiceDescription";
		name =  "Service Description";
		desc =  "The original resource description of the service involved in the circuit.";
		pd = createStringDescriptor(id, name, desc);
		rt.addPropertyDescriptor(pd);

		id =  "ServiceID";
		name =  "Service ID";
		desc =  "The external ID of the service involved in the circuit. Mainly for display purposes.";
		pd = createStringDescriptor(id, name, desc);
		rt.addPropertyDescriptor(pd);
		
		id =  "JobName";
		name =  "Job Name";
		desc =  "Text to describe the booking.";
		pd = createStringDescriptor(id, name, desc);
		rt.addPropertyDescriptor(pd);
		
		id =  "Client";
		name =  "Client";
		desc =  "Text to identify the client assigned to the work order.";
		pd = createStringDescriptor(id, name, desc);
		rt.addPropertyDescriptor(pd);

		id =  "WorkOrder";
		name =  "Work order";
		desc =  "Number to identify the overall scheduled transmission, derived from the circuit's Work Order Number.";
		pd = createStringDescriptor(id, name, desc);
		rt.addPropertyDescriptor(pd);

		id =  "UserWorkOrderNumber";
		name =  "User work order";
		desc =  "Number to identify the overall scheduled transmission, derived from the User Work Order Number of the work order.";
		pd = createStringDescriptor(id, name, desc);
		rt.addPropertyDescriptor(pd);

	
		// The path is the only list-valued property in this template, holding string entries in
		// order from source to destination.
		id = ScheduAllDaoConstants.PROP_PATH;
		name = "Path";
		desc = "Contains the list of nodes or devices (in path order) between the source and destination.";
		pd = createStringListDescriptor(id, name, desc);
		rt.addPropertyDescriptor(pd);
		

		id =  "TimeStamp";
		name =  "Timestamp";
		desc =  "Message timestamp.";
		pd = createDateDescriptor(id, name, desc);
		rt.addPropertyDescriptor(pd);
		
		id =  "m_Assignee";
		name =  "Assignee";
		desc =  "Operator name.";
		pd = createStringDescriptor(id, name, desc);
		rt.addPropertyDescriptor(pd);
		
		// m_Status is an integer that its description marks as writable, and m_StatusAlarm is
		// declared as a GSM alarm property whose description says it follows that status.
		id =  "m_Status";
		name =  "Status";
		desc =  "The writable status of the booking.";
		pd = createIntegerDescriptor(id, name, desc);
		rt.addPropertyDescriptor(pd);
		
		id =  "m_StatusAlarm";
		name =  "Status alarm";
		desc =  "An alarm published by the Data Service that will follow the Status.";
		pd = createGsmAlarmDescriptor(id, name, desc);
		rt.addPropertyDescriptor(pd);
		
		return rt;
	}
}
