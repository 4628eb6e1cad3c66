/*
 * Holds the property ids and model name shared by the ScheduALL DAOs. Each is read once from a
 * system property, with a built-in default, when the class loads. Overriding DAO_MODEL changes the
 * prefix of every table id built by ScheduAllDaoBase.toTableId.
 */
package com.briberia.icontrol.gsm.server.plugins.providers.scheduall;

/**
 * Constants used by all the ScheduALL DAO classes.
 *
 */
public final class ScheduAllDaoConstants {
	
	public static final String DAO_MODEL = System.getProperty(
			"icontrol.gsm.scheduall.dao.model", "ScheduALL");
	
	public static final String PROP_CIRCUIT_ID = System.getProperty(
			"icontrol.gsm.scheduall.dao.property.circuitId", "CircuitID");
	public static final String PROP_DEVICE_ID = System.getProperty(
			"icontrol.gsm.scheduall.dao.property.deviceId", "DeviceID");

	public static final String PROP_STATUS_CODE_CONFIRMED = System.getProperty(
			"icontrol.gsm.scheduall.dao.property.statusCodeConfirmed", "m_StatusCode");
	public static final String PROP_STATUS_CODE = System.getProperty(
			"icontrol.gsm.scheduall.dao.property.statusCode", "StatusCode");
	public static final String PROP_STATUS_NOTES = System.getProperty(
			"icontrol.gsm.scheduall.dao.property.statusNotes", "StatusNotes");

	public static final String PROP_DURATION = System.getProperty(
			"icontrol.gsm.scheduall.dao.property.duration", "Duration");
	
	public static final String PROP_PATH = System.getProperty(
			"icontrol.gsm.scheduall.dao.property.path", "Path");
	
	/**
	 * Private so the class is used only for its constants.
	 */
	private ScheduAllDaoConstants() {
		super();
	}
}
