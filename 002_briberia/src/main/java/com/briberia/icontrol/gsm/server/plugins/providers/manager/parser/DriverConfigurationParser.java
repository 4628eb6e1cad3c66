package com.briberia.icontrol.gsm.server.plugins.providers.manager.parser;

import com.briberia.icontrol.gsm.common.MetaDataValues;
import com.briberia.icontrol.gsm.server.plugins.providers.manager.model.DriverConfiguration;

/**
 * This class represents the parser for Driver Configuration portion of a Driver Code Structure. It
 * reads the input DriverConfiguration portion and creates a DriverConfiguration object and returns
 * it to the requesting Manager instance.
 * 
 * @see com.briberia.icontrol.gsm.server.plugins.providers.manager.model.DriverConfiguration
 */
public class DriverConfigurationParser {

	/**
	 * The reference to the parsed <code>DriverConfiguration</code> object.
	 */
	private DriverConfiguration config = new DriverConfiguration();

	/**
	 * Retrieves the parsed driver configuration object.
	 * 
	 * @return An instance of <code>DriverConfiguration</code> object represented by the the
	 *         configuration section in the source code.
	 */
	public DriverConfiguration getDriverConfig() {
		return config;
	}

	/**
	 * Parses and obtains the <code>DriverConfiguration</code> object represented by the the
	 * configuration section in the source code.
	 * 
	 * @param code
	 *            A piece of source code detailing the configuration section as found in the source
	 *            code without the wrapping tags.
	 */
	public void parse(String code) {
		// Each parse replaces the previous configuration rather than merging into it.
		config = new DriverConfiguration();
		CodeParser.DeclarationData data = CodeParser.parseDeclarations(code, "unknown", 1);
		//Set the gsmHost as the Packages.java.net.InetAddress.getLocalHost()
		config.setGSMHost("Packages.java.net.InetAddress.getLocalHost()");
		// These keys are read without a containsKey check, so the section is expected to declare
		// them all. Numeric values are narrowed to int.
		config.setUniqueID(data.variables.get("uniqueID").value);
		config.setPath(data.variables.get("devicePath").value);
		config.setDeviceClass(data.variables.get("deviceclass").value);
		config.setTimeout((int) data.variables.get("timeout").number);
		config.setRetries((int) data.variables.get("retries").number);
		config.setCommunity(data.variables.get("readCommunity").value);
		config.setPort((int) data.variables.get("port").number);
		config.setTrapPort((int) data.variables.get("trapPort").number);
		config.setRefresh((int) data.variables.get("refresh").number);
		config.setInterval((int) data.variables.get("interval").number);

		/*
		 * push to DriverConfiguration
		 */
		MetaDataValues metadata = new MetaDataValues();
		if (data.variables.containsKey("longID"))
			metadata.setUri(data.variables.get("longID").value);
		if (data.variables.containsKey("svcName"))
			metadata.setType(data.variables.get("svcName").value);
		if (data.variables.containsKey("label"))
			metadata.setLabel(data.variables.get("label").value);
		if (data.variables.containsKey("shortLabel"))
			metadata.setShortLabel(data.variables.get("shortLabel").value);
		if (data.variables.containsKey("comments"))
			metadata.setComments(data.variables.get("comments").value);
		if (data.variables.containsKey("frame"))
			metadata.setFrame(data.variables.get("frame").value);
		if (data.variables.containsKey("slot"))
			metadata.setSlot(data.variables.get("slot").value);
		if (data.variables.containsKey("rack"))
			metadata.setRack(data.variables.get("rack").value);
		if (data.variables.containsKey("sourceID"))
			metadata.setSource(data.variables.get("sourceID").value);
		
		config.setMetaData(metadata);
	}
}
