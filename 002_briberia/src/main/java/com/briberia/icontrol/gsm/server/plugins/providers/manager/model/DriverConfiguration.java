/*
 * Holds one device's driver settings and renders them as a header of script variable declarations.
 * The header covers host, unique ID, path, ports, device class, timing, retries and community.
 * When MetaDataValues is set, it is followed by quoted metadata variables. The defaults are 1
 * retry, a timeout of 5, an interval of 10 and ports 161 and 162, the standard SNMP agent and trap
 * ports.
 */
package com.briberia.icontrol.gsm.server.plugins.providers.manager.model;

import com.briberia.icontrol.gsm.common.MetaDataValues;
import com.briberia.icontrol.scripting.js.JSUtils;

public class DriverConfiguration
{
	private String devicePath = "";
	private String readCommunity = "";
	private int retries = 1, timeout = 5, interval = 10;
	/**
	 * refresh copies interval's initial value (10) when the object is built. Later calls to
	 * setInterval do not change it.
	 */
	private int	port = 161, refresh=interval, trapPort = 162;
	private String gsmHost = "", uniqueID = "", deviceclass = "", comment = "";
	private MetaDataValues metaData = null; 

	/**
	 * @param metaData the metaData to set
	 */
	public void setMetaData(MetaDataValues metaData)
	{
		this.metaData = metaData;
	}

	/**
	 * @return the metaData
	 */
	public MetaDataValues getMetaData()
	{
		return metaData;
	}

	public void setComment(String commentVal)
	{
		comment = commentVal;
	}

	public void setGSMHost(String gsmHostVal)
	{
		gsmHost = gsmHostVal;
	}

	public void setUniqueID(String uniqueIDVal)
	{
		uniqueID = uniqueIDVal;
	}

	public void setDeviceClass(String deviceclassVal)
	{
		deviceclass = deviceclassVal;
	}

	public final String getDeviceClass()
	{
		return deviceclass;
	}

	public int getTimeout()
	{
		return timeout;
	}

	public void setTimeout(int timeout)
	{
		this.timeout = timeout;
	}

	public int getInterval()
	{
		return interval;
	}

	public void setInterval(int interval)
	{
		this.interval = interval;
	}

	public int getPort()
	{
		return port;
	}

	public void setPort(int port)
	{
		this.port = port;
	}

	public int getRefresh()
	{
		return refresh;
	}

	public void setRefresh(int refresh)
	{
		this.refresh = refresh;
	}

	public int getTrapPort()
	{
		return trapPort;
	}

	public void setTrapPort(int trapPort)
	{
		this.trapPort = trapPort;
	}

	public int getRetries()
	{
		return retries;
	}

	public void setRetries(int retries)
	{
		this.retries = retries;
	}

	public String getCommunity()
	{
		return readCommunity;
	}

	public void setCommunity(String community)
	{
		readCommunity = community;
	}

	public String getPath()
	{
		return this.devicePath;
	}

	public void setPath(String path)
	{
		this.devicePath = path;
	}

	/**
	 * This method overwrites empty gsmHost and uniqueID fields with their defaults, so every later
	 * call and any reader of those fields sees the defaults.
	 */
	public String toString()
	{
		// gsmHost and uniqueID are emitted unquoted, as script expressions. When empty, the host
		// becomes a call to Java's InetAddress.getLocalHost.
		if (gsmHost.length() <= 0)
			gsmHost = "Packages.java.net.InetAddress.getLocalHost()";
		// The default is the identifier GSMhost, which names the variable declared on the line
		// before it in the output.
		if (uniqueID.length() <= 0)
			uniqueID = "GSMhost";
		String deviceClass = deviceclass;
		// An empty class emits the bare identifier type. A set class becomes an escaped, quoted
		// string.
		if (deviceClass.length() <= 0)
			deviceClass = "type";
		else
			deviceClass = '\"' + JSUtils.escapeJSString(deviceClass) + '\"';

		StringBuilder code = new StringBuilder();
		// Output order is comment, GSMhost, uniqueID, devicePath, port, trapPort, deviceclass,
		// interval, refresh, timeout, retries, readCommunity. A null community is written as an
		// empty string.
		code.append(comment.trim()).append("\nvar ").append("GSMhost").append(" = ").append(gsmHost).append(";\nvar ").append("uniqueID").append(
				" = ").append(uniqueID).append(";\nvar ").append("devicePath").append(" = \"")
				.append(JSUtils.escapeJSString(this.devicePath)).append("\";\nvar ").append("port").append(" = ").append(this.port)
				.append(";\nvar ").append("trapPort").append(" = ").append(this.trapPort).append(";\nvar ").append(
						"deviceclass").append(" = ").append(deviceClass).append(";\nvar ").append("interval").append(
						" = ").append(this.interval).append(";\nvar ").append("refresh").append(" = ").append(this.refresh).append(
						";\nvar ").append("timeout").append(" = ").append(this.timeout).append(";\nvar ").append("retries").append(
						" = ").append(this.retries).append(";\nvar ").append("readCommunity").append(" = \"").append(
						this.readCommunity != null ? JSUtils.escapeJSString(this.readCommunity) : "").append("\";\n");
		code.append(getMetaDataString());
		return code.toString();
	}

	/**
	 * Returns an empty string when there is no metadata. Otherwise it writes nine quoted var lines
	 * followed by a blank line.
	 */
	private String getMetaDataString()
	{
		String code = "";
		if (metaData != null)
		{
			final String SEPARATOR = "\";\n";
			String longid = 	"var longID = \""+escapeMetaData(metaData.getUri()) + SEPARATOR;
			String svcname = 	"var svcName = \""+escapeMetaData(metaData.getType()) + SEPARATOR;
			String name = 		"var label = \""+escapeMetaData(metaData.getLabel()) + SEPARATOR;
			String shortlabel = "var shortLabel = \""+escapeMetaData(metaData.getShortLabel()) + SEPARATOR;
			String srcid = 		"var sourceID = \""+escapeMetaData(metaData.getSource()) + SEPARATOR;
			String comment = 	"var comments = \""+escapeMetaData(metaData.getComments()) + SEPARATOR;
			String frame = 		"var frame = \""+escapeMetaData(metaData.getFrame()) + SEPARATOR;
			String rack = 		"var rack = \""+escapeMetaData(metaData.getRack()) + SEPARATOR;
			String slot = 		"var slot = \""+escapeMetaData(metaData.getSlot()) + SEPARATOR;
			
			code = longid+svcname+name+shortlabel+srcid+comment+frame+rack+slot+'\n';
		}
		return code;
	}

	private static String escapeMetaData(Object value)
	{
		// String.valueOf turns a null field into the text "null", so a missing value is written as
		// the string "null", not as an empty string.
		return JSUtils.escapeJSString(String.valueOf(value));
	}
}
